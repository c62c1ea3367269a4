/*
 * One entry of an investment list: investor name, amount and time. Each is copied as text from a
 * JSON object when present, then read through getters.
 */
package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * 投资记录。A key absent from the JSON leaves its field null.
 */
public class Bean_InvestmentRecord {
    private String user_name;
    private String investor_capital;
    private String add_time;

    public Bean_InvestmentRecord(JSONObject json) {
        if (json.has("user_name")) user_name = json.optString("user_name");
        // A numeric amount is kept as its text, so 100.5 becomes "100.5".
        if (json.has("investor_capital")) investor_capital = json.optString("investor_capital");
        if (json.has("add_time")) add_time = json.optString("add_time");
    }

    public String getUser_name() {
        return user_name;
    }

    public String getInvestor_capital() {
        return investor_capital;
    }

    public String getAdd_time() {
        return add_time;
    }
}
