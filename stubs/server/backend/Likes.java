/*
 * Part of the backend stand-in (see Backend): likes on photos (free likes, then the like stock), the brokers' ranking
 * of an idol by day and month, an idol's monthly history (gaps/C-idol.md J7, J11, M4; D-vote.md J4).
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

class Likes {
    private final State state;

    Likes(Backend backend) {
        state = backend.state;
        long now = System.currentTimeMillis() / 1000;
        state.likes.stream().filter(like -> like.time == 0).forEach(like -> like.time = now);
        backend.on("point/api/post", this::post);
        backend.on("point/api/rankbroker", this::rankbroker);
        backend.on("point/api/listrank", this::listrank);
    }

    /** One like: a free one while the user has some, else one from the stock; 1510 when neither is left. */
    String post(Map<String, String> p, Map<String, byte[]> uploads) {
        String userid = p.get("userid");
        JsonObject photo = state.photo(p.get("uploadid"));
        if (state.user(userid) == null || photo == null) {
            return Backend.reply("0", "点赞失败", null);
        }
        Map<String, String> user = state.user(userid);
        int free = state.freeLikes(userid), stock = Store.count(user, "appreciateStock");
        if (free > 0) {
            state.freeLikes.put(userid, free - 1);
        } else if (stock > 0) {
            Store.add(user, "appreciateStock", -1);
        } else {
            return Backend.reply("1510", "赞不足，请到商城购买", null);
        }
        Map<String, Object> data = like(userid, photo, 1);
        data.put("surplusTime", state.surplusTime(userid));
        data.put("appreciateMax", state.likeMax);
        data.put("surplusAppreciate", state.freeLikes(userid));
        data.put("minute", state.likeMinutes);
        return Backend.reply("1", "点赞成功", data);
    }

    /** num likes at once from the stock (not on one's own photo); 1510 when the stock is short. */
    String ok(Map<String, String> p, Map<String, byte[]> uploads) {
        String userid = p.get("userid");
        JsonObject photo = state.photo(p.get("uploadid"));
        Map<String, String> user = state.user(userid);
        int num = Integer.parseInt(p.get("num")), stock = user == null ? 0 : Store.count(user, "appreciateStock");
        if (user == null || photo == null || num <= 0 || photo.get("sid").getAsString().equals(userid)) {
            return Backend.reply("0", "点赞失败", null);
        }
        if (stock < num) {
            return Backend.reply("1510", "赞不足，请到商城购买", null);
        }
        Store.add(user, "appreciateStock", -num);
        return Backend.reply("1", "点赞成功", like(userid, photo, num));
    }

    /** Records the likes and answers the photo's sound ("" if none) and the user's stock left. */
    private Map<String, Object> like(String userid, JsonObject photo, int num) {
        State.Like like = new State.Like();
        like.userid = userid;
        like.sid = photo.get("sid").getAsString();
        like.uploadid = photo.get("photoid").getAsInt();
        like.num = num;
        like.time = System.currentTimeMillis() / 1000;
        state.likes.add(like);
        photo.addProperty("admirenum", "" + (photo.get("admirenum").getAsInt() + num));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sound", photo.has("sound") ? Photos.json(photo).get("sound").getAsString() : "");
        data.put("appreciateStock", Store.count(state.user(userid), "appreciateStock"));
        return data;
    }

    /** The brokers who liked idol sid: type 1 {month, today} (three each), 2 today's all, 3 this month's all. */
    String rankbroker(Map<String, String> p, Map<String, byte[]> uploads) {
        List<Map<String, String>> today = rank(p.get("sid"), "todayviews"), month = rank(p.get("sid"), "monthviews");
        switch (p.get("type")) {
            case "1":
                Map<String, Object> top = new LinkedHashMap<>();
                top.put("month", month.subList(0, Math.min(3, month.size())));
                top.put("today", today.subList(0, Math.min(3, today.size())));
                return Backend.reply("1", "成功", top);
            case "2":
                return Backend.reply("1", "成功", today);
            case "3":
                return Backend.reply("1", "成功", month);
            default:
                return Backend.reply("0", "类型错误", null);
        }
    }

    /** BrokerRankingBean rows of the brokers who liked idol sid this month, most by key (todayviews or monthviews) first. */
    private List<Map<String, String>> rank(String sid, String key) {
        String today = day(System.currentTimeMillis() / 1000);
        Map<String, Map<String, String>> rows = new LinkedHashMap<>();
        for (State.Like like : state.likes) {
            Map<String, String> broker = state.user(like.userid);
            String day = day(like.time);
            if (!like.sid.equals(sid) || broker == null || !"2".equals(broker.get("groupid"))
                    || !day.startsWith(today.substring(0, 6))) {
                continue;
            }
            Map<String, String> row = rows.computeIfAbsent(like.userid, id -> {
                Map<String, String> r = new LinkedHashMap<>();
                for (String k : new String[] {"userid", "avatar", "nickname", "groupid"}) {
                    r.put(k, broker.getOrDefault(k, ""));
                }
                r.put("lvname", State.LEVELS[State.level(broker) - 1]);
                r.put("sid", sid);
                r.put("todayviews", "0");
                r.put("monthviews", "0");
                return r;
            });
            row.merge("monthviews", "" + like.num, (a, b) -> "" + (Integer.parseInt(a) + Integer.parseInt(b)));
            if (day.equals(today)) {
                row.merge("todayviews", "" + like.num, (a, b) -> "" + (Integer.parseInt(a) + Integer.parseInt(b)));
            }
            row.put("updatetime", "" + like.time);
        }
        return rows.values().stream().filter(row -> !"0".equals(row.get(key)))
                .sorted(Comparator.comparingInt((Map<String, String> row) -> Integer.parseInt(row.get(key))).reversed())
                .collect(Collectors.toList());
    }

    /**
     * Idol sid's likes month by month, newest first ({momth: "yyyyMM", counts}, strings), and a top-level upnum: the
     * idol's rank among the idols this month when it rose since last month, else 0.
     */
    String listrank(Map<String, String> p, Map<String, byte[]> uploads) {
        String sid = p.get("sid");
        Map<String, Map<String, Integer>> months = new TreeMap<>(Comparator.reverseOrder());
        for (State.Like like : state.likes) {
            months.computeIfAbsent(day(like.time).substring(0, 6), m -> new HashMap<>()).merge(like.sid, like.num, Integer::sum);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        months.forEach((month, counts) -> {
            if (counts.containsKey(sid)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("momth", month);
                row.put("counts", "" + counts.get(sid));
                rows.add(row);
            }
        });
        LocalDate now = LocalDate.now();
        int rank = rank(months.get(now.format(DateTimeFormatter.ofPattern("yyyyMM"))), sid);
        int before = rank(months.get(now.minusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM"))), sid);
        JsonObject answer = JsonParser.parseString(Backend.reply("1", "成功", rows)).getAsJsonObject();
        answer.addProperty("upnum", rank < before ? rank : 0);
        return answer.toString();
    }

    /** sid's place (1 = most likes) in a month's counts; MAX_VALUE when it has none. */
    private static int rank(Map<String, Integer> counts, String sid) {
        if (counts == null || !counts.containsKey(sid)) {
            return Integer.MAX_VALUE;
        }
        return 1 + (int) counts.values().stream().filter(n -> n > counts.get(sid)).count();
    }

    /** "yyyyMMdd" of a unix second, in the machine's zone. */
    static String day(long time) {
        return DateTimeFormatter.ofPattern("yyyyMMdd").format(Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()));
    }
}
