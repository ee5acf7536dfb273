/*
 * Screen that prompts to start an audio or video call to the customer held in the static
 * CUSTOMER_DETAILS. start() passes the IS_VIDEO extra, and onCreate reads it, requests
 * permissions, sets NetworkService.IS_CALLBACK and shows an alert with the customer's name,
 * per-minute price and image. Confirming the alert hides it, records that the call was started and
 * hands off to checkRoleRequest. When the user comes back to this screen afterwards, onRestart
 * closes it.
 */
package com.dorvilia.pacifyrproviderapp.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.melvavia.model.dorvilia.MUser;

public class CallCustomerActivity extends DorviliaAppCompactActivity {
    /**
     * Set only when the alert is confirmed; onRestart relies on it to close the screen on return.
     */
    private boolean isCallDone = false;
    public static void start(Context context, boolean isVideo) {
        context.startActivity(new Intent(context, CallCustomerActivity.class).putExtra("IS_VIDEO", isVideo));
    }

    /**
     * Static, so the values are shared by every instance; CUSTOMER_DETAILS must be assigned before
     * start() because onCreate reads it without a null check.
     */
    public static MUser CALLBACK_DORVILIA;
    public static MUser CUSTOMER_DETAILS;
    private Context context;
    private boolean isVideoCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_customer);
        context = this;
        Bundle bundle = getIntent().getExtras();
        // getExtras() is used without a null check, which holds when the screen is opened through
        // start(); a missing key reads as false, giving an audio call.
        isVideoCall = bundle.getBoolean("IS_VIDEO");
        // The flag asks for the microphone only, so an audio call passes true (as the other call screens do).
        startPermissionsActivity(!isVideoCall,this);
        // Set before the alert is shown, so the shared flag is already on when a call is placed
        // from it.
        NetworkService.IS_CALLBACK = true;

        // A relative image path gets NetworkService.GLOBAL_IMAGE_URL in front; a full address is used as it is.
        setAlertStartCall(CUSTOMER_DETAILS.getFirstName() + CUSTOMER_DETAILS.getLastName(),
                CUSTOMER_DETAILS.getPriceIninute(), isValidhtml(CUSTOMER_DETAILS.getImage()) ? CUSTOMER_DETAILS.getImage() : NetworkService.GLOBAL_IMAGE_URL + CUSTOMER_DETAILS.getImage(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallCustomerActivity.this.hideStatus();
                        isCallDone = true;
                        checkRoleRequest(CUSTOMER_DETAILS, listner, isVideoCall);
                    }
                }, "ok");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {

    }

    @Override
    public void onSetValues() throws Exception {

    }

    @Override
    public void onNotifyEvent(NotifyEvent event) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A restart before the alert was confirmed keeps the prompt open instead of finishing.
        if(isCallDone){
            finish();
        }
    }
}
