/*
 * Part of the backend stand-in (see Backend): the account endpoints (gaps/B-account.md).
 */
package backend;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

class Account {
    /** The keys of the client's user record (bean/UserInfo), all strings. */
    static final String[] USER_KEYS = ("email userid vouche teamname modelid groupid avatar connectid vip islock point"
            + " username versionsdesc sinapage realname versions from version nickname message overduedate lastdate gold"
            + " status regcode isreview birthday mobile areaid lastfrom tag regdate siteid introduced teamid loginnum"
            + " phpssouid area").split(" ");

    private final State state;
    private final Map<String, byte[]> files;
    private final Random random = new Random();

    Account(Backend backend) {
        state = backend.state;
        files = backend.files;
        backend.on("member/api/queryUser", this::queryUser);
        backend.on("member/index/login", this::login);
        backend.on("member/index/check", this::check);
        backend.on("member/index/reg", this::reg);
        backend.on("member/index/pwfind", this::pwfind);
        backend.on("member/extend/confirmname", this::confirmname);
        backend.on("member/extend/tag", (p, u) -> Backend.reply("1", "成功", Collections.singletonMap("result", state.tags)));
        backend.on("member/api/examineBroker", this::examineBroker);
        backend.on("member/api/examineIdol", this::examineIdol);
        backend.on("member/extend/editbroker", this::edit);
        backend.on("member/extend/editidol", this::edit);
    }

    /** mobile + password (the md5 the app sends, as stored): 1 with the user's record, 1005 unknown, 1101 wrong. */
    String login(Map<String, String> p, Map<String, byte[]> uploads) {
        Map<String, String> user = state.userBy("mobile", p.get("mobile"));
        if (user == null) {
            return Backend.reply("1005", "用户不存在", null);
        }
        if (!user.get("password").equals(p.get("password"))) {
            return Backend.reply("1101", "密码错误", null);
        }
        user.put("loginnum", "" + (State.num(user.get("loginnum")) + 1));
        user.put("lastdate", "" + System.currentTimeMillis() / 1000);
        user.put("lastfrom", p.getOrDefault("from", ""));
        return Backend.reply("1", "登录成功", userJson(user));
    }

    /** regcode -> {nickname} of the user whose invite code it is; 1005 for none. */
    String confirmname(Map<String, String> p, Map<String, byte[]> uploads) {
        Map<String, String> inviter = state.userBy("regcode", p.get("regcode"));
        return inviter == null ? Backend.reply("1005", "邀请码不存在", null)
                : Backend.reply("1", "成功", Collections.singletonMap("nickname", inviter.get("nickname")));
    }

    /** Issues an SMS code into state.sms (1800); type "reg" needs a new mobile (else 1801), "pwfind" a known one (1005). */
    String check(Map<String, String> p, Map<String, byte[]> uploads) {
        boolean known = state.userBy("mobile", p.get("mobile")) != null;
        if (known != "pwfind".equals(p.get("type"))) {
            return known ? Backend.reply("1801", "该手机号已注册", null) : Backend.reply("1005", "该手机号未注册", null);
        }
        state.sms.put(p.get("mobile"), String.format("%06d", random.nextInt(1000000)));
        return Backend.reply("1800", "验证码已发送", null);
    }

    /** A new user (no role yet, groupid 3) from mobile, SMS code, password and an optional inviter's regcode. */
    String reg(Map<String, String> p, Map<String, byte[]> uploads) {
        String mobile = p.get("mobile"), regcode = p.get("regcode");
        if (state.userBy("mobile", mobile) != null) {
            return Backend.reply("1801", "该手机号已注册", null);
        }
        if (regcode != null && state.userBy("regcode", regcode) == null) {
            return Backend.reply("1803", "邀请码不存在", null);
        }
        if (!smsOk(p)) {
            return Backend.reply("1802", "验证码错误", null);
        }
        Map<String, String> user = new LinkedHashMap<>();
        int id = 0;
        for (Map<String, String> u : state.users) {
            id = Math.max(id, State.num(u.get("userid")));
        }
        String code;
        do {
            code = String.format("%06X", random.nextInt(0x1000000));
        } while (state.userBy("regcode", code) != null);
        String now = "" + System.currentTimeMillis() / 1000;
        for (String[] kv : new String[][]{{"userid", "" + (id + 1)}, {"username", mobile}, {"mobile", mobile},
                {"password", p.get("password")}, {"groupid", "3"}, {"status", "1"}, {"avatar", "0"}, {"gold", "0"},
                {"point", "0"}, {"vouche", "0"}, {"regcode", code}, {"regdate", now}, {"lastdate", now},
                {"loginnum", "1"}, {"from", p.getOrDefault("from", "")}, {"versions", state.versions}}) {
            user.put(kv[0], kv[1]);
        }
        if (regcode != null) {
            user.put("inviter", state.userBy("regcode", regcode).get("userid"));
        }
        state.users.add(user);
        return Backend.reply("1", "注册成功", userJson(user));
    }

    /** A new password for a known mobile with the SMS code it was sent. */
    String pwfind(Map<String, String> p, Map<String, byte[]> uploads) {
        Map<String, String> user = state.userBy("mobile", p.get("mobile"));
        if (user == null) {
            return Backend.reply("1005", "该手机号未注册", null);
        }
        if (!smsOk(p)) {
            return Backend.reply("1802", "验证码错误", null);
        }
        user.put("password", p.get("password"));
        return Backend.reply("1", "修改密码成功", null);
    }

    /** Whether checkcode is the code last sent to mobile; a right one is used up. */
    private boolean smsOk(Map<String, String> p) {
        return p.get("checkcode") != null && state.sms.remove(p.get("mobile"), p.get("checkcode"));
    }

    /** A user with no role becomes a broker at once (groupid 2), with the nickname and avatar sent. */
    String examineBroker(Map<String, String> p, Map<String, byte[]> uploads) {
        Map<String, String> user = state.user(p.get("userid"));
        if (user == null || !"3".equals(user.get("groupid")) || "2".equals(user.get("status"))) {
            return Backend.reply(user == null ? "1005" : "1105", user == null ? "用户不存在" : "已有身份或申请在审核中", null);
        }
        user.put("nickname", p.get("nickname"));
        avatar(user, uploads);
        user.put("groupid", "2");
        return Backend.reply("1", "申请成功", userJson(user));
    }

    /**
     * An idol application: the user keeps groupid 3 with status 2 (pending review) and the details sent (nickname and
     * realname come URL-encoded once more); the avatar and the detail photos are stored under uploadfile/.
     */
    String examineIdol(Map<String, String> p, Map<String, byte[]> uploads) throws Exception {
        Map<String, String> user = state.user(p.get("userid"));
        if (user == null || !"3".equals(user.get("groupid")) || "2".equals(user.get("status"))) {
            return Backend.reply(user == null ? "1005" : "1105", user == null ? "用户不存在" : "已有身份或申请在审核中", null);
        }
        user.put("nickname", URLDecoder.decode(p.get("nickname"), "UTF-8"));
        user.put("realname", URLDecoder.decode(p.get("realname"), "UTF-8"));
        for (String key : new String[]{"introduced", "idcards", "sinapage"}) {
            user.put(key, p.getOrDefault(key, ""));
        }
        avatar(user, uploads);
        for (String key : new String[]{"detailOne", "detailTwo", "detailThree", "detailFour", "detailFive"}) {
            if (uploads.containsKey(key)) {
                files.put("uploadfile/examine/" + user.get("userid") + "/" + key + ".jpg", uploads.get(key));
            }
        }
        user.put("status", "2");
        return Backend.reply("1", "申请已提交，请等待审核", userJson(user));
    }

    /**
     * editbroker/editidol: the fields sent (nickname, area, email, introduced, avatar) and a new password when
     * oldpassword is right (else 1121). data is always an object: the user's record, or {} on a failure.
     */
    String edit(Map<String, String> p, Map<String, byte[]> uploads) {
        Map<String, String> user = state.user(p.get("userid"));
        if (user == null) {
            return Backend.reply("1005", "用户不存在", new LinkedHashMap<>());
        }
        if (p.containsKey("newpassword") && !user.get("password").equals(p.get("oldpassword"))) {
            return Backend.reply("1121", "原密码错误", new LinkedHashMap<>());
        }
        for (String key : new String[]{"nickname", "area", "email", "introduced", "newpassword"}) {
            if (p.containsKey(key)) {
                user.put(key.equals("newpassword") ? "password" : key, p.get(key));
            }
        }
        avatar(user, uploads);
        return Backend.reply("1", "修改成功", userJson(user));
    }

    /** An uploaded avatar goes to uploadfile/avatar/<uid>/<uid>_<ms>.jpg; the user's avatar is that file name. */
    private void avatar(Map<String, String> user, Map<String, byte[]> uploads) {
        if (uploads.containsKey("avatar")) {
            String name = user.get("userid") + "_" + System.currentTimeMillis() + ".jpg";
            files.put("uploadfile/avatar/" + user.get("userid") + "/" + name, uploads.get("avatar"));
            user.put("avatar", name);
        }
    }

    /** userid -> the user's record; 1005 for an unknown user. */
    String queryUser(Map<String, String> p, Map<String, byte[]> uploads) {
        Map<String, String> user = state.user(p.get("userid"));
        if (user == null) {
            return Backend.reply("1005", "用户不存在", null);
        }
        return Backend.reply("1", "成功", userJson(user));
    }

    /** The record the client parses into UserInfo: every key, "" where the user has no value, and nothing else. */
    static Map<String, String> userJson(Map<String, String> user) {
        Map<String, String> json = new LinkedHashMap<>();
        for (String key : USER_KEYS) {
            json.put(key, user.getOrDefault(key, ""));
        }
        return json;
    }
}
