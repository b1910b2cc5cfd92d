/*
 * Part of the backend stand-in (see Backend): its data in memory, seeded from ../seed.json with what the app itself
 * can't create. Users keep every field as a string (and their password's md5), as the client's UserInfo reads them.
 */
package backend;

import com.google.gson.JsonObject;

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
    /** userid -> like stock (UserGradeBean appreciateStock), spent when no free like is left and by bulk likes. */
    public Map<String, Integer> likeStock = new HashMap<>();

    public static class Sign {
        public String signid, userid, sid;
        public long createtime;
    }

    public static class Like {
        public String userid, sid;
        public int uploadid, num;
        public long time;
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

    /** The photo with this id, or null. */
    public JsonObject photo(String photoid) {
        for (JsonObject photo : photos) {
            if (photo.get("photoid").getAsString().equals(photoid)) {
                return photo;
            }
        }
        return null;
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
