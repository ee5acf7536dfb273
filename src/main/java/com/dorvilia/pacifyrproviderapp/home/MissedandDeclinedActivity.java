/*
 * Shows missed and declined sessions on two tabs, each with its own RecyclerView fed by
 * MissedCallsAdapter. onCreate loads the missed_unread sessions. Tapping a tab restyles both
 * labels, hides the other list, and either reuses the list already fetched or calls getSession for
 * that type. getSession sends an AQuery GET with the stored access token, parses the reply with
 * GsonUtils and stores it in missedList or declinedList. declinedSelected decides whether a reply
 * is shown at once, so a reply for a tab the user has left is kept for the next switch. Chat
 * events are forwarded to startChat.
 */
package com.dorvilia.pacifyrproviderapp.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.MissedCallsAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.CallEvent;
import com.dorvilia.pacifyrproviderapp.event.ChatEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.model.interfaces.CallChatEventListner;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.squareup.otto.Subscribe;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.MSessionDetailRoot;
import com.melvavia.model.dorvilia.ModelSessonsOfCustomer;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class MissedandDeclinedActivity extends DorviliaAppCompactActivity {
    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv, titleTxv, rightTxv;
    private LinearLayout rightLlay;
    private DeviceFitImageView rightImv;

    private LinearLayoutManager layoutManager;
    private MainTextView missedCtxv, declinedCtxv;
    private RecyclerView missedRcv, declinedRcv;
    /**
     * Cached per type and null until the first reply of that type arrives. Later tab switches
     * reuse it instead of fetching again.
     */
    private ArrayList<MSessionDetailRoot> missedList;
    private ArrayList<MSessionDetailRoot> declinedList;
    /**
     * Sent as the type query parameter, and compared with the request type in the callback to
     * decide which list a reply fills.
     */
    String typeMissed, typeDeclined;
    private RelativeLayout buttonRlay;
    private Context context;
    /**
     * Holds the last parsed reply of either type and is overwritten by every response.
     */
    private ModelSessonsOfCustomer missedSession;
    /**
     * Starts false, so the missed tab is the default. Callbacks read it when the reply arrives,
     * not when the request was sent.
     */
    private boolean declinedSelected;

    /**
     * Launch helper. The intent carries no extras, so the screen always opens on the missed tab.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MissedandDeclinedActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missedand_declined);
        // Runs before context is assigned, and it does not read context.
        onSetActionBar();
        context = this;
        buttonRlay = (RelativeLayout) findViewById(R.id.button_rlay);
        missedCtxv = (MainTextView) findViewById(R.id.missed_ctxv);
        declinedCtxv = (MainTextView) findViewById(R.id.declined_ctxv);
        missedRcv = (RecyclerView) findViewById(R.id.missed_rcv);
        declinedRcv = (RecyclerView) findViewById(R.id.declined_rcv);
        typeMissed = "missed_unread";
        typeDeclined = "declined_unread";
        // Only the missed list can show at first. declinedRcv stays hidden until the declined tab
        // is chosen and its list passes isValid.
        declinedRcv.setVisibility(View.GONE);
        getSession(typeMissed);
        declinedCtxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                declinedSelected = true;
                // The other list is hidden right away. The selected one becomes visible only once
                // its adapter is set, so during a fetch neither list shows.
                missedRcv.setVisibility(View.GONE);
                missedCtxv.setTextColor(ContextCompat.getColor(context, R.color.blue_miss_decline));
                missedCtxv.setBackground(getResources().getDrawable(R.drawable.white_background_right_square));
                declinedCtxv.setTextColor(ContextCompat.getColor(context, R.color.white));
                declinedCtxv.setBackground(getResources().getDrawable(R.drawable.blue_background_left_square));
                // A cached list that passes isValid is shown again without a network call.
                // Otherwise the declined sessions are requested.
                if (isValid(declinedList)) {
                    setDeclinedCallAdapter();
                } else {
                    getSession(typeDeclined);
                }

            }
        });

        missedCtxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                declinedSelected = false;
                declinedRcv.setVisibility(View.GONE);
                missedCtxv.setTextColor(ContextCompat.getColor(context, R.color.white));
                missedCtxv.setBackground(getResources().getDrawable(R.drawable.blue_background_right_square));
                declinedCtxv.setTextColor(ContextCompat.getColor(context, R.color.blue_miss_decline));
                declinedCtxv.setBackground(getResources().getDrawable(R.drawable.white_background_left_square));
                if (isValid(missedList)) {
                    setMissedCallsAdapter();
                } else {
                    getSession(typeMissed);
                }


            }
        });
    }

    /**
     * Builds a fresh layout manager and adapter on every call. It makes missedRcv visible only
     * when missedList passes isValid, and otherwise leaves the view as it was.
     */
    private void setMissedCallsAdapter() {


        try {
            if (isValid(missedList)) {

                missedRcv.setVisibility(View.VISIBLE);
                missedRcv.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                missedRcv.setLayoutManager((LinearLayoutManager) layoutManager);
                MissedCallsAdapter adapter = new MissedCallsAdapter(missedList, context);
                missedRcv.setAdapter(adapter);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors setMissedCallsAdapter for declinedList and declinedRcv. Both methods share the
     * layoutManager field, which ends up holding whichever list's manager was created last.
     */
    private void setDeclinedCallAdapter() {

        try {
            if (isValid(declinedList)) {
                declinedRcv.setVisibility(View.VISIBLE);
                declinedRcv.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                declinedRcv.setLayoutManager((LinearLayoutManager) layoutManager);
                MissedCallsAdapter adapter = new MissedCallsAdapter(declinedList, context);
                declinedRcv.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the first ten sessions of one type and replaces the matching list. For example, type
     * "missed_unread" requests session/dorvilia/all?userId=<id>&skip=0&limit=10&type=missed_unread.
     */
    private void getSession(final String type) {
        // Progress is shown for each request and hidden at the start of the callback, or in the
        // catch below if sending the request throws.
        setLoading("Loading...");
        showProgress();
        final PrefManager prefManager = PrefManager.getInstance(context);
        String accessToken = prefManager.getAccessToken();
        String userId = prefManager.getUserID();
        final AQuery aquery;
        final String url = UtilityNetworkService.GLOBAL_URL + "session/dorvilia/all?userId=" + userId + "&skip=0&limit=10&type=" + type;
        final AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    hideProgress();

                    // Any exception while parsing or reading the results lands in the catch, which
                    // shows a Network Error toast and leaves both lists unchanged.
                    missedSession = GsonUtils.getInstance().gsonToModelSessonsOfUser(json);
                    // Routes by the requested type, captured as a final parameter, rather than by
                    // the current tab. The adapter is set only if the tab for that type is still
                    // selected.
                    if (type.equals(typeDeclined)) {
                        declinedList = missedSession.getResultsList();
                        if (declinedSelected) {
                            setDeclinedCallAdapter();
                        }
                    } else {
                        missedList = missedSession.getResultsList();
                        if (!declinedSelected) {
                            setMissedCallsAdapter();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
                }
            }
        };
        try {
            aquery = new AQuery(context);

            cb.header("Content-Type", "application/json");
            // The access token read from PrefManager travels in a custom AccessToken header.
            cb.header("AccessToken", accessToken);
            aquery.ajax(url, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so notify events cause no update on this screen.
     */
    @Override
    public void onNotifyEvent(NotifyEvent event) {

    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent events) {

    }

    @Override
    public void onSetValues() throws Exception {

    }

    /**
     * Shows the back arrow and an empty white title. Both the arrow and the left area close the
     * screen.
     */
    public void onSetActionBar() {
        try {
            actionBarTopLlay = (LinearLayout) findViewById(R.id.action_bar_top_llay);
            bottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel);
            leftLlay = (LinearLayout) findViewById(R.id.left_llay);
            backImv = (DeviceFitImageView) findViewById(R.id.back_imv);
            leftTxv = (MainTextView) findViewById(R.id.left_txv);
            titleTxv = (MainTextView) findViewById(R.id.title_txv);
            rightLlay = (LinearLayout) findViewById(R.id.right_llay);
            rightTxv = (MainTextView) findViewById(R.id.right_txv);
            rightImv = (DeviceFitImageView) findViewById(R.id.right_imv);
            rightImv.setVisibility(View.VISIBLE);
            rightTxv.setVisibility(View.INVISIBLE);
            rightLlay.setVisibility(View.VISIBLE);
            leftTxv.setVisibility(View.INVISIBLE);
            backImv.setVisibility(View.VISIBLE);
            titleTxv.setVisibility(View.VISIBLE);
            leftLlay.setVisibility(View.VISIBLE);
            defSetText(titleTxv, "");
            titleTxv.setTextColor(getResources().getColor(R.color.white));
            backImv.setVisibility(View.VISIBLE);
            leftTxv.setVisibility(View.GONE);
            backImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MissedandDeclinedActivity.this.finish();
                }
            });
            leftLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MissedandDeclinedActivity.this.finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Otto subscriber that callchatEventListner also calls directly. It stops when the
     * two-argument isValid rejects event.mpacifyer, otherwise starts a chat with it, and only logs
     * any exception.
     */
    @Subscribe
    public void onChatEvent(ChatEvent event) {
        try {
            LogUtils.LOGD("session", "CPA onCallEvent called ");
            if (!isValid(event.mpacifyer, "Network Error")) {
                return;
            }
            startChat(event.mpacifyer);
        } catch (Exception e) {
            LogUtils.LOGD("session", "CPA ChatEvent exce " + e.getMessage());
        }

    }

    /**
     * Forwards chat clicks to onChatEvent. Call clicks, errors and exceptions have no effect here.
     */
    public CallChatEventListner callchatEventListner = new CallChatEventListner() {
        @Override
        public void onCallEventClick(CallEvent callEvent) {

        }

        @Override
        public void onChatEventClick(ChatEvent chatEvent) {
            onChatEvent(chatEvent);

        }

        @Override
        public void onError(String message) {

        }

        @Override
        public void onException(Exception e) {

        }
    };
    @Override
    protected View getSnackbarAnchorView() {

        return null;
    }
}
