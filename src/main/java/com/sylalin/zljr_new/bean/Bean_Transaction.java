/*
 * Turns one transaction record from an org.json object into six string fields, read once in the
 * constructor and then only exposed through getters. No value is parsed, so amounts and times stay
 * in whatever text form the JSON gives.
 */
package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * 交易记录。A key absent from the JSON leaves its field null.
 */
public class Bean_Transaction {
    private String type;
    private String affect_money;
    private String add_time;
    private String info;
    private String collect_money;
    private String account_money;

    public Bean_Transaction(JSONObject json) {
        // Each field is set only when its key exists, so an absent key leaves null rather than
        // optString's fallback. Numbers arrive as their text, e.g. 12.5 becomes "12.5".
        if (json.has("type")) type = json.optString("type");
        if (json.has("affect_money")) affect_money = json.optString("affect_money");
        if (json.has("add_time")) add_time = json.optString("add_time");
        if (json.has("info")) info = json.optString("info");
        if (json.has("collect_money")) collect_money = json.optString("collect_money");
        if (json.has("account_money")) account_money = json.optString("account_money");
    }

    public String getType() {
        return type;
    }

    public String getAffect_money() {
        return affect_money;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getInfo() {
        return info;
    }

    public String getCollect_money() {
        return collect_money;
    }

    public String getAccount_money() {
        return account_money;
    }
}
