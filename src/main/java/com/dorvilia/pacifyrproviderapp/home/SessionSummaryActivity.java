/*
 * Shows the summary of one finished call session and lets the signed-in customer or provider rate
 * it. onCreate reads the session id and an optional origin from the intent, builds the views and
 * starts webGetSessionDetail; its callback fills costs, names and any earlier rating through
 * onSetValues, then fills the after-emotion list and resolves the before emotion through
 * setAdapter, first loading the emotion catalogue from memory, preferences or the network. Submit
 * runs saveSession, which asks for confirmation and then posts the payload from getMSessionRating
 * to a customer or provider endpoint. The static flags set by the start methods and the shared
 * sessionid outlive any single instance.
 */
package com.dorvilia.pacifyrproviderapp.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.eralp.circleprogressview.CircleProgressView;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorvilia.pacifyrproviderapp.Fragment.DorviliaDashboardFragment;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.CommentsAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.EmotionsListAdapter;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.model.MComments;
import com.dorvilia.pacifyrproviderapp.model.interfaces.CommentClick;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.notes.NotesActivity;
import com.dorvilia.pacifyrproviderapp.notes.PrescriptionViewActivity;
import com.dorvilia.pacifyrproviderapp.notes.PrescriptionWhileCallFragment;
import com.dorvilia.pacifyrproviderapp.quickblox.App;
import com.dorvilia.pacifyrproviderapp.quickblox.utils.Consts;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.dorvilia.pacifyrproviderapp.utils.FirebaseLogging;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.dorvilia.pacifyrproviderapp.utils.WrappingSlidingPaneLayout;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.melvavia.CustomEditText;
import com.melvavia.DeviceFitImageView;
import com.melvavia.ToastHandler;
import com.melvavia.model.dorvilia.MEmotion;
import com.melvavia.model.dorvilia.MSessionDetailRoot;
import com.melvavia.model.dorvilia.MSessionRating;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

public class SessionSummaryActivity extends DorviliaAppCompactActivity {
    /**
     * Static, so the value written by start or startWithNewFlag is shared by every instance and
     * stays set after the activity closes.
     */
    public static boolean isAudioCall = true;
    /**
     * Static switch read by onSetActionBar, setRatingViews and onCreateView to decide whether the
     * rating bar, seek bar and emotion list take input and whether Submit or Back appears; both
     * start methods set it to true before launching.
     */
    private static boolean isEditable = false;
    public RelativeLayout before_feel_llay;
    public ScaleRatingBar rating_bar;
    public SeekBarCompat effective_seekbar;
    public RelativeLayout rating_llay;
    /**
     * Null until the webGetSessionDetail callback parses the response; onCreateView, onSetValues
     * and setAdapter check it before reading.
     */
    public MSessionDetailRoot mSessionDetailRoot;
    /**
     * Copied from isCustomer() in onCreate before onCreateView runs; it picks the rating endpoint,
     * the visible cost rows and the prompt texts, and decides whether the star rating is sent.
     */
    public boolean isCustomer = false;
    CircleProgressView circleProgressView;
    CustomEditText comments_cedt;
    boolean showingFirst = true;
    /**
     * Id of the user's own earlier rating, found in onSetValues; when present getMSessionRating
     * puts it into the payload.
     */
    private String ratingId;
    CommentsAdapter commentsAdapter;
    MainTextView submit_ctxv;
    boolean onceBackpressed = false;
    WrappingSlidingPaneLayout mSlidingPaneLayout;

    RecyclerView recyclerView;
    RecyclerView commentsRcv;
    private LinearLayout notesLayout;

    private DeviceFitImageView rightImv;
    /**
     * Star value sent for customers. It starts at 5, setRatingViews resets it to 5, and afterwards
     * only the rating bar listener installed in editable mode changes it.
     */
    private int rating = 5;
    private MainTextView sessionCostCtxv, durationCtxv, before_feel_ctxv, before_emotion_ctxv, comapnyfeesCtxv, earingstCtxv;
    private MainTextView dorviliaNameCtxv, dorviliaRateCtxv, callback_ctxv, afterFeelSelectionCtxv;
    private ImageView beforeFeelDimv, callTypeDimv;
    private CircleImageView dorviliaImgCimv, img_blue_bg;
    private LinearLayout actionBarTopLlay;
    private LinearLayout leftLlay, rightLlay,
            dorviliaEaringsLlay, customer_fees_llay, LinearLayout_Prescription;
    private MainTextView leftTxv, rightTxv, titleTxv;
    private RelativeLayout bottomPanel;
    private String mSessionId;
    private RelativeLayout afterFeelSelectionLlay;
    private DeviceFitImageView backImv;

    /**
     * effectiveness mirrors the seek bar progress and is sent as a string; oldRating holds the
     * stars of the earlier rating, 0 when none was found, and onSetValues uses it to preset the
     * bar.
     */
    private int effectiveness = 0, oldRating = 0;


    /**
     * Passed in the "from" extra; with CallScreen, a finished save or completion calls finish()
     * instead of starting the dashboard.
     */
    public enum FROM {
        CallScreen,
    }

    /**
     * Stays null when the intent has no "from" extra, in which case the dashboard is started after
     * a save.
     */
    private FROM fromScreen = null;

    /**
     * Returns true exactly when the object is non-null, so empty strings or empty lists still
     * count as valid here.
     */
    public static Boolean isValidStatic(Object object) {
        boolean result;
        if (object != null) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Does nothing for a null or empty id. The static flags and the shared sessionid are set
     * before launching so the new instance comes up editable; sessionid is cleared again in
     * onDestroy and two seconds after a save response.
     */
    public static void start(Context context, String sessionId) {
        if (sessionId != null && !sessionId.isEmpty()) {
            Intent intent = new Intent(context, SessionSummaryActivity.class);
            isEditable = true;
            isAudioCall = true;
            sessionid = sessionId;
            intent.putExtra("sessionId", sessionId);
            context.startActivity(intent);
        }
    }

    /**
     * Same as start but adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context used
     * to launch is not an Activity, such as an application or service context.
     */
    public static void startWithNewFlag(Context context, String sessionId) {
        if (sessionId != null && !sessionId.isEmpty()) {
            Intent intent = new Intent(context, SessionSummaryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            isEditable = true;
            isAudioCall = true;
            sessionid = sessionId;
            intent.putExtra("sessionId", sessionId);
            context.startActivity(intent);
        }
    }

    /**
     * List shown in the after-emotion row and searched by getBeforeEmotion; filled by
     * getEmotionList or setAdapter.
     */
    ArrayList<MEmotion> emotions;
    EmotionsListAdapter emotionsListAdapter;

    /**
     * Runs the token, session id and user id checks first, then the after-emotion checks, and only
     * then asks for confirmation; the request itself starts only from the dialog's OK button,
     * while Cancel just hides the dialog.
     */
    private void saveSession(String sessionId) {
        if (!isValid(getAccessToken(), "Token Invalid , Please Re-Login")) {
            handlerFinish("Error : Token Invalid , Please Re-Login");
        }

        if (!isValid(sessionId, "Session id null ")) {
            handlerFinish("Error : Session id null , Please Re-Login");
        }

        if (!isValid(getUserID(), "User id null ")) {
            handlerFinish("Error : User id null, Please Re-Login");
        }

        // isShown is true only when the section and all its ancestors are visible, so when the
        // section is hidden for a package or for lack of emotions no emotion choice is required.
        if (afterFeelSelectionLlay.isShown()) {
            if (!isValid(emotionsListAdapter, "Choose an After Emotion  ")) {
                return;
            }

            // The three checks run in order: an adapter exists, it reports a selected index of
            // zero or more, and that index resolves to an item; any failure returns without
            // opening the dialog.
            if (!isValid(emotionsListAdapter.getSelectedIndex() >= 0, "Choose an After Emotion   ")) {
                return;
            }

            if (!isValid(emotionsListAdapter.getSelected(), "Choose an After Emotion   ")) {
                return;
            }
        }

        // Empty title makes setAdapter's override below hide the title row, so the dialog shows
        // only the confirmation text and two buttons.
        setAlertStatusInWhite("", getString(R.string.session_save_confirmation), getString(R.string.dlg_ok), getString(R.string.dlg_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideStatus2();
                // The dialog is closed before the request starts, and the request reads the
                // current view state through getMSessionRating at that moment.
                sessionSaveApi(sessionId);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStatus2();
            }
        });
    }

    /**
     * Builds the rating payload, attaches any prescription kept for this session, serialises it
     * with Gson and posts it with the access token header. Any exception while building or posting
     * is logged and no navigation happens, so the user stays on the screen.
     */
    private void sessionSaveApi(final String sessionId) {

        try {
            MSessionRating mSessionRating = getMSessionRating();

            // The prescription map is keyed by the mSessionId field; saveSession passes that same
            // field as sessionId, so both keys agree.
            if (isValid(PrescriptionWhileCallFragment.prescrptionMap.get(mSessionId))) {
                mSessionRating.setPrescription(PrescriptionWhileCallFragment.prescrptionMap.get(mSessionId));
            }

            if (!isValid(mSessionRating, "Error")) {
                handlerFinish("Error :Token Invalid , Please Re-Login");
            }


            setLoading("Saving...");
            showProgress();


            // Every response first schedules a two-second runnable that clears sessionid and hides
            // the progress overlay, so the overlay stays visible for that time whether the save
            // worked or not.
            AjaxCallback<JSONObject> ajaxCallback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sessionid = null;
                                hideProgress();
                            }
                        }, 2000);


                        Bundle bundle = FirebaseLogging.getConstantArgsLoggedIn(SessionSummaryActivity.this);

                        String objectToString = "null";
                        if (object != null) {
                            objectToString = object.toString();
                        }
                        // Logs the session id with the raw response, or the literal text "null"
                        // when no body came back, under the "error/comment" key of the
                        // action_click event.
                        bundle.putString("error/comment", "Session Id : " + sessionId + ", response : " + objectToString);
                        FirebaseLogging.sendLog(SessionSummaryActivity.this, "action_click", bundle);


                        // A null body leaves the user on this screen with a red message for two
                        // seconds, so Submit can be pressed again.
                        if (object == null) {
                            setStatus("Something went wrong", R.color.md_red_A700);
                            showStatus();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideStatus();
                                }
                            }, 2000);
                            return;
                        }

                        // Reset after a saved rating, so the dashboard flag no longer marks this
                        // page as shown.
                        DorviliaDashboardFragment.sessioSummaryPageShown = false;

                        // Opened from the call screen, finish() returns there; from anywhere else
                        // the dashboard is started.
                        if (fromScreen != null && fromScreen == FROM.CallScreen) {
                            finish();
                        } else {
                            DorviliaDashboardActivity.start(SessionSummaryActivity.this);
                        }

                    } catch (Exception ex) {
                        LogUtils.LOGD("session", "SSA savePacifyerSession  callback  exce " + ex.getMessage());
                    }
                }

            };
            AQuery aq = new AQuery(this);
            ajaxCallback.header("Content-Type", "application/json");
            // The access token is read fresh for each save rather than kept from onCreate.
            ajaxCallback.header("AccessToken", getAccessToken());


            // Gson leaves out null fields by default, so a provider payload, where setRating is
            // never called, carries no rating key.
            String json = new Gson().toJson(mSessionRating);

            String serverUrl = NetworkService.GLOBAL_URL;
            if (isCustomer) {
                // Customer ratings go to rating/customer/session and provider ratings to
                // rating/dorvilia/session, both under GLOBAL_URL.
                serverUrl = NetworkService.GLOBAL_URL + "rating/customer/session";
            } else {
                serverUrl = NetworkService.GLOBAL_URL + "rating/dorvilia/session";
            }
            // The Gson string is parsed back into an org.json object because the AQuery call posts
            // a JSONObject; a parse failure lands in the catch below.
            aq.post(serverUrl, new JSONObject(json), JSONObject.class, ajaxCallback);

        } catch (Exception ex) {
            LogUtils.LOGD("session", "SSA savePacifyerSession  exce " + ex.getMessage());
        }
    }

    /**
     * Builds a modal confirmation from the complete_session_popup layout hosted in a KProgressHUD;
     * the three-argument defSetText is given "Yes" and "Cancel" as fallback button texts.
     */
    @Override
    public void setAlertStatusInWhite(String title, String message, final String ok, String cancel, View.OnClickListener Oklistener, View.OnClickListener cancelListener) {

        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        // Inflated without a parent because the view is handed to the HUD as its custom view
        // rather than added to this layout.
        View promptView = layoutInflater.inflate(R.layout.complete_session_popup, null, false);

        MainTextView title_dtxv = promptView.findViewById(R.id.title_dtxv);
        MainTextView desc_dtxv = promptView.findViewById(R.id.desc_dtxv);
        MainTextView ok_dtxv = promptView.findViewById(R.id.ok_dtxv);
        MainTextView No_dtxv = promptView.findViewById(R.id.No_dtxv);


        if (isValid(title)) {
            defSetText(title_dtxv, title);
        } else {
            title_dtxv.setVisibility(View.GONE);
        }


        defSetText(desc_dtxv, message);
        defSetText(ok_dtxv, ok, "Yes");
        defSetText(No_dtxv, cancel, "Cancel");


        // Both status HUDs are hidden before hud_status2 is replaced, so an earlier dialog is not
        // left on screen once its reference is overwritten.
        hideStatus();
        hideStatus2();
        // Not cancellable, so the back key cannot dismiss it; only the two buttons close it,
        // through the listeners passed in.
        hud_status2 = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(promptView)
                .setWindowColor(getResources().getColor(R.color.transparent))
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        showStatus2();


        // Listeners are attached after the HUD is shown; each must call hideStatus2 itself, as
        // saveSession's listeners do.
        ok_dtxv.setOnClickListener(Oklistener);
        No_dtxv.setOnClickListener(cancelListener);
    }


    /**
     * Posts the user id to the markAsComplete endpoint for this session's time slot booking. A
     * "success" status shows the server message in green for three seconds, any other status shows
     * it in red for two seconds, and both then leave the screen; a null body only hides the
     * progress.
     */
    private void callCompletetedSessionAPI() {
        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("userId", getPrefManager().getUserID());


            try {

                // Needs mSessionDetailRoot to be loaded; a null detail throws here and the inner
                // catch only prints the trace, so no request is sent.
                String serverUrl = NetworkService.GLOBAL_URL + "schedule/slots/markAsComplete/" + mSessionDetailRoot.getTimeSlotBookingId();

                final String accessToken = PrefManager.getInstance(getApplicationContext()).getAccessToken();
                setLoading();
                showProgress();
                AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject object, AjaxStatus status) {
                        try {


                            hideProgress();
                            if (isValid(object)) {
                                Log.w("QQQQ", object.toString());

                                if (object.has("status")) {
                                    final String status1 = object.getString("status");
                                    // The message falls back to the status text, so a body with
                                    // status "failed" and no message shows "failed".
                                    String messaege = status1;
                                    if (object.has("message")) {
                                        messaege = object.getString("message");
                                    }

                                    if (isValid(status1)) {
                                        // Exact, case-sensitive match: "Success" takes the red
                                        // branch.
                                        if (status1.equals("success")) {


                                            setStatus(messaege, R.color.md_green_400);
                                            showStatus();

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        hideStatus();
                                                        if (fromScreen != null && fromScreen == FROM.CallScreen) {
                                                            finish();
                                                        } else {
                                                            DorviliaDashboardActivity.start(SessionSummaryActivity.this);
                                                        }

                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }, 3000);
                                        } else {
                                            setStatus(messaege, R.color.md_red_A700);
                                            showStatus();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideStatus();

                                                    if (fromScreen != null && fromScreen == FROM.CallScreen) {
                                                        finish();
                                                    } else {
                                                        DorviliaDashboardActivity.start(SessionSummaryActivity.this);
                                                    }
                                                }
                                            }, 2000);
                                        }
                                    } else {
                                        setStatus("Something went wrong", R.color.md_red_A700);
                                        showStatus();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideStatus();

                                                if (fromScreen != null && fromScreen == FROM.CallScreen) {
                                                    finish();
                                                } else {
                                                    DorviliaDashboardActivity.start(SessionSummaryActivity.this);
                                                }
                                            }
                                        }, 2000);
                                    }

                                } else {
                                    // A body without a "status" key still navigates away after two
                                    // seconds, the same as a failed status.
                                    setStatus("Something went wrong !", R.color.md_red_A700);
                                    showStatus();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideStatus();

                                            if (fromScreen != null && fromScreen == FROM.CallScreen) {
                                                finish();
                                            } else {
                                                DorviliaDashboardActivity.start(SessionSummaryActivity.this);
                                            }
                                        }
                                    }, 2000);
                                }


                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            hideProgress();
                        }
                    }
                };

                AQuery aQuery1 = new AQuery(this);
                callback.header("Content-Type", "application/json");
                callback.header("AccessToken", accessToken);
                aQuery1.post(serverUrl, jsonObject, JSONObject.class, callback);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Clears the shared sessionid and DorviliaActivity.call_emotion so the next session screen
     * does not pick up values from this one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sessionid = null;
        DorviliaActivity.call_emotion = null;
    }

    /**
     * Order matters: views are bound, extras read, role checked and isCustomer set before
     * onCreateView, because onCreateView branches on isCustomer and installs the listeners and
     * layouts that the detail callback fills later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.LOGD("session", " SSA onCreate sessionid " + sessionid);

        setContentView(R.layout.activity_session_summary);
        img_blue_bg = findViewById(R.id.img_blue_bg);
        callTypeDimv = findViewById(R.id.call_type_dimv);
        dorviliaImgCimv = findViewById(R.id.last_session_cimv);

        before_feel_ctxv = findViewById(R.id.before_feel_ctxv);
        LinearLayout_Prescription = findViewById(R.id.LinearLayout_Prescription);

        rating_llay = findViewById(R.id.rating_llay);
        before_feel_llay = findViewById(R.id.before_feel_llay);

        afterFeelSelectionLlay = findViewById(R.id.after_feel_selection_llay);
        afterFeelSelectionCtxv = findViewById(R.id.after_feel_selection_ctxv);

        /*below costs views*/
        dorviliaEaringsLlay = findViewById(R.id.dorvilia_earings_llay);
        earingstCtxv = findViewById(R.id.earingst_ctxv);
        /*
         * below commision ctxv*/
        comapnyfeesCtxv = findViewById(R.id.comapnyfees_ctxv);

        customer_fees_llay = findViewById(R.id.customer_fees_llay);

        /*below emotions*/
        before_emotion_ctxv = findViewById(R.id.before_emotion_ctxv);


        /*below callback
         view*/
        callback_ctxv = findViewById(R.id.callback_ctxv);


        /*below session cost */
        sessionCostCtxv = findViewById(R.id.session_cost_ctxv);
        dorviliaNameCtxv = findViewById(R.id.dorvilia_name_ctxv);


        /*below before feel view*/
        beforeFeelDimv = findViewById(R.id.before_feel_dimv);

        recyclerView = findViewById(R.id.begning_rcv);

       /* below
         * comments*/
        commentsRcv = findViewById(R.id.comments_rcv);

        /*below session cost*/
        dorviliaRateCtxv = findViewById(R.id.dorvilia_rate_ctxv);
        durationCtxv = findViewById(R.id.duration_ctxv);


        comments_cedt = findViewById(R.id.comments_cedt);

        rating_bar = findViewById(R.id.rating_bar);
        effective_seekbar = findViewById(R.id.effective_seekbar);
        circleProgressView = findViewById(R.id.circle_progress_view);

        // mSessionId stays null when the extra is absent, and the checks below then end the
        // screen.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("sessionId")) {
            mSessionId = getIntent().getExtras().getString("sessionId");
        }

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("from")) {
            // The extra must be a FROM value; anything else fails the cast and throws from
            // onCreate.
            fromScreen = (FROM) getIntent().getExtras().get("from");
        }

        setOnEndTheSessionClikedFromAlert(false);
        setOnEndTheSessionClikedFromAlertShown(false);

        // finish() only schedules closing, so the rest of onCreate still runs after the
        // expired-session toast.
        if (!isCustomer() && !isPacifyer()) {
            ToastHandler.newInstance(SessionSummaryActivity.this).mustShowToast("Session Expired : Please login again");
            deleteInstallationWeb();
            finish();
        }

        isCustomer = isCustomer();
        if (!isValid(mSessionId, "Session id null ")) {
            handlerFinish("Network Interrupted");

        }
        onCreateView();
        // The id kept in preferences is cleared once the detail fetch has been started.
        if (isValid(mSessionId)) {
            webGetSessionDetail(mSessionId);
            getPrefManager().saveSessionId(null);
        } else {
            handlerFinish("Network Interrupted");

        }

        notesLayout = findViewById(R.id.notesLayout);

        notesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isValid(mSessionId)) {
                    NotesActivity.start(getApplicationContext(), mSessionId);
                }
            }
        });

        // Opens the prescription view for the session's user; it reads mSessionDetailRoot, so it
        // works only after the detail has loaded.
        LinearLayout_Prescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = mSessionDetailRoot.getUser().getId();
                if (isValid(userId)) {
                    if (isValid(mSessionId)) {
                        PrescriptionViewActivity.start(userId, mSessionId, getApplicationContext(), "", true);
                    }
                }
            }
        });


        comments_cedt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });

        notesLayout.setVisibility(View.VISIBLE);

        // Hides the after-feel section for this package name; setAdapter repeats the check because
        // it sets the section visible again.
        if (getPackageName().equals("com.dorvilia.pamprovider")) {
            afterFeelSelectionLlay.setVisibility(View.GONE);
        }


    }

    /**
     * The edit text is made focusable first because requestFocus has no effect on a view that
     * cannot take focus; the input method is then asked to show for that view.
     */
    public void showKeyboard() {
        comments_cedt.setFocusable(true);
        comments_cedt.setFocusableInTouchMode(true);
        comments_cedt.requestFocus();
        InputMethodManager keyboard = (InputMethodManager)
                getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.showSoftInput(comments_cedt, 2);
        }
    }


    /**
     * Registers this screen as the current activity with App and logs an on_screen event on every
     * resume, not only on the first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        App.getInstance().setCurrentActivity(this);
        Bundle bundle = FirebaseLogging.getConstantArgsLoggedIn(SessionSummaryActivity.this);
        bundle.putString("error/comment", SessionSummaryActivity.class.getSimpleName());
        FirebaseLogging.sendLog(SessionSummaryActivity.this, "on_screen", bundle);
    }

    /**
     * On the first pass mSessionDetailRoot is still null, so only layouts, listeners and
     * role-specific visibility are set up; values and emotions arrive later from the detail
     * callback. before_emotion is reset so an earlier value is not sent with a new save.
     */
    public void onCreateView() {
        try {
            before_emotion = null;
            LogUtils.LOGD("session", " SSA onCreateView ");
            onSetActionBar();
            effective_seekbar.setProgress(effectiveness);
            circleProgressView.setProgress(effectiveness);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

            commentsRcv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            // Placeholder adapter; onSetValues replaces it once the ratings are known.
            commentsAdapter = new CommentsAdapter(this, click, true);
            commentsRcv.setAdapter(commentsAdapter);

            LogUtils.LOGD("session", " SSA onCreateView  before set rating view");
            setRatingViews();
            callback_ctxv.setVisibility(View.GONE);

            if (isCustomer) {
                dorviliaEaringsLlay.setVisibility(View.GONE);
                customer_fees_llay.setVisibility(View.VISIBLE);
                dorviliaRateCtxv.setVisibility(View.VISIBLE);
                rating_llay.setVisibility(View.VISIBLE);

                before_feel_ctxv.setText("How were you feeling before the call?");
                afterFeelSelectionCtxv.setText("How are you feeling now?");


                // The callback button is shown only when the profile detail held by
                // ProfileScreenActivity has a qbid.
                if (isValid(ProfileScreenActivity.mpacifyerDetial.getQbid())) {
                    callback_ctxv.setVisibility(View.VISIBLE);
                }

                callback_ctxv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // When permissions are missing, the permissions screen is started and
                            // the call request goes out only if the immediate re-check finds them
                            // granted; with permissions already granted the request goes out
                            // directly.
                            if (checker.lacksPermissions(Consts.PERMISSIONS)) {
                                startPermissionsActivity(false);

                                if (!checker.lacksPermissions(Consts.PERMISSIONS)) {
                                    if (isValid(ProfileScreenActivity.mpacifyerDetial.getQbid())) {
                                        callRequestWeb(ProfileScreenActivity.mpacifyerDetial, listner, true);
                                    }
                                }
                            } else {

                                if (isValid(ProfileScreenActivity.mpacifyerDetial.getQbid())) {
                                    callRequestWeb(ProfileScreenActivity.mpacifyerDetial, listner, true);
                                }
                            }

                        } catch (Exception ex) {
                            // Any failure while starting the call shows a toast and closes this
                            // screen.
                            ToastHandler.newInstance(SessionSummaryActivity.this).mustShowToast("Please try later");
                            finish();
                        }
                    }
                });


            } else {
                // Provider view: no star rating, no callback button and no customer fee row; the
                // earnings row replaces them.
                rating_llay.setVisibility(View.GONE);
                callback_ctxv.setVisibility(View.GONE);
                dorviliaEaringsLlay.setVisibility(View.VISIBLE);
                dorviliaRateCtxv.setVisibility(View.GONE);
                customer_fees_llay.setVisibility(View.GONE);

                callback_ctxv.setVisibility(View.GONE);

                before_feel_ctxv.setText(getResources().getString(R.string.text_summary_client_before_call));
                afterFeelSelectionCtxv.setText(getResources().getString(R.string.text_summary_client_after_call_opinion));


            }


            if (isValid(mSessionDetailRoot)) {
                onSetValues();
                setAdapter();
            }


            // Disables emotion clicks only when an adapter already exists; on the first create it
            // does not, since setAdapter builds it later.
            if (!isEditable) {
                if (isValid(emotionsListAdapter)) {
                    emotionsListAdapter.setclickable(false);
                }
            }

        } catch (
                Exception ex) {
            LogUtils.LOGD("session", "SSA onCreateView exce " + ex.getMessage());
        }
    }

    /*below set ratings views for back and pop ups*/
    private void setRatingViews() {
        // Five stars with clearing enabled, and the cached rating is reset to 5. When editable,
        // the bar and seek bar get change listeners; otherwise they get click listeners that only
        // show a toast.
        try {
            rating_bar.setNumStars(5);
            rating = 5;
            rating_bar.setStarPadding(10);
            rating_bar.setClearRatingEnabled(true);

            if (isEditable) {
                rating_bar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                        // The float rating is truncated, so 3.5 stars become 3, and a cleared bar
                        // gives 0.
                        SessionSummaryActivity.this.rating = (int) ratingBar.getRating();
                    }
                });
            } else {
                rating_bar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(SessionSummaryActivity.this, "Sorry, You cannot change effectiveness now", Toast.LENGTH_LONG
                        ).show();
                    }
                });
            }
            /*below seekbar*/
            if (isEditable) {
                effective_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Each progress change is mirrored into the circle view and into
                        // effectiveness, which getMSessionRating sends.
                        circleProgressView.setProgress(progress);
                        effectiveness = progress;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });


            } else {
                effective_seekbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(SessionSummaryActivity.this, "Sorry, You cannot change effectiveness now", Toast.LENGTH_LONG
                        ).show();
                    }
                });
            }
        } catch (Exception ex) {
            LogUtils.LOGD("session", "SSA setRatingViews exce " + ex.getMessage());
        }
    }


    /**
     * Set by setBeforeEmotionViews; getMSessionRating sends its id as the before-session emotion.
     */
    MEmotion before_emotion = null;

    /**
     * A non-null emotion shows the before-feel section, its title, image and white tint; null
     * hides the section. getBeforeEmotion returns an empty MEmotion rather than null when no id
     * matches, so that case also takes the visible branch.
     */
    private void setBeforeEmotionViews(MEmotion before_emotion) {
        try {

            if (isValid(before_emotion)) {
                this.before_emotion = before_emotion;
                before_feel_llay.setVisibility(View.VISIBLE);

                defSetText(before_emotion_ctxv, before_emotion.getTitle());
                // The title written to before_feel_ctxv is replaced at once by the role prompt
                // below, so the title stays only in before_emotion_ctxv.
                defSetText(before_feel_ctxv, before_emotion.getTitle());

                if (isCustomer) {
                    before_feel_ctxv.setText("How were you feeling before the call?");

                } else {
                    before_feel_ctxv.setText(getResources().getString(R.string.text_summary_client_before_call));
                }

                String url = UtilityNetworkService.GLOBAL_IMAGE_URL + before_emotion.getImage();
                if (isValid(url)) {
                    // The sad drawable is shown while Picasso loads the emotion image.
                    Picasso.with(this).load(url).placeholder(R.drawable.sad).into(beforeFeelDimv);
                }

                img_blue_bg.setVisibility(View.VISIBLE);
                int color = getResources().getColor(R.color.white);
                // SRC_ATOP with white paints every opaque pixel of the image white, leaving a
                // white shape over the blue background made visible above.
                beforeFeelDimv.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            } else {
                before_feel_llay.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            LogUtils.LOGD("session", "SSA setBeforeEmotionViews exce " + ex.getMessage());
        }
    }


    /**
     * Fills the summary from mSessionDetailRoot: call type icon, duration and start date,
     * role-specific cost and counterpart, the before emotion from the first rating, then the
     * user's own latest rating with its effectiveness, comments and stars. An exception anywhere
     * after the before-emotion block is logged and ends the method, leaving later fields unset.
     */
    @Override
    public void onSetValues() {
        try {
            LogUtils.LOGD("session", " SSA onSetValues ");


            if (isValid(mSessionDetailRoot)) {
                oldRating = 0;

                // Only "video" changes the icon; any other type keeps the layout's default image.
                if (mSessionDetailRoot.getSessionType().equals("video")) {
                    callTypeDimv.setImageResource(R.drawable.ic_videocam);
                }

                durationCtxv.setText(mSessionDetailRoot.getDuration());


                if (isValid(mSessionDetailRoot.getStartTime())) {
                    // With a start time, the raw duration text is replaced by the rounded duration
                    // followed by the formatted start date.
                    durationCtxv.setText(Utility.getCorrectRoundedDuration(mSessionDetailRoot.getDuration()) + " " + Utility.getStartFormatDate(mSessionDetailRoot.getStartTime(), getApplicationContext()));
                }


                if (isCustomer) {

                    sessionCostCtxv.setText(Utility.getPriceSign(this) + mSessionDetailRoot.getSessionCost());

                    if (isValid(mSessionDetailRoot.getDorvilia())) {
                        String name = mSessionDetailRoot.getDorvilia().getFirstName() + " " + mSessionDetailRoot.getDorvilia().getLastName();
                        dorviliaNameCtxv.setText(name);
                        dorviliaRateCtxv.setText(Utility.getPriceSign(this) + mSessionDetailRoot.getDorvilia().getPrice() + " per hour");


                        String url = mSessionDetailRoot.getDorvilia().getImageUrl();
                        if (isValid(url)) {
                            Picasso.with(this).load(url).placeholder(R.drawable.placeholder_user).into(dorviliaImgCimv);
                        }
                    }
                } else {


                    DecimalFormat pricedecimalformat = new DecimalFormat("0.00");
                    // DecimalFormat("0.00") always gives two decimals: earnings 12.5 show as
                    // "12.50", and with a session cost of 20 the company fee is 20 - 12.5, shown
                    // as "7.50".
                    defSetText(earingstCtxv, Utility.getPriceSign(this) + pricedecimalformat.format(mSessionDetailRoot.getDorviliaEarnings()));
                    defSetText(comapnyfeesCtxv, Utility.getPriceSign(this) + pricedecimalformat.format(mSessionDetailRoot.getSessionCost() - mSessionDetailRoot.getDorviliaEarnings()));


                    if (isValid(mSessionDetailRoot.getUser())) {
                        String name = mSessionDetailRoot.getUser().getFirstName() + " " + mSessionDetailRoot.getUser().getLastName();
                        dorviliaNameCtxv.setText(name);
                        String url = mSessionDetailRoot.getUser().getImageUrl();
                        if (isValid(url)) {
                            Picasso.with(this).load(url).placeholder(R.drawable.placeholder_user).into(dorviliaImgCimv);
                        }


                    }
                }

                try {
                    // Has its own catch so an empty rating list only skips the before emotion and
                    // the rest of the method still runs. On the first pass the emotion list is
                    // often not loaded yet; setAdapter repeats this lookup later.
                    String beforeEmotionId = mSessionDetailRoot.getSessionRatingList().get(0).getBeforeSessionEmotionId();
                    MEmotion beforeEmotion = getBeforeEmotion(beforeEmotionId);
                    setBeforeEmotionViews(beforeEmotion);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                if (isValid(mSessionDetailRoot.getSessionRatingList())) {
                    // Customers match "Customer" and providers match "dorvilia", ignoring case.
                    String checkType = "Customer";
                    if (!isCustomer) {
                        checkType = "dorvilia";
                    }

                    int selctedIndex = -1;
                    // Scans from the end so the latest matching entry wins: for types [Customer,
                    // dorvilia, Customer] a customer gets index 2.
                    for (int indx = mSessionDetailRoot.getSessionRatingList().size() - 1; indx >= 0; indx--) {
                        MSessionRating sessionRating = mSessionDetailRoot.getSessionRatingList().get(indx);
                        if (sessionRating.getType().equalsIgnoreCase(checkType)) {
                            selctedIndex = indx;
                            break;
                        }
                    }


                    if (selctedIndex >= 0) {
                        MSessionRating ratingModel = mSessionDetailRoot.getSessionRatingList().get(selctedIndex);
                        ratingId = ratingModel.getId();
                        // A rating of "4" gives 4; a null or non-numeric value throws, and the
                        // outer catch then skips comments and stars.
                        oldRating = Integer.parseInt(ratingModel.getRating());

                        /*below effectiveness */
                        if (isValid(ratingModel.getEffectiveness())) {
                            effectiveness = Integer.parseInt(ratingModel.getEffectiveness());
                            effective_seekbar.setProgress(effectiveness);
                            circleProgressView.setProgress(effectiveness);
                        }


                        ArrayList<String> cmtList = ratingModel.getCommentList();

                        // Fixed five chips whose positions 0 to 4 are used below; labels must
                        // match the saved text exactly, including the trailing space in "Good
                        // quality ".
                        final ArrayList<MComments> exist_cmt_list = new ArrayList<>();
                        exist_cmt_list.add(new MComments("Excellent call"));
                        exist_cmt_list.add(new MComments("Good quality "));
                        exist_cmt_list.add(new MComments("Audio issues"));
                        exist_cmt_list.add(new MComments("Video issues"));
                        exist_cmt_list.add(new MComments("Other"));

                        String otherVal = "";

                        LogUtils.LOGD("session", "LSA cmtlist sizee " + (cmtList == null ? 0 : cmtList.size()));

                        if (isValid(cmtList)) {
                            for (int i = 0; i < cmtList.size(); i++) {
                                // Known labels tick their chip, and a lowercase "good quality "
                                // also ticks chip 1; "Other" shows the edit text; any other text
                                // is free text for Other, and when several appear the last one
                                // wins. A null entry would throw, since switch on a null String
                                // throws.
                                switch (cmtList.get(i)) {
                                    case "Excellent call":
                                        exist_cmt_list.get(0).isSelected = true;
                                        comments_cedt.setVisibility(View.INVISIBLE);
                                        break;
                                    case "Good quality ":
                                        exist_cmt_list.get(1).isSelected = true;
                                        comments_cedt.setVisibility(View.INVISIBLE);
                                        break;
                                    case "good quality ":
                                        exist_cmt_list.get(1).isSelected = true;
                                        comments_cedt.setVisibility(View.INVISIBLE);
                                        break;
                                    case "Audio issues":
                                        exist_cmt_list.get(2).isSelected = true;
                                        comments_cedt.setVisibility(View.INVISIBLE);
                                        break;
                                    case "Video issues":
                                        exist_cmt_list.get(3).isSelected = true;
                                        comments_cedt.setVisibility(View.INVISIBLE);
                                        break;
                                    case "Other":
                                        exist_cmt_list.get(4).isSelected = true;
                                        comments_cedt.setVisibility(View.VISIBLE);
                                        break;


                                    default:
                                        exist_cmt_list.get(4).isSelected = true;
                                        otherVal = cmtList.get(i);
                                        break;

                                }

                            }

                            // Free text makes Other the only ticked chip and puts the text back in
                            // the edit box: ["Audio issues", "Mic broke"] ends with only Other
                            // ticked and "Mic broke" shown.
                            if (isValid(otherVal)) {
                                comments_cedt.setText(otherVal);
                                comments_cedt.setVisibility(View.VISIBLE);
                                exist_cmt_list.get(4).isSelected = true;
                                exist_cmt_list.get(0).isSelected = false;
                                exist_cmt_list.get(1).isSelected = false;
                                exist_cmt_list.get(2).isSelected = false;
                                exist_cmt_list.get(3).isSelected = false;
                                commentsRcv.scrollToPosition(4);
                                commentsRcv.getLayoutManager().scrollToPosition(4);
                            }
                        }

                        LogUtils.LOGD("session", "LSA exist_cmt_list sizee " + exist_cmt_list.size());

                        // The preselected list replaces the placeholder adapter; the other
                        // branches fall back to a fresh adapter with no preselection.
                        commentsAdapter = new CommentsAdapter(SessionSummaryActivity.this, exist_cmt_list, click);
                        commentsRcv.setAdapter(commentsAdapter);
                    } else {
                        commentsAdapter = new CommentsAdapter(this, click);
                        commentsRcv.setAdapter(commentsAdapter);
                    }
                } else {
                    commentsAdapter = new CommentsAdapter(this, click);
                    commentsRcv.setAdapter(commentsAdapter);
                }


                // Stars show the earlier rating, or 1 when none was found.
                if (oldRating > 0) {
                    rating_bar.setRating(oldRating);
                } else {
                    rating_bar.setRating(1);
                }

            }
        } catch (Exception ex) {
            LogUtils.LOGD("session", "SSA onSetValues exce " + ex.getMessage());

        }

    }

    /**
     * Linear search of emotions by id. It never returns null: with no list or no match it returns
     * a new empty MEmotion.
     */
    private MEmotion getBeforeEmotion(String id) {
        MEmotion model = new MEmotion();
        if (isValid(emotions)) {
            for (MEmotion emotion : emotions) {
                if (emotion.getId().equals(id)) {
                    model = emotion;
                    break;
                }
            }
        }
        return model;
    }

    /**
     * Same search as getBeforeEmotion but over the catalogue held on NetworkService; it also
     * returns an empty MEmotion when nothing matches.
     */
    private MEmotion getBeforeEmotionFromServer(String id) {
        MEmotion model = new MEmotion();
        if (isValid(NetworkService.modelAllEmotions)) {

            if (isValidSize(NetworkService.modelAllEmotions.getResultsList())) {
                for (MEmotion emotion : NetworkService.modelAllEmotions.getResultsList()) {
                    if (emotion.getId().equals(id)) {
                        model = emotion;
                        break;
                    }
                }
            }
        }
        return model;
    }

    /**
     * Returns the catalogue size, or -1 when no catalogue is in memory or in preferences or
     * parsing fails. The in-memory NetworkService copy is preferred; otherwise the JSON kept under
     * ALL_EMOTIONS_JSON is parsed and cached there, so the next call takes the first branch. An
     * empty catalogue returns 0, not -1, so no network fetch follows.
     */
    public int getEmotionList() {
        int size = -1;
        try {
            String json_string = PrefManager.getInstance(this).getSharedString("ALL_EMOTIONS_JSON", null);
            if (isValid(NetworkService.modelAllEmotions)) {
                emotions = NetworkService.modelAllEmotions.getResultsList();
                size = emotions.size();
            } else if (json_string != null) {
                JSONObject jo1 = new JSONObject(json_string);
                NetworkService.modelAllEmotions = GsonUtils.getInstance().gsonToMListAllEmotionsI(jo1);
                if (NetworkService.modelAllEmotions != null) {
                    emotions = NetworkService.modelAllEmotions.getResultsList();
                    size = emotions.size();
                }
            }
        } catch (Exception ex) {

        }
        return size;
    }

    /**
     * Fetches the catalogue, stores it on NetworkService.modelAllEmotions and calls setAdapter,
     * which then takes the emotions from there through its fallback branch.
     */
    private void webGetEmotionList() {
        try {
            setLoading();
            showProgress();
            String serverUrl = NetworkService.GLOBAL_URL + "emotions";
            AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    try {
                        hideProgress();

                        NetworkService.modelAllEmotions = GsonUtils.getInstance().gsonToMListAllEmotionsI(object);

                        setAdapter();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            AQuery aQuery1 = new AQuery(this);
            callback.header("Content-Type", "application/json");
            callback.header("AccessToken", getAccessToken());
            aQuery1.ajax(serverUrl, JSONObject.class, callback);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Fetches the session detail, then in the callback passes the status code to
     * Auth.httpStatusFilter, fills values, and makes sure the emotion catalogue exists before
     * building the emotion list. A null body or a parse failure ends the screen through
     * handlerFinish.
     */
    @Override
    public void webGetSessionDetail(String sessionId) {
        try {
            setLoading();
            showProgress();

            if (!isValid(sessionId, "Network Interupted")) {
                handlerFinish("Network Interupted");
                return;
            }
            AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    hideProgress();
                    Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                    LogUtils.LOGD("session", " SSA webGetSessionDetail callback result" + object + " " + status.getMessage());

                    if (!isValid(object, "Network Interupted")) {
                        handlerFinish("Network Interupted");
                    } else {
                        try {
                            mSessionDetailRoot = GsonUtils.getInstance().gsonToMSessionDetailRoot(object);
                            if (isValid(mSessionDetailRoot)) {
                                onSetValues();
                            }

                            // -1 means no catalogue in memory or preferences, so it is fetched and
                            // setAdapter runs from that callback; otherwise setAdapter runs at
                            // once.
                            if (getEmotionList() < 0) {
                                webGetEmotionList();
                            } else {
                                setAdapter();
                            }

                        } catch (Exception ex) {
                            handlerFinish("Network Interupted");
                            LogUtils.LOGD("session", " SSA webGetSessionDetail callback exce" + ex.getMessage());
                        }

                    }
                }
            };
            AQuery aQuery = new AQuery(this);
            callback.header("Content-Type", "application/json");
            callback.header("AccessToken", getAccessToken());
            // The path is the id appended to "session/", so id "abc" requests GLOBAL_URL +
            // "session/abc".
            String subURl = "session/" + sessionId;
            aQuery.ajax(NetworkService.GLOBAL_URL + subURl, JSONObject.class, callback);
        } catch (Exception ex) {
            hideProgress();
            LogUtils.LOGD("session", "SSA webGetSessionDetail exce " + ex.getMessage());
            handlerFinish("Network Interupted");
        }
    }

    @Override
    public void defSetText(TextView textView, String text) {
        // Null views are skipped and the text is passed through defString before being set.
        if (isValid(textView)) {
            textView.setText(defString(text));
        }
    }


    /*below messages to services */
    private MSessionRating getMSessionRating() {
        // Builds the save payload: earlier rating id if known, user, session and effectiveness as
        // a string, stars only for customers, the selected comments, and both emotion ids except
        // for the pamprovider package.
        MSessionRating sessionRating = new MSessionRating();

        if (isValid(ratingId)) {
            sessionRating.setId(ratingId);
        }

        sessionRating.setUserId(getUserID());
        /*below session id*/
        sessionRating.setSessionId(mSessionId);
        sessionRating.setEffectiveness("" + effectiveness);


        if (isCustomer) {
            sessionRating.setRating("" + rating);
        }
        /*below comments*/
        ArrayList<String> selectedCommentList = new ArrayList<>();
        try {
            // The Other text, when its box is visible and non-empty, is appended after whatever
            // getSelectedList returns.
            selectedCommentList = commentsAdapter.getSelectedList();
            if (comments_cedt.isShown()) {
                String otherTxt = comments_cedt.getText() + "";
                if (isValid(otherTxt)) {
                    selectedCommentList.add(otherTxt);
                }
            }
        } catch (Exception ex) {
            LogUtils.LOGD("session", "SSA getMSessionRating list exce " + ex.getMessage());
        }


        // Comments are set only when the list passes isValid, otherwise the field is left unset.
        if (isValid(selectedCommentList)) {
            sessionRating.setComments(selectedCommentList);
        }


        /*below emotion*/
        if (!getPackageName().equalsIgnoreCase("com.dorvilia.pamprovider")) {
            // Each emotion id is sent only when present, so a screen with no chosen after emotion
            // still saves with just the before emotion.
            if (isValid(emotionsListAdapter)) {
                if (isValid(emotionsListAdapter.getSelected())) {
                    sessionRating.setAfterSessionEmotionId("" + emotionsListAdapter.getSelected().getId());
                }
            }

            if (isValid(before_emotion)) {
                sessionRating.setBeforeSessionEmotionId("" + before_emotion.getId());
            }
        }


        return sessionRating;
    }

    /**
     * Prefers the positive list followed by the negative one. Otherwise it uses a reversed copy of
     * the full list held on NetworkService. It then resolves the before emotion.
     */
    public void setAdapter() {

        try {
            LogUtils.LOGD("session", "SSA setAdapter ");

            // Both the positive and negative lists must exist; positives come first, then
            // negatives, with clicked flags cleared so nothing shows as preselected.
            if (isValid(NetworkService.modelListNegEmotions) && isValid(NetworkService.modelListPosEmotions)) {
                emotions = clearAllreadySelectedEmotion(NetworkService.modelListPosEmotions.getResultsList());
                ArrayList<MEmotion> emotionsTouchable = clearAllreadySelectedEmotion(NetworkService.modelListNegEmotions.getResultsList());
                emotions.addAll(emotionsTouchable);

                emotionsListAdapter = new EmotionsListAdapter(emotions, this);
                recyclerView.setAdapter(emotionsListAdapter);


                afterFeelSelectionLlay.setVisibility(View.VISIBLE);


                // Package-specific visibility overrides the VISIBLE set just above.
                if (getPackageName().equalsIgnoreCase("com.dorvilia.pam")) {
                    afterFeelSelectionLlay.setVisibility(View.GONE);
                    before_feel_llay.setVisibility(View.GONE);
                }

                if (getPackageName().equalsIgnoreCase("com.dorvilia.pamprovider")) {
                    afterFeelSelectionLlay.setVisibility(View.GONE);
                }
            } else {
                if (isValid(mSessionDetailRoot)) {
                    if (isValid(NetworkService.modelAllEmotions)) {
                        emotions = NetworkService.modelAllEmotions.getResultsList();
                        // Collections.reverse reorders the list held on
                        // NetworkService.modelAllEmotions itself, so other readers see the new
                        // order and each further pass through this branch flips it again.
                        Collections.reverse(emotions);
                        emotionsListAdapter = new EmotionsListAdapter(emotions, this);
                        recyclerView.setAdapter(emotionsListAdapter);

                        afterFeelSelectionLlay.setVisibility(View.VISIBLE);

                        if (getPackageName().equalsIgnoreCase("com.dorvilia.pamprovider")) {
                            afterFeelSelectionLlay.setVisibility(View.GONE);
                        }
                    } else {
                        // No catalogue at all hides the after-feel section, which also removes the
                        // after-emotion requirement in saveSession.
                        afterFeelSelectionLlay.setVisibility(View.GONE);
                    }
                }
            }


            /*below before sessions*/
            if (isValid(mSessionDetailRoot) && isValid(mSessionDetailRoot.getSessionRatingList()) && isValid(mSessionDetailRoot.getSessionRatingList().get(0)) && isValid(mSessionDetailRoot.getSessionRatingList().get(0).getBeforeSessionEmotionId())) {
                // The before emotion comes from the first rating's before id when present;
                // otherwise from the user's profile emotion id. An empty rating list throws on
                // get(0) and the method's catch logs it.
                String beforeEmotionId = mSessionDetailRoot.getSessionRatingList().get(0).getBeforeSessionEmotionId();
                MEmotion beforeEmotion = getBeforeEmotion(beforeEmotionId);
                setBeforeEmotionViews(beforeEmotion);
            } else if (isValid(mSessionDetailRoot) && isValid(mSessionDetailRoot.getUser())) {

                if (isValid(mSessionDetailRoot.getUser().getEmotionId())) {
                    MEmotion beforeEmotion = getBeforeEmotion(mSessionDetailRoot.getUser().getEmotionId());
                    setBeforeEmotionViews(beforeEmotion);
                }
            }
        } catch (Exception ex) {
            LogUtils.LOGD("session", "SSA setAdapter exce " + ex.getMessage());
        }
    }


    /**
     * Clears the clicked flag on each model, which changes the shared objects, and copies them in
     * the same order into a new list, so the addAll in setAdapter grows the copy and not the
     * NetworkService list.
     */
    private ArrayList<MEmotion> clearAllreadySelectedEmotion(ArrayList<MEmotion> emotionslist) {
        ArrayList<MEmotion> emotionDesscendentList = new ArrayList<MEmotion>();
        for (MEmotion model : emotionslist) {
            if (model.getClicked()) {
                model.setClicked(false);
            }

            emotionDesscendentList.add(model);
        }

        return emotionDesscendentList;

    }

    /**
     * Binds the action bar views. Editable mode shows Submit and hides Back; read-only mode shows
     * a Back button that only finishes. The right area and submit_ctxv both call saveSession, and
     * submit_ctxv is wired whatever isEditable is.
     */
    public void onSetActionBar() {
        try {
            actionBarTopLlay = findViewById(R.id.action_bar_top_llay);
            bottomPanel = findViewById(R.id.bottom_panel);
            leftLlay = findViewById(R.id.left_llay);
            backImv = findViewById(R.id.back_imv);
            leftTxv = findViewById(R.id.left_txv);
            titleTxv = findViewById(R.id.title_txv);
            rightLlay = findViewById(R.id.right_llay);
            rightTxv = findViewById(R.id.right_txv);
            rightImv = findViewById(R.id.right_imv);
            submit_ctxv = findViewById(R.id.submit_ctxv);
            mSlidingPaneLayout = findViewById(R.id.sliding_pane);
            rightImv.setVisibility(View.INVISIBLE);

            if (isEditable) {
                rightTxv.setVisibility(View.VISIBLE);
                rightLlay.setVisibility(View.VISIBLE);
                defSetText(rightTxv, "Submit");
                backImv.setVisibility(View.INVISIBLE);
                leftLlay.setVisibility(View.INVISIBLE);
            } else {
                rightTxv.setVisibility(View.INVISIBLE);
                rightLlay.setVisibility(View.INVISIBLE);
                leftLlay.setVisibility(View.VISIBLE);
                backImv.setVisibility(View.VISIBLE);

                backImv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }


            leftTxv.setVisibility(View.INVISIBLE);
            rightTxv.setBackground(getResources().getDrawable(R.drawable.blue_border_lightblue));
            titleTxv.setVisibility(View.VISIBLE);
            defSetText(titleTxv, "Session Summary");
            rightLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    saveSession(mSessionId);
                }
            });


            submit_ctxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveSession(mSessionId);
                }
            });

        } catch (Exception ex) {
            LogUtils.LOGD("onSetActionBar EX :" + ex.getMessage());

            ex.printStackTrace();
        }

    }

    /**
     * Otto event handler; a successful notification rebuilds the emotion list and re-resolves the
     * before emotion.
     */
    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent notifyEvent) {
        try {
            if (notifyEvent.isSuccess) {
                setAdapter();
            }
        } catch (Exception ex) {
            LogUtils.LOGD("session", "SSA onNotifyEvent exce " + ex.getMessage());
        }
    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent alertTypeEvent) {
    }

    /**
     * Choosing Other shows the free-text box, clearing it hides it, and any other chip hides it; a
     * hidden box is emptied so getMSessionRating cannot send stale text.
     */
    CommentClick click = new CommentClick() {
        @Override
        public void CommentCliked(MComments comment) {

            if (isValid(comments_cedt)) {
                if (comment.item.equalsIgnoreCase("other")) {
                    if (comment.isSelected) {
                        comments_cedt.setVisibility(View.VISIBLE);
                    } else {
                        comments_cedt.setVisibility(View.GONE);
                    }
                } else {
                    comments_cedt.setVisibility(View.GONE);
                }

                if (!comments_cedt.isShown()) {
                    comments_cedt.setText("");
                }
            }


        }
    };

    /**
     * Leaves without saving and clears the dashboard flag, so the dashboard does not treat this
     * page as shown.
     */
    @Override
    public void onBackPressed() {
        DorviliaDashboardFragment.sessioSummaryPageShown = false;
        finish();
    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    /**
     * Returns the emotion whose id equals the user's profile emotion id, or null when none
     * matches; exceptions are logged and also give null.
     */
    private MEmotion getEmotion(ArrayList<MEmotion> emotionsList) {
        MEmotion model = null;

        try {
            String id = getEmotionBeforeId();
            Log.w("QQQQQID", id);
            for (MEmotion emotionModel : emotionsList) {

                Log.w("QQQQQID", emotionModel.getId());
                if (emotionModel.getId().equals(id)) {
                    model = emotionModel;
                    break;
                }
            }

        } catch (Exception ex) {
            LogUtils.LOGD("session", "SSA getEmotion exce " + ex.getMessage());
        }
        return model;
    }

    /**
     * Returns the user's profile emotion id, or null when the user or id is missing or the session
     * detail is not loaded yet.
     */
    public String getEmotionBeforeId() {
        String emotionId = null;
        try {
            if (isValid(mSessionDetailRoot.getUser()) && isValid(mSessionDetailRoot.getUser().getEmotionId())) {
                emotionId = mSessionDetailRoot.getUser().getEmotionId();
            }
        } catch (Exception ex) {
            LogUtils.LOGD("session", "SSA getEmotionBeforeId" + ex.getMessage());
        }
        return emotionId;
    }
}
