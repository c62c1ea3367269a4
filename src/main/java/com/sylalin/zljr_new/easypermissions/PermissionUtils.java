/*
 * Checks one PermissionEnum against the granted state, and builds or starts the system app-details
 * settings screen for a package.
 */
package com.sylalin.zljr_new.easypermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

	public static boolean hasPermission(Context context, PermissionEnum permission) {
		// Below API 23 permissions are granted at install, so this always returns true.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permission.toString()) == PackageManager.PERMISSION_GRANTED;
	}


	/**
	 * 当权限被拒绝，并且选择不再提示，就要在设置中重新启用，
	 * 所以就跳转到App Info页面去让用户修改权限
	 */
	public static Intent getAppSettingsIntent(String packageName) {
		Intent intent;
		// Targets the app-details screen for packageName through a "package:" URI; below
		// Gingerbread an empty Intent is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.parse("package:" + packageName));
		} else {
			intent = new Intent();
		}
		return intent;
	}

	/**
	 * 设置
	 *
	 * @param context
	 */
	public static void openAppSettings(Context context,String packageName) {
		// Does nothing below Gingerbread; otherwise starts the intent that getAppSettingsIntent
		// builds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			context.startActivity(getAppSettingsIntent(packageName));
		}
	}
}
