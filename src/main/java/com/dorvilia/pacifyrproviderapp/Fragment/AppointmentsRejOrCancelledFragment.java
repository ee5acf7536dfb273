/*
 * Loads the signed-in provider's cancelled bookings from the server and shows them in a list, or
 * shows a message when there are none. onCreateView binds the views and starts the first load, and
 * onViewCreated makes swipe-to-refresh run the same load. getAppointmentsList sends an AQuery
 * request with the stored access token. Its callback parses the JSON into AppointmentModel, then
 * either hands the results to setAppointmentListAdapter or shows emptyLayout. The views must be
 * bound before any load starts, because the request and its callback use them.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.AppointmentsCancelRejecListAdapter;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.model.AppointmentModel;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.squareup.otto.Subscribe;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.util.List;

import org.json.JSONObject;

public class AppointmentsRejOrCancelledFragment extends BaseFragment {

    /**
     * Fetched again from the context on each load, not once at creation.
     */
    private PrefManager mPrefManager;
    private RecyclerView mRecyclerViewAppointments;
    private AppointmentsCancelRejecListAdapter mAppointmentsListAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds the most recently parsed response and is replaced on each successful reply.
     */
    private AppointmentModel mAppointmentModel;
    private TextView emptyLayout;
    /**
     * Bound in onCreateView; getAppointmentsList and its callback use it without a null check.
     */
    private SwipeRefreshLayout swiperefresh;

    public AppointmentsRejOrCancelledFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The result arrives later in the callback, not on return. This method only sets the loading
     * state, starts the refresh spinner, builds the URL and sends the request. The outer catch
     * covers failures before the request is sent.
     */
    private void getAppointmentsList() {
        try {
            setLoading();
            swiperefresh.setRefreshing(true);
            mPrefManager = PrefManager.getInstance(getContext());
            String accessToken = mPrefManager.getAccessToken();
            // For example, a user ID of 42 gives GLOBAL_URL +
            // "schedule/dorvilia/42/bookings/cancelled".
            String mAppointmentService = UtilityNetworkService.GLOBAL_URL + "schedule" + "/" + "dorvilia" + "/"
                    + mPrefManager.getUserID() + "/" + "bookings" + "/" + "cancelled";

            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    // Stops the spinner first, so every outcome below, including an exception,
                    // leaves it off.
                    swiperefresh.setRefreshing(false);
                    try {
                        // A null json, such as from a failed request, goes straight to the empty
                        // view.
                        if (isValid(json)) {
                            mAppointmentModel = GsonUtils.getInstance().gsonToAppointmentModel(json);
                            // Null or empty results show emptyLayout (isValid of a list refuses
                            // both).
                            if (isValid(mAppointmentModel.getResults())) {
                                setAppointmentListAdapter(mAppointmentModel.getResults());
                                emptyLayout.setVisibility(View.GONE);
                                mRecyclerViewAppointments.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                mRecyclerViewAppointments.setVisibility(View.GONE);
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            mRecyclerViewAppointments.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        mRecyclerViewAppointments.setVisibility(View.GONE);
                        hideProgress();
                        e.printStackTrace();
                    }
                }
            };
            // The headers are set on the callback object, which AQuery sends with the request.
            AQuery service = new AQuery(getContext());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", accessToken);
            service.ajax(mAppointmentService, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter and layout manager on every load instead of updating the old ones. Each
     * refresh therefore replaces the list, and calling hideProgress ends the loading state started
     * by setLoading.
     */
    private void setAppointmentListAdapter(List<AppointmentModel.Result> mAppointmentModels) {
        try {
            hideProgress();
            mAppointmentsListAdapter = new AppointmentsCancelRejecListAdapter(mAppointmentModels, getActivity());
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerViewAppointments.setLayoutManager(mLayoutManager);
            mRecyclerViewAppointments.setItemAnimator(new DefaultItemAnimator());
            mRecyclerViewAppointments.setAdapter(mAppointmentsListAdapter);
            mRecyclerViewAppointments.setHasFixedSize(true);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_appointments, container, false);
        // These views are bound before getAppointmentsList is called below, because it uses
        // swiperefresh and emptyLayout right away.
        mRecyclerViewAppointments = (RecyclerView) view.findViewById(R.id.mRecyclerViewAppointments);
        emptyLayout = (TextView) view.findViewById(R.id.emptyLayout);
        emptyLayout.setText(getResources().getString(R.string.no_appointments_in_reject_cancell));
        swiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

        getAppointmentsList();
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is registered after onCreateView, so the first load runs directly and not
        // through a refresh.
        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Reloads the list; the request callback calls setRefreshing(false).
                        getAppointmentsList();
                    }
                }
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Required by BaseFragment; this fragment sets no extra values here.
     */
    @Override
    public void onSetValues(View view) throws Exception {

    }

    /**
     * Treats any non-null object as valid, including an empty collection. The JSON check in the
     * callback depends on this test.
     */
    @Override
    public Boolean isValid(Object obj) {
        return (obj != null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Subscribed for Otto NotifyEvent posts but takes no action on them.
     */
    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent notifyEvent) {

    }


}
