/*
 * Shows a provider's ratings for the current week, month or year, with a summary figure above a
 * list of rated sessions. onCreate turns the device clock into yyyy-MM-dd period bounds. For each
 * period it builds a list URL and either a statistics URL or the fiveStar marker, then loads the
 * week. The three tab views and the period events each call getStatistics and one of the three
 * list loaders, which fetch JSON with AQuery and fill that period's own RecyclerView.
 * selectedPeriod is shared by the tab handlers and the callbacks and decides which list a response
 * may make visible.
 */
package com.dorvilia.pacifyrproviderapp.home;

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
import com.dorvilia.pacifyrproviderapp.adapter.ListRatingDetailAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.SortWeekAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.InternetConnectionEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.event.WeekSetEvent;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.squareup.otto.Subscribe;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.MRatingDetail;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

/**
 * Builds on DorviliaAppCompactActivity, whose helpers (showProgress, hideProgress, isValid,
 * defSetText, isShowDialogs) are called throughout. The hooks overridden just below are left empty
 * or return null.
 */
public class RatingDetailActivity extends DorviliaAppCompactActivity {

    private LinearLayout mySessionsTopLlay;
    private LinearLayout actionBarTopLlay;
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv;
    private MainTextView titleTxv;
    private LinearLayout rightLlay;
    private MainTextView thisWkCtxv;
    private MainTextView thisMntCtxv;
    private MainTextView thisYearCtxv;
    private MainTextView rightTxv;
    private DeviceFitImageView rightImv;
    private RecyclerView listWeeksRcv;
    private RelativeLayout bottomPanel;
    private PrefManager prefM;
    private String token, userid;
    private RelativeLayout upperRlay;
    private MainTextView sessionNoCtxv;
    private MainTextView noDataCtxv;
    /**
     * Start of the current year as yyyy-MM-dd. The URLs built in onCreate read the local copy str,
     * which holds the same text.
     */
    String fromDYear;
    private String ratingType;
    private RecyclerView weekRatingRcv;
    private RecyclerView monthRatingRcv;
    private RecyclerView yearRatingRcv;
    /**
     * Default list URLs for the three tabs, built once in onCreate. Each carries userId and a
     * fromDate/toDate pair, plus rating=5 in fiveStar mode.
     */
    public String thisWeekUrl;
    public String thisMonthUrl;
    public String thisYearUrl;
    /**
     * Period bounds in yyyy-MM-dd, all taken from the device clock in onCreate. The week pair runs
     * from Sunday to the following Saturday and the month pair from its first to its last day;
     * YearEndDate is the last day of the year.
     */
    String WeekStartDate;
    String WeekEndDate;
    String LastDateMonth;
    String FirstDateOfMonth;
    String YearEndDate;
    /**
     * Each holds either a ratingStatistics URL or, in fiveStar mode, the literal marker fiveStar,
     * which getStatistics checks before making any request.
     */
    private String weekStat;
    private String monthStat;
    private String yearStat;
    /**
     * The chosen tab: week, month or year. It starts as week to match the week data onCreate
     * loads, and the list callbacks read it so that a response for another tab does not swap the
     * visible list.
     */
    private String selectedPeriod = "week";

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    @Override
    public void onSetValues() throws Exception {

    }

    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent event) {
    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initisalizeView and onSetActionBar, because both look
        // their views up in it.
        setContentView(R.layout.activity_rating_detail);
        // Any exception during setup, such as a missing view or a missing type extra, is printed
        // and the remaining steps, including the tab listeners, are skipped.
        try {
            initisalizeView();
            onSetActionBar();
            new Bundle();
            // This intent extra picks the mode: fiveStar selects the five-star URLs and any other
            // non-null value the general ones. Without the extra it is null, and the equals check
            // further down throws into the outer catch.
            ratingType = getIntent().getStringExtra("type");

            // The user id goes into every URL and the token into each request's AccessToken
            // header, both read once here from stored preferences.
            prefM = PrefManager.getInstance(this);
            token = prefM.getAccessToken();
            userid = prefM.getUserID();
            int dayofweek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            LocalDate today = new LocalDate();
            LocalDate sundayOfCurrentWeek = new LocalDate();

            if (dayofweek == 1) {
                today.withDayOfWeek(6);
            } else {
                sundayOfCurrentWeek = today.withDayOfWeek(6);
            }

            // The year start comes from today, so it stays in the same year as YearEndDate, and
            // the same value is the fromDate of every year URL below.
            LocalDate startOfYear = today.withDayOfYear(1);
            DateTimeFormatter dateFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
            String str = dateFormat.print(startOfYear);
            fromDYear = str;

            // Last date of current month code
            Calendar mycal = Calendar.getInstance();
            // Get the number of days in that month
            int daysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Moves the calendar to the last day of the current month, for example 30 in a 30-day
            // month and 28 or 29 in February.
            mycal.set(Calendar.DAY_OF_MONTH, daysInMonth);
            Date mnth = mycal.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String endOfCurrentDay = simpleDateFormat.format(mnth);
            LastDateMonth = endOfCurrentDay;

            //First Date of current month code
            int Minmonth = mycal.getActualMinimum(Calendar.DAY_OF_MONTH);
            // The same calendar is reused, so the first day is taken from the month just computed;
            // getActualMinimum gives 1 here.
            mycal.set(Calendar.DAY_OF_MONTH, Minmonth);
            FirstDateOfMonth = simpleDateFormat.format(mycal.getTime());

            //This Year Ending Date
            Calendar maxDay = Calendar.getInstance();
            // This is 365 or 366 depending on the year, so setting DAY_OF_YEAR to it lands on the
            // last day of the current year.
            int maxDayOfYear = maxDay.getActualMaximum(Calendar.DAY_OF_YEAR);
            maxDay.set(Calendar.DAY_OF_YEAR, maxDayOfYear);
            Date yearend = maxDay.getTime();
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            String endOfCurrentDay1 = simpleDateFormat1.format(yearend);
            YearEndDate = endOfCurrentDay1;


            Calendar c = Calendar.getInstance();
            // Sunday must be the first day of the week before the set call. With a Monday-first
            // locale, setting SUNDAY would land on the Sunday that closes the week. For example,
            // on a Wednesday the start becomes the Sunday three days earlier.
            c.setFirstDayOfWeek(Calendar.SUNDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String dateIn = df.format(c.getTime());
            WeekStartDate = dateIn;
            // Adding six days gives the Saturday that ends the week. Calendar.add rolls over month
            // and year ends, so a week starting on the 29th of a 30-day month ends on the 5th of
            // the next month.
            c.add(Calendar.DATE, 6);
            Date date = c.getTime();
            WeekEndDate = df.format(date);

            // fiveStar mode filters every list by rating=5 and sets all three stat values to the
            // marker. As a result no statistics request is sent and the summary just shows 5.
            if (ratingType.equals("fiveStar")) {
                weekStat = "fiveStar";
                monthStat = "fiveStar";
                yearStat = "fiveStar";
                thisWeekUrl = UtilityNetworkService.GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + WeekStartDate + "&toDate=" + WeekEndDate + "&rating=5";
                thisMonthUrl = UtilityNetworkService.GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + FirstDateOfMonth + "&toDate=" + LastDateMonth + "&rating=5";
                thisYearUrl = UtilityNetworkService.GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + str + "&toDate=" + YearEndDate + "&rating=5";

            } else {
                // In every other mode the lists are unfiltered, and each period also gets a
                // ratingStatistics URL with the same date range as its list.
                thisWeekUrl = UtilityNetworkService.GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + WeekStartDate + "&toDate=" + WeekEndDate;
                thisMonthUrl = UtilityNetworkService.GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + FirstDateOfMonth + "&toDate=" + LastDateMonth;
                thisYearUrl = UtilityNetworkService.GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + str + "&toDate=" + YearEndDate;

                weekStat = UtilityNetworkService.GLOBAL_URL + "dashboard/dorvilia/" + userid + "/ratingStatistics?fromDate=" + WeekStartDate + "&toDate=" + WeekEndDate;
                monthStat = UtilityNetworkService.GLOBAL_URL + "dashboard/dorvilia/" + userid + "/ratingStatistics?fromDate=" + FirstDateOfMonth + "&toDate=" + LastDateMonth;
                yearStat = UtilityNetworkService.GLOBAL_URL + "dashboard/dorvilia/" + userid + "/ratingStatistics?fromDate=" + str + "&toDate=" + YearEndDate;
            }
            // The first load mirrors the week tab: progress is shown, then the summary and the
            // week list requests go out, both asynchronous.
            setLoading();
            showProgress();
            getStatistics(weekStat);
            callThisWeekRating(thisWeekUrl);

            // This is the period strip under the tabs. SortWeekAdapter receives the mode string
            // and the rating type.
            SortWeekAdapter adapter = new SortWeekAdapter(this, "week", ratingType);

            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(RatingDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);

            listWeeksRcv.setLayoutManager(horizontalLayoutManager);
            listWeeksRcv.setAdapter(adapter);
            // Scrolls to the last item the adapter reports, so the strip starts at its end.
            listWeeksRcv.scrollToPosition(listWeeksRcv.getAdapter().getItemCount() - 1);

            // The three tab handlers follow one pattern. Each sets selectedPeriod, fetches the
            // stats and the list, restyles the tabs so only the tapped one gets the blue underline
            // and text, and rebuilds the strip. selectedPeriod is set before the requests because
            // their callbacks read it.
            thisWkCtxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgress();
                    selectedPeriod = "week";
                    getStatistics(weekStat);
                    callThisWeekRating(thisWeekUrl);
                    thisWkCtxv.setBackground(getResources().getDrawable(R.drawable.blue_line_bottom));
                    thisMntCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                    thisYearCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                    thisWkCtxv.setTextColor(getResources().getColor(R.color.blue_dorvilia));
                    thisMntCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                    thisYearCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));

                    // A fresh adapter and layout manager replace the old ones, so the strip shows
                    // items for the new mode.
                    SortWeekAdapter adapter = new SortWeekAdapter(RatingDetailActivity.this, "week", ratingType);

                    LinearLayoutManager horizontalLayoutManager
                            = new LinearLayoutManager(RatingDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);

                    listWeeksRcv.setLayoutManager(horizontalLayoutManager);
                    listWeeksRcv.setAdapter(adapter);
                    listWeeksRcv.scrollToPosition(listWeeksRcv.getAdapter().getItemCount() - 1);
                    // Visibility is switched here as well, so the previously shown list disappears
                    // at once rather than when the response arrives.
                    weekRatingRcv.setVisibility(View.VISIBLE);
                    monthRatingRcv.setVisibility(View.GONE);
                    yearRatingRcv.setVisibility(View.GONE);
                }
            });

            thisMntCtxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the week handler, the month and year handlers wrap their work in
                    // try/catch. A failure is printed and the rest of the restyling is skipped.
                    try {
                        showProgress();
                        selectedPeriod = "month";
                        getStatistics(monthStat);
                        callThisMonthRating(thisMonthUrl);
                        thisWkCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                        thisYearCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                        thisMntCtxv.setBackground(getResources().getDrawable(R.drawable.blue_line_bottom));
                        thisMntCtxv.setTextColor(getResources().getColor(R.color.blue_dorvilia));
                        thisWkCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                        thisYearCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));

                        SortWeekAdapter adapter = new SortWeekAdapter(RatingDetailActivity.this, "month", ratingType);

                        LinearLayoutManager horizontalLayoutManager
                                = new LinearLayoutManager(RatingDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);

                        listWeeksRcv.setLayoutManager(horizontalLayoutManager);
                        listWeeksRcv.setAdapter(adapter);
                        listWeeksRcv.scrollToPosition(listWeeksRcv.getAdapter().getItemCount() - 1);
                        monthRatingRcv.setVisibility(View.VISIBLE);
                        weekRatingRcv.setVisibility(View.GONE);
                        yearRatingRcv.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thisYearCtxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showProgress();
                        selectedPeriod = "year";
                        getStatistics(yearStat);
                        thisYearCtxv.setBackground(getResources().getDrawable(R.drawable.blue_line_bottom));
                        thisMntCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                        thisWkCtxv.setBackground(getResources().getDrawable(R.color.grey_hex_f8));
                        thisWkCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                        thisMntCtxv.setTextColor(getResources().getColor(R.color.grey_hex_c7));
                        thisYearCtxv.setTextColor(getResources().getColor(R.color.blue_dorvilia));
                        // Here the year list request is sent after the restyling. Since the call
                        // is asynchronous, this order has no visible effect.
                        callThisYearRating(thisYearUrl);
                        SortWeekAdapter adapter = new SortWeekAdapter(RatingDetailActivity.this, "year", ratingType);

                        LinearLayoutManager horizontalLayoutManager
                                = new LinearLayoutManager(RatingDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);

                        listWeeksRcv.setLayoutManager(horizontalLayoutManager);
                        listWeeksRcv.setAdapter(adapter);
                        listWeeksRcv.scrollToPosition(listWeeksRcv.getAdapter().getItemCount() - 1);
                        yearRatingRcv.setVisibility(View.VISIBLE);
                        weekRatingRcv.setVisibility(View.GONE);
                        monthRatingRcv.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Fills the summary figure for one period. The marker fiveStar sets it to 5 without a request;
     * any other value is treated as a statistics URL and requested with JSON and AccessToken
     * headers. The parameter shadows the field of the same name, and month, year and event values
     * also pass through it.
     */
    private void getStatistics(String weekStat) {
        try {

            if (weekStat.equals("fiveStar")) {
                sessionNoCtxv.setText("5");

            } else {
                final AjaxCallback<JSONObject> ajaxCallback = new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject object, AjaxStatus status) {
                        try {

                            Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                            // averageRating is read as a string from the parsed statistics model.
                            // An invalid value leaves the previous figure on screen.
                            String totalSession = GsonUtils.getInstance().gsonToMRatingStat(object).getAverageRating();

                            if (isValid(totalSession)) {

                                Double var = Double.parseDouble(totalSession);

                                // Keeps at most two decimals and drops trailing zeros, so 4.567
                                // shows as 4.57 and 4.0 as 4.
                                DecimalFormat df = new DecimalFormat("##.##");
                                sessionNoCtxv.setText(df.format(var));

                            }

                        } catch (Exception e) {
                            // Progress is hidden here only on failure. On success, hiding is left
                            // to the list callback that was sent alongside this request.
                            hideProgress();
                            e.printStackTrace();
                        }
                    }

                };
                // A new AQuery is made for each call, with this activity as its context.
                AQuery aq = new AQuery(this);
                ajaxCallback.header("Content-Type", "application/json");
                ajaxCallback.header("AccessToken", token);
                aq.ajax(weekStat, JSONObject.class, ajaxCallback);
            }
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Loads the month's rated sessions. The no-data label is hidden before the request, and the
     * callback shows it again only when the result list is empty.
     */
    private void callThisMonthRating(String thisMonthUrl) {
        try {

            noDataCtxv.setVisibility(View.GONE);
            final AjaxCallback<JSONObject> ajaxCallback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    // Progress is hidden before parsing, so it goes away even if the lines below
                    // throw.
                    hideProgress();
                    Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                    MRatingDetail mSession = GsonUtils.getInstance().gsonToMRatingDetail(object);
                    ArrayList<MRatingDetail.Results> resultList = mSession.getResultList();

                    String uId = userid;
                    String tokenS = token;
                    // Each adapter is built with the user id and token along with the results, and
                    // it replaces the list's previous adapter.
                    ListRatingDetailAdapter adapter = new ListRatingDetailAdapter(RatingDetailActivity.this, resultList, uId, tokenS);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RatingDetailActivity.this, LinearLayoutManager.VERTICAL, false);

                    // Each period has its own RecyclerView. The callback shows this one and hides
                    // the other two only while the month tab is selected.
                    monthRatingRcv.setLayoutManager(linearLayoutManager);
                    if ("month".equals(selectedPeriod)) {
                        monthRatingRcv.setVisibility(View.VISIBLE);
                        weekRatingRcv.setVisibility(View.GONE);
                        yearRatingRcv.setVisibility(View.GONE);
                    }
                    monthRatingRcv.setAdapter(adapter);
                    // The shared label reads No rating this period when the server returns an
                    // empty list.
                    if (resultList.size() == 0) {
                        noDataCtxv.setVisibility(View.VISIBLE);
                        noDataCtxv.setText("No rating this period");
                    }

                }

            };
            AQuery aq = new AQuery(this);
            ajaxCallback.header("Content-Type", "application/json");
            ajaxCallback.header("AccessToken", token);
            aq.ajax(thisMonthUrl, JSONObject.class, ajaxCallback);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Loads the week's rated sessions the same way callThisMonthRating loads the month, into the
     * week list.
     */
    private void callThisWeekRating(String thisWeekUrl) {
        try {
            noDataCtxv.setVisibility(View.GONE);
            final AjaxCallback<JSONObject> ajaxCallback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    hideProgress();

                    Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                    MRatingDetail mSession = GsonUtils.getInstance().gsonToMRatingDetail(object);
                    ArrayList<MRatingDetail.Results> resultList = mSession.getResultList();
                    String uId = userid;
                    String tokenS = token;
                    ListRatingDetailAdapter adapter = new ListRatingDetailAdapter(RatingDetailActivity.this, resultList, uId, tokenS);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RatingDetailActivity.this, LinearLayoutManager.VERTICAL, false);

                    weekRatingRcv.setLayoutManager(linearLayoutManager);
                    // If another tab was chosen while the request was in flight, visibility is
                    // left alone and the adapter is still set on the hidden week list.
                    if ("week".equals(selectedPeriod)) {
                        weekRatingRcv.setVisibility(View.VISIBLE);
                        monthRatingRcv.setVisibility(View.GONE);
                        yearRatingRcv.setVisibility(View.GONE);
                    }
                    weekRatingRcv.setAdapter(adapter);
                    if (resultList.size() == 0) {
                        noDataCtxv.setVisibility(View.VISIBLE);
                        noDataCtxv.setText("No rating this period");
                    }
                }

            };
            AQuery aq = new AQuery(this);
            ajaxCallback.header("Content-Type", "application/json");
            ajaxCallback.header("AccessToken", token);
            aq.ajax(thisWeekUrl, JSONObject.class, ajaxCallback);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }


    /**
     * Loads the year's rated sessions into the year list, following the same steps as the week and
     * month loaders.
     */
    private void callThisYearRating(String thisYearUrl) {
        try {
            noDataCtxv.setVisibility(View.GONE);
            final AjaxCallback<JSONObject> ajaxCallback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    hideProgress();

                    Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                    MRatingDetail mSession = GsonUtils.getInstance().gsonToMRatingDetail(object);
                    ArrayList<MRatingDetail.Results> resultList = mSession.getResultList();
                    String uId = userid;
                    String tokenS = token;
                    ListRatingDetailAdapter adapter = new ListRatingDetailAdapter(RatingDetailActivity.this, resultList, uId, tokenS);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RatingDetailActivity.this, LinearLayoutManager.VERTICAL, false);
                    yearRatingRcv.setLayoutManager(linearLayoutManager);

                    // Only a response that arrives while the year tab is selected changes which
                    // list is visible.
                    if ("year".equals(selectedPeriod)) {
                        yearRatingRcv.setVisibility(View.VISIBLE);
                        monthRatingRcv.setVisibility(View.GONE);
                        weekRatingRcv.setVisibility(View.GONE);
                    }
                    yearRatingRcv.setAdapter(adapter);
                    if (resultList.size() == 0) {
                        noDataCtxv.setVisibility(View.VISIBLE);
                        noDataCtxv.setText("No rating this period");
                    }
                }

            };
            AQuery aq = new AQuery(this);
            ajaxCallback.header("Content-Type", "application/json");
            ajaxCallback.header("AccessToken", token);
            aq.ajax(thisYearUrl, JSONObject.class, ajaxCallback);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Looks up the tab headers, period strip, summary text, no-data label and the three lists. It
     * must run after setContentView, because onCreate uses these fields right away.
     */
    private void initisalizeView() {
        try {
            mySessionsTopLlay = findViewById(R.id.my_sessions_top_llay);
            thisWkCtxv = findViewById(R.id.this_wk_ctxv);
            thisMntCtxv = findViewById(R.id.this_mnt_ctxv);
            thisYearCtxv = findViewById(R.id.this_year_ctxv);
            listWeeksRcv = findViewById(R.id.list_weeks_rcv);
            upperRlay = findViewById(R.id.upper_rlay);
            sessionNoCtxv = findViewById(R.id.session_no_ctxv);
            noDataCtxv = findViewById(R.id.no_data_ctxv);
            weekRatingRcv = findViewById(R.id.week_rating_rcv);
            monthRatingRcv = findViewById(R.id.month_rating_rcv);
            yearRatingRcv = findViewById(R.id.year_rating_rcv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the shared action bar: the right-side items are hidden, the back arrow and the title
     * My Rating are shown, and a tap on the left area closes this screen with finish.
     */
    public void onSetActionBar() {
        try {
            actionBarTopLlay = findViewById(R.id.action_bar_top_llay);
            bottomPanel = findViewById(R.id.bottom_panel);
            leftLlay = findViewById(R.id.left_llay);
            backImv = findViewById(R.id.back_imv);
            leftTxv = findViewById(R.id.left_txv);
            titleTxv = findViewById(R.id.title_txv);
            rightLlay = findViewById(R.id.right_llay);
            rightTxv = findViewById(R.id.right_txv);
            rightImv = findViewById(R.id.right_imv);
            // INVISIBLE rather than GONE keeps the space of the hidden items in the layout.
            rightImv.setVisibility(View.INVISIBLE);
            rightTxv.setVisibility(View.INVISIBLE);
            rightLlay.setVisibility(View.INVISIBLE);
            leftTxv.setVisibility(View.INVISIBLE);
            backImv.setVisibility(View.VISIBLE);
            titleTxv.setVisibility(View.VISIBLE);
            leftLlay.setVisibility(View.VISIBLE);
            defSetText(titleTxv, "My Rating");
            backImv.setImageDrawable(getResources().getDrawable(R.drawable.backarrow));

            leftLlay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finish();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads one period's data from an event that carries a type, a statistics URL and a list
     * URL. It does not change selectedPeriod, so a response becomes visible only if its type
     * matches the current tab. For an unrecognised type no request is sent and the progress shown
     * here stays up. It uses Otto's Subscribe annotation, not the EventBus one.
     */
    @Subscribe
    public void onWeekSetEvent(WeekSetEvent event) {
        try {
            showProgress();
            if (event.getWeekType().equals("week")) {
                getStatistics(event.getStatUrl());
                callThisWeekRating(event.getUrl());
            } else if (event.getWeekType().equals("month")) {

                getStatistics(event.getStatUrl());
                callThisMonthRating(event.getUrl());
            } else if (event.getWeekType().equals("year")) {
                getStatistics(event.getStatUrl());
                callThisYearRating(event.getUrl());
            }

        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }


    /**
     * Runs on the main thread so it can change views. When offline and dialogs are allowed, it
     * shows a dialog whose listener hides progress and status and calls finishAffinity, closing
     * this activity and those below it in the task. Once back online, it hides progress and that
     * status.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(InternetConnectionEvent event) {
        try {
            if (isValid(event) && isShowDialogs()) {
                if (!event.isConnected()) {
                    setAlertStatusInWhiteNoInternet(
                            "No Internet connection!",
                            "Please turn on internet connection to continue.",
                            "Exit",
                            "Ok",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideProgress();
                                    hideStatus2();
                                    finishAffinity();
                                }
                            });
                } else {
                    hideProgress();
                    hideStatus2();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here pairs with registering in onStart. Events stop while the screen is
        // stopped, and a later onStart does not register twice, which EventBus rejects with an
        // exception.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // register for event bus with listener
        EventBus.getDefault().register(this);
    }
}
