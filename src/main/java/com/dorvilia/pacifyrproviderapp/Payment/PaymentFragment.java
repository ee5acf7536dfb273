/*
 * Shows the user's saved cards, or a text that opens the add-card screen. Each onResume reads the
 * access token and user id from PrefManager and fetches payment/savedcard/<user id> as a JSON
 * array. The callback then shows either the RecyclerView with a new ListSavedCardAdapter or the
 * add-card text. Views are bound in onViewCreated, which runs before onResume. Because the fetch
 * repeats on every resume, a card added on the other screen appears when the user comes back.
 */
package com.dorvilia.pacifyrproviderapp.Payment;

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
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.ListSavedCardAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.squareup.otto.Subscribe;
import com.melvavia.utils.PrefManager;

import org.json.JSONArray;

public class PaymentFragment extends BaseFragment {
    private MainTextView paymentMethodCtxv,credictCardCtxv;
    private RecyclerView cardRcv;
    private ListSavedCardAdapter listSavedCardAdapter;
    public PaymentFragment() {
        // Required empty public constructor
    }

    public static PaymentFragment newInstance(String param1, String param2) {
        PaymentFragment fragment = new PaymentFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request starts after the view exists. The callback uses credictCardCtxv and
        // cardRcv, which are bound in onViewCreated.
        getSavedCard();
    }

    /**
     * Reloaded on each fetch; userToken goes into the AccessToken header and userid ends the URL.
     */
    private String userToken,userid;
    private PrefManager prefM;

    private void getSavedCard() {
        prefM = PrefManager.getInstance(getActivity());
        userToken = prefM.getAccessToken();
        userid = prefM.getUserID();
        String url = NetworkService.GLOBAL_URL + "payment/savedcard/"+userid;
        AjaxCallback<JSONArray> cb = new AjaxCallback<JSONArray>() {

            @Override
            public void callback(String url1, JSONArray jobject, AjaxStatus status) {
                try {
                    JSONArray mainJsonArray = jobject;
                    if(isValid(mainJsonArray)){
                        // The length of the serialized array decides the case. "[]" has two
                        // characters and counts as no cards, while "[{}]" has four and shows the
                        // list.
                        if(mainJsonArray.toString().length() > 3){
                            credictCardCtxv.setVisibility(View.GONE);
                            cardRcv.setVisibility(View.VISIBLE);
                            // A new adapter and layout manager are set on each fetch, replacing
                            // what the previous resume built.
                            listSavedCardAdapter = new ListSavedCardAdapter(getActivity(),jobject);
                            RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
                            cardRcv.setLayoutManager(manager);
                            cardRcv.setItemAnimator(new DefaultItemAnimator());
                            cardRcv.setAdapter(listSavedCardAdapter);
                        }else{
                            // No cards: the add-card text shows and the list hides. The same
                            // happens below when isValid rejects the reply.
                            credictCardCtxv.setVisibility(View.VISIBLE);
                            cardRcv.setVisibility(View.GONE);
                        }
                    }else{
                        credictCardCtxv.setVisibility(View.VISIBLE);
                        cardRcv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Exceptions are only printed; the two views keep whatever visibility they
                    // had.
                    e.printStackTrace();
                }
            }
        };
        AQuery aBrowserQuery = new AQuery(getActivity());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", userToken);
        // Called without parameters, AQuery's ajax makes a GET and parses the reply as a
        // JSONArray.
        aBrowserQuery.ajax(url, JSONArray.class, cb);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }
    @Override
    public void onViewCreated(View view,Bundle bundle){
        super.onViewCreated(view,bundle);
        paymentMethodCtxv = (MainTextView)view.findViewById(R.id.payment_method_ctxv);
        credictCardCtxv = (MainTextView)view.findViewById(R.id.credict_card_ctxv);
        cardRcv = (RecyclerView)view.findViewById(R.id.card_rcv);
        // Tapping the add-card text opens AddCreditCardActivity; the list refresh comes from
        // onResume when the user returns.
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

    @Override
    public void onSetValues(View v) throws Exception {

    }

    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent event) {

    }
}
