/*
 * Maps Android manifest permission strings and permission-group strings to constants that each
 * carry a Chinese display name. toString returns the manifest string, which is what gets checked
 * and requested, while getName_cn supplies the text joined into the denied-permissions message.
 * fromManifestPermission turns a string handed back by the system into a constant again.
 */
package com.sylalin.zljr_new.easypermissions;

import android.Manifest;
import android.annotation.SuppressLint;

/**
 * Suppresses the lint warning for Manifest constants that may be newer than the minimum API level.
 */
@SuppressLint("InlinedApi")
public enum PermissionEnum {

	/**
	 * 传感器
	 */
	BODY_SENSORS(Manifest.permission.BODY_SENSORS,"传感器"),
	/**
	 * 日历
	 */
	READ_CALENDAR(Manifest.permission.READ_CALENDAR,"日历"),
	/**
	 * Several constants share a display name, so denying both calendar permissions lists "日历"
	 * twice in the denied message.
	 */
	WRITE_CALENDAR(Manifest.permission.WRITE_CALENDAR,"日历"),
	/**
	 * 联系人
	 */
	READ_CONTACTS(Manifest.permission.READ_CONTACTS,"联系人"),
	WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS,"联系人"),
	GET_ACCOUNTS(Manifest.permission.GET_ACCOUNTS,"手机账户列表"),

	/**
	 * 外部存储
	 */
	READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE,"内存卡"),
	WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE,"内存卡"),

	/**
	 * 定位
	 */
	ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION,"定位"),
	ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION,"定位"),

	/**
	 * 音频
	 */
	RECORD_AUDIO(Manifest.permission.RECORD_AUDIO,"录音"),

	/**
	 * 电话
	 */
	READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE,"电话"),
	CALL_PHONE(Manifest.permission.CALL_PHONE,"电话"),
	READ_CALL_LOG(Manifest.permission.READ_CALL_LOG,"电话"),
	WRITE_CALL_LOG(Manifest.permission.WRITE_CALL_LOG,"电话"),
	ADD_VOICEMAIL(Manifest.permission.ADD_VOICEMAIL,"语音信箱"),
	USE_SIP(Manifest.permission.USE_SIP,"视频"),
	PROCESS_OUTGOING_CALLS(Manifest.permission.PROCESS_OUTGOING_CALLS,"电话"),
	/**
	 * 相机
	 */
	CAMERA(Manifest.permission.CAMERA,"相机"),
	/**
	 * 短信
	 */
	SEND_SMS(Manifest.permission.SEND_SMS,"发送短信"),
	RECEIVE_SMS(Manifest.permission.RECEIVE_SMS,"接收短信"),
	READ_SMS(Manifest.permission.READ_SMS,"读取短信"),
	RECEIVE_WAP_PUSH(Manifest.permission.RECEIVE_WAP_PUSH,"接收Wap Push"),
	RECEIVE_MMS(Manifest.permission.RECEIVE_MMS,"接收彩信"),

	/*
		+++++++++++++++++++++  权限组 +++++++++++++++++++++
		当请求某个权限时，即使这个权限未声明，其所在的权限组内其他权限如果已申请并同意授权，则也默认该权限被获得
	*/
	/** 日历 */
	GROUP_CALENDAR(Manifest.permission_group.CALENDAR,"日历"),
	/** 相机 */
	GROUP_CAMERA(Manifest.permission_group.CAMERA,"相机"),
	/** 联系人 */
	GROUP_CONTACTS(Manifest.permission_group.CONTACTS,"联系人"),
	/** 位置 */
	GROUP_LOCATION(Manifest.permission_group.LOCATION,"位置"),
	/** 麦克风 */
	GROUP_MICROPHONE(Manifest.permission_group.MICROPHONE,"麦克风"),
	/** 电话 */
	GROUP_PHONE(Manifest.permission_group.PHONE,"电话"),
	/** 传感器 */
	GROUP_SENSORS(Manifest.permission_group.SENSORS,"传感器"),
	/** 短信 */
	GROUP_SMS(Manifest.permission_group.SMS,"短信"),
	/** 内存卡 */
	GROUP_STORAGE(Manifest.permission_group.STORAGE,"内存卡");

	/**
	 * Manifest string used for checks, requests and lookups; toString returns it.
	 */
	private final String permission;
	/**
	 * Display name that showDeniedDialog joins into its message.
	 */
	private String name_cn;

	private PermissionEnum(String permission,String name_cn) {
		this.permission = permission;
		this.name_cn = name_cn;
	}

	public String getName_cn() {
		return name_cn;
	}

	/**
	 * Scans the constants linearly in declaration order and compares without regard to case,
	 * returning the first match, or null when the string is unknown. permissionName must not be
	 * null, because equalsIgnoreCase is called on it.
	 */
	public static PermissionEnum fromManifestPermission(String permissionName) {
		PermissionEnum[] all = values();
		int length = all.length;

		for(int i = 0; i < length; ++i) {
			PermissionEnum permission = all[i];
			if(permissionName.equalsIgnoreCase(permission.permission)) {
				return permission;
			}
		}

		return null;
	}

	/**
	 * Returning the raw manifest string lets callers pass a constant straight to
	 * checkSelfPermission and requestPermissions.
	 */
	@Override
	public String toString() {
		return permission;
	}
}
