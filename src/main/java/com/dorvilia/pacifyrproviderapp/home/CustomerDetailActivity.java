/*
 * Shows one customer's profile (name in the title bar, bio, profile picture and current emotion)
 * together with a paged list of that customer's past sessions loaded from the server. onCreate
 * reads the customer from the static custListUser set by start() and requests the first page. A
 * scroll listener then requests further pages, each 20 entries further on. Each reply is parsed
 * into static NetworkService fields and announced with a CustomerNotifyEvent. Its handler either
 * builds the adapter for the first page or appends a later page to the list. The restoreCall flag
 * from the intent filters the request to started sessions, hides the adapter's missed-chat option
 * and makes leaving the screen bring VideoActivity back to the front.
 */
package com.dorvilia.pacifyrproviderapp.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.ListCustomerSessionAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.CallEvent;
import com.dorvilia.pacifyrproviderapp.event.ChatEvent;
import com.dorvilia.pacifyrproviderapp.event.CustomerNotifyEvent;
import com.dorvilia.pacifyrproviderapp.event.InternetConnectionEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.model.interfaces.CallChatEventListner;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.quickblox.util.NestedScroll;
import com.dorvilia.pacifyrproviderapp.twilio.VideoActivity;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.MEmotion;
import com.melvavia.model.dorvilia.MPastSessions;
import com.melvavia.model.dorvilia.MUser;
import com.melvavia.utils.Constants;
import com.melvavia.utils.PrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Helpers used here but not declared here, such as isValid, isValidSize, showProgress,
 * hideProgress and postEventOnMainThread, are inherited from DorviliaAppCompactActivity.
 */
public class CustomerDetailActivity extends DorviliaAppCompactActivity {


    private RelativeLayout bottomPanel;
    private DeviceFitImageView im;

    private DeviceFitImageView backImv;
    private MainTextView leftTxv;
    private LinearLayout leftLlay;

    private MainTextView titleTxv;

    private DeviceFitImageView rightImv;
    private MainTextView rightTxv;
    private LinearLayout rightLlay;
    private LinearLayout actionBarTopLlay;
    private CircleImageView emotionCimv, profileCimv;
    private CardView bioCardView;
    private MainTextView bioCtxv, pastSessionCtxv;
    private RecyclerView dorviliaListRcv;
    private LinearLayoutManager layoutManager;
    private NestedScrollView nested_scroll;
    private MainTextView emotionNameCtxv;
    private PrefManager prefM;
    private String token;
    private TextView TextView_empty;
    private String userid;
    private ArrayList<MEmotion> emotionList;
    /**
     * Static, so it outlives the activity. start(Context) alone does not set it, and the screen
     * then shows whichever customer was stored last. onCreate and onSetActionBar both dereference
     * it.
     */
    public static MUser custListUser;
    /**
     * True from the moment a request is sent until its callback runs; the scroll listener sends
     * nothing while it is set, so at most one page request is in flight.
     */
    private boolean isLoading = false;
    /**
     * Set once a later page comes back with fewer than pageLimit entries; after that the scroll
     * listener stops requesting.
     */
    private boolean isFullLoaded = false;
    private LinearLayout topLlay;
    private ListCustomerSessionAdapter adapter;
    private int totalItemCount, lastVisibleItem,
            visibleThreshold = 2;
    int flag = 0;
    private boolean restoreCall;
    /**
     * Set true when a later page's reply could not be parsed, and reset to false when a first page
     * arrives.
     */
    boolean isBackendError = false;
    /**
     * Backs the adapter; setAdapter replaces it with the list returned by
     * mPastSessions.getResultsList().
     */
    ArrayList<MPastSessions.Results> pastsessions_list = new ArrayList<>();
    /**
     * pageSkip is the server offset. The scroll listener raises it by a fixed 20, which matches
     * pageLimit, giving offsets 0, 20, 40 and so on.
     */
    private int pageLimit = 20, pageSkip = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CustomerDetailActivity.class));
    }

    /**
     * The customer travels through the static field, not the intent, so it must be set before the
     * activity reads it in onCreate.
     */
    public static void start(Context context, MUser custListUsers) {
        Intent intent = new Intent(context, CustomerDetailActivity.class);
        custListUser = custListUsers;
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity;
     * restoreCall goes as an extra and defaults to false when absent.
     */
    public static void start(Context context, MUser custListUsers, boolean restoreCall) {
        Intent intent = new Intent(context, CustomerDetailActivity.class);
        custListUser = custListUsers;
        intent.putExtra("restoreCall", restoreCall);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        // Setup sits in one try block, so any failure, such as a null custListUser, is printed and
        // the remaining setup steps are skipped.
        try {
            // Registration delivers the greenrobot-annotated handlers below; it is undone in
            // onDestroy.
            EventBus.getDefault().register(this);

            prefM = PrefManager.getInstance(this);
            token = prefM.getAccessToken();
            userid = prefM.getUserID();
            onSetActionBar();
            if (getIntent() != null && getIntent().getExtras() != null) {
                restoreCall = getIntent().getExtras().getBoolean("restoreCall", false);
            }
            topLlay = findViewById(R.id.top_llay);
            emotionCimv = findViewById(R.id.emotion_cimv);
            profileCimv = findViewById(R.id.profile_cimv);
            bioCardView = findViewById(R.id.bio_card_view);
            bioCtxv = findViewById(R.id.bio_ctxv);
            pastSessionCtxv = findViewById(R.id.past_session_ctxv);
            dorviliaListRcv = findViewById(R.id.dorvilia_list_rcv);
            nested_scroll = findViewById(R.id.nested_scroll);
            emotionNameCtxv = findViewById(R.id.emotion_name_ctxv);
            TextView_empty = findViewById(R.id.TextView_empty);
            layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            dorviliaListRcv.setLayoutManager(layoutManager);
            // The first page is requested before any adapter exists; the adapter is built only
            // when the matching CustomerNotifyEvent arrives.
            webGetPastSessions(pageSkip, pageLimit);
            bioCtxv.setText(custListUser.getDescription());

            String emotionImage = custListUser.getImageUrl();
            if (isValid(emotionImage)) {
                Picasso.with(CustomerDetailActivity.this).load(emotionImage).placeholder(R.drawable.placeholder_user).into(profileCimv);
            }
            String custEmotion = custListUser.getEmotionId();
            // With emotions already cached, every entry whose id equals the customer's emotion id
            // sets the name and image. The loop does not stop early, so the last match wins.
            // Without a cache the list is requested, and onNotifyEvent later sets only the image.
            if (isValid(NetworkService.modelAllEmotions)) {
                emotionList = NetworkService.modelAllEmotions.getResultsList();
                for (int i = 0; i < emotionList.size(); i++) {
                    String emotionId = emotionList.get(i).getId();
                    if (isValid(custEmotion)) {
                        if (emotionId.equals(custEmotion)) {
                            emotionNameCtxv.setText(emotionList.get(i).getTitle());
                            Picasso.with(CustomerDetailActivity.this).load(NetworkService.GLOBAL_IMAGE_URL + emotionList.get(i).getImage()).into(emotionCimv);
                        }
                    }
                }
            }else {
                NetworkService.webListEmotions(this);
            }
            emotionCimv.setColorFilter(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each callback advances pageSkip before requesting. The isLoading and isFullLoaded guard
        // keeps repeated scroll events from skipping pages or asking past the end.
        nested_scroll.setOnScrollChangeListener(new NestedScroll() {
            @Override
            public void onScroll() {
                if (isLoading || isFullLoaded) return;
                pageSkip = pageSkip + 20;
                webGetPastSessions(pageSkip, pageLimit);
            }
        });
    }

    /**
     * Appends a null entry as a placeholder row and tells the adapter about an insertion at the
     * last index. If the adapter is still null, the exception is caught after the null was already
     * added.
     */
    public void showLoading() {
        try {
            pastsessions_list.add(null);
            adapter.notifyItemInserted(pastsessions_list.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List.remove(null) drops only the first null entry and leaves the list unchanged if there is
     * none.
     */
    public void hideLoading() {
        try {
            pastsessions_list.remove(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String url;

    /**
     * Requests one page of sessions. toDate is the current day in GMT, formatted as
     * year-month-day, so the day boundary does not depend on the device's zone.
     */
    private void webGetPastSessions(final int skip, int limit) {
        try {
            String date = "yyyy-MM-dd";
            SimpleDateFormat formatter = new SimpleDateFormat(date);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dates = new Date();
            final String dateToCallFrom = formatter.format(dates);
            isLoading = true;
            // Only the first page shows the progress indicator; later pages load silently.
            if (skip == 0) {
                setLoading();
                showProgress();
            }
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    // Cleared before parsing, so a failed or unparseable reply still lets the next
                    // scroll request again.
                    isLoading = false;
                    try {
                        hideProgress();
                        if (isValid(json)) {
                            Log.w("HHHH", json.toString());
                        }

                        // For the first page, an event is posted only when a result list was
                        // parsed. Otherwise the empty-state text shows, no adapter is built and no
                        // event follows.
                        if (skip == 0) {
                            NetworkService.mPastSessions = GsonUtils.getInstance().gsonToMPastSessions(json);
                            if (isValid(NetworkService.mPastSessions) && isValid(NetworkService.mPastSessions.getResultsList())) {
                                NetworkService.mPastSessionsPaged = null;
                                postEventOnMainThread(new CustomerNotifyEvent(true, false));
                                TextView_empty.setVisibility(View.GONE);
                            } else
                                TextView_empty.setVisibility(View.VISIBLE);
                        } else {
                            TextView_empty.setVisibility(View.GONE);
                            // A later page arriving with no first page stored is treated as the
                            // first page, so the adapter gets built instead of appended to.
                            if (NetworkService.mPastSessions != null) {
                                NetworkService.mPastSessionsPaged = GsonUtils.getInstance().gsonToMPastSessions(json);
                                postEventOnMainThread(new CustomerNotifyEvent(true, true));
                            } else {
                                NetworkService.mPastSessions = GsonUtils.getInstance().gsonToMPastSessions(json);
                                NetworkService.mPastSessionsPaged = null;
                                postEventOnMainThread(new CustomerNotifyEvent(true, false));
                            }
                        }
                    } catch (Exception e) {
                        // A parsing or view failure hides the progress indicator and shows the
                        // empty-state text.
                        hideProgress();
                        TextView_empty.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                }
            };
            AQuery androidQuery = new AQuery(this);
            cb.header("Content-Type", "application/json");
            // The access token read from PrefManager in onCreate authenticates every page request.
            cb.header("AccessToken", token);

            // Example: skip 20 and limit 20 give "...&skip=20&limit=20&toDate=..." for the
            // customer's id. With restoreCall, "&type=session_started" is appended to limit the
            // list to started sessions.
            if (!restoreCall)
                url = NetworkService.GLOBAL_URL + "session/customer/all?userId=" + custListUser.getId() + "&skip=" + skip + "&limit=" + limit + "&toDate=" + dateToCallFrom;
            else
                url = NetworkService.GLOBAL_URL + "session/customer/all?userId=" + custListUser.getId() + "&skip=" + skip + "&limit=" + limit + "&toDate=" + dateToCallFrom + "&type=session_started";

            // AQuery runs the request asynchronously and calls cb with the parsed JSON.
            androidQuery.ajax(url, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * The three branches differ only in whether the adapter receives the session list. A missing
     * result or an invalid list both give an adapter built without one. The missed-chat option is
     * shown only when the screen was not opened with restoreCall.
     */
    private void setAdapter() {
        try {
            if (isValid(NetworkService.mPastSessions)) {
                pastsessions_list = NetworkService.mPastSessions.getResultsList();
                if (isValid(pastsessions_list)) {
                    adapter = new ListCustomerSessionAdapter(this, pastsessions_list);
                    adapter.setMissedChatOptionVisibile(!restoreCall);
                    dorviliaListRcv.setItemAnimator(new DefaultItemAnimator());
                    dorviliaListRcv.setAdapter(adapter);
                } else {
                    adapter = new ListCustomerSessionAdapter(this);
                    adapter.setMissedChatOptionVisibile(!restoreCall);
                    dorviliaListRcv.setItemAnimator(new DefaultItemAnimator());
                    dorviliaListRcv.setAdapter(adapter);
                }
            } else {
                adapter = new ListCustomerSessionAdapter(this);
                adapter.setMissedChatOptionVisibile(!restoreCall);
                dorviliaListRcv.setItemAnimator(new DefaultItemAnimator());
                dorviliaListRcv.setAdapter(adapter);
            }
            // Counts successful adapter setups; an exception before this step leaves it unchanged.
            flag++;
        } catch (Exception e) {
            LogUtils.LOGD("exception", "FF  setAdapter " + e.getMessage());
        }
    }

    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent event) {

        String custEmotion = custListUser.getEmotionId();
        if (isValid(NetworkService.modelAllEmotions)) {
            emotionList = NetworkService.modelAllEmotions.getResultsList();
            for (int i = 0; i < emotionList.size(); i++) {
                String emotionId = emotionList.get(i).getId();
                if (isValid(custEmotion)) {
                    if (emotionId.equals(custEmotion)) {
                        Picasso.with(CustomerDetailActivity.this).load(NetworkService.GLOBAL_IMAGE_URL + emotionList.get(i).getImage()).into(emotionCimv);
                    }
                }
            }
        }
    }


    @Override
    public void onSetValues() throws Exception {

    }


    /**
     * Fills the title bar: the right-hand controls are hidden, the back icon is shown and the
     * customer's name becomes the title. The later calls set leftTxv to GONE, overriding the
     * INVISIBLE set above.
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
            rightImv.setVisibility(View.INVISIBLE);
            rightTxv.setVisibility(View.INVISIBLE);
            rightLlay.setVisibility(View.INVISIBLE);
            leftTxv.setVisibility(View.INVISIBLE);
            backImv.setVisibility(View.VISIBLE);
            titleTxv.setVisibility(View.VISIBLE);
            leftLlay.setVisibility(View.VISIBLE);

            defSetText(titleTxv, custListUser.getName());
            titleTxv.setTextColor(getResources().getColor(R.color.white));

            backImv.setVisibility(View.VISIBLE);
            leftTxv.setVisibility(View.GONE);
            backImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike onBackPressed, this checks VideoActivity.isCallActive as well. The
                    // running video screen is reordered to the front instead of recreated, and
                    // this activity then finishes either way.
                    if (restoreCall && VideoActivity.isCallActive) {
                        Intent intent = new Intent(CustomerDetailActivity.this, VideoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notify event when network calls are done
     *
     * @param event
     */
    @Subscribe
    public void onCustomerNotifyEvent(CustomerNotifyEvent event) {
        // Events without isSuccess are ignored entirely.
        if (event.isSuccess) {
            LogUtils.LOGD("jithish", "FF onNotifyEvent");
            if (event.isPaged) {
                if (isValid(NetworkService.mPastSessionsPaged)) {
                    // Example: a later page returning 7 entries is under pageLimit 20, so
                    // isFullLoaded stops further requests; a null result list stops them too.
                    if (NetworkService.mPastSessionsPaged.getResultsList() == null || NetworkService.mPastSessionsPaged.getResultsList().size() < pageLimit)
                        isFullLoaded = true;
                    if (isValid(NetworkService.mPastSessions)) {
                        // Appending happens only when the first page is stored, the current list
                        // passes isValidSize and the recycler view exists. The placeholder row is
                        // removed first. The new entries go into the adapter's list and are also
                        // added to mPastSessions.
                        if (isValidSize(pastsessions_list)) {
                            if (isValid(dorviliaListRcv)) {
                                hideLoading();
                                isLoading = false;
                                if (NetworkService.mPastSessionsPaged.getResultsList() != null) {
                                    pastsessions_list.addAll((NetworkService.mPastSessionsPaged.getResultsList()));
                                }
                                adapter.notifyDataSetChanged();
                                NetworkService.mPastSessions.addResults(NetworkService.mPastSessionsPaged.getResults());
                            }
                        }
                    }
                } else {
                    // A later page that failed to parse removes any placeholder, sets
                    // isBackendError and refreshes the adapter if one exists.
                    hideLoading();
                    isBackendError = true;
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            } else {
                isBackendError = false;
                // A first-page event always rebuilds the adapter from mPastSessions.
                setAdapter();
            }
        }
    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {
    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }


    @Subscribe
    public void onChatEvent(ChatEvent event) {
        // Also reached through callchatEventListner, so a chat click follows the same path as a
        // posted ChatEvent.
        try {
            LogUtils.LOGD("session", "CPA onCallEvent called ");
            // The chat starts only when the event's dorvilia passes isValid with the given label.
            if (isValid(event.mpacifyer, "Network Error")) {
                startChat(event.mpacifyer);
            }

        } catch (Exception e) {
            LogUtils.LOGD("session", "CPA ChatEvent exce " + e.getMessage());
        }
    }


    @Override
    public void onBackPressed() {
        // With restoreCall, the video screen is reordered to the front whether or not a call is
        // still active, then this activity finishes.
        if (restoreCall) {
            Intent intent = new Intent(this, VideoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        finish();
    }


    /**
     * Shows a no-internet alert when the connection drops and hides it when it returns.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(InternetConnectionEvent event) {
        try {
            // Alerts appear only when the base activity's isShowDialogs allows them. The Exit
            // button calls finishAffinity, which closes this activity and those below it in the
            // same task.
            if (isValid(event) && isShowDialogs()) {
                if (!event.isConnected()) {
                    setAlertStatusInWhiteNoInternet("No Internet connection!", "Please turn on internet connection to continue.", "Exit", "Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, pairing with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onDestroyActivity(String message) {
        try {
            if (isValid(message)) {
                if (message.equals(Constants.DestroySubScreenAfterEndCall)) {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards chat clicks to onChatEvent; the call, error and exception callbacks do nothing.
     */
    public CallChatEventListner callchatEventListner = new CallChatEventListner() {


        @Override
        public void onChatEventClick(ChatEvent chatEvent) {
            onChatEvent(chatEvent);
        }

        @Override
        public void onCallEventClick(CallEvent callEvent) {

        }

        @Override
        public void onError(String string) {

        }

        @Override
        public void onException(Exception string) {

        }


    };
}
