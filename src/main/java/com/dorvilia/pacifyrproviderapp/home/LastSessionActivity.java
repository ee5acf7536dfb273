/*
 * Shows the summary of one finished call session and lets the viewer rate it: duration, cost or
 * earnings, the other party, before and after emotions, effectiveness, star rating and preset
 * comments. A start method passes the session id and edit flags as extras, then onCreate binds the
 * views through onCreateView. webGetSessionDetail then loads the session, applies the one-day
 * locks, fills the views with onSetValues, and builds the emotion list with setAdapter once
 * emotions are available from memory, preferences or the network. The isCustomer flag decides
 * which texts, rating entries and endpoint are used, and the editable flag decides whether the
 * rating bar, seek bar, comments and submit controls accept input. Submitting gathers the inputs
 * in getMSessionRating and posts them in saveSession, which finishes the screen after a successful
 * response.
 */
package com.dorvilia.pacifyrproviderapp.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.eralp.circleprogressview.CircleProgressView;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.gson.Gson;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.CommentsAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.EmotionsListAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.InternetConnectionEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.model.MComments;
import com.dorvilia.pacifyrproviderapp.model.interfaces.CommentClick;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.notes.NotesActivity;
import com.dorvilia.pacifyrproviderapp.notes.PrescriptionViewActivity;
import com.dorvilia.pacifyrproviderapp.notes.PrescriptionWhileCallFragment;
import com.dorvilia.pacifyrproviderapp.quickblox.App;
import com.dorvilia.pacifyrproviderapp.twilio.VideoActivity;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioConversationActivity;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.dorvilia.pacifyrproviderapp.utils.SnackUtils;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.dorvilia.pacifyrproviderapp.utils.WrappingSlidingPaneLayout;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LastSessionActivity extends DorviliaAppCompactActivity {
    private static final String TAG = LastSessionActivity.class.getSimpleName();
    /**
     * Set only by start(Context, boolean) just before launching. Being static, the value is shared
     * by every instance and outlives the activity.
     */
    public static boolean isAudioCall = true;
    /**
     * Id of the viewer's latest rating entry for the loaded session. It is set in onSetValues,
     * sent back by getMSessionRating so the server entry is updated rather than duplicated, and
     * reset to null in onDestroy. Because it is static, a stale value would otherwise reach the
     * next session screen.
     */
    public static String ratingId = null;
    public static boolean mysessions = false;
    /**
     * Stays null until the session-detail response is parsed. onCreateView, setAdapter and the
     * prescription click all check it before reading, because the views are bound before the
     * network call returns.
     */
    public MSessionDetailRoot mSessionDetailRoot;
    public SeekBarCompat effective_seekbar;
    public ScaleRatingBar rating_bar;
    /**
     * The list shown in the emotion RecyclerView. getEmotionList may assign it, but setAdapter
     * replaces it with the positive plus negative lists, or with the full list, each time it runs.
     */
    ArrayList<MEmotion> emotions;
    EmotionsListAdapter emotionsListAdapter;
    RecyclerView recyclerView;
    RecyclerView commentsRcv;
    CommentsAdapter commentsAdapter;
    WrappingSlidingPaneLayout mSlidingPaneLayout;
    boolean showingFirst = true;
    boolean onceBackpressed = false;
    MainTextView submit_ctxv;
    LinearLayout LinearLayout_Prescription;
    ImageButton img_notes;
    CustomEditText comments_cedt;
    CircleImageView img_blue_bg;
    CircleImageView img_blue_bg_after;
    public RelativeLayout before_feel_llay;
    public RelativeLayout rating_llay;
    /**
     * Resolved in setAdapter from the latest customer rating entry. The value is not chosen on
     * this screen: getMSessionRating sends its id back unchanged as the before-session emotion.
     */
    public MEmotion before_emotion = null;
    public MEmotion after_emotion = null;
    private Context context;
    private RelativeLayout bottomPanel;
    private LinearLayout leftLlay;
    private MainTextView leftTxv;
    private MainTextView titleTxv;
    private LinearLayout rightLlay;
    private MainTextView rightTxv;
    private DeviceFitImageView rightImv;
    private DeviceFitImageView backImv;
    private LinearLayout actionBarTopLlay;
    private LinearLayout notesLayout;
    /**
     * Ranges over the seek bar's progress values. It starts at 0, is restored from the stored
     * rating entry in onSetValues, follows the seek bar while editable, and is sent as a string.
     */
    private int effectiveness = 0;
    private CircleProgressView circleProgressView;
    private RelativeLayout after_feel_llay;
    private RelativeLayout afterFeelSelectionLlay;
    private RelativeLayout container;
    private ImageView callTypeDimv;
    private ImageView beforeFeelDimv;
    private ImageView afterFeelDimv;
    private CircleImageView dorviliaImgCimv;
    private MainTextView dorviliaNameCtxv;
    private MainTextView dorviliaRateCtxv;
    private MainTextView before_feel_ctxv;
    private MainTextView after_feel_ctxv;
    private MainTextView afterFeelSelectionCtxv;
    private MainTextView before_emotion_ctxv;
    private MainTextView after_emotion_ctxv;
    private MainTextView sessionCostCtxv;
    private LinearLayout customer_fees_llay;
    private MainTextView comapnyfeesCtxv;
    private MainTextView earingstCtxv;
    private LinearLayout dorviliaEaringsLlay;
    private MainTextView durationCtxv;
    private View layout_session_summary;
    private MainTextView callback_ctxv;
    /**
     * Cached from isCustomer() in onCreate before onCreateView runs, because onCreateView, the
     * emotion views and the rating lookups all branch on this field rather than calling the method
     * again.
     */
    public boolean isCustomer = false;
    /**
     * Set to true in onSetValues only when the session type is "video". It is read at click time
     * by the callback button, so the value set after loading is the one passed on.
     */
    private boolean isVideoCall = false;
    private String sessionId = null;
    /**
     * Comes from the intent extra and defaults to true. checkIsNeedToLockCompleteSession can clear
     * it after loading once the session started a day or more away from now; the submit handlers
     * check it again at click time.
     */
    private boolean editable = true;
    /**
     * True when the screen was opened from past sessions. In that case the detail load only
     * adjusts note editing, and the back button does not return to an active video call.
     */
    private boolean isFromPasSession = false;
    /**
     * Launches without a sessionId extra, so sessionId stays null in onCreate and the activity
     * takes its invalid-session path.
     */
    public static void start(Context context, boolean isAudioCallAcitivty) {
        Intent intent = new Intent(context, LastSessionActivity.class);
        LastSessionActivity.isAudioCall = isAudioCallAcitivty;
        context.startActivity(intent);
    }

    /**
     * Any non-null object passes, an empty string included.
     */
    public static Boolean isValidStatic(Object object) {
        if (object != null) return true;
        return false;
    }

    /**
     * Without a valid id nothing is started and only an error is logged. The editable flag travels
     * as an extra that onCreate reads before any views are bound.
     */
    public static void start(Context context, String id, boolean editable) {
        if (isValidStatic(id)) {
            Intent intent = new Intent(context, LastSessionActivity.class);
            intent.putExtra("sessionId", id);
            intent.putExtra("editable", editable);
            context.startActivity(intent);
        } else {
            Log.e(TAG, "Invalid Session ID. Cannot start Activity");
        }
    }

    /**
     * Same as the three-argument overload, plus the isFromPasSession extra, which changes the lock
     * check, the notes click and back navigation.
     */
    public static void start(Context context, String id, boolean editable, boolean isFromPastSessions) {
        if (isValidStatic(id)) {
            Intent intent = new Intent(context, LastSessionActivity.class);
            intent.putExtra("sessionId", id);
            intent.putExtra("editable", editable);
            intent.putExtra("isFromPasSession", isFromPastSessions);
            context.startActivity(intent);
        } else {
            Log.e(TAG, "Invalid Session ID. Cannot start Activity");
        }
    }

    /**
     * Star value stored on the server for the viewer's rating entry. It is reset to 0 on each
     * onSetValues and shown on the rating bar when positive; otherwise the bar shows 1.
     */
    private int oldRating;
    /**
     * The rating to submit. onCreateView sets it to 5, and the rating-bar listener overwrites it
     * with the whole-star value, so 3.5 stars becomes 3. It is sent only for customers.
     */
    private int rating;
    /**
     * Passed to NotesActivity. It is cleared either by the full lock or by
     * checkIsSessionPassedOneDay when the session start is a day or more from now.
     */
    private boolean isNotesEditable = true;
    /**
     * Handles local "notify_intent_new_chat" broadcasts. It is registered in onStart and
     * unregistered in onStop.
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "message" extra are ignored completely, including the
            // notification removal below.
            if (intent != null && intent.hasExtra("message")) {
                String message = intent.getExtras().getString("message");
                String type = intent.getExtras().getString("type");
                if (message != null && !message.isEmpty()) {
                    if ((type.equals("twilio.conversations.new_message") || type.equals("twilioChat"))) {
                        String conversationSid = intent.getExtras().getString("conversation_sid");
                        // messages of the conversation that is already open are not shown
                        if (isValid(TwilioConversationActivity.DEFAULT_CONVERSATION_NAME) && isValid(conversationSid) && conversationSid.equals(TwilioConversationActivity.DEFAULT_CONVERSATION_NAME)) {
                            return;
                        }
                        // The snack bar is anchored to the action bar and receives the
                        // conversation sid, so the message stays tied to its conversation.
                        SnackUtils.show(actionBarTopLlay, message, LastSessionActivity.this, getLayoutInflater(), conversationSid);
                    } else if (type.equals("cancelBooking")) {
                        iOSDialogClickListener l = new iOSDialogClickListener() {
                            @Override
                            public void onClick(iOSDialog dialog) {
                                dialog.dismiss();
                            }
                        };
                        // The booking-cancel message is shown in a dialog with a single OK button.
                        showIOSDialogOK("", message, "OK");
                    }
                }
                // Bundle.getInt yields 0 when the extra is absent, so the removal depends on
                // isValid rejecting that value.
                int mNotificationId = intent.getExtras().getInt("mNotificationId");
                if (isValid(mNotificationId)) removeNotification(LastSessionActivity.this, mNotificationId);
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the click listeners and the Picasso loads, which run later from inner classes.
        this.context = this;
        // Both extras are read before setContentView and onCreateView, because onSetActionBar and
        // the rating-bar setup read editable while the views are bound.
        if (getIntent().hasExtra("sessionId")) sessionId = getIntent().getStringExtra("sessionId");
        if (getIntent().hasExtra("editable")) editable = getIntent().getBooleanExtra("editable", true);

        if (isValid(getIntent().getBooleanExtra("isFromPasSession", false)))
            isFromPasSession = getIntent().getBooleanExtra("isFromPasSession", false);

        // handlerFinish does not return from onCreate, so the setup below still runs with the same
        // sessionId.
        if (!isValid(sessionId, "Please check later")) {
            LogUtils.LOGD("session", " LSa onCreate sessionid not valid  " + sessionId);
            handlerFinish("Data not updated in last session ");
        }

        LogUtils.LOGD("session", " LSa onCreate sessionid " + sessionId);
        setContentView(R.layout.activity_last_session);
        // When neither role check passes, the installation is deleted and finish() is requested.
        // The rest of onCreate still executes because there is no return.
        if (!isCustomer() && !isPacifyer()) {
            ToastHandler.newInstance(this).mustShowToast("Session Expired : Please login again");
            deleteInstallationWeb();
            finish();
        }

        // Must be assigned before onCreateView, which picks the customer or provider layout from
        // this field.
        isCustomer = isCustomer();
        img_notes = (ImageButton) findViewById(R.id.img_notes);
        onCreateView();
        // At this point mSessionDetailRoot is still null, so onCreateView only prepared empty
        // views. The response callback fills them.
        if (isValid(sessionId)) webGetSessionDetail(sessionId);
        else handlerFinish("Data not updated in last session ");
        LinearLayout_Prescription = (LinearLayout) findViewById(R.id.LinearLayout_Prescription);
        // Prescription sources are tried in order: the server file opens as a PDF, then a
        // prescription kept in PrescriptionWhileCallFragment.prescrptionMap under this sessionId
        // opens in PrescriptionViewActivity, and otherwise a "no prescription" toast is shown.
        // Nothing happens before the session details arrive.
        LinearLayout_Prescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (!isValid(mSessionDetailRoot)) return;
                if(isValid(mSessionDetailRoot.getPrescriptionFile()))
                {
                    loadPDF(mSessionDetailRoot.getPrescriptionFile(),getResources().getString(R.string.prescription));
                }
                else if(isValid(PrescriptionWhileCallFragment.prescrptionMap.get(sessionId)))
                {
                    // The user id of the session's client is needed by the viewer together with
                    // the session id; both must pass isValid before the activity starts.
                    String userid = mSessionDetailRoot.getUser().getId();

                    if(isValid(userid) && isValid(sessionId))
                    {
                        PrescriptionViewActivity.start(userid, sessionId, getApplicationContext(),  PrescriptionWhileCallFragment.prescrptionMap.get(sessionId),false);
                    }

                }
                else {
                    Toast.makeText(LastSessionActivity.this,getResources().getString(R.string.no_prescription),Toast.LENGTH_SHORT).show();
                }
            }
        });

        notesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isValid(sessionId)) {
                    // Opened from past sessions while a video call is active, the notes are always
                    // read-only. Both other branches pass isNotesEditable, so what NotesActivity
                    // receives depends on the date checks rather than on the editable extra.
                    if ((isFromPasSession) && (VideoActivity.isCallActive)){
                        Intent intent = new Intent(context, NotesActivity.class);
                        intent.putExtra("id", sessionId);
                        intent.putExtra("editable", false);
                        context.startActivity(intent);
                    } else if (editable) {
                        NotesActivity.start(getApplicationContext(), sessionId, isNotesEditable);
                    } else {
                        NotesActivity.start(getApplicationContext(), sessionId, isNotesEditable);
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

        // For this package the after-emotion picker is hidden. saveSession then skips the
        // after-emotion requirement, because it only enforces it while afterFeelSelectionCtxv is
        // shown, and getMSessionRating omits both emotion ids for the same package.
        if (getPackageName().equalsIgnoreCase("com.dorvilia.pamprovider"))
        {
            afterFeelSelectionLlay.setVisibility(View.GONE);
        }
    }
    public void showKeyboard()
    {
        // Focusable flags are set again because onSetValues may have switched them off, and
        // requestFocus does nothing on a view that cannot take focus. SHOW_FORCED keeps the
        // keyboard open until it is hidden explicitly.
        comments_cedt.setFocusable(true);
        comments_cedt.setFocusableInTouchMode(true);
        comments_cedt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(comments_cedt, InputMethodManager.SHOW_FORCED);
        }
    }
    public void closeKeyboard()
    {

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so the keyboard is shown if it was hidden when
        // this is called.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the app's current activity. A successful save sets it back to
        // null before finishing.
        App.getInstance().setCurrentActivity(this);
    }

    /**
     * Binds every summary view and applies the role-specific layout. A customer sees fees, the
     * provider rate and the star rating; otherwise earnings and the after-call texts are shown.
     * Any exception here is only logged, so views bound after the failing line stay null for the
     * rest of the screen's life.
     */
    public void onCreateView() {
        try {
            LogUtils.LOGD("session", " SSA onCreateView ");
            onSetActionBar();
            circleProgressView = (CircleProgressView) findViewById(R.id.circle_progress_view);
            dorviliaImgCimv = (CircleImageView) findViewById(R.id.last_session_cimv);
            layout_session_summary = (View) findViewById(R.id.layout_session_summary);
            img_blue_bg = (CircleImageView) findViewById(R.id.img_blue_bg);
            img_blue_bg_after = (CircleImageView) findViewById(R.id.img_blue_bg_after);
            rating_llay = (RelativeLayout) findViewById(R.id.rating_llay);
            before_feel_llay = (RelativeLayout) findViewById(R.id.before_feel_llay);
            after_feel_llay = (RelativeLayout) findViewById(R.id.after_feel_llay);
            afterFeelSelectionLlay = (RelativeLayout) findViewById(R.id.after_feel_selection_llay);
            container = (RelativeLayout) findViewById(R.id.layout_container);
            before_feel_ctxv = (MainTextView) findViewById(R.id.before_feel_ctxv);
            after_feel_ctxv = (MainTextView) findViewById(R.id.after_feel_ctxv);
            before_emotion_ctxv = (MainTextView) findViewById(R.id.before_emotion_ctxv);
            after_emotion_ctxv = (MainTextView) findViewById(R.id.after_emotion_ctxv);
            customer_fees_llay = (LinearLayout) findViewById(R.id.customer_fees_llay);
            afterFeelDimv = (ImageView) findViewById(R.id.after_feel_dimv);
            afterFeelSelectionCtxv = (MainTextView) findViewById(R.id.after_feel_selection_ctxv);
            callback_ctxv = (MainTextView) findViewById(R.id.callback_ctxv);
            sessionCostCtxv = (MainTextView) findViewById(R.id.session_cost_ctxv);
            dorviliaEaringsLlay = (LinearLayout) findViewById(R.id.dorvilia_earings_llay);
            earingstCtxv = (MainTextView) findViewById(R.id.earingst_ctxv);
            comapnyfeesCtxv = (MainTextView) findViewById(R.id.comapnyfees_ctxv);
            dorviliaNameCtxv = (MainTextView) findViewById(R.id.dorvilia_name_ctxv);
            beforeFeelDimv = (ImageView) findViewById(R.id.before_feel_dimv);
            recyclerView = (RecyclerView) findViewById(R.id.begning_rcv);
            commentsRcv = (RecyclerView) findViewById(R.id.comments_rcv);
            dorviliaRateCtxv = (MainTextView) findViewById(R.id.dorvilia_rate_ctxv);
            durationCtxv = (MainTextView) findViewById(R.id.duration_ctxv);
            comments_cedt = (CustomEditText) findViewById(R.id.comments_cedt);
            rating_bar = (ScaleRatingBar) findViewById(R.id.rating_bar);
            callTypeDimv = (ImageView) findViewById(R.id.call_type_dimv);
            notesLayout = (LinearLayout) findViewById(R.id.notesLayout);
            effective_seekbar = (SeekBarCompat) findViewById(R.id.effective_seekbar);
            // Both views start hidden. The customer branch shows the rating row again, and
            // callback_ctxv stays hidden in both branches.
            rating_llay.setVisibility(View.GONE);
            callback_ctxv.setVisibility(View.GONE);


            if (isCustomer) {
                dorviliaEaringsLlay.setVisibility(View.GONE);
                customer_fees_llay.setVisibility(View.VISIBLE);
                dorviliaRateCtxv.setVisibility(View.VISIBLE);
                rating_llay.setVisibility(View.VISIBLE);
                before_feel_ctxv.setText("How were you feeling before the call?");
                afterFeelSelectionCtxv.setText("How were you feeling after the call ?");
                after_feel_ctxv.setText("");
                after_feel_llay.setVisibility(View.GONE);

            } else {
                dorviliaEaringsLlay.setVisibility(View.VISIBLE);
                dorviliaRateCtxv.setVisibility(View.GONE);
                customer_fees_llay.setVisibility(View.GONE);
                callback_ctxv.setVisibility(View.GONE);
                before_feel_ctxv.setText(getResources().getString(R.string.text_summary_client_before_call));
                after_feel_ctxv.setText(getResources().getString(R.string.text_summary_client_after_call));
                after_feel_llay.setVisibility(View.VISIBLE);
                afterFeelSelectionCtxv.setText(getResources().getString(R.string.text_summary_client_after_call_opinion));

            }
            // The free-text comment box stays hidden until "Other" is selected, either from stored
            // comments in onSetValues or by the comment click handler.
            comments_cedt.setVisibility(View.GONE);
            // Emotions and comment chips scroll sideways. Nested scrolling is off so the lists do
            // not take scroll gestures from the surrounding layout.
            recyclerView.setLayoutManager(new LinearLayoutManager(LastSessionActivity.this, LinearLayoutManager.HORIZONTAL, false));
            commentsRcv.setLayoutManager(new LinearLayoutManager(LastSessionActivity.this, LinearLayoutManager.HORIZONTAL, false));
            commentsRcv.setNestedScrollingEnabled(false);
            recyclerView.setNestedScrollingEnabled(false);
            // The default submitted rating is 5, matching the star count. When the session loads,
            // onSetValues puts the stored rating, or 1, on the bar.
            rating_bar.setNumStars(5);
            rating = 5;
            rating_bar.setStarPadding(10);
            rating_bar.setClearRatingEnabled(true);
            // When editable, the listener copies each change into the rating field. Otherwise the
            // bar is indicator-only. The listener stays attached even if the one-day lock later
            // clears editable; submission is then stopped by the hidden submit controls and the
            // editable check in their handlers.
            if (editable) rating_bar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                    LastSessionActivity.this.rating = (int) ratingBar.getRating();
                }
            });
            else rating_bar.setIsIndicator(true);
            // Normally false on the first call from onCreate, since the details are fetched
            // afterwards. This runs only if the data is already present.
            if (isValid(mSessionDetailRoot)) {
                onSetValues();
                setAdapter();
            }
        } catch (Exception e) {
            LogUtils.LOGD("session", "SSA onCreateView exce " + e.getMessage());
        }
    }

    /**
     * For a customer the after-feeling row is hidden and only the prompt and title are set. For
     * other viewers the row shows the emotion image from the server, tinted white over the blue
     * background. A null emotion hides the row.
     */
    private void setAfterEmotionViews(MEmotion emotion) {
        try {
            if (isValid(emotion)) {
                defSetText(after_emotion_ctxv, emotion.getTitle());
                if (isCustomer) {
                    afterFeelSelectionCtxv.setText("How were you feeling after the call?");
                    after_feel_ctxv.setText("");
                    after_feel_llay.setVisibility(View.GONE);
                } else {
                    after_feel_ctxv.setText(getResources().getString(R.string.text_summary_client_after_call));
                    after_feel_llay.setVisibility(View.VISIBLE);
                    afterFeelSelectionCtxv.setText(getResources().getString(R.string.text_summary_client_after_call_opinion));
                    // The image path from the emotion is appended to the global image base; the
                    // sad drawable shows while loading or on failure.
                    String url = UtilityNetworkService.GLOBAL_IMAGE_URL + emotion.getImage();
                    if (isValid(url)) Picasso.with(this).load(url).placeholder(R.drawable.sad).into(afterFeelDimv);
                    img_blue_bg_after.setVisibility(View.VISIBLE);
                    // SRC_ATOP keeps the icon's shape and paints it white, so it stands out on the
                    // blue circle made visible just above.
                    int color = getApplicationContext().getResources().getColor(R.color.white);
                    afterFeelDimv.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                after_feel_llay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.LOGD("session", "SSA setAfterEmotionViews exce " + e.getMessage());
        }
    }

    private void setBeforeEmotionViews(MEmotion emotion) {
        try {
            // The row is visible only when a matching before-emotion was found, so sessions
            // without a customer rating hide it.
            if (isValid(emotion)) {
                before_feel_llay.setVisibility(View.VISIBLE);
                defSetText(before_emotion_ctxv, emotion.getTitle());
                defSetText(before_feel_ctxv, emotion.getTitle());
                if (isCustomer) {
                    // The prompt text replaces the emotion title written just above; the title
                    // itself is shown in before_emotion_ctxv.
                    before_feel_ctxv.setText("How were you feeling before the call?");     //customer
                } else {
                    before_feel_ctxv.setText(getResources().getString(R.string.text_summary_client_before_call));     //dorvilia
                }

                String url = UtilityNetworkService.GLOBAL_IMAGE_URL + emotion.getImage();
                if (isValid(url)) Picasso.with(this).load(url).placeholder(R.drawable.sad).into(beforeFeelDimv);
                img_blue_bg.setVisibility(View.VISIBLE);
                int color = getApplicationContext().getResources().getColor(R.color.white);
                beforeFeelDimv.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            } else {
                before_feel_llay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.LOGD("session", "SSA setBeforeEmotionViews exce " + e.getMessage());
        }
    }

    /**
     * Scans the rating list from the end, so the most recent entry whose type matches the viewer
     * wins. Types are compared ignoring case: "Customer" for customers, "dorvilia" otherwise. For
     * example, with [Customer#1, dorvilia#2, Customer#3], a customer gets #3's after-emotion.
     * Returns null when no entry matches, or when the list is null (the exception is caught).
     */
    public String getEmotionAfterId() {
        String emotionId = null;
        try {
            int i = 0;
            int index = -1;
            String how = isCustomer ? "Customer" : "dorvilia";
            for ( i = mSessionDetailRoot.getSessionRatingList().size() - 1; i >= 0; i--) {
                if (mSessionDetailRoot.getSessionRatingList().get(i).getType().equalsIgnoreCase(how)) {
                    index = i;
                    break;
                }

            }
            if (index >= 0) emotionId = mSessionDetailRoot.getSessionRatingList().get(index).getAfterSessionEmotionId();
        } catch (Exception e) {
            LogUtils.LOGD("session", "SSA getEmotionAfterId " + e.getMessage());
        }
        return emotionId;
    }

    /**
     * Unlike getEmotionAfterId, this always looks for the latest "Customer" entry, whoever is
     * viewing. For example, with [Customer#1 after=4, provider#2 after=9] it returns 4. setAdapter
     * uses it to show the client's after-emotion to non-customer viewers. A null list or no match
     * gives null.
     */
    public String getEmotionCustomerAfterId() {
        String emotionId = null;
        try {
            int i = 0;
            int index = -1;
            for ( i = mSessionDetailRoot.getSessionRatingList().size() - 1; i >= 0; i--) {
                if (mSessionDetailRoot.getSessionRatingList().get(i).getType().equalsIgnoreCase("Customer")) {
                    index = i;
                    break;
                }

            }
            if (index >= 0) {
                emotionId = mSessionDetailRoot.getSessionRatingList().get(index).getAfterSessionEmotionId();
            }
        } catch (Exception e) {
            LogUtils.LOGD("session", "SSA getEmotionCustomerAfterId " + e.getMessage());
        }
        return emotionId;
    }

    /**
     * The before-emotion is always read from the latest "Customer" entry, since only that side
     * records it. Returns null when no entry matches or the list is null.
     */
    public String getEmotionBeforeId() {
        String emotionId = null;
        try {
            int i = 0;
            int index = -1;
            for (i = mSessionDetailRoot.getSessionRatingList().size() - 1; i >= 0; i--) {
                if (mSessionDetailRoot.getSessionRatingList().get(i).getType().equalsIgnoreCase("Customer")) {
                    index = i;
                    break;
                }

            }
            if (index >= 0) emotionId = mSessionDetailRoot.getSessionRatingList().get(index).getBeforeSessionEmotionId();
        } catch (Exception e) {
            LogUtils.LOGD("session", "SSA getEmotionBeforeId" + e.getMessage());
        }
        return emotionId;
    }

    @Override
    public void onSetValues() {
        try {
            LogUtils.LOGD("session", " SSA onSetValues ");
            if (isValid(mSessionDetailRoot)) {
                // Reset so a value from an earlier call cannot survive when the viewer has no
                // rating entry.
                oldRating = 0;
                durationCtxv.setText(mSessionDetailRoot.getDuration());
                // Without a start time only the raw duration is shown. With one, the rounded
                // duration and the formatted start date replace it.
                if (isValid(mSessionDetailRoot.getStartTime())) {
                    durationCtxv.setText(Utility.getCorrectRoundedDuration(mSessionDetailRoot.getDuration()) + " " + Utility.getStartFormatDate(mSessionDetailRoot.getStartTime(), getApplicationContext()));
                }
                final String call_type = mSessionDetailRoot.getSessionType();
                // The handler hands the client and provider objects to CallCustomerActivity
                // through its static fields before starting it. The view itself stays hidden.
                callback_ctxv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallCustomerActivity.CUSTOMER_DETAILS = mSessionDetailRoot.getUser();
                        CallCustomerActivity.CALLBACK_DORVILIA = mSessionDetailRoot.getDorvilia();
                        CallCustomerActivity.start(LastSessionActivity.this, isVideoCall);
                    }
                });
                // Only the exact lower-case "video" switches the icon and flag. Any other value
                // keeps the layout's default icon.
                if (call_type.equals("video")) {
                    isVideoCall = true;
                    callTypeDimv.setImageResource(R.drawable.ic_videocam);
                }
                if (isCustomer) {
                    // Customers see the full session cost with the currency sign, plus the
                    // provider's name, hourly price and photo.
                    sessionCostCtxv.setText(Utility.getPriceSign(context) + mSessionDetailRoot.getSessionCost());
                    if (isValid(mSessionDetailRoot.getDorvilia())) {
                        String name = (mSessionDetailRoot.getDorvilia().getFirstName() + " " + mSessionDetailRoot.getDorvilia().getLastName());
                        dorviliaNameCtxv.setText(name);
                        dorviliaRateCtxv.setText(Utility.getPriceSign(context) + mSessionDetailRoot.getDorvilia().getPrice() + " " + "per hour");
                        String image = mSessionDetailRoot.getDorvilia().getImageUrl();
                        if (isValid(image)) Picasso.with(context).load(image).placeholder(R.drawable.placeholder_user).into(dorviliaImgCimv);
                    }
                } else {
                    DecimalFormat df = new DecimalFormat("0.00");
                    Double clientEarings = mSessionDetailRoot.getDorviliaEarnings();
                    // The company fee is the cost minus the viewer's earnings, both shown with two
                    // decimals. For example, a cost of 50 and earnings of 37.5 display 37.50 as
                    // earnings and 12.50 as fees.
                    Double dorviliaFees = Double.valueOf(mSessionDetailRoot.getSessionCost()) - clientEarings;
                    defSetText(earingstCtxv, Utility.getPriceSign(context) + df.format(clientEarings));
                    defSetText(comapnyfeesCtxv, Utility.getPriceSign(context) + df.format(dorviliaFees));
                    if (isValid(mSessionDetailRoot.getUser())) {
                        String name = (mSessionDetailRoot.getUser().getFirstName() + " " + mSessionDetailRoot.getUser().getLastName());
                        dorviliaNameCtxv.setText(name);
                        String image = mSessionDetailRoot.getUser().getImageUrl();
                        if (isValid(image)) Picasso.with(context).load(image).placeholder(R.drawable.placeholder_user).into(dorviliaImgCimv);
                    }
                }
                // The list is scanned from the end so the newest entry of the viewer's type is
                // restored: "Customer" for customers, the provider type otherwise.
                if (isValid(mSessionDetailRoot.getSessionRatingList())) {
                    int index = -1;
                    String how = isCustomer ? "Customer" : "dorvilia";
                    for (int i = mSessionDetailRoot.getSessionRatingList().size() - 1; i >= 0; i--) {
                        if (mSessionDetailRoot.getSessionRatingList().get(i).getType().equalsIgnoreCase(how)) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        MSessionRating temp = mSessionDetailRoot.getSessionRatingList().get(index);
                        ratingId = (temp.getId());
                        // Integer.parseInt throws on a non-numeric value. The outer catch
                        // then skips everything below, including the comments adapter and
                        // setUpSeekBar.
                        if (isValid(temp.getRating())) oldRating = Integer.parseInt(temp.getRating());
                        if (isValid(temp.getEffectiveness())) {
                            effectiveness = Integer.parseInt(temp.getEffectiveness());
                            effective_seekbar.setProgress(effectiveness);
                            circleProgressView.setProgress(effectiveness);
                        }
                        // The five chips always appear in this order, and the switch below
                        // addresses them by index 0 to 4, so a new option must be added at a
                        // matching index.
                        ArrayList<String> commentList = temp.getCommentList();
                        ArrayList<MComments> tempList = new ArrayList<>();
                        tempList.add(new MComments("Excellent call"));
                        tempList.add(new MComments("Good quality "));
                        tempList.add(new MComments("Audio issues"));
                        tempList.add(new MComments("Video issues"));
                        tempList.add(new MComments("Other"));
                        if (isValid(commentList)) {
                            String othersComment= "";
                            for (int i = 0; i < commentList.size(); i++) {
                                // Matching is case-sensitive except for the lower-case "good
                                // quality " variant. Any comment that matches no option counts as
                                // free text for "Other".
                                switch (commentList.get(i)) {
                                    case "Excellent call": {
                                        tempList.get(0).isSelected = true;
                                        comments_cedt.setVisibility(View.INVISIBLE);
                                        break;
                                    }
                                    case "good quality ":
                                    case "Good quality ": {
                                        tempList.get(1).isSelected = true;
                                        comments_cedt.setVisibility(View.INVISIBLE);
                                        break;
                                    }
                                    case "Audio issues": {
                                        tempList.get(2).isSelected = true;
                                        comments_cedt.setVisibility(View.INVISIBLE);
                                        break;
                                    }
                                    case "Video issues": {
                                        tempList.get(3).isSelected = true;
                                        comments_cedt.setVisibility(View.INVISIBLE);
                                        break;
                                    }
                                    case "Other": {
                                        tempList.get(4).isSelected = true;
                                        comments_cedt.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                    // When several comments are unknown, the last one wins as
                                    // othersComment.
                                    default: {
                                        tempList.get(4).isSelected = true;
                                        othersComment = commentList.get(i);
                                        break;
                                    }

                                }

                            }
                            // Free text overrides the preset chips: only "Other" stays selected
                            // and the text is shown. For example, stored ["Audio issues", "Late
                            // start"] first selects chip 2, then "Late start" clears it, selects
                            // chip 4 and fills the box. A stored literal "Other" with no free text
                            // selects chip 4 but leaves the box empty.
                            if (isValid(othersComment)) {
                                comments_cedt.setText(othersComment);
                                comments_cedt.setVisibility(View.VISIBLE);
                                tempList.get(4).isSelected = true;
                                tempList.get(0).isSelected = false;
                                tempList.get(1).isSelected = false;
                                tempList.get(2).isSelected = false;
                                tempList.get(3).isSelected = false;

                                // Scrolls to the "Other" chip so the selected item and its text
                                // box are in view together.
                                commentsRcv.scrollToPosition(4);//scroll to position where we want
                                commentsRcv.getLayoutManager().scrollToPosition(4);
                            }

                        }
                        // Receives the prepared chip list with its selections. The constructor
                        // without a list, in the branches below, is used when the viewer has no
                        // rating entry or the session has none.
                        commentsAdapter = new CommentsAdapter(LastSessionActivity.this, tempList, click);
                        commentsRcv.setAdapter(commentsAdapter);
                    } else {
                        commentsAdapter = new CommentsAdapter(LastSessionActivity.this, click);
                        commentsRcv.setAdapter(commentsAdapter);
                    }

                } else {
                    commentsAdapter = new CommentsAdapter(LastSessionActivity.this, click);
                    commentsRcv.setAdapter(commentsAdapter);
                }
                // Stored ratings of 0 or less, or a missing rating, show one star on the bar.
                if (oldRating > 0) rating_bar.setRating(oldRating);
                else rating_bar.setRating(1);

            } else {
                commentsAdapter = new CommentsAdapter(LastSessionActivity.this, click);
                commentsRcv.setAdapter(commentsAdapter);
            }

            // Chip clicks follow editable, which the lock check may already have cleared by this
            // point.
            if (commentsAdapter != null) commentsAdapter.setClickable(editable);
            // The comment box becomes inert when a past session is viewed during an active video
            // call, or when the session is not editable. Its text stays visible but cannot be
            // focused or edited.
            if((isFromPasSession) && (VideoActivity.isCallActive)) {
                if(isValid(comments_cedt)) {
                    // set the EditText as non-clickable
                    comments_cedt.setFocusable(false);
                    comments_cedt.setCursorVisible(false);
                    comments_cedt.setLongClickable(false);
                    comments_cedt.setClickable(false);
                    comments_cedt.setFocusable(false);
                    comments_cedt.setSelected(false);
                }
            } else {
                if(!editable) {
                    if(isValid(comments_cedt)) {
                        // set the EditText as non-clickable
                        comments_cedt.setFocusable(false);
                        comments_cedt.setCursorVisible(false);
                        comments_cedt.setLongClickable(false);
                        comments_cedt.setClickable(false);
                        comments_cedt.setFocusable(false);
                        comments_cedt.setSelected(false);
                    }
                }
            }
             // Runs after the stored effectiveness was applied directly to both views, so
             // restoring the value does not go through the seek bar listener.
             setUpSeekBar();
        } catch (Exception e) {
            LogUtils.LOGD("session", "SSA onSetValues exce " + e.getMessage());
        }

    }

    /**
     * Initialised with the instance, before onCreate, so it already exists when onSetValues passes
     * it to the adapters.
     */
    CommentClick click = new CommentClick() {
        @Override
        public void CommentCliked(MComments comments) {
            if (isValid(comments_cedt)) {
                // Only a selected "other" chip, matched ignoring case, shows the box; deselecting
                // it or clicking any other chip hides it.
                if (comments.item.equalsIgnoreCase("other")) comments_cedt.setVisibility(comments.isSelected ? View.VISIBLE : View.GONE);
                else comments_cedt.setVisibility(View.GONE);
                // isShown is false when the box or any ancestor is hidden. The text is then
                // cleared so no hidden free text lingers, and getMSessionRating adds the text only
                // while the box is shown.
                if (!comments_cedt.isShown()) comments_cedt.setText("");
            }
        }
    };

    /**
     * While editable, each progress change updates the circle and the effectiveness value that is
     * submitted. Otherwise the bar is disabled so the restored value cannot change.
     */
    private void setUpSeekBar() {
        if (editable) {
            effective_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
            effective_seekbar.setEnabled(false);
            effective_seekbar.setFocusableInTouchMode(false);
        }
    }

    /**
     * Returns the number of known emotions, or -1 when none are available, which makes the caller
     * fetch them. The in-memory NetworkService.modelAllEmotions is tried first, then the JSON
     * cached in preferences under "ALL_EMOTIONS_JSON". A parsed cache is stored back into the
     * static so later screens skip parsing. Any exception is swallowed and leaves the size at -1
     * or at the value already found.
     */
    public int getEmotionList() {
        int size = -1;

        try {
            String all_emotion = PrefManager.getInstance(this).getSharedString("ALL_EMOTIONS_JSON", null);

            if (isValid(NetworkService.modelAllEmotions)) {
                emotions = NetworkService.modelAllEmotions.getResultsList();
                size = emotions.size();
            } else if (all_emotion != null) {
                JSONObject jsonObject1 = new JSONObject(all_emotion);
                NetworkService.modelAllEmotions = GsonUtils.getInstance().gsonToMListAllEmotionsI(jsonObject1);
                if (NetworkService.modelAllEmotions != null) {
                    emotions = NetworkService.modelAllEmotions.getResultsList();
                    size = emotions.size();
                }
            }
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Fetches the ordered emotion list and stores it in NetworkService.modelAllEmotions for later
     * screens. The callback then calls setAdapter. A failure in parsing or building the adapter is
     * only printed, so the list stays empty.
     */
    private void webGetEmotionList() {
        try {
            setLoading();
            showProgress();
            String webUrl = NetworkService.GLOBAL_URL + "emotions/ordered";
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    try {
                        hideProgress();
                        NetworkService.modelAllEmotions = GsonUtils.getInstance().gsonToMListAllEmotionsI(json);
                        setAdapter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            AQuery aQuery = new AQuery(this);
            cb.header("Content-Type", "application/json");
            // Both this request and the session request send the access token as a header; the
            // body type is declared as JSON.
            cb.header("AccessToken", getAccessToken());
            aQuery.ajax(webUrl, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    @Override
    public void webGetSessionDetail(String sessionId) {
        try {
            setLoading();
            showProgress();

            if (!isValid(sessionId, "Network Interupted")) {
                return;
            }

            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    hideProgress();
                    LogUtils.LOGD("session", " SSA webGetSessionDetail callback result" + json + " " + status.getMessage());
                    if (isValid(json, "Network Interupted")) {
                        try {
                            mSessionDetailRoot = GsonUtils.getInstance().gsonToMSessionDetailRoot(json);
                            // The date checks run before onSetValues and setAdapter because these
                            // read editable and isNotesEditable when setting clickability and
                            // locks. Past sessions only adjust note editing; other editable
                            // sessions may be fully locked.
                            if (isFromPasSession) {
                                if (isValid(mSessionDetailRoot.getCreatedAt()))
                                    checkIsSessionPassedOneDay(mSessionDetailRoot.getStartTime());
                            } else {
                                if(!isFromPasSession && editable)checkIsNeedToLockCompleteSession(mSessionDetailRoot.getStartTime());
                            }

                            onSetValues();
                            // With no cached emotions the network fetch is started, and its
                            // callback calls setAdapter. Otherwise the adapter is built
                            // immediately.
                            if (getEmotionList() < 0) webGetEmotionList();
                            else setAdapter();
                        } catch (Exception e) {
                            LogUtils.LOGD("session", " SSA webGetSessionDetail callback exce" + e.getMessage());
                        }
                    } else {
                        handlerFinish("Network Interupted,please check later");
                    }
                }
            };
            AQuery aQuery = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", getAccessToken());
            String path = "session/" + sessionId;
            String webUrl = NetworkService.GLOBAL_URL + path;
            aQuery.ajax(webUrl, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            LogUtils.LOGD("session", "SSA webGetSessionDetail exce " + e.getMessage());
        }
    }

    /**
     * Locks the whole summary when the session start time is a day or more away from now. Editing,
     * note editing and both submit controls are turned off. Under a day nothing changes. A start
     * time that cannot be parsed leaves currentDate null; the second block then catches the
     * exception and nothing is locked.
     */
    private void checkIsNeedToLockCompleteSession(String paramString)
    {
        java.util.Date currentDate = null;
        String dateToStr =null;
        try
        {
            String locale = getPrefManager().getCountry();
            SimpleDateFormat sdf=null;
            // The day and month order follows the stored country, but the string is formatted and
            // parsed with the same pattern, so the round trip gives the same instant either way.
            if (locale.equals("India"))
                sdf = new SimpleDateFormat("dd-MM-yyyy'  'hh:mm a", Locale.ENGLISH);
            else
                sdf = new SimpleDateFormat("MM-dd-yyyy'  'hh:mm a", Locale.ENGLISH);

            // The server time is read as UTC with milliseconds, for example
            // 2020-03-01T10:15:42.123.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date temp;
            temp = dateFormatter.parse(paramString);
            currentDate = temp;
            dateToStr = sdf.format(temp);
            // Formatting to minute precision and parsing back drops the seconds and milliseconds;
            // both steps use the default time zone. The string is lower-cased before it is parsed
            // back.
            currentDate = sdf.parse(dateToStr.toLowerCase());
        }
        catch (Exception localException1)
        {
              localException1.printStackTrace();
        }
        try {
            // Date.getTime is epoch milliseconds, so the UTC calendar gives the same value as any
            // other zone.
            Long stTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault()).getTime().getTime();
            long diff = stTime.longValue() - currentDate.getTime();
            long milliseconds = Math.abs(diff);
            long seconds = milliseconds / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            // Whole days by integer division. For example, 30 hours is 108,000,000 ms, then
            // 108,000 s, 1,800 min and 30 h, so days is 1 and the session locks. At 23 h 59 min
            // days is 0. The absolute value means a start time a day or more in the future also
            // locks.
            long days = hours / 24;
            days = Long.parseLong(java.lang.Long.toString(days));
            Log.e("HERE","HERE: "+days);

            if (days < 1) {
                return;
            }
            // The submit views were bound in onCreateView before the request was sent, so they are
            // hidden here; the click handlers also check editable.
            editable = false;
            isNotesEditable = false;

            if (isValid(rightLlay)) rightLlay.setVisibility(View.GONE);
            if (isValid(submit_ctxv)) submit_ctxv.setVisibility(View.GONE);
        } catch (Exception localException2) {
            Log.e("DIDN'T WORK", "exception " + localException2);
        }
    }


    /**
     * Used for past sessions. It parses the start time the same way as
     * checkIsNeedToLockCompleteSession, compares it with Utility.getCurrentDateinMilliSeconds, and
     * only sets isNotesEditable: true under a whole day, false from one day on. For example, 26
     * hours gives days 1, so notes open read-only. editable is never changed here, and a parse
     * failure leaves the flag unchanged.
     */
    private void checkIsSessionPassedOneDay(String paramString)
    {
        java.util.Date currentDate = null;
        String dateToStr =null;
        try
        {
            String locale = getPrefManager().getCountry();
            SimpleDateFormat sdf=null;
            if (locale.equals("India"))
                sdf = new SimpleDateFormat("dd-MM-yyyy'  'hh:mm a", Locale.ENGLISH);
            else
                sdf = new SimpleDateFormat("MM-dd-yyyy'  'hh:mm a", Locale.ENGLISH);

            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date temp;
            temp = dateFormatter.parse(paramString);
            currentDate = temp;
            dateToStr = sdf.format(temp);
            currentDate = sdf.parse(dateToStr.toLowerCase());
        }
        catch (Exception localException1)
        {
              localException1.printStackTrace();
        }
        try {
            Long stTime = Utility.getCurrentDateinMilliSeconds();
            long diff = Math.abs(currentDate.getTime() - stTime);
            long milliseconds = diff;
            long seconds = diff/1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;
            days = Long.parseLong(java.lang.Long.toString(days));
            Log.e("HERE","HERE: "+days);

            if (days < 1) {
                isNotesEditable = true;
            } else {
                isNotesEditable = false;
            }
        } catch (Exception localException2) {
            Log.e("DIDN'T WORK", "exception " + localException2);
        }
    }

    @Override
    public void defSetText(TextView textView, String string) {
        if (isValid(textView)) textView.setText(defString(string));
    }

    /**
     * Builds the rating body from the current inputs. It carries the kept ratingId, user and
     * session ids, and effectiveness as a string. The star rating is added only for customers.
     * Selected chips are sent plus the free text while its box is visible, and emotion ids only
     * outside the package that hides the picker.
     */
    private MSessionRating getMSessionRating() {
        MSessionRating rating = new MSessionRating();
        // Without a ratingId the body has no id, which covers a viewer who has no stored rating
        // entry yet.
        if (isValid(ratingId)) rating.setId(ratingId);
        rating.setUserId(getUserID());
        rating.setSessionId(sessionId);
        rating.setEffectiveness("" + effectiveness);
        if(isCustomer) {
            rating.setRating("" + this.rating);
        }
        ArrayList<String> list = new ArrayList<>();
        try {
            // A failure while collecting comments is logged and the body is still sent, with
            // whatever the list held at that point.
            list = commentsAdapter.getSelectedList();
            if (comments_cedt.isShown()) {
                String txt = "" + comments_cedt.getText();
                if (isValid(txt)) list.add(txt);
            }
        } catch (Exception e) {
            LogUtils.LOGD("session", "SSA getMSessionRating list exce " + e.getMessage());
        }
        if (isValid(list)) {
            rating.setComments(list);
        }
        if (!getPackageName().equalsIgnoreCase("com.dorvilia.pamprovider")) {
            // The after-emotion comes from the adapter's current selection. The before-emotion is
            // the one loaded from the server, sent back as it was found.
            if (isValid(emotionsListAdapter) && isValid(emotionsListAdapter.getSelected())) rating.setAfterSessionEmotionId("" + emotionsListAdapter.getSelected().getId());
            if (isValid(before_emotion)) rating.setBeforeSessionEmotionId("" + before_emotion.getId());
        }
        return rating;
    }

    /**
     * Submits the rating. Checks run in order: token, session id, user id, then an after-emotion
     * while its picker is visible. Each failed check stops the method, using the message passed to
     * isValid. A prescription kept for this session is attached. The body is then serialised with
     * Gson and posted to the customer or provider rating endpoint, depending on isCustomer.
     */
    private void saveSession() {
        try {
            String token = getAccessToken();
            if (!isValid(token, "Token Invalid , Please Re-Login")) {
                return;
            }
            if (!isValid(sessionId, "Session Error , Please Re-Login ")) {
                return;
            }
            String userId = getUserID();

            if (!isValid(userId, "User Session Failed, Please Re-Login")) {
                return;
            }
            // isShown is false when the picker or one of its parents is hidden, so the
            // after-emotion is only required where it can be chosen.
            if (afterFeelSelectionCtxv.isShown()) {
                if (!isValid(emotionsListAdapter, "Choose an After Emotion  ")) {
                    return;
                }
                if (!isValid(emotionsListAdapter.getSelectedIndex() >= 0, "Choose an After Emotion   ")) {
                    return;
                }
                if (!isValid(emotionsListAdapter.getSelected(), "Choose an After Emotion   ")) {
                    return;
                }
            }
            MSessionRating sessionRating = getMSessionRating();
            // A prescription written during the call, kept in the static map under this session
            // id, goes out with the rating.
            if(isValid(PrescriptionWhileCallFragment.prescrptionMap.get(sessionId)))
            {
                sessionRating.setPrescription(PrescriptionWhileCallFragment.prescrptionMap.get(sessionId));
            }
            if (!isValid(sessionRating, "Error , Please Re-Login")) {
                return;
            }
            setLoading("Saving...");
            showProgress();
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    try {
                        if (!isValid(json, "Network Interupted,please check later")) {
                            hideProgress();
                            return;
                        }
                        // Runs for a successful response. It clears the current
                        // activity, asks for a dashboard refresh, and finishes after 2000 ms with
                        // the progress still showing.
                        App.getInstance().setCurrentActivity(null);
                        NetworkService.startActionCutomerDashboard(LastSessionActivity.this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                finish();
                            }
                        }, 2000);
                    } catch (Exception e) {
                        LogUtils.LOGD("session", "SSA savePacifyerSession  callback  exce " + e.getMessage());
                    }
                }
            };
            AQuery aQuery = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", getAccessToken());
            Gson gson = new Gson();
            // Gson serialises the rating object into a JSON string, which is wrapped in a
            // JSONObject for the post.
            String json = gson.toJson(sessionRating);

            String webDefUrl = NetworkService.GLOBAL_URL + "rating/customer/session";      //   customer
            if (!isCustomer) webDefUrl = NetworkService.GLOBAL_URL + "rating/dorvilia/session";      //   dorvilia
            aQuery.post(webDefUrl, new JSONObject(json), JSONObject.class, cb);
        } catch (Exception e) {
            LogUtils.LOGD("session", "SSA savePacifyerSession  exce " + e.getMessage());
        }
    }

    /**
     * Builds the emotion list, marks and scrolls to the viewer's stored after-emotion, then
     * resolves the before-emotion and, where isPacifyer() is true, the client's after-emotion for
     * display. It needs both the session details and NetworkService.modelAllEmotions, and does
     * nothing until both are present. Positive followed by negative emotions are used when both
     * lists are loaded; otherwise the full list is used.
     */
    public void setAdapter()
    {
        try
        {
            LogUtils.LOGD("session", "SSA setAdapter ");
            if (isValid(mSessionDetailRoot) && isValid(NetworkService.modelAllEmotions))
            {
            // all emotions
                if ((isValid(NetworkService.modelListNegEmotions)) && (isValid(NetworkService.modelListPosEmotions)))
                {
                    this.emotions = NetworkService.modelListPosEmotions.getResultsList();
                    this.emotions.addAll(NetworkService.modelListNegEmotions.getResultsList());
                }
                else
                this.emotions = NetworkService.modelAllEmotions.getResultsList();

            // filter
            int i = 0;
            int index = 0;
            try
            {

                // All flags are cleared first because the emotion objects are shared statics and
                // may still carry a selection from an earlier screen.
                for (i = 0; i < emotions.size(); i++) emotions.get(i).setClicked(false);
                // The condition also sets i back to 0, so the search runs only when a stored
                // after-emotion id exists and the list is not empty. For example, a stored id of
                // "7" at position 3 marks item 3 and sets index to 3.
                if ((isValid(getEmotionAfterId())) && (i=0) >=0 && i < emotions.size()) {
                for (i = 0; i < emotions.size(); i++){

                        if (emotions.get(i).getId().equalsIgnoreCase(getEmotionAfterId()))
                        {
                            emotions.get(i).setClicked(true);
                            index = i;
                            break;
                        }
                }
                }

            }
            catch (Exception itemresult)
            {
                LogUtils.LOGD("session", "SSA setAdapter " + itemresult.getMessage());
            }
            // scroll here
            emotionsListAdapter = new EmotionsListAdapter(this.emotions, this);
            // A new adapter is created on every call; its clickability follows editable at that
            // moment.
            emotionsListAdapter.setclickable(this.editable);
            recyclerView.setAdapter(emotionsListAdapter);
            // Scrolls to the selected emotion, or to the first one when nothing matched and index
            // stayed 0.
            recyclerView.scrollToPosition(index);//scroll to position where we want
            recyclerView.getLayoutManager().scrollToPosition(index);
            LogUtils.LOGD("session", "LSA scrollto postion " + index);
            try
            {
                // The before-emotion is always looked up even when the list was filtered, and a
                // missing match hides its row.
                this.before_emotion = getEmotion(emotions);
                setBeforeEmotionViews(this.before_emotion);
                // Only for this role is the client's after-emotion shown next to the viewer's own
                // after-emotion selection.
                if (isPacifyer()) {
                    this.after_emotion = getAfterEmotion(emotions);
                    setAfterEmotionViews(this.after_emotion);
                }
            }
            catch (Exception setViews)
            {
                LogUtils.LOGD("session", "SSA setAdapter exce " + setViews.getMessage());
            }
        }
    }
        catch (Exception localException1)
        {
            LogUtils.LOGD("session", "SSA setAdapter exce " + localException1.getMessage());
        }
    }

    /**
     * Linear search by id, ignoring case. A null id gives null, because equalsIgnoreCase(null)
     * returns false; an emotion with a null id throws, which is logged.
     */
    private MEmotion getEmotion(ArrayList<MEmotion> emotions) {
        MEmotion myemotion = null;
        try {
            String emotionId = getEmotionBeforeId();
            LogUtils.LOGD("session", "SSA getEmotion  emotionid" + emotionId);
            for (MEmotion emotion : emotions) {
                if (emotion.getId().equalsIgnoreCase(emotionId)) {
                    myemotion = emotion;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.LOGD("session", "SSA getEmotion exce " + e.getMessage());
        }
        return myemotion;
    }

    /**
     * Same search as getEmotion, but with the latest customer after-emotion id.
     */
    private MEmotion getAfterEmotion(ArrayList<MEmotion> emotions) {
        MEmotion myemotion = null;
        try {
            String emotionId = getEmotionCustomerAfterId();
            LogUtils.LOGD("session", "SSA getAfterEmotion  emotionid" + emotionId);
            for (MEmotion emotion : emotions) {
                if (emotion.getId().equalsIgnoreCase(emotionId)) {
                    myemotion = emotion;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.LOGD("session", "SSA getAfterEmotion exce " + e.getMessage());
        }
        return myemotion;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static so the next session screen does not send this session's rating
        // id.
        ratingId = null;
    }

    /**
     * Binds the top bar and shows the "CALL SUMMARY" title and a Submit button. The back area
     * calls onBackPressed. Both Submit views call saveSession only while editable; otherwise they
     * show a toast. They are hidden here when the screen was opened read-only.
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
        mSlidingPaneLayout = (WrappingSlidingPaneLayout) findViewById(R.id.sliding_pane);
        rightImv.setVisibility(View.INVISIBLE);
        rightTxv.setVisibility(View.VISIBLE);
        rightLlay.setVisibility(View.VISIBLE);
        leftTxv.setVisibility(View.INVISIBLE);
        backImv.setVisibility(View.VISIBLE);
        titleTxv.setVisibility(View.VISIBLE);
        leftLlay.setVisibility(View.VISIBLE);
        defSetText(titleTxv, "CALL SUMMARY");

        defSetText(rightTxv, "Submit");
        rightTxv.setBackground(getResources().getDrawable(R.drawable.blue_border_lightblue));
        leftLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // to make submit invisible , if not editable
        if (!editable) {
            // Only the editable extra is known at this point; a lock applied after loading hides
            // the same views later.
            rightLlay.setVisibility(View.GONE);
            submit_ctxv.setVisibility(View.GONE);
        }
        rightLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editable) saveSession();
                else Toast.makeText(LastSessionActivity.this,"You cannot submit this session now", Toast.LENGTH_LONG).show();

            }
        });
        submit_ctxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editable) saveSession();
                else Toast.makeText(LastSessionActivity.this,"You cannot submit this session now", Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // During an active call, unless opened from past sessions, the existing VideoActivity is
        // brought back to the front. FLAG_ACTIVITY_REORDER_TO_FRONT reuses the instance already in
        // the task instead of creating a new one. This screen finishes in every case.
        if (VideoActivity.isCallActive && (!isFromPasSession)) {
            Intent intent = new Intent(LastSessionActivity.this, VideoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Delivered on the main thread while the screen is registered between onStart and onStop. It
     * is ignored when isShowDialogs() is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(InternetConnectionEvent event) {
        try {
            // Losing the connection shows an alert whose Exit action closes every activity in the
            // task; a restored connection hides the progress and the status alert.
            if (isValid(event) && isShowDialogs()) {
                if (!event.isConnected()) {
                    setAlertStatusInWhiteNoInternet(
                            "No Internet connection!",
                            "Please turn on internet connection to continue.",
                            "Exit",
                            "Ok",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideProgress();
                                    hideStatus2();
                                    finishAffinity();
                                }
                            });
                } else {
                    hideProgress();
                    hideStatus2();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here and registering in onStart keeps each pairing balanced. EventBus
        // throws when an object that is already registered registers again.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);

    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter("notify_intent_new_chat"));
    }

    @Override
    protected View getSnackbarAnchorView() {
        // No anchor view is given for snack bars from the base class.
        return null;
    }

    /**
     * Alert-type events get no handling on this screen.
     */
    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {

    }

    @Override
    @com.squareup.otto.Subscribe
    public void onNotifyEvent(NotifyEvent event) {

    }

}
