package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * 回款明细：the same row as an investment of Bean_Investment.
 */
public class Bean_Repayment extends Bean_Investment {

    public Bean_Repayment(JSONObject json) {
        super(json);
    }
}
