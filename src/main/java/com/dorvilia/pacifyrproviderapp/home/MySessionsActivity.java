/*
 * Shows the current user's sessions for this week, this month or this year, with summary figures
 * above a list. onCreate reads the user id and access token through onSetValues. It then builds
 * one session-list URL and one statistics URL for each range, ending today, and loads the week
 * range first. Tapping a tab label reloads that range and restyles the tabs. Each load pairs
 * getStatistics, which fills the count, earnings, hours and minutes labels, with a fetch method
 * that shows a list in its own RecyclerView or a no-data message. The fetch methods share
 * activeSessionCb, so only the newest list request changes the screen, and a subscribed event can
 * start the same pair with URLs it carries.
 */
package com.dorvilia.pacifyrproviderapp.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.MySessionAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.SessionWeekCustomerAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.event.WeekSetSessionEvent;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.otto.Subscribe;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.MSessionDetailRoot;
import com.melvavia.model.dorvilia.ModelStatistics;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.util.ArrayList;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

/**
 * Holds view references found once in onSetValues and onSetActionBar, plus the credentials and
 * request state that the range loaders read.
 */
public class MySessionsActivity extends DorviliaAppCompactActivity {

    private LinearLayout actionBarTopLlay, mySessionsTopLlay;
    private RelativeLayout bottomPanel, upperRlay;
    private LinearLayout leftLlay, rightLlay;
    private DeviceFitImageView backImv, rightImv;
    private MainTextView leftTxv, rightTxv, titleTxv, sessionNoCtxv, hoursNoCtxv, minutesNoCtxv, earningsNoCtxv, thisWkCtxv, thisMntCtxv, thisYearCtxv, noDataCtxv;
    private PrefManager prefM;
    private String userid,accessToken;
    private RecyclerView dateListRcv,monthSessionsRcv,weekSessionsRcv,yearSessionsRcv;
    /**
     * Set to 0 and 10 in onCreate and read only while the URLs are built there, so changing them
     * later alters no URL already formed.
     */
    int skip,limit;
    /**
     * Callback of the most recent list request from any of the three fetch methods. Each reply
     * compares itself with this field, so starting a month load after a week load makes the week
     * reply drop out even if both requests complete.
     */
    private AjaxCallback<JSONObject> activeSessionCb;

    /**
     * Launches this screen with an Intent that has no extras; the user and token come from
     * preferences instead.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, MySessionsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sessions);
        try {
            onSetActionBar();
            // onSetValues must run before the URLs below are built, because it sets userid and
            // accessToken; with userid still null, each URL would contain the text "null".
            onSetValues();
            skip=0;
            limit=10;
            // Each range starts on the first day of the ISO week, month or year and ends today,
            // fixed when the screen is created. On a Sunday, withDayOfWeek(MONDAY) gives the
            // Monday six days earlier, so the week covers seven days; on a Monday it covers only
            // today.
            final LocalDate today = new LocalDate();
            final LocalDate
                    weekFirstDay = today.withDayOfWeek(DateTimeConstants.MONDAY),
                    monthFirstDay = today.withDayOfMonth(1),
                    yearFirstDay = today.withDayOfYear(1);
            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
            String thisWkFrmDate = fmt.print(weekFirstDay);
            String thisMntFrmDate = fmt.print(monthFirstDay);
            String thisYearFrmDate = fmt.print(yearFirstDay);
            String toDate = fmt.print(today);

            // The six URLs are built once and captured by the click listeners below, so each tap
            // reuses the same dates, skip and limit rather than recomputing them.
            final String thisWeekUrl = UtilityNetworkService.GLOBAL_URL + "session/customer/all?userId=" + userid
                    + "&skip=" + skip + "&limit=" + limit + "&fromDate="+thisWkFrmDate+"&toDate="+toDate;
            final String thisMonthUrl = UtilityNetworkService.GLOBAL_URL + "session/customer/all?userId=" + userid
                    + "&skip=" + skip + "&limit=" + limit + "&fromDate="+thisMntFrmDate+"&toDate="+toDate;
            final String thisYearUrl = UtilityNetworkService.GLOBAL_URL + "session/customer/all?userId=" + userid
                    + "&skip=" + skip + "&limit=" + limit + "&fromDate="+thisYearFrmDate+"&toDate="+toDate;
            final String statUrlThisWeek = UtilityNetworkService.GLOBAL_URL + "dashboard/customer/" + userid
                    + "/sessionStatistics?fromDate="+thisWkFrmDate+"&toDate="+toDate;
            final String statUrlThisMonth = UtilityNetworkService.GLOBAL_URL + "dashboard/customer/" + userid
                    + "/sessionStatistics?fromDate="+thisMntFrmDate+"&toDate="+toDate;
            final String statUrlThisYear = UtilityNetworkService.GLOBAL_URL + "dashboard/customer/" + userid
                    + "/sessionStatistics?fromDate="+thisYearFrmDate+"&toDate="+toDate;

            // The first load matches the week tab's handler, except that tab styling and list
            // visibility are left to the layout and to the week fetch's reply.
            setLoading();
            showProgress();
            getStatistics(statUrlThisWeek);
            callThisWeekSession(thisWeekUrl);
            // The horizontal strip gets a fresh adapter for the range. Scrolling to its last
            // position brings the end of the strip into view.
            SessionWeekCustomerAdapter dl = new SessionWeekCustomerAdapter(this, "week");
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(MySessionsActivity.this, LinearLayoutManager.HORIZONTAL, false);
            dateListRcv.setLayoutManager(mLayoutManager);
            dateListRcv.setAdapter(dl);
            dateListRcv.scrollToPosition(dateListRcv.getAdapter().getItemCount() - 1);
            // Each tab handler restarts both requests for its range. The new list request replaces
            // activeSessionCb, so a slower reply to the tab tapped before is discarded.
            thisWkCtxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoading();
                    showProgress();
                    getStatistics(statUrlThisWeek);
                    callThisWeekSession(thisWeekUrl);
                    SessionWeekCustomerAdapter dl = new SessionWeekCustomerAdapter(MySessionsActivity.this, "week");
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(MySessionsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    dateListRcv.setLayoutManager(mLayoutManager);
                    dateListRcv.setAdapter(dl);
                    dateListRcv.scrollToPosition(dateListRcv.getAdapter().getItemCount() - 1);
                    // The selected tab gets the blue underline drawable and blue text, while the
                    // other two return to the grey background and grey text.
                    thisWkCtxv.setBackground(getResources().getDrawable(R.drawable.blue_line_bottom));
                    thisMntCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                    thisYearCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                    thisWkCtxv.setTextColor(getResources().getColor(R.color.blue_dorvilia));
                    thisMntCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                    thisYearCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                    // callThisWeekSession has just hidden all three lists, so this makes the week
                    // list visible again at once. It still holds any adapter from an earlier week
                    // load until the reply replaces it.
                    weekSessionsRcv.setVisibility(View.VISIBLE);
                    monthSessionsRcv.setVisibility(View.GONE);
                    yearSessionsRcv.setVisibility(View.GONE);
                }
            });
            thisMntCtxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoading();
                    showProgress();
                    getStatistics(statUrlThisMonth);
                    callThisMonthSession(thisMonthUrl);
                    SessionWeekCustomerAdapter dl = new SessionWeekCustomerAdapter(MySessionsActivity.this, "month");
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(MySessionsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    dateListRcv.setLayoutManager(mLayoutManager);
                    dateListRcv.setAdapter(dl);
                    dateListRcv.scrollToPosition(dateListRcv.getAdapter().getItemCount() - 1);
                    thisWkCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                    thisYearCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                    thisMntCtxv.setBackground(getResources().getDrawable(R.drawable.blue_line_bottom));
                    thisMntCtxv.setTextColor(getResources().getColor(R.color.blue_dorvilia));
                    thisWkCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                    thisYearCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                    // As in the week handler, the month list reappears straight after the fetch
                    // hid it, showing its earlier adapter until the reply arrives.
                    monthSessionsRcv.setVisibility(View.VISIBLE);
                    weekSessionsRcv.setVisibility(View.GONE);
                    yearSessionsRcv.setVisibility(View.GONE);
                }
            });
            thisYearCtxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoading();
                    showProgress();
                    getStatistics(statUrlThisYear);
                    callThisYearSession(thisYearUrl);
                    SessionWeekCustomerAdapter dl = new SessionWeekCustomerAdapter(MySessionsActivity.this, "year");
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(MySessionsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    dateListRcv.setLayoutManager(mLayoutManager);
                    dateListRcv.setAdapter(dl);
                    dateListRcv.scrollToPosition(dateListRcv.getAdapter().getItemCount() - 1);
                    thisYearCtxv.setBackground(getResources().getDrawable(R.drawable.blue_line_bottom));
                    thisMntCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                    thisWkCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                    thisWkCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                    thisMntCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                    thisYearCtxv.setTextColor(getResources().getColor(R.color.blue_dorvilia));
                    // The year list likewise reappears at once with whatever adapter an earlier
                    // year load gave it.
                    yearSessionsRcv.setVisibility(View.VISIBLE);
                    weekSessionsRcv.setVisibility(View.GONE);
                    monthSessionsRcv.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // A failure while wiring the screen is only printed, and any listener not yet attached
            // stays unattached.
            e.printStackTrace();
        }
    }

    /**
     * This fills the summary labels for one date range. The labels are cleared when the request
     * starts. A failed parse or a missing field is only printed, and the labels stay unfilled.
     */
    private void getStatistics(String url) {
        try {
            sessionNoCtxv.setText("");
            earningsNoCtxv.setText("");
            hoursNoCtxv.setText("");
            minutesNoCtxv.setText("");
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    try {
                        ModelStatistics mstat = GsonUtils.getInstance().gsonToModelStatistics(json);
                        // The session count and earnings are set before the duration is split, so
                        // a malformed duration leaves these two filled and only the hours and
                        // minutes blank.
                        sessionNoCtxv.setText(mstat.getTotalSessions());
                        earningsNoCtxv.setText(Utility.getPriceSign(MySessionsActivity.this) + mstat.getSpendings());
                        String duration = mstat.getDuration();
                        // The duration reads hours:minutes:seconds. The hours go to the hours label
                        // and the minutes to the minutes label. A string without minutes throws
                        // before either label is set.
                        String[] parts = duration.split(":");
                        // For a duration of "12:45:30", parts holds "12", "45" and "30", so the
                        // hours label shows 12 and the minutes label 45; the seconds are dropped,
                        // and leading zeros such as "05" are kept.
                        String minute = parts[1];
                        String hours =  parts[0];
                        hoursNoCtxv.setText(hours);
                        minutesNoCtxv.setText(minute);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The request sends the stored access token as a header. In this class hideProgress is
            // called only by the list replies and by failure paths, never by this callback.
            AQuery aQuery = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", accessToken);
            aQuery.ajax(url, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Starts the year list request. All lists and the no-data label are hidden first, so nothing
     * from the previous range shows until the reply picks between the year list and the no-data
     * message.
     */
    private void callThisYearSession(String url) {
        try {
            weekSessionsRcv.setVisibility(View.GONE);
            monthSessionsRcv.setVisibility(View.GONE);
            yearSessionsRcv.setVisibility(View.GONE);
            noDataCtxv.setVisibility(View.GONE);
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    // hideProgress runs before the staleness check, so every reply clears the
                    // indicator, including one that is then dropped.
                    hideProgress();
                    // A reply to a request that a later one has replaced is ignored.
                    if (this != activeSessionCb) return;
                    // The reply becomes a session model through GsonUtils, and its result list
                    // decides the outcome. An exception here is not caught by this callback.
                    ArrayList<MSessionDetailRoot> resultsList = GsonUtils.getInstance()
                            .gsonToModelSessonsOfCustomer(json).getResultsList();
                    if (isValid(resultsList)) {
                        // Each accepted reply builds a new adapter and layout manager instead of
                        // updating the old ones, and hands the adapter userid and accessToken.
                        MySessionAdapter sm = new MySessionAdapter(MySessionsActivity.this,
                                resultsList, userid, accessToken);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(MySessionsActivity.this, LinearLayoutManager.VERTICAL, false);
                        yearSessionsRcv.setLayoutManager(layoutManager);
                        yearSessionsRcv.setVisibility(View.VISIBLE);
                        yearSessionsRcv.setAdapter(sm);
                    } else {
                        noDataCtxv.setVisibility(View.VISIBLE);
                        noDataCtxv.setText("There are no sessions this Year.");
                    }
                }
            };
            // Set before ajax is called so that the check in the reply matches this request.
            activeSessionCb = cb;
            AQuery aquery = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", accessToken);
            aquery.ajax(url, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Same flow as callThisYearSession, but the reply fills monthSessionsRcv or reports that there
     * are no sessions this month.
     */
    private void callThisMonthSession(String url) {
        try {
            weekSessionsRcv.setVisibility(View.GONE);
            monthSessionsRcv.setVisibility(View.GONE);
            yearSessionsRcv.setVisibility(View.GONE);
            noDataCtxv.setVisibility(View.GONE);
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    hideProgress();
                    if (this != activeSessionCb) return;
                    ArrayList<MSessionDetailRoot> resultsList = GsonUtils.getInstance()
                            .gsonToModelSessonsOfCustomer(json).getResultsList();
                    if (isValid(resultsList)) {
                        MySessionAdapter sm = new MySessionAdapter(MySessionsActivity.this,
                                resultsList, userid, accessToken);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(MySessionsActivity.this, LinearLayoutManager.VERTICAL, false);
                        monthSessionsRcv.setLayoutManager(layoutManager);
                        monthSessionsRcv.setVisibility(View.VISIBLE);
                        monthSessionsRcv.setAdapter(sm);
                    } else {
                        noDataCtxv.setVisibility(View.VISIBLE);
                        noDataCtxv.setText("There are no sessions this Month.");
                    }
                }
            };
            activeSessionCb = cb;
            AQuery aquery = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", accessToken);
            aquery.ajax(url, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the other two fetch methods, filling weekSessionsRcv or reporting an empty
     * week.
     */
    private void callThisWeekSession(String url) {
        try {
            weekSessionsRcv.setVisibility(View.GONE);
            monthSessionsRcv.setVisibility(View.GONE);
            yearSessionsRcv.setVisibility(View.GONE);
            noDataCtxv.setVisibility(View.GONE);
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    hideProgress();
                    if (this != activeSessionCb) return;
                    ArrayList<MSessionDetailRoot> resultsList = GsonUtils.getInstance()
                            .gsonToModelSessonsOfCustomer(json).getResultsList();
                    if (isValid(resultsList)) {
                        MySessionAdapter sm = new MySessionAdapter(MySessionsActivity.this,
                                resultsList, userid, accessToken);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(MySessionsActivity.this, LinearLayoutManager.VERTICAL, false);
                        weekSessionsRcv.setLayoutManager(layoutManager);
                        weekSessionsRcv.setVisibility(View.VISIBLE);
                        weekSessionsRcv.setAdapter(sm);
                    } else {
                        noDataCtxv.setVisibility(View.VISIBLE);
                        noDataCtxv.setText("There are no sessions this Week.");
                    }
                }
            };
            activeSessionCb = cb;
            AQuery aquery = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", accessToken);
            aquery.ajax(url, JSONObject.class, cb);

        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }


    /**
     * Reads the access token and user id from PrefManager once. In this class it is called only
     * from onCreate, so later changes to the stored values do not reach this screen's URLs or
     * headers.
     */
    @Override
    public void onSetValues() {
        try {
            prefM = PrefManager.getInstance(this);
            accessToken = prefM.getAccessToken();
            userid = prefM.getUserID();

            // A lookup that finds no view leaves its field null. Later calls on that field then
            // throw inside the surrounding try blocks and are only printed.
            mySessionsTopLlay = (LinearLayout) findViewById(R.id.my_sessions_top_llay);
            upperRlay = (RelativeLayout) findViewById(R.id.upper_rlay);
            sessionNoCtxv = (MainTextView) findViewById(R.id.session_no_ctxv);
            hoursNoCtxv = (MainTextView) findViewById(R.id.hours_no_ctxv);
            minutesNoCtxv = (MainTextView) findViewById(R.id.minutes_no_ctxv);
            earningsNoCtxv = (MainTextView) findViewById(R.id.earnings_no_ctxv);
            thisWkCtxv = (MainTextView) findViewById(R.id.this_wk_ctxv);
            thisMntCtxv = (MainTextView) findViewById(R.id.this_mnt_ctxv);
            thisYearCtxv = (MainTextView) findViewById(R.id.this_year_ctxv);
            dateListRcv = (RecyclerView) findViewById(R.id.date_list_rcv);
            noDataCtxv = (MainTextView) findViewById(R.id.no_data_ctxv);
            weekSessionsRcv = (RecyclerView) findViewById(R.id.week_sessions_rcv);
            monthSessionsRcv = (RecyclerView) findViewById(R.id.month_sessions_rcv);
            yearSessionsRcv = (RecyclerView) findViewById(R.id.year_sessions_rcv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty overrides, so this screen takes no action on notify or alert-type events.
     */
    @Override
    public void onNotifyEvent(NotifyEvent event) {
    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {
    }

    /**
     * No view is supplied as a snackbar anchor.
     */
    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    //Set ActionBar
    public void onSetActionBar() {
        // Only the back arrow and the title remain visible. The right-hand image, text and layout
        // and the left text are set INVISIBLE, so they still keep their space in the layout.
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

            rightImv.setVisibility(View.INVISIBLE);
            rightTxv.setVisibility(View.INVISIBLE);
            rightLlay.setVisibility(View.INVISIBLE);
            leftTxv.setVisibility(View.INVISIBLE);
            backImv.setVisibility(View.VISIBLE);
            titleTxv.setVisibility(View.VISIBLE);

            defSetText(titleTxv, "MY SESSIONS");
            backImv.setImageDrawable(getResources().getDrawable(R.drawable.backarrow));
            // The whole left layout takes the tap that closes the screen, not only the arrow
            // image.
            leftLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Otto delivers this event with a range type and ready-made list and statistics URLs. Unlike
     * the tab handlers, it does not restyle the tabs, replace the strip adapter or call
     * setLoading. A type other than "week", "month" or "year" starts no request.
     */
    @Subscribe
    public void onWeekSetSessionEvent(WeekSetSessionEvent event){
        try {
            showProgress();
            // A null type throws here; the catch then hides the progress shown just above.
            if (event.getWeekType().equals("week")) {
                callThisWeekSession(event.getUrl());
                getStatistics(event.getStatUrl());
            } else if (event.getWeekType().equals("month")) {
                callThisMonthSession(event.getUrl());
                getStatistics(event.getStatUrl());
            } else if (event.getWeekType().equals("year")) {
                callThisYearSession(event.getUrl());
                getStatistics(event.getStatUrl());
            }
        }catch (Exception e){
            hideProgress();
            e.printStackTrace();
        }
    }
}
