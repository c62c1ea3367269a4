/*
 * Holds the detail fields of one item copied from a JSONObject, keeping all but one value as the
 * raw text the JSON gives so that callers parse or format it themselves. The JSON constructor
 * calls initInfo, which copies each known key through its setter, and then repeats the same
 * key-by-key copy. Each present key is therefore written twice with an equal value. Keys that are
 * absent leave the field at its Java default: null for Strings, 0 for is_xinshou. After
 * construction the object is a plain mutable holder whose setters overwrite single fields and
 * whose toString prints all twenty of them.
 */
package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * 功能描述：投资详情的Bean
 */
public class Bean_InvestmentDetails {
    /**
     * Stored as text because optString returns the string form of whatever JSON value is there, so
     * a JSON number 45.5 arrives as "45.5" and must be parsed before any arithmetic.
     */
    private String progress;//比率(进度)
    private String need;//剩余时间
    private String borrow_name;//项目名称
    private String borrow_interest_rate;//利率
    private String borrow_money;//融资金额
    private String borrow_duration;//融资期限
    /**
     * Text of the "borrow_max" key; nothing here checks it against borrow_min or parses it as a
     * number.
     */
    private String borrow_max;
    /**
     * Text of the "reward" key, left null when the response has no such key.
     */
    private String reward;
    private String borrow_min;//最小还款额
    private String huankuan_type;//还款方式
    private String addtime;//最晚还款日期
    private String invest_num;//投资人数
    private String borrow_use;//所属项目信息
    /**
     * Text of the "user_name" key, left null when the key is absent.
     */
    private String user_name;
    private String join_condition;//风险承受能力
    private String danbao;//担保
    private String danbaoid;//担保者ID
    private String borrow_status;//债权转让
    /**
     * The only int field, read with optInt, so the JSON number 1 and the string "1" both give 1
     * and a non-numeric value gives 0; since an absent key also leaves 0, a zero can't tell a
     * missing flag from a false one.
     */
    private int is_xinshou  ;//判断是否是新手标
    private String borrow_benefit  ;//奖励利率

    /**
     * Leaves every String field null and is_xinshou 0, so an instance built this way has content
     * only through its setters.
     */
    public Bean_InvestmentDetails() {
    }
    /**
     * json must not be null, as has() is called on it at once and would throw a
     * NullPointerException. initInfo runs first and the checks below cover the same twenty keys
     * again, so the end state equals that of a single pass; a change to one key's handling must be
     * made in both places or the second write wins.
     */
    public Bean_InvestmentDetails(JSONObject json) {
        this.initInfo(json);
        // The has() guard keeps an absent key from overwriting the field with optString's
        // empty-string fallback, so a missing "progress" stays null while a present one is copied.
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
        // optInt converts as it reads, e.g. {"is_xinshou":"1"} gives 1 and {"is_xinshou":2.7}
        // gives 2 because the fraction is truncated.
        if (json.has("is_xinshou")) {
            this.setIs_xinshou(json.optInt("is_xinshou"));
        }

        // Read after is_xinshou; order has no effect because each key writes only its own field.
        if (json.has("borrow_benefit")) {
            this.setBorrow_benefit(json.optString("borrow_benefit"));
        }
    }
    /**
     * Private and reached only from the JSON constructor; it performs the same guarded copies as
     * the constructor body, key for key, setting no field that the body doesn't also set.
     */
    private void initInfo(JSONObject json) {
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
        // Same int conversion as in the constructor: non-numeric text such as "yes" yields 0.
        if (json.has("is_xinshou")) {
            this.setIs_xinshou(json.optInt("is_xinshou"));
        }

        // The last key copied; once this returns, every field whose key was present holds that
        // key's value.
        if (json.has("borrow_benefit")) {
            this.setBorrow_benefit(json.optString("borrow_benefit"));
        }
    }

    /**
     * Returns the raw progress text or null if the key was missing, so callers must handle null
     * before parsing it.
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

    /**
     * The amount comes back as text, e.g. "100000.00"; any sum or comparison needs an explicit
     * parse first.
     */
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
     * Returns 0 both for a false flag and for a response that lacked the key.
     */
    public int getIs_xinshou() {
        return is_xinshou;
    }

    /**
     * Overwrites the value parsed from JSON; no range is enforced, so any int is kept.
     */
    public void setIs_xinshou(int is_xinshou) {
        this.is_xinshou = is_xinshou;
    }

    public String getBorrow_benefit() {
        return borrow_benefit;
    }

    /**
     * Replaces the benefit text as given, null included, with no parsing or validation.
     */
    public void setBorrow_benefit(String borrow_benefit) {
        this.borrow_benefit = borrow_benefit;
    }

    /**
     * Concatenates all twenty fields in declaration order; a null String prints as the word null
     * inside its quotes (borrow_max='null') and is_xinshou prints unquoted, e.g. is_xinshou=1.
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
