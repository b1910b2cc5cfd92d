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
    /** Enrolments in events: id, activityid, acgroupid (team of a "group" event: 1 fire, 2 frost), userid, posttime,
     *  vote, votes (voter userid -> votes given) and the form fields sent. */
    public List<JsonObject> candidates = new ArrayList<>();
    /** Voice customisation themes: id ("1" = custom title), title, price. */
    public List<JsonObject> themes = new ArrayList<>();
    /**
     * Voice/custom orders (bean/MailBean.OrderEntity keys, all strings): orderid, userid (who ordered), sid (the idol),
     * nickname (who ordered), title, contents; a reply photo (attachment/api/img with orderid) adds its keys, photoid on.
     */
    public List<JsonObject> orders = new ArrayList<>();
    /** Mails: MailBean's keys (all strings) plus send_to_id, the owner. */
    public List<JsonObject> mails = new ArrayList<>();
    /** Account entries: userid, log ("gold" or "redeem"), date (epoch s), num, title, order (its orderid, or 0). */
    public List<JsonObject> bills = new ArrayList<>();
    /** Redeem codes: code, gold and/or vouche it gives, usedBy (userid, once used). */
    public List<JsonObject> redeemCodes = new ArrayList<>();
    /** Real-money orders for gold: out_trade_no, userid, total_fee, gold, status (always "UNPAID"). */
    public List<JsonObject> payments = new ArrayList<>();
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
}
