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
