// Stand-in for the app's backend API server, which can't be had here: answers the app's calls from stubs/server/data.json.
package apiserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Loads products, members and past applications from stubs/server/data.json, then serves one HTTP
 * endpoint on the loopback address. The service query parameter picks the answer and the form body
 * gives its arguments. Answers go out as HTTP 200 with a JSON body whose ret is 200, or 400 with
 * msg when a Fail is thrown, as for an unknown service. Paths other than / get 404. Apply counts,
 * new members and logged calls live only in memory, guarded by the synchronized answer(), and
 * records() returns copies of the logged calls.
 */
public class ApiServer {
    private static final int PAGE = 6;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static ApiServer running;

    private final JsonObject data;
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();
    private final Map<String, String> members = new LinkedHashMap<>();

    /** An error answer: ret 400 with this message. */
    private static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private ApiServer(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(new File("stubs/server/data.json").toPath(), UTF_8)).getAsJsonObject();
        for (JsonElement p : data.getAsJsonArray("products")) products.put(str(p, "id"), p.getAsJsonObject());
        for (JsonElement m : data.getAsJsonArray("members")) members.put(str(m, "phone"), str(m, "id"));
        for (JsonElement a : data.getAsJsonArray("applies")) {
            Map<String, String> r = new LinkedHashMap<>();
            a.getAsJsonObject().entrySet().forEach(e -> r.put(e.getKey(), e.getValue().getAsString()));
            list("Prod.clickApply").add(r);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Later calls return the first server and ignore their port. An IOException from reading
     * data.json or binding the port is rethrown unchecked.
     */
    public static synchronized ApiServer start(int port) {
        if (running == null) {
            try {
                running = new ApiServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public synchronized List<Map<String, String>> records(String service) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : records.getOrDefault(service, List.of())) out.add(new LinkedHashMap<>(r));
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!"/".equals(ex.getRequestURI().getPath())) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            String service = form(ex.getRequestURI().getRawQuery()).getOrDefault("service", "");
            JsonObject answer;
            try {
                answer = answer(service, form(new String(body, UTF_8)));
            } catch (Fail e) {
                answer = new JsonObject();
                answer.addProperty("ret", 400);
                answer.addProperty("msg", e.getMessage());
            }
            byte[] out = GSON.toJson(answer).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject answer(String service, Map<String, String> f) {
        JsonObject r = new JsonObject();
        r.addProperty("ret", 200);
        r.addProperty("msg", "");
        JsonElement d;
        switch (service) {
            case "Prod.getIndex" -> d = index();
            case "Prod.getProdInfo" -> d = info(product(f.get("id")));
            case "Prod.clickApply" -> {
                JsonObject p = product(f.get("id"));
                record(service, f);
                p.addProperty("app_amount", p.get("app_amount").getAsInt() + 1);
                d = p.get("url");
            }
            case "Prod.getProdDetail" -> {
                JsonObject p = product(str(data.getAsJsonArray("recommended").get(0), "id"));
                JsonObject o = new JsonObject();
                o.addProperty("prod_id", str(p, "id"));
                o.addProperty("prod_name", str(p, "name"));
                o.addProperty("prod_logo", str(p, "logo"));
                o.addProperty("prod_url", str(p, "url"));
                d = o;
            }
            case "Prod.homeAd", "User.MsgState" -> {
                record(service, f);
                d = new JsonPrimitive("");
            }
            case "Prod.getBackProduct" -> {
                JsonArray list = new JsonArray();
                for (JsonElement rec : data.getAsJsonArray("recommended")) {
                    JsonObject p = product(str(rec, "id")), o = new JsonObject();
                    o.addProperty("id", Integer.parseInt(str(p, "id")));
                    o.addProperty("title", str(p, "name"));
                    o.addProperty("imgUrl", str(p, "logo"));
                    o.addProperty("linkUrl", str(p, "url"));
                    o.addProperty("linkStatus", rec.getAsJsonObject().get("linkStatus").getAsInt());
                    o.addProperty("apply_num", p.get("app_amount").getAsInt() + "人申请");
                    o.addProperty("pass", "通过率" + p.get("pass").getAsInt() + "%");
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("list", list);
                d = o;
            }
            case "Prod.statDownload" -> {
                record(service, f);
                r.addProperty("result", "SUCCESS");
                return r;
            }
            case "Prod.gethotList" -> {
                int page;
                try {
                    page = Math.max(1, Integer.parseInt(f.getOrDefault("page", "1").trim()));
                } catch (NumberFormatException e) {
                    page = 1;
                }
                List<JsonObject> all = new ArrayList<>(products.values());
                JsonArray list = new JsonArray();
                // With PAGE 6 and 14 products, page 3 lists indices 12 and 13 and total is
                // (14+5)/6 = 3. A page past the end gives an empty list.
                for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) list.add(summary(all.get(i)));
                JsonObject o = new JsonObject();
                o.addProperty("total", (all.size() + PAGE - 1) / PAGE);
                o.add("list", list);
                d = o;
            }
            case "Apply.checkifapply" -> {
                String time = null;
                for (Map<String, String> a : list("Prod.clickApply"))
                    if (a.get("member_id") != null && a.get("member_id").equals(f.get("member_id"))) time = a.get("time");
                if (time == null) return r;
                JsonObject o = new JsonObject();
                o.addProperty("create_time", time);
                d = o;
            }
            case "Apply.getBasicConfig" -> d = data.get("config").deepCopy();
            case "User.login" -> {
                String phone = f.getOrDefault("phone", "").trim();
                if (phone.isEmpty()) throw new Fail("请输入手机号");
                if (!members.containsKey(phone)) {
                    int next = 1;
                    // A new phone gets one more than the highest member id: ids 1, 2 and 5 give 6,
                    // and no members give 1. Ids must parse as integers.
                    for (String id : members.values()) next = Math.max(next, Integer.parseInt(id) + 1);
                    members.put(phone, String.valueOf(next));
                }
                d = new JsonPrimitive(members.get(phone));
            }
            default -> throw new Fail("未知的服务：" + service);
        }
        r.add("data", d);
        return r;
    }

    private JsonObject index() {
        JsonObject d = new JsonObject();
        d.add("prod_class", section(1, data.get("categories")));
        JsonObject p = product(data.get("hot").getAsString()), hot = new JsonObject();
        hot.addProperty("is_start", 1);
        hot.addProperty("id", str(p, "id"));
        hot.addProperty("title", str(p, "name"));
        hot.addProperty("mixMoney", str(p, "min"));
        hot.addProperty("maxMoney", str(p, "max"));
        d.add("hotProduct", hot);
        d.add("banner", section(1, data.get("banners")));
        JsonArray all = new JsonArray();
        products.values().forEach(q -> all.add(summary(q)));
        d.add("classList", section(1, all));
        d.add("creditCard", section(0, new JsonArray()));
        d.add("strategies", section(1, data.get("strategies")));
        d.add("information", section(1, data.get("information")));
        return d;
    }

    private static JsonObject section(int start, JsonElement list) {
        JsonObject o = new JsonObject();
        o.addProperty("is_start", start);
        o.add("list", list.deepCopy());
        return o;
    }

    private static JsonObject summary(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(p, "id"));
        o.addProperty("name", str(p, "name"));
        o.addProperty("logo", str(p, "logo"));
        o.addProperty("money", money(p));
        o.addProperty("rate", str(p, "rate"));
        return o;
    }

    private static JsonObject info(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "name", "logo", "rate"}) o.addProperty(k, str(p, k));
        o.addProperty("app_amount", p.get("app_amount").getAsInt());
        o.addProperty("money_str", money(p));
        JsonArray deadlines = new JsonArray();
        for (JsonElement n : p.getAsJsonArray("deadlines")) {
            JsonObject num = new JsonObject();
            num.addProperty("num", n.getAsInt());
            deadlines.add(num);
        }
        o.add("deadline_select", deadlines);
        o.add("required", p.get("required").deepCopy());
        o.add("application", p.get("application").deepCopy());
        o.addProperty("url", str(p, "url"));
        return o;
    }

    private static String money(JsonObject p) {
        return p.get("min").getAsInt() + "-" + p.get("max").getAsInt() + "元";
    }

    private JsonObject product(String id) {
        JsonObject p = id == null ? null : products.get(id.trim());
        if (p == null) throw new Fail("产品不存在");
        return p;
    }

    private void record(String service, Map<String, String> f) {
        Map<String, String> r = new LinkedHashMap<>(f);
        r.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        list(service).add(r);
    }

    private List<Map<String, String>> list(String service) {
        return records.computeIfAbsent(service, k -> new ArrayList<>());
    }

    private static String str(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
        return m;
    }
}
