/*
 * Part of the backend stand-in (see Backend): contracts between brokers and idols (gaps/C-idol.md J3, J12; A-home.md
 * J13).
 */
package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class Contracts {
    private final State state;

    Contracts(Backend backend) {
        state = backend.state;
        backend.on("member/extend/sign", this::sign);
        backend.on("member/extend/relievesign", this::relievesign);
        backend.on("member/extend/signlist", this::signlist);
        backend.on("member/extend/signphoto", this::signphoto);
    }

    /** Broker userid signs idol sid: 1604 with the new signid. */
    String sign(Map<String, String> p, Map<String, byte[]> uploads) {
        String sid = p.get("sid"), userid = p.get("userid");
        Map<String, String> idol = state.user(sid), broker = state.user(userid);
        if (idol == null || broker == null || !"1".equals(idol.get("groupid")) || !"2".equals(broker.get("groupid"))) {
            return Backend.reply("0", "只有经纪人可以签约偶像", null);
        }
        if (state.signs.stream().anyMatch(s -> s.sid.equals(sid) && s.userid.equals(userid))) {
            return Backend.reply("0", "已经签约了", null);
        }
        State.Sign sign = new State.Sign();
        sign.signid = "" + (state.signs.stream().mapToInt(s -> Integer.parseInt(s.signid)).max().orElse(0) + 1);
        sign.userid = userid;
        sign.sid = sid;
        sign.createtime = System.currentTimeMillis() / 1000;
        state.signs.add(sign);
        return Backend.reply("1604", "签约成功", Collections.singletonMap("signid", sign.signid));
    }

    /** Ends contract signid, one of whose parties is userid: 1607. */
    String relievesign(Map<String, String> p, Map<String, byte[]> uploads) {
        String userid = p.get("userid");
        boolean gone = state.signs.removeIf(s -> s.signid.equals(p.get("signid"))
                && (s.userid.equals(userid) || s.sid.equals(userid)));
        return gone ? Backend.reply("1607", "解约成功", null) : Backend.reply("0", "解约失败", null);
    }

    /** userid's contracts as SignBean rows: an idol's brokers, or a broker's idols; avatar and lvname are the other party's. */
    String signlist(Map<String, String> p, Map<String, byte[]> uploads) {
        String userid = p.get("userid");
        Map<String, String> user = state.user(userid);
        if (user == null) {
            return Backend.reply("0", "用户不存在", null);
        }
        boolean idol = "1".equals(user.get("groupid"));
        List<Map<String, String>> rows = state.signs.stream().filter(s -> (idol ? s.sid : s.userid).equals(userid))
                .skip((Integer.parseInt(p.get("page")) - 1L) * 20).limit(20).map(s -> {
                    Map<String, String> broker = state.user(s.userid), star = state.user(s.sid);
                    Map<String, String> other = idol ? broker : star, row = new LinkedHashMap<>();
                    row.put("signid", s.signid);
                    row.put("userid", s.userid);
                    row.put("username", broker.get("username"));
                    row.put("usernickname", broker.get("nickname"));
                    row.put("sid", s.sid);
                    row.put("sname", star.get("username"));
                    row.put("snickname", star.get("nickname"));
                    row.put("createtime", "" + s.createtime);
                    row.put("avatar", other.getOrDefault("avatar", "0"));
                    row.put("lvname", State.LEVELS[State.level(other) - 1]);
                    return row;
                }).collect(Collectors.toList());
        return Backend.reply("1", "成功", rows);
    }

    /** The photos of the idols broker userid has signed, newest first. */
    String signphoto(Map<String, String> p, Map<String, byte[]> uploads) {
        Set<String> idols = state.signs.stream().filter(s -> s.userid.equals(p.get("userid"))).map(s -> s.sid)
                .collect(Collectors.toSet());
        return Backend.reply("1", "成功", Photos.page(Photos.newest(state,
                photo -> idols.contains(photo.get("sid").getAsString())), p.get("page"), 10));
    }
}
