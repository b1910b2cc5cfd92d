/*
 * Part of the backend stand-in (see Backend): its data in memory, seeded from ../seed.json with what the app itself
 * can't create. Users keep every field as a string (and their password's md5), as the client's UserInfo reads them.
 */
package backend;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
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
    /** SMS codes that member/index/check issued, by mobile: they go nowhere else (a test reads them here). */
    public Map<String, String> sms = new HashMap<>();
    /** The latest app version, handed to new users as their "versions". */
    public String versions = "1.0";
    /** Enrolments in events: id, activityid, acgroupid (team of a "group" event: 1 fire, 2 frost), userid, posttime,
     *  vote, votes (voter userid -> votes given) and the form fields sent. */
    public List<JsonObject> candidates = new ArrayList<>();
    /** Voice customisation themes: id ("1" = custom title), title, price. */
    public List<JsonObject> themes = new ArrayList<>();
    /** Account entries: userid, log ("gold" or "redeem"), date (epoch s), num, title, order (its orderid, or 0). */
    public List<JsonObject> bills = new ArrayList<>();
    /** Redeem codes: code, gold and/or vouche it gives, usedBy (userid, once used). */
    public List<JsonObject> redeemCodes = new ArrayList<>();
    /** Real-money orders for gold: out_trade_no, userid, total_fee, gold, status (always "UNPAID"). */
    public List<JsonObject> payments = new ArrayList<>();
    /** Seeded images: path -> colour ("#rrggbb"), drawn as a small solid PNG at start. */
    public Map<String, String> images = new HashMap<>();
    /** Comments (bean/CommentBean keys, all strings), teams (bean/team/TeamInfoBean keys, logo a path). */
    public List<JsonObject> comments = new ArrayList<>();
    public List<JsonObject> teams = new ArrayList<>();
    /**
     * Voice/custom orders (bean/MailBean.OrderEntity keys, all strings): orderid, userid (who ordered), sid (the idol),
     * nickname (who ordered), title, contents; the idol's reply (attachment/api/img with orderid) adds the photo's keys.
     */
    public List<JsonObject> orders = new ArrayList<>();
    /** Contracts between a broker (userid) and an idol (sid). */
    public List<Sign> signs = new ArrayList<>();
    /** Every like given: userid gave num likes to idol sid's photo uploadid; a time of 0 in the seed means the start. */
    public List<Like> likes = new ArrayList<>();
    /** Free likes: at most likeMax, one comes back every likeMinutes (UserGradeBean appreciateMax, minute). */
    public int likeMax = 10;
    public int likeMinutes = 30;
    /** userid -> free likes left at freeLikesAt (absent: likeMax); read them through freeLikes(userid). */
    public Map<String, Integer> freeLikes = new HashMap<>();
    /** userid -> unix second from which the next free like is counted. */
    public Map<String, Long> freeLikesAt = new HashMap<>();

    public static class Sign {
        public String signid, userid, sid;
        public long createtime;
    }

    public static class Like {
        public String userid, sid;
        public int uploadid, num;
        public long time;

        /** The local day of the like. */
        public String day() {
            return Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        }
    }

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

    /** The photo with this id, or null. */
    public JsonObject photo(String photoid) {
        for (JsonObject photo : photos) {
            if (photo.get("photoid").getAsString().equals(photoid)) {
                return photo;
            }
        }
        return null;
    }

    /** Grade names by level 1..5, and the points that levels 2..5 need. */
    public static final String[] LEVELS = {"新人", "练习生", "新星", "明星", "巨星"};
    static final int[] LEVEL_POINTS = {100, 500, 2000, 10000};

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

    /** The likes of the given day (null: any) matching each key/value pair (userid, sid, uploadid), summed. */
    public int likes(String day, String... pairs) {
        int sum = 0;
        outer:
        for (Like l : likes) {
            Map<String, String> fields = Map.of("userid", l.userid, "sid", l.sid, "uploadid", "" + l.uploadid);
            for (int i = 0; i < pairs.length; i += 2) {
                if (!pairs[i + 1].equals(fields.get(pairs[i]))) {
                    continue outer;
                }
            }
            sum += day == null || day.equals(l.day()) ? l.num : 0;
        }
        return sum;
    }

    /** The day i days ago, as Like.day() writes it. */
    public static String day(int ago) {
        return LocalDate.now().minusDays(ago).toString();
    }

    /** The user's free likes now, after one came back for every likeMinutes since freeLikesAt (at most likeMax). */
    public int freeLikes(String userid) {
        long now = System.currentTimeMillis() / 1000, period = likeMinutes * 60L;
        int left = freeLikes.getOrDefault(userid, likeMax);
        long at = freeLikesAt.getOrDefault(userid, now);
        int back = (int) Math.max(0, Math.min(likeMax - left, (now - at) / period));
        left += back;
        freeLikes.put(userid, left);
        freeLikesAt.put(userid, left >= likeMax ? now : at + back * period);
        return left;
    }

    /** Seconds until the user's next free like comes back; 0 when they are all there (UserGradeBean surplusTime). */
    public int surplusTime(String userid) {
        return freeLikes(userid) >= likeMax ? 0
                : (int) (freeLikesAt.get(userid) + likeMinutes * 60L - System.currentTimeMillis() / 1000);
    }
}
