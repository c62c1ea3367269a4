/*
 * One record type read from several lists. The constructor copies whichever of its thirteen keys a
 * JSON object has, as text, and getters expose them unchanged. Which fields are filled depends on
 * the JSON it came from; the rest stay null.
 */
package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * 积分：卡片商城、我的卡片、积分记录。A key absent from the JSON leaves its field null.
 */
public class Bean_Integral {
    private String money;
    private String integral;
    private String investmoney;
    private String duration_limit;
    private String expirydate;
    private String add_time;
    private String expired_time;
    private String invest_money;
    private String borrow_duration_limit;
    private String affect_integral;
    private String integral_log;
    private String info;
    private String goodid;

    public Bean_Integral(JSONObject json) {
        // optString keeps numbers as text, so 100 becomes "100"; money, integral and the other
        // amounts must be parsed before any arithmetic.
        if (json.has("money")) money = json.optString("money");
        if (json.has("integral")) integral = json.optString("integral");
        // investmoney and invest_money are separate keys, as are duration_limit and
        // borrow_duration_limit, and expirydate and expired_time. Each pair is kept apart, so a
        // caller must read the one its JSON uses.
        if (json.has("investmoney")) investmoney = json.optString("investmoney");
        if (json.has("duration_limit")) duration_limit = json.optString("duration_limit");
        if (json.has("expirydate")) expirydate = json.optString("expirydate");
        if (json.has("add_time")) add_time = json.optString("add_time");
        if (json.has("expired_time")) expired_time = json.optString("expired_time");
        if (json.has("invest_money")) invest_money = json.optString("invest_money");
        if (json.has("borrow_duration_limit")) borrow_duration_limit = json.optString("borrow_duration_limit");
        if (json.has("affect_integral")) affect_integral = json.optString("affect_integral");
        if (json.has("integral_log")) integral_log = json.optString("integral_log");
        if (json.has("info")) info = json.optString("info");
        if (json.has("goodid")) goodid = json.optString("goodid");
    }

    public String getMoney() {
        return money;
    }

    public String getIntegral() {
        return integral;
    }

    public String getInvestmoney() {
        return investmoney;
    }

    public String getDuration_limit() {
        return duration_limit;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public String getInvest_money() {
        return invest_money;
    }

    public String getBorrow_duration_limit() {
        return borrow_duration_limit;
    }

    public String getAffect_integral() {
        return affect_integral;
    }

    public String getIntegral_log() {
        return integral_log;
    }

    public String getInfo() {
        return info;
    }

    public String getGoodid() {
        return goodid;
    }
}
