/*
 * Static geometry helpers giving the Euclidean distance between two points and the angle in
 * degrees of (x, y) measured from the positive y axis.
 */
package com.sylalin.zljr_new.activity.GesturePassword.util;

public class MathUtil {

    public static double distance(double x1,double y1,double x2,double y2){
        return Math.sqrt(Math.abs(x1-x2)*Math.abs(x1-x2) + Math.abs(y1-y2)*Math.abs(y1-y2));
    }

    /**
     * @return 弧度转角度
     */
    public static double pointTotoDegrees(double x , double y){
        return Math.toDegrees(Math.atan2(x,y));
    }
}
