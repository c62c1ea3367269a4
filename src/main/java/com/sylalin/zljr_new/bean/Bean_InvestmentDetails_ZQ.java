/*
 * Holds the twenty detail fields that Bean_InvestmentDetails holds plus ten more, all copied from
 * one JSONObject in a single pass of has()-guarded reads. It neither extends nor calls that class:
 * the field set, accessors and parsing code are repeated. Only is_xinshou and status are ints,
 * read with optInt; every other value stays as the raw JSON text. toString prints only the twenty
 * shared fields under the label Bean_InvestmentDetails, so the ten extra values appear in no
 * string output.
 */
package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * 功能描述：债权转让的bean
 */

public class Bean_InvestmentDetails_ZQ {




    /**
     * Raw text of "progress"; a JSON number such as 45.5 is kept as "45.5".
     */
    private String progress;//比率(进度)
    private String need;//剩余时间
    private String borrow_name;//项目名称
    private String borrow_interest_rate;//利率
    private String borrow_money;//融资金额
    private String borrow_duration;//融资期限
    /**
     * Text of "borrow_max", stored without parsing or a range check.
     */
    private String borrow_max;//最大还款额
    /**
     * Text of "reward", null when the key is absent.
     */
    private String reward;
    private String borrow_min;//最小还款额
    private String huankuan_type;//还款方式
    private String addtime;//最晚还款日期
    private String invest_num;//投资人数
    private String borrow_use;//所属项目信息
    /**
     * Text of "user_name", null when the key is absent.
     */
    private String user_name;
    private String join_condition;//风险承受能力
    private String danbao;//担保
    private String danbaoid;//担保者ID
    private String borrow_status;//债权转让
    /**
     * Read with optInt, so absent keys and non-numeric values both leave 0.
     */
    private int is_xinshou ;//判断是否是新手标
    private String borrow_benefit ;//奖励利率
    /**
     * Second int field; like is_xinshou it stays 0 when "status" is missing or not numeric, so 0
     * can't be told apart from a missing value.
     */
    private int     status  ;
    /**
     * Kept as text, so an id sent as a JSON number keeps its digits but is compared as a String.
     */
    private String    invest_id    ;
    private String    borrow_type    ;
    /**
     * Amount as text; it must be parsed before arithmetic, and null means the key was absent.
     */
    private String    money    ;
    private String    interest_rate    ;
    /**
     * Raw text of "remain_duration", with no unit conversion or parsing here.
     */
    private String    remain_duration    ;
    private String    repayment_type_name    ;
    /**
     * Raw text of "debt_et", copied as sent.
     */
    private String    debt_et    ;
    /**
     * A String here, unlike the long id in Bean_Investment_List, so the two values can't be
     * compared without conversion.
     */
    private String    borrow_id    ;
    /**
     * Raw text of "qitou", null when the key is absent.
     */
    private String    qitou    ;

    /**
     * Leaves all String fields null and both int fields 0; content then comes only through
     * setters.
     */
    public Bean_InvestmentDetails_ZQ() {
    }


    /**
     * json must not be null, since has() is called on it first. Each of the thirty keys is copied
     * once, and a key the response lacks leaves its field at the Java default.
     */
    public Bean_InvestmentDetails_ZQ(JSONObject json) {
            // The has() guard keeps optString's empty-string fallback out of the field, so null
            // marks a missing key and "" marks an empty value actually sent.
            if (json.has("progress")) {
                this.setProgress(json.optString("progress"));
            }
            if (json.has("need")) {
                this.setNeed(json.optString("need"));
            }
            if (json.has("borrow_name")) {
                this.setBorrow_name(json.optString("borrow_name"));
            }
            if (json.has("borrow_interest_rate")) {
                this.setBorrow_interest_rate(json.optString("borrow_interest_rate"));
            }
            if (json.has("borrow_money")) {
                this.setBorrow_money(json.optString("borrow_money"));
            }
            if (json.has("borrow_duration")) {
                this.setBorrow_duration(json.optString("borrow_duration"));
            }
            if (json.has("borrow_max")) {
                this.setBorrow_max(json.optString("borrow_max"));
            }
            if (json.has("reward")) {
                this.setReward(json.optString("reward"));
            }
            if (json.has("borrow_min")) {
                this.setBorrow_min(json.optString("borrow_min"));
            }
            if (json.has("huankuan_type")) {
                this.setHuankuan_type(json.optString("huankuan_type"));
            }
            if (json.has("addtime")) {
                this.setAddtime(json.optString("addtime"));
            }
            if (json.has("invest_num")) {
                this.setInvest_num(json.optString("invest_num"));
            }
            if (json.has("borrow_use")) {
                this.setBorrow_use(json.optString("borrow_use"));
            }
            if (json.has("user_name")) {
                this.setUser_name(json.optString("user_name"));
            }
            if (json.has("join_condition")) {
                this.setJoin_condition(json.optString("join_condition"));
            }
            if (json.has("danbao")) {
                this.setDanbao(json.optString("danbao"));
            }
            if (json.has("danbaoid")) {
                this.setDanbaoid(json.optString("danbaoid"));
            }
            if (json.has("borrow_status")) {
                this.setBorrow_status(json.optString("borrow_status"));
            }
        // optInt yields 1 for both {"is_xinshou":1} and {"is_xinshou":"1"}, and truncates 2.7 to
        // 2.
        if (json.has("is_xinshou")) {
            this.setIs_xinshou(json.optInt("is_xinshou"));
        }

        if (json.has("borrow_benefit")) {
            this.setBorrow_benefit(json.optString("borrow_benefit"));
        }
            // Same conversion as is_xinshou: {"status":"3"} gives 3, {"status":"x"} gives 0.
            if (json.has("status")) {
                this.setStatus(json.optInt("status"));
            }
            // The reads of the ten extra keys start here; they follow the shared ones, but order
            // has no effect because each key writes only its own field.
            if (json.has("invest_id")) {
                this.setInvest_id(json.optString("invest_id"));
            }
            if (json.has("borrow_type")) {
                this.setBorrow_type(json.optString("borrow_type"));
            }
            // Copied as text, so {"money":1000} is stored as "1000".
            if (json.has("money")) {
                this.setMoney(json.optString("money"));
            }
            if (json.has("interest_rate")) {
                this.setInterest_rate(json.optString("interest_rate"));
            }
            if (json.has("remain_duration")) {
                this.setRemain_duration(json.optString("remain_duration"));
            }
            if (json.has("repayment_type_name")) {
                this.setRepayment_type_name(json.optString("repayment_type_name"));
            }
            if (json.has("debt_et")) {
                this.setDebt_et(json.optString("debt_et"));
            }
            if (json.has("borrow_id")) {
                this.setBorrow_id(json.optString("borrow_id"));
            }
            // The last key read; after it every present key has been copied exactly once.
            if (json.has("qitou")) {
                this.setQitou(json.optString("qitou"));
            }
    }

    /**
     * Returns 0 for a missing or non-numeric status as well as for a real 0.
     */
    public int getStatus() {
        return status;
    }
    /**
     * Overwrites the parsed status; no range is checked, so any int is stored.
     */
    public void setStatus(int status) {
        this.status = status;
    }
    public String getInvest_id() {
        return invest_id;
    }
    public void setInvest_id(String invest_id) {
        this.invest_id = invest_id;
    }
    public String getBorrow_type() {
        return borrow_type;
    }
    public void setBorrow_type(String borrow_type) {
        this.borrow_type = borrow_type;
    }
    /**
     * Returns the raw amount text or null; callers parse it before computing.
     */
    public String getMoney() {
        return money;
    }
    public void setMoney(String money) {
        this.money = money;
    }
    public String getInterest_rate() {
        return interest_rate;
    }
    public void setInterest_rate(String interest_rate) {
        this.interest_rate = interest_rate;
    }
    public String getRemain_duration() {
        return remain_duration;
    }
    public void setRemain_duration(String remain_duration) {
        this.remain_duration = remain_duration;
    }
    public String getRepayment_type_name() {
        return repayment_type_name;
    }
    public void setRepayment_type_name(String repayment_type_name) {
        this.repayment_type_name = repayment_type_name;
    }
    public String getDebt_et() {
        return debt_et;
    }
    public void setDebt_et(String debt_et) {
        this.debt_et = debt_et;
    }
    /**
     * Returns the id text as received, or null if the key was absent.
     */
    public String getBorrow_id() {
        return borrow_id;
    }
    public void setBorrow_id(String borrow_id) {
        this.borrow_id = borrow_id;
    }
    /**
     * Returns the text of "qitou", or null if the response had no such key.
     */
    public String getQitou() {
        return qitou;
    }
    public void setQitou(String qitou) {
        this.qitou = qitou;
    }

    /**
     * Same meaning and null rule as in Bean_InvestmentDetails: raw text, null when absent.
     */
    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getNeed() {
        return need;
    }

    public void setNeed(String need) {
        this.need = need;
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

    public String getBorrow_money() {
        return borrow_money;
    }

    public void setBorrow_money(String borrow_money) {
        this.borrow_money = borrow_money;
    }

    public String getBorrow_duration() {
        return borrow_duration;
    }

    public void setBorrow_duration(String borrow_duration) {
        this.borrow_duration = borrow_duration;
    }

    public String getBorrow_max() {
        return borrow_max;
    }

    public void setBorrow_max(String borrow_max) {
        this.borrow_max = borrow_max;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getBorrow_min() {
        return borrow_min;
    }

    public void setBorrow_min(String borrow_min) {
        this.borrow_min = borrow_min;
    }

    public String getHuankuan_type() {
        return huankuan_type;
    }

    public void setHuankuan_type(String huankuan_type) {
        this.huankuan_type = huankuan_type;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getInvest_num() {
        return invest_num;
    }

    public void setInvest_num(String invest_num) {
        this.invest_num = invest_num;
    }

    public String getBorrow_use() {
        return borrow_use;
    }

    public void setBorrow_use(String borrow_use) {
        this.borrow_use = borrow_use;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getJoin_condition() {
        return join_condition;
    }

    public void setJoin_condition(String join_condition) {
        this.join_condition = join_condition;
    }

    public String getDanbao() {
        return danbao;
    }

    public void setDanbao(String danbao) {
        this.danbao = danbao;
    }

    public String getDanbaoid() {
        return danbaoid;
    }

    public void setDanbaoid(String danbaoid) {
        this.danbaoid = danbaoid;
    }

    public String getBorrow_status() {
        return borrow_status;
    }

    public void setBorrow_status(String borrow_status) {
        this.borrow_status = borrow_status;
    }

    /**
     * Returns 0 both for a false flag and for a missing key.
     */
    public int getIs_xinshou() {
        return is_xinshou;
    }

    public void setIs_xinshou(int is_xinshou) {
        this.is_xinshou = is_xinshou;
    }

    public String getBorrow_benefit() {
        return borrow_benefit;
    }

    public void setBorrow_benefit(String borrow_benefit) {
        this.borrow_benefit = borrow_benefit;
    }

    /**
     * Builds the string from the twenty shared fields only and labels it Bean_InvestmentDetails,
     * so status, money, borrow_id and the other extra fields are absent from the output; nulls
     * print as null inside quotes.
     */
    @Override
    public String toString() {
        return "Bean_InvestmentDetails{" +
                "progress='" + progress + '\'' +
                ", need='" + need + '\'' +
                ", borrow_name='" + borrow_name + '\'' +
                ", borrow_interest_rate='" + borrow_interest_rate + '\'' +
                ", borrow_money='" + borrow_money + '\'' +
                ", borrow_duration='" + borrow_duration + '\'' +
                ", borrow_max='" + borrow_max + '\'' +
                ", reward='" + reward + '\'' +
                ", borrow_min='" + borrow_min + '\'' +
                ", huankuan_type='" + huankuan_type + '\'' +
                ", addtime='" + addtime + '\'' +
                ", invest_num='" + invest_num + '\'' +
                ", borrow_use='" + borrow_use + '\'' +
                ", user_name='" + user_name + '\'' +
                ", join_condition='" + join_condition + '\'' +
                ", danbao='" + danbao + '\'' +
                ", danbaoid='" + danbaoid + '\'' +
                ", borrow_status='" + borrow_status + '\'' +
                ", is_xinshou=" + is_xinshou +
                ", borrow_benefit='" + borrow_benefit + '\'' +
                '}';
    }

}
