/*
 * Builds the investment tab. On create it sets the title, hides the back arrow, stores itself in
 * the static myTwoT, applies the translucent status bar on KitKat and later, then runs initView.
 * initView creates a two-page ViewPager of OneFragment and TwoFragment tied to a TabLayout, and,
 * when both activity preference keys exist, loads the banner into iv_image through xUtils and
 * keeps its link. Tapping the banner opens that link in CurrencyWebView for a signed-in user and
 * sends a user whose stored uid is 0 to login. Network callbacks show or hide the offline overlay.
 */
package com.sylalin.zljr_new.menu;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.adapter.Adapter_Investment_List;
import com.sylalin.zljr_new.adapter.FragmentAdapter;
import com.sylalin.zljr_new.base.BaseFragment;
import com.sylalin.zljr_new.bean.Bean_Investment_List;
import com.sylalin.zljr_new.fragment.OneFragment;
import com.sylalin.zljr_new.fragment.TwoFragment;
import com.sylalin.zljr_new.login.loginActivity;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.DisplayUtil;
import com.sylalin.zljr_new.util.SystemBarTintManager;
import com.sylalin.zljr_new.view.CurrencyWebView;
import com.zlcf.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 投资
 */
@ContentView(R.layout.layout_two)
public class TwoTabActivity extends BaseFragment {

    @ViewInject(R.id.title)
    TextView mTitle;
    @ViewInject(R.id.view_pager)
    ViewPager mView_pager;
    @ViewInject(R.id.tab_layout)
    TabLayout mTablayout;
    @ViewInject(R.id.iv_back)
    ImageView mIv_back;
    @ViewInject(R.id.iv_image)
    ImageView mIv_image;

    private Adapter_Investment_List mAdapter;
    private List<Bean_Investment_List> item = new ArrayList<Bean_Investment_List>();
    private int type = 0;

    private int mTab;

    private String mUrl_image;
    private String mUrl_webview;

    /**
     * Assigned to the current instance in onCreate; being public and static, it lets code outside
     * the instance reach this screen, for example to call showToast.
     */
    public static TwoTabActivity myTwoT;

    @ViewInject(R.id.rl_network_no)
    RelativeLayout rl_network_no;
    @ViewInject(R.id.rl_state_content)
    RelativeLayout rl_state_content;
    @ViewInject(R.id.ll)
    RelativeLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.tzlc);
        mIv_back.setVisibility(View.GONE);

        myTwoT = TwoTabActivity.this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ll.setPadding(0, DisplayUtil.getStatusHeight(this), 0, 0);
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }

        initView();
    }

    /**
     * Hides both offline containers when a network is present and shows them again when it drops.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        rl_state_content.setVisibility(View.GONE);
        rl_network_no.setVisibility(View.GONE);
    }

    @Override
    protected void onNetworkDisConnected() {
        rl_state_content.setVisibility(View.VISIBLE);
        rl_network_no.setVisibility(View.VISIBLE);
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS in a copy of the window attributes, then writes them
     * back with setAttributes, which is what applies the change. The flag exists only from API 19,
     * which is why onCreate calls this only inside its KitKat check.
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean isOpen) {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bit = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (isOpen) {
            winParams.flags |= bit;
        } else {
            winParams.flags &= ~bit;
        }
        window.setAttributes(winParams);
    }

    @Event({R.id.tv_tv_retry, R.id.fl_state_content, R.id.iv_image})
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_image:

                // There are three outcomes: with no "uid" key the tap does nothing; with uid 0 it
                // opens login; otherwise a non-empty mUrl_webview opens the web view. A null or
                // empty link shows the error toast, and it stays null when initView did not find
                // both activity keys.
                if (mSPUtils.contains("uid")) {
                    if (mSPUtils.getInt("uid") == 0) {
                        start(loginActivity.class);
                    } else {
                        if (mUrl_webview != null && !mUrl_webview.equals("")) {
                            intent.setClass(this, CurrencyWebView.class);
                            intent.putExtra("title", "热门活动");
                            intent.putExtra("url", mUrl_webview);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, "错误！", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                break;
        }
    }

    /**
     * The label list is passed both to the tabs and to FragmentAdapter, so its order must match
     * fragmentList: index 0 titles OneFragment and index 1 titles TwoFragment.
     */
    private void initView() {
        List<String> items = new ArrayList<String>();
        items.add("项目直投");
        items.add("债权转让");

        mTablayout.addTab(mTablayout.newTab().setText(items.get(0)));
        mTablayout.addTab(mTablayout.newTab().setText(items.get(1)));

        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new OneFragment());
        fragmentList.add(new TwoFragment());
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, items);
        mView_pager.setAdapter(fragmentAdapter);//给ViewPager设置适配器
        mTablayout.setupWithViewPager(mView_pager);//将TabLayout和ViewPager关联起来。
        mTablayout.setTabsFromPagerAdapter(fragmentAdapter);

        // Both keys are required so the image and its link stay paired. If either is missing, the
        // banner keeps its layout default and mUrl_webview stays null.
        if (mSPUtils.contains("app_activity_img") && mSPUtils.contains("app_activity_url")) {
            mUrl_image = mSPUtils.getString("app_activity_img");
            mUrl_webview = mSPUtils.getString("app_activity_url");
            x.image().bind(mIv_image, mUrl_image);
        }
    }

    private String one;

    public String getOne() {
        return one;
    }

    public void setOne(String one) {
        this.one = one;
    }

    /**
     * Shows the empty-records toast only when mTab equals 1; any other value leaves this silent.
     */
    public void showToast() {
        if (mTab == 1) {
            Toast.makeText(this, "暂时没有记录", Toast.LENGTH_SHORT).show();
        }

    }

}
