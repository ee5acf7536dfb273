/*
 * Stand-in for the app's own server (part of the backend stand-in, see BackendServer): the state,
 * held in memory as JSON objects per kind and seeded from seed.json on the class path.
 */
package pacifyr.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Kinds: users, sessions (with their sessionRatings), bookings, schedules, slots, notes,
 * prescriptions, emotions, declineOptions, plans, subscriptions, cards, payoutAccounts,
 * conversations, signupRequests, reports, installations, notifications. Tests read and change the state through
 * {@link #list}, {@link #find}, {@link #add} and {@link #userByPhone}; callers synchronize on the
 * store (the server handles one request at a time under this lock).
 */
public class Store {
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern REL = Pattern.compile("@(?:([+-]?\\d+)(m|T(\\d\\d):(\\d\\d))?|f(0?\\.\\d+))");

    final ZoneId zone = ZoneId.systemDefault();
    final Instant started = Instant.now();
    final JsonObject settings;
    final Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int seq = 100;

    public static Store seeded() {
        try (InputStreamReader r = new InputStreamReader(Store.class.getResourceAsStream("/pacifyr/backend/seed.json"), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
    }

    Store(JsonObject seed) {
        resolveDates(seed);
        settings = seed.getAsJsonObject("settings");
        for (String k : seed.keySet()) {
            if (!seed.get(k).isJsonArray()) continue;
            List<JsonObject> l = list(k);
            for (JsonElement e : seed.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        }
        for (JsonObject d : new ArrayList<>(list("schedules"))) makeSlots(d);
        for (JsonObject s : list("sessions")) finishSession(s, false);
        for (JsonObject b : list("bookings")) bookSlot(b);
        for (JsonObject p : list("prescriptions")) Pdf.store(this, p);
    }

    // ---- public access for tests -------------------------------------------------------------

    public synchronized List<JsonObject> list(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public synchronized JsonObject find(String kind, String id) {
        if (id == null) return null;
        for (JsonObject o : list(kind)) if (id.equals(str(o, "id"))) return o;
        return null;
    }

    /** Adds an object (an id is given when it has none); a session is completed like a seeded one. */
    public synchronized JsonObject add(String kind, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", newId(kind.substring(0, 1)));
        if (!o.has("createdAt")) o.addProperty("createdAt", now());
        o.addProperty("updatedAt", now());
        list(kind).add(o);
        if (kind.equals("sessions")) finishSession(o, false);
        return o;
    }

    public synchronized JsonObject userByPhone(String phone) {
        String p = digits(phone);
        for (JsonObject u : list("users")) if (!p.isEmpty() && p.equals(digits(str(u, "phoneNumber")))) return u;
        return null;
    }

    /** Signs a user in as login/phonenumber does and returns the access token. */
    public synchronized String issueToken(String userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    // ---- helpers ------------------------------------------------------------------------------

    String newId(String prefix) {
        return prefix + (++seq);
    }

    List<JsonObject> where(String kind, Predicate<JsonObject> p) {
        return list(kind).stream().filter(p).collect(Collectors.toList());
    }

    JsonObject user(String id) {
        return find("users", id);
    }

    String now() {
        return ISO.format(Instant.now());
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : null;
    }

    static boolean bool(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() && (o.get(k).getAsJsonPrimitive().isBoolean() ? o.get(k).getAsBoolean() : "true".equals(o.get(k).getAsString()));
    }

    static double num(JsonObject o, String k) {
        try {
            return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsDouble() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    static String avg(List<Double> l) {
        return String.format(Locale.US, "%.1f", l.stream().mapToDouble(d -> d).average().orElse(0));
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static Instant time(JsonObject o, String k) {
        String s = str(o, k);
        return s == null || s.isEmpty() ? null : Instant.parse(s);
    }

    /** Day boundaries of a yyyy-MM-dd query value in the server's zone; null for no bound. */
    Instant dayStart(String day) {
        return day == null || day.length() < 10 ? null : LocalDate.parse(day.substring(0, 10)).atStartOfDay(zone).toInstant();
    }

    boolean inRange(Instant t, String from, String to) {
        Instant f = dayStart(from), e = dayStart(to);
        return t != null && (f == null || !t.isBefore(f)) && (e == null || t.isBefore(e.plus(Duration.ofDays(1))));
    }

    LocalDate day(Instant t) {
        return t.atZone(zone).toLocalDate();
    }

    static LocalDate weekStartOf(LocalDate d) {
        return d.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
    }

    static String dayName(LocalDate d) {
        return d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    static String hms(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Seed values "@-3T10:30" (3 days back at 10:30 local time), "@2" (midnight in 2 days),
     * "@-90m" (90 minutes ago) and "@f0.4" (40% of the time elapsed today, so always earlier today)
     * become ISO timestamps, so the data sits around the day the server starts.
     */
    private void resolveDates(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                String r = rel(a.get(i));
                if (r != null) a.set(i, new JsonPrimitive(r)); else resolveDates(a.get(i));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                String r = rel(en.getValue());
                if (r != null) en.setValue(new JsonPrimitive(r)); else resolveDates(en.getValue());
            }
        }
    }

    private String rel(JsonElement v) {
        if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) return null;
        Matcher m = REL.matcher(v.getAsString());
        if (!m.matches()) return null;
        LocalDate today = LocalDate.now(zone);
        Instant midnight = today.atStartOfDay(zone).toInstant();
        if (m.group(5) != null) {
            long elapsed = Duration.between(midnight, started).getSeconds();
            return ISO.format(midnight.plusSeconds((long) (elapsed * Double.parseDouble(m.group(5)))));
        }
        long n = Long.parseLong(m.group(1));
        if ("m".equals(m.group(2))) return ISO.format(started.plusSeconds(60 * n));
        LocalTime at = m.group(3) == null ? LocalTime.MIDNIGHT : LocalTime.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
        return ISO.format(today.plusDays(n).atTime(at).atZone(zone).toInstant());
    }

    // ---- sessions -----------------------------------------------------------------------------

    /**
     * Fills a session's derived fields: end time and duration (seed "minutes"), cost at the
     * provider's hourly price for the billed time, the provider's share, flags and its ratings.
     * With stop, a running session ends now.
     */
    void finishSession(JsonObject s, boolean stop) {
        Instant start = time(s, "startTime");
        if (start == null) s.addProperty("startTime", ISO.format(start = Instant.now()));
        if (s.has("minutes")) {
            s.addProperty("endTime", ISO.format(start.plusSeconds(60 * s.remove("minutes").getAsLong())));
            if (!s.has("stopped")) s.addProperty("stopped", true);
        }
        boolean missed = bool(s, "missed"), declined = bool(s, "declined");
        for (String k : new String[]{"missed", "declined", "scheduled", "anonymousCall", "extendedSession"})
            if (!s.has(k)) s.addProperty(k, false);
        if (!s.has("connected")) s.addProperty("connected", !missed && !declined && s.has("endTime"));
        if (!s.has("readStatus")) s.addProperty("readStatus", true);
        if (!s.has("sessionType")) s.addProperty("sessionType", "audio");
        if (!s.has("twilioRoomName")) s.addProperty("twilioRoomName", "room-" + str(s, "id"));
        if (!s.has("createdAt")) s.addProperty("createdAt", str(s, "startTime"));
        if (stop && !bool(s, "stopped")) {
            s.addProperty("stopped", true);
            if (bool(s, "connected")) s.addProperty("endTime", now());
        }
        Instant end = time(s, "endTime");
        boolean connected = bool(s, "connected");
        long secs = connected && end != null ? Math.max(0, Duration.between(start, end).getSeconds()) : 0;
        s.addProperty("duration", hms(secs));
        if (connected && end != null && bool(s, "stopped")) {
            Instant billFrom = time(s, "billingStartTime") != null ? time(s, "billingStartTime") : start;
            double price = num(user(str(s, "dorviliaId")), "price");
            double cost = round2(price * Math.max(0, Duration.between(billFrom, end).getSeconds()) / 3600.0);
            s.addProperty("sessionCost", cost);
            s.addProperty("creditCardCharges", cost);
            s.addProperty("dorviliaEarnings", round2(cost * settings.get("earningsShare").getAsDouble()));
            s.addProperty("billedSession", true);
        } else if (!s.has("sessionCost")) {
            s.addProperty("sessionCost", 0);
            s.addProperty("dorviliaEarnings", 0);
            s.addProperty("billedSession", false);
        }
        if (!s.has("sessionRatings")) s.add("sessionRatings", new JsonArray());
        for (JsonElement e : s.getAsJsonArray("sessionRatings")) normalizeRating(s, e.getAsJsonObject());
        s.addProperty("updatedAt", end != null ? ISO.format(end) : now());
    }

    void normalizeRating(JsonObject s, JsonObject r) {
        if (!r.has("id")) r.addProperty("id", newId("r"));
        r.addProperty("sessionId", str(s, "id"));
        if (!r.has("userId")) r.addProperty("userId", str(s, "customer".equals(str(r, "type")) ? "userId" : "dorviliaId"));
        if (!r.has("createdAt")) r.addProperty("createdAt", str(s, "endTime") != null ? str(s, "endTime") : now());
        if (!r.has("updatedAt")) r.addProperty("updatedAt", str(r, "createdAt"));
        if ("customer".equals(str(r, "type"))) {
            if (r.has("rating")) s.add("customerRating", r.get("rating"));
            if (r.has("afterSessionEmotionId")) s.add("afterSessionCustomerEmotionId", r.get("afterSessionEmotionId"));
        } else if (r.has("afterSessionEmotionId")) {
            s.add("afterSessionDorviliaEmotionId", r.get("afterSessionEmotionId"));
        }
    }

    JsonObject rating(JsonObject s, String type) {
        for (JsonElement e : s.getAsJsonArray("sessionRatings"))
            if (type.equals(str(e.getAsJsonObject(), "type"))) return e.getAsJsonObject();
        return null;
    }

    List<JsonObject> sessionsOf(String providerId) {
        return where("sessions", s -> providerId != null && providerId.equals(str(s, "dorviliaId")));
    }

    /** A session as the app's session models read it, with the customer and provider inside and its prescription's file. */
    JsonObject sessionView(JsonObject s) {
        JsonObject v = s.deepCopy();
        v.add("user", userView(user(str(s, "userId"))));
        v.add("dorvilia", userView(user(str(s, "dorviliaId"))));
        for (JsonObject p : list("prescriptions"))
            if (str(s, "id").equals(str(p, "sessionId"))) v.addProperty("prescriptionFile", str(p, "prescriptionFile"));
        return v;
    }

    // ---- users --------------------------------------------------------------------------------

    /** A user with the figures computed from the state: rating, reviews, unread missed/declined calls. */
    JsonObject userView(JsonObject u) {
        if (u == null) return null;
        JsonObject v = u.deepCopy();
        if (!v.has("price")) v.addProperty("price", 0); // every account has a price; a customer's is 0
        if ("dorvilia".equals(str(u.getAsJsonObject("roleModel"), "mainLabel"))) {
            List<JsonObject> mine = sessionsOf(str(u, "id"));
            List<Double> stars = customerRatings(mine);
            v.addProperty("rating", avg(stars));
            v.addProperty("numberOfReviews", stars.size());
            v.addProperty("numberOfMissedCalls", mine.stream().filter(s -> bool(s, "missed") && !bool(s, "readStatus")).count());
            v.addProperty("numberOfDeclinedCalls", mine.stream().filter(s -> bool(s, "declined") && !bool(s, "readStatus")).count());
        }
        JsonObject emotion = find("emotions", str(u, "emotionId"));
        if (emotion != null) v.add("emotion", emotion.deepCopy());
        return v;
    }

    List<Double> customerRatings(List<JsonObject> sessions) {
        List<Double> l = new ArrayList<>();
        for (JsonObject s : sessions) {
            JsonObject r = rating(s, "customer");
            if (r != null && r.has("rating")) l.add(num(r, "rating"));
        }
        return l;
    }

    // ---- schedules ----------------------------------------------------------------------------

    /** Half-hour slots over a schedule's hours, for a schedule that has none yet. */
    void makeSlots(JsonObject sch) {
        LocalTime t = LocalTime.parse(str(sch, "startTime")), end = LocalTime.parse(str(sch, "endTime"));
        for (; t.isBefore(end); t = t.plusMinutes(30)) {
            JsonObject sl = new JsonObject();
            sl.addProperty("id", newId("t"));
            sl.addProperty("scheduleId", str(sch, "id"));
            sl.addProperty("dorviliaId", str(sch, "dorviliaId"));
            sl.addProperty("day", str(sch, "day"));
            sl.addProperty("startTime", t.toString());
            sl.addProperty("endTime", t.plusMinutes(30).toString());
            sl.addProperty("available", bool(sch, "available"));
            sl.addProperty("default", bool(sch, "default"));
            sl.addProperty("createdAt", now());
            list("slots").add(sl);
        }
    }

    /** The dated schedule of a provider's day, copied from the default week on first use. */
    JsonObject scheduleFor(String providerId, LocalDate d) {
        String date = ISO.format(d.atStartOfDay(ZoneOffset.UTC).toInstant());
        for (JsonObject s : list("schedules"))
            if (providerId.equals(str(s, "dorviliaId")) && date.equals(str(s, "date"))) return s;
        JsonObject def = null;
        for (JsonObject s : list("schedules"))
            if (providerId.equals(str(s, "dorviliaId")) && bool(s, "default") && dayName(d).equals(str(s, "day"))) def = s;
        if (def == null) return null;
        JsonObject s = new JsonObject();
        s.addProperty("id", newId("w"));
        s.addProperty("dorviliaId", providerId);
        s.addProperty("default", false);
        s.addProperty("day", dayName(d));
        s.addProperty("date", date);
        for (String k : new String[]{"startTime", "endTime", "available"}) s.add(k, def.get(k));
        list("schedules").add(s);
        for (JsonObject sl : slotsOf(str(def, "id"))) {
            JsonObject c = sl.deepCopy();
            c.addProperty("id", newId("t"));
            c.addProperty("scheduleId", str(s, "id"));
            c.addProperty("default", false);
            list("slots").add(c);
        }
        return s;
    }

    List<JsonObject> slotsOf(String scheduleId) {
        List<JsonObject> l = where("slots", sl -> scheduleId.equals(str(sl, "scheduleId")));
        l.sort((a, b) -> str(a, "startTime").compareTo(str(b, "startTime")));
        return l;
    }

    /** Links a booking to the slot at its start time (creating the dated schedule when needed). */
    void bookSlot(JsonObject b) {
        Instant start = time(b, "startTimeGMT");
        JsonObject sch = scheduleFor(str(b, "dorviliaId"), day(start));
        if (sch == null) return;
        String hhmm = start.atZone(zone).toLocalTime().toString().substring(0, 5);
        for (JsonObject sl : slotsOf(str(sch, "id"))) {
            if (hhmm.equals(str(sl, "startTime"))) {
                b.addProperty("scheduleId", str(sch, "id"));
                b.addProperty("timeSlotId", str(sl, "id"));
                if (!bool(b, "cancelled") && !bool(b, "rejected")) {
                    sl.addProperty("booked", true);
                    sl.addProperty("bookedUserId", str(b, "userId"));
                }
            }
        }
    }

    /** Bookings that still hold their time: not cancelled, rejected or completed. */
    boolean active(JsonObject b) {
        return !bool(b, "cancelled") && !bool(b, "rejected") && !bool(b, "completed");
    }
}
