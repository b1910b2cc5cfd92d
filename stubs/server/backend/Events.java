/*
 * Part of the backend stand-in (see Backend): enrolment in events, candidates and votes, and the Fire/Frost group PK
 * (gaps/D-vote.md J2-J3, B-account.md J7, E-pk.md J1-J5; the event list and point/api/get are the home area's). An
 * event whose partakeType is "group" has two teams (groups: their names; a candidate's acgroupid 1 or 2) and its team
 * and personal gift levels (groupgrade, persongrade). A vote answers with the event's sound, a small WAV served under
 * uploadfile/sound/. A vote takes one of the user's free votes, which are the free likes that point/api/get shows
 * (State.freeLikes), else one from the like stock (appreciateStock), else a vote ticket (voteticket), both bought in the store.
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Events {
    private static final String[] FORM = {"formID", "formPhone", "formArea"};
    private final Backend backend;
    private final State state;

    Events(Backend backend) {
        this.backend = backend;
        state = backend.state;
        backend.on("activity/api/enroll", this::enroll);
        backend.on("activity/api/enrlist", this::enrlist);
        backend.on("activity/api/vote", (p, uploads) -> vote(p, 0));
        for (JsonObject event : state.events) {
            backend.files.put(flag(event, "sound"), wav());
        }
    }

    /** userid, activityid and, when the event's isform is "1", the fields its flags ask for (formID, formPhone,
     *  formArea text; formIDfront: the files formIDfront and formIDopposite): the user becomes a candidate. */
    String enroll(Map<String, String> p, Map<String, byte[]> uploads) {
        Map<String, String> user = state.user(p.get("userid"));
        JsonObject event = Store.find(state.events, "activityid", p.get("activityid"));
        if (user == null || event == null) {
            return Backend.reply("1005", "用户或活动不存在", null);
        }
        List<JsonObject> enrolled = candidates(event);
        if (System.currentTimeMillis() / 1000 > event.get("end_time").getAsLong()) {
            return Backend.reply("1704", "活动已结束", null);
        } else if (!event.get("limitgroupid").getAsString().equals(user.get("groupid"))) {
            return Backend.reply("1711", "只有偶像可以报名", null);
        } else if (enrolled.stream().anyMatch(c -> c.get("userid").getAsString().equals(user.get("userid")))) {
            return Backend.reply("1712", "你已经报名了", null);
        } else if (enrolled.size() >= event.get("maxCount").getAsInt()) {
            return Backend.reply("1714", "报名人数已满", null);
        }
        JsonObject candidate = new JsonObject();
        boolean form = "1".equals(flag(event, "isform"));
        for (String field : FORM) {
            if (form && "1".equals(flag(event, field))) {
                if (p.getOrDefault(field, "").isEmpty()) {
                    return Backend.reply("1713", "请填写完整的报名信息", null);
                }
                candidate.addProperty(field, p.get(field));
            }
        }
        if (form && "1".equals(flag(event, "formIDfront"))) {
            if (!uploads.containsKey("formIDfront") || !uploads.containsKey("formIDopposite")) {
                return Backend.reply("1713", "请上传身份证照片", null);
            }
            for (String side : new String[] {"formIDfront", "formIDopposite"}) {
                String path = "uploadfile/enroll/" + p.get("activityid") + "/" + user.get("userid") + side + ".jpg";
                backend.files.put(path, uploads.get(side));
                candidate.addProperty(side, path);
            }
        }
        candidate.addProperty("id", "" + (state.candidates.size() + 1));
        candidate.addProperty("activityid", p.get("activityid"));
        candidate.addProperty("acgroupid", "0");
        candidate.addProperty("userid", user.get("userid"));
        candidate.addProperty("posttime", "" + System.currentTimeMillis() / 1000);
        candidate.addProperty("vote", 0);
        candidate.add("votes", new JsonObject());
        state.candidates.add(candidate);
        return Backend.reply("1", "报名成功", null);
    }

    /** activityid, userid -> data.data: the candidates by votes (CandidateBean keys; uservote = this user's votes)
     *  or, for a "group" event, the two teams in enrolment order (the first is the captain) with groupgrade and
     *  persongrade; data.surplus: the user's free votes. 1701 for an unknown event or user. */
    String enrlist(Map<String, String> p, Map<String, byte[]> uploads) {
        Map<String, String> user = state.user(p.get("userid"));
        JsonObject event = Store.find(state.events, "activityid", p.get("activityid"));
        if (user == null || event == null) {
            return Backend.reply("1701", "活动不存在", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : candidates(event)) {
            Map<String, String> idol = state.user(c.get("userid").getAsString());
            JsonObject row = new JsonObject();
            for (String key : new String[] {"id", "activityid", "acgroupid", "userid", "posttime", "vote"}) {
                row.add(key, c.get(key));
            }
            row.addProperty("nickname", idol.get("nickname"));
            row.addProperty("avatar", idol.get("avatar"));
            row.addProperty("username", idol.get("username"));
            JsonObject votes = c.getAsJsonObject("votes");
            row.addProperty("uservote", votes.has(user.get("userid")) ? votes.get(user.get("userid")).getAsInt() : 0);
            rows.add(row);
        }
        if ("group".equals(flag(event, "partakeType"))) {
            List<Map<String, Object>> teams = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                Map<String, Object> team = new LinkedHashMap<>();
                team.put("groupname", event.getAsJsonArray("groups").get(i).getAsString());
                String group = "" + (i + 1);
                team.put("data", rows.stream().filter(r -> r.get("acgroupid").getAsString().equals(group)).toArray());
                teams.add(team);
            }
            data.put("groupgrade", event.get("groupgrade"));
            data.put("persongrade", event.get("persongrade"));
            data.put("data", teams);
        } else {
            rows.sort(Comparator.comparingInt((JsonObject r) -> -r.get("vote").getAsInt()));
            data.put("data", rows);
        }
        data.put("surplus", counts(user));
        return Backend.reply("1", "成功", data);
    }

    /** activityid, sid (the candidate), userid: one vote (num 0, activity/api/vote) or num votes from the stock
     *  (point/api/ok with an activityid). data: the voter's counts and the sound (a URL). */
    String vote(Map<String, String> p, int num) {
        Map<String, String> user = state.user(p.get("userid"));
        JsonObject event = Store.find(state.events, "activityid", p.get("activityid"));
        if (user == null || event == null) {
            return Backend.reply("1005", "用户或活动不存在", null);
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject candidate = candidates(event).stream()
                .filter(c -> c.get("userid").getAsString().equals(p.get("sid"))).findFirst().orElse(null);
        if (now < event.get("start_time").getAsLong()) {
            return Backend.reply("1704", "活动尚未开始", null);
        } else if (now > event.get("end_time").getAsLong()) {
            return Backend.reply("1704", "活动已结束", null);
        } else if (p.get("sid").equals(p.get("userid"))) {
            return Backend.reply("1703", "不能给自己投票", null);
        } else if (candidate == null) {
            return Backend.reply("1705", "该偶像没有参加这个活动", null);
        }
        String uid = user.get("userid");
        String from = num > 0 || state.freeLikes(uid) == 0 ? "appreciateStock" : null;
        from = num == 0 && from != null && Store.count(user, from) == 0 ? "voteticket" : from;
        if (from == null) {
            state.freeLikes.put(uid, state.freeLikes(uid) - 1);
        } else if (Store.count(user, from) < Math.max(num, 1)) {
            return Backend.reply("1510", "赞不够了", null);
        } else {
            Store.add(user, from, -Math.max(num, 1));
        }
        int votes = Math.max(num, 1);
        candidate.addProperty("vote", candidate.get("vote").getAsInt() + votes);
        JsonObject voters = candidate.getAsJsonObject("votes");
        String voter = p.get("userid");
        voters.addProperty(voter, (voters.has(voter) ? voters.get(voter).getAsInt() : 0) + votes);
        Map<String, Object> data = counts(user);
        data.put("sound", "http://idol-api.example/" + flag(event, "sound"));
        return Backend.reply("1", "投票成功", data);
    }

    /** The user's free likes and stock with UserGradeBean's keys. */
    Map<String, Object> counts(Map<String, String> user) {
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("appreciateMax", state.likeMax);
        counts.put("surplusAppreciate", state.freeLikes(user.get("userid")));
        counts.put("surplusTime", state.surplusTime(user.get("userid")));
        counts.put("minute", state.likeMinutes);
        counts.put("appreciateStock", Store.count(user, "appreciateStock"));
        return counts;
    }

    private List<JsonObject> candidates(JsonObject event) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : state.candidates) {
            if (c.get("activityid").getAsString().equals(event.get("activityid").getAsString())) {
                list.add(c);
            }
        }
        return list;
    }

    private static String flag(JsonObject event, String key) {
        return event.has(key) ? event.get(key).getAsString() : "";
    }

    /** A tenth of a second of silence, 8 kHz 8-bit mono. */
    static byte[] wav() {
        ByteBuffer wav = ByteBuffer.allocate(844).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(836).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(800);
        while (wav.hasRemaining()) {
            wav.put((byte) 128);
        }
        return wav.array();
    }
}
