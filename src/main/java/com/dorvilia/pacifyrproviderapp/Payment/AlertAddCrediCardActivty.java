/*
 * A standalone screen for adding a credit card. It reads the card number, expiry and CVV, checks
 * them, turns them into a Stripe token and posts that token to the save-card endpoint. Text
 * watchers copy each input into string fields that the click handler reads. The Stripe success
 * callback stores the token in genaratedToken and then calls saveCardDetails, which reads it back.
 * On a "Card added" reply a green status is shown and the screen closes itself after 2000 ms.
 */
package com.dorvilia.pacifyrproviderapp.Payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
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

public class AlertAddCrediCardActivty extends DorviliaAppCompactActivity {
    RelativeLayout saveRlay;
    private MainTextView titleTxv;
    private MainTextView leftTxv, rightTxv;
    private DeviceFitImageView backImv, rightImv;
    private LinearLayout rightLlay, leftLlay, actionBarTopLlay;
    private RelativeLayout bottomPanel;
    /**
     * Watchers from initializeViews keep the card strings in step with their inputs; userToken and
     * userid are loaded from PrefManager just before the request.
     */
    private String userToken, userid, cardNo, month, year, cvv;
    private EditText cardMonhEdt, cardYearEdt, cardCvvEdt;
    private EditText cardNumber;
    private PrefManager prefM;
    /**
     * Written in the Stripe success callback and read by saveCardDetails for the tokenId field of
     * the request.
     */
    private Token genaratedToken;

    /**
     * Opens this screen with no extras; onCreate reads none.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AlertAddCrediCardActivty.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_credit_card);
        // The action bar is bound before the card inputs, and neither step uses the other's views.
        onSetActionBar();

        initializeViews();
        saveRlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a failed check the user sees both this toast and the per-field errors that
                // isValidCard set.
                if (isValidCard()) {
                    performCardSave();
                } else
                    Toast.makeText(AlertAddCrediCardActivty.this, "Invalid Card", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Checks each input on its own, so every empty or bad field gets its own error; a single
     * failure is enough to return false.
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

    private void performCardSave() {

        // An extra CVV guard that returns before any progress is shown.
        if (!isValid(cvv, "Invalid CVV")) {
            return;
        }
        setLoadingWait();
        showProgress();
        // Month and year text are parsed as integers, so "07" becomes 7. Stripe then checks the
        // number, expiry and CVC locally before any network call.
        Card card = new Card(cardNo, Integer.parseInt(month), Integer.parseInt(year), cvv);
        boolean validation = card.validateCard();
        if (!validation) {
            Toast.makeText(AlertAddCrediCardActivty.this, "Invalid Card", Toast.LENGTH_LONG).show();
            hideProgress();

        } else {
            showProgress();
            Stripe stripe = new Stripe(AlertAddCrediCardActivty.this, UtilityNetworkService.STRIPE_PUBLISH_KEY);
            // The token request is asynchronous. On success a toast shows the token id, the
            // progress is hidden, and saveCardDetails runs with no progress showing; on error the
            // message is shown.
            stripe.createToken(card, new TokenCallback() {
                public void onSuccess(Token token) {
                    // Send token to the server
                    String cardtype = token.getType();
                    Toast.makeText(AlertAddCrediCardActivty.this, "" + token.getId(), Toast.LENGTH_LONG).show();
                    hideProgress();
                    // Must be set before saveCardDetails, which reads its id for the request body.
                    genaratedToken = token;
                    saveCardDetails();
                }

                public void onError(Exception error) {
                    Toast.makeText(AlertAddCrediCardActivty.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    hideProgress();
                }
            });
        }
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

    /**
     * Posts the user id and token id to the save-card endpoint, sending the stored access token as
     * a header, and reports the outcome through the status bar.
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

                    // Only the exact message "Card added" counts as success; the green status
                    // stays for 2000 ms and then the screen closes.
                    if (msg.equals("Card added")) {
                        setStatus("Successfully added your card", R.color.md_green_400);
                        showStatus();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideStatus();
                                finish();


                            }
                        }, 2000);
                    } else {
                        // Any other message shows a red status that clears after 2000 ms and
                        // leaves the inputs in place for another try.
                        setStatus("Error occurred. Please try again.", R.color.md_red_500);
                        showStatus();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideStatus();
                            }
                        }, 2000);
                    }
                } catch (Exception e) {
                    // A null or message-less reply ends here with only a stack trace, so no status
                    // appears.
                    e.printStackTrace();
                }
            }
        };


        AQuery aq = new AQuery(this);
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", userToken);

        // The body is built inside the try because putOpt can throw JSONException, in which case
        // nothing is posted.
        try {


            JSONObject params = new JSONObject();

            params.putOpt("userId", userid);
            params.putOpt("tokenId", genaratedToken.getId());

            aq.post(url, params, JSONObject.class, cb);
        } catch (Exception e) {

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
        // Seeds all four strings from text already in the inputs, since the watchers fire only on
        // later changes.
        year = cardYearEdt.getText().toString();
        month = cardMonhEdt.getText().toString();
        cvv = cardCvvEdt.getText().toString();
        cardNo = cardNumber.getText().toString();
    }

    /**
     * Binds the action bar views, hides the right-hand items, shows the back control, and sets a
     * fixed "Add Credit Card" title.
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


        rightImv.setVisibility(View.INVISIBLE);
        rightTxv.setVisibility(View.INVISIBLE);
        rightLlay.setVisibility(View.INVISIBLE);
        leftTxv.setVisibility(View.INVISIBLE);
        backImv.setVisibility(View.VISIBLE);
        titleTxv.setVisibility(View.VISIBLE);
        leftLlay.setVisibility(View.VISIBLE);

        defSetText(titleTxv, "Add Credit Card");
        titleTxv.setTextColor(getResources().getColor(R.color.white));


        // The back area closes the screen without saving anything.
        leftLlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();


            }
        });
    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }
}
