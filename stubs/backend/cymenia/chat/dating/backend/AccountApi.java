// Backend stand-in, account area: countries and cities, mail check, register, log in (mail and
// Google), password reset, own profile read and save, photos, search settings, verification and
// online status. Parameter and reply names are the ones the app's request classes send and its
// listeners read.
package cymenia.chat.dating.backend;

import static cymenia.chat.dating.backend.Backend.map;
import static cymenia.chat.dating.backend.Backend.num;
import static cymenia.chat.dating.backend.Backend.str;

import cymenia.chat.dating.backend.Store.User;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountApi {
    private AccountApi() {}

    static void register(Backend b) {
        Store s = b.store;

        // GET ?data=GetCountry -> state[] {id, name, sortname}
        b.api("GetCountry", p -> {
            List<Object> state = new ArrayList<>();
            for (Store.Country c : s.countries) state.add(map("id", c.id, "name", c.name, "sortname", c.sortname));
            return map("state", state);
        });

        // GET ?data=GetCity&cid= -> state[] {name}
        b.api("GetCity", p -> {
            List<Object> state = new ArrayList<>();
            for (Store.Country c : s.countries)
                if (c.id == num(p, "cid")) for (String city : c.cities) state.add(map("name", city));
            return map("state", state);
        });

        // MailControl {mail} -> data 0 free, 2 not a valid address, 1 taken
        b.api("MailControl", p -> {
            String mail = str(p, "mail");
            if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return map("data", 2);
            return map("data", s.userByMail(mail) == null ? 0 : 1);
        });

        // Register {fullname, password, mail, deviceid, firebaseid, country, shortname}
        //   -> data 1 + login[] {name, id, location}; data 2 when the mail is taken; data 0 when a field is missing
        b.api("Register", p -> {
            String mail = str(p, "mail");
            if (s.userByMail(mail) != null) return map("data", 2);
            if (mail.isEmpty() || str(p, "fullname").isEmpty() || str(p, "password").length() < 6) return map("data", 0);
            User u = s.newUser();
            u.name = str(p, "fullname");
            u.mail = mail;
            u.password = p.get("password");
            u.deviceid = str(p, "deviceid");
            u.firebaseid = str(p, "firebaseid");
            u.country = str(p, "country");
            u.message = Store.WELCOME_MESSAGES;
            return map("data", 1, "login", List.of(map("name", u.name, "id", u.id, "location", u.country)));
        });

        // Login {mail, password (or pass), firebaseid} -> login[] {login 1, img, name, id, location,
        // gender, country, city}; login[] {login 0} when the mail or password is wrong
        b.api("Login", p -> {
            User u = s.userByMail(str(p, "mail"));
            String password = p.containsKey("password") ? p.get("password") : p.getOrDefault("pass", "");
            if (u == null || u.type.equals("google") || !u.password.equals(password)) {
                return map("login", List.of(map("login", 0)));
            }
            if (!str(p, "firebaseid").isEmpty()) u.firebaseid = str(p, "firebaseid");
            return map("login", List.of(login(s, u)));
        });

        // GoogleLogin {mail, sid, fullname, deviceid, firebaseid, language}: finds the user by mail or
        // creates one -> like Login (login 0 without a mail)
        b.api("GoogleLogin", p -> {
            String mail = str(p, "mail");
            if (mail.isEmpty()) return map("login", List.of(map("login", 0)));
            User u = s.userByMail(mail);
            if (u == null) {
                u = s.newUser();
                u.mail = mail;
                u.type = "google";
                u.name = str(p, "fullname").replace("%20", " ");
                u.message = Store.WELCOME_MESSAGES;
            }
            u.sid = str(p, "sid");
            u.deviceid = str(p, "deviceid");
            u.firebaseid = str(p, "firebaseid");
            if (!str(p, "language").isEmpty()) u.language = str(p, "language");
            return map("login", List.of(login(s, u)));
        });

        // GET forgot_pass.php?mail= -> a text to show (the reset mail goes to the store's outbox)
        b.api("forgot_pass", p -> {
            String mail = str(p, "mail");
            User u = s.userByMail(mail);
            if (u == null) return "No account uses " + mail + ".";
            s.outbox.add(u.mail + ": password reset link " + Integer.toHexString(new java.util.Random().nextInt()));
            return u.language.equals("tr") ? "Şifre sıfırlama bağlantısı " + u.mail + " adresine gönderildi."
                    : "A password reset link was sent to " + u.mail + ".";
        });

        // GetProfil {userid} -> data[] with every profile field
        b.api("GetProfil", p -> {
            User u = s.user(str(p, "userid"));
            return map("data", u == null ? List.of() : List.of(profile(s, u)));
        });

        // AccountSave {userid, nam, gen, dat (Y-M-D; kept when not a date), con, cit} -> data 1 (0 unknown user)
        b.api("AccountSave", p -> {
            User u = s.user(str(p, "userid"));
            if (u == null) return map("data", 0);
            if (!str(p, "nam").isEmpty()) u.name = str(p, "nam");
            if (num(p, "gen") >= 0 && num(p, "gen") <= 2 && p.containsKey("gen")) u.gender = num(p, "gen");
            String date = Store.normalDate(str(p, "dat"));
            if (date != null) u.birthdate = date;
            if (p.containsKey("con")) u.country = str(p, "con");
            if (p.containsKey("cit")) u.city = str(p, "cit");
            return map("data", 1);
        });

        // ProfilSave {userid, about, looking, marital, height, appearance, best, body, eye, hair, phone, instagram} -> data 1
        b.api("ProfilSave", p -> {
            User u = s.user(str(p, "userid"));
            if (u == null) return map("data", 0);
            u.about = str(p, "about");
            if (u.about.length() > 400) u.about = u.about.substring(0, 400);
            u.looking = num(p, "looking");
            u.marital = num(p, "marital");
            u.height = str(p, "height");
            u.appearance = str(p, "appearance");
            u.best = str(p, "best");
            u.body = str(p, "body");
            u.eye = num(p, "eye");
            u.hair = num(p, "hair");
            // phone and Instagram are a premium member's (the app's own rule, kept here too)
            if (u.vip == 1) {
                u.phone = str(p, "phone");
                u.instagram = str(p, "instagram");
            }
            return map("data", 1);
        });

        // SaveImage {image (base64), img_status (slot 1-6), userid} -> data 1, img (file name under assets/img/profile/)
        b.api("SaveImage", p -> {
            User u = s.user(str(p, "userid"));
            int slot = num(p, "img_status");
            if (u == null || slot < 1 || slot > 6 || str(p, "image").isEmpty()) return map("data", 0);
            u.img[slot - 1] = s.saveUpload("img/profile", "u" + u.id + "_" + slot, Backend.base64(p.get("image")));
            return map("data", 1, "img", u.img[slot - 1]);
        });

        // RemoveImage {img_status, userid} -> data 1
        b.api("RemoveImage", p -> {
            User u = s.user(str(p, "userid"));
            int slot = num(p, "img_status");
            if (u == null || slot < 1 || slot > 6) return map("data", 0);
            u.img[slot - 1] = "";
            return map("data", 1);
        });

        // GetSetting {userid} -> state[] {gender, minage, maxage, location}
        b.api("GetSetting", p -> {
            User u = s.user(str(p, "userid"));
            if (u == null) return map("state", List.of());
            return map("state", List.of(map("gender", u.sgender, "minage", u.minage, "maxage", u.maxage, "location", u.location)));
        });

        // SettingSave {userid, gender (0 all, 1 men, 2 women), minage, maxage, location (country name, "" all)} -> data 1
        b.api("SettingSave", p -> {
            User u = s.user(str(p, "userid"));
            if (u == null) return map("data", 0);
            if (p.containsKey("gender")) u.sgender = Math.max(0, Math.min(2, num(p, "gender")));
            int min = num(p, "minage"), max = num(p, "maxage");
            if (min >= 18 && max >= min) {
                u.minage = min;
                u.maxage = max;
            }
            if (p.containsKey("location")) u.location = s.country(str(p, "location")) == null ? "" : str(p, "location");
            return map("data", 1);
        });

        // set_user_verified {userid} -> status success
        b.api("set_user_verified", p -> {
            User u = s.user(str(p, "userid"));
            if (u == null) return map("status", "invalid_request");
            u.verified = 1;
            return map("status", "success");
        });

        // update_online_api {userid}: the app is open -> status success
        b.api("update_online_api", p -> {
            User u = s.user(str(p, "userid"));
            if (u == null) return map("status", "invalid_request");
            u.online = 1;
            u.onlineTime = Store.time(0);
            return map("status", "success");
        });

        // get_user_online {userid} -> online (1/0), online_time "yyyy-MM-dd HH:mm:ss"
        b.api("get_user_online", p -> {
            User u = s.user(str(p, "userid"));
            if (u == null) return map("online", 0, "online_time", Store.time(60 * 24 * 30));
            return map("online", s.online(u) ? 1 : 0, "online_time", u.onlineTime);
        });
    }

    static Map<String, Object> login(Store s, User u) {
        return map("login", 1, "img", s.firstImageUrl(u), "name", u.name, "id", u.id, "location", u.country,
                "gender", u.gender, "country", u.country, "city", u.city);
    }

    /** GetProfil's data[0]. birthdate is yyyy-MM-dd (as AccountSave takes it), 0000-00-00 when unset. */
    static Map<String, Object> profile(Store s, User u) {
        Store.Country c = s.country(u.country);
        Map<String, Object> m = map("userid", u.id, "name", u.name, "mail", u.mail, "type", "app", "bot", u.bot,
                "first_img", s.firstImageUrl(u), "firebaseid", u.firebaseid, "language", u.language,
                "gender", u.gender, "age", Store.age(u.birthdate), "birthdate", u.birthdate.isEmpty() ? "0000-00-00" : u.birthdate,
                "country", u.country, "cid", c == null ? 0 : c.id, "city", u.city, "about", u.about,
                "looking", u.looking, "marital", u.marital, "height", u.height, "appearance", u.appearance,
                "best", u.best, "body", u.body, "eye", u.eye, "hair", u.hair, "phone", u.phone,
                "instagram", u.instagram, "vip", u.vip, "vip_until", u.vipUntil, "verified", u.verified,
                "diamond", u.diamond, "message", u.message, "uniqid", "");
        for (int i = 0; i < 6; i++) m.put("img" + (i + 1), u.img[i]);
        return m;
    }
}
