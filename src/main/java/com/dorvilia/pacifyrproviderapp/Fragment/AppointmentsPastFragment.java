/*
 * Shows the signed-in provider's past bookings in a pull-to-refresh list and lets the provider
 * accept, reject or complete a booking through POSTs to schedule/slots endpoints. onCreateView
 * binds the views and starts getAppointmentsList, whose reply is parsed into mAppointmentModel and
 * handed to setAppointmentListAdapter; the adapter's row listeners lead to showAcceptAppointment,
 * callCAncelBookedSlotApi and showCompleteAppointment. Each action callback reads status and
 * message from the JSON reply, shows a green or red banner on the hosting DorviliaActivity, hides
 * it after a delay and, when the reply carries a status, reloads the list. A successful completion
 * also fetches unrated sessions and opens the summary screen for the first one. The host activity
 * must be a DorviliaActivity, since the action paths cast getActivity() to it.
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
import com.google.gson.Gson;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.AppointmentsListAdapter;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.home.SessionSummaryActivity;
import com.dorvilia.pacifyrproviderapp.model.AppointmentModel;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.dorvilia.pacifyrproviderapp.utils.FirebaseLogging;
import com.squareup.otto.Subscribe;
import com.melvavia.model.dorvilia.MSessionRoot;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides its own views, this fragment relies on BaseFragment for setLoading, showProgress,
 * hideProgress, hideStatus, hideStatus2 and setAlertStatusInWhite, and on the host
 * DorviliaActivity for the status banner.
 */
public class AppointmentsPastFragment extends BaseFragment {

    private RecyclerView mRecyclerViewAppointments;
    private SwipeRefreshLayout swiperefresh;
    private AppointmentsListAdapter mAppointmentsListAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Assigned in getAppointmentsList, not in onCreate; the action methods read it for the userId.
     * Rows only exist after a load, so it is set by the time a row button can be tapped.
     */
    private PrefManager mPrefManager;
    private String userToken;
    private String userid;
    /**
     * Latest parsed list reply. setAppointmentListAdapter receives its results, and the accept and
     * reject success branches look up and remove the tapped row in that same results list before
     * reloading.
     */
    private AppointmentModel mAppointmentModel;
    private TextView emptyLayout;
    /**
     * Row last chosen for rejection; written only by the cancel listener built in
     * setAppointmentListAdapter.
     */
    private AppointmentModel.Result mObject;
    /**
     * Read only by the accept and reject success branches, where true replaces the server message
     * with fixed text; it is set from outside through setReschedule.
     */
    private boolean isReschedule;
    private int reSchedulePosition;

    public int getReSchedulePosition() {
        return reSchedulePosition;
    }

    public void setReSchedulePosition(int reSchedulePosition) {
        this.reSchedulePosition = reSchedulePosition;
    }

    /**
     * When true, a successful accept shows "Accept successfully" and a successful reject shows
     * "Success" instead of the reply's message.
     */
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
     * Loads the past bookings for the stored user, for example GLOBAL_URL +
     * "schedule/dorvilia/42/bookings/past" when the user id is 42. It uses swiperefresh,
     * emptyLayout and the recycler view, so those must be bound first, as onCreateView does.
     */
    private void getAppointmentsList() {
        try {
            // The loading state and the swipe spinner are both raised before the request; the
            // spinner is lowered first thing in the callback, whatever the reply.
            setLoading();
            swiperefresh.setRefreshing(true);
            // The preference manager is fetched again on every load and kept in the field, so
            // later action calls reuse it for the user id.
            mPrefManager = PrefManager.getInstance(getContext());
            String token = mPrefManager.getAccessToken();

            String appointmentUrl = UtilityNetworkService.GLOBAL_URL + "schedule/dorvilia/" + mPrefManager.getUserID() + "/bookings/past";

            // Runs when the GET completes, including on failure, in which case object is null.
            AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {

                public void callback(String url, JSONObject object, AjaxStatus status) {

                    // Every reply's HTTP code goes through Auth.httpStatusFilter before any view
                    // is touched.
                    Auth.httpStatusFilter(getContext(), status.getCode());

                    swiperefresh.setRefreshing(false);
                    try {
                        // A null body, as on a network error, gives the empty text rather than an
                        // old list.
                        if (isValid(object)) {

                            // GsonUtils maps the whole reply onto AppointmentModel; the rows come
                            // from getResults() below.
                            mAppointmentModel = GsonUtils.getInstance().gsonToAppointmentModel(object);

                            // Null or empty results show the empty text (isValid of a list refuses
                            // both).
                            if (isValid(mAppointmentModel.getResults())) {

                                // setAppointmentListAdapter also ends the progress state raised by
                                // setLoading above.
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
                        // A parse or view error falls back to the empty text and ends the progress
                        // state; the error is only printed.
                        emptyLayout.setVisibility(View.VISIBLE);
                        mRecyclerViewAppointments.setVisibility(View.GONE);
                        hideProgress();
                        e.printStackTrace();
                    }
                }

            };
            AQuery aq = new AQuery(getContext());
            callback.header("Content-Type", "application/json");
            // The stored access token travels in an AccessToken header, not in the URL or the
            // body.
            callback.header("AccessToken", token);
            // A GET whose reply is delivered as a JSONObject to the callback above.
            aq.ajax(appointmentUrl, JSONObject.class, callback);

        } catch (Exception e) {
            // Reached if building the request throws, for example when getContext() is null; no
            // request is sent then.
            hideProgress();
            e.printStackTrace();
        }

    }

    /**
     * Builds a new adapter and layout manager on every load, so the adapter that the accept and
     * reject callbacks notify always matches the rows of the current mAppointmentModel.
     */
    private void setAppointmentListAdapter(List<AppointmentModel.Result> mResult) {
        try {
            hideProgress();
            // The three listeners route a row's reject, accept and complete buttons to the
            // matching methods of this fragment, passing the row object and, for the first two,
            // its adapter position.
            mAppointmentsListAdapter = new AppointmentsListAdapter(mResult, getActivity(), new AppointmentsListAdapter.ScheduleCancelListner() {
                @Override
                public void onScheduleCancel(AppointmentModel.Result object, int position) {
                    mObject = object;

                    // A null row is ignored, so no reject request is sent for it.
                    if (isValid(mObject)) {
                        callCAncelBookedSlotApi(mObject, position);
                    }

                }
            }, new AppointmentsListAdapter.AcceptListner() {
                @Override
                public void onAccept(AppointmentModel.Result object, int position) {
                    // Accept goes straight to the request; unlike completion it asks for no
                    // confirmation.
                    showAcceptAppointment(object, position);
                }

            }, new AppointmentsListAdapter.ConfirmListner() {
                @Override
                public void onConfirm(AppointmentModel.Result object) {
                    // Completion first asks the user to confirm; the request is sent only on Yes.
                    showCompleteAppointment(object);
                }
            });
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
     * POSTs to schedule/slots/confirm/{id} with a body such as {"userId": 42}, plus preVisitNote
     * when the row has one. The position argument is not used; the row is found again by identity
     * in the success branch.
     */
    private void showAcceptAppointment(AppointmentModel.Result object, int position) {
        if (isValid(object)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", mPrefManager.getUserID());
                // The note is added only when non-null, so the key is absent from the body rather
                // than sent as null.
                if (isValid(object.getPreVisitNote())) {
                    jsonObject.put("preVisitNote", object.getPreVisitNote());
                }
                try {
                    String url = NetworkService.GLOBAL_URL + "schedule/slots/confirm/" + object.getId();

                    // The token is read fresh from preferences for this call rather than from
                    // mPrefManager's earlier read.
                    String accessToken = PrefManager.getInstance(getActivity()).getAccessToken();

                    ((DorviliaActivity) getActivity()).setLoading();
                    ((DorviliaActivity) getActivity()).showProgress();
                    // Handles the confirm reply: progress is hidden first, then the reply's status
                    // decides the banner.
                    AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {

                        public void callback(String url, JSONObject json, AjaxStatus status) {

                            Auth.httpStatusFilter(getContext(), status.getCode());

                            try {
                                ((DorviliaActivity) getActivity()).hideProgress();
                                // A null reply ends here with only the progress hidden; no banner
                                // is shown and no reload is made.
                                if (isValid(json)) {
                                    Log.w("QQQQ", json.toString());
                                    // A reply without a status key shows "Something went wrong !"
                                    // for 2000 ms and does not reload the list.
                                    if (json.has("status")) {
                                        String status1 = json.getString("status");
                                        // The message falls back to the status text, so
                                        // {"status":"failed"} with no message shows "failed" in
                                        // red.
                                        String message = status1;
                                        if (json.has("message")) {
                                            message = json.getString("message");
                                        }
                                        if (isValid(status1)) {
                                            // Only the exact lowercase string "success" counts;
                                            // "Success" or "ok" take the red branch.
                                            if (status1.equals("success")) {
                                                // object is the row captured when the button was
                                                // tapped. The list is reloaded just below, so
                                                // this removal only lasts until the new data
                                                // arrives.
                                                int index = mAppointmentModel.getResults().indexOf(object);
                                                // indexOf returns -1 when the tapped object is no
                                                // longer in the list, for example after a reload
                                                // replaced the model, so nothing is removed then.
                                                if (index >= 0) {
                                                    mAppointmentModel.getResults().remove(index);
                                                    mAppointmentsListAdapter.notifyItemRemoved(index);
                                                }
                                                if (isReschedule()) {
                                                    ((DorviliaActivity) getActivity()).setStatus("Accept successfully", R.color.md_green_400);
                                                    ((DorviliaActivity) getActivity()).showStatus();
                                                } else {
                                                    ((DorviliaActivity) getActivity()).setStatus(message, R.color.md_green_400);
                                                    ((DorviliaActivity) getActivity()).showStatus();
                                                }
                                                // The green banner stays for 4000 ms on success; the
                                                // other branches use 4000 or 2000 ms as written.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideStatus();
                                                    }
                                                }, 4000);
                                            } else {
                                                ((DorviliaActivity) getActivity()).setStatus(message, R.color.md_red_A700);
                                                ((DorviliaActivity) getActivity()).showStatus();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideStatus();
                                                    }
                                                }, 4000);
                                            }

                                        } else {
                                            ((DorviliaActivity) getActivity()).setStatus("Something went wrong", R.color.md_red_A700);
                                            ((DorviliaActivity) getActivity()).showStatus();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideStatus();
                                                }
                                            }, 2000);
                                        }
                                        // Reached for every reply with a status, success or not,
                                        // so the list is refetched from the server each time.
                                        getAppointmentsList();
                                    } else {
                                        ((DorviliaActivity) getActivity()).setStatus("Something went wrong !", R.color.md_red_A700);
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
                                // A JSON or view error here is printed and the progress state is
                                // ended; no banner is shown.
                                e.printStackTrace();
                                ((DorviliaActivity) getActivity()).hideProgress();
                            }
                        }

                    };
                    //ajax post
                    AQuery aq = new AQuery(getActivity());
                    callback.header("Content-Type", "application/json");
                    callback.header("AccessToken", accessToken);
                    aq.post(url, jsonObject, JSONObject.class, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {

            }
        }

    }

    private void showCompleteAppointment(AppointmentModel.Result object) {
        // The dialog has an empty title and Yes and No buttons; only Yes gets a listener here.
        setAlertStatusInWhite("", getResources().getString(R.string.do_you_want_to_comple_session_after_provider_end_call), "Yes", "No", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the request starts, so the progress state shows on
                // its own.
                hideStatus2();
                CallAppointmentCompleteAPI(object);
            }
        });

    }


    /**
     * POSTs {"userId": ...} to schedule/slots/markAsComplete/{id}. Its reply handling matches
     * accept, except that success waits 2000 ms and then looks up unrated sessions.
     */
    private void CallAppointmentCompleteAPI(AppointmentModel.Result object) {
        if (isValid(object)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", mPrefManager.getUserID());
                // This static flag on DorviliaActivity is raised before the request and lowered
                // first thing in the callback, so it is true only while a completion request is
                // outstanding.
                DorviliaActivity.isCompleteAppointmentAPICalled = true;
                try {
                    // Built from NetworkService.GLOBAL_URL, the same base as accept and reject,
                    // while the list load uses UtilityNetworkService.GLOBAL_URL.
                    String url = NetworkService.GLOBAL_URL + "schedule/slots/markAsComplete/" + object.getId();

                    String accessToken = PrefManager.getInstance(getActivity()).getAccessToken();

                    ((DorviliaActivity) getActivity()).setLoading();
                    ((DorviliaActivity) getActivity()).showProgress();
                    AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {

                        public void callback(String url, JSONObject json, AjaxStatus status) {

                            Auth.httpStatusFilter(getContext(), status.getCode());

                            try {
                                // Lowered before any other step in the callback, so a later
                                // exception in the handler does not leave it raised.
                                DorviliaActivity.isCompleteAppointmentAPICalled = false;
                                ((DorviliaActivity) getActivity()).hideProgress();

                                if (isValid(json)) {
                                    Log.w("QQQQ", json.toString());
                                    if (json.has("status")) {
                                        String status1 = json.getString("status");
                                        String message = status1;
                                        if (json.has("message")) {
                                            message = json.getString("message");
                                        }
                                        if (isValid(status1)) {
                                            if (status1.equals("success")) {

                                                ((DorviliaActivity) getActivity()).setStatus(message, R.color.md_green_400);
                                                ((DorviliaActivity) getActivity()).showStatus();
                                                // After the 2000 ms banner, the unrated-session
                                                // lookup starts from this delayed task instead of at
                                                // once.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The fragment may have been detached during the
                                                        // delay; then neither the banner is hidden nor the
                                                        // lookup started.
                                                        if (getActivity() != null) {
                                                            ((DorviliaActivity) getActivity()).hideStatus();
                                                            getUnratedSessions();
                                                        }
                                                    }
                                                }, 2000);

                                            } else {
                                                ((DorviliaActivity) getActivity()).setStatus(message, R.color.md_red_A700);
                                                ((DorviliaActivity) getActivity()).showStatus();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideStatus();
                                                    }
                                                }, 2000);
                                            }

                                        } else {
                                            ((DorviliaActivity) getActivity()).setStatus("Something went wrong", R.color.md_red_A700);
                                            ((DorviliaActivity) getActivity()).showStatus();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideStatus();
                                                }
                                            }, 2000);
                                        }
                                        // As in accept, every reply with a status triggers a
                                        // reload, running alongside the delayed unrated-session
                                        // lookup.
                                        getAppointmentsList();
                                    } else {
                                        ((DorviliaActivity) getActivity()).setStatus("Something went wrong !", R.color.md_red_A700);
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
                    //ajax post
                    AQuery aq = new AQuery(getActivity());
                    callback.header("Content-Type", "application/json");
                    callback.header("AccessToken", accessToken);
                    aq.post(url, jsonObject, JSONObject.class, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {

            }
        }

    }

    /**
     * Asks NetworkService for unrated sessions and opens SessionSummaryActivity for the first one
     * returned; it is called only after a successful completion.
     */
    private void getUnratedSessions() {
        AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {

                // Uses getActivity() as the context here, where the other callbacks pass
                // getContext().
                Auth.httpStatusFilter(getActivity(), status.getCode());

                // A null reply is dropped silently, with no toast or log.
                if (json != null) {
                    try {
                        // Only a reply lacking the results key shows the toast; a results array
                        // that is present but empty does nothing.
                        if (json.has("results")) {
                            JSONArray jsonArray = json.getJSONArray("results");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                Gson gson = new Gson();
                                // Only element 0 is parsed; with three unrated sessions, the other
                                // two are ignored until a later completion.
                                MSessionRoot.Session session = gson.
                                        fromJson(jsonArray.getJSONObject(0).toString(),
                                                MSessionRoot.Session.class);
                                // A session without an id is logged and no screen opens.
                                if (session != null && isValid(session.getId())) {
                                    SessionSummaryActivity.start(getContext(), session.getId());
                                } else {
                                    Log.w("QQQ", " Unrated : Session object not available");
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(),
                                    "Something went wrong !", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.w("QQQ", " Unrated : " + e.getMessage());
                    }


                }
            }
        };
        new NetworkService().unratedSessions(callback);
    }

    /**
     * Views are bound before getAppointmentsList runs because it sets the spinner and empty text
     * at once and the callback touches the recycler view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_appointments, container, false);
        mRecyclerViewAppointments = (RecyclerView) rootView.findViewById(R.id.mRecyclerViewAppointments);
        emptyLayout = (TextView) rootView.findViewById(R.id.emptyLayout);
        // The shared fragment_appointments layout gets the past-specific empty text here.
        emptyLayout.setText(getResources().getString(R.string.no_appointments_in_past));
        swiperefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        // The list loads on every view creation, so returning to this fragment after its view is
        // destroyed fetches fresh data.
        getAppointmentsList();
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pulling down repeats the same GET as the first load; the spinner is lowered by its
        // callback.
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

    /**
     * Returns false only for null; an empty string or list passed as an Object counts as valid
     * here.
     */
    @Override
    public Boolean isValid(Object object) {
        return object != null;
    }

    /**
     * POSTs to schedule/slots/reject/{id} with userId and, when present, the row's rejectReason.
     * Apart from the success text and the 4000 ms delays, the reply handling matches accept.
     */
    private void callCAncelBookedSlotApi(AppointmentModel.Result object, int position) {
        if (isValid(object)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", mPrefManager.getUserID());
                // The reason comes from the row object itself; this method takes no reason from
                // the user.
                if (isValid(object.getRejectReason())) {
                    jsonObject.put("rejectReason", object.getRejectReason());
                }
                try {
                    // The row id is appended after reject/, so a row with id 7 posts to GLOBAL_URL
                    // + "schedule/slots/reject/7".
                    String url = NetworkService.GLOBAL_URL + "schedule/slots/reject/" + object.getId();

                    String accessToken = PrefManager.getInstance(getActivity()).getAccessToken();

                    ((DorviliaActivity) getActivity()).setLoading();
                    ((DorviliaActivity) getActivity()).showProgress();
                    AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {

                        public void callback(String url, JSONObject json, AjaxStatus status) {

                            Auth.httpStatusFilter(getContext(), status.getCode());

                            try {
                                ((DorviliaActivity) getActivity()).hideProgress();

                                if (isValid(json)) {
                                    Log.w("QQQQ", json.toString());
                                    if (json.has("status")) {
                                        String status1 = json.getString("status");
                                        String message = status1;
                                        if (json.has("message")) {
                                            message = json.getString("message");
                                        }
                                        if (isValid(status1)) {
                                            if (status1.equals("success")) {
                                                // Same rule as for accept: the removal of the tapped
                                                // row is replaced by the reload below.
                                                int index = mAppointmentModel.getResults().indexOf(object);
                                                if (index >= 0) {
                                                    mAppointmentModel.getResults().remove(index);
                                                    mAppointmentsListAdapter.notifyItemRemoved(index);
                                                }
                                                if (isReschedule()) {
                                                    ((DorviliaActivity) getActivity()).setStatus("Success", R.color.md_green_400);
                                                    ((DorviliaActivity) getActivity()).showStatus();
                                                } else {
                                                    ((DorviliaActivity) getActivity()).setStatus(message, R.color.md_green_400);
                                                    ((DorviliaActivity) getActivity()).showStatus();
                                                }
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideStatus();
                                                    }
                                                }, 4000);

                                            } else {
                                                ((DorviliaActivity) getActivity()).setStatus(message, R.color.md_red_A700);
                                                ((DorviliaActivity) getActivity()).showStatus();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideStatus();
                                                    }
                                                }, 4000);
                                            }

                                        } else {
                                            ((DorviliaActivity) getActivity()).setStatus("Something went wrong", R.color.md_red_A700);
                                            ((DorviliaActivity) getActivity()).showStatus();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideStatus();
                                                }
                                            }, 4000);
                                        }
                                        // Any reply with a status reloads the list, so a failed
                                        // reject still shows the server's current state.
                                        getAppointmentsList();
                                    } else {
                                        ((DorviliaActivity) getActivity()).setStatus("Something went wrong !", R.color.md_red_A700);
                                        ((DorviliaActivity) getActivity()).showStatus();
                                        // A reply without a status uses the shorter 2000 ms banner
                                        // and does not reload.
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
                    //ajax post
                    AQuery aq = new AQuery(getActivity());
                    callback.header("Content-Type", "application/json");
                    callback.header("AccessToken", accessToken);
                    aq.post(url, jsonObject, JSONObject.class, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {

            }
        }

    }

    @Override
    public void onSetValues(View rootView) throws Exception {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration runs from onStart to onStop, so String events reach onRescheduleDone only
        // while the fragment is started. EventBus refuses to register a class with no subscriber
        // method, which onRescheduleDone provides.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume logs an on_screen event whose bundle names this fragment under the
        // "error/comment" key, so the event is sent again every time the screen comes back.
        Bundle bundle = FirebaseLogging.getConstantArgsLoggedIn(getActivity());
        bundle.putString("error/comment",
                AppointmentsPastFragment.class.getSimpleName());
        FirebaseLogging.sendLog(getActivity(),
                "on_screen", bundle);
    }

    /**
     * Annotated for the Otto bus, which is separate from the EventBus registered in onStart; the
     * body is empty.
     */
    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent event) {

    }

    /**
     * Receives String events posted on EventBus, delivered on the main thread; the body is empty.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRescheduleDone(String string) {

    }
}
