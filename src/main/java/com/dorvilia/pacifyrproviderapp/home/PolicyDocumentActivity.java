/*
 * Lists the policy documents and opens each one in TermsOfUseActivity, passing a document URL as
 * "spurl" and a "title" extra. The URL depends on the country stored in preferences, and the BAA
 * entry is hidden for the same countries. While visible, the screen listens for local
 * "notify_intent_new_chat" broadcasts, which show a chat snackbar or a cancel-booking dialog, and
 * it also receives EventBus connectivity events. The EventBus subscription is taken in onStart and
 * dropped in onStop. The broadcast receiver is registered in onResume and unregistered in onStop.
 */
package com.dorvilia.pacifyrproviderapp.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.activity.TermsOfUseActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.InternetConnectionEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioConversationActivity;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.dorvilia.pacifyrproviderapp.utils.SnackUtils;
import com.melvavia.DeviceFitImageView;
import com.melvavia.network.UtilityNetworkService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PolicyDocumentActivity extends DorviliaAppCompactActivity {

    private LinearLayout leftLlay, actionBarTopLlay, rightLlay, topLlay;
    private MainTextView leftTxv, termsCtxv, rightTxv, titleTxv, privacyCtxv, copyrightCtxv, baa;

    private DeviceFitImageView backImv, rightImv;
    private RelativeLayout bottomPanel;

    //region onResume
    @Override
    protected void onResume() {
        super.onResume();
        // Unregistering first keeps a second onResume without an intervening onStop from leaving a
        // duplicate registration. LocalBroadcastManager just returns if the receiver was never
        // registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("notify_intent_new_chat"));
    }
    //endregion

    //region Notification
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (intent != null && intent.hasExtra("message")) {
                String message = intent.getExtras().getString("message");
                String conversationSid;
                String type = intent.getExtras().getString("type");
                // A null or empty message shows nothing, but the notification id step further down
                // still runs.
                if (message != null && !message.isEmpty()) {
                    // Two chat types lead to a snackbar and "cancelBooking" to a dialog; any other
                    // type shows nothing.
                    if (type.equals("twilio.conversations.new_message") || type.equals("twilioChat")) {
                        conversationSid = intent.getExtras().getString("conversation_sid");

                        // messages of the conversation already open are not shown again
                        if (isValid(TwilioConversationActivity.DEFAULT_CONVERSATION_NAME) && isValid(conversationSid) && conversationSid.equals(TwilioConversationActivity.DEFAULT_CONVERSATION_NAME)) {
                            return;
                        } else {
                            // The snackbar is attached to the action bar layout, and the
                            // conversation sid is handed on to SnackUtils.
                            SnackUtils.show(actionBarTopLlay, message, PolicyDocumentActivity.this, getLayoutInflater(), conversationSid);
                        }

                    } else if (type.equals("cancelBooking")) {
                        iOSDialogClickListener listener = new iOSDialogClickListener() {
                            @Override
                            public void onClick(iOSDialog dialog) {
                                dialog.dismiss();
                            }
                        };

                        // Shown with an empty title, the broadcast text as the message and a
                        // single "OK" button.
                        showIOSDialogOK("", message, "OK");
                    }
                }
                // Bundle.getInt yields 0 when the extra is absent, and isValid decides whether the
                // id is passed to removeNotification.
                final int mNotificationId = intent.getExtras().getInt("mNotificationId");
                if (isValid(mNotificationId)) {
                    removeNotification(PolicyDocumentActivity.this, mNotificationId);
                }
            }
        }
    };
    //endregion

    public static void start(Context context) {
        // Launches this screen from any Context without extras.
        Intent intent = new Intent(context, PolicyDocumentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_document);
        onSetActionBar();
        // These are looked up after the action bar setup and before their listeners are attached.
        topLlay = (LinearLayout) findViewById(R.id.top_llay);
        termsCtxv = (MainTextView) findViewById(R.id.terms_ctxv);
        privacyCtxv = (MainTextView) findViewById(R.id.privacy_ctxv);
        copyrightCtxv = (MainTextView) findViewById(R.id.copyright_ctxv);
        baa = (MainTextView) findViewById(R.id.baa_ctxv);

        termsCtxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PolicyDocumentActivity.this, TermsOfUseActivity.class);
                if (getPrefManager().getCountry().equals("India") || getPrefManager().getCountry().equals("Wakanda")) {
                    intent.putExtra("spurl", "https://provider-docs.example/Terms_of_Use_Counselors.pdf");
                } else {
                    intent.putExtra("spurl", "https://provider-docs.example/terms.html");
                }
                // The title sent is the label currently shown on the tapped view; concatenating it
                // with "" turns the CharSequence into a String.
                intent.putExtra("title", "" + termsCtxv.getText());
                startActivity(intent);
            }
        });

        privacyCtxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PolicyDocumentActivity.this, TermsOfUseActivity.class);
                if (getPrefManager().getCountry().equals("India") || getPrefManager().getCountry().equals("Wakanda")) {
                    intent.putExtra("spurl", "https://provider-docs.example/India_Privacy_Policy.pdf");
                } else {
                    intent.putExtra("spurl", "https://provider-docs.example/privacy.html");
                }

                intent.putExtra("title", "" + privacyCtxv.getText());
                startActivity(intent);
            }
        });

        copyrightCtxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PolicyDocumentActivity.this, TermsOfUseActivity.class);
                if (getPrefManager().getCountry().equals("India") || getPrefManager().getCountry().equals("Wakanda")) {
                    intent.putExtra("spurl", "https://provider-docs.example/Indian_Copyright_Dispute_Policy.pdf");
                } else {
                    intent.putExtra("spurl", "https://provider-docs.example/copyright.html");
                }

                intent.putExtra("title", "" + copyrightCtxv.getText());
                startActivity(intent);
            }
        });

        if (getPrefManager().getCountry().equals("India") || getPrefManager().getCountry().equals("Wakanda")) {
            // For these two countries the BAA entry is removed from the layout. The listener below
            // is still attached, but a GONE view cannot be tapped.
            baa.setVisibility(View.GONE);
        }

        baa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PolicyDocumentActivity.this, TermsOfUseActivity.class);
                // The BAA opens one URL constant from UtilityNetworkService whatever the country,
                // with the fixed title "BAA".
                intent.putExtra("spurl", UtilityNetworkService.business_agreement);
                intent.putExtra("title", "BAA");
                startActivity(intent);
            }
        });

        // Calls the inherited userDetailWeb with the stored user id, once for each creation of
        // this activity.
        userDetailWeb(getUserID());
    }

    /**
     * Hides the whole right side of the action bar, shows the back arrow with an explicitly set
     * drawable and titles the screen "POLICY DOCUMENTS". Only the left area gets a click listener
     * that closes the screen.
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
            rightImv.setVisibility(View.INVISIBLE);
            rightTxv.setVisibility(View.INVISIBLE);
            rightLlay.setVisibility(View.INVISIBLE);
            leftTxv.setVisibility(View.INVISIBLE);
            backImv.setVisibility(View.VISIBLE);
            titleTxv.setVisibility(View.VISIBLE);
            leftLlay.setVisibility(View.VISIBLE);
            defSetText(titleTxv, "POLICY DOCUMENTS");
            backImv.setImageDrawable(getResources().getDrawable(R.drawable.backarrow));

            leftLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //region Event's

    @Override
    public void onSetValues() throws Exception {

    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {

    }

    @com.squareup.otto.Subscribe
    @Override
    public void onNotifyEvent(NotifyEvent event) {

    }

    /**
     * Delivered on the main thread, and it acts only while isShowDialogs allows it. Losing the
     * connection raises a no-internet alert whose "Exit" action clears progress and status and
     * calls finishAffinity. Getting it back just clears progress and status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(InternetConnectionEvent event) {
        try {
            if (isValid(event) && isShowDialogs()) {
                if (!event.isConnected()) {
                    setAlertStatusInWhiteNoInternet(
                            "No Internet connection!",
                            "Please turn on internet connection to continue.",
                            "Exit", "Ok",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideProgress();
                                    hideStatus2();
                                    finishAffinity();
                                }
                            }
                    );
                } else {
                    hideProgress();
                    hideStatus2();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //endregion

    @Override
    protected void onStop() {
        super.onStop();
        // This unregister pairs with the register in onStart. The receiver is released here rather
        // than in onPause, so it keeps receiving while the screen is paused.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected View getSnackbarAnchorView() {
        // No snackbar anchor view is supplied for this screen.
        return null;
    }

}
