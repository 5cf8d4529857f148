// Backend stand-in, chat area: the conversation list, a conversation's messages, sending text and
// images (paid with message credits / diamonds), read marks and deleting a conversation. A
// conversation is found by its uniqid, else by its two users (a new chat's "px" id or an empty id).
package cymenia.chat.dating.backend;

import static cymenia.chat.dating.backend.Backend.map;
import static cymenia.chat.dating.backend.Backend.num;
import static cymenia.chat.dating.backend.Backend.str;

import cymenia.chat.dating.backend.Store.Conversation;
import cymenia.chat.dating.backend.Store.Message;
import cymenia.chat.dating.backend.Store.User;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ChatApi {
    static final int IMAGE_PRICE = 25;

    private ChatApi() {}

    static void register(Backend b) {
        Store s = b.store;

        // GetMessageList {userid} -> data[] one row per conversation, newest first {id, name, img,
        // msg, uniqid, type, msg_date, statu, receiverid, message_type, senderid, firebaseid,
        // language, bot} (partner's name/img/type/firebaseid/language/bot, last message's
        // text/date/read mark/sender/receiver/type), count = messages to the user not yet read
        b.api("GetMessageList", p -> {
            int me = num(p, "userid");
            List<Conversation> mine = new ArrayList<>();
            for (Conversation c : s.conversations) if ((c.a == me || c.b == me) && !c.messages.isEmpty()) mine.add(c);
            mine.sort(Comparator.comparing((Conversation c) -> last(c).date).reversed());
            List<Object> data = new ArrayList<>();
            int unread = 0;
            for (Conversation c : mine) {
                for (Message m : c.messages) if (m.receiver == me && m.read == 0) unread++;
                User other = s.users.get(c.a == me ? c.b : c.a);
                Message m = last(c);
                data.add(map("id", m.id, "name", other.name, "img", s.firstImage(other), "msg", m.msg, "uniqid", c.uniqid,
                        "type", "app", "msg_date", m.date, "statu", m.read, "receiverid", m.receiver,
                        "message_type", m.type, "senderid", m.sender, "firebaseid", other.firebaseid,
                        "language", other.language, "bot", other.bot));
            }
            return map("data", data, "count", unread);
        });

        // GetMessages {uniqid, receiverid (partner), senderid (own)} -> data[] {id, msg, date
        // (yyyy-MM-dd), date_clock (HH:mm), img, sender, receiver, type (1 text, 2 image), s_img,
        // r_img (photo URLs), s_type, r_type, date_statu (1 on a day's first message)}
        b.api("GetMessages", p -> {
            Conversation c = s.conversation(str(p, "uniqid"), num(p, "senderid"), num(p, "receiverid"));
            List<Object> data = new ArrayList<>();
            String day = "";
            for (Message m : c == null ? List.<Message>of() : c.messages) {
                User from = s.users.get(m.sender), to = s.users.get(m.receiver);
                String date = m.date.substring(0, 10);
                data.add(map("id", m.id, "msg", m.msg, "date", date, "date_clock", m.date.substring(11, 16), "img", m.img,
                        "sender", m.sender, "receiver", m.receiver, "type", m.type, "s_img", s.firstImageUrl(from),
                        "r_img", s.firstImageUrl(to), "s_type", "app", "r_type", "app", "date_statu", date.equals(day) ? 0 : 1));
                day = date;
            }
            return map("data", data);
        });

        // SendMessage {uniqid, receiverid, senderid, msg, heart, statu} -> data 1 stored (one
        // message credit, or one diamond when no credit is left), data 0 out of credit, data 2 invalid
        b.api("SendMessage", p -> {
            User from = s.user(str(p, "senderid")), to = s.user(str(p, "receiverid"));
            if (from == null || to == null || from == to || str(p, "msg").isEmpty()) return map("data", 2);
            if (from.message > 0) from.message--;
            else if (from.diamond > 0) from.diamond--;
            else return map("data", 0);
            Conversation c = conversationFor(s, str(p, "uniqid"), from, to);
            Message m = s.addMessage(c, from.id, 1, p.get("msg"), "");
            return map("data", 1, "id", m.id, "uniqid", c.uniqid);
        });

        // ReadMessage {uniqid, receiverid, userid} -> data 1, read (how many were marked read)
        b.api("ReadMessage", p -> {
            int me = num(p, "userid");
            Conversation c = s.conversation(str(p, "uniqid"), me, 0);
            int read = 0;
            if (c != null) for (Message m : c.messages) if (m.receiver == me && m.read == 0) {
                m.read = 1;
                read++;
            }
            return map("data", 1, "read", read);
        });

        // DeleteMessage {uniqid, userid} -> data 1 when the user's conversation is gone, else 0
        b.api("DeleteMessage", p -> {
            int me = num(p, "userid");
            Conversation c = s.conversation(str(p, "uniqid"), me, 0);
            if (c == null || (c.a != me && c.b != me)) return map("data", 0);
            s.conversations.remove(c);
            return map("data", 1);
        });

        // send_image_limit {userid} -> status success (25 diamonds there) / error / invalid_request
        b.api("send_image_limit", p -> {
            User u = s.user(str(p, "userid"));
            if (u == null) return map("status", "invalid_request");
            return map("status", u.diamond >= IMAGE_PRICE ? "success" : "error");
        });

        // SendImage {image (base64), uniqid, receiverid, senderid, statu} -> data 1, img (under
        // assets/img/msg/); takes 25 diamonds; data 0 with too few, 2 invalid
        b.api("SendImage", p -> {
            User from = s.user(str(p, "senderid")), to = s.user(str(p, "receiverid"));
            if (from == null || to == null || str(p, "image").isEmpty()) return map("data", 2);
            if (from.diamond < IMAGE_PRICE) return map("data", 0);
            byte[] bytes = Backend.base64(p.get("image"));
            from.diamond -= IMAGE_PRICE;
            Conversation c = conversationFor(s, str(p, "uniqid"), from, to);
            Message m = s.addMessage(c, from.id, 2, "", s.saveUpload("img/msg", "m" + c.uniqid, bytes));
            return map("data", 1, "img", m.img, "uniqid", c.uniqid);
        });

        // partner_message {senderid, receiverid, msg}: a message typed by the partner (tests, or curl
        // while the start runs): stored and sent live on the socket -> data 1, uniqid
        b.api("partner_message", p -> {
            User from = s.user(str(p, "senderid")), to = s.user(str(p, "receiverid"));
            if (from == null || to == null || str(p, "msg").isEmpty()) return map("data", 2);
            return map("data", 1, "uniqid", b.partnerSays(from.id, to.id, p.get("msg")).uniqid);
        });
    }

    static Message last(Conversation c) {
        return c.messages.get(c.messages.size() - 1);
    }

    /** The two users' conversation; a new one under the id the app made (or "px"+from+to). */
    static Conversation conversationFor(Store s, String uniqid, User from, User to) {
        Conversation c = s.conversation(uniqid, from.id, to.id);
        if (c == null) {
            c = new Conversation();
            c.uniqid = uniqid.isEmpty() ? "px" + from.id + to.id : uniqid;
            c.a = from.id;
            c.b = to.id;
            s.conversations.add(c);
        }
        return c;
    }
}
