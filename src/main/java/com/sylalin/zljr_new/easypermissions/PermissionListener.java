package com.sylalin.zljr_new.easypermissions;

import java.util.ArrayList;

/**
 * The two denied callbacks run only after the user presses a button in the denial dialog.
 */
public interface PermissionListener {
	/**
	 * 全部同意
	 *
	 * @param permissions
	 */
	void grated(ArrayList<PermissionEnum> permissions);

	/**
	 * 拒绝，并点击设置
	 *
	 * @param permissions
	 */
	void deniedSetting(ArrayList<PermissionEnum> permissions);

	/**
	 * 拒绝，并点击取消
	 *
	 * @param permissions
	 */
	void deniedCancle(ArrayList<PermissionEnum> permissions);
}
