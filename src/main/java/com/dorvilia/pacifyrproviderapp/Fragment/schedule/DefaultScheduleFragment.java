/*
 * Shows a provider's default weekly schedule, taken from a ScheduleData list passed in the
 * fragment arguments, and reloads it from the server when the string event "SLOTES_CHANGED"
 * arrives on the Otto bus. The host must be a ScheduleActivity: the title is set to "DEFAULT
 * SETTINGS" on attach and on resume, and to "SCHEDULE" on detach. A reload sends a GET with the
 * stored access token, parses the JSON array through GsonUtils and rebuilds the list with a new
 * adapter. Progress is shown before the request and hidden on every exit path.
 */
package com.dorvilia.pacifyrproviderapp.Fragment.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.activity.ScheduleActivity;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.otto.Subscribe;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DefaultScheduleFragment extends BaseFragment {

    private RecyclerView RCV_default_schedule_list;
    private List<ScheduleData> mScheduleData = new ArrayList<>();
    private DefaultScheduleListAdapter mDefaultScheduleListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_default_schedule, container, false);

        RCV_default_schedule_list = (RecyclerView) v.findViewById(R.id.RCV_default_schedule_list);
        // Requires arguments holding a serializable List under "ScheduleData". The result replaces
        // the empty list the field started with. If isValid rejects it, the RecyclerView is left
        // without an adapter.
        mScheduleData =(List<ScheduleData>) getArguments().getSerializable("ScheduleData");

        if (isValid(mScheduleData))
        {
            showScheduleListRecyclerView(mScheduleData);
        }



        return v;
    }

    /**
     * Creates a new adapter and layout manager on every call, so a refresh swaps the whole adapter
     * instead of notifying the old one. The parameter hides the field, so a refresh leaves the
     * field holding the list from the arguments.
     */
    private void showScheduleListRecyclerView(List<ScheduleData> mScheduleData) {
        mDefaultScheduleListAdapter = new DefaultScheduleListAdapter(mScheduleData,getContext());
        RecyclerView.LayoutManager reLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        RCV_default_schedule_list.setLayoutManager(reLayoutManager);
        RCV_default_schedule_list.setAdapter(mDefaultScheduleListAdapter);
        RCV_default_schedule_list.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent notifyEvent) {

    }

    @Override
    public void onSetValues(View view) throws Exception {

    }


    /**
     * The casts throw ClassCastException if the fragment is hosted by any activity other than
     * ScheduleActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((ScheduleActivity)getActivity()).changeTitle("DEFAULT SETTINGS");
    }


    @Override
    public void onDetach() {
        super.onDetach();
        ((ScheduleActivity)getActivity()).changeTitle("SCHEDULE");
    }

    /**
     * Applies the title again each time the fragment returns to the foreground, for example after
     * a fragment shown above it has set a different title.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ScheduleActivity)getActivity()).changeTitle("DEFAULT SETTINGS");
    }

    /**
     * Because the parameter type is Object, any event posted on the bus that this fragment listens
     * to reaches this method. Only a non-null event equal to the string "SLOTES_CHANGED" starts a
     * reload.
     */
    @Subscribe
    public void onSlotesChanged(Object object){
        if (isValid(object) && object.equals("SLOTES_CHANGED")) {

            showProgress();

            PrefManager prefManager = PrefManager.getInstance(getActivity());
            String accessToken = prefManager.getAccessToken();
            String dorviliaId = prefManager.getUserID();

            AjaxCallback<JSONArray> cb = new AjaxCallback<JSONArray>() {

                @Override
                public void callback(String url, JSONArray json, AjaxStatus status) {



                    // Hands the HTTP status code to Auth before the body is looked at, on success
                    // and on failure alike.
                    Auth.httpStatusFilter(getContext(), status.getCode());
                    try
                    {
                        hideProgress();
                        // A null JSON body means the request failed, so the status message, when
                        // isValid accepts it, is shown in a short toast instead.
                        if (isValid(json)) {
                            List<ScheduleData> mDefaultSchedule = GsonUtils.getInstance().gsonToModelScheduleData(json);

                            if (isValid(mDefaultSchedule)){

                                showScheduleListRecyclerView(mDefaultSchedule);
                            }
                        } else {
                            if (isValid(status.getMessage())) {
                                Toast.makeText(getActivity(), status.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                    catch (Exception e)
                    {
                        hideProgress();
                        e.printStackTrace();
                    }

                }
            };
            // The time-zone offset is URL-encoded because it may contain characters such as '+' or
            // ':'. If the text were "+05:30", it would be sent as "%2B05%3A30". Any exception
            // while building or starting the request hides the progress indicator, so it is not
            // left showing.
            try {
                AQuery aq = new AQuery(getActivity());
                cb.header("Content-Type", "application/json");
                cb.header("AccessToken", accessToken);
                String newUrl = UtilityNetworkService.GLOBAL_URL + "schedule/default/" + dorviliaId + "?timeZoneOffset=" + URLEncoder.encode(Utility.timeZoneOffset(), "UTF-8");
                aq.ajax(newUrl, JSONArray.class, cb);

            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
            }


        }
    }



}
