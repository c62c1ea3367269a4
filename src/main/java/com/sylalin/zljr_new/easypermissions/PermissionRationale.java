/*
 * Rationale hook: onResult(true) makes the requester ask again, and false makes it report.
 */
package com.sylalin.zljr_new.easypermissions;

public interface PermissionRationale {
	void showRequestPermission(PermissionRationale.ResultCallback callback);

	interface ResultCallback {
		void onResult(boolean permit);
	}
}
