/*
 * Three status values: success, info and error.
 */
package com.sylalin.zljr_new.enmu;

/**
 * 状态
 * 
 */
public enum Dialog_Status {
	SUCCESS, INFO, ERROR
}
