/*
 * Stand-in for the app's own server (part of the backend stand-in, see BackendServer): sign-in,
 * sign-up requests, profile, uploads, devices, support reports and the web pages.
 */
package pacifyr.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import static pacifyr.backend.BackendServer.Res;
import static pacifyr.backend.BackendServer.esc;
import static pacifyr.backend.Store.str;

final class AccountApi {
    private AccountApi() {
    }

    static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    static void register(BackendServer b) {
        Store st = b.store();

        b.route("POST", "api/login/phonenumber", true, r -> {
            JsonObject u = st.userByPhone(r.s("phoneNumber"));
            if (u == null) return status("error", "This phone number is not registered. Please sign up first.");
            if (Store.bool(u, "isDisabled")) return status("error", "This account has been disabled. Please contact support.");
            JsonObject o = status("success", "Signed in");
            o.addProperty("accessToken", st.issueToken(str(u, "id")));
            o.add("user", st.userView(u));
            return o;
        });
        b.api("GET", "refreshToken", r -> {
            JsonObject o = status("success", "Token refreshed");
            o.addProperty("accessToken", st.issueToken(r.me()));
            return o;
        });

        b.route("POST", "api/requestAccess/signup", true, r -> {
            for (String k : new String[]{"firstName", "lastName", "phoneNumber", "email", "country"})
                if (r.s(k) == null || r.s(k).trim().isEmpty()) return status("error", "Please fill in " + k);
            if (st.userByPhone(r.s("phoneNumber")) != null)
                return status("error", "This phone number is already registered. Please sign in.");
            JsonObject req = null;
            for (JsonObject q : st.list("signupRequests"))
                if (Store.digits(r.s("phoneNumber")).equals(Store.digits(str(q, "phoneNumber"))) && !Store.bool(q, "registrationRequestCompleted")) req = q;
            if (req == null) {
                req = r.body.deepCopy();
                req.addProperty("token", java.util.UUID.randomUUID().toString().replace("-", ""));
                req.addProperty("registrationRequestCompleted", false);
                st.add("signupRequests", req);
            }
            return signupAnswer(b, req, "Your request has been received. Please complete your registration.");
        });
        b.route("GET", "api/requestAccess/signup/{token}", true, r -> {
            for (JsonObject q : st.list("signupRequests"))
                if (r.g(0).equals(str(q, "token"))) return signupAnswer(b, q, "Sign-up request found");
            return status("error", "Unknown sign-up request");
        });

        b.api("GET", "user/profile/{id}", r -> profile(st, r.g(0)));
        b.api("GET", "user/{id}", r -> profile(st, r.g(0)));
        b.api("POST", "user/editprofile/{id}", r -> {
            JsonObject u = st.user(r.g(0));
            if (u == null || !r.g(0).equals(r.me())) return Res.json(403, "error", "You can only edit your own profile");
            JsonObject data = r.body;
            if (r.s("data") != null) data = JsonParser.parseString(r.s("data")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                String k = e.getKey();
                if (k.startsWith("is") && k.length() > 2 && Character.isUpperCase(k.charAt(2)) && !k.equals("isDisabled"))
                    k = Character.toLowerCase(k.charAt(2)) + k.substring(3);
                if (!k.matches("id|roleModel|roleId|phoneNumber|createdAt|isDisabled|stripeAccountId")) u.add(k, e.getValue());
            }
            if (u.has("education") && u.get("education").isJsonArray())
                for (JsonElement e : u.getAsJsonArray("education")) {
                    JsonObject ed = e.getAsJsonObject();
                    if (str(ed, "duration") == null && str(ed, "from") != null) ed.addProperty("duration", str(ed, "from") + " - " + str(ed, "to"));
                }
            byte[] img = r.files.get("image");
            if (img != null && img.length > 0) u.addProperty("image", saveFile(st, img, "jpeg"));
            u.addProperty("updatedAt", st.now());
            return st.userView(u);
        });
        b.api("POST", "upload/file", r -> {
            byte[] f = r.files.get("file");
            if (f == null || f.length == 0) return Res.json(400, "error", "No file received");
            JsonObject o = status("success", "File uploaded");
            o.addProperty("fileName", saveFile(st, f, r.s("format") == null ? "jpeg" : r.s("format")));
            return o;
        });

        b.api("POST", "installation", r -> {
            st.list("installations").removeIf(i -> r.s("udid") != null && r.s("udid").equals(str(i, "udid")));
            JsonObject i = st.add("installations", r.body.deepCopy());
            JsonObject o = status("success", "Device registered");
            o.add("installation", i);
            return o;
        });
        b.api("DELETE", "installation/{udid}", r -> st.list("installations").removeIf(i -> r.g(0).equals(str(i, "udid")))
                ? status("success", "Device removed") : status("error", "Unknown device"));

        b.api("POST", "report", r -> {
            if (r.s("text") == null || r.s("text").trim().isEmpty()) return status("error", "Please write your message");
            JsonObject rep = new JsonObject();
            rep.addProperty("userId", r.me());
            rep.addProperty("text", r.s("text"));
            st.add("reports", rep);
            return status("success", "Thank you, your message has been sent to our support team.");
        });
        b.api("GET", "resources/requests/form", r -> {
            JsonObject o = status("success", "Upload your resources on the form");
            o.addProperty("url", b.rootUrl() + "web/resources");
            return o;
        });

        b.route("GET", "web/register/{token}", true, r -> {
            JsonObject q = request(st, r.g(0));
            if (q == null) return Res.html("Registration", "<p>This registration link is not valid.</p>");
            if (Store.bool(q, "registrationRequestCompleted"))
                return Res.html("Registration", "<p>Your registration is complete. You can sign in with " + esc(str(q, "phoneNumber")) + ".</p>");
            return Res.html("Complete registration", "<form method=\"post\">"
                    + field("firstName", "First name", str(q, "firstName")) + field("lastName", "Last name", str(q, "lastName"))
                    + field("email", "Email", str(q, "email")) + field("price", "Price per hour", "")
                    + field("description", "About you", "") + "<button type=\"submit\">Complete registration</button></form>");
        });
        b.route("POST", "web/register/{token}", true, r -> {
            JsonObject q = request(st, r.g(0));
            if (q == null) return Res.html("Registration", "<p>This registration link is not valid.</p>");
            if (!Store.bool(q, "registrationRequestCompleted")) {
                if (r.s("price") == null || !r.s("price").matches("\\d+(\\.\\d+)?"))
                    return Res.html("Complete registration", "<p>Please enter your price per hour as a number.</p>");
                JsonObject u = new JsonObject();
                for (String k : new String[]{"firstName", "lastName", "email"}) u.addProperty(k, r.s(k) != null ? r.s(k) : str(q, k));
                u.addProperty("phoneNumber", str(q, "phoneNumber"));
                u.addProperty("country", str(q, "country"));
                u.addProperty("price", r.s("price"));
                u.addProperty("description", r.s("description"));
                u.add("roleModel", st.settings.get("providerRole").deepCopy());
                for (String k : new String[]{"online", "enableScheduling", "termsAccepted"}) u.addProperty(k, false);
                st.add("users", u);
                q.addProperty("registrationRequestCompleted", true);
                q.addProperty("userId", str(u, "id"));
            }
            return Res.html("Registration", "<p>Your registration is complete. You can sign in with " + esc(str(q, "phoneNumber")) + ".</p>");
        });
        b.route("GET", "web/{page}", true, r -> {
            JsonObject p = st.find("pages", r.g(0));
            return p == null ? new Res(404, "text/plain", "No such page".getBytes()) : Res.html(str(p, "title"), str(p, "html"));
        });
    }

    static JsonObject profile(Store st, String id) {
        JsonObject u = st.userView(st.user(id));
        return u != null ? u : status("error", "User not found");
    }

    private static JsonObject signupAnswer(BackendServer b, JsonObject req, String message) {
        JsonObject o = status("success", message);
        o.addProperty("token", str(req, "token"));
        o.addProperty("url", b.rootUrl() + "web/register/" + str(req, "token"));
        o.add("requestAccess", req.deepCopy());
        return o;
    }

    private static JsonObject request(Store st, String token) {
        for (JsonObject q : st.list("signupRequests")) if (token.equals(str(q, "token"))) return q;
        return null;
    }

    static String saveFile(Store st, byte[] bytes, String format) {
        String name = st.newId("file") + "." + format.replaceAll("[^a-zA-Z0-9]", "");
        st.files.put(name, bytes);
        return name;
    }

    private static String field(String name, String label, String value) {
        return "<p><label>" + label + "<br><input name=\"" + name + "\" value=\"" + esc(value) + "\"></label></p>";
    }
}
