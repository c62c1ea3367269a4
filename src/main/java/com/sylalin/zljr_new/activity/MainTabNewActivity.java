/*
 * Hosts the app's main screen: a TabHost of five child activities driven by a four-item
 * BottomNavigationBar, plus a startup version check, a push-message receiver and a two-press back
 * exit. onCreate builds the tabs in setupIntent before initBottonNavigation wires the bar, because
 * bar selections switch the TabHost by the tags set there. checkNewVersion posts the installed
 * version, and a reply whose status is not 1 fills the update fields and starts
 * askMultiPermission. Only a permission grant passes those fields to mUpdateManager. The receiver
 * registered in onCreate is unregistered in onDestroy, and every call to finish clears
 * Default.isAlive.
 */
package com.sylalin.zljr_new.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.sylalin.zljr_new.listener.IndexViewListener;
import com.sylalin.zljr_new.activity.GesturePassword.LoginLockActivity;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.Application;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.easypermissions.PermissionEnum;
import com.sylalin.zljr_new.easypermissions.PermissionListener;
import com.sylalin.zljr_new.easypermissions.PermissionRationale;
import com.sylalin.zljr_new.easypermissions.PermissionRequester;
import com.sylalin.zljr_new.easypermissions.PermissionUtils;
import com.sylalin.zljr_new.menu.FiveTabActivity;
import com.sylalin.zljr_new.menu.FourTabActivity;
import com.sylalin.zljr_new.menu.OneTabActivity;
import com.sylalin.zljr_new.menu.ThreeTabActivity;
import com.sylalin.zljr_new.menu.TwoTabActivity;
import com.sylalin.zljr_new.push.PushUtils;
import com.sylalin.zljr_new.util.Default;
import com.sylalin.zljr_new.util.UpdateManager;
import com.zlcf.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 底部导航类
 */

@ContentView(R.layout.maintabs)
public class MainTabNewActivity extends TabActivity implements BottomNavigationBar.OnTabSelectedListener, IndexViewListener {
    public static boolean isForeground = false;
    /**
     * Action string MessageReceiver filters on; a broadcast must carry this exact action, with the
     * KEY_MESSAGE and KEY_EXTRAS extras, to be shown as a toast.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Set to the current instance in onCreate so other code can reach this screen statically.
     */
    public static MainTabNewActivity mainTabNewActivity;
    @ViewInject(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;
    private Intent mAIntent;
    private Intent mBIntent;
    private Intent mCIntent;
    private Intent mDIntent;
    private Intent mEIntent;
    /**
     * Obtained from getTabHost in setupIntent. Every tab switch goes through its tags A_TAB to
     * D_TAB, so it must be set before the bar can deliver selections.
     */
    private TabHost mTabHost;
    /**
     * Defaults for the update prompt. Each is replaced only when the version reply contains the
     * matching key, so "2.0", an empty text and a forced update apply otherwise.
     */
    private String mServiceCode = "2.0";
    private String mContent = "";
    private boolean OFF = false;
    private UpdateManager mUpdateManager = null;
    private boolean mForceUpdate = true;
    /**
     * Download address of the new package. It is written from the version reply's "path" and
     * handed to the update manager after permissions are granted.
     */
    public static String APK_URL = "";
    private int app_size = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before the content view is set. That is why it comes ahead
        // of x.view().inject, the call that applies the ContentView layout and fills the
        // ViewInject fields.
        requestWindowFeature(Window.FEATURE_NO_TITLE);      //去掉标题显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //只能竖屏
        x.view().inject(this);
        // 设置顶部状态栏透明
        Window window = getWindow();
        // FLAG_TRANSLUCENT_STATUS lets the layout draw under the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        mainTabNewActivity = this;
        Application.mainIndex = this;
        mAIntent = new Intent(this, OneTabActivity.class);
        mBIntent = new Intent(this, TwoTabActivity.class);
        mCIntent = new Intent(this, ThreeTabActivity.class);
        mDIntent = new Intent(this, FourTabActivity.class);
        mEIntent = new Intent(this, FiveTabActivity.class);
        // Tabs must exist before the bar is wired, since the bar's listener switches tabs by tag.
        setupIntent();
        initBottonNavigation();
        // Sends the version request asynchronously. mUpdateManager, which is used only in the
        // permission grant callback that can follow the reply, is created just below.
        checkNewVersion();
        registerMessageReceiver();
        if (mUpdateManager == null) {
            mUpdateManager = new UpdateManager(this);
        }
    }

    private void initBottonNavigation() {
        // findViewById reassigns the field already injected by ViewInject; both refer to the same
        // bar id.
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // The four items map to bar positions 0 to 3, and position 0 is preselected. The listener
        // is attached only after initialise.
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.b_page_1_2, "首页").setInactiveIconResource(R.drawable.b_page_1_1).setActiveColorResource(R.color.colorAccent))
                .addItem(new BottomNavigationItem(R.drawable.b_page_2_2, "投资").setInactiveIconResource(R.drawable.b_page_2_1).setActiveColorResource(R.color.colorAccent))
                .addItem(new BottomNavigationItem(R.drawable.b_page_3_2, "发现").setInactiveIconResource(R.drawable.b_page_3_1).setActiveColorResource(R.color.colorAccent))
                .addItem(new BottomNavigationItem(R.drawable.b_page_4_2, "账户").setInactiveIconResource(R.drawable.b_page_4_1).setActiveColorResource(R.color.colorAccent))
                .setFirstSelectedPosition(0)
                .initialise();
        bottomNavigationBar.setTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(int position) {
        // Translates a bar position into a TabHost tag. Positions outside 0 to 3 do nothing, and
        // no position here leads to MORE_TAB.
        switch (position) {
            case 0:
                mTabHost.setCurrentTabByTag("A_TAB");
                break;
            case 1:
                mTabHost.setCurrentTabByTag("B_TAB");
                break;
            case 2:
                mTabHost.setCurrentTabByTag("C_TAB");
                break;
            case 3:
                mTabHost.setCurrentTabByTag("D_TAB");
                break;
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    /**
     * Opens the gesture lock screen with the extra "current" set to "resume", started with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void doSomethingOnScreenOff() {
        Intent intent = new Intent();
        intent.setClass(this.getApplicationContext(), LoginLockActivity.class);
        intent.putExtra("current", "resume");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * IndexView, AccountView and InvestmentView each switch both the TabHost and the bar
     * highlight. This keeps the two in step when navigation starts from code instead of a tap.
     */
    public void IndexView() {
        mTabHost.setCurrentTabByTag("A_TAB");
        bottomNavigationBar.selectTab(0);
    }

    public void AccountView() {
        mTabHost.setCurrentTabByTag("D_TAB");
        bottomNavigationBar.selectTab(3);
    }

    public void InvestmentView() {
        mTabHost.setCurrentTabByTag("B_TAB");
        bottomNavigationBar.selectTab(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 需判断点击事件的类型
        // Exits only when two back presses come within 2000 ms. Example: a first press at 10000 ms
        // with lastTime 0 shows the hint and stores 10000. A press at 11500 gives 1500, which is
        // not over 2000, so finish runs; a press at 12500 instead would show the hint again.
        // Returning true keeps the default back action from closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastTime) > 2 * 1000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long lastTime;

    @Override
    protected void onStop() {
        super.onStop();
        MyLog.e("MainTabNewActivity>>>>>>>>>>>>>>>>>>>>>>>>>>>>onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.e("MainTabNewActivity>>>>>>>>>>>>>>>>>>>>>>>>>>>>onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.e("MainTabNewActivity>>>>>>>>>>>>>>>>>>>>>>>>>>>>onDestroy");
        // Clears the shared reference and removes the receiver that registerMessageReceiver
        // registered in onCreate.
        Application.mainIndex = null;
        unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.e("MainTabNewActivity>>>>>>>>>>>>>>>>>>>>>>>>>>>>onResume");
    }

    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;

    /**
     * Logs push diagnostic values, then registers MessageReceiver for MESSAGE_RECEIVED_ACTION at
     * high priority. It is called from onCreate, and onDestroy depends on mMessageReceiver having
     * been set here.
     */
    public void registerMessageReceiver() {
        String imei = PushUtils.getImei(getApplicationContext(), "");
        if (imei != null) {
            MyLog.e("IMEI: " + imei);
        }
        String appKey = PushUtils.getAppKey(getApplicationContext());
        if (appKey == null) {
            // A null key is replaced by a marker text so the log line shows the failure.
            appKey = "AppKey异常";
        }
        MyLog.e("AppKey: " + appKey);
        MyLog.e("PackageName: " + getPackageName());
        MyLog.e("deviceId:" + PushUtils.getDeviceId(getApplicationContext()));
        MyLog.e("Version: " + PushUtils.getVersion(getApplicationContext()));
        String regId = JPushInterface.getRegistrationID(getApplicationContext());
        if (!regId.isEmpty()) {
            MyLog.e("RegId:" + regId);
        }
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds the toast text line by line. With message "hi" and extras "id=1" the text is
            // "message : hi\nextras : id=1\n". When PushUtils.isEmpty reports extras as empty,
            // only the message line is shown.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message" + " : " + messge + "\n");
                if (!PushUtils.isEmpty(extras)) {
                    showMsg.append("extras" + " : " + extras + "\n");
                }
                Toast.makeText(MainTabNewActivity.this, showMsg.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads this package's versionName through PackageManager with no flags; checkNewVersion sends
     * the result as "version".
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;

    }

    /**
     * 判断程序是否处于前台
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Scans running processes for one whose name equals this package and whose importance is
        // IMPORTANCE_FOREGROUND. A null process list counts as background.
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private void setupIntent() {
        // Tags here must match the ones used in onTabSelected and the navigation methods. The
        // fifth tab reuses the fourth tab's icon.
        mTabHost = getTabHost();
        final TabHost tabHost = mTabHost;
        tabHost.addTab(buildTabSpec("A_TAB", R.string.tab_index_str, R.drawable.b_page_1_1, mAIntent));
        tabHost.addTab(buildTabSpec("B_TAB", R.string.tab_invest_str, R.drawable.b_page_2_1, mBIntent));
        tabHost.addTab(buildTabSpec("C_TAB", R.string.tab_lend_str, R.drawable.b_page_3_1, mCIntent));
        tabHost.addTab(buildTabSpec("D_TAB", R.string.tab_account_str, R.drawable.b_page_4_1, mDIntent));
        tabHost.addTab(buildTabSpec("MORE_TAB", R.string.tab_more_str, R.drawable.b_page_4_1, mEIntent));
    }

    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
        // Each tab's content is the child activity started from its intent, and its label and icon
        // come from resources.
        return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
    }

    @Override
    public void finish() {
        super.finish();
        Default.isAlive = false;

    }

    @Override
    public void IndexView(int position) {

        switch (position) {
            case 0:
                IndexView();
                break;
            case 1:
                InvestmentView();
                break;
            case 2:
                AccountView();
                break;
        }

    }

    /**
     * Sends the installed version name and channel as JSON to Default.VERSION, with setRAS taken
     * from Default.IS_RAS. Callbacks other than onSuccess only log.
     */
    private void checkNewVersion() {
        JsonBuilder mBuilder = new JsonBuilder(MainTabNewActivity.this);
        mBuilder.setRAS(Default.IS_RAS);
        mBuilder.put("version", getVersionName());
        mBuilder.put("channels", SystenmApi.getChannles(MainTabNewActivity.this));
        RequestParams params = new RequestParams(Default.VERSION);
        params.setAsJsonContent(true);
        params.setBodyContent(mBuilder.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + mBuilder.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    int status = object.getInt("status");
                    // Any status other than 1 is read as an available update. Fields missing from
                    // the reply keep their current values, except size, which falls back to a
                    // fixed default. The permission request then decides whether the update values
                    // reach the update manager.
                    if (status != 1) {
                        if (object.has("path"))
                            APK_URL = object.getString("path");
                        if (object.has("version"))
                            mServiceCode = object.getString("version");
                        if (object.has("content"))
                            mContent = object.getString("content");
                        if (object.has("force"))
                            mForceUpdate = object.getBoolean("force");
                        if (object.has("size")) {
                            app_size = object.getInt("size");
                        } else {
                            app_size = 7311092;
                        }
                        askMultiPermission();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, so no update is offered.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyLog.e(">>>>onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                MyLog.e(">>>>onCancelled");
            }

            @Override
            public void onFinished() {
                MyLog.e(">>>>onFinished");
            }

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }
        });
    }

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's permission result, with its request code such as 800 from
        // askMultiPermission, on to PermissionRequester.
        PermissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void askMultiPermission() {
        // Requests storage, fine location and phone-call permissions under code 800. A repeat
        // request after a refusal goes through showDialog. A grant hands the stored update values
        // to mUpdateManager, a denial routed to settings opens the settings page, and a cancelled
        // denial closes the main screen.
        PermissionRequester.getInstance(this)
                .setRequestCode(800)
                .permissions(PermissionEnum.READ_EXTERNAL_STORAGE,
                        PermissionEnum.WRITE_EXTERNAL_STORAGE,
                        PermissionEnum.ACCESS_FINE_LOCATION,
                        PermissionEnum.CALL_PHONE)
                .showRationale(true)
                .setRationaleHandler(new PermissionRationale() {// 请求已被拒绝 二次请求需要说明请求理由，则会回调这个方法，需要在这个方法里面手动确定是否真正的请求权限（不手动调用的话，不会有权限框，下次回调还是会来到这个方法
                    @Override
                    public void showRequestPermission(ResultCallback response) {
                        showDialog(response);
                    }
                })
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void grated(ArrayList<PermissionEnum> grantedPermission) {
                        mUpdateManager.setUpdateParms(APK_URL, mServiceCode, mContent, mForceUpdate, app_size);
                    }

                    @Override
                    public void deniedSetting(ArrayList<PermissionEnum> deniedPermission) {
                        // The settings target is the package of the R class, com.zlcf.
                        PermissionUtils.openAppSettings(MainTabNewActivity.this, R.class.getPackage().getName());
                    }

                    @Override
                    public void deniedCancle(ArrayList<PermissionEnum> deniedPermission) {
                        // finish also clears Default.isAlive through the override above.
                        finish();
                    }
                })
                .request();
    }

    /**
     * The dialog cannot be cancelled, so the user must pick: "是" answers the rationale callback
     * with true and "否" with false.
     */
    private void showDialog(final PermissionRationale.ResultCallback response) {
        new AlertDialog.Builder(MainTabNewActivity.this)
                .setTitle("请求权限")
                .setMessage("需要调用系统权限，否则APP部分功能无法使用")
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        response.onResult(true);
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                response.onResult(false);
            }
        }).show();
    }
}
