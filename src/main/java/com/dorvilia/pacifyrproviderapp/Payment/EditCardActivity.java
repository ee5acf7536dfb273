/*
 * Lets the user re-enter a card and replace the saved one on the server. The screen opens with the
 * card field and expiry filled from the intent extras. Tapping "Done" splits the expiry into month
 * and year and checks the four values, first locally and then with Stripe's Card. It then asks
 * Stripe for a token and stores it in genaratedToken. deletOldCard deletes the saved card, and
 * only a "success" reply leads to saveCardDetails, which posts the token's id. Progress is shown
 * once the local checks pass, and each failure path hides it again.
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
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.squareup.otto.Subscribe;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.melvavia.CustomEditText;
import com.melvavia.DeviceFitImageView;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import org.json.JSONObject;

public class EditCardActivity extends DorviliaAppCompactActivity {
    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;
    private LinearLayout leftLlay;

    private LinearLayout rightLlay;
    private MainTextView leftTxv;
    private DeviceFitImageView rightImv;
    private DeviceFitImageView backImv;
    private MainTextView titleTxv;
    private MainTextView rightTxv;
    private CustomEditText cardCedt,expDateCedt,cvvCedt;
    /**
     * Filled from the form on each Done tap; month and year are the two parts split from the
     * expiry text.
     */
    private String cardNumber,month,year,cvv;
    /**
     * Reloaded from PrefManager before each request; token here is the app access token sent in
     * the AccessToken header, not the Stripe token.
     */
    private String userid, token;
    /**
     * Set in the Stripe success callback and later read by saveCardDetails for its id.
     */
    private Token genaratedToken;
    private PrefManager prefM;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_card);
        onSetActionBar();
        // Requires the launching intent to carry extras; with no extras the bundle is null and
        // reading "expiry" throws.
        Bundle bundle = getIntent().getExtras();
        String exp = bundle.getString("expiry");
        String cardno = bundle.getString("number");
        cardCedt = (CustomEditText)findViewById(R.id.card_cedt);
        expDateCedt = (CustomEditText)findViewById(R.id.exp_date_cedt);
        cvvCedt = (CustomEditText)findViewById(R.id.cvv_cedt);
        // On Done this text is read back as it stands, asterisks included, and passed to the
        // Stripe Card.
        cardCedt.setText("****"+cardno);
        // Shown as given; the Done handler expects the text in MM/YYYY form when it splits it.
        expDateCedt.setText(exp);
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
    /**
     * Binds the shared action bar views and shows the back area and the "Edit Card" title. The
     * left area closes the screen, and the right "Done" text starts the save flow.
     */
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
        defSetText(titleTxv, "Edit Card");
        rightTxv.setText("Done");
        rightTxv.setTextColor(getResources().getColor(R.color.white));
        titleTxv.setTextColor(getResources().getColor(R.color.white));
        leftLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are read again on every tap, so a second tap after an error uses the
                // corrected text.
                cardNumber = cardCedt.getEditableText().toString();
                String date = expDateCedt.getEditableText().toString();
                cvv = cvvCedt.getEditableText().toString();
                // Expiry is expected as MM/YYYY; a too short entry is left empty so validation flags it
                month = date.length() >= 2 ? date.substring(0, 2) : "";
                // For "08/2027" the month is "08" and the year is "2027". "08/27" has only 5
                // characters, so the year stays empty. The character at index 2 is skipped,
                // whatever it is.
                year = date.length() >= 7 ? date.substring(3, 7) : "";
                // The local check comes first. setLoading and showProgress run only when all four
                // values pass it.
                if (isValidCard()) {
                    setLoading();
                    showProgress();
                    Card card;
                    try {
                        // parseInt throws on parts that are not digits, such as a month of "0a".
                        // The catch shows a toast and stops before any network call.
                        card = new Card(cardNumber, Integer.parseInt(month), Integer.parseInt(year), cvv);
                    } catch (NumberFormatException e) {
                        Toast.makeText(EditCardActivity.this, "Invalid Card", Toast.LENGTH_LONG).show();
                        hideProgress();
                        return;
                    }
                    // Stripe's own local check of number, expiry and CVC; failing it ends with a
                    // toast and no token request.
                    if (!card.validateCard()) {
                        Toast.makeText(EditCardActivity.this, "Invalid Card", Toast.LENGTH_LONG).show();
                        hideProgress();
                    } else {
                        // Tokenizing with the publishable key sends the card data to Stripe, so
                        // the app server only receives the token id.
                        Stripe stripe = new Stripe(EditCardActivity.this, UtilityNetworkService.STRIPE_PUBLISH_KEY);
                        stripe.createToken(
                                card,
                                new TokenCallback() {
                                    @Override
                                    public void onSuccess(Token token) {
                                        token.getType();
                                        // Stored before deletOldCard starts, because
                                        // saveCardDetails, reached from the delete callback, reads
                                        // its id.
                                        genaratedToken = token;
                                        deletOldCard();
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        // Shows Stripe's error message and hides the progress; no
                                        // server call is made.
                                        Toast.makeText(EditCardActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                                        hideProgress();
                                    }
                                }
                        );
                    }
                }
            }
        });
    }

    /**
     * Checks all four values without stopping at the first failure, so each bad field gets its own
     * error. Month and year both mark the expiry field with the same text.
     */
    private boolean isValidCard() {
        boolean result = true;
        if (!isValid(cardNumber)){
            cardCedt.setError("Please enter valid card number");
            result = false;
        }
        if (!isValid(month)){
            expDateCedt.setError("Please enter valid Expiry Date");
            result = false;
        }
        if (!isValid(year)){
            expDateCedt.setError("Please enter valid Expiry Date");
            result = false;
        }
        if (!isValid(cvv)){
            cvvCedt.setError("Please enter valid cvv");
            result = false;
        }
        return result;
}
    // Deletes the user's saved card, then saves the newly generated token
    private void deletOldCard() {
        // Runs only after a Stripe token exists. The save starts only from this request's
        // callback, so the two server calls never overlap.
        try {
            prefM = PrefManager.getInstance(EditCardActivity.this);
            token = prefM.getAccessToken();
            userid = prefM.getUserID();
            // The user id from preferences is the last path segment. This URL is built on
            // UtilityNetworkService.GLOBAL_URL, while the save uses NetworkService.GLOBAL_URL.
            String url = UtilityNetworkService.GLOBAL_URL + "payment/deletecard/" + userid;
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url1, JSONObject jobject, AjaxStatus status) {
                    try {
                        // A null reply body throws here and the error status is shown. So
                        // saveCardDetails runs only when the delete reply says "success".
                        String response = jobject.toString();
                        String err_msg = status.getMessage();
                        // optString gives "" for a missing key, so a reply without "status" goes
                        // to showSaveError.
                        if ("success".equals(jobject.optString("status"))) {
                            saveCardDetails();
                        } else {
                            showSaveError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showSaveError();
                    }
                }
            };
            AQuery aBrowserQuery = new AQuery(EditCardActivity.this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            // AQuery issues a DELETE with the JSON content type and access token headers, and
            // parses the reply as a JSONObject.
            aBrowserQuery.delete(url, JSONObject.class, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Saves the generated Stripe token as the user's card
    private void saveCardDetails() {
            prefM = PrefManager.getInstance(EditCardActivity.this);
            token = prefM.getAccessToken();
        userid = prefM.getUserID();
        String url = NetworkService.GLOBAL_URL + "payment/saveCard";
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url1, JSONObject jobject, AjaxStatus status) {
                    try {
                        // getString throws when the reply is null or has no "message"; the catch
                        // then shows the red error status.
                        String is_success = jobject.getString("message");
                        String response = jobject.toString();
                        // Only the exact text "Card added" counts as success; any other message
                        // gets the red status.
                        if (is_success.equals("Card added")) {
                            // Successfully added your card
                            hideProgress();
                            setStatus("Successfully added your card", R.color.md_green_400);
                            showStatus();
                            Handler handler = new Handler();
                            // After 2000 ms the status hides and the dashboard opens; this
                            // activity is not finished here.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    hideStatus();
                                    Intent intent = new Intent(EditCardActivity.this, DorviliaDashboardActivity.class);
                                    startActivity(intent);
                                }
                            }, 2000);
                        } else {
                            hideProgress();
                            setStatus("Error occurred. Please try again.", R.color.md_red_500);
                            showStatus();
                            Handler handler = new Handler();
                            // Same red status for 2000 ms as in showSaveError.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    hideStatus();
                                }
                            }, 2000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showSaveError();
                    }
                }
            };
            AQuery aBrowserQuery = new AQuery(EditCardActivity.this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            try {
                JSONObject params = new JSONObject();
                params.putOpt("userId", userid);
                // genaratedToken was set in the Stripe success callback before the delete started,
                // so its id is available on this path.
                params.putOpt("tokenId", genaratedToken.getId());
                // AQuery sends the JSONObject params as a JSON body in a POST.
                aBrowserQuery.post(url, params, JSONObject.class, cb);
            } catch (Exception e) {
                e.printStackTrace();
                showSaveError();
            }
    }

    // Hides the progress and shows the red error status for 2000 ms
    private void showSaveError() {
        hideProgress();
        setStatus("Error occurred. Please try again.", R.color.md_red_500);
        showStatus();
        // The Handler posts hideStatus to the calling thread's looper after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                hideStatus();
            }
        }, 2000);
    }

}
