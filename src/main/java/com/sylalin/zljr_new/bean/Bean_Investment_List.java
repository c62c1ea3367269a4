/*
 * Turns one list entry from a JSONObject into typed fields, reading each key only when present and
 * leaving absent ones at Java defaults. Unlike the detail beans, it converts id to long, progress
 * to double, and valid, is_yesno and midro_type to int at parse time, so unreadable values become
 * fallback numbers rather than text. It has no no-argument constructor, so every instance is built
 * from a JSONObject and then changed through setters.
 */
package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * 功能描述：投资项目列表Bean
 */
public class Bean_Investment_List {
    private String type;
    /**
     * Parsed with optLong and a fallback of -1, so -1 means the key was present but unreadable
     * while 0 means the key was absent.
     */
    private long id;
    private String borrow_name;//项目名称
    private String borrow_interest_rate;//项目利率
    private long repayment_type;//还款方式
    private String borrow_duration;//项目时长
    private String borrow_money;//总融资金额
    /**
     * A double, unlike the String progress in the detail beans; it becomes NaN when the value
     * can't be read as a number.
     */
    private double progress;//比率(进度)
    private String credits;//投资者信用
    private String huankuan_type;//还款方式
    private String is_tuijian;//是否推荐
    /**
     * Text here, whereas Bean_InvestmentDetails reads the same key as an int, so "1" must be
     * compared as a String.
     */
    private String is_xinshou;//是否是新手标
    private String is_taste;//是否是体验标
    private String borrow_status;//债权转让
    private String addtime;//最晚还款日期
    /**
     * Read with optInt: absent or non-numeric gives 0.
     */
    private int valid;//个人计划状态（检验能不能购买）
    private int is_yesno;//是否通过
    private int midro_type;//发标表决（1.立即发布，2.预约发布。 0:未发标，-1:提现或加入按钮置灰）

    /**
     * json must not be null, as has() is called on it first. Each guarded read writes only its own
     * field, so the order of the blocks doesn't change the result.
     */
    public Bean_Investment_List(JSONObject json) {
        if (json.has("midro_type")) {
            this.setMidro_type(json.optInt("midro_type"));
        }
        if (json.has("is_yesno")) {
            this.setIs_yesno(json.optInt("is_yesno"));
        }
        if (json.has("type")) {
            this.setType(json.optString("type"));
        }
        // Example: {"id":"12.9"} gives 12 because the fraction is dropped, {"id":"abc"} gives the
        // fallback -1, and a missing "id" leaves 0.
        if (json.has("id")) {
            this.setId(json.optLong("id",-1l));
        }
        if (json.has("borrow_name")) {
            this.setBorrow_name(json.optString("borrow_name"));
        }
        if (json.has("borrow_interest_rate")) {
            this.setBorrow_interest_rate(json.optString("borrow_interest_rate"));
        }
        if (json.has("borrow_duration")) {
            this.setBorrow_duration(json.optString("borrow_duration"));
        }
        if (json.has("borrow_money")) {
            this.setBorrow_money(json.optString("borrow_money"));
        }
        // optDouble parses numbers and numeric text, so "45.5" gives 45.5, while "n/a" gives NaN;
        // NaN compares false with every value, so a range check like progress >= 100 fails
        // silently.
        if (json.has("progress")) {
            this.setProgress(json.optDouble("progress"));
        }
        if (json.has("credits")) {
            this.setCredits(json.optString("credits"));
        }
        if (json.has("huankuan_type")) {
            this.setHuankuan_type(json.optString("huankuan_type"));
        }
        if (json.has("is_tuijian")) {
            this.setIs_tuijian(json.optString("is_tuijian"));
        }
        if (json.has("is_xinshou")) {
            this.setIs_xinshou(json.optString("is_xinshou"));
        }
        if (json.has("is_taste")) {
            this.setIs_taste(json.optString("is_taste"));
        }
        if (json.has("borrow_status")) {
            this.setBorrow_status(json.optString("borrow_status"));
        }
        if (json.has("addtime")) {
            this.setAddtime(json.optString("addtime"));
        }
        // optInt, so {"valid":"1"} gives 1 and a missing key leaves 0.
        if (json.has("valid")) {
            this.setValid(json.optInt("valid"));
        }

    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public int getIs_yesno() {
        return is_yesno;
    }

    public void setIs_yesno(int is_yesno) {
        this.is_yesno = is_yesno;
    }

    public int getMidro_type() {
        return midro_type;
    }

    public void setMidro_type(int midro_type) {
        this.midro_type = midro_type;
    }

    public String getType() {
        return type;
        }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns 0 when "id" was absent and -1 when it was present but not numeric.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBorrow_name() {
        return borrow_name;
    }

    public void setBorrow_name(String borrow_name) {
        this.borrow_name = borrow_name;
    }

    public String getBorrow_interest_rate() {
        return borrow_interest_rate;
    }

    public void setBorrow_interest_rate(String borrow_interest_rate) {
        this.borrow_interest_rate = borrow_interest_rate;
    }

    public long getRepayment_type() {
        return repayment_type;
    }

    public void setRepayment_type(long repayment_type) {
        this.repayment_type = repayment_type;
    }

    public String getBorrow_duration() {
        return borrow_duration;
    }

    public void setBorrow_duration(String borrow_duration) {
        this.borrow_duration = borrow_duration;
    }

    public String getBorrow_money() {
        return borrow_money;
    }

    public void setBorrow_money(String borrow_money) {
        this.borrow_money = borrow_money;
    }


    /**
     * May return NaN; check Double.isNaN before formatting or comparing it.
     */
    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getHuankuan_type() {
        return huankuan_type;
    }

    public void setHuankuan_type(String huankuan_type) {
        this.huankuan_type = huankuan_type;
    }

    public String getIs_tuijian() {
        return is_tuijian;
    }

    public void setIs_tuijian(String is_tuijian) {
        this.is_tuijian = is_tuijian;
    }

    public String getIs_xinshou() {
        return is_xinshou;
    }

    public void setIs_xinshou(String is_xinshou) {
        this.is_xinshou = is_xinshou;
    }

    public String getIs_taste() {
        return is_taste;
    }

    public void setIs_taste(String is_taste) {
        this.is_taste = is_taste;
    }

    public String getBorrow_status() {
        return borrow_status;
    }

    public void setBorrow_status(String borrow_status) {
        this.borrow_status = borrow_status;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * Prints progress inside quotes although it is a double, e.g. progress='45.5', and leaves out
     * valid, is_yesno and midro_type, so those three never appear in the output.
     */
    @Override
    public String toString() {
        return "Bean_Investment_List{" +
                "type='" + type + '\'' +
                ", id=" + id +
                ", borrow_name='" + borrow_name + '\'' +
                ", borrow_interest_rate='" + borrow_interest_rate + '\'' +
                ", repayment_type=" + repayment_type +
                ", borrow_duration='" + borrow_duration + '\'' +
                ", borrow_money='" + borrow_money + '\'' +
                ", progress='" + progress + '\'' +
                ", credits='" + credits + '\'' +
                ", huankuan_type='" + huankuan_type + '\'' +
                ", is_tuijian='" + is_tuijian + '\'' +
                ", is_xinshou='" + is_xinshou + '\'' +
                ", is_taste='" + is_taste + '\'' +
                ", borrow_status='" + borrow_status + '\'' +
                ", addtime='" + addtime + '\'' +
                '}';
    }
}
