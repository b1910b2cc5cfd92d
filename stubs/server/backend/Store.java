/*
 * Part of the backend stand-in (see Backend): the store, payments, redeem codes, the account's logs and voice
 * customisation orders (gaps/F-store.md). Goods bought with gold or vouchers (shop/api/gac) change the user's
 * balances at once. Gold for real money is an order that stays UNPAID: the stand-in takes no money, so it never
 * credits gold. Balances are strings in the user's record: gold, vouche, appreciateStock, voteticket.
 */
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {
    /** The length of an ordered voice, in seconds. */
    private static final int DURATION = 15;
    private final State state;

    Store(Backend backend) {
        state = backend.state;
        backend.on("shop/api/goldlist", (p, uploads) -> Backend.reply("1", "成功", state.goldGoods));
        backend.on("shop/api/admirelist", (p, uploads) -> Backend.reply("1", "成功", state.admireGoods));
        backend.on("shop/api/vtlist", (p, uploads) -> Backend.reply("1", "成功", state.voteGoods));
        backend.on("shop/api/gac", this::gac);
        backend.on("pay/notify/order", this::pay);
        backend.on("pay/api/sign", this::pay);
        backend.on("activity/api/redeem", this::redeem);
        backend.on("shop/api/glog", (p, uploads) -> log(p, "gold"));
        backend.on("shop/api/rlog", (p, uploads) -> log(p, "redeem"));
        backend.on("attachment/diy/theme", this::theme);
        backend.on("attachment/diy/ord", this::ord);
        backend.on("shop/api/diysound", this::diysound);
    }

    /** userid, id of a likes pack (admireGoods: raises appreciateStock) or vote-ticket pack (voteGoods: raises
     *  voteticket), paid in its goldtype ("vouche", else gold). data (always there): the balances; 1902 when they
     *  fall short, 1901 for an unknown pack, 1005 for an unknown user. */
    String gac(Map<String, String> p, Map<String, byte[]> uploads) {
        Map<String, String> user = state.user(p.get("userid"));
        JsonObject likes = find(state.admireGoods, "id", p.get("id"));
        JsonObject good = likes != null ? likes : find(state.voteGoods, "id", p.get("id"));
        if (user == null || good == null) {
            return Backend.reply(user == null ? "1005" : "1901", "商品不存在", new JsonObject());
        }
        String currency = "vouche".equals(good.get("goldtype").getAsString()) ? "vouche" : "gold";
        String name = currency.equals("gold") ? "金币" : "应援券";
        int price = good.get("gold").getAsInt();
        if (count(user, currency) < price) {
            return Backend.reply("1902", name + "不足", balances(user));
        }
        add(user, currency, -price);
        add(user, likes != null ? "appreciateStock" : "voteticket", good.get("appreciateCount").getAsInt());
        bill(user, "gold", (likes != null ? "购买点赞 x" : "购买投票券 x") + good.get("appreciateCount").getAsInt(),
                "-" + price + name, 0);
        return Backend.reply("1", "兑换成功", balances(user));
    }

    /** userid, subject, body, total_fee (the price of a gold pack): a new UNPAID order. pay/notify/order answers the
     *  WeChat order (WEPAYBean keys), pay/api/sign the Alipay order string (data is that string). */
    String pay(Map<String, String> p, Map<String, byte[]> uploads) {
        Map<String, String> user = state.user(p.get("userid"));
        JsonObject pack = find(state.goldGoods, "price", p.get("total_fee"));
        if (user == null || pack == null) {
            return Backend.reply(user == null ? "1005" : "1901", "商品不存在", new JsonObject());
        }
        String no = "P" + (state.payments.size() + 1);
        JsonObject payment = new JsonObject();
        payment.addProperty("out_trade_no", no);
        payment.addProperty("userid", user.get("userid"));
        payment.addProperty("total_fee", p.get("total_fee"));
        payment.add("gold", pack.get("goldCount"));
        payment.addProperty("status", "UNPAID");
        state.payments.add(payment);
        if ("notify".equals(p.get("c"))) {
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("appid", "stand-in");
            order.put("partnerid", "stand-in");
            order.put("prepayid", no);
            order.put("noncestr", no);
            order.put("timestamp", System.currentTimeMillis() / 1000);
            order.put("sign", "stand-in");
            return Backend.reply("1", "成功", order);
        }
        return Backend.reply("1", "成功", "out_trade_no=\"" + no + "\"&subject=\"" + p.get("subject") + "\"&body=\""
                + p.get("body") + "\"&total_fee=\"" + p.get("total_fee") + "\"&sign=\"stand-in\"");
    }

    /** userid, redeemcode: a code gives its gold and/or vouchers once; data: the new balance of each. 1715 for an
     *  unknown code, 1716 for a used one. */
    String redeem(Map<String, String> p, Map<String, byte[]> uploads) {
        Map<String, String> user = state.user(p.get("userid"));
        JsonObject code = find(state.redeemCodes, "code", p.get("redeemcode"));
        if (user == null) {
            return Backend.reply("1005", "用户不存在", null);
        } else if (code == null) {
            return Backend.reply("1715", "兑换码无效", null);
        } else if (code.has("usedBy")) {
            return Backend.reply("1716", "兑换码已经使用过了", null);
        }
        code.addProperty("usedBy", user.get("userid"));
        JsonObject data = new JsonObject();
        for (String currency : new String[] {"gold", "vouche"}) {
            if (code.has(currency)) {
                add(user, currency, code.get(currency).getAsInt());
                data.addProperty(currency, user.get(currency));
                bill(user, "redeem", "兑换码 " + p.get("redeemcode"),
                        "+" + code.get(currency).getAsInt() + (currency.equals("gold") ? "金币" : "应援券"), 0);
            }
        }
        return Backend.reply("1", "兑换成功", data);
    }

    /** userid, page (0 or 1 = first) -> ten entries of the user's gold or redeem log, newest first (GoldLog keys;
     *  imginfo: the photo that answered the entry's order, if any). */
    String log(Map<String, String> p, String log) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = state.bills.size() - 1; i >= 0; i--) {
            JsonObject bill = state.bills.get(i);
            if (bill.get("userid").getAsString().equals(p.get("userid")) && bill.get("log").getAsString().equals(log)) {
                JsonObject row = bill.deepCopy();
                JsonObject order = find(state.orders, "orderid", bill.get("order").getAsString());
                if (order != null && photo(order) != null) {
                    row.add("imginfo", photo(order));
                }
                rows.add(row);
            }
        }
        int from = Math.min(Math.max(0, Integer.parseInt(p.get("page")) - 1) * 10, rows.size());
        return Backend.reply("1", "成功", rows.subList(from, Math.min(from + 10, rows.size())));
    }

    /** userid -> setMessage, setDuration, sign (the idols one may order from: sid, snickname), theme (themes). */
    String theme(Map<String, String> p, Map<String, byte[]> uploads) {
        if (state.user(p.get("userid")) == null) {
            return Backend.reply("1005", "用户不存在", null);
        }
        List<Map<String, String>> idols = new ArrayList<>();
        for (Map<String, String> user : state.users) {
            if ("1".equals(user.get("groupid")) && !user.get("userid").equals(p.get("userid"))) {
                Map<String, String> idol = new LinkedHashMap<>();
                idol.put("sid", user.get("userid"));
                idol.put("snickname", user.get("nickname"));
                idols.add(idol);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("setMessage", "偶像会在三天内录好你定制的语音");
        data.put("setDuration", DURATION);
        data.put("sign", idols);
        data.put("theme", state.themes);
        return Backend.reply("1", "成功", data);
    }

    /**
     * userid, sid (an idol), snickname, themeid, ishide, themetitle (theme "1" only): the order (State.orders, with the
     * keys of a mail's order: orderid, userid and nickname of who ordered, sid and snickname of the idol, title and
     * contents (the theme's title, or the custom one), price, duration; and themeid, ishide, posttime), paid in gold,
     * and its mail to the idol (order: a copy). 1902 when gold falls short, 1906 for a custom theme without its
     * title, 1005 for an unknown user, idol or theme.
     */
    String ord(Map<String, String> p, Map<String, byte[]> uploads) {
        Map<String, String> user = state.user(p.get("userid")), idol = state.user(p.get("sid"));
        JsonObject theme = find(state.themes, "id", p.get("themeid"));
        if (user == null || idol == null || !"1".equals(idol.get("groupid")) || theme == null) {
            return Backend.reply("1005", "用户或主题不存在", null);
        }
        String title = "1".equals(p.get("themeid")) ? p.getOrDefault("themetitle", "")
                : theme.get("title").getAsString();
        int price = theme.get("price").getAsInt();
        if (title.isEmpty()) {
            return Backend.reply("1906", "请填写自定义标题", null);
        } else if (count(user, "gold") < price) {
            return Backend.reply("1902", "金币不足", null);
        }
        add(user, "gold", -price);
        JsonObject order = new JsonObject();
        int id = state.orders.stream().mapToInt(o -> o.get("orderid").getAsInt()).max().orElse(0) + 1;
        order.addProperty("orderid", "" + id);
        for (String[] kv : new String[][] {{"userid", user.get("userid")}, {"nickname", user.get("nickname")},
                {"sid", idol.get("userid")}, {"snickname", idol.get("nickname")}, {"title", title}, {"contents", title},
                {"price", "" + price}, {"duration", "" + DURATION}, {"themeid", p.get("themeid")},
                {"ishide", p.getOrDefault("ishide", "0")}, {"posttime", "" + System.currentTimeMillis() / 1000}}) {
            order.addProperty(kv[0], kv[1]);
        }
        state.orders.add(order);
        bill(user, "gold", "语音定制 " + title, "-" + price + "金币", id);
        Mail.send(state, user, idol, "语音定制", "你有一个新的语音定制订单\n定制人昵称:" + user.get("nickname"), order.deepCopy());
        return Backend.reply("1", "定制成功", null);
    }

    /** userid -> the user's voice orders, newest first (CustimContentBean keys; status "已完成" once the idol has
     *  answered with a photo, the imginfo, else "未完成"). */
    String diysound(Map<String, String> p, Map<String, byte[]> uploads) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = state.orders.size() - 1; i >= 0; i--) {
            JsonObject order = state.orders.get(i);
            if (order.get("userid").getAsString().equals(p.get("userid"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("imginfo", photo(order));
                row.put("posttime", !order.has("posttime") ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new Date(order.get("posttime").getAsLong() * 1000)));
                row.put("status", order.has("photoid") ? "已完成" : "未完成");
                row.put("themetitle", order.get("title").getAsString());
                row.put("unickname", order.get("nickname").getAsString());
                rows.add(row);
            }
        }
        return Backend.reply("1", "成功", rows);
    }

    /** The photo that answered the order, or null. */
    private JsonObject photo(JsonObject order) {
        return order.has("photoid") ? find(state.photos, "photoid", order.get("photoid").getAsString()) : null;
    }

    private void bill(Map<String, String> user, String log, String title, String num, int order) {
        JsonObject bill = new JsonObject();
        bill.addProperty("userid", user.get("userid"));
        bill.addProperty("log", log);
        bill.addProperty("date", System.currentTimeMillis() / 1000);
        bill.addProperty("num", num);
        bill.addProperty("title", title);
        bill.addProperty("order", order);
        state.bills.add(bill);
    }

    private static Map<String, String> balances(Map<String, String> user) {
        Map<String, String> balances = new LinkedHashMap<>();
        for (String key : new String[] {"gold", "vouche", "appreciateStock", "voteticket"}) {
            balances.put(key, "" + count(user, key));
        }
        return balances;
    }

    /** The item of list whose key has this value (compared as text), or null. */
    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject item : list) {
            if (item.has(key) && item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** A count kept as a string in the user's record; 0 when absent. */
    static int count(Map<String, String> user, String key) {
        String value = user.getOrDefault(key, "");
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    static void add(Map<String, String> user, String key, int n) {
        user.put(key, "" + (count(user, key) + n));
    }
}
