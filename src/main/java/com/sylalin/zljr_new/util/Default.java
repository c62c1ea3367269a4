/*
 * Holds the server base address and one constant URL per server action, each made by appending a
 * fixed path to IP, together with shared flags and device details. All the finals are set once
 * during class initialization in the order they appear. IP is read from the server.url system
 * property at that moment, so setting the property after the class is first touched changes
 * nothing. Two fields, webphone and isAlive, are not final and can be changed from anywhere in the
 * process.
 */
package com.sylalin.zljr_new.util;

import android.os.Build;

/**
 * 服务器地址与接口
 */
public class Default {
    /** 服务器地址：系统属性 server.url，默认本机 */
    public static final String IP = System.getProperty("server.url", "http://127.0.0.1:8765");
    /** 注册协议 */
    public static final String RULESERVER = IP + "/mobile/rule";
    /** 接口签名证书 */
    public static final String CERT = "zljr_new_cert";
    /** 请求体加密 */
    public static final boolean IS_RAS = true;
    /** 是否走存管通 */
    public static final boolean IS_CGT = true;
    /**
     * The device model, read once from Build when the class is initialized.
     */
    public static final String PHONE_MODEL = Build.MODEL;
    /**
     * The Android release string, e.g. "7.1.1", read once at initialization.
     */
    public static final String OS_VERSION = Build.VERSION.RELEASE;
    /**
     * A mutable process-wide string that starts empty. Nothing in this class assigns it again.
     */
    public static String webphone = "";
    /**
     * A mutable process-wide flag that starts true. Nothing in this class changes it.
     */
    public static boolean isAlive = true;

    /**
     * Every endpoint below concatenates IP with its own path. IP must stay declared above these
     * lines, because static initializers run top to bottom and a forward reference by simple name
     * does not compile.
     */
    public static final String ACTIVATION_CGT = IP + "/mobile/activation_cgt";
    public static final String ADDBANKCARD = IP + "/mobile/addbankcard";
    public static final String AJAXCREDIT = IP + "/mobile/ajaxcredit";
    public static final String AUTHENTICATION = IP + "/mobile/authentication";
    public static final String BANK_INDEX = IP + "/mobile/bank_index";
    public static final String BANNER_PIC = IP + "/mobile/banner_pic";
    public static final String BINDING_EMAIL = IP + "/mobile/binding_email";
    public static final String CALCULATION_PROFIT = IP + "/mobile/calculation_profit";
    public static final String CALCULATOR = IP + "/mobile/calculator";
    public static final String CANCEL_DEBT = IP + "/mobile/cancel_debt";
    public static final String CAN_TRANSFER = IP + "/mobile/can_transfer";
    public static final String CAN_TRANSFER_ALREADY = IP + "/mobile/can_transfer_already";
    public static final String CAN_TRANSFER_IN = IP + "/mobile/can_transfer_in";
    public static final String CAN_TRANSFER_SUBSCRIPTION = IP + "/mobile/can_transfer_subscription";
    public static final String CHANGESTATUS = IP + "/mobile/changestatus";
    public static final String CHANGESTATUS_JXQ = IP + "/mobile/changestatus_jxq";
    public static final String CHANGE_PASS = IP + "/mobile/change_pass";
    public static final String DEBT_DETAIL = IP + "/mobile/debt_detail";
    public static final String DEBT_INVESTMONEY = IP + "/mobile/debt_investmoney";
    public static final String DEL_MESSAGE = IP + "/mobile/del_message";
    public static final String EXCHANGE_RECORD = IP + "/mobile/exchange_record";
    public static final String EXIT = IP + "/mobile/exit";
    public static final String FEEDBACK = IP + "/mobile/feedback";
    public static final String FORGOT_PWD = IP + "/mobile/forgot_pwd";
    /**
     * Each constant is just a string URL. The request method and parameters are chosen by the code
     * that uses it.
     */
    public static final String GET_RATE_LIST = IP + "/mobile/get_rate_list";
    public static final String INTEGRAL_INDEX = IP + "/mobile/integral_index";
    public static final String INVESTMENT_RECORD = IP + "/mobile/investment_record";
    public static final String INVEST_LIST = IP + "/mobile/invest_list";
    public static final String INVEST_REWARD = IP + "/mobile/invest_reward";
    public static final String INVITE_INDEX = IP + "/mobile/invite_index";
    public static final String INVITE_LINK = IP + "/mobile/invite_link";
    public static final String LOGIN = IP + "/mobile/login";
    public static final String MEMBERRATE_LIST = IP + "/mobile/memberrate_list";
    public static final String MODIFY_PASSWORD = IP + "/mobile/modify_password";
    public static final String MODIFY_PASSWORD_CGT = IP + "/mobile/modify_password_cgt";
    public static final String MORE_URL = IP + "/mobile/more_url";
    public static final String MSG_INDEX = IP + "/mobile/msg_index";
    /**
     * Changing a path here changes the URL for every caller of the constant at once.
     */
    public static final String MY_REDPACKET = IP + "/mobile/my_redpacket";
    public static final String MY_TASK = IP + "/mobile/my_task";
    public static final String PEO_INFOSMRZ = IP + "/mobile/peo_infosmrz";
    public static final String PEO_INFO_SAFE = IP + "/mobile/peo_info_safe";
    public static final String RECHARGE = IP + "/mobile/recharge";
    public static final String REGISTER = IP + "/mobile/register";
    public static final String REGISTER_PHONE = IP + "/mobile/register_phone";
    public static final String SELLHTML = IP + "/mobile/sellhtml";
    public static final String SELL_DEBT = IP + "/mobile/sell_debt";
    public static final String SEND_EMAIL = IP + "/mobile/send_email";
    public static final String SIGN = IP + "/mobile/sign";
    public static final String TENDDETAIL = IP + "/mobile/tenddetail";
    public static final String TESTING_CGT = IP + "/mobile/testing_cgt";
    public static final String TRANSACTION_RECORD = IP + "/mobile/transaction_record";
    public static final String TZ_FINAL = IP + "/mobile/tz_final";
    public static final String TZ_LIST = IP + "/mobile/tz_list";
    public static final String TZ_LIST_DETAILS = IP + "/mobile/tz_list_details";
    public static final String TZ_LIST_RED_PACKET = IP + "/mobile/tz_list_red_packet";
    public static final String UNBINDBANK = IP + "/mobile/unbindbank";
    public static final String USER_INFO = IP + "/mobile/user_info";
    public static final String VALIDATE = IP + "/mobile/validate";
    public static final String VALIDATE_INDEX = IP + "/mobile/validate_index";
    /**
     * The endpoint constants are in ASCII order of their names, with underscore after letters, so
     * CANCEL_DEBT comes before CAN_TRANSFER. New ones keep that order.
     */
    public static final String VERSION = IP + "/mobile/version";
}
