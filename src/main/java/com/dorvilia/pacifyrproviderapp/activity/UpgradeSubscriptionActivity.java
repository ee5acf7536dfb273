/*
 * Shows the membership plans the current user can switch to, fetched as a JSON array from the
 * plans endpoint for the stored user ID. onCreate binds the views, reads the plan passed in the
 * "object" extra as the plan being changed from, sets up the action bar, and then starts the
 * request. The callback splits the parsed list into the plan flagged as subscribed, which fills
 * the current-plan panel, and the remaining plans, which go to a RecyclerView adapter. When the
 * adapter reports a plan through its callback, the next button is shown or hidden from that plan's
 * flag. The button opens the summary screen with the old and new plans when their IDs differ.
 */
package com.dorvilia.pacifyrproviderapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.melvavia.DeviceFitImageView;
import com.melvavia.network.UtilityNetworkService;

import java.util.List;

import org.json.JSONArray;

public class UpgradeSubscriptionActivity extends DorviliaActivity {

    /**
     * Area that leads to the summary screen; visible only while the plan last reported by the
     * adapter is flagged subscribed.
     */
    LinearLayout nextLayout;

    RecyclerView mRecyclerViewSubscription;
    /**
     * Plans from the latest response, with subscribed entries removed before the list reaches the
     * adapter.
     */
    List<SubscriptionMain> mSubscriptionMain;
    SubscriptionListAdapter mSubscriptionListAdapter;
    /**
     * Plan read from the launching intent; its ID is compared with the chosen plan so the same
     * plan cannot be sent on as a change. It stays null when the extra is missing.
     */
    SubscriptionMain SubscribedObjectForUpgrade;
    /**
     * Panel for the subscribed plan found in the response; made visible only when such a plan
     * exists.
     */
    RelativeLayout CurrentPlanLayout;
    TextView CurrentPlanLayoutPlanName;
    TextView CurrentPlanLayoutsubscriptionAmount;
    TextView CurrentPlanLayoutFreeTrial;
    TextView CurrentPlanLayoutDescription;

    /**
     * No anchor view is given to the base class for snackbars.
     */
    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    /**
     * Closes the screen directly instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dorvilia_upgrade_subscription);
        nextLayout=findViewById(R.id.nextLayout);
        mRecyclerViewSubscription=findViewById(R.id.mRecyclerViewSubscription);

        CurrentPlanLayout=findViewById(R.id.CurrentPlanLayout);
        CurrentPlanLayoutPlanName=findViewById(R.id.CurrentPlanLayoutPlanName);
        CurrentPlanLayoutsubscriptionAmount=findViewById(R.id.CurrentPlanLayoutsubscriptionAmount);
        CurrentPlanLayoutFreeTrial=findViewById(R.id.CurrentPlanLayoutFreeTrial);
        CurrentPlanLayoutDescription=findViewById(R.id.CurrentPlanLayoutDescription);

        // Each level is checked before the next one is read, so a missing intent, bundle or extra
        // leaves SubscribedObjectForUpgrade null instead of throwing.
        if (isValid(getIntent())){
            if (isValid(getIntent().getExtras())){
                if (isValid(getIntent().getExtras().getSerializable("object"))){
                    SubscribedObjectForUpgrade = (SubscriptionMain) getIntent().getExtras().getSerializable("object");
                }
            }
        }

        // The action bar is set up before the request starts, so the back control works while the
        // list loads.
        onSetActionBar();

        getSubscriptionListForUpgrade();
    }

    /**
     * Builds an authenticated request for the user's plans and fills the screen from the response.
     * The URL is the global base, then the plans path, then the stored user ID, and the stored
     * access token goes in an AccessToken header. Any failure while building the request is caught
     * and ends the progress indicator.
     */
    private void getSubscriptionListForUpgrade() {
        try {
            setLoading();
            String token = getPrefManager().getAccessToken();
            String url = UtilityNetworkService.GLOBAL_URL+"payment/dorviliaSubscription/plans/"+getPrefManager().getUserID();
            AjaxCallback<JSONArray> cb = new AjaxCallback<JSONArray>() {
                @Override
                public void callback(final String url, JSONArray object, AjaxStatus status) {
                    // The HTTP status code is passed to the shared auth filter before any parsing,
                    // whatever the body holds.
                    Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                    try {
                        if (isValid(object)){
                            Log.w("BRUCELEEEUpgrade",object.toString());
                            // Gson turns the JSON array into plan models; a parse exception falls
                            // through to the catch below, which hides the list.
                            mSubscriptionMain = GsonUtils.getInstance().gsonToModelSubscriptionModel(object);
                            if (isValid(mSubscriptionMain)){

                                SubscriptionMain subscribedObject=null;
                                // Removing inside the loop shifts later items left, so i is
                                // stepped back to re-check the same index. For [A, B(subscribed),
                                // C], B is removed at i=1, i becomes 0, and the next pass checks C
                                // at i=1. If more than one plan is flagged, the last one found is
                                // shown.
                                for (int i = 0 ; i<mSubscriptionMain.size();i++){
                                    if (mSubscriptionMain.get(i).getSubscribed()){
                                        subscribedObject=mSubscriptionMain.get(i);
                                        mSubscriptionMain.remove(i);
                                        i--;
                                    }
                                }
                                if (isValid(subscribedObject)){
                                    CurrentPlanLayout.setVisibility(View.VISIBLE);
                                    CurrentPlanLayoutPlanName.setText(subscribedObject.getName());
                                    // Puts a dollar sign before the amount, so an amount of 20
                                    // shows as "$20".
                                    CurrentPlanLayoutsubscriptionAmount.setText("$" + subscribedObject.getAmount());
                                    CurrentPlanLayoutDescription.setText(subscribedObject.getDescription());
                                }
                            }
                            // Checked again because removing the subscribed plan may have shrunk
                            // the list.
                            if (isValid(mSubscriptionMain)) {
                                mSubscriptionListAdapter = new SubscriptionListAdapter(getApplicationContext(),
                                        mSubscriptionMain, new SubscriptionListAdapter.subscriptionClicked() {
                                    @Override
                                    public void onSubscriptionClicked(SubscriptionMain object) {
                                        // The listener is set again on every report, so the next
                                        // button always acts on the plan reported most recently.
                                        if (object.getSubscribed()){
                                            nextLayout.setVisibility(View.VISIBLE);
                                        }else {
                                            nextLayout.setVisibility(View.GONE);
                                        }


                                        nextLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The flag is read again at tap time, so a plan that
                                                // has lost its flag since it was reported only
                                                // produces the prompt.
                                                if (object.getSubscribed()){

                                                    if (isValid(object)){
                                                        // Choosing the plan that was passed in shows a
                                                        // prompt instead of opening the summary.
                                                        if (!object.getId().equals(SubscribedObjectForUpgrade.getId())){
                                                            Intent mIntent=new Intent(getApplicationContext(), SubscriptionSummaryActivity.class);
                                                            mIntent.putExtra("OldSubscriptionObject",SubscribedObjectForUpgrade);
                                                            mIntent.putExtra("NewSubscriptionObject",object);
                                                            // NO_HISTORY keeps the summary screen out of the
                                                            // back stack once the user leaves it.
                                                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                            startActivity(mIntent);
                                                        }else {
                                                            Toast.makeText(getApplicationContext(),"Please select a plan",Toast.LENGTH_SHORT).show();
                                                        }

                                                    }


                                                }else {
                                                    Toast.makeText(getApplicationContext(),"Please select a plan",Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                });
                                // Vertical list in normal order.
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                mRecyclerViewSubscription.setLayoutManager(mLayoutManager);
                                mRecyclerViewSubscription.setItemAnimator(new DefaultItemAnimator());
                                mRecyclerViewSubscription.setAdapter(mSubscriptionListAdapter);
                                mRecyclerViewSubscription.setVisibility(View.VISIBLE);
                            }else {

                                mRecyclerViewSubscription.setVisibility(View.GONE);

                            }
                        }else {
                            // A null body hides the list.
                            mRecyclerViewSubscription.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        // Any error while handling the response hides the list and ends the
                        // progress indicator.
                        mRecyclerViewSubscription.setVisibility(View.GONE);
                        hideProgress();
                        e.printStackTrace();

                    }
                }
            };
            // AQuery sends the request asynchronously and hands the parsed JSONArray to cb.
            AQuery androidQuery = new AQuery(getApplicationContext());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            androidQuery.ajax(url, JSONArray.class, cb);
        }catch (Exception e){
            hideProgress();
            e.printStackTrace();

        }

    }

    /**
     * Action bar views, looked up in onSetActionBar.
     */
    private LinearLayout actionBarTopLlay, leftLlay, rightLlay;
    private RelativeLayout bottomPanel;
    private DeviceFitImageView backImv, rightImv;
    private MainTextView leftTxv, titleTxv, rightTxv;

    /**
     * Sets up the shared action bar for this screen. The right side is hidden, the back arrow and
     * the title are shown, and tapping the left area closes the screen. Exceptions, such as a
     * failed view cast, are caught, so the bar keeps whatever was set before the failure.
     */
    public void onSetActionBar() {
        try {
            actionBarTopLlay = findViewById(R.id.action_bar_top_llay);
            bottomPanel = findViewById(R.id.bottom_panel);

            leftLlay = findViewById(R.id.left_llay);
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
            titleTxv.setText("CHANGE MEMBERSHIP");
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

    @Override
    protected void onResume() {
        super.onResume();

    }

}
