package com.sylalin.zljr_new.bean;

/**
 * Has no JSON constructor; every value arrives through the setters and stays a string. Amounts,
 * the duration limit and both expiry fields must be parsed by callers.
 */
public class RedBag {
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

    //是否被用户选中
    private boolean   userSelected =false;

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
     * userSelected is client state. It starts false and is changed only through setUserSelected.
     */
    public boolean isUserSelected() {
        return userSelected;
    }

    public void setUserSelected(boolean userSelected) {
        this.userSelected = userSelected;
    }
}
