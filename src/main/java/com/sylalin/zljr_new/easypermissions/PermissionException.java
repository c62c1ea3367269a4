/*
 * Checked exception carrying only a detail message, passed to Exception's constructor.
 */
package com.sylalin.zljr_new.easypermissions;

public class PermissionException extends Exception {
	public PermissionException(String detailMessage) {
		super(detailMessage);
	}
}
