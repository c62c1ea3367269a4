/*
 * One in-box message, copied from a JSON object at construction and read through getters: id,
 * status, msg_name, title, send_time and msg_content, each as text.
 */
package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * 站内消息。A key absent from the JSON leaves its field null.
 */
public class Bean_Messages {
    private String id;
    private String status;
    private String msg_name;
    private String title;
    private String send_time;
    private String msg_content;

    public Bean_Messages(JSONObject json) {
        if (json.has("id")) id = json.optString("id");
        // status stays the server's raw text, so a number 0 becomes "0" and must be compared as a
        // string.
        if (json.has("status")) status = json.optString("status");
        if (json.has("msg_name")) msg_name = json.optString("msg_name");
        if (json.has("title")) title = json.optString("title");
        if (json.has("send_time")) send_time = json.optString("send_time");
        // msg_content is stored exactly as sent; any markup in it is passed on unchanged.
        if (json.has("msg_content")) msg_content = json.optString("msg_content");
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg_name() {
        return msg_name;
    }

    public String getTitle() {
        return title;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getMsg_content() {
        return msg_content;
    }
}
