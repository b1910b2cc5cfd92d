/*
 * Part of the backend stand-in (see Backend): the mailbox's read and delete (gaps/F-store.md J11) on State.mails,
 * and the mails the stand-in sends (a voice order to its idol, and the idol's answer to its customer).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

class Mail {
    private final State state;

    Mail(Backend backend) {
        state = backend.state;
        backend.on("message/api/read", this::read);
        backend.on("message/api/del", this::del);
    }

    /** messageid: the mail is read (status "0"); 1005 for an unknown mail. */
    String read(Map<String, String> p, Map<String, byte[]> uploads) {
        JsonObject mail = Store.find(state.mails, "messageid", p.get("messageid"));
        if (mail == null) {
            return Backend.reply("1005", "邮件不存在", null);
        }
        mail.addProperty("status", "0");
        return Backend.reply("1", "成功", null);
    }

    /** messageid: the mail is gone; 1005 for an unknown mail. */
    String del(Map<String, String> p, Map<String, byte[]> uploads) {
        JsonObject mail = Store.find(state.mails, "messageid", p.get("messageid"));
        if (mail == null) {
            return Backend.reply("1005", "邮件不存在", null);
        }
        state.mails.remove(mail);
        return Backend.reply("1", "删除成功", null);
    }

    /** Puts an unread mail from one user to another (MailBean keys); order: the voice order it is about, or null. */
    static void send(State state, Map<String, String> from, Map<String, String> to, String subject, String content,
            JsonObject order) {
        JsonObject mail = new JsonObject();
        int last = state.mails.stream().mapToInt(m -> m.get("messageid").getAsInt()).max().orElse(0);
        mail.addProperty("messageid", "" + (last + 1));
        mail.addProperty("folder", "inbox");
        mail.addProperty("send_from_id", from.get("userid"));
        mail.addProperty("send_from_nickname", from.get("nickname"));
        mail.addProperty("send_to_id", to.get("userid"));
        mail.addProperty("send_to_nickname", to.get("nickname"));
        mail.addProperty("subject", subject);
        mail.addProperty("content", content);
        mail.addProperty("isdiy", order == null ? "0" : "1");
        mail.addProperty("status", "1");
        mail.addProperty("isidol", "0");
        mail.addProperty("message_time", "" + System.currentTimeMillis() / 1000);
        mail.addProperty("del_type", "0");
        mail.addProperty("replyid", "0");
        if (order != null) {
            mail.add("order", order);
        }
        state.mails.add(mail);
    }
}
