/*
 * Hosts the schedule flow: a fragment container that starts with ScheduleBeginFragment, and an
 * action bar whose title and save controls fragments change through public methods. Fragments are
 * stacked with add plus the back stack. The back image either finishes the activity or pops one
 * fragment, depending on which fragment is on top. While resumed, a local broadcast receiver turns
 * chat broadcasts into a snack bar and booking cancellations into an OK dialog, then removes the
 * matching system notification.
 */
package com.dorvilia.pacifyrproviderapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.dorvilia.pacifyrproviderapp.Fragment.schedule.ScheduleBeginFragment;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioConversationActivity;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.dorvilia.pacifyrproviderapp.utils.SnackUtils;
import com.melvavia.DeviceFitImageView;

public class ScheduleActivity extends DorviliaAppCompactActivity {

    private LinearLayout actionBarTopLlay, leftLlay, rightLlay;
    private DeviceFitImageView backImv, rightImv;
    private MainTextView leftTxv, titleTxv, rightTxv;
    private RelativeLayout bottomPanel;

    /**
     * Launch helper. When context is not an activity, Android requires FLAG_ACTIVITY_NEW_TASK, and
     * that flag is not added here.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ScheduleActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {

    }

    @Override
    public void onNotifyEvent(final NotifyEvent event) {

    }


    @Override
    public void onSetValues() throws Exception {

    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    /**  Snack bar notification when we get new chat**/


    @Override
    protected void onResume() {
        super.onResume();
        // Listens for local "notify_intent_new_chat" broadcasts while resumed. The receiver is
        // unregistered in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter("notify_intent_new_chat"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the registration in onResume, so no snack bars or dialogs are shown while
        // paused.
        LocalBroadcastManager.getInstance(ScheduleActivity.this).unregisterReceiver(notificationReceiver);
    }

    /**
     * The field initializer runs during construction, so the receiver exists before onResume
     * registers it.
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only broadcasts that carry a message are handled. The notification removal further
            // down also runs only inside this check.
            if(intent != null && intent.hasExtra("message")) {
                String message = intent.getExtras().getString("message");
                String type = intent.getExtras().getString("type");
                if(message != null && !message.isEmpty()) {
                    // type is read without a null check, so any broadcast with a non-empty message
                    // must also carry a type.
                    if (type.equals("twilio.conversations.new_message") || type.equals("twilioChat")) {
                        String currentConversationSid = intent.getExtras().getString("conversation_sid");
                        // The snack bar is skipped when the broadcast's conversation sid equals
                        // the open conversation's name. Otherwise it is anchored to the action bar
                        // and passed the sid.
                        if(isValid(TwilioConversationActivity.DEFAULT_CONVERSATION_NAME) && isValid(currentConversationSid) && currentConversationSid.equals(TwilioConversationActivity.DEFAULT_CONVERSATION_NAME)) {
                            // Already in this conversation: no snack bar
                            return;
                        }else {
                            SnackUtils.show(actionBarTopLlay, message,ScheduleActivity.this, getLayoutInflater(), currentConversationSid);
                        }

                    }  else if (type.equals("cancelBooking")) {
                        iOSDialogClickListener okAction = new iOSDialogClickListener() {
                            @Override
                            public void onClick(iOSDialog dialog) {
                                dialog.dismiss();
                            }
                        };
                        // A cancelled booking opens a dialog with an empty title, the message as
                        // its body, and an OK button.
                        showIOSDialogOK("", message, "OK");
                    }
                }

                // getInt returns 0 when the extra is missing, and isValid then decides whether the
                // removal runs.
                int mNotificationId = intent.getExtras().getInt("mNotificationId");
                if(isValid(mNotificationId)) {

                    removeNotification(ScheduleActivity.this, mNotificationId);
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        onSetActionBar();
        // Adds the first fragment only on a fresh start. After recreation the fragment manager
        // restores the stack, and adding again would stack a second begin fragment.
        if (savedInstanceState == null) {
            ShowScheduledFragments(new ScheduleBeginFragment());
        }
    }

    /**
     *  Adds the given fragment to the schedule container and the back stack
     *
     * @param addr
     */

    public void ShowScheduledFragments(Fragment addr) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add keeps earlier fragments in the container beneath the new one. The back-stack entry,
        // named by the fragment's class, lets each back step pop one of them.
        transaction.add(R.id.schedule_fragment_container, addr);
        transaction.addToBackStack(addr.getClass().getName());
        transaction.commit();
    }

    /**
     * An invalid title is ignored, and the previous title stays shown.
     */
    public void changeTitle(String title) {
        if(isValid(titleTxv) && isValid(title)){
            titleTxv.setVisibility(View.VISIBLE);
            defSetText(titleTxv,title);
        }
    }
    public void showSaveButton(){
        if(isValid(rightTxv) && isValid(rightLlay)){
            rightTxv.setVisibility(View.VISIBLE);
            rightLlay.setVisibility(View.VISIBLE);
            defSetText(rightTxv,"save");
        }
    }
    /**
     * INVISIBLE keeps the save area's space. The text is reset to "save" so that showSaveButton
     * shows the same label.
     */
    public void hideSaveButton(){
        if(isValid(rightTxv) && isValid(rightLlay)){
            rightTxv.setVisibility(View.INVISIBLE);
            rightLlay.setVisibility(View.INVISIBLE);
            defSetText(rightTxv,"save");
        }
    }

    /**
     *  function for a set actionbar
     *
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
            // The right area starts visible with its image and no text. showSaveButton later
            // reveals the text.
            rightImv.setVisibility(View.VISIBLE);
            rightTxv.setVisibility(View.INVISIBLE);
            rightLlay.setVisibility(View.VISIBLE);
            leftTxv.setVisibility(View.INVISIBLE);
            backImv.setVisibility(View.VISIBLE);
            titleTxv.setVisibility(View.VISIBLE);
            leftLlay.setVisibility(View.VISIBLE);
            defSetText(titleTxv,"SCHEDULE");
            titleTxv.setTextColor(getResources().getColor(R.color.white));
            backImv.setVisibility(View.VISIBLE);
            leftTxv.setVisibility(View.GONE);


            // With begin then detail on the stack, the first back tap pops detail synchronously
            // and the next one finishes the activity, because begin is then on top.
            backImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fr = getSupportFragmentManager().findFragmentById(R.id.schedule_fragment_container);
                    if(fr instanceof ScheduleBeginFragment){
                        finish();
                    }else{
                        getSupportFragmentManager().popBackStackImmediate();
                    }

                }
            });

            leftLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            rightLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the string SAVE as an event on the main thread rather than calling a
                    // fragment directly.
                    postEventOnMainThread("SAVE");

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
