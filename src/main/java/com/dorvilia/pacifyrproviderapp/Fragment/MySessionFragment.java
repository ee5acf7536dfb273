/*
 * Shows a user's sessions and their totals (session count, hours, minutes and spendings) for a
 * date range picked through three tabs, week, month and year, each with its own recycler list.
 * onViewCreated works out the default ranges, builds the request URLs and loads the week tab.
 * After that, tab clicks, a scroll listener and a WeekSetSessionEvent drive further requests
 * through getStatistics and the three call*Session methods. All of them share the paging state:
 * skip is the row offset, tab picks which range and list the scroll listener pages, and listTemp
 * gathers every page received so far. Each session response advances skip and rebinds the list
 * with all of listTemp, so skip and listTemp have to be cleared before a new range is loaded.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.MySessionAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.SessionWeekCustomerAdapter;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.event.WeekSetSessionEvent;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.quickblox.util.NestedScroll;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.dorvilia.pacifyrproviderapp.utils.FirebaseLogging;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.otto.Subscribe;
import com.melvavia.model.dorvilia.MSessionDetailRoot;
import com.melvavia.model.dorvilia.ModelSessonsOfCustomer;
import com.melvavia.model.dorvilia.ModelStatistics;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.util.ArrayList;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

public class MySessionFragment extends BaseFragment {
    /**
     * Row offset sent as the skip query parameter. It is set to 0 whenever a range starts over and
     * grows by 10 in each session response callback.
     */
    private int skip;
    /**
     * Page size sent as the limit query parameter. It stays 10 because the callbacks advance skip
     * by a fixed 10.
     */
    private int limit;
    /**
     * Logs an "on_screen" Firebase event each time the fragment resumes, with the class's simple
     * name under the "error/comment" key added to the logged-in arguments.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bundle bdl = FirebaseLogging.getConstantArgsLoggedIn(getActivity());
        bdl.putString("error/comment", MySessionFragment.class.getSimpleName());
        FirebaseLogging.sendLog(getActivity(), "on_screen", bdl);
    }
    /**
     * Views filled by getStatistics (count, hours, minutes, earnings), the three tab labels, and
     * the label shown when a range has no sessions.
     */
    private MainTextView sessionNoCtxv,hoursNoCtxv,minutesNoCtxv,earningsNoCtxv,thisWkCtxv,thisMntCtxv,thisYearCtxv,noDataCtxv;
    /**
     * One vertical list per tab, of which the callbacks and tab handlers keep only one visible,
     * plus the horizontal date strip whose adapter depends on the tab.
     */
    private RecyclerView weekSessionsRcv,monthSessionsRcv,yearSessionsRcv,dateListRcv;
    private LinearLayout mySessionsTopLlay;
    private RelativeLayout upperRlay;
    private String userid, token;
    private PrefManager prefM;
    NestedScrollView nestedscrollView;
    /**
     * Current from/to dates per tab, in yyyy-MM-dd form. Tab clicks reset them to the defaults and
     * WeekSetSessionEvent overwrites them; the scroll listener reads them to build the next page's
     * URLs.
     */
    String fromDWeek,toDWeek,fromDMonth,toDMonth,fromDYear,toDYear;
    /**
     * Rows of the most recent page only. Each callback replaces this field with the list parsed
     * from the response.
     */
    ArrayList<MSessionDetailRoot> list=new ArrayList<>();
    /**
     * Every row received so far for the current range, in arrival order. This is what the visible
     * recycler is bound to, and an empty listTemp is how the scroll listener knows to start over.
     */
    ArrayList<MSessionDetailRoot> listTemp=new ArrayList<>();

    /**
     * Selected tab: 0 is week, 1 is month and 2 is year. The scroll listener branches on it, and
     * only the tab click handlers change it.
     */
    int tab=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_my_session, container, false);
    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A session id held in the static DorviliaActivity.sessionid triggers a detail request
        // before anything else on this screen is set up.
        if (isValid(DorviliaActivity.sessionid)) {
            webGetSessionDetail(DorviliaActivity.sessionid);
        }

        prefM = PrefManager.getInstance(getActivity());
        token = prefM.getAccessToken();
        userid = prefM.getUserID();
        nestedscrollView= (NestedScrollView) view.findViewById(R.id.nestedscrollView);
        mySessionsTopLlay=(LinearLayout)view.findViewById(R.id.my_sessions_top_llay);
        upperRlay=(RelativeLayout)view.findViewById(R.id.upper_rlay);
        sessionNoCtxv=(MainTextView)view.findViewById(R.id.session_no_ctxv);
        hoursNoCtxv=(MainTextView)view.findViewById(R.id.hours_no_ctxv);
        minutesNoCtxv=(MainTextView)view.findViewById(R.id.minutes_no_ctxv);
        earningsNoCtxv=(MainTextView)view.findViewById(R.id.earnings_no_ctxv);
        thisWkCtxv=(MainTextView)view.findViewById(R.id.this_wk_ctxv);
        thisMntCtxv=(MainTextView)view.findViewById(R.id.this_mnt_ctxv);
        thisYearCtxv=(MainTextView)view.findViewById(R.id.this_year_ctxv);
        weekSessionsRcv=(RecyclerView)view.findViewById(R.id.my_sessions_rcv);
        monthSessionsRcv=(RecyclerView)view.findViewById(R.id.month_sessions_rcv);
        yearSessionsRcv=(RecyclerView)view.findViewById(R.id.year_sessions_rcv);
        dateListRcv=(RecyclerView)view.findViewById(R.id.date_list_rcv);
        noDataCtxv=(MainTextView)view.findViewById(R.id.no_data_ctxv);
        // With nested scrolling off in each list, the outer NestedScrollView does the scrolling,
        // and its listener is what asks for more pages.
        weekSessionsRcv.setNestedScrollingEnabled(false);
        monthSessionsRcv.setNestedScrollingEnabled(false);
        yearSessionsRcv.setNestedScrollingEnabled(false);
        dateListRcv.setNestedScrollingEnabled(false);
        // The fields live on the fragment instance and can outlast a destroyed view, so paging
        // state is reset each time a view is created.
        skip=0;
        limit=10;
        tab=0;
        list.clear();
        listTemp.clear();

        // Week runs from last Sunday to this Saturday; month and year ranges end on the same Saturday
        LocalDate now = new LocalDate();
        // Joda weeks run Monday to Sunday. Taking six days back and moving to its Sunday gives
        // the Sunday that starts this week, today on a Sunday. On a Wednesday, this is three days
        // ago, and Saturday is three days ahead.
        LocalDate lastSunday = now.minusDays(6).withDayOfWeek(DateTimeConstants.SUNDAY);
        // Adding a day before moving to Saturday keeps the week starting on Sunday. On a Sunday
        // this lands six days ahead, and on a Saturday it lands on today.
        LocalDate nextDate = now.plusDays(1).withDayOfWeek(DateTimeConstants.SATURDAY);
        // Month and year start are taken from today, not from the Saturday, so they stay in the
        // current month and year even when this week's Saturday falls in the next one.
        LocalDate firstDayMonth = now.withDayOfMonth(1);
        LocalDate firstDayYear = now.withDayOfYear(1);

        // Every fromDate and toDate query value uses this day-only form, for example 2-digit month
        // and day after a 4-digit year.
        final DateTimeFormatter FMT = DateTimeFormat.forPattern("yyyy-MM-dd");

        // These strings are effectively final, so the click listeners below capture them as the
        // default range bounds they restore.
        String sundayLast = FMT.print(lastSunday);
        String firstDayM  = FMT.print(firstDayMonth);
        String firstDayY  = FMT.print(firstDayYear);
        String saturdayNext = FMT.print(nextDate);


        // Month and year ranges share the week's Saturday as their end date; only their start
        // dates differ.
        fromDWeek=sundayLast;
        toDWeek=saturdayNext;
        toDMonth=saturdayNext;
        toDYear=saturdayNext;
        fromDMonth=firstDayM;
        fromDYear=firstDayY;

        // These URLs are built once with skip 0 and the initial ranges, and the tab click
        // listeners capture them. A click asks for the first page of the default range and sets
        // the range fields back to it, so paging goes on in that range.
        final String thisWeekUrl = UtilityNetworkService.GLOBAL_URL + "session/customer/all?userId=" + userid + "&skip=" + skip + "&limit=" + limit+"&fromDate="+fromDWeek+"&toDate="+toDWeek;
        final String thisMonthUrl = UtilityNetworkService.GLOBAL_URL + "session/customer/all?userId=" + userid + "&skip=" + skip + "&limit=" + limit+"&fromDate="+fromDMonth+"&toDate="+toDMonth;
        final String thisYearUrl = UtilityNetworkService.GLOBAL_URL + "session/customer/all?userId=" + userid + "&skip=" + skip + "&limit=" + limit+"&fromDate="+fromDYear+"&toDate="+toDYear;

        // Statistics URLs carry only the range and no paging parameters, so the totals always
        // cover the whole range.
        final String weekStatUrl= UtilityNetworkService.GLOBAL_URL + "dashboard/customer/" + userid + "/sessionStatistics?fromDate="+fromDWeek+"&toDate="+toDWeek;
        final String monthStatUrl= UtilityNetworkService.GLOBAL_URL + "dashboard/customer/" + userid + "/sessionStatistics?fromDate="+fromDMonth+"&toDate="+toDMonth;
        final String yearStatUrl= UtilityNetworkService.GLOBAL_URL + "dashboard/customer/" + userid + "/sessionStatistics?fromDate="+fromDYear+"&toDate="+toDYear;

        // The screen opens on the week tab: totals and the first ten week sessions are requested
        // as two separate calls, and their responses fill different views whichever arrives first.
        setLoading();
        showProgress();
        getStatistics(weekStatUrl);
        callThisWeekSession(thisWeekUrl);
        // The date strip gets a "week" adapter now; each tab click replaces it with one built for
        // that tab's type.
        SessionWeekCustomerAdapter dateAdapterHistory=new SessionWeekCustomerAdapter(getActivity(),"week");
        LinearLayoutManager l2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        dateListRcv.setLayoutManager(l2);
        dateListRcv.setAdapter(dateAdapterHistory);
        dateListRcv.scrollToPosition(dateListRcv.getAdapter().getItemCount() - 1);

        // Loads the next page of the current tab when the scroll view reports a scroll
        nestedscrollView.setOnScrollChangeListener(new NestedScroll() {
            @Override
            public void onScroll() {
                // In each branch, an empty listTemp hands off to the tab's click handler, which
                // reloads the default range from skip 0. This also happens after a custom range
                // from WeekSetSessionEvent returned no rows.
                if (tab == 2) {
                    if (listTemp.size() == 0) {
                        thisYearCtxv.performClick();
                        return;
                    }
                        // Uses the current skip, so after the first page (skip 10) this asks for
                        // skip=10&limit=10, that is rows 11 to 20. skip advances only when a
                        // response arrives, so a second scroll before then repeats the same
                        // offset.
                        final String thisYearUrl1 = UtilityNetworkService.GLOBAL_URL + "session/customer/all?userId=" + userid + "&skip=" + skip + "&limit=" + limit + "&fromDate=" + fromDYear + "&toDate=" + toDYear;
                        String yearStatUrl = UtilityNetworkService.GLOBAL_URL + "dashboard/customer/" + userid + "/sessionStatistics?fromDate=" + fromDYear + "&toDate=" + toDYear;

                        // Totals for the range are fetched again with each page, even though the
                        // range hasn't changed.
                        setLoading();
                        showProgress();
                        getStatistics(yearStatUrl);
                        callThisYearSession(thisYearUrl1);
                        dateListRcv.scrollToPosition(dateListRcv.getAdapter().getItemCount() - 1);
                    // Same tab styling as the year click handler: blue underline and blue text for
                    // the selected tab, grey background and grey text for the other two.
                    thisYearCtxv.setBackground(getResources().getDrawable(R.drawable.blue_line_bottom));
                    thisMntCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                    thisWkCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                    thisWkCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                    thisMntCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                    thisYearCtxv.setTextColor(getResources().getColor(R.color.blue_dorvilia));
                    yearSessionsRcv.setVisibility(View.VISIBLE);
                    weekSessionsRcv.setVisibility(View.GONE);
                    monthSessionsRcv.setVisibility(View.GONE);
                } else if (tab == 1) {
                    if (listTemp.size() == 0) {
                        thisMntCtxv.performClick();
                        return;
                    }
                        final String thisMonthUrl1 = UtilityNetworkService.GLOBAL_URL + "session/customer/all?userId=" + userid + "&skip=" + skip + "&limit=" + limit + "&fromDate=" + fromDMonth + "&toDate=" + toDMonth;
                        String monthStatUrl = UtilityNetworkService.GLOBAL_URL + "dashboard/customer/" + userid + "/sessionStatistics?fromDate=" + fromDMonth + "&toDate=" + toDMonth;

                        setLoading();
                        showProgress();
                        getStatistics(monthStatUrl);
                        callThisMonthSession(thisMonthUrl1);
                        dateListRcv.scrollToPosition(dateListRcv.getAdapter().getItemCount() - 1);

                    thisWkCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                    thisYearCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                    thisMntCtxv.setBackground(getResources().getDrawable(R.drawable.blue_line_bottom));
                    thisMntCtxv.setTextColor(getResources().getColor(R.color.blue_dorvilia));
                    thisWkCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                    thisYearCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                    monthSessionsRcv.setVisibility(View.VISIBLE);
                    weekSessionsRcv.setVisibility(View.GONE);
                    yearSessionsRcv.setVisibility(View.GONE);
                } else if (tab == 0) {
                    if (listTemp.size() == 0) {
                        thisWkCtxv.performClick();
                        return;
                    }
                        final String thisWeekUrl1 = UtilityNetworkService.GLOBAL_URL + "session/customer/all?userId=" + userid + "&skip=" + skip + "&limit=" + limit + "&fromDate=" + fromDWeek + "&toDate=" + toDWeek;
                        String weekStatUrl = UtilityNetworkService.GLOBAL_URL + "dashboard/customer/" + userid + "/sessionStatistics?fromDate=" + fromDWeek + "&toDate=" + toDWeek;

                        setLoading();
                        showProgress();
                        getStatistics(weekStatUrl);
                        callThisWeekSession(thisWeekUrl1);
                        dateListRcv.scrollToPosition(dateListRcv.getAdapter().getItemCount() - 1);

                    thisWkCtxv.setBackground(getResources().getDrawable(R.drawable.blue_line_bottom));
                    thisMntCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                    thisYearCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                    thisWkCtxv.setTextColor(getResources().getColor(R.color.blue_dorvilia));
                    thisMntCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                    thisYearCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                    weekSessionsRcv.setVisibility(View.VISIBLE);
                    monthSessionsRcv.setVisibility(View.GONE);
                    yearSessionsRcv.setVisibility(View.GONE);
                }

            }
        });

        // Week tab click: it resets paging and the week range to the defaults, then reuses the
        // URLs built in onViewCreated. Those URLs carry skip 0, which matches the reset skip.
        thisWkCtxv.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {

                                              setLoading();
                                              showProgress();
                                              skip = 0;
                                              limit = 10;
                                              tab = 0;
                                              // Clearing listTemp first means the response starts
                                              // a fresh list instead of adding to rows from
                                              // another tab or range.
                                              list.clear();
                                              listTemp.clear();
                                              fromDWeek = sundayLast;
                                              toDWeek = saturdayNext;
                                              getStatistics(weekStatUrl);
                                              callThisWeekSession(thisWeekUrl);
                                                // The date strip is rebuilt in "week" mode,
                                                // replacing whatever adapter the previous tab set.
                                                SessionWeekCustomerAdapter dateAdapterHistory=new SessionWeekCustomerAdapter(getActivity(),"week");
                                                LinearLayoutManager l2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                                dateListRcv.setLayoutManager(l2);
                                                dateListRcv.setAdapter(dateAdapterHistory);
                                                dateListRcv.scrollToPosition(dateListRcv.getAdapter().getItemCount() - 1);

                                              // Selected tab gets the blue underline drawable and
                                              // blue text; the others get the grey background and
                                              // grey text.
                                              thisWkCtxv.setBackground(getResources().getDrawable(R.drawable.blue_line_bottom));
                                              thisMntCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                                              thisYearCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                                              thisWkCtxv.setTextColor(getResources().getColor(R.color.blue_dorvilia));
                                              thisMntCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                                              thisYearCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                                              weekSessionsRcv.setVisibility(View.VISIBLE);
                                              monthSessionsRcv.setVisibility(View.GONE);
                                              yearSessionsRcv.setVisibility(View.GONE);

                                          }
                                      });

        // Month tab click: same reset as the week tab, with tab 1, the default month range, the
        // month URLs and a "month" date strip.
        thisMntCtxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoading();
                showProgress();
                skip = 0;
                limit = 10;
                tab = 1;
                list.clear();
                listTemp.clear();
                fromDMonth = firstDayM;
                toDMonth = saturdayNext;
                getStatistics(monthStatUrl);
                callThisMonthSession(thisMonthUrl);
                 final SessionWeekCustomerAdapter dateAdapterHistory1=new SessionWeekCustomerAdapter(getActivity(),"month");
                                    LinearLayoutManager l2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                    dateListRcv.setLayoutManager(l2);
                                    dateListRcv.setAdapter(dateAdapterHistory1);

                                   dateListRcv.scrollToPosition(dateListRcv.getAdapter().getItemCount() - 1);


                thisWkCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                thisYearCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                thisMntCtxv.setBackground(getResources().getDrawable(R.drawable.blue_line_bottom));
                thisMntCtxv.setTextColor(getResources().getColor(R.color.blue_dorvilia));
                thisWkCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                thisYearCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                monthSessionsRcv.setVisibility(View.VISIBLE);
                weekSessionsRcv.setVisibility(View.GONE);
                yearSessionsRcv.setVisibility(View.GONE);


            }
        });

        // Year tab click: same reset with tab 2, the default year range, the year URLs and a
        // "year" date strip.
        thisYearCtxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoading();
                showProgress();
                skip = 0;
                limit = 10;
                tab = 2;
                list.clear();
                listTemp.clear();
                fromDYear = firstDayY;
                toDYear = saturdayNext;
                getStatistics(yearStatUrl);
                callThisYearSession(thisYearUrl);

                        final SessionWeekCustomerAdapter dateAdapterHistory2=new SessionWeekCustomerAdapter(getActivity(),"year");
                            LinearLayoutManager l2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                  dateListRcv.setLayoutManager(l2);
                                   dateListRcv.setAdapter(dateAdapterHistory2);

                            dateListRcv.scrollToPosition(dateListRcv.getAdapter().getItemCount() - 1);

                thisYearCtxv.setBackground(getResources().getDrawable(R.drawable.blue_line_bottom));
                thisMntCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                thisWkCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                thisWkCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                thisMntCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                thisYearCtxv.setTextColor(getResources().getColor(R.color.blue_dorvilia));
                yearSessionsRcv.setVisibility(View.VISIBLE);
                weekSessionsRcv.setVisibility(View.GONE);
                monthSessionsRcv.setVisibility(View.GONE);


            }
        });

    }

    /**
     * Sends a GET for the totals of one range with the JSON content type and the AccessToken
     * header. The callback parses the response into ModelStatistics and fills the count, earnings,
     * hours and minutes views; an exception there is only printed, and the views keep their
     * earlier values.
     */
    private void getStatistics(String statUrl) {
        try {

            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    try {
                        ModelStatistics modelStatistics = GsonUtils.getInstance().gsonToModelStatistics(object);
                        sessionNoCtxv.setText(modelStatistics.getTotalSessions());
                        // Earnings are shown as the currency sign from Utility followed by the
                        // spendings value as returned.
                        earningsNoCtxv.setText(Utility.getPriceSign(getActivity()) + modelStatistics.getSpendings());
                        String duration = modelStatistics.getDuration();
                        // The duration reads hours:minutes:seconds. A duration without minutes
                        // throws, and the catch below swallows it.
                        String[] parts=duration.split(":");
                        // For a duration of "02:35:10", hrs is "02" and min is "35"; the seconds
                        // are not shown.
                        String min=parts[1];
                        String hrs=parts[0];
                        hoursNoCtxv.setText(hrs);
                        minutesNoCtxv.setText(min);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            AQuery aq = new AQuery(getActivity());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            aq.ajax(statUrl, JSONObject.class, cb);

        }catch (Exception e){
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of year sessions. On response, rows that isValid accepts are appended to
     * listTemp and the year list is rebound with all of them. When there are no rows and nothing
     * is gathered yet, it shows the year no-data text. An empty page after earlier pages leaves
     * listTemp as it was.
     */
    private void callThisYearSession(String thisYearUrl) {
        try {
            // The year list and the no-data label are hidden while the request is pending; the
            // callback decides which one to show.
            yearSessionsRcv.setVisibility(View.GONE);
            noDataCtxv.setVisibility(View.GONE);
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    // Clearing the old page before reassigning does not touch listTemp, because
                    // addAll copied the rows into it.
                    list.clear();
                    // Runs on every response, with or without rows. The step of 10 matches limit,
                    // so changing one alone would make pages overlap or leave gaps.
                    skip=skip+10;
                    // Progress is hidden as soon as a session response arrives, before parsing.
                    hideProgress();
                    ModelSessonsOfCustomer modelSessonsOfCustomer = GsonUtils.getInstance().gsonToModelSessonsOfCustomer(object);
                    list = modelSessonsOfCustomer.getResultsList();
                    if (isValid(list)) {
                        listTemp.addAll(list);
                        monthSessionsRcv.setVisibility(View.GONE);
                        weekSessionsRcv.setVisibility(View.GONE);
                        yearSessionsRcv.setVisibility(View.VISIBLE);

                        // A new adapter over the whole listTemp is set on each page, so the list
                        // always shows every row gathered so far.
                        setAdapter(listTemp, yearSessionsRcv);
                    } else if (listTemp.size() == 0) {
                        noDataCtxv.setVisibility(View.VISIBLE);
                        yearSessionsRcv.setVisibility(View.GONE);
                        weekSessionsRcv.setVisibility(View.GONE);
                        monthSessionsRcv.setVisibility(View.GONE);
                        noDataCtxv.setText("There are no sessions this Year.");
                    }
                }
            };
            AQuery aq = new AQuery(getActivity());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            aq.ajax(thisYearUrl, JSONObject.class, cb);

        }catch (Exception e){
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Binds the given rows to the given list with a new MySessionAdapter and a new vertical layout
     * manager, passing the user id and token on to the adapter. Failures are only printed.
     */
    private void setAdapter(ArrayList<MSessionDetailRoot> listHistory,RecyclerView rview) {
        try {
            MySessionAdapter allAdapter = new MySessionAdapter(getActivity(), listHistory,userid,token);
            rview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            rview.setAdapter(allAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Month version of callThisYearSession: same paging and listTemp steps, but it shows the month
     * list or the month no-data text.
     */
    private void callThisMonthSession(String thisMonthUrl) {
        try {
            noDataCtxv.setVisibility(View.GONE);
            monthSessionsRcv.setVisibility(View.GONE);
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    list.clear();
                    // Same fixed step of 10 as the year callback, applied whether or not the page
                    // had rows.
                    skip=skip+10;
                    hideProgress();
                    ModelSessonsOfCustomer modelSessonsOfCustomer = GsonUtils.getInstance().gsonToModelSessonsOfCustomer(object);
                    list = modelSessonsOfCustomer.getResultsList();
                    if (isValid(list)) {
                        listTemp.addAll(list);
                        yearSessionsRcv.setVisibility(View.GONE);
                        weekSessionsRcv.setVisibility(View.GONE);
                        monthSessionsRcv.setVisibility(View.VISIBLE);

                        // Rebinds the month list with every row gathered so far.
                        setAdapter(listTemp, monthSessionsRcv);
                    } else if (listTemp.size() == 0) {
                        noDataCtxv.setVisibility(View.VISIBLE);
                        yearSessionsRcv.setVisibility(View.GONE);
                        weekSessionsRcv.setVisibility(View.GONE);
                        monthSessionsRcv.setVisibility(View.GONE);
                        noDataCtxv.setText("There are no sessions this Month.");
                    }
                }
            };
            AQuery aq = new AQuery(getActivity());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            aq.ajax(thisMonthUrl, JSONObject.class, cb);

        }catch (Exception e){
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Week version of the same request: it appends to listTemp and rebinds the week list, or shows
     * the week no-data text when nothing has arrived for the range.
     */
    private void callThisWeekSession(String thisWeekUrl) {
        try {
            weekSessionsRcv.setVisibility(View.GONE);
            noDataCtxv.setVisibility(View.GONE);
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    list.clear();
                    // skip moves on by 10 per response, so the scroll listener's next week URL
                    // asks for the following page.
                    skip=skip+10;
                    hideProgress();
                    ModelSessonsOfCustomer modelSessonsOfCustomer = GsonUtils.getInstance().gsonToModelSessonsOfCustomer(object);
                    list = modelSessonsOfCustomer.getResultsList();
                    if (isValid(list)) {
                        listTemp.addAll(list);
                        monthSessionsRcv.setVisibility(View.GONE);
                        yearSessionsRcv.setVisibility(View.GONE);
                        weekSessionsRcv.setVisibility(View.VISIBLE);

                        // The week list gets every gathered row, not just this page.
                        setAdapter(listTemp, weekSessionsRcv);
                    } else if (listTemp.size() == 0) {
                        noDataCtxv.setVisibility(View.VISIBLE);
                        yearSessionsRcv.setVisibility(View.GONE);
                        weekSessionsRcv.setVisibility(View.GONE);
                        monthSessionsRcv.setVisibility(View.GONE);
                        noDataCtxv.setText("There are no sessions this Week.");
                    }
                }
            };
            AQuery aq = new AQuery(getActivity());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            aq.ajax(thisWeekUrl, JSONObject.class, cb);

        }catch (Exception e){
            hideProgress();
            e.printStackTrace();
        }
    }


    /**
     * Required by BaseFragment; nothing is set up here, since all view setup happens in
     * onViewCreated.
     */
    @Override
    public void onSetValues(View view) throws Exception {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Handles a WeekSetSessionEvent from the Otto bus. Its type selects which range fields take
     * the event's from/to dates, and then its ready-made session and statistics URLs are
     * requested. The URLs are used as given, so their skip should agree with the reset skip of 0.
     * The tab field is not changed, so later scroll paging follows the selected tab, not the
     * event's type. A null type throws inside the try, and the catch hides the progress.
     */
    @Subscribe
    public void onWeekSetSessionEvent(WeekSetSessionEvent event){
        try {
            showProgress();
            if(event.getWeekType().equals("week")){
                fromDWeek=event.getFromDWeek();
                toDWeek=event.getToDWeek();
                // Accumulated rows are dropped so the new range doesn't get mixed with the old
                // one. Skip is reset as well.
                listTemp.clear();
                list.clear();
                skip=0;
                // Here sessions are requested before statistics; the two responses update separate
                // views, so their order does not matter.
                callThisWeekSession(event.getUrl());
                getStatistics(event.getStatUrl());
            }else if(event.getWeekType().equals("month")){
                // For "month" and "year" the event's getFromDWeek and getToDWeek values fill the
                // month or year fields.
                fromDMonth=event.getFromDWeek();
                toDMonth=event.getToDWeek();
                listTemp.clear();
                list.clear();
                skip=0;
                callThisMonthSession(event.getUrl());
                getStatistics(event.getStatUrl());
            }else if(event.getWeekType().equals("year")){
                fromDYear=event.getFromDWeek();
                toDYear=event.getToDWeek();
                listTemp.clear();
                list.clear();
                skip=0;
                callThisYearSession(event.getUrl());
                getStatistics(event.getStatUrl());
            }
        }catch (Exception e){
            hideProgress();
            e.printStackTrace();
        }
    }


    /**
     * Fetches one session by id from NetworkService.GLOBAL_URL plus "session/<id>", after showing
     * progress. The callback hides progress, logs the response and status message, and passes the
     * response to isValid with a message; nothing else on this screen uses the response.
     */
    public void webGetSessionDetail(String dorviliaId) {
        try {
            setLoading();
            showProgress();
            // An id that fails isValid stops here, before any request is made.
            if (!isValid(dorviliaId, "Network Interupted")) {
                return;
            }
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    hideProgress();
                    LogUtils.LOGD("session", " SSA webGetSessionDetail callback result" + object + " " + status.getMessage());
                    isValid(object, "Network Interupted");
                }

            };

            AQuery aq = new AQuery(getActivity());
            cb.header("Content-Type", "application/json");
            // Uses getAccessToken() rather than the token field. onViewCreated calls this before
            // it reads the token from PrefManager, so on the first view the field is still unset.
            cb.header("AccessToken", getAccessToken());
            String endPts = "session/" + dorviliaId;
            String strUrl = NetworkService.GLOBAL_URL + endPts;
            aq.ajax(strUrl, JSONObject.class, cb);

        } catch (Exception e) {
            hideProgress();
            LogUtils.LOGD("session", "SSA webGetSessionDetail exce " + e.getMessage());
        }
    }
    /**
     * Required NotifyEvent subscriber; this fragment does nothing with the event.
     */
    @Subscribe
    @Override
    public void onNotifyEvent(NotifyEvent event) {

    }
}
