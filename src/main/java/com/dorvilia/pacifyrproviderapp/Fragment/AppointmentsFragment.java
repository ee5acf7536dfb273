/*
 * Shows the signed-in provider's upcoming bookings in a pull-to-refresh list and lets them
 * confirm, reject or mark each one complete. getAppointmentsList fetches the bookings with the
 * stored access token and builds a new adapter whose row callbacks lead to the confirm, reject and
 * complete requests. Each of those posts the user id to a slot endpoint, shows a coloured status
 * banner through DorviliaActivity, hides it after a delay and reloads the list. A successful
 * completion then fetches unrated sessions and opens the summary screen for the first one. The
 * list is also reloaded when a cancelBookingEvent arrives, which can only happen between onStart
 * and onStop.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.gson.Gson;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.AppointmentsListAdapter;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.event.cancelBookingEvent;
import com.dorvilia.pacifyrproviderapp.home.SessionSummaryActivity;
import com.dorvilia.pacifyrproviderapp.model.AppointmentModel;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.dorvilia.pacifyrproviderapp.utils.FirebaseLogging;
import com.melvavia.model.dorvilia.MSessionRoot;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The parent activity must be a DorviliaActivity, because every request callback casts
 * getActivity() to it to drive the progress and status views.
 */
public class AppointmentsFragment extends BaseFragment {

    /**
     * Holds the last parsed upcoming-bookings response. The confirm and reject callbacks remove
     * the handled row from its result list before the next load replaces the model.
     */
    private AppointmentModel mAppointmentModel;
    private RecyclerView mRecyclerViewAppointments;
    private AppointmentsListAdapter mAppointmentsListAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private String userToken;
    private String userid;
    private TextView emptyLayout;
    /**
     * Assigned in getAppointmentsList and later read by the confirm, reject and complete requests
     * for the user id. onCreateView runs that load before any row can exist, so the field is set
     * before a row action can use it.
     */
    private PrefManager mPrefManager;
    /**
     * Only its getter and setter touch this field.
     */
    private int reSchedulePosition;
    /**
     * Set from outside. The confirm and reject success paths use it to choose a fixed banner text
     * over the server's message.
     */
    private boolean isReschedule;
    /**
     * Holds the row most recently passed to the reject callback.
     */
    private AppointmentModel.Result mObject;
    private SwipeRefreshLayout swiperefresh;

    public AppointmentsFragment() {
        // Required empty public constructor
    }

    public int getReSchedulePosition() {
        return reSchedulePosition;
    }

    public void setReSchedulePosition(int reSchedulePosition) {
        this.reSchedulePosition = reSchedulePosition;
    }

    public boolean isReschedule() {
        return isReschedule;
    }

    public void setReschedule(boolean reschedule) {
        isReschedule = reschedule;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Loads upcoming bookings with a GET request. The callback fills the list, or shows the empty
     * text when the body is missing, has no results, or fails to parse.
     */
    private void getAppointmentsList() {
        try {


            // The spinner is started here and stopped first thing in the callback.
            swiperefresh.setRefreshing(true);

            mPrefManager = PrefManager.getInstance(getContext());
            String token = mPrefManager.getAccessToken();

            // The path embeds the stored user id and ends in bookings/upcoming. The base comes
            // from UtilityNetworkService, while the slot actions use NetworkService.GLOBAL_URL.
            String url = UtilityNetworkService.GLOBAL_URL + "schedule/dorvilia/"
                    + mPrefManager.getUserID() + "/bookings/upcoming";
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {

                    // The status code goes to Auth.httpStatusFilter on every response, before the
                    // body is looked at.
                    Auth.httpStatusFilter(getContext(), status.getCode());

                    // Stopping the refresh before the try means it stops on every path, including
                    // an invalid or unparseable body.
                    swiperefresh.setRefreshing(false);

                    try {

                        if (isValid(object)) {
                            // Overwrites the model that the confirm and reject callbacks later
                            // search for the handled row.
                            mAppointmentModel = GsonUtils.getInstance()
                                    .gsonToAppointmentModel(object);
                            // Null or empty results show the empty text (isValid of a list refuses
                            // both).
                            if (isValid(mAppointmentModel.getResults())) {
                                // A new adapter is built for every successful load rather than
                                // updating the existing one.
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
                        // Any exception while parsing or binding falls back to the empty text, the
                        // same as an empty response.
                        emptyLayout.setVisibility(View.VISIBLE);
                        mRecyclerViewAppointments.setVisibility(View.GONE);
                        hideProgress();
                        e.printStackTrace();
                    }
                }
            };
            // The request is sent with JSON content type and the access token in an AccessToken
            // header, matching the three slot requests below.
            AQuery aq = new AQuery(getContext());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            aq.ajax(url, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter over the given list and wires its three row callbacks. Cancel goes to the
     * reject request, accept goes to the confirm request, and confirm opens the complete dialog.
     * The list is the same object held in mAppointmentModel, which lets the callbacks remove rows
     * by index.
     */
    private void setAppointmentListAdapter(List<AppointmentModel.Result> mUpcomingAppointmentsList) {
        try {
            hideProgress();
            mAppointmentsListAdapter = new AppointmentsListAdapter(mUpcomingAppointmentsList,
                    getActivity(), new AppointmentsListAdapter.ScheduleCancelListner() {
                @Override
                public void onScheduleCancel(AppointmentModel.Result mObject, int position) {
                    // The field is written before the null check, so it holds the latest cancelled
                    // row even when that row is null.
                    AppointmentsFragment.this.mObject = mObject;
                    if (isValid(AppointmentsFragment.this.mObject)) {
                        callCAncelBookedSlotApi(
                                AppointmentsFragment.this.mObject, position);
                    }
                }
            }, new AppointmentsListAdapter.AcceptListner() {
                @Override
                public void onAccept(AppointmentModel.Result mObject, int position) {
                    showAcceptAppointment(mObject, position);

                }
            }, new AppointmentsListAdapter.ConfirmListner() {
                @Override
                public void onConfirm(AppointmentModel.Result mObject) {
                    showCompleteAppointment(mObject);
                }
            });
            // A new LinearLayoutManager and animator are attached on every load along with the new
            // adapter.
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerViewAppointments.setLayoutManager(mLayoutManager);
            mRecyclerViewAppointments.setItemAnimator(new DefaultItemAnimator());
            mRecyclerViewAppointments.setAdapter(mAppointmentsListAdapter);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }

    }

    /**
     * Confirms a booked slot by POSTing userId, and preVisitNote when the row has one, to
     * schedule/slots/confirm/{id}. For a null row nothing happens. Any exception while building
     * the body or sending is swallowed, so the progress view stays as it was.
     */
    private void showAcceptAppointment(final AppointmentModel.Result mObject, final int position) {
        if (isValid(mObject)) {
            try {
                JSONObject obj = new JSONObject();
                // mPrefManager is only assigned by getAppointmentsList, which has to have run
                // first.
                obj.put("userId", mPrefManager.getUserID());
                if (isValid(mObject.getPreVisitNote())) {
                    obj.put("preVisitNote", mObject.getPreVisitNote());
                }

                try {

                    // The booking id is appended to the path; the token is read again from a fresh
                    // PrefManager instance.
                    String URL = NetworkService.GLOBAL_URL + "schedule/slots/confirm/" + mObject.getId();
                    final PrefManager pre = PrefManager.getInstance(getActivity());
                    String Token = pre.getAccessToken();

                    ((DorviliaActivity) getActivity()).setLoading();
                    ((DorviliaActivity) getActivity()).showProgress();

                    // Response handling, shared with reject and complete. A null body only hides
                    // the progress. A body without "status" shows "Something went wrong !" for 2
                    // s. "success" removes the row and shows a green banner for 4 s. Any other
                    // status shows it in red for 4 s.
                    AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
                        @Override
                        public void callback(String url, JSONObject object, AjaxStatus status) {
                            Auth.httpStatusFilter(getContext(), status.getCode());
                            try {

                                ((DorviliaActivity) getActivity()).hideProgress();

                                if (isValid(object)) {
                                    Log.w("QQQQ", object.toString());
                                    if (object.has("status")) {
                                        String message = object.getString("status");
                                        // The banner prefers "message" over "status". For example,
                                        // {"status":"failed"} shows "failed", while
                                        // {"status":"failed","message":"Slot taken"} shows "Slot
                                        // taken".
                                        String serverMessage = message;
                                        if (object.has("message")) {
                                            serverMessage = object.getString("message");
                                        }
                                        if (isValid(message)) {
                                            if (message.equals("success")) {

                                                // The row is looked up in mAppointmentModel's
                                                // result list, which is the same list handed to the
                                                // adapter. The reload at 261 replaces both the model
                                                // and the adapter afterwards anyway.
                                                int index = mAppointmentModel.getResults().indexOf(mObject);
                                                // indexOf uses the row object passed from the
                                                // adapter, so -1, meaning the list was already
                                                // replaced, skips the removal instead of throwing.
                                                if (index >= 0) {
                                                    mAppointmentModel.getResults().remove(index);
                                                    mAppointmentsListAdapter.notifyItemRemoved(index);
                                                }

                                                // With the reschedule flag set, the banner shows a
                                                // fixed text instead of the server's message.
                                                if (isReschedule()) {
                                                    ((DorviliaActivity) getActivity()).
                                                            setStatus("Accept successfully", R.color.md_green_400);
                                                    ((DorviliaActivity) getActivity()).showStatus();


                                                } else {
                                                    ((DorviliaActivity) getActivity()).
                                                            setStatus(serverMessage, R.color.md_green_400);
                                                    ((DorviliaActivity) getActivity()).showStatus();

                                                }
                                                // The banner is hidden 4000 ms later by a Handler
                                                // bound to the thread running the callback.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideStatus();
                                                    }
                                                }, 4000);
                                            } else {
                                                ((DorviliaActivity) getActivity()).
                                                        setStatus(serverMessage, R.color.md_red_A700);
                                                ((DorviliaActivity) getActivity()).showStatus();

                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideStatus();
                                                    }
                                                }, 4000);
                                            }
                                        } else {
                                            ((DorviliaActivity) getActivity()).
                                                    setStatus("Something went wrong", R.color.md_red_A700);
                                            ((DorviliaActivity) getActivity()).showStatus();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideStatus();
                                                }
                                            }, 2000);

                                        }
                                        // Reloads after any response that carries a status,
                                        // whether it succeeded or not. The reload builds a new
                                        // adapter over the new model.
                                        getAppointmentsList();
                                    } else {
                                        ((DorviliaActivity) getActivity()).
                                                setStatus("Something went wrong !", R.color.md_red_A700);
                                        ((DorviliaActivity) getActivity()).showStatus();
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
                                ((DorviliaActivity) getActivity()).hideProgress();
                            }
                        }
                    };
                    AQuery aq = new AQuery(getActivity());
                    callback.header("Content-Type", "application/json");
                    callback.header("AccessToken", Token);
                    // Sends obj as the JSON body of a POST, with the same headers as the list
                    // request.
                    aq.post(URL, obj, JSONObject.class, callback);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Asks through the base fragment's white alert whether to complete the session. Pressing Yes
     * closes the alert and starts the complete request for this row.
     */
    private void showCompleteAppointment(final AppointmentModel.Result mObject) {
        setAlertStatusInWhite("", getResources().getString(R.string.do_you_want_to_comple_session_after_provider_end_call), "Yes", "No", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideStatus2();
                CallAppointmentCompleteAPI(mObject);

            }
        });
    }

    /**
     * Marks a session complete by POSTing userId to schedule/slots/markAsComplete/{id}. The
     * response branches match the confirm request, except that every banner lasts 2 s and nothing
     * is removed locally. On success the follow-up fetches unrated sessions.
     */
    private void CallAppointmentCompleteAPI(AppointmentModel.Result mObject) {
        if (isValid(mObject)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("userId", mPrefManager.getUserID());
                // Static flag shared through DorviliaActivity. It is raised before the request is
                // sent and lowered when the response callback runs.
                DorviliaActivity.isCompleteAppointmentAPICalled = true;

                try {

                    // The complete request uses the same base URL, headers and token source as the
                    // confirm and reject requests.
                    String URL = NetworkService.GLOBAL_URL + "schedule/slots/markAsComplete/" + mObject.getId();
                    final PrefManager pre = PrefManager.getInstance(getActivity());
                    String Token = pre.getAccessToken();

                    ((DorviliaActivity) getActivity()).setLoading();
                    ((DorviliaActivity) getActivity()).showProgress();

                    AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
                        @Override
                        public void callback(String url, JSONObject object, AjaxStatus status) {
                            // Lowered first, so it is lowered even when later code throws.
                            DorviliaActivity.isCompleteAppointmentAPICalled = false;
                            Auth.httpStatusFilter(getContext(), status.getCode());
                            try {

                                ((DorviliaActivity) getActivity()).hideProgress();


                                if (isValid(object)) {
                                    Log.w("QQQQ", object.toString());
                                    if (object.has("status")) {
                                        String message = object.getString("status");
                                        String serverMessage = message;
                                        if (object.has("message")) {
                                            serverMessage = object.getString("message");
                                        }
                                        if (isValid(message)) {
                                            if (message.equals("success")) {

                                                ((DorviliaActivity) getActivity()).
                                                        setStatus(serverMessage, R.color.md_green_400);
                                                ((DorviliaActivity) getActivity()).showStatus();

                                                // After 2000 ms this hides the banner and looks for
                                                // unrated sessions. The check on getActivity() skips
                                                // both steps if the fragment has been detached in
                                                // the meantime.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (getActivity() == null) {
                                                            return;
                                                        }
                                                        ((DorviliaActivity) getActivity()).hideStatus();
                                                        // Runs only on the success path, so a failed
                                                        // completion never opens the summary.
                                                        getUnratedSessions();
                                                    }
                                                }, 2000);

                                            } else {
                                                ((DorviliaActivity) getActivity()).
                                                        setStatus(serverMessage, R.color.md_red_A700);
                                                ((DorviliaActivity) getActivity()).showStatus();

                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideStatus();
                                                    }
                                                }, 2000);
                                            }
                                        } else {
                                            ((DorviliaActivity) getActivity()).
                                                    setStatus("Something went wrong", R.color.md_red_A700);
                                            ((DorviliaActivity) getActivity()).showStatus();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideStatus();
                                                }
                                            }, 2000);

                                        }
                                        // The list is reloaded immediately on every response that
                                        // has a status, while the unrated-session lookup above
                                        // waits for the delay.
                                        getAppointmentsList();
                                    } else {
                                        ((DorviliaActivity) getActivity()).
                                                setStatus("Something went wrong !", R.color.md_red_A700);
                                        ((DorviliaActivity) getActivity()).showStatus();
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
                                ((DorviliaActivity) getActivity()).hideProgress();
                            }
                        }
                    };
                    AQuery aq = new AQuery(getActivity());
                    callback.header("Content-Type", "application/json");
                    callback.header("AccessToken", Token);
                    aq.post(URL, obj, JSONObject.class, callback);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Fetches unrated sessions through NetworkService.unratedSessions. It parses only the first
     * element of "results" into MSessionRoot.Session and opens SessionSummaryActivity with its id.
     * A null body returns quietly, and a body without "results" shows a toast.
     */
    private void getUnratedSessions() {
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Auth.httpStatusFilter(getActivity(), status.getCode());
                if (json == null) {
                    return;
                }
                try {
                    if (json.has("results")) {
                        JSONArray results = json.getJSONArray("results");
                        // An empty results array does nothing: no toast and no navigation.
                        if (results != null && results.length() > 0) {
                            MSessionRoot.Session session =
                                    new Gson().fromJson(results.getJSONObject(0).toString(),
                                            MSessionRoot.Session.class);

                            // A session that parses but has no id is only logged.
                            if (session != null && isValid(session.getId())) {
                                SessionSummaryActivity.start(getContext(), session.getId());
                            } else {
                                Log.w("QQQ", " Unrated : Session object not available");

                            }
                        }
                    } else {

                        // This path is taken only when the key is absent, not when the array is
                        // empty.
                        Toast.makeText(getActivity(), "Something went wrong !", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("QQQ", " Unrated : " + e.getMessage());
                }
            }
        };
        new NetworkService().unratedSessions(cb);
    }

    /**
     * Binds the list, empty-text and refresh views, then starts the first load. The swipe listener
     * is only attached later, in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_appointments, container, false);

        mRecyclerViewAppointments = (RecyclerView) mView.findViewById(R.id.mRecyclerViewAppointments);
        emptyLayout = (TextView) mView.findViewById(R.id.emptyLayout);
        // The empty view's text is set from a string resource, and the same text is used for every
        // empty or failed load.
        emptyLayout.setText(getResources().getString(R.string.no_appointments_in_upconmming));
        swiperefresh = (SwipeRefreshLayout) mView.findViewById(R.id.swiperefresh);

        getAppointmentsList();
        return mView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A pull to refresh reruns the same GET, which sets the spinner itself and rebuilds the
        // adapter.
        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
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

    @Override
    public void onSetValues(View v) throws Exception {

    }

    /**
     * Counts any non-null object as valid; it checks nothing else, so an empty string or empty
     * list passes.
     */
    @Override
    public Boolean isValid(Object object) {
        return object != null;
    }

    /**
     * Rejects a booked slot by POSTing userId, and rejectReason when the row has one, to
     * schedule/slots/reject/{id}. Handling matches the confirm request, but banners after a status
     * last 4 s, and the reschedule banner reads "Success". A null row does nothing.
     */
    private void callCAncelBookedSlotApi(final AppointmentModel.Result mObject, final int mPosition) {
        if (isValid(mObject)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("userId", mPrefManager.getUserID());
                if (isValid(mObject.getRejectReason())) {
                    obj.put("rejectReason", mObject.getRejectReason());
                }

                try {

                    // Only the path segment differs from confirm; the headers, token source and
                    // body layout are the same.
                    String URL = NetworkService.GLOBAL_URL + "schedule/slots/reject/" + mObject.getId();
                    final PrefManager pre = PrefManager.getInstance(getActivity());
                    String Token = pre.getAccessToken();

                    ((DorviliaActivity) getActivity()).setLoading();
                    ((DorviliaActivity) getActivity()).showProgress();

                    AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
                        @Override
                        public void callback(String url, JSONObject object, AjaxStatus status) {
                            Auth.httpStatusFilter(getContext(), status.getCode());
                            try {

                                ((DorviliaActivity) getActivity()).hideProgress();

                                if (isValid(object)) {
                                    Log.w("QQQQ", object.toString());
                                    if (object.has("status")) {
                                        String message = object.getString("status");
                                        String serverMessage = message;
                                        if (object.has("message")) {
                                            serverMessage = object.getString("message");
                                        }
                                        if (isValid(message)) {
                                            if (message.equals("success")) {

                                                // Same rule as accept: the row is looked up in the
                                                // list the adapter was built from. The reload at 580
                                                // rebuilds it.
                                                int index = mAppointmentModel.getResults().indexOf(mObject);
                                                if (index >= 0) {
                                                    mAppointmentModel.getResults().remove(index);
                                                    mAppointmentsListAdapter.notifyItemRemoved(index);
                                                }


                                                // The reschedule flag picks a fixed "Success" text
                                                // over the server's message.
                                                if (isReschedule()) {
                                                    ((DorviliaActivity) getActivity()).
                                                            setStatus("Success", R.color.md_green_400);
                                                    ((DorviliaActivity) getActivity()).showStatus();

                                                } else {
                                                    ((DorviliaActivity) getActivity()).
                                                            setStatus(serverMessage, R.color.md_green_400);
                                                    ((DorviliaActivity) getActivity()).showStatus();
                                                }

                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideStatus();
                                                    }
                                                }, 4000);
                                            } else {
                                                ((DorviliaActivity) getActivity()).
                                                        setStatus(serverMessage, R.color.md_red_A700);
                                                ((DorviliaActivity) getActivity()).showStatus();

                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideStatus();
                                                    }
                                                }, 4000);
                                            }
                                        } else {
                                            ((DorviliaActivity) getActivity()).
                                                    setStatus("Something went wrong", R.color.md_red_A700);
                                            ((DorviliaActivity) getActivity()).showStatus();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideStatus();
                                                }
                                            }, 4000);

                                        }
                                        // Reloads after every response that carries a status.
                                        getAppointmentsList();
                                    } else {
                                        ((DorviliaActivity) getActivity()).
                                                setStatus("Something went wrong !", R.color.md_red_A700);
                                        ((DorviliaActivity) getActivity()).showStatus();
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
                                ((DorviliaActivity) getActivity()).hideProgress();
                            }
                        }
                    };
                    AQuery aq = new AQuery(getActivity());
                    callback.header("Content-Type", "application/json");
                    callback.header("AccessToken", Token);
                    aq.post(URL, obj, JSONObject.class, callback);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the subscribers below only receive
        // events while the fragment is started. Registering twice without the matching onStop
        // would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On the main thread, a cancelBookingEvent with a non-null message reloads the list and shows
     * the message in an OK dialog from the base fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRescheduleDone(cancelBookingEvent event) {
        if (isValid(event.getMessage())) {
            getAppointmentsList();
            iOSDialogClickListener dialogClickListener = new iOSDialogClickListener() {
                @Override
                public void onClick(iOSDialog dialog) {
                    dialog.dismiss();
                }
            };

            // The dialog is shown through showIOSDialogOK with an empty title and an OK button.
            showIOSDialogOK("", event.getMessage(), "OK");

        }
    }

    /**
     * An Otto subscriber that the base fragment requires; it does nothing here.
     */
    @Override
    @com.squareup.otto.Subscribe
    public void onNotifyEvent(NotifyEvent event) {
    }

    /**
     * An EventBus subscriber for plain String events; it has an empty body.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRescheduleDone(String event) {
    }

    /**
     * Logs an "on_screen" event on every resume. It starts from the logged-in constant arguments
     * and adds this class's simple name under "error/comment".
     */
    @Override
    public void onResume() {
        super.onResume();

        Bundle mBundle = FirebaseLogging.getConstantArgsLoggedIn(getActivity());
        mBundle.putString("error/comment", AppointmentsFragment.class.getSimpleName());
        FirebaseLogging.sendLog(getActivity(), "on_screen", mBundle);
    }
}
