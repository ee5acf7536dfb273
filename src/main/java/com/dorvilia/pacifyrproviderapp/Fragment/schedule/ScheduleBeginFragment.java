/*
 * Drives a provider's weekly schedule screen: it shows one Monday-to-Sunday week at a time, pages
 * forward and back by a week offset, and loads that week's slots from the schedule/byWeek endpoint
 * into a RecyclerView. A selectable image serves as an on/off switch for scheduling. Its selected
 * state mirrors the enable flag saved in PrefManager. Turning it on sends an enable request, while
 * turning it off first runs an availability check and then a disable request; the success
 * callbacks save the new flag and show or hide the schedule views. The default-settings control
 * fetches the default schedule and hands it to DefaultScheduleFragment through the host
 * ScheduleActivity. A shared Calendar cursor and the weekNumber offset must move together before
 * each reload, and an event-bus subscription resets both to the current week when a slot-change
 * event arrives.
 */
package com.dorvilia.pacifyrproviderapp.Fragment.schedule;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.activity.ScheduleActivity;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.otto.Subscribe;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.ModelWeekDetail;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.io.Serializable;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every request below sends the token from PrefManager in an AccessToken header and passes the
 * HTTP status code to Auth.httpStatusFilter before it reads the body; the response callbacks then
 * touch views and the host activity directly.
 */
public class ScheduleBeginFragment extends BaseFragment {
    /**
     * Empty handler for the base class's event hook, so NotifyEvent posts change nothing on this
     * screen.
     */
    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent mNotifyEvent) {
    }

    /**
     * Left empty; views are bound and filled in onCreateView instead.
     */
    @Override
    public void onSetValues(View view) throws Exception {

    }

    private final ArrayList<ModelWeekDetail> modelWeekDetailList = new ArrayList<ModelWeekDetail>();
    private MainTextView default_settings;
    private RecyclerView rcv_week_schedule_;
    private RecyclerView.LayoutManager mLayoutManager;
    private WeekScheduleListAdapter mWeekScheduleListAdapter;
    /**
     * Last list parsed from a weekly response; it is replaced wholesale on each successful load
     * and handed to a new adapter.
     */
    private List<ScheduleData> WeekScheduleData = new ArrayList<>();
    private LinearLayout ll_next_week, ll_prev_week;
    private MainTextView tv_week_display;
    /**
     * Date cursor shared by the week helpers. After each getNextWeek call it rests on the Monday
     * just after the week it produced, which is why stepping back subtracts two weeks.
     */
    private Calendar calendar;
    /**
     * Seven dd/MM/yyyy strings, Monday first, for the week now shown; the header text is built
     * from its first and last entries.
     */
    private String[] data;
    /**
     * Offset of the shown week from the current one, sent as the weekNumber query parameter: 0 is
     * this week and 1 is next week. The back control is hidden whenever this is 0, so the UI never
     * takes it below zero.
     */
    private int weekNumber = 0;
    private CardView scheduleCalenderView;
    private MainTextView tv_no_data;
    /**
     * Used as a toggle: its selected state stands for scheduling being enabled and is set from
     * PrefManager by setOnlineViews.
     */
    private DeviceFitImageView scheduleEnable_switch;
    public PrefManager prefM;
    private LinearLayout toggle_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_begin, container, false);

        default_settings = (MainTextView) view.findViewById(R.id.default_settings);
        rcv_week_schedule_ = (RecyclerView) view.findViewById(R.id.rcv_week_schedule_);
        tv_no_data = (MainTextView) view.findViewById(R.id.tv_no_data);
        // Fetched before any request is made, since every request reads the token and user ID from
        // it.
        prefM = PrefManager.getInstance(getActivity());
        scheduleCalenderView = (CardView) view.findViewById(R.id.scheduleCalenderView);
        toggle_layout = (LinearLayout) view.findViewById(R.id.toggle_layout);

        // Opens the default-schedule editor; the fetch pushes DefaultScheduleFragment only once a
        // non-empty default list arrives.
        default_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webGetScheduledTimingList();
            }
        });

        ll_next_week = (LinearLayout) view.findViewById(R.id.ll_next_week);
        ll_prev_week = (LinearLayout) view.findViewById(R.id.ll_prev_week);
        tv_week_display = (MainTextView) view.findViewById(R.id.tv_week_display);
        scheduleEnable_switch = (DeviceFitImageView) view.findViewById(R.id.scheduleEnable_switch);

        // Puts the Calendar cursor on the current Monday and shows that week's range; the back
        // control starts hidden because weekNumber starts at 0.
        data = getCurrentWeek();
        if (isValid(data)) {
            String strWeekDisplay = getDisplayDateValue(data);
            if (isValid(strWeekDisplay)) {
                defSetText(tv_week_display, strWeekDisplay);
            }
        }
        ll_prev_week.setVisibility(View.INVISIBLE);

        ll_prev_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offset and cursor move together. For example, with weekNumber 2 shown, the
                // cursor sits on the Monday of week 3; getPreviousWeek goes 14 days back to week
                // 1's Monday and fills that week, while the offset drops to 1.
                weekNumber--;
                if (weekNumber == 0) {
                    ll_prev_week.setVisibility(View.INVISIBLE);
                }
                if (isValid(data)) {
                    data = getPreviousWeek();
                }
                String strWeekDisplay = getDisplayDateValue(data);
                if (isValid(strWeekDisplay)) {
                    defSetText(tv_week_display, strWeekDisplay);
                }
                // The request reads weekNumber when it builds its URL, so the offset has to be
                // updated before this call.
                getWeakScheduleList();
            }
        });

        ll_next_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here caps the offset; for offsets above 1 an empty reply shows the
                // two-weeks warning instead of the plain no-schedule text.
                weekNumber++;
                ll_prev_week.setVisibility(View.VISIBLE);
                if (isValid(data)) {
                    data = getNextWeek();
                }
                String strWeekDisplay = getDisplayDateValue(data);
                if (isValid(strWeekDisplay)) {
                    defSetText(tv_week_display, strWeekDisplay);
                }
                getWeakScheduleList();

            }
        });
        // First load, for week 0.
        getWeakScheduleList();

        // Sets the switch and the schedule views from the saved enable flag before the tap handler
        // is attached.
        setOnlineViews();
        scheduleEnable_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Blocks repeat taps while a request runs. Clickability comes back in the
                    // enable callback and in the availability-check callback, whatever they
                    // receive.
                    scheduleEnable_switch.setClickable(false);
                    toggleOnline(scheduleEnable_switch);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Chooses by the switch's current selected state. Unselected means scheduling is off, so the
     * enable request goes out directly. Selected means it is on, so disabling first asks the
     * server whether it may proceed. Both branches store the requested flag in the static
     * NetworkService.editProfileObject, replacing any earlier object.
     */
    private void toggleOnline(DeviceFitImageView scheduleEnable_switch) {
        try {
            if (!scheduleEnable_switch.isSelected()) {
                NetworkService.editProfileObject = new JSONObject();
                NetworkService.editProfileObject.putOpt("enableScheduling", true);
                callEnableSheduleAPI();
            } else {
                NetworkService.editProfileObject = new JSONObject();
                NetworkService.editProfileObject.putOpt("enableScheduling", false);
                checkHaveAnyAppointmentAllreadyBooked();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Check a provider have any appointment shedule before disable schedule and gives the response message.

    private void checkHaveAnyAppointmentAllreadyBooked() {
        // Sends a GET to schedule/checkDisableScheduling/<user ID>. A status of success goes
        // straight to the disable request. Any other non-empty status shows the server's message
        // in a Yes/No popup before disabling.
        try {
            ((DorviliaActivity) getActivity()).setLoading();
            ((DorviliaActivity) getActivity()).showProgress();

            prefM = PrefManager.getInstance(getContext());
            String strToken = prefM.getAccessToken();

            String uri = UtilityNetworkService.GLOBAL_URL + "schedule/checkDisableScheduling" + "/" + prefM.getUserID();

            AjaxCallback mAjaxCallback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject response, AjaxStatus status) {

                    // Runs for every reply, failures included. Progress is hidden and the switch
                    // made clickable again before the body is inspected, so a null or unreadable
                    // body still leaves the switch usable.
                    Auth.httpStatusFilter(getContext(), status.getCode());
                    ((DorviliaActivity) getActivity()).hideProgress();
                    try {
                        scheduleEnable_switch.setClickable(true);
                        if (isValid(response)) {

                            if (isValid(response)) {

                                Log.w("QQQQ", response.toString());
                                if (response.has("status")) {
                                    String strStatus = response.getString("status");
                                    // Falls back to the status text, so the popup still has
                                    // something to show when the message field is absent.
                                    String message = strStatus;
                                    if (response.has("message")) {
                                        message = response.getString("message");
                                    }

                                    if (isValid(strStatus)) {
                                        // Only the exact string success skips the popup; any other
                                        // non-empty status asks the user first.
                                        if (strStatus.equals("success")) {
                                            callDisableSheduleAPI();
                                        } else {
                                            setAlertStatusInWhite(message, "Yes", "No");
                                        }
                                    }

                                }

                            }

                        }
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                }
            };

            // A GET through AQuery; the JSONObject type argument makes the library parse the body
            // into the callback's response parameter.
            AQuery androidQuery = new AQuery(getContext());
            mAjaxCallback.header("Content-Type", "application/json");
            mAjaxCallback.header("AccessToken", strToken);
            androidQuery.ajax(uri, JSONObject.class, mAjaxCallback);

        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    //Show popup called para with message, positive and negative Button name

    public void setAlertStatusInWhite(String message, String positiveButton, String negativeButton) {
        // Builds a confirmation dialog from complete_session_popup and shows it through the base
        // class's second KProgressHUD slot. Earlier status HUDs are hidden first, and the HUD
        // wraps the custom view on a transparent window with the background dimmed to half.
        // Because setCancellable(false) is set, only the two buttons can close it.
        View view = null;
        view = LayoutInflater.from(getActivity()).inflate(R.layout.complete_session_popup, null, false);

        MainTextView title_txv, desc_txv, ok_btn, No_btn;
        title_txv = (MainTextView) view.findViewById(R.id.title_dtxv);
        desc_txv = (MainTextView) view.findViewById(R.id.desc_dtxv);
        ok_btn = (MainTextView) view.findViewById(R.id.ok_dtxv);
        No_btn = (MainTextView) view.findViewById(R.id.No_dtxv);

        // The title comes from the message_alert resource, and its row is removed when that text
        // is not valid.
        String title = getResources().getString(R.string.message_alert);

        if (isValid(title)) {
            defSetText(title_txv, title);
        } else {
            title_txv.setVisibility(View.GONE);
        }

        defSetText(desc_txv, message);
        defSetText(ok_btn, positiveButton, "Yes");
        hideStatus();
        hideStatus2();
        hud_status2 = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCustomView(view)
                .setWindowColor(getResources().getColor(R.color.transparent)).setCancellable(false)
                .setAnimationSpeed(2).setDimAmount(0.5f);
        showStatus2();
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes proceeds with the disable request, then closes the popup.
                callDisableSheduleAPI();
                hideProgress();
                hideStatus2();

            }
        });

        No_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No only closes the popup, so scheduling stays enabled; the switch was already
                // made clickable when the check reply arrived.
                hideProgress();
                hideStatus2();

            }
        });
    }

    // API CALL to disable Shedule of provider.

    private void callDisableSheduleAPI() {
        // POSTs the user ID to schedule/disableScheduling. On a success status it toasts the
        // server message, saves the flag as false and records Utility.getCurrentDate as the last
        // disable. It then hides the schedule views and re-syncs the switch from the saved flag.
        try {
            final JSONObject editProfileObject = new JSONObject();
            // The request body carries only the user ID, under dorviliaId.
            editProfileObject.put("dorviliaId", getPrefManager().getUserID());
            try {
                String url = NetworkService.GLOBAL_URL + "schedule/disableScheduling";
                final PrefManager prefM = PrefManager.getInstance(getActivity());
                final String strToken = prefM.getAccessToken();

                ((DorviliaActivity) getActivity()).setLoading();
                ((DorviliaActivity) getActivity()).showProgress();

                AjaxCallback mAjaxCallback = new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject object, AjaxStatus status) {
                        // A non-success or missing status leaves the saved flag and the views
                        // untouched, so the switch keeps showing scheduling as on.
                        Auth.httpStatusFilter(getContext(), status.getCode());
                        try {

                            ((DorviliaActivity) getActivity()).hideProgress();
                            if (isValid(object)) {

                                if (isValid(object)) {

                                    Log.w("QQQQ", object.toString());
                                    if (object.has("status")) {
                                        String strStatus = object.getString("status");
                                        String message = strStatus;
                                        if (object.has("message")) {
                                            message = object.getString("message");
                                        }

                                        if (isValid(strStatus)) {

                                            if (strStatus.equals("success")) {
                                                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                                                // The flag is saved before setOnlineViews runs
                                                // because that call reads it back from PrefManager
                                                // to set the switch and views.
                                                prefM.saveEnableSchedule(false);
                                                prefM.saveLastDisabledSchedule(Utility.getCurrentDate());
                                                hideEnableScheduleViews();
                                                setOnlineViews();
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ((DorviliaActivity) getActivity()).hideProgress();
                        }
                    }
                };

                AQuery androidQuery = new AQuery(getActivity());
                mAjaxCallback.header("Content-Type", "application/json");
                mAjaxCallback.header("AccessToken", strToken);
                // Posts editProfileObject as the request body, with the reply parsed as a
                // JSONObject.
                androidQuery.post(url, editProfileObject, JSONObject.class, mAjaxCallback);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Same shape as the disable request, but for schedule/enableScheduling. On success it saves
     * the flag as true, clears the last-disabled value to an empty string, shows the schedule
     * views and re-syncs the switch. It then fetches the default schedule so the weekly list is
     * refreshed.
     */
    private void callEnableSheduleAPI() {
        try {
            final JSONObject editProfileObject = new JSONObject();
            editProfileObject.put("dorviliaId", getPrefManager().getUserID());
            try {
                String url = NetworkService.GLOBAL_URL + "schedule/enableScheduling";
                final PrefManager prefM = PrefManager.getInstance(getActivity());
                final String strToken = prefM.getAccessToken();

                ((DorviliaActivity) getActivity()).setLoading();
                ((DorviliaActivity) getActivity()).showProgress();

                AjaxCallback mAjaxCallback = new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject object, AjaxStatus status) {
                        Auth.httpStatusFilter(getContext(), status.getCode());
                        try {

                            ((DorviliaActivity) getActivity()).hideProgress();

                            // Clickability returns on any reply that reaches this point, whether
                            // or not enabling succeeded.
                            scheduleEnable_switch.setClickable(true);
                            if (isValid(object)) {

                                if (isValid(object)) {

                                    Log.w("QQQQ", object.toString());
                                    if (object.has("status")) {
                                        String strStatus = object.getString("status");
                                        String message = strStatus;
                                        if (object.has("message")) {
                                            message = object.getString("message");
                                        }

                                        if (isValid(strStatus)) {

                                            if (strStatus.equals("success")) {
                                                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                                                prefM.saveEnableSchedule(true);
                                                prefM.saveLastDisabledSchedule("");
                                                showEnableScheduleViews();
                                                setOnlineViews();
                                                // Runs after the flag is saved; its reply reloads
                                                // the week list only when the default schedule comes
                                                // back non-empty.
                                                webGetScheduledLoadDefault();
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ((DorviliaActivity) getActivity()).hideProgress();
                        }
                    }
                };

                AQuery androidQuery = new AQuery(getActivity());
                mAjaxCallback.header("Content-Type", "application/json");
                mAjaxCallback.header("AccessToken", strToken);
                androidQuery.post(url, editProfileObject, JSONObject.class, mAjaxCallback);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }

    }


    /**
     * The one place where the switch's selected state and the schedule views are derived from the
     * saved enable flag. The tap handler later reads the selected state back to decide which
     * request to send.
     */
    private void setOnlineViews() {
        try {
            if (prefM.getEnableSchedule()) {
                scheduleEnable_switch.setSelected(true);
                showEnableScheduleViews();
            } else {
                scheduleEnable_switch.setSelected(false);
                hideEnableScheduleViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The default-settings control and the week card are shown or hidden together, here and in
     * showEnableScheduleViews.
     */
    public void hideEnableScheduleViews() {
        default_settings.setVisibility(View.GONE);
        scheduleCalenderView.setVisibility(View.GONE);

    }

    public void showEnableScheduleViews() {
        default_settings.setVisibility(View.VISIBLE);
        scheduleCalenderView.setVisibility(View.VISIBLE);
    }

    // Builds the "MMM dd - MMM dd" range of the week's first and last date for the TextView
    private String getDisplayDateValue(String[] dateList) {
        // Reads only index 0 (Monday) and index 6 (Sunday), so the array needs at least seven
        // entries. Each date is parsed from dd/MM/yyyy and reformatted as a month abbreviation
        // plus a two-digit day, so a week that crosses a month end shows two different months.
        // Month names follow the device's default locale, since no Locale is passed.
        String firstDate = dateList[0];
        String secondDate = dateList[6];
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        try {
            date1 = sdf.parse(firstDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String firstdateNoValue = new SimpleDateFormat("dd").format(date1);
        Date date2 = null;
        try {
            date2 = sdf.parse(secondDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String secondDateNoValue = new SimpleDateFormat("dd").format(date2);
        Date date11 = null;
        try {
            date11 = sdf.parse(firstDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String month1 = new SimpleDateFormat("MMM").format(date11);
        Date date3 = null;
        try {
            date3 = sdf.parse(secondDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String month2 = new SimpleDateFormat("MMM").format(date3);
        String listedDateValue = month1 + " " + firstdateNoValue + " - " + month2 + " " + secondDateNoValue;
        return listedDateValue;
    }

    /**
     * Moves the cursor to the Monday of the current week and then fills that week.
     * setFirstDayOfWeek(MONDAY) comes first so that setting DAY_OF_WEEK picks the Monday on or
     * before today; on a Sunday, for instance, it goes back six days instead of forward one.
     */
    public String[] getCurrentWeek() {
        calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return getNextWeek();
    }

    //This method is get next week Date in array from current current or given date week
    public String[] getNextWeek() {
        // Formats seven consecutive days starting at the cursor and advances the cursor one day
        // each time, so it ends exactly one week later. Index 0 is the cursor's starting day, and
        // repeated calls step forward a week each.
        DateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
        String[] currentWeek = new String[7];
        for (int i = 0; i < 7; i++) {
            currentWeek[i] = fmt.format(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        return currentWeek;
    }

    //This method is get Previous week Date in array from current current or given date week
    public String[] getPreviousWeek() {
        // Goes back two weeks because the cursor already sits one day past the shown week's
        // Sunday: one week undoes that, and the second reaches the previous week.
        calendar.add(Calendar.DATE, -14);
        return getNextWeek();
    }

    private void webGetScheduledLoadDefault() {
        // GETs schedule/default/<user ID> with the device time-zone offset. When the parsed list
        // is non-empty it reloads the shown week, and the list itself is not kept. A null body
        // shows the AjaxStatus message as a toast.
        showProgress();
        String strToken = prefM.getAccessToken();
        String strPacifierId = prefM.getUserID();
        AjaxCallback mAjaxCallback;
        mAjaxCallback = new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray jsonArray, AjaxStatus status) {
                Auth.httpStatusFilter(getContext(), status.getCode());
                try {
                    hideProgress();
                    if (isValid(jsonArray)) {
                        List<ScheduleData> scheduleData = GsonUtils.getInstance().gsonToModelScheduleData(jsonArray);
                        if (isValid(scheduleData)) {
                            getWeakScheduleList();
                        }

                    } else {
                        if (isValid(status.getMessage())) {
                            Toast.makeText(getActivity(), status.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        };
        try {
            AQuery androidQuery = new AQuery(getActivity());
            mAjaxCallback.header("Content-Type", "application/json");
            mAjaxCallback.header("AccessToken", strToken);
            // The offset is URL-encoded so any characters it holds survive as a query value.
            String url = UtilityNetworkService.GLOBAL_URL + "schedule/default" + "/" + strPacifierId + "?timeZoneOffset=" + URLEncoder.encode(Utility.timeZoneOffset(), "UTF-8");
            androidQuery.ajax(url, JSONArray.class, mAjaxCallback);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }

    }

    private void webGetScheduledTimingList() {
        // Same request as webGetScheduledLoadDefault, but a non-empty reply opens the
        // default-schedule screen with the parsed list instead of reloading the week.
        showProgress();
        String strToken = prefM.getAccessToken();
        String strPacifierId = prefM.getUserID();
        AjaxCallback mAjaxCallback;
        mAjaxCallback = new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray jsonArray, AjaxStatus status) {
                Auth.httpStatusFilter(getContext(), status.getCode());
                try {
                    hideProgress();
                    if (isValid(jsonArray)) {
                        List<ScheduleData> scheduleData = GsonUtils.getInstance().gsonToModelScheduleData(jsonArray);
                        if (isValid(scheduleData)) {
                            ShowDefaultSheduleFragment(scheduleData);
                        }

                    } else {
                        if (isValid(status.getMessage())) {
                            Toast.makeText(getActivity(), status.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        };
        try {
            AQuery androidQuery = new AQuery(getActivity());
            mAjaxCallback.header("Content-Type", "application/json");
            mAjaxCallback.header("AccessToken", strToken);

            String url = UtilityNetworkService.GLOBAL_URL + "schedule/default" + "/" + strPacifierId + "?timeZoneOffset=" + URLEncoder.encode(Utility.timeZoneOffset(), "UTF-8");
            androidQuery.ajax(url, JSONArray.class, mAjaxCallback);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }

    }

    private void ShowDefaultSheduleFragment(List<ScheduleData> scheduleData) {
        // The list is passed under the ScheduleData key. The cast requires the list from GsonUtils
        // to be Serializable at runtime, and ScheduleActivity performs the fragment switch.
        DefaultScheduleFragment defaultScheduleFragment = new DefaultScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ScheduleData", (Serializable) scheduleData);
        defaultScheduleFragment.setArguments(bundle);
        ((ScheduleActivity) getActivity()).ShowScheduledFragments(defaultScheduleFragment);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching this fragment also finishes the host activity.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void getWeakScheduleList() {
        // Loads the shown week from schedule/byWeek with the current weekNumber as the offset. A
        // non-empty list is bound to a fresh adapter. An empty list swaps the RecyclerView for the
        // no-data text. A null body toasts the status message unless the code is 401.
        setLoading();
        showProgress();
        String strToken = prefM.getAccessToken();
        String strPacifierId = prefM.getUserID();
        AjaxCallback mAjaxCallback;
        mAjaxCallback = new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray jsonArray, AjaxStatus status) {
                Auth.httpStatusFilter(getContext(), status.getCode());
                try {
                    if (isValid(jsonArray)) {
                        Log.w("@@@@", String.valueOf(jsonArray));
                        WeekScheduleData = GsonUtils.getInstance().gsonToModelScheduleData(jsonArray);
                        // Progress is hidden on every path through this callback, the exception
                        // path included.
                        if (isValid(WeekScheduleData)) {
                            hideProgress();
                            setWeekScheduleAdapter(WeekScheduleData);
                        } else {
                            hideProgress();
                            tv_no_data.setVisibility(View.VISIBLE);
                            // For example, weekNumber 2 with an empty list shows
                            // only_schedule_for_two_weeks_warning, while weekNumber 0 or 1 shows
                            // noschedule_warning.
                            if(weekNumber>1){
                                tv_no_data.setText(getResources().getString(R.string.only_schedule_for_two_weeks_warning));
                            }else{
                                tv_no_data.setText(getResources().getString(R.string.noschedule_warning));
                            }

                            rcv_week_schedule_.setVisibility(View.GONE);
                        }

                    } else {
                        hideProgress();
                        if (isValid(status.getMessage())) {
                            // 401 replies get no toast here; they have still been passed to
                            // Auth.httpStatusFilter above.
                            if (status.getCode() != 401) {
                                Toast.makeText(getActivity(), status.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        };
        try {
            AQuery androidQuery = new AQuery(getActivity());
            mAjaxCallback.header("Content-Type", "application/json");
            mAjaxCallback.header("AccessToken", strToken);
            // weekNumber is read when the URL is built, not when the reply arrives.
            String url = UtilityNetworkService.GLOBAL_URL + "schedule/byWeek" + "?dorviliaId=" + strPacifierId + "&weekNumber=" + weekNumber;
            androidQuery.ajax(url, JSONArray.class, mAjaxCallback);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    private void setWeekScheduleAdapter(List<ScheduleData> weekScheduleData) {
        // A new adapter and layout manager are created on each load rather than updating the old
        // ones; the list is then shown and the no-data text hidden.
        mWeekScheduleListAdapter = new WeekScheduleListAdapter(weekScheduleData, getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcv_week_schedule_.setLayoutManager(mLayoutManager);
        rcv_week_schedule_.setAdapter(mWeekScheduleListAdapter);
        rcv_week_schedule_.setItemAnimator(new DefaultItemAnimator());
        tv_no_data.setVisibility(View.GONE);
        rcv_week_schedule_.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onDateScheduleChanged(Object obj) {
        if (isValid(obj)) {
            if (obj.equals("DATE_SLOTES_CHANGED")) {
                weekNumber = 0;
                ll_prev_week.setVisibility(View.INVISIBLE);
                data = getCurrentWeek();
                if (isValid(data)) {
                    String strWeekDisplay = getDisplayDateValue(data);
                    if (isValid(strWeekDisplay)) {
                        defSetText(tv_week_display, strWeekDisplay);
                    }
                }
                // Uses the variant that shows no progress indicator.
                getWeakScheduleListAfterTimeChange();
            }
        }
    }

    public void getWeakScheduleListAfterTimeChange() {
        // Same request and result handling as getWeakScheduleList, but without setLoading,
        // showProgress or hideProgress, so this refresh runs without a progress indicator.
        String strToken = prefM.getAccessToken();
        String strPacifierId = prefM.getUserID();
        AjaxCallback mAjaxCallback;
        mAjaxCallback = new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray jsonArray, AjaxStatus status) {
                Auth.httpStatusFilter(getContext(), status.getCode());
                try {
                    if (isValid(jsonArray)) {
                        Log.w("@@@@", String.valueOf(jsonArray));
                        WeekScheduleData = GsonUtils.getInstance().gsonToModelScheduleData(jsonArray);
                        if (isValid(WeekScheduleData)) {
                            setWeekScheduleAdapter(WeekScheduleData);
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            if(weekNumber>1){
                                tv_no_data.setText(getResources().getString(R.string.only_schedule_for_two_weeks_warning));
                            }else{
                                tv_no_data.setText(getResources().getString(R.string.noschedule_warning));
                            }

                            rcv_week_schedule_.setVisibility(View.GONE);
                        }

                    } else {
                        if (isValid(status.getMessage())) {
                            if (status.getCode() != 401) {
                                Toast.makeText(getActivity(), status.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            AQuery androidQuery = new AQuery(getActivity());
            mAjaxCallback.header("Content-Type", "application/json");
            mAjaxCallback.header("AccessToken", strToken);
            String url = UtilityNetworkService.GLOBAL_URL + "schedule/byWeek" + "?dorviliaId=" + strPacifierId + "&weekNumber=" + weekNumber;
            androidQuery.ajax(url, JSONArray.class, mAjaxCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
