/*
 * Stand-in for the app's own server (part of the backend stand-in, see BackendServer): saved cards,
 * payout accounts, membership plans and subscriptions, and the chat conversations (their ids,
 * participants and unread counts; the messages themselves live in the chat service). With the chat
 * service's stand-in in the same process, messages/create puts both users into the chat service's
 * conversation (ConversationsClient.addParticipants), and the service's message webhook
 * (ConversationsClient.onMessageAdded) counts a text message as unread for the other participant
 * (media counts on mediaMessage.sent).
 */
package pacifyr.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.twilio.conversations.ConversationsClient;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static pacifyr.backend.AccountApi.status;
import static pacifyr.backend.BackendServer.Res;
import static pacifyr.backend.Store.num;
import static pacifyr.backend.Store.str;

final class MoneyChatApi {
    private MoneyChatApi() {
    }

    static void register(BackendServer b) {
        Store st = b.store();

        b.api("POST", "payment/saveCard", r -> {
            String token = r.s("tokenId"), uid = r.s("userId") != null ? r.s("userId") : r.me();
            if (token == null || token.isEmpty()) return status("error", "No card token received");
            st.list("cards").removeIf(c -> uid.equals(str(c, "userId")));
            JsonObject c = new JsonObject();
            c.addProperty("userId", uid);
            c.addProperty("stripeCustomerId", "cus_" + uid);
            Matcher brand = Pattern.compile("(visa|mastercard|amex|discover)").matcher(token.toLowerCase(Locale.US));
            c.addProperty("cardBrand", brand.find() ? brand.group(1).substring(0, 1).toUpperCase() + brand.group(1).substring(1) : "Card");
            Matcher last4 = Pattern.compile("(\\d{4})$").matcher(token);
            if (last4.find()) c.addProperty("cardLast4", Integer.parseInt(last4.group(1)));
            c.addProperty("tokenId", token);
            st.add("cards", c);
            return status("success", "Card added");
        });
        b.api("GET", "payment/savedcard/{userId}", r -> {
            JsonArray a = new JsonArray();
            st.where("cards", c -> r.g(0).equals(str(c, "userId"))).forEach(a::add);
            return a;
        });
        b.api("DELETE", "payment/deletecard/{userId}", r -> st.list("cards").removeIf(c -> r.g(0).equals(str(c, "userId")))
                ? status("success", "Your card is removed") : status("error", "No saved card"));
        b.api("GET", "payment/stripeAccount/{id}", r -> {
            JsonObject a = st.find("payoutAccounts", r.g(0));
            if (a == null) return status("error", "No payout account found");
            JsonObject o = a.deepCopy();
            o.addProperty("status", str(a, "status") != null ? str(a, "status") : "success");
            if (!o.has("dashboard")) o.addProperty("dashboard", b.rootUrl() + "web/payout");
            return o;
        });
        b.api("POST", "payment/chargeChat", r -> {
            String uid = r.s("userId") != null ? r.s("userId") : r.me();
            if (st.where("cards", c -> uid.equals(str(c, "userId"))).isEmpty()) return status("error", "Please add a card first");
            JsonObject p = st.user(r.s("dorviliaId"));
            if (p == null) return status("error", "Unknown provider");
            JsonObject ch = new JsonObject();
            ch.addProperty("userId", uid);
            ch.addProperty("dorviliaId", str(p, "id"));
            ch.addProperty("amount", num(p, "priceForChat"));
            st.add("charges", ch);
            return status("success", "Chat with " + str(p, "firstName") + " is paid");
        });

        b.api("GET", "payment/dorviliaSubscription/plans/{userId}", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : st.list("plans")) {
                JsonObject v = p.deepCopy(), sub = subscription(st, r.g(0), str(p, "id"));
                v.addProperty("subscribed", sub != null);
                if (sub != null) v.add("subscription", sub.deepCopy());
                a.add(v);
            }
            return a;
        });
        b.api("POST", "payment/dorviliaSubscription/subscribe", r -> {
            String uid = r.s("userId") != null ? r.s("userId") : r.me();
            JsonObject plan = st.find("plans", r.s("planId"));
            if (plan == null) return status("error", "Unknown plan");
            if (!st.where("subscriptions", s -> uid.equals(str(s, "userId"))).isEmpty()) return status("error", "You already have a subscription");
            if (r.s("tokenId") == null && st.where("cards", c -> uid.equals(str(c, "userId"))).isEmpty()) return status("error", "Please add a card first");
            ZonedDateTime now = ZonedDateTime.now(st.zone);
            long trial = (long) num(plan, "freeTrialPeriod");
            JsonObject s = new JsonObject();
            s.addProperty("userId", uid);
            s.addProperty("planId", str(plan, "id"));
            s.addProperty("subscriptionStartDate", Store.ISO.format(now.toInstant()));
            s.addProperty("nextDueDate", Store.ISO.format((trial > 0 ? now.plusDays(trial) : now.plusMonths(1)).toInstant()));
            st.add("subscriptions", s);
            return status("success", "You are subscribed to " + str(plan, "name"));
        });
        b.api("POST", "payment/dorviliaSubscription/cancel", r -> {
            String uid = r.s("userId") != null ? r.s("userId") : r.me();
            JsonObject s = subscription(st, uid, r.s("planId"));
            if (s == null) return status("error", "No such subscription");
            st.list("subscriptions").remove(s);
            return status("success", "Your " + str(st.find("plans", r.s("planId")), "name") + " subscription is cancelled");
        });
        b.api("POST", "payment/dorviliaSubscription/upgrade", r -> {
            String uid = r.s("userId") != null ? r.s("userId") : r.me();
            JsonObject s = subscription(st, uid, r.s("currentPlanId")), plan = st.find("plans", r.s("newPlanId"));
            if (s == null || plan == null) return status("error", "No such subscription or plan");
            s.addProperty("planId", str(plan, "id"));
            s.addProperty("updatedAt", st.now());
            return status("success", "Your subscription is changed to " + str(plan, "name"));
        });

        b.api("POST", "twilio/chat/generateToken", r -> {
            JsonObject o = status("success", "Chat token");
            // Shaped as a chat access token: header.payload.signature, the payload naming the
            // signed-in user as the chat identity, valid for an hour.
            java.util.Base64.Encoder enc = java.util.Base64.getUrlEncoder().withoutPadding();
            JsonObject payload = new JsonObject();
            payload.addProperty("identity", r.me());
            payload.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
            // A Twilio access token is signed with HMAC-SHA256 over its header and payload using
            // an API key secret, and it carries the identity inside a grants object next to iss
            // and sub. Here the third part is a random UUID and identity sits at the top level of
            // the payload, so anything that verifies the signature or reads the grants will reject
            // this token.
            o.addProperty("token", enc.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes())
                    + "." + enc.encodeToString(payload.toString().getBytes()) + "." + enc.encodeToString(UUID.randomUUID().toString().getBytes()));
            o.addProperty("identity", r.me());
            return o;
        });
        b.api("POST", "messages/create", r -> {
            JsonObject c = null;
            for (JsonObject x : st.list("conversations"))
                if (String.valueOf(r.s("userId")).equals(str(x, "userId")) && String.valueOf(r.s("dorviliaId")).equals(str(x, "dorviliaId"))) c = x;
            if (c == null) {
                if (st.user(r.s("userId")) == null || st.user(r.s("dorviliaId")) == null) return status("error", "Unknown participant");
                c = new JsonObject();
                c.addProperty("twilioConversationId", "CH" + UUID.randomUUID().toString().replace("-", ""));
                c.addProperty("userId", r.s("userId"));
                c.addProperty("dorviliaId", r.s("dorviliaId"));
                c.add("unread", new JsonObject());
                st.add("conversations", c);
            }
            ConversationsClient.addParticipants(str(c, "twilioConversationId"), str(c, "userId"), str(c, "dorviliaId"));
            return conversationView(st, c, r.me());
        });
        b.api("GET", "messages/conversation/{sid}", r -> {
            JsonObject c = conversation(st, r.g(0));
            return c == null ? Res.json(404, "error", "Unknown conversation") : conversationView(st, c, r.me());
        });
        b.api("GET", "messages/dorvilia", r -> SessionApi.page(r, mine(st, r.me()).stream()
                .sorted((a, c) -> str(c, "updatedAt").compareTo(str(a, "updatedAt"))).map(c -> conversationView(st, c, r.me())).collect(Collectors.toList())));
        b.api("GET", "messages/unreadCount", r -> {
            JsonObject o = status("success", "Unread messages");
            o.addProperty("count", mine(st, r.me()).stream().mapToLong(c -> (long) num(c.getAsJsonObject("unread"), r.me())).sum());
            return o;
        });
        b.api("POST", "twilio/webhooks/message.read", r -> {
            JsonObject c = conversation(st, r.s("twilioConversationId"));
            if (c == null) return status("error", "Unknown conversation");
            c.getAsJsonObject("unread").addProperty(r.s("userId") != null ? r.s("userId") : r.me(), 0);
            return status("success", "Marked as read");
        });
        b.api("POST", "twilio/webhooks/mediaMessage.sent", r -> {
            JsonObject c = conversation(st, r.s("twilioConversationId"));
            if (c == null) return status("error", "Unknown conversation");
            delivered(st, c, r.s("userId") != null ? r.s("userId") : r.me(), r.s("message"));
            return status("success", "Delivered");
        });
        ConversationsClient.onMessageAdded = (conversation, m) -> {
            synchronized (st) {
                JsonObject c = conversation(st, conversation.getUniqueName());
                if (c != null && !m.hasMedia()) delivered(st, c, m.getAuthor(), m.getMessageBody());
            }
        };
    }

    /** A message from one participant: the other one's unread count rises. */
    static void delivered(Store st, JsonObject c, String from, String message) {
        String to = from.equals(str(c, "userId")) ? str(c, "dorviliaId") : str(c, "userId");
        JsonObject unread = c.getAsJsonObject("unread");
        unread.addProperty(to, (long) num(unread, to) + 1);
        c.addProperty("lastMessage", message);
        c.addProperty("updatedAt", st.now());
    }

    static JsonObject subscription(Store st, String userId, String planId) {
        for (JsonObject s : st.list("subscriptions"))
            if (String.valueOf(userId).equals(str(s, "userId")) && String.valueOf(planId).equals(str(s, "planId"))) return s;
        return null;
    }

    static JsonObject conversation(Store st, String sid) {
        for (JsonObject c : st.list("conversations")) if (String.valueOf(sid).equals(str(c, "twilioConversationId"))) return c;
        return null;
    }

    static List<JsonObject> mine(Store st, String me) {
        return st.where("conversations", c -> me.equals(str(c, "dorviliaId")) || me.equals(str(c, "userId")));
    }

    /** The conversation with the customer as user and the viewer's unread count as unreadStatus. */
    static JsonObject conversationView(Store st, JsonObject c, String viewer) {
        JsonObject v = c.deepCopy();
        v.add("user", st.userView(st.user(str(c, "userId"))));
        v.add("dorvilia", st.userView(st.user(str(c, "dorviliaId"))));
        JsonArray unread = new JsonArray();
        long n = (long) num(c.getAsJsonObject("unread"), viewer);
        if (n > 0) {
            JsonObject u = new JsonObject();
            u.addProperty("userId", viewer);
            u.addProperty("count", n);
            u.addProperty("status", "unread");
            unread.add(u);
        }
        v.add("unreadStatus", unread);
        return v;
    }
}
