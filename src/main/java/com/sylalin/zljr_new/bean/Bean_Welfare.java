/*
 * Declares an empty bean type with no fields or methods.
 */
package com.sylalin.zljr_new.bean;

public class Bean_Welfare {
}
