// Part of the stand-in for the platform's server: one request (query, form, JSON or signed envelope), its user, and reply helpers.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sylalin.zljr_new.util.DES3;
import com.sylalin.zljr_new.util.Default;

import org.xutils.common.util.MD5;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Req {
    /** A refusal: answered as {"status": status, "message": message}. */
    public static class Fail extends Exception {
        public final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }

        public Fail(String message) {
            this(0, message);
        }
    }

    public static final String COOKIE = "SESSIONID";
    public final HttpExchange ex;
    public final Store store;
    public final Map<String, String> params = new LinkedHashMap<>();
    public String session;

    Req(HttpExchange ex, Store store) throws IOException, Fail {
        this.ex = ex;
        this.store = store;
        if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery());
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JSONObject json = JSON.parseObject(body);
            if (json.containsKey("content") && json.containsKey("sign")) {
                String content = json.getString("content");
                if (!MD5.md5(content + Default.CERT).equalsIgnoreCase(json.getString("sign"))) throw new Fail("签名错误");
                try {
                    json = JSON.parseObject(DES3.decode(content));
                } catch (Exception e) {
                    throw new Fail("请求内容无法解密");
                }
            }
            json.forEach((k, v) -> { if (v != null) params.put(k, String.valueOf(v)); });
        } else if (!body.isEmpty()) form(body);
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null)
            for (String line : cookies)
                for (String c : line.split(";"))
                    if (c.trim().startsWith(COOKIE + "=")) session = c.trim().substring(COOKIE.length() + 1);
    }

    private void form(String s) throws IOException {
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** The parameter, trimmed, or "" when absent. */
    public String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    public String need(String key, String message) throws Fail {
        if (get(key).isEmpty()) throw new Fail(message);
        return get(key);
    }

    public int num(String key, int dflt) {
        try {
            return (int) Double.parseDouble(get(key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The user of the session cookie, else of uid + token (MD5 of the password), else null. */
    public Store.User userOrNull() {
        Integer id = session == null ? null : store.sessions.get(session);
        if (id != null) return Store.get(store.users, id);
        Store.User u = Store.get(store.users, num("uid", 0));
        return u != null && get("token").equalsIgnoreCase(MD5.md5(u.password)) ? u : null;
    }

    public Store.User user() throws Fail {
        Store.User u = userOrNull();
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    public void setCookie(String name, String value) {
        ex.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
    }

    /** The server's address as the client reached it, e.g. http://127.0.0.1:8765. */
    public String base() {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
    }

    public static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    public static JSONObject ok(String message) {
        return json("status", 1, "message", message);
    }

    /** One page of rows by the request's page (from 1; 0 is taken as 1) and limit: status, totalPage, nowPage, list. */
    public <T> JSONObject paged(List<T> rows, Function<T, JSONObject> row) {
        int limit = Math.max(1, num("limit", 10)), page = Math.max(1, num("page", 1));
        JSONObject o = json("status", 1, "totalPage", (rows.size() + limit - 1) / limit, "nowPage", page);
        com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) list.add(row.apply(rows.get(i)));
        o.put("list", list);
        return o;
    }

    /** {"content": DES3(json)}, for callers that decode "content". */
    public static JSONObject seal(JSONObject o) {
        try {
            return json("content", DES3.encode(o.toJSONString()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** An HTML page; head is extra markup for its head. */
    public static String html(String title, String text, String head) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title>" + head + "</head><body><h3>" + esc(title) + "</h3><p>" + esc(text) + "</p></body></html>";
    }
}
