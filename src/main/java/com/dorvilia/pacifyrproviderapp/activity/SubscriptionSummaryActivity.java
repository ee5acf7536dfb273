/*
 * Shows a summary of a provider's current subscription plan next to a chosen new plan, and sends
 * the plan change to the server. Both plans arrive as Serializable intent extras. onCreate stores
 * them in fields, fills the name and amount labels, and shows the amount to be charged as the
 * difference between the two amounts. It then wires the next button and the action bar. The click
 * listener later reads the same two fields to post the upgrade request. The response callback
 * shows a coloured status message, and on success it moves on to SubscriptionActivity after a
 * two-second delay.
 */
package com.dorvilia.pacifyrproviderapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.SubscriptionListAdapter;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.model.SubscriptionMain;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.melvavia.DeviceFitImageView;
import com.melvavia.utils.PrefManager;

import java.util.List;

import org.json.JSONObject;

public class SubscriptionSummaryActivity extends DorviliaActivity {
    List<SubscriptionMain> mSubscriptionMain;
    RecyclerView mRecyclerViewSubscription;

    MainTextView Old_subscriptionAmount;


    MainTextView New_subscriptionPlanName;
    MainTextView Old_subscriptionPlanName;
    MainTextView New_subscriptionAmount;
    SubscriptionListAdapter mSubscriptionListAdapter;

    LinearLayout nextLayout;
    /**
     * Set in onCreate from the "OldSubscriptionObject" extra; the plan id of its nested
     * subscription is sent as currentPlanId.
     */
    SubscriptionMain OldSubscriptionObject;
    /**
     * Set in onCreate from the "NewSubscriptionObject" extra; its own id, not a nested one, is
     * sent as newPlanId.
     */
    SubscriptionMain NewSubscriptionObject;

    /**
     * Shows the amount charged for the change, or "N/A" when the difference is negative; it is
     * filled only when both plans and both amounts are present.
     */
    MainTextView lastAmountCharged;

    private LinearLayout actionBarTopLlay;
    private DeviceFitImageView backImv;
    private RelativeLayout bottomPanel;
    private LinearLayout leftLlay;
    private MainTextView leftTxv;
    private DeviceFitImageView rightImv;
    private LinearLayout rightLlay;
    private MainTextView rightTxv;
    private MainTextView titleTxv;



    @Override
    protected View getSnackbarAnchorView() {

        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    class NextClickListener implements View.OnClickListener {

        NextClickListener() {
        }

        @Override
        public void onClick(View v) {
            // The upgrade is sent only when both plan-name views pass isValid. The old plan's
            // nested plan id becomes the current plan and the new plan object's id the target.
            if (isValid(Old_subscriptionPlanName) && isValid(New_subscriptionPlanName)) {
                callUpgradeSubscriptionPlanAPI(OldSubscriptionObject.getSubscription().getPlanId(), NewSubscriptionObject.getId());

            }
        }
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dorvilia_subscription_summary);

        this.nextLayout = findViewById(R.id.nextLayout);
        this.mRecyclerViewSubscription = findViewById(R.id.mRecyclerViewSubscription);

        this.Old_subscriptionAmount = findViewById(R.id.Old_subscriptionAmount);
        this.New_subscriptionPlanName = findViewById(R.id.New_subscriptionPlanName);
        this.Old_subscriptionPlanName = findViewById(R.id.Old_subscriptionPlanName);
        this.New_subscriptionAmount = findViewById(R.id.New_subscriptionAmount);
        this.nextLayout = findViewById(R.id.nextLayout);

        this.lastAmountCharged = findViewById(R.id.lastAmountCharged);



        // An extra is read only when the intent, its extras bundle and the serialized value all
        // pass isValid. Otherwise its labels keep their layout text and the matching object field
        // stays null.
        if (isValid(getIntent()) && isValid(getIntent().getExtras()) && isValid(getIntent().getExtras().getSerializable("NewSubscriptionObject"))) {
            this.NewSubscriptionObject = (SubscriptionMain) getIntent().getExtras().getSerializable("NewSubscriptionObject");

            if (isValid(NewSubscriptionObject)) {
                if (isValid(NewSubscriptionObject.getAmount())) {
                    // The amount is shown by string concatenation with a dollar prefix, so the
                    // label holds the amount's default string form.
                    this.New_subscriptionAmount.setText("$" + NewSubscriptionObject.getAmount());
                }
            }


            if (isValid(NewSubscriptionObject)) {
                if (isValid(NewSubscriptionObject.getName())) {



                    this.New_subscriptionPlanName.setText(NewSubscriptionObject.getName());
                }
            }
        }

        if (isValid(getIntent()) && isValid(getIntent().getExtras()) && isValid(getIntent().getExtras().getSerializable("OldSubscriptionObject"))) {
            this.OldSubscriptionObject = (SubscriptionMain) getIntent().getExtras().getSerializable("OldSubscriptionObject");

            if (isValid(OldSubscriptionObject)) {
                if (isValid(OldSubscriptionObject.getAmount())) {
                    this.Old_subscriptionAmount.setText("$" + OldSubscriptionObject.getAmount());
                }
            }


            if (isValid(OldSubscriptionObject)) {
                if (isValid(OldSubscriptionObject.getName())) {
                    this.Old_subscriptionPlanName.setText(OldSubscriptionObject.getName());
                }
            }
        }

        // The charge is computed only when both plan objects and both amounts pass isValid;
        // otherwise lastAmountCharged keeps its layout text.
        if (isValid(NewSubscriptionObject) && isValid(OldSubscriptionObject) && isValid(NewSubscriptionObject.getAmount()) && isValid(OldSubscriptionObject.getAmount())) {
            // Both amounts are cut to their integer parts before subtracting. For example, new
            // 29.99 and old 19.50 give 29 - 19 = 10, shown as "$10"; the cents are dropped.
            String lastBillAmount = String.valueOf(NewSubscriptionObject.getAmount().intValue() - OldSubscriptionObject.getAmount().intValue());
            if (isValid(lastBillAmount)) {
                // A downgrade yields a negative difference, so nothing is charged
                if (lastBillAmount.contains("-")) {
                    this.lastAmountCharged.setText("N/A");
                }else {
                    this.lastAmountCharged.setText("$" + lastBillAmount);
                }
            }
        }






        // The listener reads OldSubscriptionObject and NewSubscriptionObject at tap time, so it
        // relies on onCreate having filled them from the extras.
        nextLayout.setOnClickListener(new NextClickListener());

        onSetActionBar();
    }

    /**
     * Builds a JSON body of userId, currentPlanId and newPlanId and posts it asynchronously; the
     * result is handled only in the AjaxCallback below. Exceptions thrown while building the body
     * or the request are caught, so the call does nothing visible on such a failure.
     */
    private void callUpgradeSubscriptionPlanAPI(String currentPlanId,String newPlanId) {

        try {

            JSONObject HashMapObject = new JSONObject();
            HashMapObject.put("userId", getPrefManager().getUserID());
            HashMapObject.put("currentPlanId", currentPlanId);
            HashMapObject.put("newPlanId", newPlanId);

            try {
                String url = NetworkService.GLOBAL_URL + "payment/dorviliaSubscription/upgrade";

                String accessToken = PrefManager.getInstance(getApplicationContext()).getAccessToken();

                // Progress is shown before posting. The callback hides it first, whether or not a
                // body came back.
                setLoading();
                showProgress();

                AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        // Every response status code goes to Auth.httpStatusFilter before the body
                        // is examined.
                        Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                        try {
                            hideProgress();
                            // When no JSON body arrives, the progress is hidden and no status
                            // message is shown.
                            if (isValid(json)) {
                                Log.w("QQQQ", json.toString());
                                String message;
                                if (json.has("status")) {
                                    String status2 = json.getString("status");
                                    // When the response has no "message" field, the status text
                                    // itself is shown as the message.
                                    if (json.has("message")) {
                                        message = json.getString("message");
                                    } else {
                                        message = status2;
                                    }
                                    if (isValid(status2)) {
                                        // Only the exact string "success" counts as success. Any
                                        // other status that passes isValid is shown in red with
                                        // the server's message.
                                        if (status2.equals("success")) {


                                            setStatus(message, R.color.md_green_400);
                                            showStatus();
                                            // After 2000 ms the message is hidden,
                                            // SubscriptionActivity starts and this screen
                                            // finishes, so Back does not return to the summary.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    hideStatus();

                                                    Intent intent = new Intent(getApplicationContext(),SubscriptionActivity.class);
                                                    startActivity(intent);
                                                    finish();

                                                }
                                            }, 2000);


                                        } else {
                                            setStatus(message, R.color.md_red_A700);
                                            showStatus();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideStatus();
                                                }
                                            }, 2000);

                                        }
                                    } else {
                                        // The "status" field exists but fails isValid.
                                        setStatus("Something went wrong", R.color.md_red_A700);
                                        showStatus();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideStatus();
                                            }
                                        }, 2000);

                                    }
                                } else {
                                    // The response has no "status" field at all.
                                    setStatus("Something went wrong !", R.color.md_red_A700);
                                    showStatus();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideStatus();
                                        }
                                    }, 2000);

                                }
                            }
                        } catch (Exception e) {
                            // Any exception while reading the body, such as a JSONException from
                            // getString, is printed, and the progress is hidden again.
                            e.printStackTrace();
                            hideProgress();
                        }
                    }
                };

                AQuery aq = new AQuery(getApplicationContext());
                // The body is sent as JSON with the stored token in an AccessToken header; AQuery
                // parses the reply into a JSONObject for the callback.
                cb.header("Content-Type", "application/json");
                cb.header("AccessToken", accessToken);
                aq.post(url, HashMapObject, JSONObject.class, cb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Hides the right-hand controls and the left text, shows the back image and a fixed "CHANGE
     * SUMMARY" title, and makes the left area finish the screen. Any exception, such as a view id
     * missing from the layout, is printed instead of thrown.
     */
    public void onSetActionBar() {
        try {
            this.actionBarTopLlay = findViewById(R.id.action_bar_top_llay);
            this.bottomPanel = findViewById(R.id.bottom_panel);
            this.leftLlay = findViewById(R.id.left_llay);
            this.backImv = findViewById(R.id.back_imv);
            this.leftTxv = findViewById(R.id.left_txv);
            this.titleTxv = findViewById(R.id.title_txv);
            this.rightLlay = findViewById(R.id.right_llay);
            this.rightTxv = findViewById(R.id.right_txv);
            this.rightImv = findViewById(R.id.right_imv);
            this.rightImv.setVisibility(View.INVISIBLE);
            this.rightTxv.setVisibility(View.INVISIBLE);
            this.rightLlay.setVisibility(View.INVISIBLE);
            this.leftTxv.setVisibility(View.INVISIBLE);
            this.backImv.setVisibility(View.VISIBLE);
            this.titleTxv.setVisibility(View.VISIBLE);
            this.titleTxv.setText("CHANGE SUMMARY");
            this.leftLlay.setVisibility(View.VISIBLE);
            this.leftLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
