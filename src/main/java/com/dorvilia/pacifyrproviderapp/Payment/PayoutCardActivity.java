/*
 * Shows the payout account for a Stripe id passed in the "stripe_id" extra. onCreate binds the
 * three labels and the action bar, then calls webGetStripeAccount. That method fetches
 * payment/stripeAccount/<id> and maps the JSON to a PayoutCard with GsonUtils. It fills in the
 * card name, the masked last digits and the dashboard URL. Tapping the URL label opens
 * TermsOfUseActivity with that URL once one has arrived. The class also carries form-check,
 * delete-card and save-card methods built like EditCardActivity's, which share the fields
 * genaratedToken, prefM, token and userid.
 */
package com.dorvilia.pacifyrproviderapp.Payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.activity.TermsOfUseActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.squareup.otto.Subscribe;
import com.stripe.android.model.Token;
import com.melvavia.DeviceFitImageView;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import org.json.JSONObject;

public class PayoutCardActivity extends DorviliaAppCompactActivity {
    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;
    private LinearLayout leftLlay;

    private LinearLayout rightLlay;
    private MainTextView leftTxv;
    private DeviceFitImageView rightImv;
    private DeviceFitImageView backImv;
    private MainTextView titleTxv;
    private MainTextView rightTxv;
    /**
     * Labels for the card name, the masked last four digits and the dashboard link.
     */
    private MainTextView cardType;
    private MainTextView card_number;
    private MainTextView card_url;
    private String cardNumber,month,year,cvv;
    private String userid, token;
    private Token genaratedToken;
    private PrefManager prefM;

    /**
     * Empty until the account reply carries a dashboard URL; while it is empty a tap on the link
     * does nothing.
     */
    String cardURL ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout_card);
        cardType = (MainTextView)findViewById(R.id.cardType);
        card_number = (MainTextView)findViewById(R.id.card_number);
        card_url = (MainTextView)findViewById(R.id.card_url);
        onSetActionBar();
        // getStringExtra gives null when the extra is missing. The fetch starts only when isValid
        // accepts the id; otherwise the labels keep their layout text.
        String account_id = getIntent().getStringExtra("stripe_id");
        if (isValid(account_id))
            webGetStripeAccount(account_id);

        card_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!cardURL.equals("")){
                    Intent mainIntent = new Intent(PayoutCardActivity.this, TermsOfUseActivity.class);
                    // TermsOfUseActivity receives the URL in "spurl" and the bar title in "title".
                    mainIntent.putExtra("spurl", cardURL);
                    mainIntent.putExtra("title", "Payout");
                    startActivity(mainIntent);
                }
            }
        });
    }

    private void webGetStripeAccount(String account_id) {
        try {
            // Progress shows before the request. Each callback outcome hides it, except a
            // non-success status, which finishes the screen instead.
            showProgress();
            // This local token shadows the token field, which this method leaves untouched.
            String token = PrefManager.getInstance(this).getAccessToken();
            String url = NetworkService.GLOBAL_URL + "payment/stripeAccount/" +account_id;
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url1, JSONObject jobject, AjaxStatus status) {
                    try {
                        // A null reply only hides the progress and leaves the labels unchanged.
                        if (jobject != null) {

                            PayoutCard payoutCard = GsonUtils.getInstance().gsonToPayoutCardModel(jobject);

                            if (isValid(payoutCard)) {
                                // A null status throws here, and the catch hides the progress. Any
                                // status other than "success" shows a toast and finishes the
                                // activity.
                                if(payoutCard.getStatus().equals("success")){
                                    // The name is shown only when both name and type pass isValid,
                                    // though only the name is displayed.
                                    if (isValid(payoutCard.getName()) && isValid(payoutCard.getType()))
                                        cardType.setText(payoutCard.getName());

                                    if (isValid(payoutCard.getLast4()))
                                        card_number.setText("***"+payoutCard.getLast4());

                                    // Kept for the link tap; without a dashboard value cardURL
                                    // stays empty.
                                    if (isValid(payoutCard.getDashboard()))
                                        cardURL = payoutCard.getDashboard();

                                    hideProgress();
                                }else{
                                    Toast.makeText(PayoutCardActivity.this,"Card Details not found !",Toast.LENGTH_SHORT ).show();
                                    finish();
                                }

                            } else {
                                hideProgress();
                            }
                        }else {
                            hideProgress();
                        }

                    } catch (Exception e) {
                        hideProgress();
                    }
                }
            };

            AQuery aBrowserQuery = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            aBrowserQuery.ajax(url, JSONObject.class, cb);

        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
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

    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {

    }
    public void onSetActionBar(){
        actionBarTopLlay = (LinearLayout)findViewById(R.id.action_bar_top_llay);
        bottomPanel = (RelativeLayout)findViewById(R.id.bottom_panel);
        leftLlay = (LinearLayout)findViewById(R.id.left_llay);
        leftTxv = (MainTextView)findViewById(R.id.left_txv);
        rightLlay = (LinearLayout)findViewById(R.id.right_llay);
        rightTxv = (MainTextView)findViewById(R.id.right_txv);
        rightImv = (DeviceFitImageView)findViewById(R.id.right_imv);
        titleTxv =(MainTextView)findViewById(R.id.title_txv);
        backImv = (DeviceFitImageView)findViewById(R.id.back_imv);
        rightImv.setVisibility(View.INVISIBLE);
        leftTxv.setVisibility(View.INVISIBLE);
        backImv.setVisibility(View.VISIBLE);
        titleTxv.setVisibility(View.VISIBLE);
        leftLlay.setVisibility(View.VISIBLE);
        defSetText(titleTxv, "Payout");
        rightTxv.setText("Done");
        rightTxv.setTextColor(getResources().getColor(R.color.white));
        titleTxv.setTextColor(getResources().getColor(R.color.white));

        // Here the back image, not the left area, closes the screen. The Done text is hidden below
        // because this screen submits nothing.
        backImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightTxv.setVisibility(View.GONE);
    }

    /**
     * Same four checks as EditCardActivity's version, but it sets no field errors and only returns
     * the combined result.
     */
    private boolean isValidCard() {
        boolean result = true;
        if (!isValid(cardNumber)){
            result = false;
        }
        if (!isValid(month)){
            result = false;
        }
        if (!isValid(year)){
            result = false;
        }
        if (!isValid(cvv)){
            result = false;
        }
        return result;
}
    // Deletes the user's saved card, then saves the generated token
    private void deletOldCard() {
        try {
            prefM = PrefManager.getInstance(this);
            token = prefM.getAccessToken();
            userid = prefM.getUserID();
            // Deletes by the user id from preferences, on UtilityNetworkService.GLOBAL_URL.
            String url = UtilityNetworkService.GLOBAL_URL + "payment/deletecard/" + userid;
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url1, JSONObject jobject, AjaxStatus status) {
                    try {
                        // A null reply throws here and skips the save. Any non-null reply starts
                        // saveCardDetails, whatever status it reports.
                        String response = jobject.toString();
                        String err_msg = status.getMessage();
                        saveCardDetails();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            AQuery aBrowserQuery = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            aBrowserQuery.delete(url, JSONObject.class, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Saves the generated Stripe token as the user's card
    private void saveCardDetails() {
            prefM = PrefManager.getInstance(this);
            token = prefM.getAccessToken();
        userid = prefM.getUserID();
            // Unlike the delete, this URL is built on NetworkService.GLOBAL_URL.
            String url = NetworkService.GLOBAL_URL + "payment/saveCard";
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url1, JSONObject jobject, AjaxStatus status) {
                    try {
                        // A null reply or a missing "message" throws into the catch, which only
                        // prints the trace.
                        String is_success = jobject.getString("message");
                        String response = jobject.toString();
                        // Only the exact text "Card added" counts as success. Success opens the
                        // dashboard after 2000 ms; any other message shows the red status for 2000
                        // ms.
                        if (is_success.equals("Card added")) {
                            // Successfully added your card
                            hideProgress();
                            setStatus("Successfully added your card", R.color.md_green_400);
                            showStatus();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    hideStatus();
                                    Intent intent = new Intent(PayoutCardActivity.this, DorviliaDashboardActivity.class);
                                    startActivity(intent);
                                }
                            }, 2000);
                        } else {
                            hideProgress();
                            setStatus("Error occurred. Please try again.", R.color.md_red_500);
                            showStatus();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    hideStatus();
                                }
                            }, 2000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            AQuery aBrowserQuery = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            try {
                JSONObject params = new JSONObject();
                params.putOpt("userId", userid);
                params.putOpt("tokenId", genaratedToken.getId());
                // Posts userId and tokenId as a JSON body with the same two headers as the delete.
                aBrowserQuery.post(url, params, JSONObject.class, cb);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

}
