/*
 * Holds one rate-coupon entry as a serializable set of fields that callers fill through setters.
 * No constructor parses input, so every field starts at its Java default (null, 0 or false) until
 * it is set. The long and boolean fields hold timing and selection state that can be updated in
 * place on the same instance. A private helper maps the type code, held as a string, to a Chinese
 * source label, with a catch-all label for any code it does not list.
 */
package com.sylalin.zljr_new.bean;

import java.io.Serializable;

public class Bean_RateCoupon implements Serializable {

    /**
     * Fixed so that serialized instances still match this class after edits. Changing it makes
     * earlier serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2805651868862596086L;
    private String            id;
    /**
     * min_time and max_time are held as text, unlike expire_time, which is a long.
     */
    private String            min_time;
    private String            max_time;
    /**
     * A number, unlike min_time and max_time, and 0 until setExpire_time is called.
     */
    private long              expire_time;
    private String            rate;        //利率
    private String            user_agent;
    private String            invest_money;        //投资金额
    private String            invest_duration;        //投资期限
    private String            status;
    private String            remark;        //备注
    private String            status_new;
    private long              refreshTime;        //刷新时间
    private long              endTime;
    private long              time;
    private long              countdown;        //倒计时
    /**
     * check, stop_time and eye_type all start false, because nothing sets them before their
     * setters are called.
     */
    private boolean           check;
    private boolean           stop_time;
    private boolean           eye_type;
    private String            last_time;                        //剩余到期时间
    /**
     * The explicit 0 is the same value the long would get by default.
     */
    private long              last_time_second = 0;
    private int               type_status;
    private String            type;
    private boolean           select           = false;


    public boolean isEye_type() {
        return eye_type;
    }

    public void setEye_type(boolean eye_type) {
        this.eye_type = eye_type;
    }

    public boolean isStop_time() {
        return stop_time;
    }

    public void setStop_time(boolean stop_time) {
        this.stop_time = stop_time;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getStatus_new() {
        return status_new;
    }

    public void setStatus_new(String status_new) {
        this.status_new = status_new;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMin_time() {
        return min_time;
    }

    public void setMin_time(String min_time) {
        this.min_time = min_time;
    }

    public String getMax_time() {
        return max_time;
    }

    public void setMax_time(String max_time) {
        this.max_time = max_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public String getInvest_money() {
        return invest_money;
    }

    public void setInvest_money(String invest_money) {
        this.invest_money = invest_money;
    }

    public String getInvest_duration() {
        return invest_duration;
    }

    public void setInvest_duration(String invest_duration) {
        this.invest_duration = invest_duration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public long getLast_time_second() {
        return last_time_second;
    }

    public void setLast_time_second(long last_time_second) {
        this.last_time_second = last_time_second;
    }

    /**
     * Returns the raw code, not the label that status() derives from it.
     */
    public String getType() { return type; }

    // 按类型返回来源名称
    private String status(){
        String st;
        // A switch on a String calls hashCode on type, so status() throws NullPointerException if
        // setType was never called or was given null.
        switch (type) {
            // Matching is exact string equality: "1" hits this case, but " 1" or "01" falls to the
            // default.
            case "1":
               st = "注册奖励";
                break;
            case "2":
                st="手机认证";
                break;
            case "3":
                st="实名认证";
                break;
            case "4":
               st= "邀请奖励";
                break;
            case "5":
                st= "一马当先";
                break;
            case "6":
               st = "一锤定音";
                break;
            case "7":
                st="一鸣惊人";
                break;
            case "8":
              st="生日奖励";
                break;
            // 98 is the only listed code outside the run 1 to 8.
            case "98":
               st="积分兑换";
                break;
            // Any other code, such as "0", "9" or "12", gets this catch-all label; for example,
            // type "12" returns 网站奖励.
            default:
                st="网站奖励";
                break;
        }
        return st;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getType_status() {
        return type_status;
    }

    public void setType_status(int type_status) {
        this.type_status = type_status;
    }

    /**
     * Dumps every field: the string fields up to status_new are quoted, while last_time and type
     * are printed without quotes.
     */
    @Override
    public String toString() {
        return "Bean_RateCoupon{" +
                "id='" + id + '\'' +
                ", min_time='" + min_time + '\'' +
                ", max_time='" + max_time + '\'' +
                ", expire_time=" + expire_time +
                ", rate='" + rate + '\'' +
                ", user_agent='" + user_agent + '\'' +
                ", invest_money='" + invest_money + '\'' +
                ", invest_duration='" + invest_duration + '\'' +
                ", status='" + status + '\'' +
                ", remark='" + remark + '\'' +
                ", status_new='" + status_new + '\'' +
                ", refreshTime=" + refreshTime +
                ", endTime=" + endTime +
                ", time=" + time +
                ", countdown=" + countdown +
                ", check=" + check +
                ", stop_time=" + stop_time +
                ", eye_type=" + eye_type +
                ", last_time=" + last_time +
                ", last_time_second=" + last_time_second +
                ", type_status=" + type_status +
                ", type=" + type +
                ", select=" + select +
                '}';
    }

}
