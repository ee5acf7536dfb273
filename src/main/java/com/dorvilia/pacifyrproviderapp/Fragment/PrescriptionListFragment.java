/*
 * Loads the provider's prescriptions and lists them, or shows an empty-state label when there are
 * none. onViewCreated finds both views and then calls getPrescriptionsList, so the asynchronous
 * callback can rely on them. That method shows progress and requests a JSON object for the stored
 * user. It converts the reply with GsonUtils into a PrescriptionList and passes its results to
 * setPrescriptionListAdapter. Each failure inside the callback leaves the label visible and the
 * list hidden. onAttach sets the dashboard's action-bar title.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.PrescriptionAdapter;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.model.PrescriptionList;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.squareup.otto.Subscribe;
import com.melvavia.utils.PrefManager;

import java.util.List;

import org.json.JSONObject;

public class PrescriptionListFragment extends BaseFragment {
    /**
     * The list and emptyLayout are always toggled as a pair: one VISIBLE, the other GONE.
     */
    private RecyclerView mRecyclerViewPrescriptions;
    private TextView emptyLayout;
    public PrescriptionListFragment() {
        // Required empty public constructor
    }

    public static PrescriptionListFragment newInstance(String param1, String param2) {
        return new PrescriptionListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSetValues(View v) throws Exception {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_prescriptions_list, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        emptyLayout = (TextView) v.findViewById(R.id.emptyLayout);
        mRecyclerViewPrescriptions = (RecyclerView) v.findViewById(R.id.mRecyclerViewPrescriptions);
        // The request is sent only after both views are found. It runs each time the view is
        // recreated, so returning to this fragment reloads the list.
        getPrescriptionsList();
    }

    @Override
    public void onAttach(Context context) {
        // The host must be DorviliaDashboardActivity. The title update below casts getActivity()
        // and throws ClassCastException for any other host.
        super.onAttach(context);
        ((DorviliaDashboardActivity)getActivity()).changeActionBarTitleForFragments(getResources().getString(R.string.my_prescription));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe
    @Override
    public void onNotifyEvent(NotifyEvent notifyEvent) {

    }

    private void getPrescriptionsList() {
        try {
            // Progress is shown before the request. It is hidden first thing in the callback, or
            // in either catch block.
            setLoading();
            showProgress();
            PrefManager prefManager = PrefManager.getInstance(getContext());
            String token = prefManager.getAccessToken();
            // With a user ID of 42 this requests GLOBAL_URL followed by
            // prescription/list/dorvilia/42.
            String requestURL = NetworkService.GLOBAL_URL + "prescription/list/dorvilia/" + prefManager.getUserID();
            AjaxCallback<JSONObject> jsonCallback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    try {
                        // Progress and status are cleared before any parsing, so they are removed
                        // even when conversion throws.
                        hideProgress();
                        hideStatus();
                        // String.valueOf logs a missing body as the text null instead of throwing.
                        Log.w("@@@", String.valueOf(json));
                        if (isValid(json)) {
                            PrescriptionList prescriptionList = GsonUtils.getInstance().gsonToPrescriptionList(json);
                            // A reply that parses but has no results shows the empty label, the
                            // same as an invalid reply.
                            if (isValidSize(prescriptionList.getResults())) {
                                emptyLayout.setVisibility(View.GONE);
                                mRecyclerViewPrescriptions.setVisibility(View.VISIBLE);
                                setPrescriptionListAdapter(prescriptionList.getResults());
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                mRecyclerViewPrescriptions.setVisibility(View.GONE);
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            mRecyclerViewPrescriptions.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Parsing or view errors end in the empty state and never leave a
                        // half-filled list on screen.
                        emptyLayout.setVisibility(View.VISIBLE);
                        mRecyclerViewPrescriptions.setVisibility(View.GONE);
                        hideProgress();
                        e.printStackTrace();
                    }
                }
            };
            AQuery aq = new AQuery(getContext());
            jsonCallback.header("Content-Type", "application/json");
            jsonCallback.header("AccessToken", token);
            aq.ajax(requestURL, JSONObject.class, jsonCallback);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
            Log.w("@@@", String.valueOf(e));

        }
    }

    /**
     * Builds a fresh adapter, layout manager and animator on each call, replacing whatever the
     * list showed before.
     */
    private void setPrescriptionListAdapter(List<PrescriptionList.Result> results) {
        PrescriptionAdapter transitAdapter = new PrescriptionAdapter(results, getActivity());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerViewPrescriptions.setLayoutManager(mLayoutManager);
        mRecyclerViewPrescriptions.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewPrescriptions.setAdapter(transitAdapter);
    }
}
