// Stand-in for the app's chat socket server (socket.io, a fixed address in the real app; the app
// reads System property "chat.socket.url" instead). netty-socketio relays between the two sides
// of a conversation:
//   join(uniqid, userid)                 -> joins the conversation's room; "online" {receiverid}
//                                           to the others there, and to the joiner for each of them
//   message(uniqid, text, date, image, sender, receiver, type, s_img, s_type, date_status, action)
//                                        -> "GetMessages" {message, date, image, sender, receiver,
//                                           type, s_img, s_type, date_status, action, kanal} to the
//                                           room; kanal = the id each receiver joined with
//   disconnect                           -> "offline" {receiverid} to the room
// Messages are stored by the HTTP endpoints (SendMessage, SendImage); the socket only relays them.
package cymenia.chat.dating.backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.MultiTypeEventListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

public class ChatSocket {
    final Backend backend;
    SocketIOServer server;
    int port;

    ChatSocket(Backend backend) {
        this.backend = backend;
    }

    void start(int wanted) throws IOException {
        if (wanted == 0) {
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                wanted = s.getLocalPort();
            }
        }
        port = wanted;
        Configuration config = new Configuration();
        config.setHostname(InetAddress.getLoopbackAddress().getHostAddress());
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        // images travel base64 in "message" events
        config.setMaxFramePayloadLength(16 << 20);
        config.setMaxHttpContentLength(16 << 20);
        config.setExceptionListener(new com.corundumstudio.socketio.listener.DefaultExceptionListener() {
            @Override
            public void onEventException(Exception e, java.util.List<Object> args, SocketIOClient client) {
                e.printStackTrace();
            }
        });
        server = new SocketIOServer(config);
        server.addMultiTypeEventListener("join", (MultiTypeEventListener) (client, args, ack) -> join(client,
                String.valueOf((Object) args.get(0)), String.valueOf((Object) args.get(1))), Object.class, Object.class);
        Class<?>[] eleven = new Class<?>[11];
        java.util.Arrays.fill(eleven, Object.class);
        server.addMultiTypeEventListener("message", (MultiTypeEventListener) (client, args, ack) -> {
            Object[] a = new Object[11];
            for (int i = 0; i < 11 && i < args.size(); i++) a[i] = args.get(i);
            relay(client.get("room"), a);
        }, eleven);
        server.addDisconnectListener(client -> {
            String room = client.get("room");
            if (room != null) to(room, client, "offline", Backend.map("receiverid", client.get("userid")));
        });
        server.start();
    }

    public int port() {
        return port;
    }

    void stop() {
        if (server != null) server.stop();
    }

    /** Room of a conversation: the pair of users when known (each side may name it differently). */
    String room(String uniqid, int me) {
        Store.Conversation c = backend.store.conversation(uniqid, me, 0);
        int other = c != null ? (c.a == me ? c.b : c.a) : Store.partner(uniqid, me);
        if (other > 0) return "pair-" + Math.min(me, other) + "-" + Math.max(me, other);
        return uniqid.isEmpty() ? "alone-" + me : "id-" + uniqid;
    }

    void join(SocketIOClient client, String uniqid, String userid) {
        String room;
        synchronized (backend.store) {
            room = room(uniqid, Backend.toInt(userid));
            Store.User u = backend.store.user(userid);
            if (u != null) {
                u.online = 1;
                u.onlineTime = Store.time(0);
            }
        }
        client.set("room", room);
        client.set("kanal", uniqid);
        client.set("userid", userid);
        client.joinRoom(room);
        to(room, client, "online", Backend.map("receiverid", userid));
        for (SocketIOClient other : server.getRoomOperations(room).getClients())
            if (other != client && other.get("userid") != null)
                client.sendEvent("online", Backend.map("receiverid", other.get("userid")));
    }

    void relay(String room, Object[] a) {
        if (room == null) return;
        Map<String, Object> m = Backend.map("message", a[1], "date", a[2], "image", a[3], "sender", a[4],
                "receiver", a[5], "type", a[6], "s_img", a[7], "s_type", a[8], "date_status", a[9], "action", a[10]);
        for (SocketIOClient c : server.getRoomOperations(room).getClients()) {
            Map<String, Object> each = new java.util.LinkedHashMap<>(m);
            each.put("kanal", c.get("kanal"));
            c.sendEvent("GetMessages", each);
        }
    }

    /** Sends event to everyone in the room but one client. */
    void to(String room, SocketIOClient except, String event, Object data) {
        for (SocketIOClient c : server.getRoomOperations(room).getClients())
            if (c != except) c.sendEvent(event, data);
    }

    /** A message "from the partner": relayed to whoever has that conversation open. */
    void push(Store.Conversation c, Store.Message m, Store.User sender) {
        String room = "pair-" + Math.min(c.a, c.b) + "-" + Math.max(c.a, c.b);
        relay(room, new Object[]{c.uniqid, m.msg, m.date.substring(0, 10), m.img, String.valueOf(m.sender),
                String.valueOf(m.receiver), String.valueOf(m.type), backend.store.firstImageUrl(sender), sender.type, "0", 0});
    }
}
