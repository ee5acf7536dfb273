/*
 * Stand-in for the app's own server (the API behind UtilityNetworkService.GLOBAL_URL, setting
 * pacifyr.api.url). A small working replacement on the JDK's HTTP server at 127.0.0.1: the app's
 * paths under /api/, uploaded and generated files under /files/<name>, pages for the app's web views
 * under /web/. State lives in memory (Store), seeded from seed.json.
 */
package pacifyr.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    /** A handler answers a JsonElement (JSON, status 200) or a {@link Res}. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean open;
        final Handler handler;

        Route(String method, Pattern pattern, boolean open, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.open = open;
            this.handler = handler;
        }
    }

    /** A raw answer: status, content type and bytes. */
    static final class Res {
        final int code;
        final String type;
        final byte[] body;

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Res json(int code, String status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("status", status);
            o.addProperty("message", message);
            return new Res(code, "application/json", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Res html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
            return new Res(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: path groups, query, body (JSON, form fields or the multipart text parts) and caller. */
    static final class Req {
        String method, path;
        String[] groups;
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject user;
        String token;

        String g(int i) {
            return groups[i];
        }

        String q(String k) {
            String v = query.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        int qi(String k, int def) {
            try {
                return q(k) == null ? def : Integer.parseInt(q(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String s(String k) {
            return Store.str(body, k);
        }

        String me() {
            return Store.str(user, "id");
        }
    }

    private BackendServer(int port) throws IOException {
        store = Store.seeded();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        AccountApi.register(this);
        SessionApi.register(this);
        ScheduleApi.register(this);
        MoneyChatApi.register(this);
        route("GET", "files/{name}", true, r -> {
            byte[] b = store.files.get(r.g(0));
            if (b == null) return Res.json(404, "error", "No such file");
            String n = r.g(0).toLowerCase();
            return new Res(200, n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".png") ? "image/png" : "image/jpeg", b);
        });
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The API base, the value for the setting pacifyr.api.url. */
    public String baseUrl() {
        return rootUrl() + "api/";
    }

    /** The server root; files are under rootUrl() + "files/", web pages under rootUrl() + "web/". */
    public String rootUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts on the port of the system property pacifyr.backend.port (default 8089) and runs until killed. */
    public static void main(String[] args) throws Exception {
        BackendServer s = start(Integer.getInteger("pacifyr.backend.port", 8089));
        System.out.println("Backend stand-in: " + s.baseUrl() + " (files " + s.rootUrl() + "files/, pages " + s.rootUrl() + "web/)");
        new java.util.concurrent.CountDownLatch(1).await();
    }

    Store store() {
        return store;
    }

    /** Registers an API path (after /api/) that needs a valid AccessToken. */
    void api(String method, String path, Handler h) {
        route(method, "api/" + path, false, h);
    }

    /** Registers a path that needs no token; {name} matches one path segment. */
    void route(String method, String path, boolean open, Handler h) {
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{[a-zA-Z]+\\}", "([^/]+)")), open, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            res = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.json(500, "error", String.valueOf(e.getMessage()));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(res.body);
        }
    }

    private Res dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath().replaceAll("^/+", "").replaceAll("/+$", "");
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = path;
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        for (Route rt : routes) {
            Matcher m = rt.pattern.matcher(path);
            if (!rt.method.equals(r.method) || !m.matches()) continue;
            r.groups = new String[m.groupCount()];
            for (int i = 0; i < r.groups.length; i++) r.groups[i] = URLDecoder.decode(m.group(i + 1), "UTF-8");
            readBody(ex, r);
            synchronized (store) {
                r.token = ex.getRequestHeaders().getFirst("AccessToken");
                String uid = r.token == null ? null : store.tokens.get(r.token);
                r.user = uid == null ? null : store.user(uid);
                if (!rt.open && r.user == null) return Res.json(401, "error", "Unauthorized: sign in again");
                Object out = rt.handler.handle(r);
                if (out instanceof Res) return (Res) out;
                return new Res(200, "application/json", GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
            }
        }
        return Res.json(404, "error", "Not found: " + r.method + " /" + path);
    }

    private static void readBody(HttpExchange ex, Req r) throws IOException {
        byte[] b = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (b.length == 0) return;
        if (type.startsWith("multipart/")) {
            parseMultipart(b, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> f = new HashMap<>();
            parseForm(new String(b, StandardCharsets.UTF_8), f);
            f.forEach((k, v) -> r.body.addProperty(k, v));
        } else {
            JsonElement e = JsonParser.parseString(new String(b, StandardCharsets.UTF_8));
            if (e.isJsonObject()) r.body = e.getAsJsonObject();
        }
    }

    /** Every part is kept as bytes; parts without a file name are body fields too (a client may send a file without one). */
    private static void parseMultipart(byte[] b, String boundary, Req r) {
        String all = new String(b, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            r.files.put(name.group(1), bytes);
            if (!head.contains("filename=")) r.body.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            try {
                into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
