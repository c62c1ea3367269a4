/*
 * Holds one bond-transfer row parsed from a server JSON object. The constructor copies each known
 * key into a field, and getters are the only way out, so a bean never changes after parsing.
 */
package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * 债权转让：可转让、转让中、已转出、已受理。A key absent from the JSON leaves its field null (is_debt 0).
 */
public class Bean_BondTransfer {
    private String id;
    private String borrow_name;
    private String investor_capital;
    private String deadline;
    private int is_debt;//1 可转让
    private String money;
    private String buy_money;
    private String addtime;
    private String status;
    private String debt_download;

    public Bean_BondTransfer(JSONObject json) {
        if (json.has("id")) id = json.optString("id");
        if (json.has("borrow_name")) borrow_name = json.optString("borrow_name");
        if (json.has("investor_capital")) investor_capital = json.optString("investor_capital");
        if (json.has("deadline")) deadline = json.optString("deadline");
        // optInt turns 1, 1.0 or "1" into 1, and turns text it cannot read as a number into 0, the
        // same as an absent key.
        if (json.has("is_debt")) is_debt = json.optInt("is_debt");
        // Amounts and times stay as text: optString keeps the text form of any present value, so a
        // number 5000 becomes "5000" and callers must parse it themselves.
        if (json.has("money")) money = json.optString("money");
        if (json.has("buy_money")) buy_money = json.optString("buy_money");
        if (json.has("addtime")) addtime = json.optString("addtime");
        if (json.has("status")) status = json.optString("status");
        if (json.has("debt_download")) debt_download = json.optString("debt_download");
    }

    public String getId() {
        return id;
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

    public int getIs_debt() {
        return is_debt;
    }

    public String getMoney() {
        return money;
    }

    public String getBuy_money() {
        return buy_money;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getStatus() {
        return status;
    }

    public String getDebt_download() {
        return debt_download;
    }
}
