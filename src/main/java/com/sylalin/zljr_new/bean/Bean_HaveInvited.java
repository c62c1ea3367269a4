/*
 * Holds one invited user's name and join time, copied as text from a JSON object at construction
 * and read through getters; Adapter_HaveInvited shows both.
 */
package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * 已邀请人。A key absent from the JSON leaves its field null.
 */
public class Bean_HaveInvited {
    private String user_name;
    private String add_time;

    public Bean_HaveInvited(JSONObject json) {
        if (json.has("user_name")) user_name = json.optString("user_name");
        if (json.has("add_time")) add_time = json.optString("add_time");
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAdd_time() {
        return add_time;
    }
}
