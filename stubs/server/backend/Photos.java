/*
 * Part of the backend stand-in (see Backend): photos (upload, delete, an idol's, a team's, the liked, the order replies)
 * and their comments (gaps/C-idol.md J1-J10, E-pk.md J7).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

class Photos {
    /** The host the stored paths (uploadfile/...) are answered under. */
    static final String HEAD = "http://idol-api.example/";

    private final Backend backend;
    private final State state;

    Photos(Backend backend) {
        this.backend = backend;
        state = backend.state;
        backend.on("member/extend/idolinx", (p, u) -> Backend.reply("1", "成功",
                page(newest(state, photo -> photo.get("sid").getAsString().equals(p.get("sid"))), p.get("page"), 10)));
        backend.on("attachment/api/img", this::img);
        backend.on("attachment/api/del", this::del);
        backend.on("member/extend/admirephoto", this::admirephoto);
        backend.on("attachment/diy/getord", this::getord);
        backend.on("member/extend/team", this::team);
        backend.on("comment/api/get", (p, u) -> Backend.reply("1", "成功", page(state.comments.stream()
                .filter(c -> c.get("uploadid").getAsString().equals(p.get("uploadid"))), p.get("page"), 20)));
        backend.on("comment/api/post", this::postComment);
        backend.on("comment/api/del", this::delComment);
    }

    /** A stored photo as the client's MainImageBean: its paths as URLs. */
    static JsonObject json(JsonObject stored) {
        JsonObject json = stored.deepCopy();
        for (String key : new String[] {"photo", "thumb", "sound"}) {
            if (json.has(key) && !json.get(key).getAsString().startsWith("http")) {
                json.addProperty(key, HEAD + json.get(key).getAsString());
            }
        }
        return json;
    }

    /** Page n (from "1") of the items, as the client reads them. */
    static List<JsonObject> page(Stream<JsonObject> items, String n, int size) {
        return items.skip((Integer.parseInt(n) - 1L) * size).limit(size).map(Photos::json).collect(Collectors.toList());
    }

    /** The photos that pass, newest first. */
    static Stream<JsonObject> newest(State state, Predicate<JsonObject> which) {
        return state.photos.stream().filter(which)
                .sorted(Comparator.comparingLong((JsonObject photo) -> photo.get("uploadtime").getAsLong())
                        .thenComparingInt(photo -> photo.get("photoid").getAsInt()).reversed());
    }

    /**
     * Multipart upload: upimg (and an optional voice) stored under uploadfile/, the photo added for the home feed and
     * the profile; "$tag" parts of the text become its tags. With orderid (a reply to an order to this idol, which
     * needs a voice) the order gets the photo, and the customer a mail with the order.
     */
    String img(Map<String, String> p, Map<String, byte[]> uploads) throws Exception {
        String userid = p.get("userid");
        byte[] image = uploads.get("upimg");
        if (state.user(userid) == null || image == null) {
            return Backend.reply("0", "上传失败", null);
        }
        JsonObject order = null;
        if (p.containsKey("orderid")) {
            order = state.orders.stream().filter(o -> o.get("orderid").getAsString().equals(p.get("orderid"))
                    && o.get("sid").getAsString().equals(userid) && !o.has("photoid")).findFirst().orElse(null);
            if (order == null || !uploads.containsKey("voice")) {
                return Backend.reply("0", order == null ? "订单不存在或已回复" : "请录制语音", null);
            }
        }
        int id = state.photos.stream().mapToInt(photo -> photo.get("photoid").getAsInt()).max().orElse(0) + 1;
        JsonObject photo = new JsonObject();
        photo.addProperty("photoid", id);
        photo.addProperty("sid", userid);
        String path = "uploadfile/photo/" + userid + "/" + id + ".jpg";
        backend.files.put(path, image);
        photo.addProperty("photo", path);
        photo.addProperty("thumb", path);
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(image));
        photo.addProperty("width", read == null ? 300 : read.getWidth());
        photo.addProperty("height", read == null ? 400 : read.getHeight());
        String[] text = p.getOrDefault(order == null ? "describe" : "content", "").split("\\$");
        photo.addProperty("describe", text[0].trim());
        photo.addProperty("lable", Arrays.stream(text).skip(1).map(String::trim).filter(t -> !t.isEmpty())
                .collect(Collectors.joining("#")));
        photo.addProperty("uploadtime", System.currentTimeMillis() / 1000);
        photo.addProperty("admirenum", "0");
        photo.addProperty("commentnum", "0");
        if (uploads.containsKey("voice")) {
            photo.addProperty("sound", "uploadfile/sound/" + userid + "/" + id + ".mp3");
            backend.files.put(photo.get("sound").getAsString(), uploads.get("voice"));
        }
        if (p.containsKey("videourl")) {
            photo.addProperty("videourl", p.get("videourl"));
            photo.addProperty("videodesc", p.get("videodesc"));
        }
        if (order != null) {
            photo.addProperty("themetitle", order.get("title").getAsString());
            photo.addProperty("themenickname", order.get("snickname").getAsString());
            for (Map.Entry<String, JsonElement> key : json(photo).entrySet()) {
                order.addProperty(key.getKey(), key.getValue().getAsString());
            }
            order.addProperty("themecontent", text[0].trim());
            Mail.send(state, state.user(userid), state.user(order.get("userid").getAsString()), "语音定制",
                    "你定制的语音已完成\n内容主题:" + order.get("title").getAsString(), order.deepCopy());
        }
        state.photos.add(photo);
        return Backend.reply("1", "上传成功", null);
    }

    /** uploadid = "7,9": deletes those of the user's photos, with their files and comments. */
    String del(Map<String, String> p, Map<String, byte[]> uploads) {
        Set<String> ids = new HashSet<>(Arrays.asList(p.get("uploadid").split(",")));
        List<JsonObject> gone = state.photos.stream().filter(photo -> ids.contains(photo.get("photoid").getAsString())
                && photo.get("sid").getAsString().equals(p.get("userid"))).collect(Collectors.toList());
        if (gone.isEmpty()) {
            return Backend.reply("0", "删除失败", null);
        }
        for (JsonObject photo : gone) {
            state.photos.remove(photo);
            backend.files.remove(photo.get("photo").getAsString());
            backend.files.remove(photo.has("sound") ? photo.get("sound").getAsString() : "");
            state.comments.removeIf(c -> c.get("uploadid").getAsString().equals(photo.get("photoid").getAsString()));
        }
        return Backend.reply("1", "删除成功", null);
    }

    /** The photos the user liked, the last liked first. */
    String admirephoto(Map<String, String> p, Map<String, byte[]> uploads) {
        List<State.Like> likes = new ArrayList<>(state.likes);
        Collections.reverse(likes);
        return Backend.reply("1", "成功", page(likes.stream().filter(like -> like.userid.equals(p.get("userid")))
                .sorted(Comparator.comparingLong((State.Like like) -> like.time).reversed())
                .map(like -> state.photo(like.uploadid + "")).filter(Objects::nonNull).distinct(), p.get("page"), 10));
    }

    /** The photos that answered the user's voice/custom orders, newest first. */
    String getord(Map<String, String> p, Map<String, byte[]> uploads) {
        Set<String> ids = state.orders.stream().filter(o -> o.get("userid").getAsString().equals(p.get("userid"))
                && o.has("photoid")).map(o -> o.get("photoid").getAsString()).collect(Collectors.toSet());
        return Backend.reply("1", "成功",
                page(newest(state, photo -> ids.contains(photo.get("photoid").getAsString())), p.get("page"), 10));
    }

    /** teamid -> {team: TeamInfoBean, member: [{userid, nickname, avatar}], photo: [the members' photos]}. */
    String team(Map<String, String> p, Map<String, byte[]> uploads) {
        JsonObject team = state.teams.stream().filter(t -> t.get("id").getAsString().equals(p.get("teamid")))
                .findFirst().orElse(null);
        if (team == null) {
            return Backend.reply("0", "团队不存在", null);
        }
        List<Map<String, String>> members = new ArrayList<>();
        for (Map<String, String> user : state.users) {
            if (team.get("id").getAsString().equals(user.get("teamid"))) {
                Map<String, String> member = new LinkedHashMap<>();
                member.put("userid", user.get("userid"));
                member.put("nickname", user.get("nickname"));
                member.put("avatar", user.getOrDefault("avatar", "0"));
                members.add(member);
            }
        }
        Set<String> ids = members.stream().map(m -> m.get("userid")).collect(Collectors.toSet());
        Map<String, Object> data = new LinkedHashMap<>();
        JsonObject info = team.deepCopy();
        info.addProperty("logo", HEAD + team.get("logo").getAsString());
        data.put("team", info);
        data.put("member", members);
        data.put("photo", page(newest(state, photo -> ids.contains(photo.get("sid").getAsString())),
                p.getOrDefault("page", "1"), 10));
        return Backend.reply("1", "成功", data);
    }

    /** A comment on a photo, or a reply (parentid, replyuserid, replynickname) to one of its comments. */
    String postComment(Map<String, String> p, Map<String, byte[]> uploads) {
        JsonObject photo = state.photo(p.get("uploadid"));
        Map<String, String> user = state.user(p.get("userid"));
        if (photo == null || user == null || p.getOrDefault("content", "").trim().isEmpty()) {
            return Backend.reply("0", "评论失败", null);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "" + (state.comments.stream().mapToInt(c -> c.get("id").getAsInt()).max().orElse(0) + 1));
        for (String key : new String[] {"uploadid", "content", "userid", "nickname", "parentid", "replyuserid", "replynickname"}) {
            comment.addProperty(key, p.getOrDefault(key, ""));
        }
        Map<String, String> replied = state.user(comment.get("replyuserid").getAsString());
        comment.addProperty("replyusername", replied == null ? "" : replied.get("username"));
        comment.addProperty("creat_at", "" + System.currentTimeMillis() / 1000);
        comment.addProperty("support", "0");
        comment.addProperty("replynum", "0");
        comment.addProperty("ip", "127.0.0.1");
        state.comments.stream().filter(c -> c.get("id").getAsString().equals(comment.get("parentid").getAsString()))
                .forEach(c -> c.addProperty("replynum", "" + (c.get("replynum").getAsInt() + 1)));
        photo.addProperty("commentnum", "" + (photo.get("commentnum").getAsInt() + 1));
        state.comments.add(comment);
        return Backend.reply("1", "评论成功", comment);
    }

    /** Deletes one of the user's own comments. */
    String delComment(Map<String, String> p, Map<String, byte[]> uploads) {
        JsonObject comment = state.comments.stream().filter(c -> c.get("id").getAsString().equals(p.get("id"))
                && c.get("userid").getAsString().equals(p.get("userid"))).findFirst().orElse(null);
        if (comment == null) {
            return Backend.reply("0", "删除失败", null);
        }
        state.comments.remove(comment);
        JsonObject photo = state.photo(comment.get("uploadid").getAsString());
        if (photo != null) {
            photo.addProperty("commentnum", "" + (photo.get("commentnum").getAsInt() - 1));
        }
        return Backend.reply("1", "删除成功", null);
    }
}
