/*
 * Shows the signed-in user's list of chat conversations, fetched from the app's server, and keeps
 * that list current. onCreate binds the action bar and attaches a RecyclerView adapter to the
 * shared results list. onResume registers a local broadcast receiver and, when online, fetches the
 * list and restores the scroll position saved in onPause. Chat push broadcasts trigger a refetch
 * three seconds later, and EventBus connectivity events either show a no-internet dialog or re-run
 * onResume. The static flag currentScreenIsConversation tells other classes whether this screen is
 * between onResume and onStop.
 */
package com.dorvilia.pacifyrproviderapp.twiliochat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.gson.Gson;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.InternetConnectionEvent;
import com.dorvilia.pacifyrproviderapp.netconnectionlistener.ConnectionCheckBroadcast;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.melvavia.DeviceFitImageView;
import com.melvavia.utils.PrefManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TwilioCoversationListActivity extends DorviliaActivity {

    private LinearLayout actionBarTopLlay;
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv;
    private MainTextView titleTxv;
    private LinearLayout rightLlay;
    private MainTextView rightTxv;
    private DeviceFitImageView rightImv;
    String ActionbarTitle = "";
    private RelativeLayout bottomPanel;

    private TextView mEmptyLayout;
    private RecyclerView RecyclerView_chatParticipants;
    private TwilioChatListAdapter mTwilioChatListAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private final int retryCount = 0;
    private final QuickstartConversationsManager quickstartConversationsManager =
            new QuickstartConversationsManager();
    /**
     * Static, so it is shared by all instances; set true in onResume and false in onStop and
     * onDestroy.
     */
    public static boolean currentScreenIsConversation;

    /**
     * Holds the index of the first fully visible row, saved in onPause. onResume scrolls back to
     * it and then resets it to 0.
     */
    int currentVisiblePosition = 0;
    /**
     * This one list instance is handed to the adapter once, so every refresh clears and refills it
     * in place instead of replacing the reference.
     */
    private final List<TwilioConversationCreate> results = new ArrayList<>();
    private PrefManager prefM;
    private String userId = "";

    /**
     * Launches this screen with the isFromSlideMenu flag placed in the intent extras.
     */
    public static void start(Context context, boolean isFromSlideMenu) {
        Intent intent = new Intent(context, TwilioCoversationListActivity.class);
        intent.putExtra("isFromSlideMenu", isFromSlideMenu);
        context.startActivity(intent);
    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLinearLayoutManager != null) {
            // Returns RecyclerView.NO_POSITION (-1) when no row is completely visible, for example
            // when the list is empty.
            currentVisiblePosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly instead of going through the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before onSetActionBar and setUpParticipantsListAdapter run,
        // since both use them. The first fetch happens in onResume, which follows onCreate.
        setContentView(R.layout.twilio_conversation_list_activity);
        mEmptyLayout = findViewById(R.id.mEmptyLayout);
        RecyclerView_chatParticipants = findViewById(R.id.RecyclerView_chatParticipants);

        prefM = PrefManager.getInstance(this);

        userId = prefM.getUserID();

        onSetActionBar();
        setUpParticipantsListAdapter();
    }

    /**
     * Requests the first page asynchronously through AQuery. A response with a non-empty results
     * array replaces the list contents and refreshes the adapter. A valid response with no
     * results, or any exception, shows the empty view. A null response only hides the progress
     * indicator.
     */
    public void getConversationParticipantsList() {

        setLoading();
        showProgress();
        String userToken = prefM.getAccessToken();

        // skip=0 and limit=25 fix the request to the first 25 conversations, and no later page is
        // requested.
        String url = NetworkService.GLOBAL_URL + "messages/dorvilia?skip=0&limit=25";

        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

            @Override
            public void callback(
                    String url,
                    JSONObject object,
                    AjaxStatus status) {
                try {
                    hideProgress();

                    Log.d("TWILIO", "Rqust user list url: " + url);
                    Log.d("TWILIO", "Response from server: " + object);

                    Gson gson = new Gson();
                    if (isValid(object)) {
                        TwilioChatParticipants chatParticipants = gson.fromJson(object.toString(), TwilioChatParticipants.class);

                        if (isValid(chatParticipants) && isValidSize(chatParticipants.getResults())) {
                            // Clearing the recycled view pool keeps view holders bound to the
                            // previous data set from being reused for the new rows.
                            RecyclerView_chatParticipants.getRecycledViewPool().clear();
                            mEmptyLayout.setVisibility(View.GONE);
                            results.clear();
                            results.addAll(chatParticipants.getResults());
                            mTwilioChatListAdapter.notifyDataSetChanged();
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            //no data
                        }
                    }

                } catch (Exception e) {
                    // Gson parse errors and view errors from the success path land here, and the
                    // empty view is shown instead.
                    hideProgress();
                    e.printStackTrace();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        AQuery aq = new AQuery(this);
        cb.header("Content-Type", "application/json");
        // The access token stored in preferences is sent as the AccessToken header on every list
        // request.
        cb.header("AccessToken", userToken);

        try {
            aq.ajax(url, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }


    private void setUpParticipantsListAdapter() {
        mTwilioChatListAdapter = new TwilioChatListAdapter(this, results, userId);
        mLinearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        RecyclerView_chatParticipants.setLayoutManager(mLinearLayoutManager);
        RecyclerView_chatParticipants.setAdapter(mTwilioChatListAdapter);
    }


    /**
     * When online and the item has a valid conversation id, this clears the row's unread status
     * locally, redraws only that row, and then opens the conversation. position must index the
     * same item in results. When offline, nothing is cleared and the no-internet dialog is shown
     * instead.
     */
    public void clearUnreadCount(TwilioConversationCreate item, int position) {
        if (ConnectionCheckBroadcast.CheckInternetConnection(TwilioCoversationListActivity.this)) {
            Log.w("test____", "item.getTwilioConversationId(): " + item.getTwilioConversationId());
            if (isValid(item.getTwilioConversationId())) {
                results.get(position).getUnreadStatus().clear();
                mTwilioChatListAdapter.notifyItemChanged(position);

                TwilioConversationActivity.startWithoutFlag(this, item);
            }
        }else {
            noInternetDialog();
        }
    }


    private void retrieveTokenFromServer() {
        quickstartConversationsManager.retrieveAccessTokenFromServer(this, "", new TokenResponseListener() {
            @Override
            public void receivedTokenResponse(boolean received, Exception exception, String message) {
                if (received) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    message = getString(R.string.error_retrieving_access_token);
                    if (exception != null) {
                        message = exception.getLocalizedMessage();
                    }
                }
            }
        });
    }

    /**
     * Only the left area with its back icon and the title are left visible. Tapping the left area
     * finishes the screen, and a missing view is caught here without stopping onCreate.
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

            titleTxv.setText(getResources().getString(R.string.message_list));

            leftLlay.setVisibility(View.VISIBLE);

            leftLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void noInternetDialog() {
        // The listener passed here hides the progress and status views, then calls finishAffinity,
        // which closes every activity of this task and not just this screen.
        setAlertStatusInWhiteNoInternet("No Internet connection!", "Please turn on internet connection to continue.", "Exit","Ok", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgress();
                hideStatus2();
                finishAffinity();
            }
        });
    }

    /**
     * Delivered on the main thread, and it acts only while isShowDialogs is true. On reconnect it
     * calls onResume directly, which re-registers the receiver and refetches the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(InternetConnectionEvent event){
        try {
            if(isValid(event) && isShowDialogs()){
                if(!event.isConnected()){
                    noInternetDialog();
                }else {
                    hideProgress();
                    hideStatus2();
                    onResume();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the two calls stay paired across start
        // and stop cycles.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Unregistering first keeps repeated onResume calls, including the direct one from
        // onNetworkChanged, from registering twice. LocalBroadcastManager ignores a receiver that
        // is not registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                notificationReceiver, new IntentFilter("notify_intent_new_chat"));

        currentScreenIsConversation = true;
        if(ConnectionCheckBroadcast.CheckInternetConnection(TwilioCoversationListActivity.this)){
            getConversationParticipantsList();

            if (mLinearLayoutManager != null) {
                // This scroll runs immediately while the fetch is still pending, so it applies to
                // the rows already loaded.
                mLinearLayoutManager.scrollToPosition(currentVisiblePosition);
                currentVisiblePosition = 0;
            }
        }else {
            noInternetDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);

        currentScreenIsConversation = false;
    }

    /**
     * Listens on "notify_intent_new_chat" and acts only when the intent carries a "message" extra.
     * The "type" extra chooses what happens.
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.hasExtra("message")) {
                    String msg = intent.getExtras().getString("message");
                    String remoteMessageString = intent.getExtras().getString("type");

                    if (msg != null && !msg.isEmpty()) {
                        // Both chat message types trigger a refetch 3000 ms later. The Handler
                        // uses the main looper, because LocalBroadcastManager delivers on the main
                        // thread.
                        if (remoteMessageString.equals("twilio.conversations.new_message") || remoteMessageString.equals("twilioChat")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getConversationParticipantsList();
                                }
                            }, 3000);
                        } else if (remoteMessageString.equals("cancelBooking")) {
                            iOSDialogClickListener dialogClickListener = new iOSDialogClickListener() {
                                @Override
                                public void onClick(iOSDialog dialog) {
                                    dialog.dismiss();
                                }
                            };
                            // A cancelBooking push shows its message in a single-button OK dialog.
                            showIOSDialogOK("", msg, "OK");
                        }
                    }

                    // getInt returns 0 when the extra is absent. The notification is removed for
                    // any type once the id passes isValid.
                    int mNotificationId = intent.getExtras().getInt("mNotificationId");
                    if (isValid(mNotificationId)) {
                        removeNotification(TwilioCoversationListActivity.this, mNotificationId);
                    }
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared again here so the static flag stays false once this instance is destroyed.
        currentScreenIsConversation = false;
    }
}
