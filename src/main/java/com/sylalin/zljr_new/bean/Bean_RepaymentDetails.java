/*
 * Reads one row of repayment details from an org.json object in the constructor and keeps every
 * value as a string behind read-only getters.
 */
package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * 回款明细详情。A key absent from the JSON leaves its field null.
 */
public class Bean_RepaymentDetails {
    private String deadline;
    private String yj_money;
    private String sj_type;
    private String rate_pay;

    public Bean_RepaymentDetails(JSONObject json) {
        // The has() guard leaves a missing key null instead of optString's fallback. A null json
        // throws at this first call.
        if (json.has("deadline")) deadline = json.optString("deadline");
        if (json.has("yj_money")) yj_money = json.optString("yj_money");
        if (json.has("sj_type")) sj_type = json.optString("sj_type");
        if (json.has("rate_pay")) rate_pay = json.optString("rate_pay");
    }

    public String getDeadline() {
        return deadline;
    }

    public String getYj_money() {
        return yj_money;
    }

    public String getSj_type() {
        return sj_type;
    }

    public String getRate_pay() {
        return rate_pay;
    }
}
