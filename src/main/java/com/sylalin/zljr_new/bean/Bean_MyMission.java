/*
 * Holds one task row of the member's task list. fastjson builds it with the implicit no-argument
 * constructor and fills it through the public setters, matching each JSON key to the setter of the
 * same underscore name, so renaming a setter or field breaks that mapping silently. Keys with no
 * matching setter are skipped, and their fields keep the Java defaults: null for strings, 0 for
 * ints.
 */
package com.sylalin.zljr_new.bean;

/**
 * 我的任务, filled by fastjson's parseArray through the setters.
 */
public class Bean_MyMission {
    private String name;
    private String type_info;//奖励金额
    private int type;//3 去会员资料完成
    private int status;//0 未完成，1 已完成
    private int is_h5;//1 打开url
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType_info() {
        return type_info;
    }

    public void setType_info(String type_info) {
        this.type_info = type_info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_h5() {
        return is_h5;
    }

    public void setIs_h5(int is_h5) {
        this.is_h5 = is_h5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order. A null string shows as 'null' inside its
        // quotes.
        return "Bean_MyMission{name='" + name + "', type_info='" + type_info + "', type=" + type
                + ", status=" + status + ", is_h5=" + is_h5 + ", url='" + url + "'}";
    }
}
