/*
 * Lets the user enter card number, expiry month, expiry year and CVV, turns them into a Stripe
 * token and registers that token with the app's backend. TextWatchers set up in initializeViews
 * copy each field's text into a String member, and the save button reads only those members. On
 * save, isValidCard runs first, then performCardSave builds and checks a Stripe Card and requests
 * a token asynchronously. Its success callback stores the token and calls saveCardDetails, which
 * posts the user id and token id to payment/saveCard. A "Card added" reply shows a green banner
 * and opens the dashboard after two seconds; any other reply shows a red banner.
 */
package com.dorvilia.pacifyrproviderapp.Payment;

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
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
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

public class AddCreditCardActivity extends DorviliaAppCompactActivity {

    RelativeLayout saveRlay;
    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv, titleTxv;
    private LinearLayout rightLlay;
    private MainTextView rightTxv;
    private DeviceFitImageView rightImv;
    private EditText cardMonhEdt, cardYearEdt, cardCvvEdt, cardNumber;
    /**
     * Set by the Stripe success callback and read by saveCardDetails, which is only called after
     * this field has been assigned.
     */
    private Token genaratedToken;

    /**
     * The first four mirror the input fields and are kept current by the TextWatchers; userToken
     * is the stored access token loaded in saveCardDetails.
     */
    private String year,month,cvv,cardNo, userToken;
    private PrefManager prefM;
    private String userid;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the two setup calls, which look views up by id;
        // initializeViews must in turn run before the listener is attached because it assigns
        // saveRlay.
        setContentView(R.layout.activity_add_credit_card);
        onSetActionBar();
        initializeViews();

        saveRlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isValidCard()) {
                    performCardSave();
                }
                else {
                    Toast.makeText(AddCreditCardActivity.this , "Invalid Card" , Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Checks all four fields without stopping at the first failure, so every invalid field gets
     * its own error message in one pass; returns true only when all four pass the inherited
     * isValid check.
     */
    private boolean isValidCard() {
        boolean status = true;

        if(!isValid(cardNo)) {
            cardNumber.setError("Please enter valid card number");
            status = false;
        }

        if(!isValid(month)) {
            cardMonhEdt.setError("Please enter valid month");
            status = false;
        }

        if(!isValid(year)) {
            cardYearEdt.setError("Please enter valid year");
            status = false;
        }

        if(!isValid(cvv)) {
            cardCvvEdt.setError("Please enter valid cvv");
            status = false;
        }




        return  status;
    }

    private void performCardSave() {

        String cardNumber = cardNo;
        String cvc = cvv;

        // A further CVV check through the inherited two-argument isValid; a false result returns
        // before any progress is shown or Stripe is contacted.
        if(!isValid(cvv , "Invalid CVV")) {
            return ;
        }

        setLoadingWait();
        showProgress();

       // month and year must be decimal integer strings here, since Integer.parseInt throws
       // NumberFormatException on anything else, for example an empty month.
       Card cards = new Card(
                cardNumber,
                Integer.parseInt(month),
                Integer.parseInt(year),
                cvc

        );

        // Stripe's local check of number, expiry and CVC, made before any network request; a
        // failure hides the progress and stops here.
        boolean validation = cards.validateCard();
        if (!validation) { Toast.makeText(this , "Invalid Card" , Toast.LENGTH_LONG).show();
            hideProgress();

        } else {
            showProgress();


            // createToken runs asynchronously with the publishable key, so performCardSave returns
            // at once and the result arrives in one of the two callbacks below.
            Stripe stripe = new Stripe(this, UtilityNetworkService.STRIPE_PUBLISH_KEY);
            stripe.createToken(cards, new TokenCallback() {
                @Override
                public void onSuccess(Token token) {
                    String cardId = token.getType();
                    // Stored before saveCardDetails runs, since that method reads the token id
                    // from this field.
                    genaratedToken = token;

                    Toast.makeText(AddCreditCardActivity.this , token.getId() , Toast.LENGTH_LONG).show();
                    hideProgress();
                    saveCardDetails();
                }

                @Override
                public void onError(Exception error) {
                    Toast.makeText(AddCreditCardActivity.this , error.getMessage() , Toast.LENGTH_LONG).show();
                    hideProgress();
                }
            });
        }
    }

    private void saveCardDetails() {
        // The access token and user id are read fresh from PrefManager on every save, so changes
        // to the stored values are picked up on the next attempt.
        prefM = PrefManager.getInstance(this);
        userToken = prefM.getAccessToken();
        userid = prefM.getUserID();
        String url = NetworkService.GLOBAL_URL+"payment/saveCard";

        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url , JSONObject object , AjaxStatus status) {
                try{
                    // A null response or a missing "message" key throws here and is caught below,
                    // where the error banner is shown.
                    String message = object.getString("message");
                    object.toString();
                    // Only an exact, case-sensitive "Card added" counts as success; any other
                    // message takes the error branch.
                    if(message.equals("Card added")) {
                        setStatus("Successfully added your card", R.color.md_green_400);
                        showStatus();
                        // The green banner stays for 2000 ms, then it is hidden and the dashboard
                        // activity is started.
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        hideStatus();
                                        Intent profileActivity = new Intent(AddCreditCardActivity.this ,
                                                        DorviliaDashboardActivity.class);

                                        startActivity(profileActivity);
                                    }
                                }, 2000L);

                    }else {
                        setStatus("Error occurred. Please try again.", R.color.md_red_500);
                        showStatus();
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        hideStatus();
                                    }
                                }, 2000L);
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                    setStatus("Error occurred. Please try again.", R.color.md_red_500);
                    showStatus();
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    hideStatus();
                                }
                            }, 2000L);
                }
            }
        };
        AQuery aQuery = new AQuery(this);
        // The stored access token goes in the AccessToken header of every save request.
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", userToken);

        try{
            JSONObject params = new JSONObject();
            // putOpt skips a null value, so a missing user id leaves that key out of the JSON body
            // rather than sending null.
            params.putOpt("userId", userid);
            params.putOpt("tokenId" , genaratedToken.getId());

            aQuery.post(url , params , JSONObject.class , cb);
        }catch(Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Looks up the four card fields and the save button, then installs one TextWatcher per field
     * that overwrites the matching String member after every edit.
     */
    private void initializeViews() {
        saveRlay = findViewById(R.id.save_rlay);
        cardMonhEdt = findViewById(R.id.card_month_edt);
        cardYearEdt = findViewById(R.id.card_year_edt);
        cardCvvEdt = findViewById(R.id.card_cvv_edt);
        cardNumber = findViewById(R.id.card_number_edt);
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
                year  = s.toString();
            }
        });

        // Seeds the members with the fields' current text so they hold "" rather than null when
        // the user saves without editing a field.
        year = cardYearEdt.getText().toString();
        month = cardMonhEdt.getText().toString();
        cvv = cardCvvEdt.getText().toString();
        cardNo = cardNumber.getText().toString();

    }

    @Override
    public void onSetValues() throws Exception {

    }
    /**
     * Configures the shared action bar for this screen: only the back icon, title and left area
     * stay visible, the title reads "Add Credit Card" in white, and tapping the left area finishes
     * the activity.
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
        leftLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Returns null, so this screen supplies no anchor view to the base class.
     */
    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    /**
     * Marked as an Otto subscriber for NotifyEvent; the body ignores the event.
     */
    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent notifyEvent) {

    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent alertTypeEvent) {

    }
}
