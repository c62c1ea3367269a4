/*
 * Runs a runtime-permission request through one shared instance: callers get it from getInstance,
 * configure it with the chained setters, then call request(). On API 23 and later, request() asks
 * the system only for permissions not yet held. The Activity must pass its
 * onRequestPermissionsResult data to the static method of the same name, which sorts each answer
 * into the result lists. notifyResult delivers the outcome to the PermissionListener: grated when
 * nothing was denied, otherwise a blocking dialog whose two buttons call deniedSetting or
 * deniedCancle. Because the instance is shared, each new request clears the previous one's lists.
 */
package com.sylalin.zljr_new.easypermissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.zlcf.R;

import java.util.ArrayList;
import java.util.Collections;

public class PermissionRequester {

	/**
	 * Suppresses the lint warning about a static field that keeps a Context.
	 */
	@SuppressLint("StaticFieldLeak")
	private static PermissionRequester instance = null;

	/**
	 * Creates the single instance lazily; every call replaces its context, which must be an
	 * Activity because request() and the result handler both cast it.
	 */
	public static PermissionRequester getInstance(Context context) {
		if (instance == null) {
			instance = new PermissionRequester();
		}
		instance.setContext(context);
		return instance;
	}

	/**
	 * Permissions to ask for; permissions() must be called before request(), which iterates this
	 * list.
	 */
	private ArrayList<PermissionEnum> permissions;

	private ArrayList<PermissionEnum> grantedPermissions;
	/**
	 * deniedPermissions and failedPermissions receive the same entries; failedPermissions decides
	 * whether a retry is considered, deniedPermissions whether the denied dialog appears.
	 */
	private ArrayList<PermissionEnum> deniedPermissions;
	/**
	 * Denials for which the system no longer offers a rationale, treated as the user having chosen
	 * not to be asked again.
	 */
	private ArrayList<PermissionEnum> permanentlyDeniedPermissions;
	private ArrayList<PermissionEnum> failedPermissions;

	/**
	 * One-shot flag: a result with failures clears it before retrying, so each showRationale(true)
	 * allows at most one retry.
	 */
	private boolean showRationale = false;
	/**
	 * Results carrying any other code are ignored.
	 */
	private int requestCode = 100;

	private Context context;
	private PermissionListener permissionListener;
	private PermissionRationale rationaleHandler;

	private void setContext(Context context) {
		this.context = context;
	}

	public PermissionRequester permissions(PermissionEnum... permissions) {
		this.permissions = new ArrayList<>();
		Collections.addAll(this.permissions, permissions);
		return this;
	}

	public PermissionRequester showRationale(boolean show) {
		this.showRationale = show;
		return this;
	}
	public PermissionRequester setPermissionListener(PermissionListener permissionListener) {
		this.permissionListener = permissionListener;
		return this;
	}

	public PermissionRequester setRationaleHandler(PermissionRationale handler) {
		this.rationaleHandler = handler;
		return this;
	}


	public PermissionRequester setRequestCode(int code) {
		this.requestCode = code;
		return this;
	}

	/**
	 * Clears every result list first, so each call reports only its own outcome.
	 */
	public void request() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			resetLists();
			String[] permissions = getPermissionsToRequest();
			// When every permission is already held, no system prompt appears and the listener is
			// told at once.
			if (permissions.length == 0)
				notifyResult();
			else
				ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
		} else {
			// Below API 23 every listed permission counts as granted, so grated receives the full
			// list.
			resetLists();
			grantedPermissions.addAll(permissions);
			notifyResult();
		}
	}

	/**
	 * The Activity must forward its result here. Results carrying another request code are
	 * ignored, and so are empty arrays, which the system gives when it cancels the prompt.
	 * grantResults is read in parallel with permissions.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (instance == null || requestCode != instance.requestCode || permissions.length == 0)
			return;
		// Each permission that is not granted also goes to the permanent list when the system
		// would no longer show a rationale for it.
		for (int i = 0; i < permissions.length; ++i) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) { //已同意
				instance.grantedPermissions.add(PermissionEnum.fromManifestPermission(permissions[i]));
			} else {
				if(!ActivityCompat.shouldShowRequestPermissionRationale((Activity) instance.context,permissions[i])){//点击了“不再提示”
					instance.permanentlyDeniedPermissions.add(PermissionEnum.fromManifestPermission(permissions[i]));
				}
				instance.deniedPermissions.add(PermissionEnum.fromManifestPermission(permissions[i]));
				instance.failedPermissions.add(PermissionEnum.fromManifestPermission(permissions[i]));
			}
		}

		// notify Failed permissions
		if (instance.failedPermissions.size() == 0 || !instance.showRationale) {
			// Nothing failed, or no retry was asked for, so report now.
			instance.notifyResult();
		} else {
			// Cleared before retrying, so a second round of failures reports instead of looping.
			instance.showRationale = false;
			// Without a handler, or when every denial is permanent, ask again directly; otherwise
			// show the rationale first. Example: CAMERA denied normally and RECORD_AUDIO granted
			// gives 0 permanent against 1 denied, so the handler appears, and permit=true asks
			// again only for CAMERA, since getPermissionsToRequest skips held permissions.
			if (instance.rationaleHandler == null
					|| instance.permanentlyDeniedPermissions.size() == instance.deniedPermissions.size()) {
				instance.request();
			} else {
				instance.rationaleHandler.showRequestPermission(new PermissionRationale.ResultCallback() {
					@Override
					public void onResult(boolean permit) {
						if (permit) {
							instance.request();
						} else {
							instance.notifyResult();
						}
					}
				});
			}
		}

	}

	/**
	 * Collects the manifest strings of permissions still missing and, as a side effect, adds held
	 * ones to grantedPermissions, so it must run after resetLists.
	 */
	private String[] getPermissionsToRequest() {
		ArrayList<String> temp = new ArrayList<>();
		for (PermissionEnum permission : permissions) {
			if (!PermissionUtils.hasPermission(context, permission)) {//不具有权限
				temp.add(permission.toString());
			}else{//具有权限
				grantedPermissions.add(permission);
			}
		}
		return temp.toArray(new String[temp.size()]);
	}

	private void resetLists() {
		this.grantedPermissions = new ArrayList<>();
		this.deniedPermissions = new ArrayList<>();
		this.permanentlyDeniedPermissions = new ArrayList<>();
		this.failedPermissions = new ArrayList<>();
	}
	/**
	 * Does nothing without a listener; any denial wins over grants, so grated is called only when
	 * deniedPermissions is empty.
	 */
	private void notifyResult() {
		if (permissionListener != null){
			if(deniedPermissions.size()>0){
				showDeniedDialog(deniedPermissions);
			}else {
				permissionListener.grated(grantedPermissions);
			}
		}

	}

	/**
	 * Joins the display names with commas and no trailing comma, so 相机 and 录音 give "相机,录音", and
	 * formats that into the permission_explain string. Back and outside taps cannot dismiss the
	 * dialog, and with a null context nothing is shown or called.
	 */
	private void showDeniedDialog(final ArrayList<PermissionEnum> deniedList){
		StringBuilder sb = new StringBuilder();
		for(int i = 0;i<deniedList.size();i++){
			if(i == deniedList.size()-1){
				sb.append(deniedList.get(i).getName_cn());
			}else{
				sb.append(deniedList.get(i).getName_cn()+",");
			}
		}
		if(context != null)
			new AlertDialog.Builder(context).setCancelable(false).setMessage(String.format(context.getResources().getString(R.string.permission_explain),sb.toString()))
					.setPositiveButton(R.string.per_setting, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							permissionListener.deniedSetting(deniedList);
						}
					}).setNegativeButton(R.string.per_cancle, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					permissionListener.deniedCancle(deniedList);
				}
			}).show();
	}
}
