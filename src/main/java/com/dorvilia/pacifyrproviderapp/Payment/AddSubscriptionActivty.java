/*
 * Collects a card number, expiry and CVV, turns them into a Stripe token, and sends that token to
 * the backend. In edit mode the flow stops once the card is saved; otherwise it saves the card and
 * then subscribes to a plan. Intent extras set the mode, the plan id and any pre-filled card
 * details, and text watchers copy each input into string fields that the validation and save steps
 * read. A tap on the save area runs isValidCard and then performCardSave, whose token callback
 * calls saveCardDetails, which calls callSubscribePlanAPI when not editing. Both requests read the
 * same token from genaratedToken.
 */
package com.dorvilia.pacifyrproviderapp.Payment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.model.SubscriptionSavedCard;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.squareup.otto.Subscribe;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.melvavia.DeviceFitImageView;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import org.json.JSONObject;

public class AddSubscriptionActivty extends DorviliaAppCompactActivity {
    RelativeLayout saveRlay;
    private MainTextView titleTxv;
    private MainTextView leftTxv, rightTxv;
    private DeviceFitImageView backImv, rightImv;
    private TextView save_ctxv;
    private LinearLayout rightLlay, leftLlay, actionBarTopLlay;
    private RelativeLayout bottomPanel;
    /**
     * Watchers set up in initializeViews keep the four card strings in step with their inputs;
     * userToken and userid are reloaded from PrefManager before each request.
     */
    private String userToken, userid, cardNo, month, year, cvv;
    private EditText cardMonhEdt, cardYearEdt, cardCvvEdt;
    private EditText cardNumber;
    private PrefManager prefM;
    /**
     * Only the Stripe success callback sets this, and both saveCardDetails and
     * callSubscribePlanAPI read its id, so neither request may run before a token exists.
     */
    private Token genaratedToken;
    /**
     * SubscriptionId comes from the "SubscriptionId" extra and is sent as planId in the subscribe
     * request; Name is not read in this class.
     */
    private String SubscriptionId, Name;
    /**
     * True ends the flow after the card is saved; false continues to the subscribe call. It also
     * picks the title and button text.
     */
    private Boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subscription_card);

        // Views must be bound and watchers attached before the pre-fill below, so that setText on
        // the card inputs flows through the watchers into month, year and cardNo.
        initializeViews();

        if (isValid(getIntent()) && isValid(getIntent().getExtras()) && isValid(getIntent().getExtras().getString("SubscriptionId"))) {
            SubscriptionId = getIntent().getExtras().getString("SubscriptionId");
        }
        // getBoolean returns false when the key is absent, so a missing extra leaves the screen in
        // subscribe mode.
        if (isValid(getIntent()) && isValid(getIntent().getExtras()) && isValid(getIntent().getExtras().getBoolean("isEdit"))) {
            isEdit = getIntent().getExtras().getBoolean("isEdit");
        }
        // Runs only after isEdit has been read, because the title and save label depend on it.
        onSetActionBar();
        Log.w("SubscriptionId", String.valueOf(SubscriptionId));

        // When a saved card is passed in, its expiry month, expiry year and last four digits are
        // written into the matching inputs.
        if (isValid(getIntent()) && isValid(getIntent().getExtras()) && isValid(getIntent().getExtras().getSerializable("mSubscriptionSavedCard"))) {
            mSubscriptionSavedCard = (SubscriptionSavedCard) getIntent().getExtras().getSerializable("mSubscriptionSavedCard");
            if (isValid(mSubscriptionSavedCard.getCardExpiryMonth())) {
                cardMonhEdt.setText("" + mSubscriptionSavedCard.getCardExpiryMonth());
                cardMonhEdt.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            }
            if (isValid(mSubscriptionSavedCard.getCardExpiryYear())) {
                cardYearEdt.setText("" + mSubscriptionSavedCard.getCardExpiryYear());
                cardYearEdt.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            }
            if (isValid(mSubscriptionSavedCard.getCardLast4())) {
                // The number input gets only the stored last four digits, so a full number must be
                // typed over it before Stripe's validateCard can pass.
                cardNumber.setText("" + mSubscriptionSavedCard.getCardLast4());
                cardNumber.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            }
        }

        // A save is attempted only when all four inputs pass isValidCard; otherwise the field
        // errors are the only feedback.
        saveRlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidCard()) {
                    performCardSave();
                }
            }
        });
    }

    /**
     * Checks each input on its own rather than stopping at the first failure, so every bad field
     * shows its error at once. For example, an empty month and an empty cvv mark both fields and
     * the method returns false.
     */
    private boolean isValidCard() {
        boolean result = true;
        if (!isValid(cardNo)) {
            cardNumber.setError("Please enter valid card number");
            result = false;

        }
        if (!isValid(month)) {
            cardMonhEdt.setError("Please enter valid month");
            result = false;

        }
        if (!isValid(year)) {
            cardYearEdt.setError("Please enter valid year");
            result = false;

        }
        if (!isValid(cvv)) {
            cardCvvEdt.setError("Please enter valid cvv");
            result = false;

        }

        return result;
    }


    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent alertTypeEvent) {

    }

    @Override
    public void onSetValues() throws Exception {

    }

    @Subscribe
    @Override
    public void onNotifyEvent(NotifyEvent event) {

    }

    private void performCardSave() {

        // A second CVV guard with its own message; it returns before the loading state or progress
        // is shown.
        if (!isValid(cvv, "Invalid CVV")) {
            return;
        }
        setLoadingWait();
        showProgress();
        Card card;
        // Month and year are parsed here, so "07" becomes 7. Non-numeric text throws
        // NumberFormatException, which ends the attempt with a toast and hides the progress.
        try {
            card = new Card(cardNo, Integer.parseInt(month), Integer.parseInt(year), cvv);
        } catch (NumberFormatException e) {
            Toast.makeText(AddSubscriptionActivty.this, "Invalid Card", Toast.LENGTH_LONG).show();
            hideProgress();
            return;
        }
        // Stripe checks the number, expiry and CVC locally before any network call is made.
        boolean validation = card.validateCard();
        if (!validation) {
            Toast.makeText(AddSubscriptionActivty.this, "Invalid Card", Toast.LENGTH_LONG).show();
            hideProgress();

        } else {
            showProgress();
            Stripe stripe = new Stripe(AddSubscriptionActivty.this, UtilityNetworkService.STRIPE_PUBLISH_KEY);
            // Token creation is asynchronous. On success the progress stays visible through
            // saveCardDetails and any subscribe call; on error the message is shown and the
            // progress is hidden.
            stripe.createToken(card, new TokenCallback() {
                public void onSuccess(Token token) {
                    // Send token to the server
                    String cardtype = token.getType();
                    // Must be stored before saveCardDetails, because that method and
                    // callSubscribePlanAPI read the token from this field.
                    genaratedToken = token;
                    saveCardDetails();
                }

                public void onError(Exception error) {
                    Toast.makeText(AddSubscriptionActivty.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    hideProgress();
                }
            });
        }
    }

    /**
     * Posts the user id, the token id and SubscriptionId as planId to the subscribe endpoint. Any
     * reply carrying "message" shows that text in green and closes the screen 2000 ms later.
     */
    private void callSubscribePlanAPI() {

        prefM = PrefManager.getInstance(this);
        userToken = prefM.getAccessToken();
        userid = prefM.getUserID();
        String url;
        url =NetworkService.GLOBAL_URL +"payment/dorviliaSubscription/subscribe";


        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {


            public void callback(String url, JSONObject json, AjaxStatus status) {

                // A null reply, or one without "message", throws from getString and lands in the
                // catch. The catch only hides the progress and leaves the screen open.
                try {

                    String msg = json.getString("message");
                    String merchantReference = json.toString();

                    hideProgress();
                    setStatus(msg, R.color.md_green_400);
                    showStatus();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideStatus();
                            finish();


                        }
                    }, 2000);
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        };


        AQuery aq = new AQuery(this);
        cb.header("Content-Type", "application/json");
        // The access token from preferences goes in a request header, not in the JSON body.
        cb.header("AccessToken", userToken);

        try {

            // The body is built inside the try because putOpt can throw JSONException; if it does,
            // the progress is hidden and nothing is posted.
            JSONObject params = new JSONObject();
            params.putOpt("userId", userid);
            params.putOpt("tokenId", genaratedToken.getId());
            params.putOpt("planId", SubscriptionId);


            aq.post(url, params, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Posts the user id and token id to the save-card endpoint, and the reply's "message" picks
     * the next step. This method links token creation to either finishing or subscribing.
     */
    private void saveCardDetails() {

        prefM = PrefManager.getInstance(this);
        userToken = prefM.getAccessToken();
        userid = prefM.getUserID();
        String url = "";

        url =NetworkService.GLOBAL_URL +"payment/saveCard";


        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {


            public void callback(String url, JSONObject json, AjaxStatus status) {

                try {

                    String msg = json.getString("message");
                    String merchantReference = json.toString();

                    // Only the exact text "Card added" counts as success. In edit mode the screen
                    // reports the update and closes after 2000 ms; otherwise the same token is
                    // reused for the subscribe call while the progress stays shown.
                    if (msg.equals("Card added")) {
                        if (isEdit) {

                            hideProgress();
                            setStatus("Successfully updated your card", R.color.md_green_400);
                            showStatus();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideStatus();
                                    finish();


                                }
                            }, 2000);
                        } else {
                            callSubscribePlanAPI();
                        }
                    } else {
                        // Any other message shows a red status, and the status and progress are
                        // cleared together 2000 ms later. The screen stays open so the user can
                        // retry.
                        setStatus("Error occurred. Please try again.", R.color.md_red_500);
                        showStatus();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideStatus();
                                hideProgress();

                            }
                        }, 2000);
                    }
                } catch (Exception e) {
                    // A null or message-less reply ends here: the progress is hidden at once and
                    // the red status clears after 2000 ms.
                    hideProgress();
                    e.printStackTrace();
                    setStatus("Error occurred. Please try again.", R.color.md_red_500);
                    showStatus();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideStatus();
                        }
                    }, 2000);
                }
            }
        };


        AQuery aq = new AQuery(this);
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", userToken);

        try {

            JSONObject params = new JSONObject();
            params.putOpt("userId", userid);
            params.putOpt("tokenId", genaratedToken.getId());


            aq.post(url, params, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }


    /**
     * Binds the four card inputs and, on every text change, copies each one into its string field.
     */
    private void initializeViews() {

        saveRlay = (RelativeLayout) findViewById(R.id.save_rlay);
        cardMonhEdt = (EditText) findViewById(R.id.card_month_edt);
        cardYearEdt = (EditText) findViewById(R.id.card_year_edt);
        cardCvvEdt = (EditText) findViewById(R.id.card_cvv_edt);
        cardNumber = (EditText) findViewById(R.id.card_number_edt);

        cardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cardNo = s.toString();

            }
        });
        cardMonhEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                month = s.toString();
            }
        });

        cardCvvEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cvv = s.toString();
            }
        });

        cardYearEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                year = s.toString();
            }
        });
        // Reads text already present in these inputs, since the watchers fire only on later
        // changes.
        month = cardMonhEdt.getText().toString();
        cvv = cardCvvEdt.getText().toString();
        cardNo = cardNumber.getText().toString();
    }

    /**
     * Binds the action bar views, hides the right-hand items and shows the back control and title.
     */
    public void onSetActionBar() {

        actionBarTopLlay = (LinearLayout) findViewById(R.id.action_bar_top_llay);
        bottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel);
        leftLlay = (LinearLayout) findViewById(R.id.left_llay);
        backImv = (DeviceFitImageView) findViewById(R.id.back_imv);
        leftTxv = (MainTextView) findViewById(R.id.left_txv);
        titleTxv = (MainTextView) findViewById(R.id.title_txv);
        rightLlay = (LinearLayout) findViewById(R.id.right_llay);
        rightTxv = (MainTextView) findViewById(R.id.right_txv);
        rightImv = (DeviceFitImageView) findViewById(R.id.right_imv);
        save_ctxv = (TextView) findViewById(R.id.save_ctxv);


        rightImv.setVisibility(View.INVISIBLE);
        rightTxv.setVisibility(View.INVISIBLE);
        rightLlay.setVisibility(View.INVISIBLE);
        leftTxv.setVisibility(View.INVISIBLE);
        backImv.setVisibility(View.VISIBLE);
        titleTxv.setVisibility(View.VISIBLE);
        leftLlay.setVisibility(View.VISIBLE);
        // Edit mode shows "Update card" labels; otherwise the subscription labels are used.
        if (isEdit) {
            save_ctxv.setText("Update card");
            defSetText(titleTxv, "UPDATE CARD");

        } else {
            save_ctxv.setText("Subscribe");
            defSetText(titleTxv, getResources().getString(R.string.subscription));

        }
        titleTxv.setTextColor(getResources().getColor(R.color.white));


        // The back area closes the screen without saving anything.
        leftLlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();


            }
        });
    }

    /**
     * Set only from the "mSubscriptionSavedCard" extra and read only to pre-fill the inputs in
     * onCreate.
     */
    SubscriptionSavedCard mSubscriptionSavedCard = null;


}
