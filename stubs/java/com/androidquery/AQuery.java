// Stand-in for AQuery's request API (com.androidquery.AQuery): only the calls the app makes.
// GET, POST (JSON body, form fields or multipart) and DELETE; the request itself runs in
// AjaxCallback, off the main thread, and the callback comes back on the main thread.
package com.androidquery;

import android.content.Context;

import com.androidquery.callback.AjaxCallback;

import org.json.JSONObject;

import java.util.Map;

public class AQuery {

    private final Context context;

    public AQuery(Context context) {
        this.context = context;
    }

    /** GET. */
    public <K> AQuery ajax(String url, Class<K> type, AjaxCallback<K> callback) {
        callback.async(context, "GET", url, type, null);
        return this;
    }

    /** POST of the params as form fields (multipart when a value is a File, byte[] or InputStream); GET when null. */
    public <K> AQuery ajax(String url, Map<String, ?> params, Class<K> type, AjaxCallback<K> callback) {
        callback.async(context, params == null ? "GET" : "POST", url, type, params);
        return this;
    }

    /** POST with the JSON object as body. */
    public <K> AQuery post(String url, JSONObject params, Class<K> type, AjaxCallback<K> callback) {
        callback.async(context, "POST", url, type, params);
        return this;
    }

    /** DELETE. */
    public <K> AQuery delete(String url, Class<K> type, AjaxCallback<K> callback) {
        callback.async(context, "DELETE", url, type, null);
        return this;
    }
}
