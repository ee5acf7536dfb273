/*
 * Screen for viewing and saving a text note tied to a session id. start puts the id and an
 * optional editable flag into the intent. onCreate reads them, builds the action bar, fetches
 * existing notes from notes/list and hides the submit button when editing is off. The fetch joins
 * the returned note texts into the edit field, and the submit button posts the field's text to
 * notes/add, closing the screen once a response body arrives. Both requests send the user id and
 * access token, and both pass the HTTP status to Auth.httpStatusFilter so that a 401 can redirect
 * to sign-in.
 */
package com.dorvilia.pacifyrproviderapp.notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.squareup.otto.Subscribe;
import com.melvavia.CustomEditText;
import com.melvavia.DeviceFitImageView;
import com.melvavia.utils.PrefManager;

import org.json.JSONObject;

public class NotesActivity extends DorviliaAppCompactActivity {
    /**
     * Holds the value of the id extra; it stays null when that extra fails isValid, which skips
     * the fetch and leaves sessionId out of a submitted note.
     */
    private String sessionid;
    private MainTextView submit_notes;
    private CustomEditText etv_notes;
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv;
    private LinearLayout rightLlay;
    private MainTextView rightTxv;
    private DeviceFitImageView rightImv;
    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;
    private MainTextView titleTxv;
    MainTextView submit_ctxv;
    /**
     * Defaults to true, so the one-argument start, which puts no editable extra, opens an editable
     * screen.
     */
    private boolean editable = true;


    /**
     * Both start overloads add NEW_TASK, so callers may pass a non-activity context.
     */
    public static void start(Context context, String id, boolean editable) {
        Intent intent = new Intent(context, NotesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        intent.putExtra("editable", editable);
        context.startActivity(intent);
    }

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, NotesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        /**
         * This resizes the layout when the keyboard appears
         */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        submit_notes = findViewById(R.id.submit_notes);
        etv_notes = findViewById(R.id.etv_notes);
        // Both start methods put the id extra; if the value fails isValid, sessionid stays null
        // and no fetch runs.
        if (isValid(getIntent().getExtras().getString("id")))
            sessionid = getIntent().getExtras().getString("id") + "";
        // containsKey tells the two start overloads apart; without the extra, editable keeps its
        // default of true.
        if (getIntent().getExtras().containsKey("editable")) {
            editable = getIntent().getExtras().getBoolean("editable");
        }
        onSetActionBar();
        if (isValid(sessionid))
            webGetNotes(sessionid);
        // Read-only mode hides the submit button here, but the edit field is locked only inside
        // the fetch callback, so it stays editable when no fetch runs.
        if (!editable) {
            submit_notes.setVisibility(View.GONE);
        }
        submit_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String notes = etv_notes.getText().toString();
                // Text that fails isValid shows an inline error on the field instead of posting.
                if (isValid(notes)) {
                    SubmitNoteToServer(notes);
                } else {
                    etv_notes.setError("Add notes!");
                }

            }
        });

    }


    @Override
    public void onAlertTypeEvent(AlertTypeEvent alertTypeEvent) {

    }


    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }


    @Override
    public void onSetValues() throws Exception {

    }


    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent event) {

    }


    /**
     * Checks only for null, so an empty string or an empty builder counts as valid.
     */
    static public Boolean isValidStatic(Object text_string_stringBuilder) {
        if (text_string_stringBuilder != null) {
            return true;
        } else {
            return false;
        }

    }


    @Override
    public void defSetText(TextView tv, String text) {
        // A view that fails isValid is left unchanged; otherwise the text is passed through
        // defString first.
        if (isValid(tv)) {
            tv.setText(defString(text));
        }
    }

    // action bar layout
    public void onSetActionBar() {

        actionBarTopLlay = (LinearLayout) findViewById(R.id.action_bar_top_llay);
        bottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel);
        leftLlay = (LinearLayout) findViewById(R.id.left_llay);
        backImv = (DeviceFitImageView) findViewById(R.id.back_imv);
        leftTxv = (MainTextView) findViewById(R.id.left_txv);
        titleTxv = (MainTextView) findViewById(R.id.title_txv);
        rightLlay = (LinearLayout) findViewById(R.id.right_llay);
        rightTxv = (MainTextView) findViewById(R.id.right_txv);
        rightImv = (DeviceFitImageView) findViewById(R.id.right_imv);
        submit_ctxv = (MainTextView) findViewById(R.id.submit_ctxv);

        //title bar appearence
        rightImv.setVisibility(View.INVISIBLE);
        rightTxv.setVisibility(View.INVISIBLE);
        rightLlay.setVisibility(View.INVISIBLE);
        leftTxv.setVisibility(View.INVISIBLE);
        backImv.setVisibility(View.VISIBLE);
        titleTxv.setVisibility(View.VISIBLE);
        leftLlay.setVisibility(View.VISIBLE);
        defSetText(titleTxv, "Notes");
        defSetText(rightTxv, "Update");
        rightTxv.setBackground(getResources().getDrawable(R.drawable.blue_border_lightblue));

        //onclick listener
        leftLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area goes through onBackPressed, which closes only this activity.
                onBackPressed();
            }
        });
        rightLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


    }

    /**
     * Closing discards any unsaved text in the field; nothing is posted on back.
     */
    @Override
    public void onBackPressed() {
        finish();

    }


    //web function to get notes
    public void webGetNotes(String sessionid) {
        try {

            // The progress dialog shown here is closed by hideProgress at the start of the
            // callback, whatever the response holds.
            setLoading();
            /**
             * This progress dialog shows till the response arrives
             */
            showProgress();
            // The user id comes from the base activity's preference manager and goes into the
            // query string.
            String uId = getPrefManager().getUserID();

            if (isValid(sessionid, "Network Interupted")) {

                AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        /**
                         * This closes app , if sessionid is expired and
                         * shows login page
                         */
                        hideProgress();
                        // Runs on every response, before the body is checked, so a 401 can
                        // redirect to sign-in whatever the body holds.
                        Auth.httpStatusFilter(NotesActivity.this.getApplicationContext(),status.getCode());
                        LogUtils.LOGD("session", " SSA webGetSessionDetail callback result" + json + " " + status.getMessage());
                        // A missing body passes a retry message to handlerFinish instead of
                        // filling the field.
                        if (!isValid(json, "Network Interupted")) {

                            handlerFinish("Network Interupted" + "," + "please check later");
                        } else {
                            try {
                                /**
                                 * This set hint to edittext, if text is empty
                                 * else it shows notes
                                 */
                                final Notes notesObject = GsonUtils.getInstance().gsonToNotes(json);
                                // Texts are joined with no separator and entries failing isValid
                                // are skipped; for example, results with texts "a" and "b" that
                                // both pass fill the field with "ab".
                                if (isValid(notesObject.getResults())) {
                                    StringBuffer text_notes = new StringBuffer();
                                    for (int i = 0; i < notesObject.getResults().size(); i++) {

                                        if (isValid(notesObject.getResults().get(i).getText()))
                                            text_notes.append(notesObject.getResults().get(i).getText());
                                    }
                                    // The joined buffer decides between showing text and showing
                                    // the hint; when the results list fails isValid, neither is
                                    // set.
                                    if (isValid(text_notes)) {
                                        etv_notes.setText(text_notes);
                                    } else {
                                        etv_notes.setHint("Add Notes");
                                    }

                                }


                            } catch (Exception e) {
                                // Parse errors are only logged; the field keeps its content and
                                // the read-only lock below still applies.
                                LogUtils.LOGD("session", " SSA webGetSessionDetail callback exce" + e.getMessage());
                            }
                        }
                        /**
                         * This cancels editText ,if editabale is false
                         * else no action
                         */
                        if (!editable) {
                            // Focus and clicks are disabled here, after the response arrives,
                            // rather than in onCreate.
                            etv_notes.setFocusable(false);
                            etv_notes.setClickable(false);
                        }
                    }
                };
                AQuery aq = new AQuery(this);
                cb.header("Content-Type", "application/json");
                cb.header("AccessToken", getAccessToken());
                // The query is built by concatenation; for example, userId 12 and sessionId 34
                // give notes/list?userId=12&sessionId=34.
                String urlParams = "notes/list" + "?userId=" + uId + "&sessionId=" + sessionid;
                aq.ajax(NetworkService.GLOBAL_URL + urlParams, JSONObject.class, cb);
            }
        } catch (Exception e) {
            // Any exception before the request is sent closes the progress dialog and is only
            // logged.
            hideProgress();
            LogUtils.LOGD("session", "SSA webGetSessionDetail exce " + e.getMessage());
        }

    }

    //    Add Note Web
    private void SubmitNoteToServer(String notes) {
        setLoading();
        showProgress();
        try {
            // This request reads the token straight from PrefManager, while the fetch takes it
            // from the base class's getAccessToken.
            PrefManager pref = PrefManager.getInstance(getApplicationContext());
            String access_token = pref.getAccessToken();
            String userId = pref.getUserID();

            String url = NetworkService.GLOBAL_URL + "notes/add";
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    // After the status filter, a response with a body shows the success toast and
                    // closes the screen. errorStatus runs when there is no body or these steps throw.
                    hideProgress();
                    try {
                        Auth.httpStatusFilter(getApplicationContext(),status.getCode());
                        if (json == null) {
                            errorStatus();
                            return;
                        }
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.notes_updated), Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (Exception e) {
                        errorStatus();
                    }
                }
            };
            AQuery aq = new AQuery(getApplicationContext());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", access_token);

            // The body is JSON with userId, sessionId and text; putOpt skips a key whose value is
            // null, so a null sessionid is left out.
            JSONObject note = new JSONObject();
            note.putOpt("userId", userId);
            note.putOpt("sessionId", sessionid);
            note.putOpt("text", notes);

            // The JSONObject is sent as the request body along with the Content-Type and
            // AccessToken headers set above.
            aq.post(url, note, JSONObject.class, cb);
        } catch (Exception e) {
            // Exceptions while building or sending the request go to errorStatus.
            errorStatus();
        }

    }


}
