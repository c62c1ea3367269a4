/*
 * Reads one red-packet row from an org.json object once, in the constructor, and only exposes it
 * through getters. Each value is kept as a string whatever its JSON type, so nothing is parsed or
 * checked here and callers convert as needed.
 */
package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * 我的红包。A key absent from the JSON leaves its field null.
 */
public class Bean_RedPacket {
    private String money;
    private String borrow_duration_limit;
    private String invest_money;
    private String funds;
    private String exp_type;
    private String status;

    /**
     * A null json throws NullPointerException on the first has() call.
     */
    public Bean_RedPacket(JSONObject json) {
        // has() is checked before each optString, so a missing key stays null instead of taking
        // optString's fallback. Callers can tell "absent" from "present". A numeric value is
        // stored in its text form, e.g. 100 becomes "100".
        if (json.has("money")) money = json.optString("money");
        if (json.has("borrow_duration_limit")) borrow_duration_limit = json.optString("borrow_duration_limit");
        if (json.has("invest_money")) invest_money = json.optString("invest_money");
        if (json.has("funds")) funds = json.optString("funds");
        if (json.has("exp_type")) exp_type = json.optString("exp_type");
        if (json.has("status")) status = json.optString("status");
    }

    public String getMoney() {
        return money;
    }

    public String getBorrow_duration_limit() {
        return borrow_duration_limit;
    }

    public String getInvest_money() {
        return invest_money;
    }

    public String getFunds() {
        return funds;
    }

    public String getExp_type() {
        return exp_type;
    }

    public String getStatus() {
        return status;
    }
}
