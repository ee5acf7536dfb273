/*
 * Lets a provider edit one day's schedule. The ScheduleData passed in the "object" argument
 * supplies the day, the stored start and end times and the id, and the fragment fetches that
 * schedule's slots from the server into mSlotesData and lists them in a RecyclerView. Times appear
 * as 12-hour text on two labels but are kept in START_TIME and END_TIME as 24-hour "HH:mm" strings
 * on the half-hour grid in CONSTANT_TIME_ARRAY. The availability flag is the inverse of the
 * checkbox and decides which slots are sent as open. A valid time pick rebuilds the slot range and
 * posts it at once, while the toolbar's "SAVE" event, received through Otto, posts the loaded
 * slots, after a confirmation popup when the day goes unavailable with active bookings. The
 * isFromDefault argument routes posts to the default-schedule endpoints, and isDateIsPassed makes
 * every control ignore taps.
 */
package com.dorvilia.pacifyrproviderapp.Fragment.schedule;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.activity.ScheduleActivity;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.squareup.otto.Subscribe;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Schedule submit fragment.
 */
public class ScheduleSubmitFragment extends BaseFragment {

   /**
    * Half-hour grid of 24-hour times from "00:00" to "23:30", which makeConstantTimeArray appends
    * to each time a view is created; it is static, so every instance shares it.
    * chnageSlotesAccordingToTime finds START_TIME and END_TIME in it by exact string match, so
    * both must use the same zero-padded "HH:mm" form.
    */
   public static ArrayList<String> CONSTANT_TIME_ARRAY = new ArrayList<>();

    private MainTextView schedule_avaialbility, tv_endTime, tv_startTime;
    private CheckedTextView checkbox_available;
    /**
     * True when the day is open for bookings. It is always the opposite of checkbox_available's
     * checked state, which means "unavailable". It is set from the schedule in onCreateView and
     * flipped by the checkbox handler.
     */
    boolean availability = false;
    private RecyclerView RCV_TimeSlotes;
    /**
     * The Schedule time slotes adapter.
     */
    private ScheduleTimeSlotsAdapter mScheduleTimeSlotesAdapter;
    /**
     * Schedule passed in the arguments. Its stored start and end times are the baseline that label
     * changes are compared against before new times are sent.
     */
    private ScheduleData mScheduleDataObject;
    /**
     * Slots fetched by webGetTimSlotes. It stays null until that response arrives, and both
     * saveChangesToServer and chnageSlotesAccordingToTime return without posting while it is null.
     */
    private List<Slot> mSlotesData;
    /**
     * Second copy of the same slots endpoint, filled only by FillTempList and read only by
     * getFullElementList.
     */
    private List<Slot> mSlotesDataModified;
    private LinearLayout mlinearLayout;
    private Calendar calendar;
    private int Index_From = 0;
    private int Index_To;
    private String format = "";
    private int hour;
    private int min;
    /**
     * When true, posts go to "schedule/default/edit/" instead of "schedule/edit/", and no
     * deleted-slot list is computed.
     */
    private boolean isFromDefault;
    /**
     * When true, the time labels and the checkbox ignore taps, the save button is hidden, and the
     * adapter receives the same flag.
     */
    private boolean isDateIsPassed = false;
    /**
     * Number of loaded slots that are booked and whose booking is neither cancelled, completed nor
     * rejected. A non-zero count makes saving as unavailable ask for confirmation first.
     */
    private int bookedCount = 0;
    private int mYear, mMonth, mDay;
    /**
     * Result of the last range check in chnageSlotesAccordingToTime. It is false after a pick that
     * put the start at or after the end, and saveChangesToServer then sends nothing.
     */
    private boolean isTimeValid = true;
    /**
     * The Start time.
     */
    public String START_TIME;
    /**
     * The End time.
     */
    public String END_TIME;
    /**
     * Picks which side of the old range counts as deleted: false when the start time was moved,
     * true when the end time was moved. If both differ from the stored schedule, the end wins.
     */
    private boolean isEndDateGotChanged;

    /**
     * Reads the arguments, fills the labels, wires the three click handlers and starts the slot
     * fetch. getArguments() must be non-null, and mScheduleDataObject is dereferenced
     * unconditionally when the checkbox state is set, so the "object" argument is required.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_schedule_submit, container, false);

        schedule_avaialbility = (MainTextView) rootView.findViewById(R.id.schedule_avaialbility);
        tv_endTime = (MainTextView) rootView.findViewById(R.id.tv_endTime);
        tv_startTime = (MainTextView) rootView.findViewById(R.id.tv_startTime);
        checkbox_available = (CheckedTextView) rootView.findViewById(R.id.checkbox_available);
        RCV_TimeSlotes = (RecyclerView) rootView.findViewById(R.id.RCV_TimeSlotes);

        mScheduleDataObject = (ScheduleData) getArguments().getSerializable("object");
        // Bundle.getBoolean returns false for a missing key, so both flags default to false when
        // the caller leaves them out.
        if (isValid(getArguments().getBoolean("isFromDefault"))) {
            isFromDefault = getArguments().getBoolean("isFromDefault");
        }
        if (isValid(getArguments().getBoolean("isDateIsPassed"))) {
            isDateIsPassed = getArguments().getBoolean("isDateIsPassed");
        }

        // A passed date can still be viewed but not saved. onAttach showed the button before this
        // method runs, so it is hidden again here.
        if (isDateIsPassed) {
            ((ScheduleActivity) getActivity()).hideSaveButton();
        }

        // The grid must be filled before any picker callback looks up indices in it.
        makeConstantTimeArray();

        if (isValid(mScheduleDataObject)) {

            // initScheduleUI writes the raw 24-hour times, and the lines below overwrite both
            // labels with the 12-hour form. For example, "14:30" becomes "02:30 pm", the form that
            // showTimPiker and convertwelveToTwentyFourFormat parse back.
            initScheduleUI(mScheduleDataObject);

            if (isValid(mScheduleDataObject.getStartTime())) {
                START_TIME = mScheduleDataObject.getStartTime();
                tv_startTime.setText(convertTime(START_TIME));
            }
            if (isValid(mScheduleDataObject.getEndTime())) {
                END_TIME = mScheduleDataObject.getEndTime();
                tv_endTime.setText(convertTime(END_TIME));
            }


        }

        /**
         * Method is invoked when we need to open timePicker on textith id tv_endTime.
         */
        tv_endTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the day is unavailable the picker does not open and a toast is shown
                // instead.
                if (!isDateIsPassed) {
                    if (availability)
                        showTimPiker(tv_endTime);
                    else
                        DisableOrEnableTimePickers();
                }
            }
        });

        /**
         * Method is invoked when we need to open timePicker on textith id tv_startTime.
         */
        tv_startTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isDateIsPassed) {
                    if (availability)
                        showTimPiker(tv_startTime);
                    else
                        DisableOrEnableTimePickers();
                }
            }
        });

        /**
         * Sets the checkbox state from the schedule's availability when the fragment is initialized.
         */
        if(!mScheduleDataObject.getAvailable()){
            // A checked box means unavailable, so the flag is stored inverted: a schedule whose
            // getAvailable() is false gives a checked box and availability false.
            checkbox_available.setChecked(true);
            availability = false;
        }
        else
        {
            checkbox_available.setChecked(false);
            availability = true;
        }


        /**
         * Method is invoked when user clicked checkbox.
         */
        checkbox_available.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // CheckedTextView does not toggle itself on click, so the handler flips the check
                // mark and availability together, keeping them opposite. Once slots are loaded,
                // the list is rebuilt to show the new state.
                if (!isDateIsPassed) {
                    if (checkbox_available.isChecked()) {
                        checkbox_available.setChecked(false);
                        availability = true;
                    } else {
                        checkbox_available.setChecked(true);
                        availability = false;
                    }
                    if (isValid(mSlotesData)) {
                        changeSloteSelectionData(availability, mSlotesData);
                    }
                }
            }
        });

        /**
         * Method is invoked when we want to fetch timeSlots for a Segment.
         */
        webGetTimSlotes();

        return rootView;


    }

    /**
     * Call mark as unavailable api.
     */
    private void callMarkAsUnavailableAPI() {
        // Builds the body from the user id in preferences and the schedule id. A JSONException
        // from put falls to the outer catch, and then no request is sent. The host must be a
        // DorviliaActivity, because its progress view is used.
        try {
            JSONObject request = new JSONObject();
            request.put("dorviliaId", getPrefManager().getUserID());
            request.put("scheduleId", mScheduleDataObject.getId());

            try {
                String Url = NetworkService.GLOBAL_URL + "schedule/markAsUnavailable";
                String token = PrefManager.getInstance(getActivity()).getAccessToken();
                ((DorviliaActivity) getActivity()).setLoading();
                ((DorviliaActivity) getActivity()).showProgress();
                AjaxCallback<JSONObject> callBack = new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject responseJSON, AjaxStatus status) {
                        try {
                            ((DorviliaActivity) getActivity()).hideProgress();
                            if (isValid(responseJSON)) {
                                Log.w("QQQQ", responseJSON.toString());

                                // The slot save runs for any response that passes isValid,
                                // whatever its status field holds.
                                saveChangesToServer();

                                if (responseJSON.has("status")) {
                                    String ResponseStatusMsg = responseJSON.getString("status");
                                    String ResponseErrorMsg = null;

                                    if (responseJSON.has("message"))
                                        ResponseErrorMsg = responseJSON.getString("message");

                                    isValid(ResponseStatusMsg);
                                }
                            }
                        } catch (Exception j) {
                            j.printStackTrace();
                            ((DorviliaActivity) getActivity()).hideProgress();
                        }
                    }
                };
                AQuery aq = new AQuery(getActivity());
                // Headers are set on the callback before aq.post is called. The access token goes
                // in an "AccessToken" header next to the JSON content type.
                callBack.header("Content-Type", "application/json");
                callBack.header("AccessToken", token);
                aq.post(Url, request, JSONObject.class, callBack);

            } catch (Exception j) {
                j.printStackTrace();
            }

        } catch (Exception j) {

        }
    }

    /**
     * Sets alert status in white.
     *
     * @param message the message
     * @param positive the positive
     * @param negative the negative
     */
    public void setAlertStatusInWhite(String message, String positive, String negative) {

        // Inflates the two-button popup and hosts it in a KProgressHUD stored in hud_status2. Both
        // status views are hidden first so only this one shows.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customView = inflater.inflate(R.layout.complete_session_popup, null, false);

        MainTextView title = (MainTextView) customView.findViewById(R.id.title_dtxv);
        MainTextView desc = (MainTextView) customView.findViewById(R.id.desc_dtxv);
        MainTextView ok = (MainTextView) customView.findViewById(R.id.ok_dtxv);
        MainTextView no = (MainTextView) customView.findViewById(R.id.No_dtxv);

        String heading = getResources().getString(R.string.message_alert);
        if (isValid(heading)) {
            defSetText(title, heading);
        } else {
            title.setVisibility(View.GONE);
        }

        defSetText(desc, message);
        defSetText(ok, positive, "Yes");

          /*call hide status only*/
        hideStatus();
        hideStatus2();

        // setCancellable(false) keeps the popup on screen until one of its two buttons is pressed.
        hud_status2 = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(customView)
                .setWindowColor(getResources().getColor(R.color.transparent))
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

          /*call show status2*/
        showStatus2();

        // Yes starts the mark-as-unavailable request and closes the popup without waiting for the
        // reply. That request's callback then runs saveChangesToServer.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callMarkAsUnavailableAPI();
                hideProgress();
                hideStatus2();
            }
        });
        // No closes the popup and leaves everything unsaved.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgress();
                hideStatus2();
            }
        });
    }

    /**
     * To save data to server
     */
    private void saveChangesToServer() {
        // Nothing is sent if the last picked range was rejected or the slot fetch has not returned
        // yet. Neither case shows a message.
        if (isTimeValid == false) return;
        if (mSlotesData == null) return;
        PostSlotModel postSlotModel = new PostSlotModel();
        postSlotModel.setIsAvailable(availability);
        List<Slot> slotList = new ArrayList<Slot>();

        // New times go into the body only when a label, converted back to 24-hour form, differs
        // from the stored schedule. For example, a label "10:00 am" against a stored "09:00" adds
        // "10:00" and the converted end label.
        if(!mScheduleDataObject.getStartTime().equals(convertwelveToTwentyFourFormat(""+tv_startTime.getText()))
        || !mScheduleDataObject.getEndTime().equals(convertwelveToTwentyFourFormat(""+tv_endTime.getText())))
        {
            postSlotModel.setStartTime(convertwelveToTwentyFourFormat(""+tv_startTime.getText()));
            postSlotModel.setEndTime(convertwelveToTwentyFourFormat(""+tv_endTime.getText()));
        }

        // Each loaded slot is copied into a new Slot with its id and times. When the day is
        // unavailable every copy is sent as not available; otherwise each keeps its own flag.
        for (int i = 0; i < mSlotesData.size(); i++) {
            Slot slot = new Slot();
                slot.setStartTime(mSlotesData.get(i).getStartTime());
                slot.setEndTime(mSlotesData.get(i).getEndTime());
                if (availability)
                    slot.setIsAvailable(mSlotesData.get(i).getAvailable());
                else
                    slot.setIsAvailable(false);
                slot.setId(mSlotesData.get(i).getId());
                slotList.add(slot);
        }

        if (isValid(slotList))
            postSlotModel.setSlots(slotList);

        if (isValid(postSlotModel)) {
            // Default schedules go to the default endpoint. Day schedules go through
            // postWeekScheduleChanges, with or without a deleted-slot list.
            if (isFromDefault) {
                PostDefaultSchedule(postSlotModel);
            } else if (isValid(slotList) && isValid(mSlotesData)) {
                // The deleted slots run from the one starting at the stored start time to the one
                // ending at START_TIME. Example: stored "09:00", START_TIME "10:00", and slots
                // 09:00–09:30 at index 0 and 09:30–10:00 at index 1 give startIndex 0, endIndex 1
                // and two deleted slots.
                if (slotList.size() < mSlotesData.size()) {

                    /* Calculate the deleted items*/
                    List<Slot> deletedListofSlot = new ArrayList<Slot>();
                    List<Slot> tempMSlotes = new ArrayList<>();
                    int startIndex = 0,endIndex = 0;

                    if(isValid(mScheduleDataObject.getStartTime())){
                        for (int i = 0; i < mSlotesData.size(); i++) {
                            if (mSlotesData.get(i).getStartTime().equals(mScheduleDataObject.getStartTime())) {
                                startIndex = i;
                            }
                            if (mSlotesData.get(i).getEndTime().equals(START_TIME)) {
                                endIndex = i;
                            }
                        }
                    }

                    if (isValid(endIndex)) {
                        // subList is a view over mSlotesData, so the loop below copies each entry
                        // into a new Slot instead of sending the originals.
                        tempMSlotes = mSlotesData.subList(startIndex, endIndex + 1);
                    }

                    if (isValid(tempMSlotes)) {
                        for (int i = 0; i < tempMSlotes.size(); i++) {
                            Slot slot = new Slot();
                            slot.setId(tempMSlotes.get(i).getId());

                            if (availability)
                                slot.setIsAvailable(tempMSlotes.get(i).getAvailable());
                            else
                                slot.setIsAvailable(false);

                            slot.setStartTime(tempMSlotes.get(i).getStartTime());
                            slot.setEndTime(tempMSlotes.get(i).getEndTime());
                            deletedListofSlot.add(slot);
                        }
                    }
                    /* ---------------- done ------------*/

                    /*set deleted slots to model*/
                    if (isValid(deletedListofSlot))
                        postSlotModel.setDeletedSlots(deletedListofSlot);

                    // Both branches post to the day edit endpoint; this one also carries
                    // deletedSlots when any were found.
                    postWeekScheduleChanges(postSlotModel);
                } else {
                    postWeekScheduleChanges(postSlotModel);
                }
            }
        }
    }

    /**
     * Appends the 48 half-hour marks of a day. Each call adds another full set to the shared
     * static list.
     */
    private void makeConstantTimeArray() {
        CONSTANT_TIME_ARRAY.add("00:00");
        CONSTANT_TIME_ARRAY.add("00:30");
        CONSTANT_TIME_ARRAY.add("01:00");
        CONSTANT_TIME_ARRAY.add("01:30");
        CONSTANT_TIME_ARRAY.add("02:00");
        CONSTANT_TIME_ARRAY.add("02:30");
        CONSTANT_TIME_ARRAY.add("03:00");
        CONSTANT_TIME_ARRAY.add("03:30");
        CONSTANT_TIME_ARRAY.add("04:00");
        CONSTANT_TIME_ARRAY.add("04:30");
        CONSTANT_TIME_ARRAY.add("05:00");
        CONSTANT_TIME_ARRAY.add("05:30");
        CONSTANT_TIME_ARRAY.add("06:00");
        CONSTANT_TIME_ARRAY.add("06:30");
        CONSTANT_TIME_ARRAY.add("07:00");
        CONSTANT_TIME_ARRAY.add("07:30");
        CONSTANT_TIME_ARRAY.add("08:00");
        CONSTANT_TIME_ARRAY.add("08:30");
        CONSTANT_TIME_ARRAY.add("09:00");
        CONSTANT_TIME_ARRAY.add("09:30");
        CONSTANT_TIME_ARRAY.add("10:00");
        CONSTANT_TIME_ARRAY.add("10:30");
        CONSTANT_TIME_ARRAY.add("11:00");
        CONSTANT_TIME_ARRAY.add("11:30");
        CONSTANT_TIME_ARRAY.add("12:00");
        CONSTANT_TIME_ARRAY.add("12:30");
        CONSTANT_TIME_ARRAY.add("13:00");
        CONSTANT_TIME_ARRAY.add("13:30");
        CONSTANT_TIME_ARRAY.add("14:00");
        CONSTANT_TIME_ARRAY.add("14:30");
        CONSTANT_TIME_ARRAY.add("15:00");
        CONSTANT_TIME_ARRAY.add("15:30");
        CONSTANT_TIME_ARRAY.add("16:00");
        CONSTANT_TIME_ARRAY.add("16:30");
        CONSTANT_TIME_ARRAY.add("17:00");
        CONSTANT_TIME_ARRAY.add("17:30");
        CONSTANT_TIME_ARRAY.add("18:00");
        CONSTANT_TIME_ARRAY.add("18:30");
        CONSTANT_TIME_ARRAY.add("19:00");
        CONSTANT_TIME_ARRAY.add("19:30");
        CONSTANT_TIME_ARRAY.add("20:00");
        CONSTANT_TIME_ARRAY.add("20:30");
        CONSTANT_TIME_ARRAY.add("21:00");
        CONSTANT_TIME_ARRAY.add("21:30");
        CONSTANT_TIME_ARRAY.add("22:00");
        CONSTANT_TIME_ARRAY.add("22:30");
        CONSTANT_TIME_ARRAY.add("23:00");
        CONSTANT_TIME_ARRAY.add("23:30");
    }

    /**
     * This method is used to change datset according to availability.
     *
     * @param available the available
     * @param slotesData the slotes data
     */
    private void changeSloteSelectionData(boolean available, List<Slot> slotesData) {
        // isEmpty stays true only when no slot is available. The check reads the field
        // availability, which the click handler has just set. Switching to available while every
        // slot is closed opens all of them, so four closed slots become four open ones. The
        // adapter is then rebuilt so it draws the new state.
        if (isValid(slotesData)) {
            boolean isEmpty = true;
            for (Slot slote : slotesData) {
                if (slote.getAvailable())
                    isEmpty = false;
            }
            if (availability && isEmpty) {
                for (Slot slote : slotesData) {
                    slote.setAvailable(true);
                }
            }
            setTimSlotesAdapter(slotesData);
        }
    }

    /**
     * This method is invoked when we not have any timeslot available to show on click of checkBox.
     */
    private void DisableOrEnableTimePickers() {

        // Only shows a toast; no picker is enabled or disabled here.
        Toast.makeText(getActivity(), "No timeslotes available !", Toast.LENGTH_SHORT).show();
    }


    /**
     * Method is invoked when we need to change time in timePicker.
     * This is shown in 12 hours format.
     */
    private void showTimPiker(final MainTextView name) {

        // The dialog opens at the time already on the label, which must be "hh:mm a" text such as
        // "09:30 am". If parsing fails, d stays null and cal.setTime throws.
        int hour = 0;
        int min = 0;

        String myTime = name.getText().toString();
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
        Date d = null;
        try {
            d = df.parse(myTime);
        } catch (ParseException e) {
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        min = cal.get(Calendar.MINUTE);


        TimePickerDialog.OnTimeSetListener pickerListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMin) {
                // Work is done only while the picker view is on screen.
                if (timePicker.isShown()) {

                    int pos;

                    // Minutes snap down to the grid: 0–29 become 0 and 30–59 become 30. So 14:45
                    // is stored as "14:30" and shown as "02:30 pm".
                    if (selectedMin < 30)
                        pos = 0;
                    else
                        pos = 30;

                    if (name.getId() == R.id.tv_startTime) {
                        if (pos == 0)
                        {
                           // The hour becomes text such as "9:00:00", convertTime turns it into
                           // the label "09:00 am", and convertwelveToTwentyFourFormat turns that
                           // back into the padded "09:00" that matches the grid.
                           name.setText(convertTime(selectedHour + ":" + "00" + ":" + "00"));
                            START_TIME = convertwelveToTwentyFourFormat(convertTime(selectedHour + ":" + pos + ":" + "00"));
                        }
                        else
                        {
                            START_TIME = convertwelveToTwentyFourFormat(convertTime(selectedHour + ":" + pos + ":" + "00"));
                            name.setText(convertTime(selectedHour + ":" + pos + ":" + "00"));
                        }

                        // Noon is written by hand, both on the label and in START_TIME.
                        if(selectedHour == 12)
                        {
                            if (pos == 0)
                            {
                                name.setText(""+"12:00 pm");
                                START_TIME = "12:00";
                            }
                            else
                            {
                                name.setText(""+"12:30 pm");
                                START_TIME = "12:30";
                            }
                        }
                    }
                    // The end label and END_TIME go through the same steps.
                    if (name.getId() == R.id.tv_endTime) {
                        if (pos == 0)
                        {
                            END_TIME = convertwelveToTwentyFourFormat(convertTime(selectedHour + ":" + "00" + ":" + "00"));
                            name.setText(convertTime(selectedHour + ":" + "00" + ":" + "00"));
                        }
                        else
                        {
                            END_TIME = convertwelveToTwentyFourFormat(convertTime(selectedHour + ":" + pos + ":" + "00"));
                            name.setText(convertTime(selectedHour + ":" + pos + ":" + "00"));
                        }

                        if(selectedHour == 12)
                        {
                            if (pos == 0)
                            {
                                name.setText(""+"12:00 pm");
                                END_TIME = "12:00";
                            }
                            else
                            {
                                name.setText(""+"12:30 pm");
                                END_TIME = "12:30";
                            }
                        }
                    }
                    Log.w("QQQ",START_TIME+"---"+END_TIME);
                    // Every accepted pick goes straight on to rebuild the range and post it,
                    // without waiting for the toolbar save.
                    chnageSlotesAccordingToTime();

                }//timePicker is showing



            }
        };
        // The false argument selects the 12-hour picker, which matches the labels' am/pm form.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar, pickerListener, hour, min, false);
        timePickerDialog.setTitle("Change Time");

        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        timePickerDialog.show();
    }

    /**
     * Method is invoked to find endTime and startTime and find difference between.
     */
    private void chnageSlotesAccordingToTime() {

        // Only the last differing side is remembered. A changed start sets false, and a changed
        // end then sets true. When neither differs, the previous value stays.
        if(!START_TIME.equalsIgnoreCase(mScheduleDataObject.getStartTime()))
            isEndDateGotChanged = false;


        if(!END_TIME.equalsIgnoreCase(mScheduleDataObject.getEndTime()))
            isEndDateGotChanged = true;


        if (isValid(START_TIME) && isValid(END_TIME) && isValid(CONSTANT_TIME_ARRAY)) {

            int firstIndex = 0, lastIndex = 0;


            // The names are swapped: lastIndex ends as START_TIME's position and firstIndex as
            // END_TIME's. Each loop keeps the last match. A time missing from the grid leaves
            // firstIndex at the list size or lastIndex at 0.
            firstIndex = CONSTANT_TIME_ARRAY.size();
            lastIndex = 0;

            for (int i = 0; i < CONSTANT_TIME_ARRAY.size(); i++) {
                if (START_TIME.equals(CONSTANT_TIME_ARRAY.get(i))) {

                    lastIndex = i;

                }
            }
            for (int i = 0; i < CONSTANT_TIME_ARRAY.size(); i++) {
                if (END_TIME.equals(CONSTANT_TIME_ARRAY.get(i))) {

                    firstIndex = i;

                }
            }
            // The start must be strictly before the end. An equal or reversed pair shows a toast,
            // marks the range invalid and posts nothing, while the labels keep the picked text.
            // Example: start "10:00" at index 20 and end "09:30" at index 19 give 20 > 19.
            if (lastIndex > firstIndex) {
                Toast.makeText(getActivity(), "Time not Valid !", Toast.LENGTH_SHORT).show();
                isTimeValid = false;
                return;
            } else if (lastIndex == firstIndex) {
                Toast.makeText(getActivity(), "Time not Valid !", Toast.LENGTH_SHORT).show();
                isTimeValid = false;
                return;
            } else {
                isTimeValid = true;
            }

            // Each grid mark from start to end becomes a slot running to the next mark, and the
            // end mark itself becomes a last entry with only an end time. Example: "09:00" to
            // "10:30" covers four marks and gives 09:00–09:30, 09:30–10:00, 10:00–10:30 and an
            // entry holding only "10:30", all open.
            List<Slot> slotList = new ArrayList<Slot>();
            for (int i = 0; i < CONSTANT_TIME_ARRAY.subList(lastIndex, firstIndex + 1).size(); i++) {
                Slot slot = new Slot();
                if (i == CONSTANT_TIME_ARRAY.subList(lastIndex, firstIndex + 1).size() - 1)
                {
                    slot.setEndTime(CONSTANT_TIME_ARRAY.subList(lastIndex, firstIndex + 1).get(i));
                }
                else {
                    slot.setStartTime(CONSTANT_TIME_ARRAY.subList(lastIndex, firstIndex + 1).get(i));
                    slot.setEndTime(CONSTANT_TIME_ARRAY.subList(lastIndex, firstIndex + 1).get(i + 1));
                }
                slot.setIsAvailable(true);
                slotList.add(slot);
            }

            //call update slote model
            PostSlotModel postSlotModel = new PostSlotModel();
            postSlotModel.setIsAvailable(availability);

            if(!mScheduleDataObject.getStartTime().equals(convertwelveToTwentyFourFormat(""+tv_startTime.getText()))
                    || !mScheduleDataObject.getEndTime().equals(convertwelveToTwentyFourFormat(""+tv_endTime.getText())))
            {
                postSlotModel.setStartTime(convertwelveToTwentyFourFormat(""+tv_startTime.getText()));
                postSlotModel.setEndTime(convertwelveToTwentyFourFormat(""+tv_endTime.getText()));
            }

            /* Check current slotList with mSlotesData and attach proper ids*/


            if (mSlotesData == null) return;
            // Between them the two branches cover every size, and they differ only in loop order
            // and a null check. A built slot whose start and end match a loaded slot takes that
            // slot's id and availability. Unmatched new slots get no id here and stay open.
            if (slotList.size() >= mSlotesData.size()) {
                for (int i = 0; i < mSlotesData.size(); i++) {
                    for (int j = 0; j < slotList.size(); j++) {
                        if (mSlotesData.get(i).getStartTime().equals(slotList.get(j).getStartTime())
                                && mSlotesData.get(i).getEndTime().equals(slotList.get(j).getEndTime())) {
                            slotList.get(j).setId(mSlotesData.get(i).getId());
                            if (mSlotesData.get(i).getAvailable() != slotList.get(j).getIsAvailable()){
                                slotList.get(j).setIsAvailable(mSlotesData.get(i).getAvailable());
                            }
                             
                        }
                    }
                }
            } else if (slotList.size() <= mSlotesData.size() - 1) {
                for (int j = 0; j < slotList.size(); j++) {
                    for (int i = 0; i < mSlotesData.size(); i++) {
                        if (slotList.get(j).getStartTime() != null && slotList.get(j).getStartTime()
                                .equals(mSlotesData.get(i).getStartTime()) && slotList.get(j).getEndTime()
                                .equals(mSlotesData.get(i).getEndTime())) {
                            slotList.get(j).setId(mSlotesData.get(i).getId());
                            if (slotList.get(j).getIsAvailable() != mSlotesData.get(i).getAvailable()){
                                slotList.get(j).setIsAvailable(mSlotesData.get(i).getAvailable());
                            }
                        }
                    }
                }
            }


            /* Removing None values from slotList*/
            for (int i = 0; i < slotList.size(); i++) {
                if (!isValid(slotList.get(i).getStartTime())) {
                    slotList.remove(i);
                }
            }
            postSlotModel.setSlots(slotList);



            // Default schedules post this range right away; the day branch below adds deleted
            // slots first.
            if (isFromDefault) {
                posttimeSloteDatafromTimePicker(postSlotModel);
            }

            /*check & update current schedule slots*/

            if (!isFromDefault && isValid(slotList) && isValid(mSlotesData)) {

                Log.w("QQQQmSlotesData", String.valueOf(mSlotesData.size()));
                Log.w("QQQQslotList", String.valueOf(slotList.size()));

                // Only a new range shorter than the loaded list gets a deleted-slot list. With
                // isEndDateGotChanged false the cut is at the front; with true it is at the back.
                if (slotList.size() < mSlotesData.size()) {

                    /* Calculate the deleted items*/
                    List<Slot> deletedListofSlot = new ArrayList<Slot>();
                    List<Slot> tempMSlotes = new ArrayList<>();
                    int startIndex = 0,endIndex = 0;

                    // Start moved later: the deleted slots run from the one starting at the stored
                    // start to the one ending at START_TIME. Example: stored 09:00–12:00 and a new
                    // start of "10:00" delete indices 0 and 1, which are 09:00–09:30 and
                    // 09:30–10:00.
                    if (isValid(isEndDateGotChanged) && !isEndDateGotChanged) {
                        for (int i = 0; i < mSlotesData.size(); i++) {
                            if (mSlotesData.get(i).getStartTime().equals(mScheduleDataObject.getStartTime())) {
                                startIndex = i;
                            }
                            if (mSlotesData.get(i).getEndTime().equals(START_TIME)) {
                                endIndex = i;
                            }
                        }
                        if (isValid(endIndex)) {
                            tempMSlotes = mSlotesData.subList(startIndex, endIndex + 1);
                        }
                    }

                    // End moved earlier: the deleted slots run from the one starting at END_TIME
                    // to the end of the list. endIndex is only checked, not used as the bound.
                    // Example: stored 09:00–12:00 and a new end of "11:00" give startIndex 4 and
                    // delete 11:00–11:30 and 11:30–12:00.
                    if (isValid(isEndDateGotChanged) && isEndDateGotChanged) {
                        for (int i = 0; i < mSlotesData.size(); i++) {
                            if (mSlotesData.get(i).getStartTime().equals(END_TIME)) {
                                startIndex = i;
                            }
                            if (mSlotesData.get(i).getEndTime().equals(mScheduleDataObject.getEndTime())) {
                                endIndex = i;
                            }
                        }
                        if (isValid(endIndex)) {
                            tempMSlotes = mSlotesData.subList(startIndex, mSlotesData.size());
                        }
                    }

                    if (isValid(tempMSlotes)) {
                        for (int i = 0; i < tempMSlotes.size(); i++) {
                            Slot slot = new Slot();
                            slot.setId(tempMSlotes.get(i).getId());
                            // Deleted slots keep their loaded availability here, whatever the day
                            // flag is.
                            slot.setIsAvailable(tempMSlotes.get(i).getAvailable());
                            slot.setStartTime(tempMSlotes.get(i).getStartTime());
                            slot.setEndTime(tempMSlotes.get(i).getEndTime());
                            deletedListofSlot.add(slot);
                        }
                    }
                    /* ---------------- done ------------*/

                    /*set deleted slots to model*/
                    if (isValid(deletedListofSlot))
                        postSlotModel.setDeletedSlots(deletedListofSlot);

                    postWeekScheduleChanges(postSlotModel);
                } else {
                    postWeekScheduleChanges(postSlotModel);
                }
            }
        }
    }


    //region CALL API TO FILL FULL SLOTES FOR WEEK
    private List<Slot> getFullElementList() {
        // Returns the modified list if it is already filled, clearing mSlotesData. Otherwise it
        // starts FillTempList and returns the list as it stands, because the request fills it only
        // when its callback runs later.
        if (isValid(mSlotesDataModified)) {
            mSlotesData = null;
            return mSlotesDataModified;
        }
        FillTempList();
        return mSlotesDataModified;
    }

    private void FillTempList() {
        // Makes the same GET as webGetTimSlotes, but the result goes only to mSlotesDataModified
        // and the adapter is not touched.
        showProgress();
        String token = PrefManager.getInstance(getActivity()).getAccessToken();
        if (isValid(mScheduleDataObject.getId())) {
            String _id = mScheduleDataObject.getId();
            AjaxCallback<JSONArray> callback = new AjaxCallback<JSONArray>() {

                @Override
                public void callback(String url, JSONArray jsonResponse, AjaxStatus status) {
                    try {
                        hideProgress();
                        if (isValid(jsonResponse)) {
                            mSlotesDataModified = GsonUtils.getInstance().gsonToModelSlotesModel(jsonResponse);
                        } else {
                            if (isValid(status.getMessage()))
                                Toast.makeText(getActivity(), status.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception i) {
                        hideProgress();
                        i.printStackTrace();
                    }
                }
            };
            try {
                AQuery aq = new AQuery(getActivity());
                callback.header("Content-Type", "application/json");
                callback.header("AccessToken", token);
                aq.ajax(UtilityNetworkService.GLOBAL_URL + "schedule/slots/" + _id, JSONArray.class, callback);
            } catch (Exception i) {
                hideProgress();
                i.printStackTrace();
            }
        }
    }
    //endregion

    /**
     * Method is used to convert 12 Hours time format into 24 Hours time format.
     *
     * @param strTime the str time
     * @return the converted time
     */
    public String convertwelveToTwentyFourFormat(String strTime) {

        // Parses 12-hour text with an am/pm marker and prints 24-hour "HH:mm". For example, "09:30
        // pm" gives "21:30" and "12:00 pm" gives "12:00". Text that does not parse leaves d null,
        // and the format call then throws.
        String formate24Hr = "";


        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

        Date d = null;
        try {
            d = sdf.parse(strTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        formate24Hr = sdf2.format(d);
        return formate24Hr;
    }

    /**
     * Method is used to convert 24 Hours time format into 12 Hours time format.
     *
     * @param strTime the str time
     * @return the converted time
     */
    private String convertTime(String strTime) {
        String time = strTime;
        // The two noon grid values are returned directly as pm. Any other "12:mm" value takes
        // the general path.
        if(strTime.equals("12:00"))
            return "12:00 pm";
        if(strTime.equals("12:30"))
            return "12:30 pm";

        // Input is 24-hour "HH:mm", and ":00" is appended to match "HH:mm:ss", so "21:30" becomes
        // "09:30 pm". Text past the pattern is ignored, so a caller passing "14:30:00" still gets
        // "02:30 pm".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
        String formate12Hr = "";
        Date d = null;
        try {
            d = sdf.parse(time + ":" + "00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The marker is lowercased so labels read "am"/"pm". A failed parse leaves d null, and the
        // format call then throws.
        formate12Hr = sdf2.format(d).replace("AM","am").replace("PM","pm");
        return formate12Hr;
    }


    /**
     * Shows the day heading and copies the stored times as they are. onCreateView replaces the
     * time text with the 12-hour form right afterwards.
     */
    private void initScheduleUI(ScheduleData scheduledataobject) {

        if (isValid(scheduledataobject.getDay())) {
            schedule_avaialbility.setText("I am unavailable on\t" + scheduledataobject.getDay());
        }
        if (isValid(scheduledataobject.getStartTime())) {
            tv_startTime.setText(scheduledataobject.getStartTime());
        }
        if (isValid(scheduledataobject.getEndTime())) {
            tv_endTime.setText(scheduledataobject.getEndTime());
        }
        if (isValid(scheduledataobject.getStartTime()) && isValid(scheduledataobject.getEndTime())) {

        }
    }

    /**
     * Method is invoked when we want to fetch timeslot details and set it into recycleView list.
     */
    private void webGetTimSlotes() {
        // Loads the schedule's slots with a GET to "schedule/slots/" plus its id, stores them in
        // mSlotesData, counts active bookings and fills the list. With an id that fails isValid,
        // no request is made.
        setLoading();
        showProgress();
        String token = PrefManager.getInstance(getActivity()).getAccessToken();
        if (isValid(mScheduleDataObject.getId())) {
            String _id = mScheduleDataObject.getId();
            AjaxCallback<JSONArray> callback = new AjaxCallback<JSONArray>() {

                @Override
                public void callback(String url, JSONArray jsonResponse, AjaxStatus status) {
                    try {
                        hideProgress();
                        if (isValid(jsonResponse)) {
                            mSlotesData = GsonUtils.getInstance().gsonToModelSlotesModel(jsonResponse);
                            if (isValid(mSlotesData)) {

                                for (int i = 0; i < mSlotesData.size(); i++) {

                                    // A slot counts when it is booked and its booking is neither
                                    // cancelled, completed nor rejected. bookedCount is only added
                                    // to here, never reset.
                                    if (isValid(mSlotesData.get(i).getBooked()) && mSlotesData.get(i).getBooked()) {
                                        if (isValid(mSlotesData.get(i).getTimeSlotBooking()) && !mSlotesData.get(i).getTimeSlotBooking().isCancelled() &&
                                                !mSlotesData.get(i).getTimeSlotBooking().isCompleted() && !mSlotesData.get(i)
                                                .getTimeSlotBooking().isRejected()) {
                                            bookedCount += 1;
                                        }

                                    }
                                }
                                setTimSlotesAdapter(mSlotesData);
                            } else {
                                Toast.makeText(getActivity(), "No slot's Available!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A body that fails isValid shows the AQuery status message when there
                            // is one.
                            if (isValid(status.getMessage()))
                                Toast.makeText(getActivity(), status.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception i) {
                        hideProgress();
                        i.printStackTrace();
                    }
                }
            };
            try {
                AQuery aq = new AQuery(getActivity());
                callback.header("Content-Type", "application/json");
                callback.header("AccessToken", token);
                aq.ajax(UtilityNetworkService.GLOBAL_URL + "schedule/slots/" + _id, JSONArray.class, callback);
            } catch (Exception i) {
                hideProgress();
                i.printStackTrace();
            }
        }
    }

    /**
     * Method is invoked to set recycleviewAdapter in recycleView.
     *
     * @param mSlotesData the slotes data
     */
    private void setTimSlotesAdapter(List<Slot> mSlotesData) {
        // Each call builds a new adapter and layout manager, so the whole list is redrawn with the
        // current availability and read-only flag.
        mScheduleTimeSlotesAdapter = new ScheduleTimeSlotsAdapter(getActivity(), mSlotesData, availability, isDateIsPassed);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        RCV_TimeSlotes.setLayoutManager(mLayoutManager);
        RCV_TimeSlotes.setItemAnimator(new DefaultItemAnimator());
        RCV_TimeSlotes.setAdapter(mScheduleTimeSlotesAdapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreateView, so on a first attach mScheduleDataObject is still
        // null and onResume sets the title instead. The host must be a ScheduleActivity for these
        // casts.
        if (isValid(mScheduleDataObject) && isValid(mScheduleDataObject.getDay())) {
            ((ScheduleActivity) getActivity()).changeTitle(mScheduleDataObject.getDay());
        }

        ((ScheduleActivity) getActivity()).showSaveButton();
    }

    @Override
    public void onDetach() {
        // Restores the list screen's title and hides the save button when the fragment leaves its
        // activity.
        super.onDetach();
        ((ScheduleActivity) getActivity()).changeTitle("SCHEDULE SETTINGS");
        ((ScheduleActivity) getActivity()).hideSaveButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the toolbar title to the day each time the fragment returns to the front.
        if (isValid(mScheduleDataObject) && isValid(mScheduleDataObject.getDay())) {
            ((ScheduleActivity) getActivity()).changeTitle(mScheduleDataObject.getDay());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    @Override
    public void onNotifyEvent(NotifyEvent event) {

    }

    /**
     * Method is invoked when we click save button fromToolbar.
     *
     * @param string SAVE to perform save operation
     */
    @Subscribe
    public void onSaveClicked(Object string) {

        // Otto delivers any posted Object here, and only the exact string "SAVE" triggers a save.
        if (isValid(string)) {
            if (string.equals("SAVE")) {

                // Going unavailable with active bookings asks first, so a bookedCount of 2 shows
                // "You have '2' appointment scheduled…". Yes then marks the day unavailable and
                // saves. In every other case the save runs directly.
                if (!availability && bookedCount > 0) {
                    setAlertStatusInWhite("You have '" + bookedCount + "' appointment scheduled on this day. Are you sure you want to proceed?", "Yes", "No");
                } else {
                    saveChangesToServer();
                }
            }
        }
    }

    private void PostDefaultSchedule(PostSlotModel postSlotModel) {


        // Gson serializes the model and the text is reparsed as a JSONObject for AQuery. A
        // JSONException there skips the post.
        JSONObject request = null;
        try {
            Gson gson = new Gson();
            request = new JSONObject(gson.toJson(postSlotModel));

            try {
                // Default schedules are edited at "schedule/default/edit/" plus the schedule id.
                String Url = NetworkService.GLOBAL_URL + "schedule/default/edit/" + mScheduleDataObject.getId();
                String token = PrefManager.getInstance(getActivity()).getAccessToken();
                setLoading();
                showProgress();
                AjaxCallback<JSONObject> callBack = new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject responseJSON, AjaxStatus status) {
                        try {
                            hideProgress();
                            if (isValid(responseJSON)) {
                                String Response = responseJSON.toString();
                                String ResponseStatusMsg = null;
                                if (responseJSON.has("status")) {
                                    ResponseStatusMsg = responseJSON.getString("status");

                                    if (isValid(ResponseStatusMsg)) {
                                        // Only the exact status "success" shows the green message.
                                        // Any other status is shown in red as given, and a missing
                                        // or invalid one shows a generic error. Each message is
                                        // hidden after 2000 ms.
                                        if (ResponseStatusMsg.equals("success")) {
                                            setStatus("Changes to your schedule has been saved", R.color.md_green_400);
                                            showStatus();

                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    hideStatus();
                                                }
                                            }, 2000);
                                        } else {
                                            setStatus(ResponseStatusMsg, R.color.md_red_A700);
                                            showStatus();
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    hideStatus();
                                                }
                                            }, 2000);

                                        }
                                    } else {
                                        setStatus("Something went wrong", R.color.md_red_A700);
                                        showStatus();
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                hideStatus();
                                            }
                                        }, 2000);
                                    }
                                } else {
                                    setStatus("Something went wrong !", R.color.md_red_A700);
                                    showStatus();
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            hideStatus();
                                        }
                                    }, 2000);
                                }
                                // Whatever the status, the fragment posts "SLOTES_CHANGED" after
                                // 3000 ms and goes back, one second after the status has been
                                // hidden.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        postEventOnMainThread("SLOTES_CHANGED");
                                        getActivity().onBackPressed();
                                    }
                                }, 3000);
                            }
                        } catch (Exception j) {
                            j.printStackTrace();
                            hideProgress();
                        }
                    }
                };
                AQuery aq = new AQuery(getActivity());
                callBack.header("Content-Type", "application/json");
                callBack.header("AccessToken", token);
                aq.post(Url, request, JSONObject.class, callBack);

            } catch (Exception j) {
                j.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses both times with "hh:mm" and returns true unless the end is before the start, so equal
     * times give true. For example, "09:00" and "08:30" give false. A failed parse leaves a Date
     * null, and the comparison then throws.
     */
    public boolean compareStartTimeAndEndTime(String start_time, String end_time) {
        Date Start_time = null;
        Date End_time = null;
        boolean returnResult = false;
        SimpleDateFormat parser = new SimpleDateFormat("hh:mm");

        try {
            Start_time = parser.parse(start_time);
            End_time = parser.parse(end_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (End_time.before(Start_time)) {
            //end time is before start time
            returnResult = false;
        } else {
            returnResult = true;
        }
        return returnResult;
    }

    /**
     * Posts timeslote data from time picker
     */
    public void posttimeSloteDatafromTimePicker(PostSlotModel postSlotModel) {
        // Posts the range built from the picker to the same default endpoint as
        // PostDefaultSchedule, with the same status handling. Here the event and the back
        // navigation follow at once instead of after a delay.
        if (isValid(postSlotModel)) {
            JSONObject request = null;
            try {
                Gson gson = new Gson();
                request = new JSONObject(gson.toJson(postSlotModel));

                try {
                    String Url = NetworkService.GLOBAL_URL + "schedule/default/edit/" + mScheduleDataObject.getId();
                    String token = PrefManager.getInstance(getActivity()).getAccessToken();
                    setLoading();
                    showProgress();
                    AjaxCallback<JSONObject> callBack = new AjaxCallback<JSONObject>() {
                        @Override
                        public void callback(String url, JSONObject responseJSON, AjaxStatus status) {
                            try {
                                hideProgress();
                                if (isValid(responseJSON)) {
                                    String Response = responseJSON.toString();
                                    String ResponseStatusMsg = null;
                                    if (responseJSON.has("status")) {
                                        ResponseStatusMsg = responseJSON.getString("status");

                                    if (isValid(ResponseStatusMsg)) {
                                        if (ResponseStatusMsg.equals("success")) {
                                            setStatus("Changes to your schedule has been saved", R.color.md_green_400);
                                            showStatus();

                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    hideStatus();
                                                }
                                            }, 2000);
                                        } else {
                                            setStatus(ResponseStatusMsg, R.color.md_red_A700);
                                            showStatus();
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    hideStatus();
                                                }
                                            }, 2000);

                                        }
                                    } else {
                                        setStatus("Something went wrong", R.color.md_red_A700);
                                        showStatus();
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                hideStatus();
                                            }
                                        }, 2000);
                                    }
                                    showStatus();
                                } else {
                                    setStatus("Something went wrong !", R.color.md_red_A700);
                                    showStatus();
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            hideStatus();
                                        }
                                    }, 2000);
                                }

                                postEventOnMainThread("SLOTES_CHANGED");
                                getActivity().onBackPressed();
                            }
                        } catch (Exception j) {
                            j.printStackTrace();
                            hideProgress();
                        }
                    }
                    };
                    AQuery aq = new AQuery(getActivity());
                    callBack.header("Content-Type", "application/json");
                    callBack.header("AccessToken", token);
                    aq.post(Url, request, JSONObject.class, callBack);

                } catch (Exception j) {
                    j.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method is invoked when url is going to be hit on save button.
     *
     * @param postSlotModel the request model
     */
    public void postWeekScheduleChanges(PostSlotModel postSlotModel) {
       // The time check is applied again here, so a model from either caller gets new times only
       // when a label differs from the stored schedule.
       if(!mScheduleDataObject.getStartTime().equals(convertwelveToTwentyFourFormat(""+tv_startTime.getText()))
                || !mScheduleDataObject.getEndTime().equals(convertwelveToTwentyFourFormat(""+tv_endTime.getText())))
        {
            postSlotModel.setStartTime(convertwelveToTwentyFourFormat(""+tv_startTime.getText()));
            postSlotModel.setEndTime(convertwelveToTwentyFourFormat(""+tv_endTime.getText()));
        }

        if (isValid(postSlotModel)) {
            JSONObject request = null;
            try {
                Gson gson = new Gson();
                request = new JSONObject(gson.toJson(postSlotModel));
                Log.w("QQQQ", request.toString());
                Log.w("QQQQ", "");

                try {
                    // Day schedules are edited at "schedule/edit/" plus the schedule id, and the
                    // reply is handled the same way as on the default endpoints.
                    String Url = NetworkService.GLOBAL_URL + "schedule/edit/" + mScheduleDataObject.getId();
                    String token = PrefManager.getInstance(getActivity()).getAccessToken();
                    setLoading();
                    showProgress();
                    AjaxCallback<JSONObject> callBack = new AjaxCallback<JSONObject>() {
                        @Override
                        public void callback(String url, JSONObject responseJSON, AjaxStatus status) {
                            try {
                                hideProgress();
                                if (isValid(responseJSON)) {
                                    Log.w("QQQQ", responseJSON.toString());
                                    if (responseJSON.has("status")) {
                                        String ResponseStatusMsg = responseJSON.getString("status");

                                        if (isValid(ResponseStatusMsg)) {
                                            if (ResponseStatusMsg.equals("success")) {
                                                setStatus("Changes to your schedule has been saved", R.color.md_green_400);
                                                showStatus();

                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        hideStatus();
                                                    }
                                                }, 2000);
                                            } else {
                                                setStatus(ResponseStatusMsg, R.color.md_red_A700);
                                                showStatus();
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        hideStatus();
                                                    }
                                                }, 2000);

                                            }
                                        } else {
                                            setStatus("Something went wrong", R.color.md_red_A700);
                                            showStatus();
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    hideStatus();
                                                }
                                            }, 2000);
                                        }
                                        showStatus();
                                    } else {
                                        setStatus("Something went wrong !", R.color.md_red_A700);
                                        showStatus();
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                hideStatus();
                                            }
                                        }, 2000);
                                    }
                                    // Day edits post "DATE_SLOTES_CHANGED", an event name
                                    // different from the default endpoints', and go back at once.
                                    postEventOnMainThread("DATE_SLOTES_CHANGED");
                                    getActivity().onBackPressed();
                                }
                            } catch (Exception j) {
                                j.printStackTrace();
                                hideProgress();
                            }
                        }
                    };
                    AQuery aq = new AQuery(getActivity());
                    callBack.header("Content-Type", "application/json");
                    callBack.header("AccessToken", token);
                    aq.post(Url, request, JSONObject.class, callBack);

                } catch (Exception j) {
                    j.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
