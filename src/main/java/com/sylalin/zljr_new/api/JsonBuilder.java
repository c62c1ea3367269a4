/*
 * Assembles a request body. The constructor seeds it from the shared preferences, then callers add
 * fields with put. toJsonString finally gives plain or enveloped JSON, depending on setRAS.
 */
package com.sylalin.zljr_new.api;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.sylalin.zljr_new.base.Application;
import com.sylalin.zljr_new.util.DES3;
import com.sylalin.zljr_new.util.Default;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.MD5;

/**
 * Request body: the signed-in user's uid and token, a timestamp and the caller's fields; with
 * setRAS(true) sent as the envelope {"content": DES3(json), "sign": MD5(content + CERT)}.
 */
public class JsonBuilder {
    private final JSONObject json = new JSONObject();
    private boolean ras;

    public JsonBuilder(Context context) {
        SPUtils sp = SPUtils.getInstance(Application.SP_NAME);
        if (sp.contains("uid")) {
            put("uid", sp.getInt("uid"));
        }
        // The token is the MD5 of the stored password; with no stored uid or password, that key is
        // simply left out.
        if (sp.contains("password")) {
            put("token", MD5.md5(sp.getString("password")));
        }
        // Seconds since the epoch, as text: 12345678 ms gives "12345".
        put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    }

    public void put(String key, Object value) {
        try {
            // A later put with the same key replaces the earlier value, so callers can override
            // uid, token or timestamp.
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setRAS(boolean ras) {
        this.ras = ras;
    }

    public String toJsonString() {
        String plain = json.toString();
        if (!ras) {
            return plain;
        }
        try {
            String content = DES3.encode(plain);
            JSONObject envelope = new JSONObject();
            envelope.put("content", content);
            envelope.put("sign", MD5.md5(content + Default.CERT));
            return envelope.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // Always the plain JSON, whatever setRAS says; send toJsonString when the envelope is
        // wanted.
        return json.toString();
    }
}
