/*
 * One row of the user's investments, copied from a JSON object at construction and read through
 * getters; nothing changes it afterwards.
 */
package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * 投资管家：我的投资。A key absent from the JSON leaves its field null.
 */
public class Bean_Investment {
    private String borrow_id;
    private String invest_id;
    private String borrow_name;
    private String investor_capital;
    private String deadline;
    private String borrow_status;

    public Bean_Investment(JSONObject json) {
        // Both ids are kept as text even when the server sends numbers, so 42 becomes "42" and the
        // ids compare as strings.
        if (json.has("borrow_id")) borrow_id = json.optString("borrow_id");
        if (json.has("invest_id")) invest_id = json.optString("invest_id");
        if (json.has("borrow_name")) borrow_name = json.optString("borrow_name");
        if (json.has("investor_capital")) investor_capital = json.optString("investor_capital");
        if (json.has("deadline")) deadline = json.optString("deadline");
        // borrow_status stays the server's raw text; mapping it to a label is left to the caller.
        if (json.has("borrow_status")) borrow_status = json.optString("borrow_status");
    }

    public String getBorrow_id() {
        return borrow_id;
    }

    public String getInvest_id() {
        return invest_id;
    }

    public String getBorrow_name() {
        return borrow_name;
    }

    public String getInvestor_capital() {
        return investor_capital;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getBorrow_status() {
        return borrow_status;
    }
}
