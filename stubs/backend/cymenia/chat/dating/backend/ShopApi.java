// Backend stand-in, shop area: the message packs' details, crediting a bought pack (diamonds), and
// premium bought with diamonds (remove_diamond.php pays, buy_premium.php grants what was paid for).
package cymenia.chat.dating.backend;

import static cymenia.chat.dating.backend.Backend.map;
import static cymenia.chat.dating.backend.Backend.num;
import static cymenia.chat.dating.backend.Backend.str;

import cymenia.chat.dating.backend.Store.User;
import java.time.LocalDate;

final class ShopApi {
    private ShopApi() {}

    static void register(Backend b) {
        Store s = b.store;

        // GET get_products?sku= -> name, price, count; success false for an unknown sku
        b.api("get_products", p -> {
            Store.Product pr = s.products.get(str(p, "sku"));
            if (pr == null) return map("success", false, "message", "unknown product " + str(p, "sku"));
            return map("sku", pr.sku, "name", pr.name, "price", pr.price, "count", pr.count);
        });

        // buy_message {userid, skuid, stid (store order id)} -> success, new_message (diamond
        // balance), message. Each order id is credited once.
        b.api("buy_message", p -> {
            User u = s.user(str(p, "userid"));
            Store.Product pr = s.products.get(str(p, "skuid"));
            String order = str(p, "stid");
            if (u == null || pr == null) return map("success", false, "new_message", 0, "message", "unknown user or product");
            if (order.isEmpty() || order.equals("null") || !s.orders.add(order)) {
                return map("success", false, "new_message", u.diamond, "message", "order " + order + " was credited before or has no id");
            }
            u.diamond += pr.count;
            return map("success", true, "new_message", u.diamond, "message", pr.count + " diamonds added");
        });

        // remove_diamond {userid, value (a premium plan's price)} -> status success (paid) / error
        // (too few diamonds) / invalid_request
        b.api("remove_diamond", p -> {
            User u = s.user(str(p, "userid"));
            int value = num(p, "value");
            boolean plan = s.premium.values().stream().anyMatch(pl -> pl.price == value);
            if (u == null || !plan) return map("status", "invalid_request");
            if (u.diamond < value) return map("status", "error");
            u.diamond -= value;
            u.premiumPaid += value;
            return map("status", "success");
        });

        // buy_premium {userid, sku (1_ay_premium, 3_ay_premium, 1_yil_premium), stid} -> success,
        // message. Grants premium (GetProfil vip 1) only when that plan's diamonds were paid.
        b.api("buy_premium", p -> {
            User u = s.user(str(p, "userid"));
            Store.Plan plan = s.premium.get(str(p, "sku"));
            if (u == null || plan == null) return map("success", false, "message", "unknown user or plan");
            if (u.premiumPaid < plan.price) return map("success", false, "message", "the plan's " + plan.price + " diamonds are not paid");
            u.premiumPaid -= plan.price;
            LocalDate from = u.vip == 1 && !u.vipUntil.isEmpty() ? LocalDate.parse(u.vipUntil) : LocalDate.now();
            u.vip = 1;
            u.vipUntil = from.plusMonths(plan.months).toString();
            return map("success", true, "message", "premium until " + u.vipUntil);
        });
    }
}
