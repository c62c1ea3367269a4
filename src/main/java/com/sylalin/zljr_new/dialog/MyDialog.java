/*
 * Builds one of several custom popups, choosing the layout from the MyDialogType passed to the
 * constructor. Each constructor only stores the strings or resource id that its kind of popup
 * needs, and nothing is inflated until onCreate. onCreate calls cheangeInfo to inflate the
 * matching layout, look up its views, fill in any non-blank texts and record a small int code,
 * then calls init to install the view. setOnClicklistener later reads that int code to pick which
 * bound views get the caller's listener, so one listener receives every tap of that layout and
 * must tell the views apart by id.
 */
package com.sylalin.zljr_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.enmu.MyDialogType;
import com.sylalin.zljr_new.util.Default;
import com.sylalin.zljr_new.view.MyTextView;
import com.zlcf.R;

/**
 * 自定义dialog
 */
public class MyDialog extends Dialog {
    private Context context;
    private View mView;
    private LayoutInflater inflater;
    private String mContent, btn_text;
    private TextView mTv_content, mPhone;
    private TextView mTv_cancel;
    private TextView mTv_ok;
    private TextView mTv_money;
    private EditText mEd_money;
    /**
     * Layout code from 0 to 8, written by cheangeInfo and read by setOnClicklistener; it stays at
     * its default 0 until onCreate runs.
     */
    private int type = 0;
    private int mHeight = 1;
    //------------投资规则
    private MyDialogType mTypes;
    /**
     * String resource id shown by the two explain layouts through TextView.setText(int); only the
     * int-taking constructor sets it.
     */
    private int mContent_int;
    private TextView mTv_text;
    //------------
    private ImageView mBack;
    private MyTextView mTv_card;
    private Button mBtn_ok;
    private TextView mTv_name, mTv_yue, mTv_shouyi;
    private EditText mEd_number;
    /**
     * mContent2 receives the title argument of the four-argument constructor and is read only by
     * the integral layout; mTitle is set only by the resource-id constructor.
     */
    private String mName, mShouyi, mYue, mTitle, mContent2;
    private TextView title;
    private MyTextView mTv_go_investent;

    /**
     * Only constructor that takes a button label: with type Dialog, a non-blank content_btn
     * replaces the ok text and a non-blank content replaces the message.
     */
    public MyDialog(int i, Context context, String content, String content_btn, MyDialogType type) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.mContent = content;
        this.mTypes = type;
        this.btn_text = content_btn;
    }

    /**
     * 投资规则dialog
     *
     * @param context
     * @param type
     */
    public MyDialog(Context context, int content, String title, MyDialogType type) {
        // content must be a string resource id, because cheangeInfo hands it to setText(int); pair
        // it with Dialog_YTPE_EXPLAIN or Dialog_YTPE_EXPLAIN_MIN.
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.mContent_int = content;
        this.mTypes = type;
        this.mTitle = title;

    }

    /**
     * 注册优惠券
     *
     * @param context
     * @param type
     */
    public MyDialog(Context context, MyDialogType type) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.mTypes = type;

    }

    /**
     * 积分兑换弹框
     *
     * @param context
     * @param title
     * @param content
     * @param type
     */
    public MyDialog(Context context, String title, String content, MyDialogType type) {
        // title is placed inside the coupon line of the integral layout, so title "50" shows as
        // "兑换礼品:50元抵用券", while content fills tv_two.
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.mContent2 = title;
        this.mContent = content;
        this.mTypes = type;
    }

    /**
     * 充值弹框
     *
     * @param context
     * @param content
     * @param type
     */
    public MyDialog(Context context, String content, MyDialogType type) {
        // The recharge layout shows content with "  元" appended, so "100" becomes "100  元"; the
        // content, calculator and bank-explain layouts also read this string.
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.mContent = content;
        this.mTypes = type;
    }

    /**
     * 个人中心自定义弹框
     *
     * @param context
     * @param name
     * @param yue
     * @param shouyi
     * @param type
     */
    public MyDialog(Context context, String name, String shouyi, String yue, MyDialogType type) {
        // Meant for Dialog_TYPE_DIALOG, whose layout shows these three strings wherever they are
        // non-blank.
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.mName = name;
        this.mShouyi = shouyi;
        this.mYue = yue;
        this.mTypes = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater must exist before cheangeInfo uses it, and cheangeInfo must run before
        // init, because init installs the mView that cheangeInfo creates.
        inflater = LayoutInflater.from(context);
        cheangeInfo(mTypes);
        init();
    }


    /**
     * Each branch replaces a layout's placeholder text only when the stored string is non-blank,
     * so a null or blank argument leaves what the layout file defines. A type with no case leaves
     * mView null and type at 0.
     */
    private void cheangeInfo(MyDialogType type) {
        switch (type) {
            // Two-button layout: the only case that binds a cancel view and uses btn_text.
            case Dialog:
                mView = inflater.inflate(R.layout.layout_dialog, null);
                mTv_content = (TextView) mView.findViewById(R.id.tv_content);
                mTv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
                mTv_ok = (TextView) mView.findViewById(R.id.tv_ok);
                if (!SystenmApi.isNullOrBlank(mContent)) {
                    mTv_content.setText(mContent);
                }
                if (!SystenmApi.isNullOrBlank(btn_text)) {
                    mTv_ok.setText(btn_text);
                }
                this.type = 0;
                break;
            case Dialog_TYPE_DIALOG:
                mView = inflater.inflate(R.layout.dialog_common, null);
                mBack = (ImageView) mView.findViewById(R.id.iv_back);
                mTv_name = (TextView) mView.findViewById(R.id.tv_name);
                mTv_shouyi = (TextView) mView.findViewById(R.id.tv_shouyi);
                mTv_yue = (TextView) mView.findViewById(R.id.tv_yue);
                if (!SystenmApi.isNullOrBlank(mName)) {
                    mTv_name.setText(mName);

                }
                if (!SystenmApi.isNullOrBlank(mShouyi)) {
                    mTv_shouyi.setText(mShouyi);

                }
                if (!SystenmApi.isNullOrBlank(mYue)) {
                    mTv_yue.setText(mYue);
                }
                this.type = 1;
                break;
            // The register layout has no text to fill; only its back icon and ok button are wired
            // later.
            case Dialog_TYPE_REGISTER: //注册弹框
                mView = inflater.inflate(R.layout.dialog_register, null);
                mBack = (ImageView) mView.findViewById(R.id.iv_back);
                mBtn_ok = (Button) mView.findViewById(R.id.btn_ok);
                this.type = 2;
                break;
            // Also binds mTv_card, which gets the listener, and mEd_money, which getMoney reads.
            case Dialog_TYPE_RECHARGE: //充值弹框
                mView = inflater.inflate(R.layout.dialog_recharge, null);
                mBack = (ImageView) mView.findViewById(R.id.iv_back);
                mBtn_ok = (Button) mView.findViewById(R.id.btn_ok);
                mTv_money = (TextView) mView.findViewById(R.id.tv_money);
                mTv_card = (MyTextView) mView.findViewById(R.id.tv_card);
                mEd_money = (EditText) mView.findViewById(R.id.ed_money);
                this.type = 3;
                if (!SystenmApi.isNullOrBlank(mContent)) {
                    mTv_money.setText(mContent + "  元");
                }
                break;
            case Dialog_TYPE_CONTENT:
                mView = inflater.inflate(R.layout.dialog_content, null);
                mTv_name = (TextView) mView.findViewById(R.id.tv_name);
                mBack = (ImageView) mView.findViewById(R.id.iv_back);
                if (!SystenmApi.isNullOrBlank(mContent)) {
                    mTv_name.setText(mContent);
                }

                this.type = 4;
                break;
            // mContent goes to tv_money as given, with no unit appended, unlike the recharge case.
            case Dialog_TYPE_CALCULATOR: //计算器弹框
                mView = inflater.inflate(R.layout.dialog_calculator, null);
                mBack = (ImageView) mView.findViewById(R.id.iv_back);
                mTv_go_investent = (MyTextView) mView.findViewById(R.id.tv_go_investent);
                mTv_money = (TextView) mView.findViewById(R.id.tv_money);
                if (!SystenmApi.isNullOrBlank(mContent)) {
                    mTv_money.setText(mContent);
                }
                this.type = 5;
                break;
            case Dialog_TYPE_INTEGRAL: //积分兑换弹框
                mView = inflater.inflate(R.layout.dialog_integral, null);
                mBack = (ImageView) mView.findViewById(R.id.iv_back);
                mBtn_ok = (Button) mView.findViewById(R.id.btn_ok);
                mEd_money = (EditText) mView.findViewById(R.id.ed_money);
                tv_two = (TextView) mView.findViewById(R.id.tv_two);
                tv_one = (TextView) mView.findViewById(R.id.tv_one);
                if (!SystenmApi.isNullOrBlank(mContent)) {
                    tv_two.setText(mContent);
                }
                if (!SystenmApi.isNullOrBlank(mContent2)) {
                    tv_one.setText("兑换礼品:" + mContent2 + "元抵用券");
                }
                this.type = 6;
                break;
            case Dialog_YTPE_EXPLAIN: //规则弹框
                mView = inflater.inflate(R.layout.dialog_explain, null);
                mBack = (ImageView) mView.findViewById(R.id.iv_back);
                mTv_text = (TextView) mView.findViewById(R.id.tv_text);
                title = (TextView) mView.findViewById(R.id.tv_title);
                // setText(int) treats mContent_int as a resource id, so 0 or an unknown id throws
                // Resources.NotFoundException rather than showing a number.
                mTv_text.setText(mContent_int);
                if (!SystenmApi.isNullOrBlank(mTitle)) {
                    title.setText(mTitle);
                }
                this.type = 7;
                break;
            case Dialog_YTPE_EXPLAIN_MIN: //规则弹框
                mView = inflater.inflate(R.layout.dialog_explain_min, null);
                mBack = (ImageView) mView.findViewById(R.id.iv_back);
                mTv_text = (TextView) mView.findViewById(R.id.tv_text);
                title = (TextView) mView.findViewById(R.id.tv_title);
                mTv_text.setText(mContent_int);
                if (!SystenmApi.isNullOrBlank(mTitle)) {
                    title.setText(mTitle);
                }
                // Shares code 7 with the larger explain layout because both wire only the back
                // icon.
                this.type = 7;
                break;
            case Dialog_YTPE_EXPLAIN_BANK: //规则弹框
                mView = inflater.inflate(R.layout.dialog_explain_bank, null);
                mBack = (ImageView) mView.findViewById(R.id.iv_back);
                mTv_text = (TextView) mView.findViewById(R.id.tv_text);
                mPhone = (TextView) mView.findViewById(R.id.tv_phone);
                // The phone line always comes from Default.webphone, whatever the constructor was
                // given; the body text reads mContent with leading spaces added.
                mPhone.setText("客服电话："+ Default.webphone);
                if (!SystenmApi.isNullOrBlank(mContent)) {
                    mTv_text.setText("       "+mContent);
                }
                this.type = 8;
                break;
            default:
                break;
        }
    }

    /**
     * Bound only in the integral case: tv_two shows mContent and tv_one the coupon line.
     */
    private TextView tv_two;
    private TextView tv_one;

    /**
     * Only the recharge and integral layouts bind mEd_money, so call this after onCreate and only
     * for those two types; in any other case the field is null.
     */
    public String getMoney() {
        return mEd_money.getText().toString();
    }

    /**
     * Installs the inflated view as the dialog content; the window attributes are read and written
     * back unchanged.
     */
    private void init() {
        setContentView(mView);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        context.getResources().getDisplayMetrics();
        window.setAttributes(lp);
    }

    /**
     * Call after the dialog is shown, because the views are bound in onCreate; before then type is
     * 0 and mTv_cancel is still null. Case 3 also routes taps on the card text, case 5 on
     * tv_go_investent and case 8 on the phone text.
     */
    public void setOnClicklistener(View.OnClickListener listener) {
        switch (type) {
            case 0:
                mTv_cancel.setOnClickListener(listener);
                mTv_ok.setOnClickListener(listener);
                break;

            case 1:
                mBack.setOnClickListener(listener);
                break;
            case 2:
                mBack.setOnClickListener(listener);
                mBtn_ok.setOnClickListener(listener);
                break;
            case 3:
                mBack.setOnClickListener(listener);
                mBtn_ok.setOnClickListener(listener);
                mTv_card.setOnClickListener(listener);
                break;
            case 4:
                mBack.setOnClickListener(listener);
                break;
            case 5:
                mBack.setOnClickListener(listener);
                mTv_go_investent.setOnClickListener(listener);
                break;
            case 6:
                mBack.setOnClickListener(listener);
                mBtn_ok.setOnClickListener(listener);
                break;
            case 7:
                mBack.setOnClickListener(listener);
                break;
            case 8:
                mBack.setOnClickListener(listener);
                mPhone.setOnClickListener(listener);
                break;
            default:
                break;
        }
    }


}
