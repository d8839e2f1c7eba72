// Stand-in for the app's API server: the endpoints of http/ApiService that the app calls, working on the in-memory Store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;

import static server.Store.*;

final class Api {
    interface Route {
        Object run(Ctx c);
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    static final class Ctx {
        final JsonObject b;
        final JsonObject user;
        final String token;
        final List<ApiServer.Part> parts;
        String message = "success";

        Ctx(JsonObject b, JsonObject user, String token, List<ApiServer.Part> parts) {
            this.b = b;
            this.user = user;
            this.token = token;
            this.parts = parts;
        }

        JsonObject me() {
            if (user == null) throw new Fail(401, "请先登录");
            return user;
        }

        long id() {
            return l(me(), "id");
        }

        Long uid() {
            return user == null ? null : l(user, "id");
        }
    }

    /** Enquiries and stocks work alike; this names what differs. */
    record Lord(String kind, int type, String idKey, String bid, String bidCount, String with, String list,
                String unitName, String label, String fields) {}

    static final Lord ENQ = new Lord("enquiry", 0, "enquiryId", "quotation", "quoteCount", "withQuote", "quotationList",
            "quoteUnitName", "求购", "title,desc,photos,videos,categoryId,unitId,quantity,targetPrice,taxInclude,beginTime,shipTime,"
            + "shipToCity,specs,locLatitude,locLongitude,locProvince,locCity,locDistrict,locAddress");
    static final Lord STK = new Lord("stock", 1, "stockId", "haggle", "haggleCount", "withHaggle", "haggleList",
            "haggleUnitName", "货源", "title,desc,photos,videos,categoryId,unitId,quantity,marketPrice,salePrice,goodsCity,"
            + "locLatitude,locLongitude,locProvince,locCity,locDistrict,locAddress");
    static final String[] ORDER_KINDS = {"membershipOrder", "depositOrder", "blueOrder"};
    static final long DAY = 86_400_000L;

    private final ApiServer server;
    private final JsonObject data;
    private final Store st = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Long> adminTokens = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Random random = new Random();

    Api(ApiServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        st.load(data);
        users();
        lord(ENQ);
        lord(STK);
        bids();
        reviews();
        talks();
        certs();
        finance();
        config();
    }

    JsonObject call(String path, Headers h, List<ApiServer.Part> parts, String body) {
        Route r = routes.get(path);
        if (r == null) return null;
        JsonObject out = new JsonObject();
        try {
            if (path.contains("/admin/") && st.get("user", adminTokens.get(h.getFirst("adminToken"))) == null)
                throw new Fail(403, "无管理权限");
            JsonElement b = parts != null || body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
            String token = h.getFirst("token");
            Ctx c = new Ctx(b.isJsonObject() ? b.getAsJsonObject() : new JsonObject(), st.get("user", tokens.get(token)), token, parts);
            Object d = r.run(c);
            out.addProperty("retCode", 0);
            out.addProperty("message", c.message);
            out.add("data", d instanceof JsonElement e ? e : ApiServer.GSON.toJsonTree(d));
        } catch (Fail f) {
            out.addProperty("retCode", f.code);
            out.addProperty("message", f.getMessage());
            out.add("data", JsonNull.INSTANCE);
        } catch (JsonParseException | IllegalStateException | ClassCastException | NumberFormatException e) {
            out.addProperty("retCode", 400);
            out.addProperty("message", "请求格式错误");
        }
        return out;
    }

    String doc(String name) {
        return s(data.getAsJsonObject("docs"), name);
    }

    private void r(String path, Route route) {
        routes.put(path, route);
    }

    // region users, sign-in and counters

    private void users() {
        r("sms/sms/getSmsCode", c -> sendCode(mobile(c.b)));
        r("sms/sms/getSmsCode/my", c -> sendCode(s(c.me(), "mobile")));
        r("sms/sms/verify", c -> {
            checkCode(s(c.b, "mobile"), s(c.b, "code"));
            verified.add(s(c.b, "mobile"));
            return null;
        });
        r("user/user/userLogin", c -> {
            String m = mobile(c.b);
            checkCode(m, s(c.b, "smsCode"));
            return login(userOf(m));
        });
        r("user/third/party/login", c -> {
            JsonObject tp = st.where("thirdParty", t -> Objects.equals(s(t, "uid"), s(c.b, "uid"))).findFirst().orElse(null);
            if (tp != null && st.get("user", l(tp, "userId")) != null) return login(st.get("user", l(tp, "userId")));
            c.message = "该账号未绑定手机号";
            return null;
        });
        r("user/third/party/bind", c -> {
            String m = mobile(c.b);
            checkCode(m, s(c.b, "smsCode"));
            JsonObject u = userOf(m);
            st.all("thirdParty").removeIf(t -> Objects.equals(s(t, "uid"), s(c.b, "uid")));
            st.add("thirdParty", copy(c.b, o("userId", l(u, "id")), "type,uid,name,gender,iconurl"));
            return login(u);
        });
        r("user/user/userLogout", c -> {
            tokens.remove(c.token);
            return null;
        });
        r("user/user/userLogOff", c -> {
            long me = c.id();
            st.all("user").remove(c.me());
            tokens.values().removeIf(v -> v == me);
            adminTokens.values().removeIf(v -> v == me);
            return null;
        });
        r("user/user/info", c -> userView(found(st.get("user", idOr(c)))));
        r("user/user/pack", c -> pack(found(st.get("user", idOr(c)))));
        r("user/user/update", c -> touch(copy(c.b, c.me(), "nickName,avatar,birthday,gender,city,slogan,career,title,pushStatus")));
        r("user/user/update/mobile", c -> {
            String m = mobile(c.b);
            if (byMobile(m) != null) throw new Fail(1, "该手机号已被使用");
            if (!verified.remove(m)) throw new Fail(1, "请先验证新手机号");
            c.me().addProperty("mobile", m);
            return userView(touch(c.me()));
        });
        r("user/user/call", c -> {
            JsonObject t = found(st.get("user", l(c.b, "id")));
            st.add("userEventLog", o("targetUserId", l(t, "id"), "eventType", 1, "userId", c.id(), "userFrom", city()));
            return s(t, "mobile");
        });
        r("user/user/account/info/my", c -> account(c.id()));
        r("user/user/privilege/check", c -> quota(c, "enquiry"));
        r("user/user/privilege/check/stock", c -> quota(c, "stock"));
        r("user/user/privilege/check/user", c -> quota(c, "user"));
        r("sms/message/count", c -> counter(c.id()));
        r("sms/push/alias/new", c -> {
            long me = c.id();
            st.all("pushAlias").removeIf(a -> eq(a, "userId", me));
            return st.add("pushAlias", copy(c.b, o("userId", me, "alias", "u" + me), "type,channel,deviceCode"));
        });
        r("sms/push/alias/delete", c -> {
            long me = c.id();
            st.all("pushAlias").removeIf(a -> eq(a, "userId", me));
            return null;
        });
    }

    private Object sendCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        server.smsCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return null;
    }

    private void checkCode(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(server.smsCodes.get(mobile))) throw new Fail(1, "验证码错误");
        server.smsCodes.remove(mobile);
    }

    private static String mobile(JsonObject b) {
        String m = s(b, "mobile");
        if (m == null || !m.matches("1\\d{10}")) throw new Fail(1, "手机号码不正确");
        return m;
    }

    private JsonObject byMobile(String m) {
        return st.where("user", u -> m.equals(s(u, "mobile"))).findFirst().orElse(null);
    }

    private JsonObject userOf(String m) {
        JsonObject u = byMobile(m);
        if (u != null) return u;
        u = st.add("user", o("mobile", m, "nickName", "用户" + m.substring(7), "avatar", "", "gender", 2, "memberLevel", 0,
                "certLevel", 0, "rank", 0, "pushStatus", 1, "status", 1, "city", city()));
        if (data.getAsJsonArray("admins").contains(new JsonPrimitive(m))) u.add("adminId", u.get("id"));
        return u;
    }

    private JsonObject login(JsonObject u) {
        JsonObject v = userView(u);
        String token = UUID.randomUUID().toString();
        tokens.put(token, l(u, "id"));
        v.addProperty("token", token);
        v.addProperty("uid", "u" + l(u, "id"));
        if (u.has("adminId")) {
            String admin = UUID.randomUUID().toString();
            adminTokens.put(admin, l(u, "id"));
            v.addProperty("adminToken", admin);
        }
        return v;
    }

    private static Long idOr(Ctx c) {
        return l(c.b, "id") != null ? l(c.b, "id") : c.id();
    }

    /** A user as other replies embed it (UserResponse): with account, membership, company, properties. */
    private JsonObject userView(Long id) {
        JsonObject u = st.get("user", id);
        return u == null ? null : userView(u);
    }

    private JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        long id = l(u, "id");
        v.add("userAccount", account(id));
        JsonObject m = member(id);
        v.add("member", m);
        v.addProperty("memberLevel", m == null ? 0 : 1);
        latest("corporateCert", id).filter(x -> eq(x, "status", 1)).ifPresent(x -> v.add("company", o("name", s(x, "name"))));
        v.add("properties", new JsonArray());
        return v;
    }

    private JsonObject pack(JsonObject u) {
        JsonObject v = userView(u);
        long id = l(u, "id");
        for (String k : List.of("personalCert", "corporateCert", "blueCert")) v.add(k, latest(k, id).orElse(null));
        v.add("userCounter", counter(id));
        return v;
    }

    private Optional<JsonObject> latest(String kind, long user) {
        return st.where(kind, x -> eq(x, "userId", user)).max(Comparator.comparingDouble(x -> num(x, "id")));
    }

    private JsonObject member(long id) {
        long now = System.currentTimeMillis();
        return st.where("membershipOrder", x -> eq(x, "userId", id) && eq(x, "status", 1) && num(x, "overTime") > now)
                .max(Comparator.comparingDouble(x -> num(x, "overTime")))
                .map(x -> o("userId", id, "status", 1, "beginTime", l(x, "beginTime"), "overTime", l(x, "overTime"))).orElse(null);
    }

    /** Paid deposits in, less withdrawals asked for or done. */
    private long deposit(long id) {
        return st.where("depositOrder", x -> eq(x, "userId", id)).mapToLong(x ->
                eq(x, "inOut", 1) ? (eq(x, "status", 1) ? l(x, "amount") : 0)
                        : (eq(x, "status", 3) || eq(x, "status", 4) ? -l(x, "amount") : 0)).sum();
    }

    private JsonObject account(long id) {
        return o("userId", id, "deposit", deposit(id));
    }

    private JsonObject counter(long id) {
        return o("enquiryCounter", n("enquiry", x -> eq(x, "userId", id) && !eq(x, "status", 6)),
                "stockCounter", n("stock", x -> eq(x, "userId", id) && !eq(x, "status", 6)),
                "quotationCounter", n("quotation", x -> eq(x, "userId", id) && !eq(x, "status", 2)),
                "haggleCounter", n("haggle", x -> eq(x, "userId", id) && !eq(x, "status", 2)),
                "favoriteEnquiryCounter", n("enquiryFavorite", x -> eq(x, "userId", id) && eq(x, "status", 1)),
                "favoriteStockCounter", n("stockFavorite", x -> eq(x, "userId", id) && eq(x, "status", 1)),
                "reviewCounter", n("review", x -> eq(x, "reviewerId", id) && eq(x, "status", 1)),
                "shareCounter", n("enquiryEventLog", x -> eq(x, "userId", id) && eq(x, "eventType", 4))
                        + n("stockEventLog", x -> eq(x, "userId", id) && eq(x, "eventType", 4)),
                "callCounter", n("enquiryEventLog", x -> eq(x, "userId", id) && eq(x, "eventType", 1))
                        + n("stockEventLog", x -> eq(x, "userId", id) && eq(x, "eventType", 1))
                        + n("userEventLog", x -> eq(x, "userId", id) && eq(x, "eventType", 1)),
                "unreadMessageCounter", n("message", x -> eq(x, "toId", id) && eq(x, "read", 1)),
                "unreadReplyCounter", n("review", x -> eq(x, "entityOwner", id) && !eq(x, "reviewerId", id)
                        && eq(x, "read", 0) && eq(x, "status", 1)));
    }

    /** 1 while today's events of this type by the user stay under the data file's daily quota, else 0. */
    private int quota(Ctx c, String kind) {
        long me = c.id();
        Integer type = i(c.b, "eventType");
        JsonObject q = data.getAsJsonObject("dailyQuota").getAsJsonObject(kind);
        if (type == null || q == null || !q.has(type.toString())) return 1;
        JsonArray lim = q.getAsJsonArray(type.toString());
        int limit = lim.get(Math.min(member(me) == null ? 0 : 1, lim.size() - 1)).getAsInt();
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return n(kind + "EventLog", x -> eq(x, "userId", me) && eq(x, "eventType", type) && num(x, "createTime") >= today) < limit ? 1 : 0;
    }

    // endregion
    // region enquiries and stocks

    private void lord(Lord L) {
        String p = "bid/" + L.kind + "/", fav = L.kind + "Favorite";
        r(p + "filter2", c -> {
            searchLog(c);
            return page(lords(L, c.b), c.b, e -> consumer(L, e, c.uid()));
        });
        r(p + "info/simple", c -> lordView(L, lordOf(L, c)));
        r(p + "check", c -> {
            JsonObject e = lordOf(L, c);
            if (c.user != null && !eq(e, "userId", c.id())) event(L, e, 0, c.id());
            return consumer(L, e, c.uid());
        });
        r(p + "info/my", c -> {
            JsonObject e = own(L, c), v = lordView(L, e);
            v.add(L.list, array(bids(L, l(e, "id")).sorted(order(o("orderClause", "update_time desc"))).map(x -> bidView(L, x))));
            return v;
        });
        r(p + "new", c -> {
            JsonObject e = st.add(L.kind, copy(c.b, o("userId", c.id(), "status", 0, "top", 0, "userFrom", city(),
                    "overTime", System.currentTimeMillis() + validDays()), L.fields));
            tags(L, e, c.b);
            event(L, e, 3, c.id());
            return lordView(L, e);
        });
        r(p + "update", c -> {
            JsonObject e = copy(c.b, own(L, c), L.fields);
            e.addProperty("status", 0);
            tags(L, e, c.b);
            return lordView(L, touch(e));
        });
        int[] states = {4, 3, 5, 6};
        String[] names = {"pause", "resume", "done", "delete"};
        for (int k = 0; k < names.length; k++) {
            int status = states[k];
            r(p + names[k], c -> {
                JsonObject e = own(L, c);
                e.addProperty("status", status);
                if (status >= 5) expire(L, e);
                return lordView(L, touch(e));
            });
        }
        r(p + "renew", c -> {
            JsonObject e = own(L, c);
            e.addProperty("overTime", System.currentTimeMillis() + validDays());
            return lordView(L, touch(e));
        });
        r(p + "event/log/filter", c -> page(list(st.where(L.kind + "EventLog", x -> matches(x, c.b)).sorted(order(c.b))),
                c.b, this::logView));
        r(p + "event/log/active/type", c -> active(L, l(c.b, L.idKey), i(c.b, "eventType")));
        r(p + "favorite/toggle", c -> {
            long id = l(lordOf(L, c), "id"), me = c.id();
            JsonObject f = st.where(fav, x -> eq(x, L.idKey, id) && eq(x, "userId", me)).findFirst().orElse(null);
            if (f == null) return st.add(fav, o(L.idKey, id, "userId", me, "status", 1));
            f.addProperty("status", eq(f, "status", 1) ? 0 : 1);
            return touch(f);
        });
        r(p + "favorite/filter", c -> {
            c.b.addProperty("userId", c.id());
            return page(list(st.where(fav, x -> matches(x, c.b) && st.get(L.kind, l(x, L.idKey)) != null).sorted(order(c.b))),
                    c.b, f -> {
                        JsonObject v = f.deepCopy();
                        v.add(L.kind, consumer(L, st.get(L.kind, l(f, L.idKey)), c.uid()));
                        return v;
                    });
        });
        r(p + "share/content", c -> {
            JsonObject e = lordOf(L, c);
            event(L, e, 4, c.uid());
            List<String> photos = strings(s(e, "photos"));
            return o("title", s(e, "title"), "desc", s(e, "desc"), "icon", photos.isEmpty() ? null : photos.get(0),
                    "url", server.base + "doc/" + L.kind + ".html?id=" + l(e, "id"));
        });
        r(p + "call", c -> {
            JsonObject e = lordOf(L, c);
            event(L, e, 1, c.id());
            return s(st.get("user", l(e, "userId")), "mobile");
        });
        r("bid/admin/" + L.kind + "/filter", c -> page(lords(L, c.b), c.b, e -> lordView(L, e)));
        r("bid/admin/" + L.kind + "/info", c -> lordView(L, lordOf(L, c)));
        r("bid/admin/" + L.kind + "/audit/ok", c -> audit(L, c, 3, "通过了审核"));
        r("bid/admin/" + L.kind + "/audit/fail", c -> audit(L, c, 2, "未能通过审核，请编辑后再提交"));
        if (L == ENQ) r(p + "event/log/active", c -> {
            Long id = l(c.b, "id");
            return o("checkEnquiryList", active(L, id, 0), "callEnquiryList", active(L, id, 1), "quoteEnquiryList", active(L, id, 2));
        });
    }

    private List<JsonObject> lords(Lord L, JsonObject q) {
        boolean anyStatus = isNum(q, "status") || hasList(q, "statusList");
        List<JsonObject> found = list(st.where(L.kind, e -> matches(e, q) && (anyStatus || !eq(e, "status", 6))
                && search(e, q, "title", "desc", "specs") && tagged(L, e, q)));
        if (Integer.valueOf(2).equals(i(q, L.kind + "SortType")))
            found.sort(Comparator.comparingLong((JsonObject e) -> events(L, l(e, "id"), 0).count()).reversed());
        else found.sort(order(q));
        return found;
    }

    private JsonObject lordOf(Lord L, Ctx c) {
        return found(st.get(L.kind, l(c.b, "id")));
    }

    private JsonObject own(Lord L, Ctx c) {
        return mine(lordOf(L, c), "userId", c.id());
    }

    private JsonObject audit(Lord L, Ctx c, int status, String text) {
        JsonObject e = lordOf(L, c);
        e.addProperty("status", status);
        notify(l(e, "userId"), L.label, "您的" + L.label + text, s(e, "title"), l(e, "id"), 1);
        return lordView(L, touch(e));
    }

    private void tags(Lord L, JsonObject e, JsonObject b) {
        if (!b.has("tagIdList") || !b.get("tagIdList").isJsonArray()) return;
        long id = l(e, "id");
        st.all("tagMatch").removeIf(t -> eq(t, "lordType", L.type) && eq(t, "lordId", id));
        b.getAsJsonArray("tagIdList").forEach(t -> st.add("tagMatch", o("lordType", L.type, "lordId", id, "tagId", t.getAsLong())));
    }

    private Stream<JsonObject> tagMatches(Lord L, long id) {
        return st.where("tagMatch", t -> eq(t, "lordType", L.type) && eq(t, "lordId", id));
    }

    private boolean tagged(Lord L, JsonObject e, JsonObject q) {
        if (!hasList(q, "tagIdList")) return true;
        JsonArray want = q.getAsJsonArray("tagIdList");
        return tagMatches(L, l(e, "id")).anyMatch(t -> want.contains(t.get("tagId")));
    }

    private Stream<JsonObject> events(Lord L, long id, int type) {
        return st.where(L.kind + "EventLog", x -> eq(x, L.idKey, id) && eq(x, "eventType", type));
    }

    private void event(Lord L, JsonObject e, int type, Long user) {
        if (user != null) st.add(L.kind + "EventLog", o(L.idKey, l(e, "id"), "eventType", type, "userId", user, "userFrom", city()));
    }

    /** The latest event of each user of this type on one enquiry or stock. */
    private JsonArray active(Lord L, Long id, Integer type) {
        Map<Long, JsonObject> last = new LinkedHashMap<>();
        if (id != null && type != null)
            events(L, id, type).sorted(order(new JsonObject())).forEach(x -> last.putIfAbsent(l(x, "userId"), x));
        return array(last.values().stream().map(this::logView));
    }

    private JsonObject logView(JsonObject x) {
        JsonObject v = x.deepCopy();
        v.add("user", userView(l(x, "userId")));
        return v;
    }

    private Stream<JsonObject> bids(Lord L, long id) {
        return st.where(L.bid, x -> eq(x, L.idKey, id) && !eq(x, "status", 2));
    }

    /** EnquiryResponse / StockResponse. */
    private JsonObject lordView(Lord L, JsonObject e) {
        JsonObject v = e.deepCopy();
        long id = l(e, "id");
        v.add("poster", userView(l(e, "userId")));
        v.add("category", st.get("category", l(e, "categoryId")));
        v.add("unit", st.get("unit", l(e, "unitId")));
        v.add("tagMatchList", array(tagMatches(L, id).map(t -> {
            JsonObject m = t.deepCopy();
            m.add("tag", st.get("tag", l(t, "tagId")));
            return m;
        })));
        v.addProperty("checkCount", events(L, id, 0).count());
        v.addProperty("callCount", events(L, id, 1).count());
        v.addProperty("shareCount", events(L, id, 4).count());
        v.addProperty("favorCount", n(L.kind + "Favorite", x -> eq(x, L.idKey, id) && eq(x, "status", 1)));
        v.addProperty("reviewCount", n("review", x -> eq(x, "lordType", L.type) && eq(x, "lordId", id) && eq(x, "status", 1)));
        List<JsonObject> bids = list(bids(L, id));
        v.addProperty(L.bidCount, bids.size());
        Comparator<JsonObject> price = Comparator.comparingDouble(x -> num(x, "unitPrice"));
        (L == ENQ ? bids.stream().min(price) : bids.stream().max(price)).ifPresent(best -> {
            if (L == ENQ) v.addProperty("minQuotePrice", l(best, "unitPrice"));
            v.addProperty("currentPrice", l(best, "unitPrice"));
            v.addProperty(L.unitName, s(st.get("unit", l(best, "unitId")), "cnName"));
        });
        return v;
    }

    /** ConsumerEnquiryResponse / ConsumerStockResponse: what the asking user has done with it. */
    private JsonObject consumer(Lord L, JsonObject e, Long me) {
        JsonObject v = lordView(L, e);
        long id = l(e, "id");
        v.add("consumer", me == null ? null : st.get("user", me));
        v.addProperty("withCheck", me != null && events(L, id, 0).anyMatch(x -> eq(x, "userId", me)));
        v.addProperty("withCall", me != null && events(L, id, 1).anyMatch(x -> eq(x, "userId", me)));
        v.addProperty("withFavorite", me != null && n(L.kind + "Favorite", x -> eq(x, L.idKey, id) && eq(x, "userId", me) && eq(x, "status", 1)) > 0);
        v.addProperty(L.with, me != null && bids(L, id).anyMatch(x -> eq(x, "userId", me)));
        return v;
    }

    private void searchLog(Ctx c) {
        String word = s(c.b, "search");
        if (c.user == null || word == null || word.isBlank()) return;
        JsonObject k = st.where("keyword", x -> word.trim().equals(s(x, "name"))).findFirst().orElse(o("name", word.trim()));
        st.add("searchLog", o("userId", c.id(), "keywordId", l(k, "id"), "keyword", k, "recent", 1, "calculated", 0));
    }

    // endregion
    // region quotations and haggles

    private void bids() {
        String qf = "unitPrice,unitId,quantity,totalAmount,photos,description,shipFrom,shipTime,validTime,withTax,withShipCost";
        String hf = "unitPrice,unitId,quantity,totalAmount,description,validTime";
        r("bid/quotation/new", c -> {
            JsonObject e = open(ENQ, l(c.b, "enquiryId"), c.id());
            JsonObject snap = st.add("enquirySnapshot", copy(e, o("enquiryId", l(e, "id")),
                    "title,photos,desc,specs,unitId,quantity,taxInclude,shipTime"));
            JsonObject q = st.add("quotation", copy(c.b, o("enquiryId", l(e, "id"), "enquirySnapshotId", l(snap, "id"),
                    "userId", c.id(), "status", 0, "winBid", 0, "userFrom", city()), qf));
            event(ENQ, e, 2, c.id());
            notify(l(e, "userId"), "报价", "您的询盘有新的报价，请及时查看", s(e, "title"), l(e, "id"), 2);
            return bidView(ENQ, q);
        });
        r("bid/quotation/update", c -> bidView(ENQ, touch(copy(c.b, ownBid(ENQ, c), qf + ",status"))));
        r("bid/quotation/info", c -> bidView(ENQ, found(st.get("quotation", l(c.b, "id")))));
        r("bid/quotation/filter", c -> page(bidList(ENQ, c.b), c.b, x -> bidView(ENQ, x)));
        r("bid/quotation/win", c -> {
            JsonObject q = found(st.get("quotation", l(c.b, "id")));
            JsonObject e = mine(found(st.get("enquiry", l(q, "enquiryId"))), "userId", c.id());
            st.where("quotation", x -> eq(x, "enquiryId", l(e, "id"))).forEach(x -> x.addProperty("winBid", x == q ? 1 : 0));
            touch(e).addProperty("status", 5);
            expire(ENQ, e);
            notify(l(q, "userId"), "报价", "您的报价已中标，请及时查看", s(e, "title"), l(e, "id"), 2);
            return null;
        });
        r("bid/haggle/new", c -> {
            JsonObject s = open(STK, l(c.b, "stockId"), c.id());
            JsonObject h = st.add("haggle", copy(c.b, o("stockId", l(s, "id"), "userId", c.id(), "status", 0, "winBid", 0,
                    "userFrom", city()), hf));
            event(STK, s, 2, c.id());
            notify(l(s, "userId"), "砍价", "您的货源有新的砍价，请及时查看", s(s, "title"), l(s, "id"), 2);
            return bidView(STK, h);
        });
        r("bid/haggle/update", c -> bidView(STK, touch(copy(c.b, ownBid(STK, c), hf))));
        r("bid/haggle/delete", c -> {
            JsonObject h = ownBid(STK, c);
            h.addProperty("status", 2);
            return bidView(STK, touch(h));
        });
        r("bid/haggle/filter", c -> page(bidList(STK, c.b), c.b, x -> bidView(STK, x)));
    }

    /** An enquiry or stock that others may bid on now. */
    private JsonObject open(Lord L, Long id, long me) {
        JsonObject e = found(st.get(L.kind, id));
        if (!eq(e, "status", 3)) throw new Fail(1, "该" + L.label + "当前不可报价");
        if (eq(e, "userId", me)) throw new Fail(1, "不能对自己的" + L.label + "出价");
        return e;
    }

    private JsonObject ownBid(Lord L, Ctx c) {
        return mine(found(st.get(L.bid, l(c.b, "id"))), "userId", c.id());
    }

    /** An enquiry or stock has ended: its still-valid quotations or haggles become invalid (失效). */
    private void expire(Lord L, JsonObject e) {
        st.where(L.bid, x -> eq(x, L.idKey, l(e, "id")) && eq(x, "status", 0)).forEach(x -> touch(x).addProperty("status", 1));
    }

    private List<JsonObject> bidList(Lord L, JsonObject q) {
        boolean anyStatus = isNum(q, "status") || hasList(q, "statusList");
        return list(st.where(L.bid, x -> matches(x, q) && (anyStatus || !eq(x, "status", 2))).sorted(order(q)));
    }

    /** QuotationResponse / HaggleResponse. */
    private JsonObject bidView(Lord L, JsonObject x) {
        JsonObject v = x.deepCopy();
        v.add("unit", st.get("unit", l(x, "unitId")));
        v.add(L == ENQ ? "quoter" : "haggler", userView(l(x, "userId")));
        JsonObject e = st.get(L.kind, l(x, L.idKey));
        v.add(L.kind, e == null ? null : lordView(L, e));
        if (L == ENQ) v.add("enquirySnapshot", st.get("enquirySnapshot", l(x, "enquirySnapshotId")));
        return v;
    }

    // endregion
    // region reviews

    private void reviews() {
        r("board/review/new", c -> {
            Integer type = i(c.b, "lordType");
            JsonObject e = found(type == null ? null : st.get(type == 0 ? "enquiry" : "stock", l(c.b, "lordId")));
            long parent = l(c.b, "parentId") == null ? 0 : l(c.b, "parentId");
            JsonObject up = parent == 0 ? null : found(st.get("review", parent));
            JsonObject r = st.add("review", copy(c.b, o("parentId", parent, "reviewerId", c.id(), "entityOwner", l(e, "userId"),
                    "status", 1, "read", 0, "city", city()), "lordType,lordId,content"));
            long to = up == null ? l(e, "userId") : l(up, "reviewerId");
            if (to != c.id()) notify(to, up == null ? "评论" : "回贴", up == null ? "有人评价了您的信息" : "有人回复了您的评论", s(r, "content"), l(r, "lordId"), 0);
            return reviewView(r, c.id());
        });
        r("board/review/delete", c -> {
            JsonObject r = ownReview(c);
            r.addProperty("status", 0);
            return reviewView(touch(r), c.id());
        });
        r("board/review/update", c -> reviewView(touch(copy(c.b, ownReview(c), "content")), c.id()));
        r("board/review/filter/tree", c -> page(list(st.where("review", x -> matches(x, c.b)).sorted(order(c.b))), c.b,
                x -> tree(x, c.uid())));
        Route entities = c -> {
            long me = c.id();
            List<JsonObject> found = list(st.where("review", x -> matches(x, c.b)).sorted(order(c.b)));
            JsonObject page = page(found, c.b, x -> entity(x, me));
            if (eq(c.b, "entityOwner", me)) found.forEach(x -> x.addProperty("read", 1));
            return page;
        };
        r("board/review/filter/be/reply", entities);
        r("board/review/filter/reply", entities);
        r("board/review/thumb", c -> {
            JsonObject r = found(st.get("review", l(c.b, "id")));
            long id = l(r, "id"), me = c.id();
            JsonObject old = st.where("reviewLog", x -> eq(x, "reviewId", id) && eq(x, "operatorId", me)).findFirst().orElse(null);
            JsonObject log;
            if (old != null) {
                st.all("reviewLog").remove(old);
                log = old.deepCopy();
                log.addProperty("thumb", -1);
            } else {
                log = st.add("reviewLog", o("reviewId", id, "operatorId", me, "operatorType", 0, "action", 1, "city", city())).deepCopy();
                log.addProperty("thumb", 1);
                if (!eq(r, "reviewerId", me)) notify(l(r, "reviewerId"), "点赞", "有人点赞了您的评论", s(r, "content"), l(r, "lordId"), 0);
            }
            return log;
        });
    }

    private JsonObject ownReview(Ctx c) {
        return mine(found(st.get("review", l(c.b, "id"))), "reviewerId", c.id());
    }

    private JsonObject reviewView(JsonObject r, Long me) {
        JsonObject v = r.deepCopy();
        long id = l(r, "id");
        v.add("reviewer", userView(l(r, "reviewerId")));
        v.addProperty("counterThumb", n("reviewLog", x -> eq(x, "reviewId", id)));
        v.addProperty("withReview", me != null && n("reviewLog", x -> eq(x, "reviewId", id) && eq(x, "operatorId", me)) > 0 ? 1 : 0);
        return v;
    }

    /** ReviewResponseTree: a review with its replies, each with theirs. */
    private JsonObject tree(JsonObject r, Long me) {
        JsonObject v = reviewView(r, me);
        List<JsonObject> kids = list(st.where("review", x -> eq(x, "parentId", l(r, "id")) && eq(x, "status", 1))
                .sorted(order(o("orderClause", "create_time asc"))));
        v.add("childPageInfo", page(kids, o("size", Math.max(1, kids.size())), x -> tree(x, me)));
        return v;
    }

    /** ReviewEntityResponse: a review with what it is on and the other side of it. */
    private JsonObject entity(JsonObject r, long me) {
        JsonObject v = reviewView(r, me);
        String kind = eq(r, "lordType", 0) ? "enquiry" : "stock";
        v.add(kind, st.get(kind, l(r, "lordId")));
        v.add("otherUser", userView(eq(r, "reviewerId", me) ? l(r, "entityOwner") : l(r, "reviewerId")));
        return v;
    }

    // endregion
    // region messages, chats, feedback, search logs, uploads

    private void talks() {
        r("sms/message/filter", c -> {
            c.b.addProperty("toId", c.id());
            return page(list(st.where("message", x -> matches(x, c.b)).sorted(order(c.b))), c.b, x -> x);
        });
        r("sms/message/read", c -> {
            JsonObject m = mine(found(st.get("message", l(c.b, "id"))), "toId", c.id());
            m.addProperty("read", 0);
            m.addProperty("readTime", System.currentTimeMillis());
            return m;
        });
        r("sms/message/delete", c -> {
            JsonObject m = mine(found(st.get("message", l(c.b, "id"))), "toId", c.id());
            st.all("message").remove(m);
            return m;
        });
        r("board/chat/new", c -> {
            JsonObject to = found(st.get("user", l(c.b, "to")));
            st.add("userEventLog", o("targetUserId", l(to, "id"), "eventType", 0, "userId", c.id(), "userFrom", city()));
            notify(l(to, "id"), "留言", "有人给您留言了", s(c.b, "content"), c.id(), 2);
            return chatView(st.add("chat", o("from", c.id(), "to", l(to, "id"), "content", s(c.b, "content"),
                    "fromStatus", 1, "toStatus", 1)));
        });
        r("board/chat/filter", c -> {
            long me = c.id();
            return page(list(st.where("chat", x -> (eq(x, "from", me) || eq(x, "to", me)) && matches(x, c.b)).sorted(order(c.b))),
                    c.b, this::chatView);
        });
        r("board/chat/read", c -> chatState(c, "to", "toStatus", 0));
        r("board/chat/delete/from", c -> chatState(c, "from", "fromStatus", 0));
        r("board/chat/delete/to", c -> chatState(c, "to", "toStatus", 2));
        r("board/feedback/type/query", c -> array(st.where("feedbackType", x -> matches(x, c.b))));
        r("board/feedback/new", c -> st.add("feedback", copy(c.b, o("userId", c.id(), "status", 0), "type,connect,content,imgUrls")));
        r("bid/search/log/list/recent", c -> {
            long me = c.id();
            Map<String, JsonObject> last = new LinkedHashMap<>();
            st.where("searchLog", x -> eq(x, "userId", me) && eq(x, "recent", 1)).sorted(order(new JsonObject()))
                    .forEach(x -> last.putIfAbsent(s(x.getAsJsonObject("keyword"), "name"), x));
            return array(last.values().stream().limit(10));
        });
        r("bid/search/log/clear/recent", c -> {
            long me = c.id();
            st.where("searchLog", x -> eq(x, "userId", me)).forEach(x -> x.addProperty("recent", 0));
            return "已清空";
        });
        r("upload/unify/upload/image", c -> {
            c.me();
            List<String> locals = values(c, "local");
            JsonArray out = new JsonArray();
            for (ApiServer.Part p : files(c, "file"))
                out.add(o("localPath", out.size() < locals.size() ? locals.get(out.size()) : null, "webPath", save(p), "type", 0));
            return out;
        });
        r("upload/unify/upload/video", c -> {
            c.me();
            List<ApiServer.Part> videos = files(c, "video");
            if (videos.isEmpty()) throw new Fail(1, "没有收到视频");
            String url = save(videos.get(0));
            List<String> locals = values(c, "local");
            return o("localPath", locals.isEmpty() ? null : locals.get(0), "webPath", url, "videoPath", url, "type", 1);
        });
    }

    private JsonObject chatView(JsonObject x) {
        JsonObject v = x.deepCopy();
        v.add("userFrom", userView(l(x, "from")));
        v.add("userTo", userView(l(x, "to")));
        return v;
    }

    private JsonObject chatState(Ctx c, String side, String field, int status) {
        JsonObject x = mine(found(st.get("chat", l(c.b, "id"))), side, c.id());
        x.addProperty(field, status);
        return touch(x);
    }

    private static List<ApiServer.Part> files(Ctx c, String name) {
        if (c.parts == null) throw new Fail(400, "请上传文件");
        return list(c.parts.stream().filter(p -> name.equals(p.name()) && p.file() != null));
    }

    private static List<String> values(Ctx c, String name) {
        return list(c.parts.stream().filter(p -> name.equals(p.name())).map(p -> new String(p.data(), StandardCharsets.UTF_8)));
    }

    private String save(ApiServer.Part p) {
        String name = UUID.randomUUID().toString().substring(0, 8) + "_" + p.file().replaceAll("[^A-Za-z0-9._-]", "_");
        try {
            Files.write(server.file(name), p.data());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return server.base + "upload/img/" + name;
    }

    // endregion
    // region certificates

    private void certs() {
        cert("personalCert", "user/personal/cert/", "user/admin/personal/cert/", "name,certificateNo,idCardFrontImg,idCardBackImg", 1, "实名认证");
        cert("corporateCert", "user/corporation/cert/", "user/admin/corporation/cert/", "name,socialCode,licenseImgs", 2, "企业认证");
        cert("blueCert", "user/blue/cert/", "user/admin/blue/cert/",
                "blueName,companyName,socialCode,licenseImg,contactName,contactMobile,contactIdNo", 3, "蓝V认证");
        r("user/admin/corporation/cert/match/filter", c -> page(list(st.where("corporateCert", x -> matches(x, c.b)).sorted(order(c.b))),
                c.b, x -> o("id", l(x, "id"), "userId", l(x, "userId"), "corporateCertId", l(x, "id"), "createTime", l(x, "createTime"),
                        "user", st.get("user", l(x, "userId")), "corporateCert", x)));
    }

    /** A user's certificate: new and updated ones wait for audit (blue-V ones first for payment); admins pass or fail them. */
    private void cert(String kind, String p, String admin, String fields, int level, String label) {
        r(p + "info/my", c -> latest(kind, c.id()).orElse(null));
        r(p + "new", c -> {
            JsonObject x = st.add(kind, copy(c.b, o("userId", c.id()), fields));
            x.addProperty("status", waiting(kind, x));
            return x;
        });
        r(p + "update", c -> {
            JsonObject x = l(c.b, "id") != null ? mine(found(st.get(kind, l(c.b, "id"))), "userId", c.id()) : found(latest(kind, c.id()).orElse(null));
            copy(c.b, x, fields).addProperty("status", waiting(kind, x));
            return touch(x);
        });
        boolean plain = kind.equals("corporateCert");
        if (!plain) r(admin + "filter", c -> page(list(st.where(kind, x -> matches(x, c.b)).sorted(order(c.b))), c.b, x -> withUser(x)));
        for (int ok = 0; ok < 2; ok++) {
            boolean pass = ok == 0;
            r(admin + (pass ? "audit/ok" : "audit/fail"), c -> {
                JsonObject x = found(st.get(kind, l(c.b, "id")));
                x.addProperty("status", pass ? 1 : 2);
                JsonObject u = st.get("user", l(x, "userId"));
                if (pass && u != null && num(u, "certLevel") < level) u.addProperty("certLevel", level);
                notify(l(x, "userId"), label, pass ? "您的" + label + "被审核通过！" : "您的" + label + "未能通过审核，请修改后再提交！", null, l(x, "id"), 1);
                return plain ? touch(x) : withUser(touch(x));
            });
        }
    }

    private int waiting(String kind, JsonObject cert) {
        return kind.equals("blueCert") && n("blueOrder", x -> eq(x, "blueCertId", l(cert, "id")) && eq(x, "status", 1)) == 0 ? 4 : 0;
    }

    private JsonObject withUser(JsonObject x) {
        JsonObject v = x.deepCopy();
        v.add("user", st.get("user", l(x, "userId")));
        return v;
    }

    // endregion
    // region finance: orders stay unpaid, only the app's own calls change them

    private void finance() {
        r("finance/membership/config/list/valid", c -> valid("membershipConfig"));
        r("finance/deposit/config/list/valid", c -> valid("depositConfig"));
        r("finance/blue/config/valid", c -> data.get("blueConfig"));
        r("finance/invoice/memo/list", c -> valid("invoiceMemo"));
        r("finance/membership/order/new", c -> {
            JsonObject m = found(st.get("membershipConfig", l(c.b, "id")));
            return st.add("membershipOrder", o("userId", c.id(), "name", s(m, "name"), "day", i(m, "days"), "amount", l(m, "salePrice"), "status", 0));
        });
        r("finance/deposit/order/in/new", c -> {
            JsonObject d = found(st.get("depositConfig", l(c.b, "id")));
            return st.add("depositOrder", o("userId", c.id(), "amount", l(d, "amount"), "inOut", 1, "status", 0));
        });
        r("finance/blue/order/new", c -> {
            JsonObject cert = l(c.b, "id") != null ? mine(found(st.get("blueCert", l(c.b, "id"))), "userId", c.id())
                    : found(latest("blueCert", c.id()).orElse(null));
            return st.add("blueOrder", o("userId", c.id(), "blueCertId", l(cert, "id"), "amount", l(data.getAsJsonObject("blueConfig"), "price"), "status", 0));
        });
        r("finance/deposit/order/out/info/current", c -> withdrawal(c.id()));
        r("finance/deposit/order/out/new", c -> {
            long me = c.id();
            Long amount = l(c.b, "amount");
            if (withdrawal(me) != null) throw new Fail(1, "已有退保申请在处理中");
            if (amount == null || amount <= 0 || amount > deposit(me)) throw new Fail(1, "可退保证金不足");
            JsonObject d = o("userId", me, "amount", amount, "inOut", 0, "status", 3);
            if (c.b.has("bankAccount") && c.b.get("bankAccount").isJsonObject()) d.add("bankAccount", c.b.get("bankAccount").deepCopy());
            st.add("depositOrder", d);
            return null;
        });
        r("finance/deposit/order/out/cancel", c -> {
            JsonObject d = l(c.b, "id") != null ? mine(found(st.get("depositOrder", l(c.b, "id"))), "userId", c.id()) : found(withdrawal(c.id()));
            if (!eq(d, "status", 3) || !eq(d, "inOut", 0)) throw new Fail(1, "该申请不能取消");
            d.addProperty("status", 2);
            touch(d);
            return null;
        });
        r("finance/deposit/order/filter", c -> {
            c.b.addProperty("userId", c.id());
            return page(list(st.where("depositOrder", x -> matches(x, c.b)).sorted(order(c.b))), c.b, x -> x);
        });
        for (int t = 0; t < 3; t++) {
            int type = t;
            r("finance/order/pay/new/" + ORDER_KINDS[t].replace("Order", ""), c -> {
                JsonObject order = mine(found(st.get(ORDER_KINDS[type], l(c.b, "orderId"))), "userId", c.id());
                if (!eq(order, "status", 0)) throw new Fail(1, "订单不是待支付状态");
                JsonObject p = st.add("orderPay", o("userId", c.id(), "orderType", type, "orderId", l(order, "id"),
                        "channel", i(c.b, "channel"), "amount", l(order, "amount"), "status", 0));
                p.addProperty("serialNo", "SP" + l(p, "createTime") + l(p, "id"));
                return p;
            });
        }
        r("finance/order/pay/info", c -> {
            JsonObject p = ownPay(c);
            if (eq(p, "status", 0) && eq(p, "channel", 2) && "9000".equals(System.getProperty("alipay.resultStatus"))) paid(p);
            return p;
        });
        r("finance/order/pay/filter", c -> {
            c.b.addProperty("userId", c.id());
            return page(list(st.where("orderPay", x -> matches(x, c.b)).sorted(order(c.b))), c.b, this::payView);
        });
        r("finance/order/pay/pay", c -> {
            JsonObject p = ownPay(c);
            if (!eq(p, "status", 0)) throw new Fail(1, "订单不是待支付状态");
            int channel = i(c.b, "channel") != null ? i(c.b, "channel") : i(p, "channel") != null ? i(p, "channel") : 0;
            p.addProperty("channel", channel);
            Map<String, Object> m = new LinkedHashMap<>();
            if (channel == 1) {
                JsonObject wx = data.getAsJsonObject("wxPay");
                m.put("return_code", "SUCCESS");
                m.put("return_msg", "OK");
                m.put("result_code", "SUCCESS");
                m.put("appid", s(wx, "appid"));
                m.put("mch_id", s(wx, "mch_id"));
                m.put("prepay_id", "prepay-" + s(p, "serialNo"));
                m.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
                m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is the fixed text "unsigned", unlike a real WeChat Pay reply, whose
                // sign is computed over its other fields with the merchant's key.
                m.put("sign", "unsigned");
                m.put("orderPayId", l(p, "id"));
            } else if (channel == 2) {
                m.put("orderPayId", String.valueOf(l(p, "id")));
                m.put("serialNo", s(p, "serialNo"));
                m.put("method", "alipay.trade.app.pay");
                m.put("biz_content", o("out_trade_no", s(p, "serialNo"), "total_amount", num(p, "amount") / 1000).toString());
                // The sign is the fixed text "unsigned", unlike a real Alipay app-payment order
                // string, which the merchant signs with its private key. That string also carries
                // app_id, charset, timestamp and version, and none of these are put here.
                m.put("sign", "unsigned");
            } else throw new Fail(1, "不支持的支付方式");
            return m;
        });
        r("finance/invoice/new2", c -> st.add("invoice", copy(c.b, o("userId", c.id(), "status", 0), "orderId,orderType,type,title,taxCode,itemName,email")));
        r("finance/invoice/update2", c -> {
            JsonObject inv = mine(found(st.get("invoice", l(c.b, "id"))), "userId", c.id());
            if (!eq(inv, "status", 0)) throw new Fail(1, "发票已开具，不能修改");
            return touch(copy(c.b, inv, "type,title,taxCode,itemName,email"));
        });
    }

    /** The Alipay stand-in's trade query answered paid: the payment and its order are paid. */
    private void paid(JsonObject p) {
        int type = i(p, "orderType");
        JsonObject order = st.get(ORDER_KINDS[type], l(p, "orderId"));
        p.addProperty("status", 1);
        order.addProperty("status", 1);
        if (type == 0) {
            JsonObject m = member(l(p, "userId"));
            long begin = Math.max(System.currentTimeMillis(), m == null ? 0 : l(m, "overTime"));
            order.addProperty("beginTime", begin);
            order.addProperty("overTime", begin + i(order, "day") * DAY);
        }
        if (type == 2) st.get("blueCert", l(order, "blueCertId")).addProperty("status", 0);
        touch(order);
        touch(p);
    }

    private JsonObject withdrawal(long me) {
        return st.where("depositOrder", x -> eq(x, "userId", me) && eq(x, "inOut", 0) && eq(x, "status", 3)).findFirst().orElse(null);
    }

    private JsonObject ownPay(Ctx c) {
        return mine(found(st.get("orderPay", l(c.b, "id"))), "userId", c.id());
    }

    /** OrderPayResponse: the payment with its order and invoice. */
    private JsonObject payView(JsonObject p) {
        JsonObject v = p.deepCopy();
        int type = i(p, "orderType");
        v.add(ORDER_KINDS[type], st.get(ORDER_KINDS[type], l(p, "orderId")));
        v.add("invoice", st.where("invoice", x -> eq(x, "orderId", l(p, "orderId")) && eq(x, "orderType", type)).findFirst().orElse(null));
        return v;
    }

    // endregion
    // region configuration from the data file

    private void config() {
        r("config/banner/filter", c -> page(list(st.where("banner", x -> matches(x, c.b)).sorted(order(o("orderClause", "sort asc")))), c.b, x -> x));
        r("config/app/basic/info/valid", c -> data.get("appBasic"));
        r("config/splash/protocol", c -> data.get("protocol"));
        r("config/system/config/info/name", c -> st.where("systemConfig", x -> Objects.equals(s(x, "name"), s(c.b, "name")))
                .findFirst().orElseThrow(() -> new Fail(404, "没有这项配置")));
        r("config/help/match/item/filter/search", c -> page(list(st.where("helpItem", x -> matches(x, c.b) && search(x, c.b, "question", "answer", "groupName"))),
                c.b, x -> x));
        r("config/rank/match/score", c -> {
            double score = num(c.b, "rankScore");
            return array(st.where("rankMatch", x -> num(x, "rankScore") <= score).max(Comparator.comparingDouble(x -> num(x, "rankScore"))).stream());
        });
        r("config/notice/list", c -> array(st.where("notice", x -> eq(x, "status", 1)
                && (!isNum(x, "invalidTime") || num(x, "invalidTime") > System.currentTimeMillis()))));
        r("config/android/apk/version/last", c -> data.get("apkVersion"));
        r("bid/tag/query", c -> array(st.where("tag", x -> l(c.b, "id") != null && eq(x, "categoryId", l(c.b, "id")) && eq(x, "status", 1))));
        r("bid/keyword/list/hot", c -> valid("keyword"));
        r("bid/category/query", c -> array(st.where("category", x -> matches(x, c.b)).sorted(order(o("orderClause", "sort asc")))));
        r("bid/unit/list", c -> valid("unit"));
        r("base/location/parse/region/simple", c -> {
            JsonObject v = data.getAsJsonObject("region").deepCopy();
            v.addProperty("createTime", System.currentTimeMillis());
            return v;
        });
    }

    private JsonArray valid(String kind) {
        return array(st.where(kind, x -> !isNum(x, "status") || eq(x, "status", 1)));
    }

    private String city() {
        return s(data.getAsJsonObject("region"), "city");
    }

    private long validDays() {
        return data.get("validDays").getAsLong() * DAY;
    }

    // endregion
    // region helpers

    private void notify(Long to, String type, String title, String content, Long relation, int operatorType) {
        if (to != null) st.add("message", o("title", title, "type", i(data.getAsJsonObject("messageTypes"), type), "operatorId", 0,
                "operatorType", operatorType, "toId", to, "relationId", relation, "read", 1, "content", content));
    }

    private long n(String kind, Predicate<JsonObject> p) {
        return st.where(kind, p).count();
    }

    private static boolean eq(JsonObject o, String k, long v) {
        Long x = l(o, k);
        return x != null && x == v;
    }

    private static JsonObject found(JsonObject o) {
        if (o == null) throw new Fail(404, "记录不存在");
        return o;
    }

    private static JsonObject mine(JsonObject o, String owner, long me) {
        if (!eq(o, owner, me)) throw new Fail(403, "无权操作");
        return o;
    }

    private static List<String> strings(String json) {
        try {
            JsonElement e = json == null ? null : JsonParser.parseString(json);
            return e != null && e.isJsonArray() ? list(e.getAsJsonArray().asList().stream().map(JsonElement::getAsString)) : List.of();
        } catch (JsonParseException e) {
            return List.of();
        }
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            String key = (String) kv[k];
            if (v instanceof JsonElement e) o.add(key, e);
            else if (v instanceof Number x) o.addProperty(key, x);
            else if (v instanceof Boolean x) o.addProperty(key, x);
            else if (v != null) o.addProperty(key, v.toString());
        }
        return o;
    }

    // endregion
}
