/*
 * Stand-in for the app's own server (part of the backend stand-in, see BackendServer): the weekly
 * default schedule, the dated schedules of this and next week, their half-hour slots and the
 * customers' bookings (appointments) on them.
 */
package pacifyr.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static pacifyr.backend.AccountApi.status;
import static pacifyr.backend.BackendServer.Res;
import static pacifyr.backend.Store.bool;
import static pacifyr.backend.Store.str;
import static pacifyr.backend.Store.time;

final class ScheduleApi {
    private ScheduleApi() {
    }

    static void register(BackendServer b) {
        Store st = b.store();

        b.api("GET", "schedule/default/{id}", r -> {
            LocalDate week = Store.weekStartOf(LocalDate.now(st.zone));
            JsonArray a = new JsonArray();
            st.where("schedules", s -> r.g(0).equals(str(s, "dorviliaId")) && bool(s, "default")).stream()
                    .sorted(Comparator.comparingInt(s -> DayOfWeek.valueOf(str(s, "day").toUpperCase()).getValue() % 7))
                    .forEach(s -> {
                        JsonObject v = s.deepCopy();
                        LocalDate d = week.plusDays(DayOfWeek.valueOf(str(s, "day").toUpperCase()).getValue() % 7);
                        v.addProperty("date", Store.ISO.format(d.atStartOfDay(java.time.ZoneOffset.UTC).toInstant()));
                        a.add(v);
                    });
            return a;
        });
        b.api("GET", "schedule/byWeek", r -> {
            int n = r.qi("weekNumber", 0);
            String id = r.q("dorviliaId") != null ? r.q("dorviliaId") : r.me();
            JsonArray a = new JsonArray();
            if (n < 0 || n > 1) return a;
            // The app pages Monday-first weeks (ScheduleBeginFragment.getCurrentWeek).
            LocalDate start = LocalDate.now(st.zone).with(java.time.temporal.TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusWeeks(n);
            for (int i = 0; i < 7; i++) {
                JsonObject s = st.scheduleFor(id, start.plusDays(i));
                if (s != null) a.add(s.deepCopy());
            }
            return a;
        });
        b.api("GET", "schedule/slots/{scheduleId}", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject sl : st.slotsOf(r.g(0))) a.add(slotView(st, sl));
            return a;
        });
        b.api("GET", "schedule/checkDisableScheduling/{id}", r -> {
            long n = upcoming(st, r.g(0)).size();
            return n == 0 ? status("success", "You have no upcoming appointments")
                    : status("warning", "You have " + n + " upcoming appointment" + (n > 1 ? "s" : "") + ". Do you still want to turn off scheduling?");
        });
        b.api("POST", "schedule/enableScheduling", r -> scheduling(st, r, true));
        b.api("POST", "schedule/disableScheduling", r -> scheduling(st, r, false));
        b.api("POST", "schedule/default/edit/{id}", r -> edit(st, r));
        b.api("POST", "schedule/edit/{id}", r -> edit(st, r));
        b.api("POST", "schedule/markAsUnavailable", r -> {
            JsonObject s = own(st, r, r.s("scheduleId"));
            if (s == null) return status("error", "Unknown schedule");
            s.addProperty("available", false);
            for (JsonObject sl : st.slotsOf(str(s, "id"))) sl.addProperty("available", false);
            return status("success", str(s, "day") + " is marked as unavailable");
        });

        b.api("GET", "schedule/dorvilia/{id}/bookings/upcoming", r -> bookings(st, r.g(0), b2 -> !cancelledOrRejected(b2) && !started(st, b2), true));
        b.api("GET", "schedule/dorvilia/{id}/bookings/past", r -> bookings(st, r.g(0), b2 -> !cancelledOrRejected(b2) && started(st, b2), false));
        b.api("GET", "schedule/dorvilia/{id}/bookings/cancelled", r -> bookings(st, r.g(0), ScheduleApi::cancelledOrRejected, false));
        b.api("POST", "schedule/slots/confirm/{id}", r -> act(st, r, "confirmed", "Appointment accepted"));
        b.api("POST", "schedule/slots/reject/{id}", r -> act(st, r, "rejected", "Appointment rejected"));
        b.api("POST", "schedule/slots/markAsComplete/{id}", r -> act(st, r, "completed", "Appointment completed"));
    }

    static boolean cancelledOrRejected(JsonObject b) {
        return bool(b, "cancelled") || bool(b, "rejected");
    }

    /** A booking counts as past half an hour after its start (the length of a slot). */
    static boolean started(Store st, JsonObject b) {
        return time(b, "startTimeGMT").plus(Duration.ofMinutes(30)).isBefore(Instant.now());
    }

    static List<JsonObject> upcoming(Store st, String providerId) {
        return st.where("bookings", b -> providerId.equals(str(b, "dorviliaId")) && st.active(b) && time(b, "startTimeGMT").isAfter(Instant.now()));
    }

    static JsonObject own(Store st, BackendServer.Req r, String scheduleId) {
        JsonObject s = st.find("schedules", scheduleId);
        return s != null && r.me().equals(str(s, "dorviliaId")) ? s : null;
    }

    static Object scheduling(Store st, BackendServer.Req r, boolean on) {
        JsonObject u = st.user(r.s("dorviliaId") != null ? r.s("dorviliaId") : r.me());
        if (u == null) return status("error", "Unknown provider");
        u.addProperty("enableScheduling", on);
        u.addProperty("updatedAt", st.now());
        return status("success", on ? "Scheduling is turned on" : "Scheduling is turned off");
    }

    /**
     * Applies a PostSlotModel: new hours (slots outside them go, unless booked), availability,
     * deleted slots, changed slots (by id) and new slots (no id).
     */
    static Object edit(Store st, BackendServer.Req r) {
        JsonObject s = own(st, r, r.g(0));
        if (s == null) return status("error", "Unknown schedule");
        String from = r.s("startTime"), to = r.s("endTime");
        if (from != null && to != null) {
            if (LocalTime.parse(from).compareTo(LocalTime.parse(to)) >= 0) return status("error", "The end time must be after the start time");
            s.addProperty("startTime", from);
            s.addProperty("endTime", to);
            st.list("slots").removeIf(sl -> str(s, "id").equals(str(sl, "scheduleId")) && !bool(sl, "booked")
                    && (str(sl, "startTime").compareTo(from) < 0 || str(sl, "endTime").compareTo(to) > 0));
        }
        if (r.body.has("isAvailable")) s.addProperty("available", bool(r.body, "isAvailable"));
        if (r.body.has("deletedSlots"))
            for (JsonElement e : r.body.getAsJsonArray("deletedSlots"))
                st.list("slots").removeIf(sl -> str(sl, "id").equals(str(e.getAsJsonObject(), "id")) && !bool(sl, "booked"));
        if (r.body.has("slots")) {
            for (JsonElement e : r.body.getAsJsonArray("slots")) {
                JsonObject in = e.getAsJsonObject(), sl = st.find("slots", str(in, "id"));
                if (str(in, "startTime") == null || str(in, "endTime") == null) continue;
                if (sl == null) {
                    for (JsonObject x : st.slotsOf(str(s, "id"))) if (str(in, "startTime").equals(str(x, "startTime"))) sl = x;
                }
                if (sl == null) {
                    sl = new JsonObject();
                    sl.addProperty("id", st.newId("t"));
                    sl.addProperty("scheduleId", str(s, "id"));
                    sl.addProperty("dorviliaId", str(s, "dorviliaId"));
                    sl.addProperty("day", str(s, "day"));
                    sl.addProperty("default", bool(s, "default"));
                    sl.addProperty("createdAt", st.now());
                    st.list("slots").add(sl);
                }
                sl.addProperty("startTime", str(in, "startTime"));
                sl.addProperty("endTime", str(in, "endTime"));
                sl.addProperty("available", !in.has("isAvailable") || bool(in, "isAvailable"));
                sl.addProperty("updatedAt", st.now());
            }
        }
        if (!bool(s, "available")) for (JsonObject sl : st.slotsOf(str(s, "id"))) sl.addProperty("available", false);
        s.addProperty("updatedAt", st.now());
        return status("success", "Schedule saved");
    }

    static JsonObject slotView(Store st, JsonObject sl) {
        JsonObject v = sl.deepCopy();
        v.addProperty("isAvailable", bool(sl, "available"));
        if (!v.has("booked")) v.addProperty("booked", false);
        for (JsonObject b : st.list("bookings")) {
            if (!str(sl, "id").equals(str(b, "timeSlotId")) || cancelledOrRejected(b)) continue;
            JsonObject tb = new JsonObject();
            for (String k : new String[]{"id", "dorviliaId", "confirmed", "completed", "rejected", "cancelled"}) tb.add(k, b.get(k));
            v.add("timeSlotBooking", tb);
            v.add("bookedUserModel", st.userView(st.user(str(b, "userId"))));
        }
        return v;
    }

    static JsonObject bookings(Store st, String providerId, Predicate<JsonObject> p, boolean ascending) {
        Comparator<JsonObject> c = Comparator.comparing(b -> str(b, "startTimeGMT"));
        List<JsonObject> l = st.where("bookings", b -> providerId.equals(str(b, "dorviliaId")) && p.test(b)).stream()
                .sorted(ascending ? c : c.reversed()).map(b -> bookingView(st, b)).collect(Collectors.toList());
        JsonObject o = status("success", l.size() + " appointments");
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        o.add("results", a);
        o.addProperty("total_count", l.size());
        return o;
    }

    static JsonObject bookingView(Store st, JsonObject b) {
        JsonObject v = b.deepCopy();
        JsonObject u = st.userView(st.user(str(b, "userId")));
        v.add("user", u);
        v.add("dorvilia", st.userView(st.user(str(b, "dorviliaId"))));
        v.addProperty("isCompleted", bool(b, "completed"));
        v.addProperty("statusText", bool(b, "cancelled") ? "Cancelled by " + str(u, "firstName")
                : bool(b, "rejected") ? "Rejected" : bool(b, "completed") ? "Completed" : bool(b, "confirmed") ? "Accepted" : "Waiting for your answer");
        return v;
    }

    /** confirm / reject / markAsComplete of one of the caller's bookings. */
    static Object act(Store st, BackendServer.Req r, String flag, String done) {
        JsonObject b = st.find("bookings", r.g(0));
        if (b == null || !r.me().equals(str(b, "dorviliaId"))) return Res.json(404, "error", "Unknown appointment");
        if (bool(b, "cancelled")) return status("error", "The customer has cancelled this appointment");
        if (bool(b, "rejected")) return status("error", "This appointment was already rejected");
        if (bool(b, "completed") && !flag.equals("completed")) return status("error", "This appointment is already completed");
        b.addProperty(flag, true);
        if (flag.equals("confirmed") && r.s("preVisitNote") != null) b.addProperty("preVisitNote", r.s("preVisitNote"));
        if (flag.equals("rejected")) {
            b.addProperty("rejectReason", r.s("rejectReason"));
            JsonObject sl = st.find("slots", str(b, "timeSlotId"));
            if (sl != null) {
                sl.addProperty("booked", false);
                sl.remove("bookedUserId");
            }
        }
        b.addProperty("updatedAt", st.now());
        return status("success", done);
    }
}
