/*
 * Shows the signed-in user's membership plans and lets them cancel, upgrade or change the saved
 * payment card. Each onResume fetches the plan list. If a plan is flagged subscribed, its details
 * fill a summary card and the saved card is fetched; otherwise the plans fill a RecyclerView,
 * where tapping a plan flagged subscribed reveals a next button that leads to the payment screen.
 * The cancel, upgrade and card-edit handlers read fields that the last list load filled in, so
 * they depend on a finished load. Cancelling posts to the server and then reloads the list, and
 * each of the three requests sends the stored access token as a header.
 */
package com.dorvilia.pacifyrproviderapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.Payment.AddSubscriptionActivty;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.SubscriptionListAdapter;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.model.SubscriptionMain;
import com.dorvilia.pacifyrproviderapp.model.SubscriptionSavedCard;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.otto.Subscribe;
import com.melvavia.DeviceFitImageView;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Feedback here comes from base-activity helpers for progress, the status banner and the alert
 * dialog. isValid is overridden below to a plain null check, so every isValid guard in this class
 * only rules out null.
 */
public class SubscriptionActivity extends DorviliaActivity {
    private RecyclerView mRecyclerViewSubscription;
    private TextView emptyLayout;
    /**
     * Plan list from the last list load that got a reply; each such load replaces it.
     */
    List<SubscriptionMain> mSubscriptionMain;
    /**
     * Set to the tapped plan on each tap in the list.
     */
    SubscriptionMain mClickedSubscribedObject;
    private SubscriptionListAdapter mSubscriptionListAdapter;
    private CardView RelativeLayout_SubScribed;
    private TextView subscriptionPlanLabel,subscriptionPlanName,subscriptionAmount;
    private MainTextView subscriptionDescription,subscriptionStartDate,subscriptionDueDate;
    private LinearLayout nextLayout;
    private LinearLayout LayoutsavedCards;
    ImageView ImageView_CardType;
    MainTextView CardLastFourDigit,SavedCardEdit;
    private LinearLayout CancelUpgrade,UpgradePlan;
    /**
     * Subscription record of the subscribed plan found by the last list load. Its plan id feeds
     * both the cancel request and the card edit screen. It stays null until a load finds a
     * subscribed plan that has a subscription record.
     */
    SubscriptionMain.Subscription mSubscribedObject;
    /**
     * Whole plan flagged subscribed, passed to the upgrade screen as the "object" extra. It is
     * null until a load finds such a plan, so a tap before that sends a null extra.
     */
    SubscriptionMain SubscribedObjectForUpgrade = null;
    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv;
    private MainTextView titleTxv;
    private LinearLayout rightLlay;
    private MainTextView rightTxv;
    private DeviceFitImageView rightImv;

    @Override
    public void onCreate(Bundle two) {
        super.onCreate(two);
        setContentView(R.layout.fragment_subscription);
        // Views are bound here, before onResume starts the first load, because the load callbacks
        // write into these fields.
        mRecyclerViewSubscription = findViewById(R.id.mRecyclerViewSubscription);
        emptyLayout = findViewById(R.id.emptyLayout);
        RelativeLayout_SubScribed = findViewById(R.id.RelativeLayout_SubScribed);
        subscriptionPlanLabel = findViewById(R.id.subscriptionPlanLabel);
        subscriptionPlanName = findViewById(R.id.subscriptionPlanName);
        subscriptionAmount = findViewById(R.id.subscriptionAmount);
        nextLayout = findViewById(R.id.nextLayout);
        CancelUpgrade = findViewById(R.id.CancelUpgrade);
        UpgradePlan = findViewById(R.id.UpgradePlan);
        subscriptionDescription = findViewById(R.id.subscriptionDescription);
        subscriptionStartDate = findViewById(R.id.subscriptionStartDate);
        subscriptionDueDate = findViewById(R.id.subscriptionDueDate);
        LayoutsavedCards = findViewById(R.id.LayoutsavedCards);
        ImageView_CardType = findViewById(R.id.ImageView_CardType);
        CardLastFourDigit = findViewById(R.id.CardLastFourDigit);
        SavedCardEdit = findViewById(R.id.SavedCardEdit);
        CancelUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAlertStatusInWhite("", "Are you sure you want to cancel the membership?", "Yes", "No", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the Yes listener is supplied to the dialog; it calls the base hide
                        // helpers before sending the cancel.
                        hideProgress();
                        hideStatus2();
                        // The null check skips the request when no subscription record was loaded.
                        // The value sent is the record's plan id.
                        if(isValid(mSubscribedObject))
                        callCancelSubscriptionPlanAPI(mSubscribedObject.getPlanId());
                    }
                });
            }
        });
        UpgradePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 Intent intent = new Intent(SubscriptionActivity.this.getApplicationContext(), UpgradeSubscriptionActivity.class);
                 // putExtra accepts this model object only because SubscriptionMain is
                 // Serializable or Parcelable; the upgrade screen reads it under the key "object".
                 intent.putExtra("object", SubscribedObjectForUpgrade);
                SubscriptionActivity.this.startActivity(intent);
            }
        });
        onSetActionBar();
    }

    public void onSetActionBar() {
        // A failure while binding or styling the bar, such as a missing view id giving a null
        // reference, is caught and printed, which leaves the bar partly set up.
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
            // Only the back arrow and title stay visible. The right-side controls and the left
            // label use INVISIBLE, not GONE, so they keep their space in the bar.
            rightImv.setVisibility(View.INVISIBLE);
            rightTxv.setVisibility(View.INVISIBLE);
            rightLlay.setVisibility(View.INVISIBLE);
            leftTxv.setVisibility(View.INVISIBLE);
            backImv.setVisibility(View.VISIBLE);
            titleTxv.setVisibility(View.VISIBLE);
            titleTxv.setText(getResources().getString(R.string.subscription));
            leftLlay.setVisibility(View.VISIBLE);
            leftLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The dashboard is started after the base back handling. Both the system back key and the
        // toolbar back area, which calls this method, take this path.
        super.onBackPressed();
        DorviliaDashboardActivity.start(getApplicationContext(), false);
    }

    /**
     * Sends {userId, planId} as a JSON POST and does nothing for a null id. A JSON error while the
     * body is built is swallowed by the outer catch, with no message to the user.
     */
    private void callCancelSubscriptionPlanAPI(String subscriptionId) {
        if(isValid(subscriptionId)) {
            try {
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("userId", getPrefManager().getUserID());
                mJsonObject.put("planId", subscriptionId);
                try {
                    String url = NetworkService.GLOBAL_URL + "payment/dorviliaSubscription/cancel";
                    String ACCESS_TOKEN = PrefManager.getInstance(getApplicationContext()).getAccessToken();
                    setLoading();
                    showProgress();
                    // The callback parameters shadow the outer url and body, so inside it
                    // mJsonObject is the server's reply.
                    AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                        @Override
                        public void callback(String url, JSONObject mJsonObject, AjaxStatus status) {
                            // Every reply's HTTP code goes to Auth.httpStatusFilter before the
                            // body is read.
                            Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                            try {
                                hideProgress();
                                // A null reply only hides the progress: no banner appears and the
                                // list is not reloaded.
                                if (isValid(mJsonObject)) {
                                    Log.w("QQQQ", mJsonObject.toString());
                                    if (mJsonObject.has("status")) {
                                        String statusCode = mJsonObject.getString("status");
                                        // The message defaults to the status text and is replaced
                                        // by "message" when present. For example,
                                        // {"status":"error"} shows "error" in red, while
                                        // {"status":"success","message":"Cancelled"} shows
                                        // "Cancelled" in green.
                                        String ErrorMessage = statusCode;
                                        if (mJsonObject.has("message"))
                                            ErrorMessage = mJsonObject.getString("message");
                                        if (isValid(statusCode)) {
                                            if (statusCode.equals("success")) {
                                                setStatus(ErrorMessage, R.color.md_green_400);
                                                showStatus();
                                                // Every banner in this callback is hidden again
                                                // after 2000 ms through a Handler.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideStatus();
                                                    }
                                                }, 2000);
                                            } else {
                                                setStatus(ErrorMessage, R.color.md_red_A700);
                                                showStatus();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideStatus();
                                                    }
                                                }, 2000);
                                            }
                                        } else {
                                            setStatus("Something went wrong", R.color.md_red_A700);
                                            showStatus();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideStatus();
                                                }
                                            }, 2000);
                                        }
                                        // The reload runs whenever the reply has a status, success
                                        // or not, so the screen shows the server's plan state
                                        // afterwards. A reply without a status skips it.
                                        getSubscriptionList();
                                    } else {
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
                                e.printStackTrace();
                                hideProgress();
                            }

                        }
                    };
                    AQuery aq = new AQuery(getApplicationContext());
                    cb.header("Content-Type", "application/json");
                    cb.header("AccessToken", ACCESS_TOKEN);
                    aq.post(url, mJsonObject, JSONObject.class, cb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {

            }
        }
    }

    private void getSubscriptionList() {
        try {
            setLoading();
            showProgress();
            String ACCESS_TOKEN = getPrefManager().getAccessToken();
            // GET of every plan for the user, each carrying a subscribed flag. The base URL comes
            // from UtilityNetworkService, while the cancel and saved-card calls use
            // NetworkService.
            String url = UtilityNetworkService.GLOBAL_URL+"payment/dorviliaSubscription/plans/"+getPrefManager().getUserID();
            AjaxCallback<JSONArray> cb = new AjaxCallback<JSONArray>() {
                @Override
                public void callback(String url, JSONArray jsonArray, AjaxStatus status) {
                    Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                    try {
                        hideProgress();
                        // A null array shows the empty view. An empty but non-null list passes the
                        // null-only isValid, so it reaches the adapter and shows a list with no
                        // rows.
                        if (isValid(jsonArray)) {
                            Log.w("BRUCELEEE",jsonArray.toString());
                            mSubscriptionMain = GsonUtils.getInstance().gsonToModelSubscriptionModel((JSONArray) jsonArray);
                            if(isValid(mSubscriptionMain)){
                                boolean mfoundSubscribed = false;
                                // The loop scans every plan without breaking. With more than one
                                // subscribed plan, the last one's values end up in the fields and
                                // text, and the saved-card request runs once for each such plan.
                                for (int index = 0;index<mSubscriptionMain.size();index++){
                                  if(mSubscriptionMain.get(index).getSubscribed()){
                                      mfoundSubscribed = true;
                                      SubscriptionMain.Subscription mSubscription = mSubscriptionMain.get(index).getSubscription();
                                      // Set before the subscription null check. A subscribed plan
                                      // without a subscription record can therefore still be
                                      // upgraded, but it marks found without switching to either
                                      // layout.
                                      SubscribedObjectForUpgrade = mSubscriptionMain.get(index);
                                      if(isValid(mSubscriptionMain.get(index).getSubscription())) {
                                          mSubscribedObject = mSubscriptionMain.get(index).getSubscription();
                                          subscriptionPlanName.setText(""+mSubscriptionMain.get(index).getName());
                                          subscriptionAmount.setText("$"+mSubscriptionMain.get(index).getAmount());
                                          subscriptionPlanLabel.setText("Membership plan");
                                          subscriptionDescription.setText(""+mSubscriptionMain.get(index).getDescription());
                                          if(isValid(mSubscription)){
                                              try{
                                                  // Each formatted date is split on spaces and only
                                                  // the first token is shown. For example, a formatted
                                                  // value "d1 t1" reads "Subscribed on  d1". Any
                                                  // failure here leaves the previous date text in
                                                  // place.
                                                  String[] mStringValueSubscribedOne = Utility.getStartFormatDate(mSubscription.getSubscriptionStartDate(), getApplicationContext()).split(" ");
                                                  String[] mStringValueSubscribedDue = Utility.getStartFormatDate(mSubscription.getNextDueDate(), getApplicationContext()).split(" ");
                                                  subscriptionStartDate.setText("Subscribed on  "+mStringValueSubscribedOne[0]);
                                                  subscriptionDueDate.setText("Next Due on  "+mStringValueSubscribedDue[0]);
                                              }catch (Exception e){

                                              }
                                          }
                                          showSubscribedLayout(mSubscribedObject);
                                      }
                                  }
                                }
                                // The selectable list appears only when no plan is subscribed. The
                                // saved-card row is hidden because it belongs to the subscribed
                                // view.
                                if(!mfoundSubscribed){
                                    LayoutsavedCards.setVisibility(View.GONE);
                                    setSubscriptionAdapter(mSubscriptionMain);
                                    emptyLayout.setVisibility(View.GONE);
                                    mRecyclerViewSubscription.setVisibility(View.VISIBLE);
                                    subscriptionPlanLabel.setText("Membership plans");
                                }
                            }else{
                                emptyLayout.setVisibility(View.VISIBLE);
                                mRecyclerViewSubscription.setVisibility(View.GONE);
                                RelativeLayout_SubScribed.setVisibility(View.GONE);
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            mRecyclerViewSubscription.setVisibility(View.GONE);
                            RelativeLayout_SubScribed.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // A parse or view error falls back to the empty view, the same as a null
                        // reply, and also clears the progress.
                        emptyLayout.setVisibility(View.VISIBLE);
                        mRecyclerViewSubscription.setVisibility(View.GONE);
                        RelativeLayout_SubScribed.setVisibility(View.GONE);
                        hideProgress();
                        e.printStackTrace();
                    }

                }
            };
            AQuery aq = new AQuery(getApplicationContext());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", ACCESS_TOKEN);
            aq.ajax(url, JSONArray.class, cb);
        } catch (Exception e) {
            // Hiding the progress here keeps the spinner from staying up when building the request
            // fails.
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Switches to the subscription card and hides the list, the empty view and the next button.
     * The saved card is fetched on every call, with no progress shown.
     */
    private void showSubscribedLayout(SubscriptionMain.Subscription mSubscribedObject){
         mRecyclerViewSubscription.setVisibility(View.GONE);
         emptyLayout.setVisibility(View.GONE);
         nextLayout.setVisibility(View.GONE);
         RelativeLayout_SubScribed.setVisibility(View.VISIBLE);
         getSavedCard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume gives the first load after onCreate. It also refreshes the
        // screen after returning from the payment, upgrade or card edit screens.
        getSubscriptionList();
    }

    private void getSavedCard(){
        // GET of the user's saved cards. Unlike the other two requests, this one shows no progress
        // and does not pass the reply code to Auth.httpStatusFilter.
        String url = NetworkService.GLOBAL_URL + "payment/savedcard/"+getPrefManager().getUserID();
        AjaxCallback<JSONArray> cb = new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray jsonObject, AjaxStatus status) {
                try {
                    if (isValid(jsonObject)) {
                        // The raw text length, taken before parsing, alone decides the row's
                        // visibility below, even when parsing yields no usable card.
                        int length = jsonObject.toString().length();
                        List<SubscriptionSavedCard> mSubscriptionSavedCards = GsonUtils.getInstance().gsonToModelSubscriptionSavedCardModel((JSONArray) jsonObject);

                        Log.w("BRUCELEEE","getSavedCard"+jsonObject.toString());
                        // Only the first saved card is shown and made editable.
                        if(isValidSize(mSubscriptionSavedCards)){
                            if(isValid(mSubscriptionSavedCards.get(0))){
                                    final SubscriptionSavedCard mSubscriptionSavedCard = mSubscriptionSavedCards.get(0);
                                    if(isValid(mSubscriptionSavedCard)) {
                                        // The brand must equal the checked string exactly, case
                                        // included. Any other brand, or a null one, gets the
                                        // second drawable.
                                        if (isValid(mSubscriptionSavedCard.getCardBrand()) && mSubscriptionSavedCard.getCardBrand().equals("Visa")) {
                                            ImageView_CardType.setImageDrawable(getResources().getDrawable(R.drawable.visa));
                                        } else {
                                            ImageView_CardType.setImageDrawable(getResources().getDrawable(R.drawable.mastercard));
                                        }
                                        if(isValid(mSubscriptionSavedCard.getCardLast4())){
                                            CardLastFourDigit.setText("**** "+mSubscriptionSavedCard.getCardLast4());
                                        }
                                        // Edit opens the payment screen in edit mode with this
                                        // card and the subscribed plan id. mSubscribedObject is
                                        // read when the tap happens, not when the listener is set.
                                        SavedCardEdit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(SubscriptionActivity.this.getApplicationContext(), AddSubscriptionActivty.class);
                                                intent.putExtra("mSubscriptionSavedCard", mSubscriptionSavedCard);
                                                intent.putExtra("SubscriptionId", mSubscribedObject.getPlanId());
                                                intent.putExtra("isEdit", true);
                                                SubscriptionActivity.this.startActivity(intent);
                                            }
                                        });
                                    }

                            }
                        }
                        // an empty array serialises to "[]", so anything longer holds a card
                        if (length>3){
                              LayoutsavedCards.setVisibility(View.VISIBLE);
                        }else{
                            LayoutsavedCards.setVisibility(View.GONE);
                        }
                    }else{
                        LayoutsavedCards.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", getPrefManager().getAccessToken());
        aq.ajax(url, JSONArray.class, cb);
    }

    /**
     * Shows the plan list and builds a new adapter and layout manager on each call. The adapter's
     * click callback decides whether the next button appears.
     */
    private void setSubscriptionAdapter(final List<SubscriptionMain> mSubscriptionMain) {
        mRecyclerViewSubscription.setVisibility(View.VISIBLE);
        RelativeLayout_SubScribed.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        nextLayout.setVisibility(View.GONE);
        mSubscriptionListAdapter = new SubscriptionListAdapter(this.getApplicationContext(), mSubscriptionMain, new SubscriptionListAdapter.subscriptionClicked() {
            @Override
            public void onSubscriptionClicked(final SubscriptionMain object) {
                 mClickedSubscribedObject = object;
                 // The button is made visible first and hidden again unless the tapped plan
                 // reports subscribed, so it only stays for such plans.
                 nextLayout.setVisibility(View.VISIBLE);
                 if(object.getSubscribed()){
                     showNextLayout();
                     // The listener is replaced on each tap, so it always uses the latest tapped
                     // plan. It opens the payment screen with that plan's id and isEdit false,
                     // then hides the list and the button.
                     nextLayout.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             Intent intent = new Intent(SubscriptionActivity.this.getApplicationContext(), AddSubscriptionActivty.class);
                             intent.putExtra("SubscriptionId",object.getId());
                             intent.putExtra("isEdit",false);
                             SubscriptionActivity.this.startActivity(intent);
                             mRecyclerViewSubscription.setVisibility(View.GONE);
                             nextLayout.setVisibility(View.GONE);
                         }
                     });
                 }else{
                     nextLayout.setVisibility(View.GONE);
                 }
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewSubscription.setLayoutManager(mLayoutManager);
        mRecyclerViewSubscription.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewSubscription.setAdapter(mSubscriptionListAdapter);
    }

    private void showNextLayout(){
        nextLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Null-only check used by every guard in this class, so empty strings, lists and arrays all
     * count as valid.
     */
    @Override
    public Boolean isValid(Object object) {
        return object != null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    public void onNotifyEvent(NotifyEvent mNotifyEvent) {
    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

}
