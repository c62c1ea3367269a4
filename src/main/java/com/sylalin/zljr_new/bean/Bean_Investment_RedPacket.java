/*
 * A red packet usable on an investment. The constructor copies ten keys from a JSON object as
 * text, each only when present, so absent ones stay null. Unlike the other beans, every parsed
 * field has a setter. One field, checked, never comes from the JSON: it starts false on each new
 * instance and changes only through setChecked.
 */
package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * Every value stays a string. Amounts, the duration limit and both expiry fields must be parsed
 * by callers.
 */
public class Bean_Investment_RedPacket {
    private String    borrow_duration_limit; //	借款期限限制
    private String    id; //	红包Id
    private String    money; //	金额
    private String    invest_money; //	投资金额
    private String    expired_time; //	过期时间
    private String    type; //	红包业务类型
    private String    use_time; //	使用时间
    private String    remark; //	备注
    /**
     * is_taste is a string, not a boolean, so checks must match the server's exact text.
     */
    private String    is_taste; //	是否为体验金
    private String    exptime; //	过期时间戳

    //true: 未选用（关）
    private boolean   checked =false;

    /**
     * Parsing again builds new instances, so any checked choices made on the old ones are lost.
     */
    public Bean_Investment_RedPacket(JSONObject json) {
        if (json.has("borrow_duration_limit")) borrow_duration_limit = json.optString("borrow_duration_limit");
        if (json.has("id")) id = json.optString("id");
        if (json.has("money")) money = json.optString("money");
        if (json.has("invest_money")) invest_money = json.optString("invest_money");
        // expired_time and exptime are separate keys and both are kept; nothing here keeps them
        // consistent, and the setters can change one without the other.
        if (json.has("expired_time")) expired_time = json.optString("expired_time");
        if (json.has("type")) type = json.optString("type");
        if (json.has("use_time")) use_time = json.optString("use_time");
        if (json.has("remark")) remark = json.optString("remark");
        // optString stores any present value as its text, so a JSON true or 1 becomes "true" or
        // "1".
        if (json.has("is_taste")) is_taste = json.optString("is_taste");
        if (json.has("exptime")) exptime = json.optString("exptime");
    }

    /**
     * Setters overwrite parsed values in place, so every holder of this bean sees the new value.
     */
    public void setBorrow_duration_limit(String borrow_duration_limit) {
        this.borrow_duration_limit = borrow_duration_limit;
    }

    public String getBorrow_duration_limit() {
        return borrow_duration_limit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public void setInvest_money(String invest_money) {
        this.invest_money = invest_money;
    }

    public String getInvest_money() {
        return invest_money;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setIs_taste(String is_taste) {
        this.is_taste = is_taste;
    }

    public String getIs_taste() {
        return is_taste;
    }

    public void setExptime(String exptime) {
        this.exptime = exptime;
    }

    public String getExptime() {
        return exptime;
    }



    /**
     * checked is client state: true leaves the packet out of the investment.
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Only stores the flag; no listener is told of the change.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
