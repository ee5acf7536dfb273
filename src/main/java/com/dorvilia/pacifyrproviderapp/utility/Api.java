/*
 * Builds a paged school-name search URL, hands it to an AsyncTask, and delivers the parsed JSON
 * object to a FetchListener. SchoolList chooses the URL and whether a progress dialog appears,
 * then passes the URL, a null parameter list and the listener to AsyncHTTPGet in that fixed order.
 * The task shows a cancelable "Loading..." dialog before it runs. onPostExecute closes the dialog
 * and filters the reply: only a JSON object holding a "results" or "badge" key reaches the
 * listener, and anything else arrives as null. The constructor reads schoolId and type from the
 * "Login" preferences.
 */
package com.dorvilia.pacifyrproviderapp.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Api {

    private String contentType = "application/json";
    /**
     * Base for every request URL built here; IMAGE_URL below starts from the same value but is
     * static and can be reassigned.
     */
    public final String URL = NetworkService.GLOBAL_IMAGE_URL;
    private Context context;
    private String encType, filepath, type;
    public static String IMAGE_URL = NetworkService.GLOBAL_IMAGE_URL, schoolId;
    /**
     * Read in onPreExecute; SchoolList sets it before each request, so a dialog appears only for
     * the first page.
     */
    public boolean progressOn = true;
    File file;
    byte[] databyte;
    FileInputStream fileInputStream;
    private File photo;


    public Api(Context context) {
        this.context = context;
        // Missing keys leave both values null; schoolId is static, so this overwrites the value
        // seen by every other Api instance.
        SharedPreferences pref = context.getSharedPreferences("Login", 0); // 0 - for private mode
        schoolId = pref.getString("schoolId", null);
        type =  pref.getString("Type",null);
    }



    public void SchoolList(int limit,int skip,String se, final Api.FetchListener listener) {

        String url;

        // Only the first page (skip 0) shows the blocking dialog; later pages of the same search
        // load without one.
        if (skip == 0) {
            progressOn = true;
        } else {
            progressOn = false;
        }

        // The search text is URL-encoded as UTF-8, so "st mary" with skip 20 and limit 10 gives
        // ...search/schoollist?field=schnam&query=st+mary&skip=20&limit=10; if encoding fails the
        // query stays empty.
        if (se != null && se.length() != 0) {
            String query = "";
            if (se != null && se.length() != 0) {
                try {
                    query = URLEncoder.encode(se, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            url = URL + "search/schoollist?field=schnam&query=" + query + "&skip=" + skip + "&limit=" + limit;

        } else {
            // Null or empty search text sends an empty query with the same paging values.
            url = URL + "search/schoollist?field=schnam&query=" + "" + "&skip=" + skip + "&limit=" + limit;

        }

        AsyncHTTPGet mGet = new AsyncHTTPGet();
        // The argument order must match the positional casts in doInBackground: URL, parameter
        // list (null here), listener.
        mGet.execute(url, null, listener);
    }




    /**
     * Raw AsyncTask: inputs arrive as an Object array and the result is an Object, so types are
     * checked only by the casts inside.
     */
    class AsyncHTTPGet extends AsyncTask {

        String url;
        ArrayList<String> params;
        FetchListener listener;
        private ProgressDialog pg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog needs a Context; it is cancelable, so dismissing it runs the listener
            // below, which cancels this task unless it is already cancelled.
            if (progressOn && context != null) {
                pg = ProgressDialog.show(context, "", "Loading...", true, true);
                pg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        cancel(!AsyncHTTPGet.this.isCancelled());
                    }
                });
            }
        }


        @Override
        protected Object doInBackground(Object[] Data) {
            // Fields are filled from the argument array here so that onPostExecute can read url
            // and listener later.
            url = Data[0].toString();
            params = (ArrayList<String>) Data[1];
            listener = (FetchListener) Data[2];
            LogUtils.LOGD("jithish", "url....." + url);
            LogUtils.LOGD("jithish", "params..." + params);
            String response = null;
            if (url != null)
                return response;
            else
                return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The dialog is closed on both branches before the listener runs.
            if (result != null) {
                Log.e("-----http get result---------" + url, result.toString());
                if (pg != null && pg.isShowing()) {
                    pg.cancel();
                }
                JSONObject jsonObject = null;
                try {
                    // A reply without "results" or "badge", or one that is not a JSON object,
                    // reaches the listener as null, the same as no reply.
                    JSONObject parsed = new JSONObject(result.toString());
                    if (parsed.has("results") || parsed.has("badge")) {
                        jsonObject = parsed;
                    }
                } catch (JSONException e) {
                    jsonObject = null;
                    e.printStackTrace();
                }
                // The listener must be non-null; it is dereferenced on both branches.
                listener.onFetched(jsonObject);
            } else {
                if (pg != null && pg.isShowing()) {
                    pg.cancel();
                }
                // The cast picks the JSONObject overload; a bare null would be ambiguous between
                // the two onFetched methods.
                listener.onFetched((JSONObject) null);
            }
        }
    }

    /**
     * Callback for fetched data; this class calls only the JSONObject overload, passing null on
     * every failure branch.
     */
    public interface FetchListener {
        void onFetched(JSONObject result);

        void onFetched(JSONArray result);
    }
}
