/*
 * Part of the backend stand-in (see Backend): its data in memory, seeded from ../seed.json with what the app itself
 * can't create. Users keep every field as a string (and their password's md5), as the client's UserInfo reads them.
 */
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {
    public List<Map<String, String>> users = new ArrayList<>();
    public List<JsonObject> photos = new ArrayList<>();
    public List<JsonObject> tags = new ArrayList<>();
    public List<JsonObject> events = new ArrayList<>();
    public List<JsonObject> posters = new ArrayList<>();
    public List<JsonObject> goldGoods = new ArrayList<>();
    public List<JsonObject> admireGoods = new ArrayList<>();
    public List<JsonObject> voteGoods = new ArrayList<>();
    /** Mails: MailBean's keys (all strings) plus send_to_id, the owner. */
    public List<JsonObject> mails = new ArrayList<>();
    /** MVs and live shows: {id, type "mv"|"live", title, describe, thumb, url, start_time, end_time}. */
    public List<JsonObject> videos = new ArrayList<>();
    /** Likes given, for the rankings: {userid (giver), sid (receiver), uploadid, num, day (LocalDate.toString())}. */
    public List<Map<String, String>> likes = new ArrayList<>();
    /** SMS codes that member/index/check issued, by mobile: they go nowhere else (a test reads them here). */
    public Map<String, String> sms = new HashMap<>();
    /** The latest app version, handed to new users as their "versions". */
    public String versions = "1.0";
    /** Seeded images: path -> colour ("#rrggbb"), drawn as a small solid PNG at start. */
    public Map<String, String> images = new HashMap<>();

    /** The user with this id, or null. */
    public Map<String, String> user(String userid) {
        for (Map<String, String> u : users) {
            if (u.get("userid").equals(userid)) {
                return u;
            }
        }
        return null;
    }

    /** The first user whose key has this value, or null. */
    public Map<String, String> userBy(String key, String value) {
        for (Map<String, String> u : users) {
            if (value != null && value.equals(u.get(key))) {
                return u;
            }
        }
        return null;
    }

    /** Grade names by level 1..5, and the points that levels 2..5 need. */
    public static final String[] LEVELS = {"新人", "练习生", "新星", "明星", "巨星"};
    static final int[] LEVEL_POINTS = {100, 500, 2000, 10000};
    /** Minutes for one free like to come back. */
    public static final int LIKE_MINUTE = 10;

    public static int num(String s) {
        return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    public static int level(Map<String, String> u) {
        int lv = 1;
        for (int need : LEVEL_POINTS) {
            lv += num(u.get("point")) >= need ? 1 : 0;
        }
        return lv;
    }

    /** The most free likes a user holds: 5 more per level. */
    public static int likeMax(Map<String, String> u) {
        return 5 + 5 * level(u);
    }

    /**
     * The user's free likes now and the seconds until the next one comes back (0 when full). "likes" and "likesAt"
     * (epoch seconds the current period started) keep them; one who takes a like puts likes - 1 back.
     */
    public int[] freeLikes(Map<String, String> u) {
        long now = System.currentTimeMillis() / 1000, period = LIKE_MINUTE * 60L;
        long at = Long.parseLong(u.getOrDefault("likesAt", "0"));
        int max = likeMax(u), free = (int) Math.min(max, num(u.getOrDefault("likes", "" + max)) + (now - at) / period);
        at = free == max ? now : now - (now - at) % period;
        u.put("likes", "" + free);
        u.put("likesAt", "" + at);
        return new int[]{free, free == max ? 0 : (int) (period - (now - at))};
    }

    /** The likes of the given day matching each key/value pair, summed. */
    public int likes(String day, String... pairs) {
        int sum = 0;
        outer:
        for (Map<String, String> l : likes) {
            for (int i = 0; i < pairs.length; i += 2) {
                if (!pairs[i + 1].equals(l.get(pairs[i]))) {
                    continue outer;
                }
            }
            sum += day == null || day.equals(l.get("day")) ? num(l.get("num")) : 0;
        }
        return sum;
    }

    /** The day i days ago, as likes and the rankings write it. */
    public static String day(int ago) {
        return LocalDate.now().minusDays(ago).toString();
    }
}
