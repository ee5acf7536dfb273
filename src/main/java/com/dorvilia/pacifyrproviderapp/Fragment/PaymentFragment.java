/*
 * Shows the provider's saved payment cards, or an add-card prompt when there are none. On every
 * resume, getSavedCard reads the access token and user ID from PrefManager and asks the server for
 * the saved-card array through AQuery. Its callback shows exactly one of two views: the card list
 * or the prompt. The view fields filled in onViewCreated are shared with that callback.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.squareup.otto.Subscribe;
import com.melvavia.utils.PrefManager;

import org.json.JSONArray;

/**
 * This class shows the current available payment methods for the provider
 */
public class PaymentFragment extends BaseFragment {

    /**
     * credictCardCtxv is the add-card prompt and cardRcv the card list; the saved-card callback
     * always sets one to VISIBLE and the other to GONE.
     */
    private MainTextView paymentMethodCtxv, credictCardCtxv;
    private RecyclerView cardRcv;
    private PrefManager prefM;
    /**
     * Reloaded from PrefManager at the start of each request, so a changed login is used from the
     * next resume on.
     */
    private String userToken, userid;
    /**
     * Replaced by a new adapter each time a non-empty card array arrives.
     */
    private ListSavedCardAdapter listSavedCardAdapter;

    public PaymentFragment() {
        // Required empty public constructor
    }

    /**
     * method to create a new instance of the fragment
     * @param param1 not used
     * @param param2 not used
     * @return a new fragment
     */
    public static PaymentFragment newInstance(String param1, String param2) {
        return new PaymentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved-card request starts after the view exists. Its callback writes to views that
        // are assigned in onViewCreated. Any exception there is caught and only printed.
        getSavedCard();

    }
    /*This function used get Saved Card*/
    private void getSavedCard(){

        prefM = PrefManager.getInstance(getActivity());
        userToken = prefM.getAccessToken();
        userid = prefM.getUserID();

        // With a user ID of 42 this requests GLOBAL_URL followed by payment/savedcard/42.
        String url = NetworkService.GLOBAL_URL + "payment/savedcard/" + userid;
        AjaxCallback<JSONArray> jsonCallback = new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray json, AjaxStatus status) {

                // The HTTP status is handed to Auth before the body is examined, so it runs even
                // when json is null.
                Auth.httpStatusFilter(getActivity(), status.getCode());

                try {

                    if (isValid(json)) {
                        // An empty array prints as "[]", two characters, and falls through to the
                        // prompt. A single empty object prints as "[{}]", four characters, and is
                        // shown as a list.
                        if (json.toString().length() > 3) {

                            credictCardCtxv.setVisibility(View.GONE);
                            cardRcv.setVisibility(View.VISIBLE);

                            // The adapter, layout manager and animator are all rebuilt on every
                            // non-empty response rather than updated in place.
                            listSavedCardAdapter = new ListSavedCardAdapter(getActivity(),json);

                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            cardRcv.setLayoutManager(mLayoutManager);
                            cardRcv.setItemAnimator(new DefaultItemAnimator());

                            cardRcv.setAdapter(listSavedCardAdapter);

                        }else {
                            credictCardCtxv.setVisibility(View.VISIBLE);
                            cardRcv.setVisibility(View.GONE);
                        }

                    }else {

                        // A response that fails isValid, such as a missing body, is treated the
                        // same as an empty card list.
                        credictCardCtxv.setVisibility(View.VISIBLE);
                        cardRcv.setVisibility(View.GONE);
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getActivity());
        // The token goes in a custom AccessToken header, not in the URL.
        jsonCallback.header("Content-Type", "application/json");
        jsonCallback.header("AccessToken", userToken);
        // The call returns at once and the callback runs later, after the response arrives.
        aq.ajax(url, JSONArray.class, jsonCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }


    @Override
    public void onSetValues(View v) throws Exception {
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        paymentMethodCtxv= view.findViewById(R.id.payment_method_ctxv);
        credictCardCtxv= view.findViewById(R.id.credict_card_ctxv);
        cardRcv =  view.findViewById(R.id.card_rcv);

        // The prompt opens AddCreditCardActivity. Cards are fetched in onResume, so the list is
        // reloaded when that activity returns.
        credictCardCtxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AddCreditCardActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe
    @Override
    public void onNotifyEvent(NotifyEvent notifyEvent) {
    }
}
