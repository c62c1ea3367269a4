package com.sylalin.zljr_new.bean;

import org.json.JSONObject;

/**
 * 首页轮播图。A key absent from the JSON leaves its field null.
 */
public class BannerItem {
    private String id;
    private String picPath;

    public BannerItem(JSONObject json) {
        if (json.has("id")) id = json.optString("id");
        if (json.has("picPath")) picPath = json.optString("picPath");
    }

    public String getId() {
        return id;
    }

    public String getPicPath() {
        return picPath;
    }
}
