/*
 * Builds one repayment-plan entry from a JSON object. The constructor copies each key that is
 * present through its setter and leaves missing fields null. Every value is kept as a string.
 * deadline alone is first passed through Date_U.timesOne, so getDeadline returns that converted
 * text rather than the raw JSON value.
 */
package com.sylalin.zljr_new.bean;

import com.sylalin.zljr_new.util.Date_U;

import org.json.JSONObject;

public class Bean_RepaymentPlan {
    private String borrow_id;                   //借款ID
    private String sort_order;                  //该笔还款计划在所有期数中的排序
    private String capital;                     //每期所还本金
    private String interest;                    //每期所还利息
    private String status;                     //还款状态
    private String paid;                        //实际还款金额
    private String deadline;                    //还款时间
    /**
     * Kept as text like capital, interest and paid, so it must be parsed before it is compared or
     * summed.
     */
    private String needpay;                     //应还金额
    /**
     * jsonObject must be non-null. Checking has first keeps absent keys as null instead of the
     * empty string that optString would return for them.
     */
    public Bean_RepaymentPlan(JSONObject jsonObject){
        if (jsonObject.has("borrow_id")){
            setBorrow_id(jsonObject.optString("borrow_id"));
        }
        if (jsonObject.has("sort_order")){
            setSort_order(jsonObject.optString("sort_order"));
        }
        if (jsonObject.has("capital")){
            setCapital(jsonObject.optString("capital"));
        }
        if (jsonObject.has("interest")){
            setInterest(jsonObject.optString("interest"));
        }
        if (jsonObject.has("status")){
            setStatus(jsonObject.optString("status"));
        }
        if (jsonObject.has("paid")){
            setPaid(jsonObject.optString("paid"));
        }
        // deadline is the only field transformed before storage, and a present but empty value is
        // still handed to Date_U.timesOne.
        if (jsonObject.has("deadline")){
            setDeadline(Date_U.timesOne(jsonObject.optString("deadline")));
        }
        if (jsonObject.has("needpay")){
            setNeedpay(jsonObject.optString("needpay"));
        }
    }

    public String getBorrow_id() {
        return borrow_id;
    }

    public void setBorrow_id(String borrow_id) {
        this.borrow_id = borrow_id;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getNeedpay() {
        return needpay;
    }

    public void setNeedpay(String needpay) {
        this.needpay = needpay;
    }

    /**
     * Lists all eight fields quoted, so an absent key shows as null.
     */
    @Override
    public String toString() {
        return "Bean_RepaymentPlan{" +
                "borrow_id='" + borrow_id + '\'' +
                ", sort_order='" + sort_order + '\'' +
                ", capital='" + capital + '\'' +
                ", interest='" + interest + '\'' +
                ", status='" + status + '\'' +
                ", paid='" + paid + '\'' +
                ", deadline='" + deadline + '\'' +
                ", needpay='" + needpay + '\'' +
                '}';
    }
}
