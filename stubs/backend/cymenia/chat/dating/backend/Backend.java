// Stand-in for the app's backend server (JsonApi.php, the *.php endpoints, the asset files, the
// privacy page and the chat socket server). Not the real service: a small working replacement with
// its own logic over an in-memory store (Store, seeded from stubs/backend/seed.json). Every reply
// is computed from the store and the request. Endpoints live by area in AccountApi, UsersApi,
// ChatApi (+ ChatSocket) and ShopApi.
//
// Plain JVM run (from the repository root, class path as for the tests):
//   java -cp <test class path> cymenia.chat.dating.backend.Backend [httpPort [socketPort]]
// Start and tests: Backend.startLocal() (free ports, routing of *.example, socket URL property).
package cymenia.chat.dating.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    /** System property the app reads for the chat socket address (MessageDetails). */
    public static final String SOCKET_URL_PROPERTY = "chat.socket.url";

    /** One endpoint: request parameters (query + form body) -> reply (a Map/List sent as JSON, a String as text). */
    public interface Api {
        Object handle(Map<String, String> p) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final Store store;
    public final ChatSocket socket;
    final Map<String, Api> apis = new HashMap<>();
    /** Every request seen: "METHOD path name=value&..." (values cut at 60 chars), for tests. */
    public final List<String> log = new ArrayList<>();
    HttpServer http;

    public Backend(Path seed) throws IOException {
        store = new Store(seed);
        socket = new ChatSocket(this);
        AccountApi.register(this);
        UsersApi.register(this);
        ChatApi.register(this);
        ShopApi.register(this);
    }

    /** Seed from -Dbackend.seed, else stubs/backend/seed.json under the working directory. */
    public static Path seedFile() {
        return Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));
    }

    /** Starts HTTP and socket servers on loopback (port 0 = free port). */
    public Backend start(int httpPort, int socketPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        socket.start(socketPort);
        return this;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** http://<loopback>:<port> of the chat socket server. */
    public String socketUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + socket.port();
    }

    /** Starts on free ports, routes every *.example host here and sets the socket URL property. */
    public static Backend startLocal() throws IOException {
        Backend b = new Backend(seedFile()).start(0, 0);
        BackendRouting.install(b.httpPort());
        System.setProperty(SOCKET_URL_PROPERTY, b.socketUrl());
        return b;
    }

    public void stop() {
        socket.stop();
        if (http != null) http.stop(0);
    }

    /** The partner types a message: stored (free) and sent live to whoever has the chat open. */
    public Store.Conversation partnerSays(int from, int to, String text) {
        synchronized (store) {
            Store.User sender = store.users.get(from);
            Store.Conversation c = ChatApi.conversationFor(store, "", sender, store.users.get(to));
            socket.push(c, store.addMessage(c, from, 1, text, ""), sender);
            return c;
        }
    }

    void api(String name, Api api) {
        apis.put(key(name), api);
    }

    /** Endpoint key: ASCII letters only, so "GetUserListInfınite" matches however its ı travelled. */
    static String key(String name) {
        return name.replaceAll("[^A-Za-z_]", "").toLowerCase();
    }

    // ---- HTTP ----
    void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equals(ex.getRequestMethod())) parse(readBody(ex.getRequestBody()), p);
            synchronized (log) {
                StringBuilder s = new StringBuilder(ex.getRequestMethod() + " " + path);
                p.forEach((k, v) -> s.append(' ').append(k).append('=').append(v.length() > 60 ? v.substring(0, 60) + "..." : v));
                log.add(s.toString());
            }
            if (path.startsWith("/assets/")) {
                byte[] body;
                synchronized (store) {
                    body = store.files.get(URLDecoder.decode(path.substring(8), StandardCharsets.UTF_8));
                }
                if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : "image/jpeg", body);
                return;
            }
            if (path.endsWith("/privacy.html")) {
                send(ex, 200, "text/html; charset=utf-8", store.privacy.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.equals("JsonApi.php")) name = p.getOrDefault("data", "");
            Api api = apis.get(key(name.replace(".php", "")));
            if (api == null) {
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(map("error", "no endpoint " + name)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply;
            synchronized (store) {
                reply = api.handle(p);
            }
            boolean plain = reply instanceof String;
            String text = plain ? (String) reply : GSON.toJson(reply);
            send(ex, 200, (plain ? "text/plain" : "application/json") + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- small helpers for the endpoint classes ----
    /** map("a", 1, "b", "x") -> ordered map */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static int num(Map<String, String> p, String name) {
        return toInt(p.get(name));
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    /** Base64 image as the app sends it ('+' written as %2B before form encoding). */
    static byte[] base64(String s) {
        return java.util.Base64.getMimeDecoder().decode(s.replace("%2B", "+").replace(' ', '+'));
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 3000;
        Backend b = new Backend(seedFile()).start(httpPort, socketPort);
        System.out.println("backend: http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + b.httpPort()
                + "/  (any *.example host in the app)  chat socket: " + b.socketUrl());
        Thread.currentThread().join();
    }
}
