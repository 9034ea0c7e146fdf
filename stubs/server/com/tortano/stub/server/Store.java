package com.tortano.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in for the campus servers, part of CampusServer: 替身服务器的数据与状态：campus.json 的内容，以及内存里的登录票据、搜索历史、应用排序、反馈、上报记录和自动签名状态。
 * 每个接口按路径在 {@link #answer} 里作答，返回信封里的 d。
 */
final class Store {

    /** 新闻、通知按模板生成的条数，够翻三页（每页 10 条）。 */
    private static final int GENERATED = 23;
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private final JsonObject data;
    private final String base;
    private final Map<String, JsonObject> modules = new LinkedHashMap<>();
    private final List<JsonObject> news = new ArrayList<>();
    private final List<JsonObject> notices;
    private final Map<String, String> tickets = new HashMap<>();
    private final Map<String, LinkedList<String>> history = new HashMap<>();
    private final Map<String, List<String>> order = new HashMap<>();
    private final Map<String, JsonObject> autoSign = new HashMap<>();
    private final JsonObject records = new JsonObject();
    private final List<JsonObject> feedback;
    private final String updateMd5;
    private int versionCode;
    private boolean forced;

    Store(String json, String base, String updateMd5) {
        this.base = base;
        this.updateMd5 = updateMd5;
        data = JsonParser.parseString(json.replace("{base}", base)).getAsJsonObject();
        for (JsonElement m : data.getAsJsonArray("modules")) {
            modules.put(s(m, "id"), m.getAsJsonObject());
        }
        for (JsonElement tag : data.getAsJsonArray("newsTags")) {
            news.addAll(generate(filter(data.getAsJsonArray("news"), "cid", s(tag, "id"), "", ""), "news-" + s(tag, "id"), s(tag, "name"), s(tag, "id")));
        }
        news.sort((a, b) -> s(b, "publish_time").compareTo(s(a, "publish_time")));
        notices = generate(list("notices"), "notice", "通知公告", "");
        versionCode = Integer.getInteger("campus.versionCode", data.getAsJsonObject("version").get("version_code").getAsInt());
        feedback = list("feedback");
        for (String key : new String[]{"installs", "errors", "logs"}) {
            records.add(key, new JsonArray());
        }
    }

    synchronized void setVersionCode(int code, boolean forced) {
        versionCode = code;
        this.forced = forced;
    }

    /** 让该账号（为空则所有账号）的登录票据失效，返回失效的张数。 */
    synchronized int expire(String account) {
        int before = tickets.size();
        tickets.values().removeIf(a -> account.isEmpty() || a.equals(account));
        return before - tickets.size();
    }

    synchronized JsonObject records() {
        JsonObject out = records.deepCopy();
        JsonArray all = new JsonArray();
        feedback.forEach(all::add);
        out.add("feedback", all);
        return out;
    }

    synchronized void record(String key, JsonObject item) {
        item.addProperty("time", LocalDateTime.now().withNano(0).toString());
        records.getAsJsonArray(key).add(item);
    }

    synchronized JsonElement answer(String path, JsonObject b, String ticket) throws Fail {
        switch (path) {
            case "/csuapp/wap/app-login/index":
                return login(s(b, "xgh"), s(b, "token"));
            case "/csuapp/wap/app-login/check":
                me(s(b, "ticket"));
                return new JsonObject();
            case "/csuapp/wap/app-login/logout":
                me(s(b, "login_ticket"));
                tickets.remove(s(b, "login_ticket"));
                return new JsonObject();
            case "/csuapp/wap/default/setting":
                return data.get("settings");
            case "/wap/install-stat/insert":
                record("installs", b);
                return new JsonObject();
            case "/wap/install-stat/version":
                return version();
            case "/csuapp/wap/feed-back/save":
                return saveFeedback(b);
            case "/csuapp/wap/feed-back/lists": {
                String account = s(b, "xgh").isEmpty() ? "0" : s(b, "xgh");
                return page(filter(feedback, "xgh", account, "type", s(b, "type")), b, "");
            }
            case "/csuapp/wap/default/oa-search":
                return page(results(list("oa"), "name", s(b, "keyword"), "OA"), b, "");
            case "/csuapp/wap/default/bsdt-search":
                return page(results(list("center"), "name", s(b, "keyword"), "办事大厅"), b, "");
            case "/csuapp/wap/apps/search":
                return page(results(modules.values(), "name", s(b, "keyword"), "应用"), b, "");
            case "/csuapp/wap/news/search": {
                List<JsonObject> all = results(news, "title", s(b, "keyword"), "新闻");
                all.addAll(results(notices, "title", s(b, "keyword"), "通知"));
                return page(all, b, "");
            }
            case "/csuapp/wap/search/history":
                return historyOf(me(ticket));
            case "/csuapp/wap/search/add":
                return addHistory(me(ticket), s(b, "words"));
            case "/csuapp/wap/search/del":
                return deleteHistory(me(ticket), s(b, "words"));
            case "/csubook/wap/default/app-lists":
                return addressGroups(me(ticket));
            case "/csubook/wap/default/users":
                me(ticket);
                return addressUsers(s(b, "id"), s(b, "keyword"));
            case "/csuapp/wap/mine/index":
                return mine(me(ticket));
            case "/csuapp/wap/apps/my-apps":
                return homeApps(who(ticket));
            case "/csuapp/wap/apps/apps":
                return allModules(who(ticket));
            case "/csuapp/wap/apps/upd-module":
                order.put(s(me(ticket), "xgh"), parseOrder(s(b, "moduleid")));
                return new JsonObject();
            case "/csuapp/wap/weather/index":
                return weather(s(b, "city"));
            case "/csuapp/wap/images/index":
                return page(list("banners"), b, "");
            case "/csuapp/wap/news/xxyw-list":
                return page(match(news, s(b, "keyword"), "title"), b, base + "/h5/news");
            case "/csuapp/wap/news/xntz-list":
                return page(match(notices, s(b, "keyword"), "title"), b, base + "/h5/notice");
            case "/csuapp/wap/default/plus-app":
                return obj("plus_app", data.get("plusApp"));
            case "/csuapp/wap/default/fixed-app": {
                JsonObject out = obj("fixed_app", data.get("fixedApp"));
                out.add("list", who(ticket) == null ? new JsonArray() : data.get("todos"));
                return out;
            }
            case "/csuapp/wap/default/fixed-content":
                return data.get("fixedContent");
            case "/csuapp/wap/msg/index":
                return messages(me(ticket));
            case "/csuapp/wap/default/hdfx-tabs":
                return obj("tabs", data.getAsJsonObject("discover").get("tabs"));
            case "/csuapp/wap/default/hdfx":
                return discover(s(b, "tab_id"));
            case "/csunews/wap/default/tabs":
                return page(list("newsTags"), obj("pageSize", "100"), base + "/h5/news");
            case "/csunews/wap/default/news-list":
                return page(filter(news, "cid", s(b, "cid"), "", ""), b, "");
            case "/csuapp/wap/password-platform/get-code": {
                me(ticket);
                String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
                return obj("authCode", code, "code", code);
            }
            case "/csuapp/wap/password-platform/user-info":
                return bjcaUser(me(ticket));
            case "/csuapp/wap/password-platform/elec-id":
                return obj("url", base + "/h5/elec-id?xgh=" + s(me(ticket), "xgh"));
            case "/csuapp/wap/password-platform/start-auto-sign":
                me(ticket);
                return startAutoSign(s(b, "userid"), s(b, "time_region"));
            case "/csuapp/wap/password-platform/end-auto-sign":
                me(ticket);
                autoSign.put(s(b, "userid"), signStatus(s(b, "userid"), "CLOSED", ""));
                return new JsonObject();
            case "/csuapp/wap/password-platform/auto-sign-status":
                me(ticket);
                return autoSign.getOrDefault(s(b, "userid"), signStatus(s(b, "userid"), "CLOSED", "")).deepCopy();
            default:
                throw new Fail(1, "接口不存在：" + path);
        }
    }

    private JsonObject login(String account, String password) throws Fail {
        JsonObject u = user(account);
        if (u == null || !s(u, "password").equals(password)) {
            throw new Fail(1, "账号或密码错误");
        }
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, account);
        return obj("login_ticket", ticket, "name", s(u, "name"), "avatar", s(u, "avatar"), "xgh", account,
                "role_type", s(u, "role_type"), "role", s(u, "role"));
    }

    /** 需要登录的接口：没有票据按访客作答，票据不认识就以 10013 作答。 */
    private JsonObject me(String ticket) throws Fail {
        JsonObject u = ticket.isEmpty() ? user("guest") : who(ticket);
        if (u == null) {
            throw new Fail(10013, "登录票据已失效");
        }
        return u;
    }

    private JsonObject who(String ticket) {
        String account = tickets.get(ticket);
        return account == null ? null : user(account);
    }

    private JsonObject user(String account) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (s(u, "xgh").equals(account)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject version() {
        JsonObject android = data.getAsJsonObject("version").deepCopy();
        android.addProperty("version_code", versionCode);
        android.addProperty("is_forced", forced);
        android.addProperty("md5", updateMd5);
        android.addProperty("download", base + "/files/app-update.apk");
        return obj("android", android);
    }

    private JsonObject saveFeedback(JsonObject b) throws Fail {
        if (s(b, "content").isEmpty()) {
            throw new Fail(1, "反馈内容不能为空");
        }
        JsonObject item = obj("id", String.valueOf(feedback.size() + 1), "xgh", s(b, "create_uid"), "type", s(b, "type"),
                "content", s(b, "content"), "create_time", String.valueOf(System.currentTimeMillis() / 1000),
                "status", "0", "reply_time", "", "reply_content", "");
        item.add("picture", b.has("picture") ? b.get("picture") : new JsonArray());
        feedback.add(0, item);
        return new JsonObject();
    }

    private JsonObject historyOf(JsonObject u) {
        JsonArray list = new JsonArray();
        history.getOrDefault(s(u, "xgh"), new LinkedList<>()).forEach(list::add);
        return obj("history", list);
    }

    private JsonObject addHistory(JsonObject u, String words) throws Fail {
        if (words.isEmpty()) {
            throw new Fail(1, "搜索关键字不能为空");
        }
        LinkedList<String> list = history.computeIfAbsent(s(u, "xgh"), k -> new LinkedList<>());
        list.remove(words);
        list.addFirst(words);
        while (list.size() > 10) {
            list.removeLast();
        }
        return new JsonObject();
    }

    private JsonObject deleteHistory(JsonObject u, String words) {
        LinkedList<String> list = history.computeIfAbsent(s(u, "xgh"), k -> new LinkedList<>());
        if (words.isEmpty()) {
            list.clear();
        } else {
            list.remove(words);
        }
        return new JsonObject();
    }

    /** 分组，以及本人在通讯录里时的名片（访客不在通讯录里，没有名片）。 */
    private JsonObject addressGroups(JsonObject u) {
        JsonObject out = new JsonObject();
        for (JsonElement e : data.getAsJsonObject("addressBook").getAsJsonArray("users")) {
            if (s(e, "xgh").equals(s(u, "xgh"))) {
                out.add("my_card", obj("realname", s(e, "realname"), "avatar", s(e, "avatar"), "url", s(e, "url")));
            }
        }
        out.add("list", data.getAsJsonObject("addressBook").get("groups"));
        return out;
    }

    /** 按分组和关键字筛选通讯录，再按首字母分节。 */
    private JsonObject addressUsers(String group, String keyword) {
        Map<String, JsonArray> sections = new TreeMap<>();
        for (JsonElement e : data.getAsJsonObject("addressBook").getAsJsonArray("users")) {
            boolean inGroup = group.isEmpty() || s(e, "group").equals(group);
            boolean hit = keyword.isEmpty() || s(e, "realname").contains(keyword) || s(e, "depart").contains(keyword)
                    || s(e, "xgh").contains(keyword);
            if (inGroup && hit) {
                sections.computeIfAbsent(s(e, "initials"), k -> new JsonArray()).add(e);
            }
        }
        JsonObject list = new JsonObject();
        sections.forEach(list::add);
        return obj("list", list);
    }

    private JsonObject mine(JsonObject u) {
        JsonObject user = obj("uId", s(u, "xgh"), "realname", s(u, "name"), "sex", s(u, "sex"), "user_number", s(u, "xgh"),
                "identity", s(u, "role"), "department", s(u, "depart"), "type", s(u, "role_type"), "avatar", s(u, "avatar"));
        JsonObject out = obj("role", s(u, "role_type"), "user", user);
        JsonObject mine = data.getAsJsonObject("mine");
        out.add("applist", mine.get("applist"));
        out.add("feedback_url", mine.get("feedback_url"));
        return out;
    }

    private List<String> myModules(JsonObject u) {
        List<String> saved = u == null ? null : order.get(s(u, "xgh"));
        if (saved != null) {
            return saved;
        }
        List<String> ids = new ArrayList<>();
        data.getAsJsonArray("myApps").forEach(e -> ids.add(e.getAsString()));
        return ids;
    }

    private JsonObject homeApps(JsonObject u) {
        JsonArray list = new JsonArray();
        for (String id : myModules(u)) {
            JsonObject m = modules.get(id);
            list.add(obj("id", id, "name", s(m, "name"), "url", s(m, "redirect"), "icon", s(m, "icon")));
        }
        JsonObject out = obj("list", list);
        out.addProperty("more_url", "");
        return out;
    }

    private JsonObject allModules(JsonObject u) {
        JsonObject apps = new JsonObject();
        for (JsonElement cate : data.getAsJsonArray("cates")) {
            JsonArray list = new JsonArray();
            filter(modules.values(), "cate", s(cate, "id"), "", "").forEach(list::add);
            apps.add(s(cate, "id"), list);
        }
        JsonObject out = obj("cates", data.get("cates"));
        out.add("apps", apps);
        JsonArray mine = new JsonArray();
        myModules(u).forEach(mine::add);
        out.add("modules", moduleList(mine));
        return out;
    }

    /** "7-0,3-1"：应用 id 与位置，按位置排出已选应用。 */
    private List<String> parseOrder(String text) throws Fail {
        TreeMap<Integer, String> sorted = new TreeMap<>();
        for (String pair : text.split(",")) {
            int dash = pair.lastIndexOf('-');
            if (pair.isEmpty()) {
                continue;
            }
            if (dash < 0 || !modules.containsKey(pair.substring(0, dash))) {
                throw new Fail(1, "应用排序有误：" + pair);
            }
            sorted.put(Integer.parseInt(pair.substring(dash + 1).trim()), pair.substring(0, dash));
        }
        return new ArrayList<>(sorted.values());
    }

    private JsonObject weather(String city) {
        JsonObject all = data.getAsJsonObject("weather");
        JsonObject w = (all.has(city) ? all.getAsJsonObject(city) : all.getAsJsonObject("default")).deepCopy();
        w.addProperty("week", WEEK[LocalDate.now().getDayOfWeek().getValue() - 1]);
        return w;
    }

    private JsonObject messages(JsonObject u) {
        JsonObject msg = data.getAsJsonObject("messages");
        int total = filter(toList(msg.getAsJsonArray("items")), "xgh", s(u, "xgh"), "", "").size();
        return obj("more_url", s(msg, "more_url"), "total", String.valueOf(total));
    }

    private JsonObject discover(String tabId) {
        JsonObject discover = data.getAsJsonObject("discover");
        String name = "";
        for (JsonElement tab : discover.getAsJsonArray("tabs")) {
            if (s(tab, "tab_id").equals(tabId)) {
                name = s(tab, "tab_name");
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : filter(toList(discover.getAsJsonArray("items")), "tab_id", tabId, "", "")) {
            JsonObject copy = item.deepCopy();
            copy.addProperty("mType", name);
            list.add(copy);
        }
        JsonObject out = obj("list", list);
        out.addProperty("more_url", base + "/h5/discover?tab=" + tabId);
        return out;
    }

    private JsonObject bjcaUser(JsonObject u) {
        String account = s(u, "xgh");
        return obj("id", account, "username", s(u, "name"), "department", s(u, "depart"), "idType", "SF",
                "mobilePhone", s(u, "mobile"), "email", s(u, "email"), "jobNumber", account, "status", "1",
                "signpicId", "", "msspId", "mssp-" + account, "userId", "ca-" + account, "is_reg", s(u, "is_reg"));
    }

    private JsonObject startAutoSign(String userId, String seconds) throws Fail {
        long secs;
        try {
            secs = Long.parseLong(seconds);
        } catch (NumberFormatException e) {
            throw new Fail(1, "自动签名时长有误");
        }
        String end = LocalDateTime.now().plusSeconds(secs).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonObject status = signStatus(userId, "STARTED", end);
        autoSign.put(userId, status);
        return status.deepCopy();
    }

    private static JsonObject signStatus(String userId, String status, String end) {
        return obj("userId", userId, "autoSignStatus", status, "endTime", end,
                "signDataId", UUID.randomUUID().toString(), "qrCode", "");
    }

    private JsonArray moduleList(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            if (modules.containsKey(id.getAsString())) {
                out.add(modules.get(id.getAsString()));
            }
        }
        return out;
    }

    /** 以模板循环生成列表，日期由今天起逐条前推。 */
    private List<JsonObject> generate(List<JsonObject> templates, String prefix, String tag, String cid) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < GENERATED && !templates.isEmpty(); i++) {
            JsonObject item = templates.get(i % templates.size()).deepCopy();
            String id = prefix + "-" + (i + 1);
            if (i >= templates.size()) {
                item.addProperty("title", s(item, "title") + "（" + (i / templates.size() + 1) + "）");
            }
            item.addProperty("id", id);
            item.addProperty("tag", tag);
            item.addProperty("cid", cid);
            item.addProperty("publish_time", LocalDate.now().minusDays(i).toString());
            item.addProperty("url", base + "/h5/" + id);
            item.addProperty("app_url", base + "/h5/app/" + id);
            out.add(item);
        }
        return out;
    }

    /** 关键字出现在 field 里的条目，转成 SearchResultBean。 */
    private static List<JsonObject> results(Iterable<JsonObject> items, String field, String keyword, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            if (s(item, field).contains(keyword)) {
                String url = item.has("redirect") ? s(item, "redirect") : s(item, "url");
                out.add(obj("id", s(item, "id"), "name", s(item, field), "icon", s(item, "icon"), "url", url,
                        "keyword", keyword, "type", type));
            }
        }
        return out;
    }

    private List<JsonObject> list(String key) {
        return toList(data.getAsJsonArray(key));
    }

    private static List<JsonObject> toList(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        array.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static List<JsonObject> match(List<JsonObject> items, String keyword, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            if (keyword.isEmpty() || s(item, field).contains(keyword)) {
                out.add(item);
            }
        }
        return out;
    }

    /** 按一到两个字段的取值筛选；要求的值为空即不筛。 */
    private static List<JsonObject> filter(Iterable<? extends JsonElement> items, String f1, String v1, String f2, String v2) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement item : items) {
            if ((v1.isEmpty() || s(item, f1).equals(v1)) && (v2.isEmpty() || s(item, f2).equals(v2))) {
                out.add(item.getAsJsonObject());
            }
        }
        return out;
    }

    /** PageBean：{"list":[...],"more_url":...}，按 page 与 pageSize（默认 1 与 10）取一页。 */
    private static JsonObject page(List<JsonObject> all, JsonObject b, String moreUrl) {
        int size = Math.max(1, number(s(b, "pageSize"), 10));
        int from = Math.min(all.size(), (Math.max(1, number(s(b, "page"), 1)) - 1) * size);
        JsonArray list = new JsonArray();
        all.subList(from, Math.min(all.size(), from + size)).forEach(list::add);
        JsonObject out = obj("list", list);
        out.addProperty("more_url", moreUrl);
        return out;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String s(JsonElement e, String key) {
        if (e == null || !e.isJsonObject()) {
            return "";
        }
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** 成对的键与值；值为字符串或 JsonElement。 */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) kv[i + 1]);
            } else {
                o.addProperty((String) kv[i], (String) kv[i + 1]);
            }
        }
        return o;
    }

    /** 业务错误：信封的 e 与 m。 */
    static final class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
