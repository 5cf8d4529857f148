// Backend stand-in, people area: the user lists (filtered by the viewer's search settings), stories,
// swipe cards, a user's short details, the profile gallery and the diamond-paid unlocks of gallery
// photos, phone and Instagram.
package cymenia.chat.dating.backend;

import static cymenia.chat.dating.backend.Backend.map;
import static cymenia.chat.dating.backend.Backend.num;
import static cymenia.chat.dating.backend.Backend.str;

import cymenia.chat.dating.backend.Store.User;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class UsersApi {
    static final int PAGE = 12, POPULAR = 10, SWIPE = 20;
    // The app asks for the next page with sic = its grid's first visible position, before the end
    // of the grid shows: a next page reaches that far past sic to hold users it has not listed yet.
    static final int NEXT_PAGE = 24;
    static final int GALLERY_PRICE = 5, CONTACT_PRICE = 50;

    private UsersApi() {}

    static void register(Backend b) {
        Store s = b.store;

        // get_normal_users {userid} -> data[] {id, name, image, country, city, age, type, online}: first page
        b.api("get_normal_users", p -> map("data", page(s, p, 0, PAGE)));

        // GetUserListInfınite {userid, sic (first visible position)} -> data[]: the NEXT_PAGE users after it (empty at the end)
        Backend.Api next = p -> map("data", page(s, p, num(p, "sic") + 1, NEXT_PAGE));
        b.api("GetUserListInfınite", next);
        b.api("GetUserListInfinite", next);

        // get_popular_users {userid} -> data[] as above, most popular first
        b.api("get_popular_users", p -> {
            List<User> list = matches(s, s.user(str(p, "userid")));
            list.removeIf(u -> u.popular <= 0);
            list.sort(Comparator.comparingInt((User u) -> -u.popular));
            List<Object> data = new ArrayList<>();
            for (User u : list.subList(0, Math.min(POPULAR, list.size()))) data.add(entry(s, u));
            return map("data", data);
        });

        // GetStories {userid} -> data[] {id, image, story1..story6} of every user with a story (own first)
        b.api("GetStories", p -> {
            List<Object> data = new ArrayList<>();
            User me = s.user(str(p, "userid"));
            List<User> all = new ArrayList<>(s.users.values());
            if (me != null && all.remove(me)) all.add(0, me);
            for (User u : all) {
                if (u.story[0].isEmpty()) continue;
                Map<String, Object> m = map("id", String.valueOf(u.id), "image", s.firstImage(u));
                for (int i = 0; i < 6; i++) m.put("story" + (i + 1), u.story[i]);
                data.add(m);
            }
            return map("data", data);
        });

        // GetUserDetails {userid} -> data[] {name, image, id}
        b.api("GetUserDetails", p -> {
            User u = s.user(str(p, "userid"));
            return map("data", u == null ? List.of() : List.of(map("name", u.name, "image", s.firstImage(u), "id", u.id)));
        });

        // get_swipe_users {userid} -> data[] {id (also as userid), name, image, age, city}
        b.api("get_swipe_users", p -> {
            List<Object> data = new ArrayList<>();
            List<User> list = matches(s, s.user(str(p, "userid")));
            for (User u : list.subList(0, Math.min(SWIPE, list.size())))
                data.add(map("id", u.id, "userid", u.id, "name", u.name, "image", s.firstImage(u), "age", Store.age(u.birthdate), "city", u.city));
            return map("data", data);
        });

        // get_gallery {userid (whose gallery)} -> [ {img1..img6} ] (null for an empty slot), [] without a gallery
        b.api("get_gallery", p -> {
            User u = s.user(str(p, "userid"));
            if (u == null || u.galleryImg[0] == null) return List.of();
            Map<String, Object> m = map();
            for (int i = 0; i < 6; i++) m.put("img" + (i + 1), u.galleryImg[i]);
            return List.of(m);
        });

        // open_gallery_item {userid (viewer), profileid, item (1-6)} -> status success (5 diamonds
        // taken, or opened before) / error (too few diamonds) / invalid_request
        b.api("open_gallery_item", p -> {
            User me = s.user(str(p, "userid")), owner = s.user(str(p, "profileid"));
            int item = num(p, "item");
            if (me == null || owner == null || item < 1 || item > 6 || owner.galleryImg[item - 1] == null) {
                return map("status", "invalid_request");
            }
            return map("status", pay(me, owner == me ? 0 : GALLERY_PRICE, "gallery:" + owner.galleryImg[item - 1]));
        });

        // remove_coin {userid (viewer), profileid, type (phone|instagram)} -> status success (50
        // diamonds taken, or opened before, or one's own) / error (too few diamonds) / invalid_request
        b.api("remove_coin", p -> {
            User me = s.user(str(p, "userid")), owner = s.user(str(p, "profileid"));
            String type = str(p, "type");
            if (me == null || owner == null || !(type.equals("phone") || type.equals("instagram"))) {
                return map("status", "invalid_request");
            }
            return map("status", pay(me, owner == me ? 0 : CONTACT_PRICE, type + ":" + owner.id));
        });
    }

    /** Takes price diamonds once for what; "success" or "error". */
    static String pay(User me, int price, String what) {
        if (me.unlocked.contains(what)) return "success";
        if (me.diamond < price) return "error";
        me.diamond -= price;
        me.unlocked.add(what);
        return "success";
    }

    /** Everyone but the viewer who fits the viewer's search settings, the most recently online first. */
    static List<User> matches(Store s, User me) {
        List<User> list = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u == me) continue;
            if (me != null) {
                if (me.sgender != 0 && u.gender != me.sgender) continue;
                String age = Store.age(u.birthdate);
                if (!age.isEmpty()) {
                    int a = Integer.parseInt(age);
                    if (a < me.minage || (me.maxage < 60 && a > me.maxage)) continue;
                }
                if (!me.location.isEmpty() && !Store.same(me.location, u.country)) continue;
            }
            list.add(u);
        }
        list.sort(Comparator.comparing((User u) -> s.online(u) ? 0 : 1)
                .thenComparing((User u) -> u.onlineTime, Comparator.reverseOrder()).thenComparingInt(u -> u.id));
        return list;
    }

    static List<Object> page(Store s, Map<String, String> p, int from, int size) {
        List<User> list = matches(s, s.user(str(p, "userid")));
        List<Object> data = new ArrayList<>();
        for (int i = Math.max(0, from); i < Math.min(list.size(), from + size); i++) data.add(entry(s, list.get(i)));
        return data;
    }

    static Map<String, Object> entry(Store s, User u) {
        return map("id", u.id, "name", u.name, "image", s.firstImage(u), "country", u.country, "city", u.city,
                "age", Store.age(u.birthdate), "type", "app", "online", s.online(u) ? 1 : 0);
    }
}
