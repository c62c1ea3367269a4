/*
 * Turns one JSON object describing an investment or claim record into a plain holder of fields.
 * The constructor reads each known key only when it is present and passes the value through the
 * matching setter. Fields whose keys are missing keep their defaults: null for String fields and 0
 * for int fields. Most values are kept as strings, including money amounts, rates, ids and period
 * counts. Only suggest, type, valid, progress, midro_type and car_type are read as ints. After
 * construction the object changes only through its setters, and toString renders the fields as one
 * line for logging.
 */
package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * 标投与债权
 */
public class Bean_Investment_ZQ_List {
    private String                    id;          //债权ID
    private String                    status;    //状态
    private String                    dq_money;    //可转出金额
    private String                    assigned;  //所转金额
    private String                    borrow_money;    //借款金额
    private String                    invest_id;    //投资ID
    private String                    uid;    //用户ID
    private String                    borrow_interest_rate;    //利率
    private String                    borrow_name;    //标题名称
    private String                    borrow_duration;    //借款期限
    private String                    duration_unit;    //借款期限单位
    private String                    user_name;    //用户名称
    /**
     * Filled from the "borrows_id" key and stays null when that key is absent, so check for null
     * before using it.
     */
    private String                    borrows_id;

    private String            total_period;   //总期数
    /**
     * Stored as text like total_period, so both must be parsed to numbers before they are compared
     * or used in arithmetic.
     */
    private String            period;          //第几期

    private String            addtime;        //添加时间
    private int               suggest;        //是否推荐
    /**
     * Set by optInt from the "type" key, so 0 means either the key was absent or its value could
     * not be read as a number.
     */
    private int               type;
    /**
     * Same rule as type: it is 0 when "valid" is missing or not numeric.
     */
    private int               valid;
    /**
     * optInt drops any fraction, so a JSON value such as 45.6 is stored as 45.
     */
    private int               progress;       //进度
    /**
     * Read with optString, so a numeric JSON value such as 1 is stored as the string "1", unlike
     * type and valid, which are read as ints.
     */
    private String            transfer;
    /**
     * Defaults to 0 when the key is missing or its value is not numeric, like the other int
     * fields.
     */
    private int               midro_type;
    private int               car_type;

    /**
     * jsonObject must be non-null because has is called on it directly. The has check before each
     * optString matters: optString returns an empty string for a missing key, so without the check
     * an absent key would turn a null field into "" and callers testing for null would miss it.
     * Key order in the JSON does not matter, because each key is handled on its own.
     */
    public Bean_Investment_ZQ_List(JSONObject jsonObject) {
        if (jsonObject.has("id")) {
            setId(jsonObject.optString("id"));
        }
        if (jsonObject.has("status")) {
            setStatus(jsonObject.optString("status"));
        }
        if (jsonObject.has("dq_money")) {
            setDq_money(jsonObject.optString("dq_money"));
        }
        if (jsonObject.has("assigned")) {
            setAssigned(jsonObject.optString("assigned"));
        }
        if (jsonObject.has("borrow_money")) {
            setBorrow_money(jsonObject.optString("borrow_money"));
        }
        if (jsonObject.has("invest_id")) {
            setInvest_id(jsonObject.optString("invest_id"));
        }
        if (jsonObject.has("uid")) {
            setUid(jsonObject.optString("uid"));
        }
        if (jsonObject.has("borrow_interest_rate")) {
            setBorrow_interest_rate(jsonObject.optString("borrow_interest_rate"));
        }
        if (jsonObject.has("borrow_name")) {
            setBorrow_name(jsonObject.optString("borrow_name"));
        }
        if (jsonObject.has("borrow_duration")) {
            setBorrow_duration(jsonObject.optString("borrow_duration"));
        }
        if (jsonObject.has("duration_unit")) {
            setDuration_unit(jsonObject.optString("duration_unit"));
        }
        if (jsonObject.has("user_name")) {
            setUser_name(jsonObject.optString("user_name"));
        }
        if (jsonObject.has("borrows_id")) {
            setBorrows_id(jsonObject.optString("borrows_id"));
        }
        // optInt accepts a number or a numeric string, so both 1 and "1" give suggest 1, while
        // "yes" gives 0.
        if (jsonObject.has("suggest")) {
            setSuggest(jsonObject.optInt("suggest"));
        }
        if (jsonObject.has("addtime")) {
            setAddtime(jsonObject.optString("addtime"));
        }
        if (jsonObject.has("period")) {
            setPeriod(jsonObject.optString("period"));
        }
        if (jsonObject.has("total_period")) {
            setTotal_period(jsonObject.optString("total_period"));
        }
        if (jsonObject.has("type")) {
            setType(jsonObject.optInt("type"));
        }
        if (jsonObject.has("valid")) {
            setValid(jsonObject.optInt("valid"));
        }
        if (jsonObject.has("progress")) {
            setProgress(jsonObject.optInt("progress"));
        }
        if (jsonObject.has("transfer")) {
            setTransfer(jsonObject.optString("transfer"));
        }
        if (jsonObject.has("midro_type")) {
            setMidro_type(jsonObject.optInt("midro_type"));
        }
        if (jsonObject.has("car_type")){
            setCar_type(jsonObject.optInt("car_type"));
        }
    }

    /**
     * Returns 0 when the JSON had no "car_type" key or its value was not numeric.
     */
    public int getCar_type() {
        return car_type;
    }

    public void setCar_type(int car_type) {
        this.car_type = car_type;
    }

    public int getMidro_type() {
        return midro_type;
    }

    public void setMidro_type(int midro_type) {
        this.midro_type = midro_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDq_money() {
        return dq_money;
    }

    public void setDq_money(String dq_money) {
        this.dq_money = dq_money;
    }

    public String getAssigned() {
        return assigned;
    }

    public void setAssigned(String assigned) {
        this.assigned = assigned;
    }

    public String getBorrow_money() {
        return borrow_money;
    }

    public void setBorrow_money(String borrow_money) {
        this.borrow_money = borrow_money;
    }

    public String getInvest_id() {
        return invest_id;
    }

    public void setInvest_id(String invest_id) {
        this.invest_id = invest_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBorrow_interest_rate() {
        return borrow_interest_rate;
    }

    public void setBorrow_interest_rate(String borrow_interest_rate) {
        this.borrow_interest_rate = borrow_interest_rate;
    }

    public String getBorrow_name() {
        return borrow_name;
    }

    public void setBorrow_name(String borrow_name) {
        this.borrow_name = borrow_name;
    }

    public String getBorrow_duration() {
        return borrow_duration;
    }

    public void setBorrow_duration(String borrow_duration) {
        this.borrow_duration = borrow_duration;
    }

    public String getDuration_unit() {
        return duration_unit;
    }

    public void setDuration_unit(String duration_unit) {
        this.duration_unit = duration_unit;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getBorrows_id() {
        return borrows_id;
    }

    public void setBorrows_id(String borrows_id) {
        this.borrows_id = borrows_id;
    }

    public int getSuggest() {
        return suggest;
    }

    public void setSuggest(int suggest) {
        this.suggest = suggest;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getTotal_period() {
        return total_period;
    }

    public void setTotal_period(String total_period) {
        this.total_period = total_period;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    /**
     * Builds a one-line dump with string fields in single quotes and int fields bare. A null
     * string field prints as null, which shows that its key was absent from the JSON.
     */
    @Override
    public String toString() {
        return "Bean_Investment_ZQ_List{" +
                "id='" + id + '\'' +
                ", status='" + status + '\'' +
                ", dq_money='" + dq_money + '\'' +
                ", assigned='" + assigned + '\'' +
                ", borrow_money='" + borrow_money + '\'' +
                ", invest_id='" + invest_id + '\'' +
                ", uid='" + uid + '\'' +
                ", borrow_interest_rate='" + borrow_interest_rate + '\'' +
                ", borrow_name='" + borrow_name + '\'' +
                ", borrow_duration='" + borrow_duration + '\'' +
                ", duration_unit='" + duration_unit + '\'' +
                ", user_name='" + user_name + '\'' +
                ", borrows_id='" + borrows_id + '\'' +
                ", suggest=" + suggest +
                ", addtime='" + addtime + '\'' +
                ", period='" + period + '\'' +
                ", total_period='" + total_period + '\'' +
                ", type=" + type +
                ", midro_type=" + midro_type +
                ", valid=" + valid +
                ", progress=" + progress +
                ", transfer='" + transfer + '\'' +
                '}';
    }
}
