/*
 * Shows the signed-in user's saved payment cards, or a prompt to add one when there are none.
 * onCreate sets up the action bar, finds the content views and wires the prompt to open
 * AddCreditCardActivity. onResume calls getSavedCard every time the screen comes back to the
 * foreground, so a card added on the next screen shows up on return. getSavedCard reads the access
 * token and user id from PrefManager and requests a JSON array through AQuery. Its callback
 * switches between the card list and the prompt.
 */
package com.dorvilia.pacifyrproviderapp.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.Payment.AddCreditCardActivity;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.ListSavedCardAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.squareup.otto.Subscribe;
import com.melvavia.DeviceFitImageView;
import com.melvavia.utils.PrefManager;

import org.json.JSONArray;

public class PaymentActivity extends DorviliaAppCompactActivity {

    private LinearLayout leftLlay, actionBarTopLlay, rightLlay;
    private MainTextView leftTxv, paymentMethodCtxv, credictCardCtxv, rightTxv, titleTxv;
    private RecyclerView cardRcv;
    private ListSavedCardAdapter listSavedCardAdapter;
    /**
     * Both values are read again from preferences on every getSavedCard call, so they always match
     * the current stored session.
     */
    private String userToken, userid;
    private DeviceFitImageView backImv, rightImv;
    private RelativeLayout bottomPanel;
    /**
     * Assigned in onCreate; getSavedCard dereferences it and relies on that order.
     */
    private PrefManager prefM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // Must follow setContentView, because it looks up the action bar views inside the layout
        // inflated just above.
        onSetActionBar();

        prefM = PrefManager.getInstance(this);
        paymentMethodCtxv = (MainTextView) findViewById(R.id.payment_method_ctxv);
        credictCardCtxv = (MainTextView) findViewById(R.id.credict_card_ctxv);
        cardRcv = (RecyclerView) findViewById(R.id.card_rcv);

        // No result is read back from the add-card screen; the list refreshes only because
        // onResume fetches the cards again.
        credictCardCtxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentCountry = new Intent(PaymentActivity.this, AddCreditCardActivity.class);
                startActivity(intentCountry);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has set prefM and found the views. The callback writes to
        // credictCardCtxv and cardRcv.
        getSavedCard();
    }

    private void getSavedCard() {
        userToken = prefM.getAccessToken();
        userid = prefM.getUserID();

        // For example, user id 42 gives GLOBAL_URL + "payment/savedcard/42".
        String url = NetworkService.GLOBAL_URL + "payment/savedcard/" + userid;
        AjaxCallback<JSONArray> callback = new AjaxCallback<JSONArray>() {

            // AQuery delivers the parsed array here; any response that isValid rejects falls to
            // the outer else and shows the add-card prompt.
            public void callback(String url, JSONArray jo, AjaxStatus status) {

                try {
                    if (isValid(jo)) {
                        // an empty array serialises to "[]", so anything longer holds at least one card
                        if (jo.toString().length() > 3) {

                            // The list replaces the prompt, and a fresh adapter and layout manager
                            // are built on each fetch, so no state from an earlier resume is kept.
                            credictCardCtxv.setVisibility(View.GONE);
                            cardRcv.setVisibility(View.VISIBLE);
                            listSavedCardAdapter = new ListSavedCardAdapter(PaymentActivity.this, jo);
                            RecyclerView.LayoutManager cardLayManager = new LinearLayoutManager(PaymentActivity.this);
                            cardRcv.setLayoutManager(cardLayManager);
                            cardRcv.setItemAnimator(new DefaultItemAnimator());
                            cardRcv.setAdapter(listSavedCardAdapter);

                        } else {
                            credictCardCtxv.setVisibility(View.VISIBLE);
                            cardRcv.setVisibility(View.GONE);
                        }
                    } else {
                        credictCardCtxv.setVisibility(View.VISIBLE);
                        cardRcv.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // An exception here is only printed, so both views keep whatever visibility
                    // they had before the call.
                    e.printStackTrace();
                }
            }
        };

        // Both headers are attached to the callback before ajax is called; the AccessToken header
        // carries the token read at the top of this method.
        AQuery aq = new AQuery(this);
        callback.header("Content-Type", "application/json");
        callback.header("AccessToken", userToken);
        aq.ajax(url, JSONArray.class, callback);
    }

    /**
     * Configures the shared action bar: back arrow and right image shown, right text hidden, white
     * "PAYMENT" title, and both the back image and the left area close the screen. One catch
     * covers the whole method, so a missing view skips every step after it.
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
            rightImv.setVisibility(View.VISIBLE);
            rightTxv.setVisibility(View.INVISIBLE);

            rightLlay.setVisibility(View.VISIBLE);
            leftTxv.setVisibility(View.INVISIBLE);
            backImv.setVisibility(View.VISIBLE);
            titleTxv.setVisibility(View.VISIBLE);
            leftLlay.setVisibility(View.VISIBLE);
            defSetText(titleTxv, "PAYMENT");
            titleTxv.setTextColor(getResources().getColor(R.color.white));

            backImv.setVisibility(View.VISIBLE);
            // leftTxv was made INVISIBLE above; GONE is its final state, which also frees the
            // space it took.
            leftTxv.setVisibility(View.GONE);

            backImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            leftLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The base-class hooks below have no work on this screen and are left empty.
     */
    @Override
    public void onSetValues() throws Exception {

    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {

    }

    @Subscribe
    @Override
    public void onNotifyEvent(NotifyEvent event) {

    }

    @Override
    protected View getSnackbarAnchorView() {
        // No snackbar anchor view is supplied for this screen.
        return null;
    }

}
