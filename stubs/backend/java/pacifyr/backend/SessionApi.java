/*
 * Stand-in for the app's own server (part of the backend stand-in, see BackendServer): sessions and
 * calls (with their video tokens and notifications; a provider's list without a type holds missed and
 * declined calls too), dashboard and statistics, ratings, notes, prescriptions, emotions and earnings.
 */
package pacifyr.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static pacifyr.backend.AccountApi.status;
import static pacifyr.backend.BackendServer.Res;
import static pacifyr.backend.Store.bool;
import static pacifyr.backend.Store.num;
import static pacifyr.backend.Store.str;
import static pacifyr.backend.Store.time;

final class SessionApi {
    private SessionApi() {
    }

    static final Comparator<JsonObject> NEWEST = (a, c) -> String.valueOf(str(c, "startTime")).compareTo(String.valueOf(str(a, "startTime")));

    /** {status, results, total_count} for one page (skip, limit) of the list. */
    static JsonObject page(BackendServer.Req r, List<JsonObject> all) {
        int skip = Math.max(0, r.qi("skip", 0)), limit = r.qi("limit", Integer.MAX_VALUE);
        JsonObject o = status("success", all.size() + " found");
        JsonArray a = new JsonArray();
        all.stream().skip(skip).limit(Math.max(0, limit)).forEach(a::add);
        o.add("results", a);
        o.addProperty("total_count", all.size());
        return o;
    }

    static void register(BackendServer b) {
        Store st = b.store();

        b.api("GET", "dashboard/dorvilia/{id}", r -> {
            List<JsonObject> mine = st.sessionsOf(r.g(0));
            List<JsonObject> done = mine.stream().filter(s -> bool(s, "connected") && bool(s, "stopped")).sorted(NEWEST).collect(Collectors.toList());
            JsonObject o = status("success", "Dashboard");
            o.add("user", st.userView(st.user(r.g(0))));
            JsonArray customers = new JsonArray();
            done.stream().map(s -> str(s, "userId")).distinct().limit(3).forEach(id -> customers.add(st.userView(st.user(id))));
            o.add("customers", customers);
            if (!done.isEmpty()) o.add("lastSession", st.sessionView(done.get(0)));
            List<Double> stars = st.customerRatings(mine);
            JsonObject rating = new JsonObject();
            rating.addProperty("rating", Store.avg(stars));
            rating.addProperty("numberOfSessions", stars.size());
            rating.addProperty("fiveStarRatingCount", stars.stream().filter(d -> d >= 5).count());
            o.add("rating", rating);
            String today = LocalDate.now(st.zone).toString();
            o.add("todayStatistics", stats(st, r.g(0), today, today));
            return o;
        });
        b.api("GET", "dashboard/dorvilia/{id}/sessionStatistics", r -> stats(st, r.g(0), r.q("fromDate"), r.q("toDate")));
        b.api("GET", "dashboard/dorvilia/{id}/ratingStatistics", r -> {
            List<Double> stars = st.customerRatings(st.sessionsOf(r.g(0)).stream()
                    .filter(s -> st.inRange(time(s, "startTime"), r.q("fromDate"), r.q("toDate"))).collect(Collectors.toList()));
            JsonObject o = status("success", stars.size() + " ratings");
            o.addProperty("averageRating", Store.avg(stars));
            o.addProperty("totalRatings", stars.size());
            o.addProperty("fiveStarRatingCount", stars.stream().filter(d -> d >= 5).count());
            return o;
        });
        b.api("GET", "dashboard/customer/{id}", r -> {
            JsonObject o = status("success", "Dashboard");
            o.add("user", st.userView(st.user(r.g(0))));
            st.where("sessions", s -> r.g(0).equals(str(s, "userId")) && bool(s, "connected")).stream().sorted(NEWEST).findFirst()
                    .ifPresent(s -> o.add("lastSession", st.sessionView(s)));
            return o;
        });

        b.api("GET", "session/declineOptions", r -> page(r, st.list("declineOptions")));
        b.api("GET", "session/dorvilia/active", r -> page(r, views(st, st.sessionsOf(r.me()),
                s -> !bool(s, "stopped") && !bool(s, "missed") && !bool(s, "declined"))));
        b.api("GET", "session/dorvilia/unrated", r -> page(r, views(st, st.sessionsOf(who(r)),
                s -> bool(s, "connected") && bool(s, "stopped") && st.rating(s, "dorvilia") == null)));
        b.api("GET", "session/dorvilia/all", r -> {
            String type = r.q("type") == null ? "" : r.q("type");
            Predicate<JsonObject> p = type.startsWith("missed") ? s -> bool(s, "missed") : type.startsWith("declined") ? s -> bool(s, "declined") : s -> true;
            Predicate<JsonObject> unread = type.endsWith("_unread") ? s -> !bool(s, "readStatus") : s -> true;
            List<JsonObject> hits = st.sessionsOf(who(r)).stream()
                    .filter(p.and(unread).and(s -> st.inRange(time(s, "startTime"), r.q("fromDate"), r.q("toDate"))))
                    .sorted(NEWEST).collect(Collectors.toList());
            JsonObject o = page(r, views(st, hits, s -> true));
            if (type.endsWith("_unread")) hits.forEach(s -> s.addProperty("readStatus", true));
            return o;
        });
        b.api("GET", "session/dorvilia/rated", r -> page(r, views(st, st.sessionsOf(who(r)), s -> {
            JsonObject c = st.rating(s, "customer");
            return c != null && st.inRange(time(s, "startTime"), r.q("fromDate"), r.q("toDate"))
                    && (r.q("rating") == null || num(c, "rating") == Double.parseDouble(r.q("rating")));
        })));
        b.api("GET", "session/dorvilia/uniquecustomersessions", r -> {
            Map<String, List<JsonObject>> by = new LinkedHashMap<>();
            st.sessionsOf(who(r)).stream().filter(s -> bool(s, "connected")).sorted(NEWEST)
                    .forEach(s -> by.computeIfAbsent(str(s, "userId"), k -> new ArrayList<>()).add(s));
            List<JsonObject> rows = new ArrayList<>();
            by.forEach((id, l) -> {
                JsonObject row = new JsonObject();
                row.addProperty("id", id);
                row.add("user", st.userView(st.user(id)));
                row.addProperty("totalSpending", String.format(Locale.US, "%.2f", l.stream().mapToDouble(s -> num(s, "sessionCost")).sum()));
                List<Double> stars = st.customerRatings(l);
                row.addProperty("averageRating", Store.avg(stars));
                row.addProperty("numberOfSessions", l.size());
                row.addProperty("lastSessionDate", str(l.get(0), "startTime"));
                rows.add(row);
            });
            return page(r, rows);
        });
        b.api("GET", "session/customer/all", r -> {
            boolean provider = "dorvilia".equals(str(r.user.getAsJsonObject("roleModel"), "mainLabel"));
            return page(r, views(st, st.list("sessions"), s -> str(s, "userId").equals(r.q("userId"))
                    && (!provider || r.me().equals(str(s, "dorviliaId")))
                    && (!"session_started".equals(r.q("type")) || bool(s, "connected"))
                    && st.inRange(time(s, "startTime"), r.q("fromDate"), r.q("toDate"))));
        });

        b.api("GET", "session/tracker/{id}/{userId}", r -> {
            JsonObject s = st.find("sessions", r.g(0));
            if (s == null) return Res.json(404, "error", "Unknown session");
            if (bool(s, "stopped")) return answer("error", "The session has ended", st.sessionView(s));
            s.addProperty("connected", true);
            s.addProperty("endTime", st.now());
            st.finishSession(s, false);
            return answer("success", "Session running", st.sessionView(s));
        });
        b.api("GET", "session/startbilling/{id}", r -> {
            JsonObject s = st.find("sessions", r.g(0));
            if (s == null || bool(s, "stopped")) return status("error", "No running session");
            if (!s.has("billingStartTime")) s.addProperty("billingStartTime", st.now());
            s.addProperty("connected", true);
            return answer("success", "Billing started", st.sessionView(s));
        });
        b.api("GET", "session/stopbilling/{id}", r -> {
            JsonObject s = st.find("sessions", r.g(0));
            if (s == null) return status("error", "Unknown session");
            st.finishSession(s, true);
            JsonObject o = answer("success", "Billing stopped", st.sessionView(s));
            o.addProperty("billedSession", bool(s, "billedSession"));
            return o;
        });
        b.api("POST", "session/stop", r -> {
            JsonObject s = st.find("sessions", r.s("id"));
            if (s == null && r.s("userId") != null)
                s = st.where("sessions", x -> r.s("userId").equals(str(x, "userId")) && String.valueOf(r.s("dorviliaId")).equals(str(x, "dorviliaId"))
                        && !bool(x, "stopped")).stream().sorted(NEWEST).findFirst().orElse(null);
            if (s == null) return status("error", "No such session");
            st.finishSession(s, true);
            return answer("success", "Session stopped", st.sessionView(s));
        });
        b.api("POST", "session/start", r -> {
            JsonObject c = st.user(r.s("userId"));
            if (c == null || "dorvilia".equals(str(c.getAsJsonObject("roleModel"), "mainLabel"))) return status("error", "Unknown customer");
            if (!r.me().equals(r.s("dorviliaId"))) return Res.json(403, "error", "A session is started by its provider");
            JsonObject s = new JsonObject();
            s.addProperty("userId", str(c, "id"));
            s.addProperty("dorviliaId", r.me());
            s.addProperty("sessionType", "video".equals(r.s("sessionType")) ? "video" : "audio");
            s.addProperty("type", r.s("type"));
            s.addProperty("stopped", false);
            st.add("sessions", s);
            return answer("success", "Session started", st.sessionView(s));
        });
        b.api("POST", "twilio/generateToken", r -> {
            JsonObject s = st.where("sessions", x -> String.valueOf(r.s("roomName")).equals(str(x, "twilioRoomName"))).stream().findFirst().orElse(null);
            if (s == null || bool(s, "stopped")) return status("error", "No open session in this room");
            if (!r.me().equals(str(s, "userId")) && !r.me().equals(str(s, "dorviliaId"))) return Res.json(403, "error", "Not a participant of this room");
            JsonObject o = status("success", "Video token");
            o.addProperty("token", "video-" + UUID.randomUUID());
            o.addProperty("identity", r.me());
            return o;
        });
        b.api("POST", "notification", r -> {
            if (st.user(r.s("toUserId")) == null) return status("error", "Unknown user");
            JsonObject n = r.body.deepCopy();
            n.addProperty("fromUserId", r.me());
            st.add("notifications", n);
            return status("success", "Notification sent");
        });
        b.api("POST", "session/missed", r -> endUnanswered(st, r.s("id"), "missed"));
        b.api("POST", "session/declined", r -> endUnanswered(st, r.s("id"), "declined"));
        b.api("GET", "session/{id}", r -> {
            JsonObject s = st.find("sessions", r.g(0));
            return s == null ? Res.json(404, "error", "Unknown session") : st.sessionView(s);
        });

        b.api("POST", "rating/dorvilia/session", r -> rate(st, r, "dorvilia"));
        b.api("POST", "rating/customer/session", r -> rate(st, r, "customer"));
        b.api("GET", "rating/getAllReviews/{userId}", r -> {
            List<JsonObject> reviews = new ArrayList<>();
            for (JsonObject s : st.sessionsOf(r.g(0))) {
                JsonObject c = st.rating(s, "customer");
                if (c == null) continue;
                JsonObject v = c.deepCopy();
                v.add("user", st.userView(st.user(str(s, "userId"))));
                reviews.add(v);
            }
            reviews.sort((a, c) -> str(c, "updatedAt").compareTo(str(a, "updatedAt")));
            return page(r, reviews);
        });
        b.api("GET", "rating/getSessionRating/{sessionId}", r -> {
            JsonObject s = st.find("sessions", r.g(0));
            if (s == null) return status("error", "Unknown session");
            JsonObject o = page(r, new ArrayList<>());
            o.add("results", s.getAsJsonArray("sessionRatings").deepCopy());
            o.add("session", st.sessionView(s));
            return o;
        });

        b.api("POST", "notes/add", r -> {
            if (r.s("text") == null || r.s("text").trim().isEmpty()) return status("error", "Please write a note");
            if (r.s("sessionId") != null && st.find("sessions", r.s("sessionId")) == null) return status("error", "Unknown session");
            // One note per writer and session: the notes screen shows it whole and sends it back edited.
            String uid = r.s("userId") != null ? r.s("userId") : r.me();
            JsonObject n = st.where("notes", x -> uid.equals(str(x, "userId")) && String.valueOf(r.s("sessionId")).equals(str(x, "sessionId")))
                    .stream().findFirst().orElse(null);
            if (n == null) {
                n = new JsonObject();
                n.addProperty("userId", uid);
                n.addProperty("sessionId", r.s("sessionId"));
                st.add("notes", n);
            }
            n.addProperty("text", r.s("text"));
            n.addProperty("updatedAt", st.now());
            JsonObject o = status("success", "Note saved");
            o.add("note", n);
            return o;
        });
        b.api("GET", "notes/list", r -> page(r, st.where("notes", n -> str(n, "userId").equals(who(r))
                && (r.q("sessionId") == null || r.q("sessionId").equals(str(n, "sessionId"))))));

        b.api("POST", "prescription/add", r -> {
            JsonObject s = st.find("sessions", r.s("sessionId"));
            if (s == null) return status("error", "Unknown session");
            if (r.s("text") == null || r.s("text").trim().isEmpty()) return status("error", "Please write the prescription");
            JsonObject p = savePrescription(st, s, r.s("text"));
            JsonObject o = status("success", "Prescription saved");
            o.add("prescription", prescriptionView(st, p));
            return o;
        });
        b.api("GET", "prescription/session/{id}", r -> {
            JsonObject p = prescriptionOf(st, r.g(0));
            if (p == null) return status("error", "No prescription for this session yet");
            JsonObject o = status("success", "Prescription found");
            o.add("prescription", prescriptionView(st, p));
            return o;
        });
        b.api("GET", "prescription/list/dorvilia/{userId}", r -> page(r, st.where("prescriptions", p -> r.g(0).equals(str(p, "dorviliaId"))).stream()
                .sorted((a, c) -> str(c, "updatedAt").compareTo(str(a, "updatedAt"))).map(p -> prescriptionView(st, p)).collect(Collectors.toList())));

        b.api("GET", "emotions", r -> emotions(st, r, null));
        b.api("GET", "emotions/ordered", r -> emotions(st, r, null));
        b.api("GET", "emotions/positive", r -> emotions(st, r, "positive"));
        b.api("GET", "emotions/negative", r -> emotions(st, r, "negative"));

        b.api("GET", "earnings", r -> {
            String id = r.q("dorviliaId") != null ? r.q("dorviliaId") : r.me();
            LocalDate to = r.q("toDate") != null ? LocalDate.parse(r.q("toDate").substring(0, 10)) : LocalDate.now(st.zone);
            LocalDate from = r.q("fromDate") != null ? LocalDate.parse(r.q("fromDate").substring(0, 10)) : Store.weekStartOf(to);
            if (from.isBefore(to.minusDays(366))) from = to.minusDays(366);
            JsonArray days = new JsonArray();
            double total = 0;
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                String day = d.toString();
                List<JsonObject> l = st.sessionsOf(id).stream().filter(s -> bool(s, "connected") && st.inRange(time(s, "startTime"), day, day)).collect(Collectors.toList());
                JsonObject e = new JsonObject();
                e.addProperty("startDate", Store.ISO.format(d.atStartOfDay(st.zone).toInstant()));
                e.addProperty("endDate", Store.ISO.format(d.plusDays(1).atStartOfDay(st.zone).toInstant().minusMillis(1)));
                e.addProperty("earnings", Store.round2(l.stream().mapToDouble(s -> num(s, "dorviliaEarnings")).sum()));
                e.addProperty("sessions", l.size());
                total += e.get("earnings").getAsDouble();
                days.add(e);
            }
            JsonObject o = status("success", "Earnings");
            o.add("earnings", days);
            o.addProperty("totalEarnings", Store.round2(total));
            return o;
        });
        b.api("GET", "earnings/bonus", r -> {
            String id = r.q("dorviliaId") != null ? r.q("dorviliaId") : r.me();
            String from = Store.weekStartOf(LocalDate.now(st.zone)).toString();
            long secs = st.sessionsOf(id).stream().filter(s -> bool(s, "connected") && time(s, "endTime") != null && st.inRange(time(s, "startTime"), from, null))
                    .mapToLong(s -> Duration.between(time(s, "startTime"), time(s, "endTime")).getSeconds()).sum();
            int hours = (int) (secs / 3600), target = st.settings.get("bonusHours").getAsInt(), left = Math.max(0, target - hours);
            JsonObject bonus = new JsonObject();
            bonus.addProperty("hoursThisWeek", hours);
            bonus.addProperty("toBonus", left);
            bonus.addProperty("message", left == 0 ? "You have earned this week's bonus of " + st.settings.get("bonusAmount").getAsString()
                    : left + " more hours this week to earn a bonus of " + st.settings.get("bonusAmount").getAsString());
            JsonObject o = status("success", "Bonus");
            o.add("bonus", bonus);
            return o;
        });
    }

    /** The provider a list is for: the userId query value, else the caller. */
    static String who(BackendServer.Req r) {
        return r.q("userId") != null ? r.q("userId") : r.me();
    }

    static List<JsonObject> views(Store st, List<JsonObject> sessions, Predicate<JsonObject> p) {
        return sessions.stream().filter(p).sorted(NEWEST).map(st::sessionView).collect(Collectors.toList());
    }

    static JsonObject answer(String status, String message, JsonObject session) {
        JsonObject o = status(status, message);
        o.add("session", session);
        return o;
    }

    /** Sums over the provider's sessions that started in the date range. */
    static JsonObject stats(Store st, String providerId, String from, String to) {
        List<JsonObject> l = st.sessionsOf(providerId).stream().filter(s -> st.inRange(time(s, "startTime"), from, to)).collect(Collectors.toList());
        List<JsonObject> done = l.stream().filter(s -> bool(s, "connected") && bool(s, "stopped") && time(s, "endTime") != null).collect(Collectors.toList());
        JsonObject o = status("success", "Statistics");
        o.addProperty("earnings", Store.round2(done.stream().mapToDouble(s -> num(s, "dorviliaEarnings")).sum()));
        o.addProperty("spendings", String.format(Locale.US, "%.2f", done.stream().mapToDouble(s -> num(s, "sessionCost")).sum()));
        o.addProperty("totalSessions", String.valueOf(done.size()));
        o.addProperty("duration", Store.hms(done.stream().mapToLong(s -> Duration.between(time(s, "startTime"), time(s, "endTime")).getSeconds()).sum()));
        o.addProperty("numberOfMissedCalls", String.valueOf(l.stream().filter(s -> bool(s, "missed")).count()));
        o.addProperty("numberOfDeclinedCalls", String.valueOf(l.stream().filter(s -> bool(s, "declined")).count()));
        o.addProperty("availableMins", String.valueOf((long) num(st.user(providerId), "availableMinutes")));
        return o;
    }

    static Object endUnanswered(Store st, String id, String how) {
        JsonObject s = st.find("sessions", id);
        if (s == null) return status("error", "Unknown session");
        if (bool(s, "connected")) return status("error", "The session was already answered");
        s.addProperty(how, true);
        s.addProperty("readStatus", false);
        s.addProperty("stopped", true);
        s.addProperty("endTime", st.now());
        st.finishSession(s, false);
        return answer("success", "Session marked as " + how, st.sessionView(s));
    }

    /** Creates or updates the caller's rating of one type on a session; a prescription in it is saved too. */
    static Object rate(Store st, BackendServer.Req r, String type) {
        JsonObject s = st.find("sessions", r.s("sessionId"));
        if (s == null) return status("error", "Unknown session");
        if (!r.me().equals(str(s, "dorvilia".equals(type) ? "dorviliaId" : "userId"))) return Res.json(403, "error", "Not your session");
        JsonObject rt = st.rating(s, type);
        if (rt == null) {
            rt = new JsonObject();
            rt.addProperty("type", type);
            s.getAsJsonArray("sessionRatings").add(rt);
        }
        for (Map.Entry<String, JsonElement> e : r.body.entrySet())
            if (!e.getKey().matches("id|type|sessionId|prescription")) rt.add(e.getKey(), e.getValue());
        if (!rt.has("rating")) rt.addProperty("rating", 0); // stars left out (the provider gives none) are stored as 0
        rt.addProperty("userId", r.me());
        rt.addProperty("updatedAt", st.now());
        st.normalizeRating(s, rt);
        s.addProperty("updatedAt", st.now());
        if (r.s("prescription") != null && !r.s("prescription").trim().isEmpty()) {
            savePrescription(st, s, r.s("prescription"));
        }
        JsonObject o = status("success", "Rating saved");
        o.add("rating", rt.deepCopy());
        return o;
    }

    /** The session's one prescription, created or rewritten, with a fresh PDF of it. */
    static JsonObject savePrescription(Store st, JsonObject s, String text) {
        JsonObject p = prescriptionOf(st, str(s, "id"));
        if (p == null) {
            p = new JsonObject();
            p.addProperty("sessionId", str(s, "id"));
            p.addProperty("timeSlotBookingId", str(s, "timeSlotBookingId"));
            st.add("prescriptions", p);
        }
        p.addProperty("dorviliaId", str(s, "dorviliaId"));
        p.addProperty("userId", str(s, "userId"));
        p.addProperty("text", text);
        p.addProperty("updatedAt", st.now());
        Pdf.store(st, p);
        return p;
    }

    static JsonObject prescriptionOf(Store st, String sessionId) {
        for (JsonObject p : st.list("prescriptions")) if (String.valueOf(sessionId).equals(str(p, "sessionId"))) return p;
        return null;
    }

    static JsonObject prescriptionView(Store st, JsonObject p) {
        JsonObject v = p.deepCopy();
        v.add("user", st.userView(st.user(str(p, "userId"))));
        v.add("dorvilia", st.userView(st.user(str(p, "dorviliaId"))));
        return v;
    }

    static JsonObject emotions(Store st, BackendServer.Req r, String type) {
        return page(r, st.where("emotions", e -> type == null || type.equals(str(e, "type"))).stream()
                .sorted(Comparator.comparingDouble(e -> num(e, "order"))).collect(Collectors.toList()));
    }
}
