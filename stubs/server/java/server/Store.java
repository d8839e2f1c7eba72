// Stand-in for the app's API server: the in-memory store and its generic filter, sort and page helpers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Store {
    private static final Set<String> NOT_FILTERS = Set.of("page", "size", "orderClause", "search", "searchList",
            "startTime", "endTime", "timeType", "enquirySortType", "stockSortType", "tagIdList");
    private final Map<String, List<JsonObject>> kinds = new HashMap<>();
    private long seq = 1000;

    List<JsonObject> all(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    Stream<JsonObject> where(String kind, Predicate<JsonObject> p) {
        return all(kind).stream().filter(p);
    }

    JsonObject get(String kind, Long id) {
        return id == null ? null : where(kind, o -> id.equals(l(o, "id"))).findFirst().orElse(null);
    }

    JsonObject add(String kind, JsonObject o) {
        o.addProperty("id", ++seq);
        all(kind).add(stamp(o));
        return o;
    }

    void load(JsonObject data) {
        data.entrySet().stream().filter(e -> e.getValue().isJsonArray())
                .forEach(e -> e.getValue().getAsJsonArray().forEach(x -> {
                    if (x.isJsonObject()) all(e.getKey()).add(stamp(x.getAsJsonObject()));
                }));
    }

    /** Gives a new record its creation and update times. */
    private static JsonObject stamp(JsonObject o) {
        o.addProperty("createTime", System.currentTimeMillis());
        return touch(o);
    }

    static JsonObject touch(JsonObject o) {
        o.addProperty("updateTime", System.currentTimeMillis());
        return o;
    }

    /** Every plain field of the request must equal the object's; a field "xList" holds the allowed values of x. */
    static boolean matches(JsonObject o, JsonObject req) {
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (NOT_FILTERS.contains(k) || v.isJsonNull()) continue;
            if (v.isJsonArray()) {
                if (!k.endsWith("List") || v.getAsJsonArray().isEmpty()) continue;
                String f = k.equals("chatToStatusList") ? "toStatus" : k.substring(0, k.length() - 4);
                if (!v.getAsJsonArray().contains(o.get(f))) return false;
            } else if (v.isJsonPrimitive() && !v.equals(o.get(k))) return false;
        }
        double t = num(o, "createTime");
        return !(isNum(req, "startTime") && t < num(req, "startTime") || isNum(req, "endTime") && t > num(req, "endTime"));
    }

    static boolean search(JsonObject o, JsonObject req, String... fields) {
        List<String> terms = new ArrayList<>();
        if (s(req, "search") != null && !s(req, "search").isBlank()) terms.add(s(req, "search").trim());
        if (req.has("searchList") && req.get("searchList").isJsonArray())
            req.getAsJsonArray("searchList").forEach(x -> terms.add(x.getAsString()));
        if (terms.isEmpty()) return true;
        return terms.stream().anyMatch(t -> Arrays.stream(fields)
                .anyMatch(f -> s(o, f) != null && s(o, f).toLowerCase().contains(t.toLowerCase())));
    }

    /** Sorts by the request's orderClause ("update_time desc"), newest first by default. */
    static Comparator<JsonObject> order(JsonObject req) {
        String c = s(req, "orderClause");
        String field = "id";
        boolean desc = true;
        if (c != null && !c.isBlank()) {
            String[] p = c.trim().split("\\s+");
            StringBuilder f = new StringBuilder();
            for (String w : p[0].split("_")) f.append(f.length() == 0 ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1));
            field = f.toString();
            desc = p.length > 1 && p[1].equalsIgnoreCase("desc");
        }
        String fl = field;
        Comparator<JsonObject> cmp = Comparator.comparingDouble(o -> num(o, fl));
        return (desc ? cmp.reversed() : cmp).thenComparing(Comparator.comparingDouble((JsonObject o) -> num(o, "id")).reversed());
    }

    /** The BasePageList shape: list, total, page, size, pages. */
    static JsonObject page(List<JsonObject> list, JsonObject req, Function<JsonObject, JsonElement> view) {
        int page = Math.max(1, isNum(req, "page") ? req.get("page").getAsInt() : 1);
        int size = Math.max(1, isNum(req, "size") ? req.get("size").getAsInt() : 10);
        JsonArray arr = new JsonArray();
        list.stream().skip((long) (page - 1) * size).limit(size).map(view).forEach(arr::add);
        JsonObject p = new JsonObject();
        p.add("list", arr);
        p.addProperty("total", list.size());
        p.addProperty("page", page);
        p.addProperty("size", size);
        p.addProperty("pages", (list.size() + size - 1) / size);
        return p;
    }

    static JsonArray array(Stream<? extends JsonElement> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    static <T> List<T> list(Stream<T> s) {
        return s.collect(Collectors.toList());
    }

    static boolean isNum(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber();
    }

    /** The field holds a list with something in it. */
    static boolean hasList(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() && !e.getAsJsonArray().isEmpty();
    }

    static double num(JsonObject o, String k) {
        return isNum(o, k) ? o.get(k).getAsDouble() : 0;
    }

    static Long l(JsonObject o, String k) {
        return isNum(o, k) ? o.get(k).getAsLong() : null;
    }

    static Integer i(JsonObject o, String k) {
        return isNum(o, k) ? o.get(k).getAsInt() : null;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static JsonObject copy(JsonObject from, JsonObject to, String fields) {
        for (String f : fields.split(",")) if (from.has(f)) to.add(f, from.get(f).deepCopy());
        return to;
    }
}
