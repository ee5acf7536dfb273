// Stand-in for AQuery's AjaxCallback<T>: carries the request headers, runs the request on a small
// pool of worker threads over HttpURLConnection and calls callback(url, result, status) on the
// main thread. As in AQuery, the result is the body parsed as T (JSONObject, JSONArray or String)
// only for a 2xx answer; otherwise it is null and the body is in status.getError(). The callback
// is dropped when the calling Activity is finishing by then.
package com.androidquery.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AjaxCallback<T> {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "aquery-network");
        t.setDaemon(true);
        return t;
    });
    private static final int TIMEOUT_MS = 30000;

    private final Map<String, String> headers = new LinkedHashMap<>();

    public AjaxCallback<T> header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public void callback(String url, T object, AjaxStatus status) {
    }

    /**
     * Used by AQuery: sends the request (params: null, a JSONObject sent as JSON, or a Map sent as
     * form fields) and delivers the outcome to callback on the main thread.
     */
    public void async(Context context, String method, String url, Class<T> type, Object params) {
        Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(() -> {
            T result = null;
            AjaxStatus status;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod(method);
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
                if (params != null) {
                    writeBody(conn, params);
                }
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                String message = conn.getResponseMessage();
                String body = in == null ? null : new String(readAll(in), StandardCharsets.UTF_8);
                conn.disconnect();
                if (code >= 200 && code < 300) {
                    result = transform(type, body);
                    status = result == null ? new AjaxStatus(AjaxStatus.TRANSFORM_ERROR, "transform error", null)
                            : new AjaxStatus(code, message, null);
                } else {
                    status = new AjaxStatus(code, message, body);
                }
            } catch (IOException | RuntimeException e) {
                status = new AjaxStatus(AjaxStatus.NETWORK_ERROR, e.getMessage() != null ? e.getMessage() : "network error", null);
            }
            T finalResult = result;
            AjaxStatus finalStatus = status;
            main.post(() -> {
                if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
                    callback(url, finalResult, finalStatus);
                }
            });
        });
    }

    private void writeBody(HttpURLConnection conn, Object params) throws IOException {
        byte[] body;
        String contentType;
        if (params instanceof JSONObject) {
            body = params.toString().getBytes(StandardCharsets.UTF_8);
            contentType = "application/json";
        } else {
            Map<?, ?> map = (Map<?, ?>) params;
            boolean multipart = false;
            for (Object v : map.values()) {
                multipart |= v instanceof File || v instanceof byte[] || v instanceof InputStream;
            }
            if (multipart) {
                String boundary = "----aq" + UUID.randomUUID().toString().replace("-", "");
                body = multipart(map, boundary);
                contentType = "multipart/form-data; boundary=" + boundary;
                conn.setRequestProperty("Content-Type", contentType);
            } else {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    if (e.getValue() == null) continue;
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
                body = form.toString().getBytes(StandardCharsets.UTF_8);
                contentType = "application/x-www-form-urlencoded";
            }
        }
        if (!headers.containsKey("Content-Type")) {
            conn.setRequestProperty("Content-Type", contentType);
        }
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
    }

    private static byte[] multipart(Map<?, ?> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<?, ?> e : params.entrySet()) {
            Object v = e.getValue();
            if (v == null) continue;
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
            if (!(v instanceof File || v instanceof byte[] || v instanceof InputStream)) {
                out.write((head + "\r\n\r\n" + v + "\r\n").getBytes(StandardCharsets.UTF_8));
                continue;
            }
            String fileName = v instanceof File ? ((File) v).getName() : String.valueOf(e.getKey());
            out.write((head + "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            if (v instanceof byte[]) {
                out.write((byte[]) v);
            } else {
                try (InputStream in = v instanceof File ? new FileInputStream((File) v) : (InputStream) v) {
                    out.write(readAll(in));
                }
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Only JSONObject, JSONArray and String bodies are parsed here; any other type gives null and
     * so a TRANSFORM_ERROR status, unlike AQuery, which also delivers byte[], Bitmap and XmlDom
     * results.
     */
    private static <T> T transform(Class<T> type, String body) {
        if (body == null) return null;
        try {
            if (type == JSONObject.class) return type.cast(new JSONObject(body));
            if (type == JSONArray.class) return type.cast(new JSONArray(body));
            if (type == String.class) return type.cast(body);
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
