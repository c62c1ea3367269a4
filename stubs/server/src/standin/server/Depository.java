// Part of the stand-in for the platform's server: the depository's (存管) pages that CunGuanTongWebview form-posts to.
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Depository {
    public interface Operation {
        /** Carries out the order on the store and gives the result message; a Req.Fail refuses it. */
        String run(Req page, Store.User user, Map<String, String> order) throws Req.Fail;
    }

    /**
     * Serves the depository page /depository/NAME, which carries out the operation once per order. Inputs: name and
     * label pairs of what the page asks the user for (the operation reads them from the page); until all are given,
     * the page is a form for them. A refused operation shows the form again under its message; only a completed one
     * hands back inapp://popup.
     */
    public static void operation(StandInServer server, String name, Operation op, String... inputs) {
        server.on("/depository/" + name, r -> {
            Store.Order o = null;
            for (Store.Order x : r.store.orders) if (x.no.equals(r.get("order_no")) && x.op.equals(name)) o = x;
            StringBuilder form = new StringBuilder();
            boolean ask = false;
            for (int i = 0; i + 1 < inputs.length; i += 2) {
                ask |= r.get(inputs[i]).isEmpty();
                form.append("<p>").append(Req.esc(inputs[i + 1])).append(" <input name=\"").append(inputs[i])
                        .append("\" value=\"").append(Req.esc(r.get(inputs[i]))).append("\"></p>");
            }
            if (o == null || o.done) return Req.html("订单不存在或已处理", "", "");
            String message = "请填写以下信息";
            if (!ask) try {
                message = op.run(r, Store.get(r.store.users, o.uid), o.fields);
                o.done = true;
                String to = "inapp://popup?status=1";
                return Req.html(message, "", "<meta http-equiv=\"refresh\" content=\"1;url=" + to + "\">"
                        + "<script>setTimeout(function(){location.href='" + to + "'},1000)</script>");
            } catch (Req.Fail f) {
                message = f.getMessage();
            }
            return Req.html(message, "", "").replace("</body>", "<form method=\"post\"><input type=\"hidden\" name=\"order_no\" value=\""
                    + o.no + "\">" + form + "<button>确定</button></form></body>");
        });
    }

    /**
     * The answer to CunGuanTongWebview's request (send it from a sealed route): status 1, the url of the
     * operation's page and the fields to post there, among them the order number that holds the fields for the page.
     */
    public static JSONObject answer(Req r, Store.User user, String name, Object... fields) {
        Store.Order o = new Store.Order();
        o.uid = user.id;
        o.op = name;
        o.no = UUID.randomUUID().toString().replace("-", "");
        o.fields = new LinkedHashMap<>();
        for (int i = 0; i + 1 < fields.length; i += 2) o.fields.put((String) fields[i], String.valueOf(fields[i + 1]));
        r.store.add(r.store.orders, o);
        JSONObject a = Req.json("status", 1, "url", r.base() + "/depository/" + name, "order_no", o.no);
        a.putAll(o.fields);
        return a;
    }
}
