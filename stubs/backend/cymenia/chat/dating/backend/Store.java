// Stand-in for the app's backend data (a server-side database in the real service): the in-memory
// store of the backend stand-in, seeded from stubs/backend/seed.json at start. Placeholder photos are
// plain solid-colour images made here, each in its own colour.
package cymenia.chat.dating.backend;

import com.google.gson.Gson;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

public class Store {
    /** Message credits a new account starts with. */
    static final int WELCOME_MESSAGES = 5;

    public static class User {
        public int id, gender, looking, marital, eye, hair, vip, verified, bot, popular, diamond, message, online;
        public int photos, stories, gallery, seen; // seed only: counts of placeholder images, minutes since last seen
        public int video;                          // seed only: 1 = a video story (stubs/backend/story.mp4) after the images
        public String name = "", mail = "", password = "", type = "app", birthdate = "", country = "", city = "";
        public String about = "", height = "", appearance = "", best = "", body = "", phone = "", instagram = "";
        public String language = "tr", firebaseid = "", deviceid = "", sid = "", onlineTime = "", vipUntil = "";
        public String[] img = {"", "", "", "", "", ""};
        public String[] galleryImg = new String[6];
        public String[] story = {"", "", "", "", "", ""};
        public int sgender, minage = 18, maxage = 60;   // search settings (GetSetting / SettingSave)
        public String location = "";
        public Set<String> unlocked = new LinkedHashSet<>(); // gallery items and contacts paid for
        public int premiumPaid;                              // diamonds removed for a premium not yet granted
    }

    public static class Country {
        public int id;
        public String name, sortname;
        public List<String> cities = new ArrayList<>();
    }

    public static class Product {
        public String sku, name, price;
        public int count;
    }

    public static class Plan {
        public String sku;
        public int price, months;  // diamonds, length of the membership
    }

    public static class Message {
        public int id, sender, receiver, type = 1, read;   // type 1 text, 2 image
        public String msg = "", img = "", date = "";      // date "yyyy-MM-dd HH:mm:ss"
        public int minAgo;                                 // seed only
    }

    public static class Conversation {
        public String uniqid;
        public int a, b;
        public List<Message> messages = new ArrayList<>();
    }

    /** The seed file's shape. */
    static class Seed {
        List<User> users;
        List<Country> countries;
        List<Product> products;
        List<Conversation> conversations;
        List<Plan> premium;
        String privacy;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final List<Country> countries = new ArrayList<>();
    public final Map<String, Product> products = new LinkedHashMap<>();
    public final List<Conversation> conversations = new ArrayList<>();
    /** premium plans by sku */
    public final Map<String, Plan> premium = new LinkedHashMap<>();
    /** served files: "img/profile/x.png", "img/msg/x.jpg", "gallery/x.png", "story/x.jpg" -> bytes */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Set<String> orders = new LinkedHashSet<>();  // store order ids already credited
    public final List<String> outbox = new ArrayList<>();     // mails "sent" (password reset)
    public String privacy = "";
    int nextUser = 1, nextMessage = 1, nextFile = 1, colour;

    public Store(Path seedFile) throws IOException {
        Seed seed;
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, Seed.class);
        }
        privacy = seed.privacy;
        for (Plan p : seed.premium) premium.put(p.sku, p);
        countries.addAll(seed.countries);
        for (Product p : seed.products) products.put(p.sku, p);
        for (User u : seed.users) {
            for (int i = 0; i < u.photos; i++) u.img[i] = image("img/profile/u" + u.id + "_" + (i + 1), ".png", 300, 400);
            for (int i = 0; i < u.gallery; i++) u.galleryImg[i] = image("gallery/g" + u.id + "_" + (i + 1), ".png", 300, 300);
            for (int i = 0; i < u.stories; i++) u.story[i] = image("story/s" + u.id + "_" + (i + 1), ".jpg", 360, 640);
            if (u.video > 0) files.put("story/" + (u.story[u.stories] = "v" + u.id + ".mp4"), Files.readAllBytes(seedFile.resolveSibling("story.mp4")));
            u.onlineTime = time(u.seen);
            users.put(u.id, u);
            nextUser = Math.max(nextUser, u.id + 1);
        }
        for (Conversation c : seed.conversations) {
            if (c.uniqid == null) c.uniqid = "px" + c.a + c.b;
            for (Message m : c.messages) {
                m.id = nextMessage++;
                m.receiver = m.sender == c.a ? c.b : c.a;
                m.date = time(m.minAgo);
            }
            conversations.add(c);
        }
    }

    // ---- time ----
    static String time(int minutesAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
    }

    /** Age in whole years from "yyyy-MM-dd"; "" when unknown. */
    static String age(String birthdate) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd").parse(birthdate);
            Calendar b = Calendar.getInstance(), now = Calendar.getInstance();
            b.setTime(d);
            int years = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) years--;
            return String.valueOf(years);
        } catch (Exception e) {
            return "";
        }
    }

    /** A date the app sent as "Y-M-D" (parts may lack leading zeros) -> "yyyy-MM-dd"; null when not a date. */
    static String normalDate(String s) {
        try {
            java.time.LocalDate d = java.time.LocalDate.parse(s.trim(), java.time.format.DateTimeFormatter.ofPattern("y-M-d"));
            return d.getYear() < 1900 ? null : d.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- images ----
    /** Makes a solid-colour placeholder (a new colour each time), stores it, returns its file name. */
    String image(String pathNoExt, String ext, int w, int h) {
        float hue = (colour++ * 0.618034f) % 1f;
        int rgb = java.awt.Color.HSBtoRGB(hue, 0.55f + 0.1f * (colour % 3), 0.75f + 0.08f * (colour % 4));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, ext.equals(".jpg") ? "jpg" : "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put(pathNoExt + ext, out.toByteArray());
        return pathNoExt.substring(pathNoExt.lastIndexOf('/') + 1) + ext;
    }

    /** Stores uploaded image bytes under dir ("img/profile", "img/msg", ...); returns the file name. */
    String saveUpload(String dir, String prefix, byte[] bytes) {
        String name = prefix + "_" + (nextFile++) + ".jpg";
        files.put(dir + "/" + name, bytes);
        return name;
    }

    // ---- look-ups ----
    /** The user of an id (a premium membership past its end date ends here). */
    User user(String id) {
        User u;
        try {
            u = users.get(Integer.parseInt(id.trim()));
        } catch (RuntimeException e) {
            return null;
        }
        if (u != null && u.vip == 1 && !u.vipUntil.isEmpty() && java.time.LocalDate.parse(u.vipUntil).isBefore(java.time.LocalDate.now())) {
            u.vip = 0;
        }
        return u;
    }

    User userByMail(String mail) {
        for (User u : users.values()) if (u.mail.equalsIgnoreCase(mail == null ? "" : mail.trim())) return u;
        return null;
    }

    User newUser() {
        User u = new User();
        u.id = nextUser++;
        u.onlineTime = time(0);
        users.put(u.id, u);
        return u;
    }

    Country country(String name) {
        for (Country c : countries) if (same(c.name, name)) return c;
        return null;
    }

    /** Place names equal without case and accents ("Turkiye" = "Türkiye", "Izmir" = "İzmir"). */
    static boolean same(String a, String b) {
        return plain(a).equals(plain(b));
    }

    static String plain(String s) {
        String d = java.text.Normalizer.normalize(s == null ? "" : s.trim(), java.text.Normalizer.Form.NFD);
        return d.replaceAll("\\p{M}", "").replace('ı', 'i').replace('İ', 'I').toLowerCase(java.util.Locale.ROOT);
    }

    String firstImageUrl(User u) {
        for (String i : u.img) if (!i.isEmpty()) return "https://backend.example/assets/img/profile/" + i;
        return "";
    }

    String firstImage(User u) {
        for (String i : u.img) if (!i.isEmpty()) return i;
        return "";
    }

    /**
     * The conversation a request means: by its id, else by the pair of users (a new chat's "px" id, or
     * an empty id, names no stored conversation), else by a "px"+userid+partner id.
     */
    Conversation conversation(String uniqid, int me, int other) {
        uniqid = uniqid == null ? "" : uniqid.trim();
        for (Conversation c : conversations) if (!uniqid.isEmpty() && c.uniqid.equals(uniqid)) return c;
        if (other == 0) other = partner(uniqid, me);
        for (Conversation c : conversations)
            if ((c.a == me && c.b == other) || (c.a == other && c.b == me)) return c;
        return null;
    }

    /** The partner named by a new chat's id, "px" + own id + partner's id; 0 when it is not one. */
    static int partner(String uniqid, int me) {
        return uniqid.startsWith("px" + me) ? Backend.toInt(uniqid.substring(2 + String.valueOf(me).length())) : 0;
    }

    Message addMessage(Conversation c, int sender, int type, String text, String img) {
        Message m = new Message();
        m.id = nextMessage++;
        m.sender = sender;
        m.receiver = sender == c.a ? c.b : c.a;
        m.type = type;
        m.msg = text == null ? "" : text;
        m.img = img == null ? "" : img;
        m.date = time(0);
        c.messages.add(m);
        return m;
    }

    /** Whether a user shows as online: bots always, others while their app reports them. */
    boolean online(User u) {
        return u.bot == 1 || u.online == 1;
    }
}
