/*
 * Part of the backend stand-in (see Backend): the home screens' endpoints (gaps/A-home.md J5-J11, D-vote.md J5):
 * grade and free likes, the inbox, the home feed and posters, events, videos, the day ranking, the update download.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Home {
    /** The host of the app's image URLs (utils/Configs.URL_HEAD); whatever the host, requests reach the stand-in. */
    static final String HOST = "http://idol-api.example/";
    static final int PAGE = 10;
    /** What a broker earns for each idol it was the first broker of yesterday (the feed's brokerRankNum). */
    static final int BROKER_RANK_NUM = 10;
    static final String[] MAIL_KEYS = ("send_from_nickname folder send_to_nickname send_from_id content send_to_id"
            + " isdiy status isidol message_time del_type subject messageid replyid").split(" ");

    private final State state;

    Home(Backend backend) {
        state = backend.state;
        backend.on("point/api/get", this::grade);
        backend.on("message/api/inbox", this::inbox);
        backend.on("member/extend/index", this::feed);
        backend.on("member/extend/poster", this::posters);
        backend.on("activity/api/list", (p, u) -> Backend.reply("1", "成功", page(sorted(state.events, "listorder",
                false), p.get("page"), "images", "introduceimg")));
        backend.on("video/api/mv", (p, u) -> videos(p, "mv"));
        backend.on("video/api/live", (p, u) -> videos(p, "live"));
        backend.on("point/api/dayrank", this::dayrank);
        // the update offered to users whose "versions" differs: a file that is not this app, so its install check fails
        backend.files.put("uploadfile/download/20160518_2.apk", "not an Android package".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * userid (viewer), sid (the one looked at), optional uploadid -> UserGradeBean: sid's grade, photos and likes
     * received; the viewer's free likes (one comes back every State.likeMinutes), their refill, stock and likes given.
     */
    String grade(Map<String, String> p, Map<String, byte[]> uploads) {
        Map<String, String> viewer = state.user(p.get("userid")), owner = state.user(p.get("sid"));
        if (viewer == null || owner == null) {
            return Backend.reply("1005", "用户不存在", null);
        }
        String sid = owner.get("userid"), uploadid = p.get("uploadid");
        int lv = State.level(owner), photos = 0;
        for (JsonObject photo : state.photos) {
            photos += sid.equals(photo.get("sid").getAsString()) ? 1 : 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("userid", Float.parseFloat(viewer.get("userid")));
        d.addProperty("sid", Integer.parseInt(sid));
        for (String key : new String[]{"nickname", "teamid", "teamname"}) {
            d.addProperty(key, owner.getOrDefault(key, ""));
        }
        d.addProperty("objavatar", owner.getOrDefault("avatar", "0"));
        d.addProperty("objgroupid", State.num(owner.get("groupid")));
        d.addProperty("lvid", "" + lv);
        d.addProperty("lvname", State.LEVELS[lv - 1]);
        d.addProperty("objuploadNum", photos);
        d.addProperty("objappreciateNum", state.likes(null, "sid", sid));
        d.addProperty("objsignedNum", state.signs.stream().filter(s -> s.sid.equals(sid)).count());
        d.addProperty("isSign", state.signs.stream()
                .anyMatch(s -> s.sid.equals(sid) && s.userid.equals(viewer.get("userid"))) ? 1 : 0);
        d.addProperty("appreciateCounts", "" + (uploadid == null ? state.likes(null, "userid", viewer.get("userid"),
                "sid", sid) : state.likes(null, "userid", viewer.get("userid"), "uploadid", uploadid)));
        d.addProperty("appreciateMax", state.likeMax);
        d.addProperty("surplusAppreciate", state.freeLikes(viewer.get("userid")));
        d.addProperty("surplusTime", state.surplusTime(viewer.get("userid")));
        d.addProperty("minute", state.likeMinutes);
        d.addProperty("appreciateStock", Store.count(viewer, "appreciateStock"));
        // a broker's bars, in percent: grade of five, share of all likes given, share of the idols signed
        d.addProperty("PCTself", 100f * lv / State.LEVELS.length);
        d.addProperty("PCTwellknown", 100f * state.likes(null, "userid", sid) / Math.max(1, state.likes(null)));
        d.addProperty("PCTsuccess", 100f * state.signs.stream().filter(s -> s.userid.equals(sid)).count()
                / Math.max(1, state.users.stream().filter(u -> "1".equals(u.get("groupid"))).count()));
        // an idol's stars, in percent: share of all likes received, of all photos, of all comments on photos
        d.addProperty("PCTpopularity", 100f * state.likes(null, "sid", sid) / Math.max(1, state.likes(null)));
        d.addProperty("PCTability", 100f * photos / Math.max(1, state.photos.size()));
        d.addProperty("PCTcure", 100f * state.comments.stream().filter(c -> state.photo(c.get("uploadid").getAsString())
                .get("sid").getAsString().equals(sid)).count() / Math.max(1, state.comments.size()));
        return Backend.reply("1", "成功", d);
    }

    /** userid, page -> the user's mails, newest first, every MailBean key present ("" where unset). */
    String inbox(Map<String, String> p, Map<String, byte[]> uploads) {
        if (state.user(p.get("userid")) == null) {
            return Backend.reply("1005", "用户不存在", null);
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject mail : sorted(state.mails, "messageid", true)) {
            if (p.get("userid").equals(mail.get("send_to_id").getAsString())) {
                JsonObject m = mail.deepCopy();
                for (String key : MAIL_KEYS) {
                    if (!m.has(key)) {
                        m.addProperty(key, "");
                    }
                }
                mine.add(m);
            }
        }
        return Backend.reply("1", "成功", page(mine, p.get("page")));
    }

    /**
     * page -> photos, newest first (1005 past the last page), with the owner's teamname and birthday (1 today), plus
     * firstbroker (the idols whose first broker yesterday was userid) and brokerRankNum, always present.
     */
    String feed(Map<String, String> p, Map<String, byte[]> uploads) {
        List<JsonObject> photos = page(sorted(state.photos, "uploadtime", true), p.get("page"), "photo", "thumb");
        if (photos.isEmpty()) {
            return Backend.reply("1005", "没有更多了", null);
        }
        String today = State.day(0).substring(4);
        for (JsonObject photo : photos) {
            Map<String, String> owner = state.user(photo.get("sid").getAsString());
            photo.addProperty("teamname", owner.getOrDefault("teamname", ""));
            photo.addProperty("birthday", owner.getOrDefault("birthday", "").endsWith(today) ? 1 : 0);
        }
        JsonArray first = new JsonArray();
        for (JsonObject row : rank(State.day(1))) {
            JsonArray brokers = row.getAsJsonArray("brokerlist");
            if (brokers.size() > 0 && brokers.get(0).getAsJsonObject().get("userid").getAsString().equals(p.get("userid"))) {
                JsonObject idol = new JsonObject();
                idol.addProperty("sid", row.get("sid").getAsInt());
                idol.add("avatar", row.get("avatar"));
                idol.add("snickname", row.get("snickname"));
                first.add(idol);
            }
        }
        JsonObject answer = new Gson().fromJson(Backend.reply("1", "成功", photos), JsonObject.class);
        answer.add("firstbroker", first);
        answer.addProperty("brokerRankNum", BROKER_RANK_NUM);
        return answer.toString();
    }

    /** The posters; one with an activityid carries that event as "activity". */
    String posters(Map<String, String> p, Map<String, byte[]> uploads) {
        List<JsonObject> posters = page(state.posters, "1", "thumb");
        for (JsonObject poster : posters) {
            for (JsonObject event : state.events) {
                if (event.get("activityid").equals(poster.get("activityid"))) {
                    poster.add("activity", urls(event.deepCopy(), "images", "introduceimg"));
                }
            }
        }
        return Backend.reply("1", "成功", posters);
    }

    /** page -> the videos of one type, newest first; data is always an array. */
    String videos(Map<String, String> p, String type) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject video : sorted(state.videos, "start_time", true)) {
            if (type.equals(video.get("type").getAsString())) {
                mine.add(video);
            }
        }
        return Backend.reply("1", "成功", page(mine, p.get("page"), "thumb", "url"));
    }

    /** day ("" = today) -> {idollist: the day's ranking, daylist: today and the six days before}. */
    String dayrank(Map<String, String> p, Map<String, byte[]> uploads) {
        String day = p.get("day") == null || p.get("day").isEmpty() ? State.day(0) : p.get("day");
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) {
            days.add(State.day(i));
        }
        JsonObject data = new JsonObject();
        data.add("idollist", new Gson().toJsonTree(rank(day)));
        data.add("daylist", days);
        return Backend.reply("1", "成功", data);
    }

    /** Every idol by the likes received on the day, most first, each with its (at most) three top givers. */
    List<JsonObject> rank(String day) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map<String, String> idol : state.users) {
            if (!"1".equals(idol.get("groupid"))) {
                continue;
            }
            String sid = idol.get("userid");
            Map<String, Integer> givers = new HashMap<>();
            for (State.Like like : state.likes) {
                if (day.equals(like.day()) && sid.equals(like.sid)) {
                    givers.merge(like.userid, like.num, Integer::sum);
                }
            }
            JsonArray brokers = new JsonArray();
            givers.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(3)
                    .forEach(g -> {
                        Map<String, String> giver = state.user(g.getKey());
                        JsonObject b = new JsonObject();
                        b.addProperty("userid", g.getKey());
                        b.addProperty("brokervoteNumOne", "" + g.getValue());
                        b.addProperty("brokeravatar", giver.getOrDefault("avatar", "0"));
                        b.addProperty("unickname", giver.getOrDefault("nickname", ""));
                        b.addProperty("counts", g.getValue());
                        brokers.add(b);
                    });
            JsonObject row = new JsonObject();
            row.addProperty("momth", day.replace("-", "").substring(0, 6));
            row.addProperty("day", day);
            row.addProperty("sid", sid);
            row.addProperty("avatar", idol.getOrDefault("avatar", "0"));
            row.addProperty("voteNumOne", "" + state.likes(day, "sid", sid));
            row.addProperty("snickname", idol.getOrDefault("nickname", ""));
            row.add("brokerlist", brokers);
            rows.add(row);
        }
        return sorted(rows, "voteNumOne", true);
    }

    static List<JsonObject> sorted(List<JsonObject> list, String key, boolean descending) {
        List<JsonObject> copy = new ArrayList<>(list);
        Comparator<JsonObject> by = Comparator.comparingLong(o -> o.get(key).getAsLong());
        copy.sort(descending ? by.reversed() : by);
        return copy;
    }

    /** One page (10 a page, from 1) of copies, with the given path keys made full URLs. */
    static List<JsonObject> page(List<JsonObject> all, String page, String... urlKeys) {
        List<JsonObject> out = new ArrayList<>();
        int from = (Math.max(1, State.num(page)) - 1) * PAGE;
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
            out.add(urls(all.get(i).deepCopy(), urlKeys));
        }
        return out;
    }

    static JsonObject urls(JsonObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key) && !o.get(key).getAsString().startsWith("http")) {
                o.addProperty(key, HOST + o.get(key).getAsString());
            }
        }
        return o;
    }
}
