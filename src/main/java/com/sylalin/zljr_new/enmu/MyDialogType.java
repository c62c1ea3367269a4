package com.sylalin.zljr_new.enmu;

/**
 * 弹窗类型
 *
 */
public enum MyDialogType {

    Toast,//提示
    /**
     * dialog页面
     */
    Dialog,
    Dialog_TYPE_DIALOG,//对话框
    Dialog_TYPE_REGISTER, //注册
    Dialog_TYPE_RECHARGE, //充值
    Dialog_TYPE_CONTENT, //内容
    Dialog_TYPE_CALCULATOR, //计算器
    Dialog_TYPE_INTEGRAL, //积分
    /**
     * The three EXPLAIN constants are spelled YTPE; every reference must match that spelling.
     */
    Dialog_YTPE_EXPLAIN,
    Dialog_YTPE_EXPLAIN_MIN,
    Dialog_YTPE_EXPLAIN_BANK,
}
