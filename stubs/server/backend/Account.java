/*
 * Part of the backend stand-in (see Backend): the account endpoints (gaps/B-account.md).
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

class Account {
    /** The keys of the client's user record (bean/UserInfo), all strings. */
    static final String[] USER_KEYS = ("email userid vouche teamname modelid groupid avatar connectid vip islock point"
            + " username versionsdesc sinapage realname versions from version nickname message overduedate lastdate gold"
            + " status regcode isreview birthday mobile areaid lastfrom tag regdate siteid introduced teamid loginnum"
            + " phpssouid area").split(" ");

    private final State state;

    Account(Backend backend) {
        state = backend.state;
        backend.on("member/api/queryUser", this::queryUser);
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
