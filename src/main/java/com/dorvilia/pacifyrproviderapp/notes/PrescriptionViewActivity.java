/*
 * Shows a session's prescription text in a full-screen activity, and when it is editable it saves
 * that text to the prescription endpoint. Callers open it through start(), which passes the
 * initial text, an editable flag, a user id and a session id as extras. onCreate copies the ids
 * into static fields that outlive any one instance. It then picks the starting text from the
 * shared prescrptionMap in PrescriptionWhileCallFragment, then the extra, then a hint. A server
 * fetch may overwrite it later. Submitting stores the text in that map and posts it.
 */
package com.dorvilia.pacifyrproviderapp.notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.dorvilia.pacifyrproviderapp.home.CustomerDetailActivity;
import com.dorvilia.pacifyrproviderapp.model.PreviousPrescription;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.twilio.VideoActivity;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.squareup.otto.Subscribe;
import com.melvavia.CustomEditText;
import com.melvavia.DeviceFitImageView;
import com.melvavia.utils.PrefManager;

import org.json.JSONObject;

public class PrescriptionViewActivity extends DorviliaAppCompactActivity {


    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;

    //  action bar top elements
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv;
    private MainTextView titleTxv;
    private LinearLayout rightLlay;
    private MainTextView rightTxv;
    private DeviceFitImageView rightImv;
    MainTextView submit_ctxv;
    private MainTextView submit_notes;
    private CustomEditText etv_notes;
    public static String prescriptionData = "";
    /**
     * Defaults to true, so the screen can be edited unless the extra explicitly says false.
     */
    private boolean editable = true;
    private String prescriptionText = "";
    /**
     * These are static, so they are shared by every instance. A launch without the matching extra
     * keeps the value left by an earlier launch.
     */
    public static  String mSessionId;
    public static  String userID;


    /**
     * Returns true for any non-null object, including an empty string.
     */
    public static Boolean isValidStatic(Object str) {
        if (str != null) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * Packs the four values into extras under the keys that onCreate reads back.
     */
    public static void start(String user_id,String session_id, Context context,String prescriptionData,boolean editable) {
        Intent intent = new Intent(context, PrescriptionViewActivity.class);
        // NEW_TASK is required when the given context is not an Activity, for example an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PrescriptionData", prescriptionData);
        intent.putExtra("editable",editable);
        intent.putExtra("userID",user_id);
        intent.putExtra("mSessionId",session_id);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        submit_notes = findViewById(R.id.submit_notes);
        etv_notes = findViewById(R.id.etv_notes);


        // The "" prefix turns the extra into a String.
        if (isValid(getIntent().getExtras().getString("PrescriptionData"))) {
            prescriptionText = "" + getIntent().getExtras().getString("PrescriptionData");
        }

        if (getIntent().getExtras().containsKey("editable"))
            editable = getIntent().getExtras().getBoolean("editable");

        if (getIntent().getExtras().containsKey("userID"))
            userID = getIntent().getExtras().getString("userID");

        if (getIntent().getExtras().containsKey("mSessionId"))
            mSessionId =getIntent().getExtras().getString("mSessionId");

        onSetActionBar();

        // A non-empty entry in the shared map wins over the passed-in text. So an unsent or
        // earlier-submitted prescription for this session reappears when the screen is reopened.
        if(isValid(PrescriptionWhileCallFragment.prescrptionMap.get(mSessionId))&&!PrescriptionWhileCallFragment.prescrptionMap.get(mSessionId).equals(""))
            etv_notes.setText(PrescriptionWhileCallFragment.prescrptionMap.get(mSessionId));
        else if (isValid(prescriptionText)) {
            etv_notes.setText(prescriptionText);
        }else {

            etv_notes.setHint(getResources().getString(R.string.hint_prescription));
        }

        // The fetch runs after the initial text is set, so a server result replaces whichever text
        // was chosen above once it arrives.
        if (isValid(sessionid)) {
            getPreviouslyAddedPrescription();
        }

        // In read-only mode the submit button is removed and the field cannot be focused, enabled
        // or clicked. Existing text remains visible.
        if (!editable) {
            submit_notes.setVisibility(View.GONE);
            etv_notes.setFocusable(false);
            etv_notes.setEnabled(false);
            etv_notes.setClickable(false);


        }

        // Blank input only sets an error on the field, and nothing is sent or cached.
        submit_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String note_text = etv_notes.getText().toString();
                if (isValid(note_text)) {
                    SubmitNoteToServer(note_text);
                }
                else {
                    etv_notes.setError(getResources().getString(R.string.hint_prescription));
                }
            }
        });

    }

    /**
     * this method is used to get the prescription added to the session before
     */
    private void getPreviouslyAddedPrescription() {

        // Performs a GET to prescription/session/ with sessionid in the path. It sets the text
        // only when the parsed result and its prescription text both pass isValid. Otherwise the
        // current text is kept.
        try {
            setLoading();
            this.showProgress();
            String accessToken = PrefManager.getInstance(getApplicationContext()).getAccessToken();
            String url = NetworkService.GLOBAL_URL + "prescription/session/" + sessionid;
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject jo, AjaxStatus status) {
                    try {
                        hideProgress();

                        hideStatus();

                        Log.w("@@@", String.valueOf(jo));
                        if (isValid(jo)) {
                            PreviousPrescription previousPrescription = GsonUtils.getInstance().gsonToPreviousPrescription(jo);
                            if (isValid(previousPrescription) && isValid(previousPrescription.getPrescription().getText())) {
                                etv_notes.setText(previousPrescription.getPrescription().getText());
                            }
                        }

                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                }

            };
            // The application context is used here, while SubmitNoteToServer passes the activity
            // itself.
            AQuery aq = new AQuery(getApplicationContext());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", accessToken);
            aq.ajax(url, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
            Log.w("@@@", String.valueOf(e));
        }
    }


    @Override
    public void defSetText(TextView textView, String text) {
        if (isValid(textView))
            textView.setText(defString(text));
    }

    /**
     * Shows only the back arrow and the "Prescription" title, and hides the right-hand "Update"
     * controls. The right container's click listener does nothing.
     */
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
        rightImv.setVisibility(View.INVISIBLE);
        rightTxv.setVisibility(View.INVISIBLE);
        rightLlay.setVisibility(View.INVISIBLE);
        leftTxv.setVisibility(View.INVISIBLE);
        backImv.setVisibility(View.VISIBLE);
        titleTxv.setVisibility(View.VISIBLE);
        leftLlay.setVisibility(View.VISIBLE);


        defSetText(titleTxv, "Prescription");
        defSetText(rightTxv, "Update");

        rightTxv.setBackground(getResources().getDrawable(R.drawable.blue_border_lightblue));


        leftLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rightLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }

    /**
     * Closes this screen. If a video call is active, it brings CustomerDetailActivity forward.
     * REORDER_TO_FRONT moves an existing instance to the top instead of creating a duplicate.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        if (VideoActivity.isCallActive){
            Intent intent = new Intent(this,CustomerDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    /**
     * The text is cached before the request is built, so it stays in the map even when the post
     * fails.
     */
    private void SubmitNoteToServer(String notes) {

        // The cache key here is sessionid, while onCreate reads the map with mSessionId. The
        // cached text reappears only when both hold the same id.
        PrescriptionWhileCallFragment.prescrptionMap.put(sessionid, notes);
        setLoading();
        this.showProgress();

        try {
            String user_id;
            String accessToken;
            PrefManager prefManager = PrefManager.getInstance(this);
            accessToken = prefManager.getAccessToken();

            user_id = prefManager.getUserID();

            String url = NetworkService.GLOBAL_URL + "prescription/add";
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {

                    hideProgress();
                    try {
                        Log.w("@@@@", String.valueOf(object));

                        // Success is judged only by a non-null body, and the HTTP status code is
                        // not checked.
                        if (object == null) {
                            errorStatus();
                            return;
                        }

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.prescription_updated), Toast.LENGTH_SHORT)
                                .show();

                        // finish() does not go through onBackPressed, so a successful save never
                        // brings CustomerDetailActivity forward.
                        finish();

                    } catch (Exception e) {
                        errorStatus();
                    }

                }

            };

            AQuery aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", accessToken);
            JSONObject jsonObject = new JSONObject();
            // dorviliaId is the signed-in user from preferences. userId is the id passed to
            // start(). putOpt drops null values.
            jsonObject.putOpt("dorviliaId", user_id);
            jsonObject.putOpt("userId", userID);
            jsonObject.putOpt("sessionId", mSessionId);
            jsonObject.putOpt("text", notes);


            aq.post(url, jsonObject, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            errorStatus();
        }
    }


    @Override
    public void onSetValues() throws Exception {
    }

    @Subscribe
    @Override
    public void onNotifyEvent(NotifyEvent event) {

    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {

    }



    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }
}
