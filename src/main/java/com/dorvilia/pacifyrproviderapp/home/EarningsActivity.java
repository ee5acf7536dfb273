/*
 * Shows a provider's earnings for one Sunday-to-Saturday week as a pie chart with one segment per
 * day, next to bonus hours and a horizontal list of weeks. onCreate binds the views, works out the
 * current week's range and sends two AQuery requests that carry the AccessToken header. The
 * earnings response is parsed into the static NetworkService.modelEarningsAPI and drawn by
 * setChartData. The bonus response is parsed into the static mbonus and written to three text
 * views by setbonusData. A WeekEarningsClickEvent fetches again with the URL it carries, a
 * NotifyEvent redraws from the stored model, and touching a segment toggles a blue, pulled-out
 * highlight.
 */
package com.dorvilia.pacifyrproviderapp.home;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.androidplot.pie.SegmentFormatter;
import com.androidplot.util.PixelUtils;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.EarningWeekAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.InternetConnectionEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.event.WeekEarningsClickEvent;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioConversationActivity;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.dorvilia.pacifyrproviderapp.utils.SnackUtils;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.otto.Subscribe;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.MEarningsRoot;
import com.melvavia.model.dorvilia.Mbonus;
import com.melvavia.utils.PrefManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class EarningsActivity extends DorviliaAppCompactActivity {
    /**
     * Running position used by the touch handler's deselect pass to choose each segment's grey.
     * deselectAll sets it to 0 before its loop, each unselected repaint advances it by one, and a
     * selection sets it back to 0.
     */
    int colorIndex;
    // any segment selected means that the others need to be moved into a
    // background 'unselected' focus:
    public static final int SELECTED_SEGMENT_OFFSET = 50;
    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv;
    private MainTextView titleTxv;
    private LinearLayout rightLlay;
    private MainTextView rightTxv;
    /**
     * yyyy-MM-dd bounds of the week requested at start-up. onCreateView sets both before building
     * the earnings URL.
     */
    String WeekStartDate;
    String WeekEndDate;
    MainTextView wkly_total_ctxv;
    MainTextView text_dialog_hourstowork, text_dialog_hourstobonus, text_dialog_bonusmessage;
    public com.androidplot.pie.PieChart piechart;
    private DeviceFitImageView rightImv;
    RecyclerView list_weeks_rcv;
    private Segment s1, s2, s3, s4, s5, s6, s7;
    /**
     * Static, so the last parsed bonus is shared by every instance of this screen. Each bonus
     * response replaces it, and setbonusData reads it.
     */
    public static Mbonus mbonus;
    private String weeklyTotal;
    private final boolean hasLabels = false;
    private final boolean hasLabelsOutside = false;
    private final boolean hasCenterCircle = false;
    private final boolean hasCenterText1 = false;
    private final boolean hasCenterText2 = false;
    private final boolean isExploded = false;
    private final boolean hasLabelForSelected = false;

    /**
     * Opens the screen with no extras. The week shown is derived from the device's current date.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, EarningsActivity.class));
    }

    /**
     * The layout must be set before onCreateView, because every findViewById there and in
     * onSetActionBar reads from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings);
        onCreateView();
        onSetActionBar();
    }

    /**
     * Binds the chart and bonus text views before either request is sent, so the callbacks can
     * write to them. Any exception is printed and the rest of the setup is skipped.
     */
    public void onCreateView() {
        try {
            pieINitial();
            wkly_total_ctxv = findViewById(R.id.wkly_total_ctxv);
            text_dialog_hourstowork = findViewById(R.id.text_dialog_hourstowork);
            text_dialog_hourstobonus = findViewById(R.id.text_dialog_hourstobonus);
            text_dialog_bonusmessage = findViewById(R.id.text_dialog_bonusmessage);
            // Joda weeks run Monday to Sunday. For example, if today is a Wednesday, lastWeek is
            // the Thursday six days before, and its week ends on the Sunday three days before today.
            // WeekStartDate becomes that Sunday and WeekEndDate the Saturday three days after
            // today, a Sunday-to-Saturday span around today.
            LocalDate presentdate = new LocalDate();
            LocalDate lastWeek = presentdate.minusDays(6);
            LocalDate toDate = lastWeek.withDayOfWeek(DateTimeConstants.SUNDAY);
            LocalDate fromDate = presentdate.plusDays(1).withDayOfWeek(DateTimeConstants.SATURDAY);
            DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTimeFormatter formatOutput = DateTimeFormat.forPattern("MMM dd");
            String toDateInput = format.print(toDate);
            String fromDateInput = format.print(fromDate);
            DateTimeFormatter formatterMonth = DateTimeFormat.forPattern("MMM");
            DateTimeFormatter formatterDate = DateTimeFormat.forPattern("- dd");
            String monthOutput = formatterMonth.print(toDate);
            String dateOutput = formatterMonth.print(fromDate);
            WeekStartDate = toDateInput;
            WeekEndDate = fromDateInput;

            // The earnings URL sends WeekStartDate (the Sunday) as fromDate and WeekEndDate (the
            // Saturday) as toDate.
            String userID = getPrefManager().getUserID();
            String GET_EARNINGGS_URL = NetworkService.GLOBAL_URL + "earnings?dorviliaId=" + userID + "&fromDate=" + WeekStartDate + "&toDate=" + WeekEndDate;
            webGetEarnings(GET_EARNINGGS_URL);
            // The bonus request goes out right after the earnings request without waiting for it.
            // Responses can arrive in either order, and each callback updates only its own views.
            webGetBonus();

            list_weeks_rcv = (RecyclerView) findViewById(R.id.list_weeks_rcv);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            list_weeks_rcv.setLayoutManager(linearLayoutManager);
            list_weeks_rcv.setVisibility(View.VISIBLE);
            EarningWeekAdapter earningWeekAdapter = new EarningWeekAdapter(this);
            list_weeks_rcv.setAdapter(earningWeekAdapter);
            // Starts the horizontal week list at its last item, but only when isValid accepts the
            // adapter's item count.
            if (isValid(earningWeekAdapter.getItemCount()))
                list_weeks_rcv.scrollToPosition(earningWeekAdapter.getItemCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bonus URL from the user ID and sends a JSON request with Content-Type and
     * AccessToken headers. The callback reads the "bonus" object from the response and shows it
     * through setbonusData.
     */
    private void webGetBonus() {

        setLoading();
        showProgress();

        String GET_BONUS_URL = null;
        String accessToken = getAccessToken();
        String username = getUserID();
        GET_BONUS_URL = NetworkService.GLOBAL_URL + "earnings/bonus?dorviliaId=" + username;

        // AQUERY CALLBACK FOR RETRIEVING BONUS DATA
        AjaxCallback<JSONObject> callBackGetBonus = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // The progress indicator is hidden and the HTTP code goes to Auth.httpStatusFilter
                // before the body is looked at. A null body leaves mbonus and the bonus views as
                // they were.
                hideProgress();
                Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                if (json != null) {
                    try {
                        try {
                            mbonus = new Mbonus();
                            // A response without a "bonus" object throws JSONException, which
                            // appears as a long toast with the exception text.
                            mbonus = GsonUtils.getInstance().gsonToMbonus(json.getJSONObject("bonus"));
                            setbonusData();
                        } catch (JSONException e) {
                            Toast.makeText(EarningsActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // CALL API SERVICE
        AQuery aq = new AQuery(this);
        callBackGetBonus.header("Content-Type", "application/json");
        callBackGetBonus.header("AccessToken", accessToken);
        aq.ajax(GET_BONUS_URL, JSONObject.class, callBackGetBonus);

    }

    /**
     * The caller supplies the full URL, so the same method serves the first week and any week
     * chosen later. The callback puts the parsed response into the static
     * NetworkService.modelEarningsAPI and then rebuilds the chart from it.
     */
    private void webGetEarnings(String GET_EARNINGGS_URL) {

        setLoading();
        showProgress();

        PrefManager prefManager = PrefManager.getInstance(this);
        String accessToken = prefManager.getAccessToken();
        String username = prefManager.getUserID();

        // AQUERY CALLBACK FOR RETRIEVING EARNINGS DATA
        AjaxCallback<JSONObject> callbackGetTotal = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    hideProgress();
                    Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                    // The model is static, so other screens and later NotifyEvents see this week's
                    // data until the next response replaces it.
                    NetworkService.modelEarningsAPI = GsonUtils.getInstance().gsonToMEarningsAPI(json);
                    setChartData();
                } catch (Exception e) {
                    // On a failure to parse or draw, the progress indicator is still hidden, and
                    // the chart keeps whatever it last showed.
                    hideProgress();
                    e.printStackTrace();
                }
            }
        };

        // CALL API SERVICE
        AQuery aq = new AQuery(this);
        callbackGetTotal.header("Content-Type", "application/json");
        callbackGetTotal.header("AccessToken", accessToken);
        aq.ajax(GET_EARNINGGS_URL, JSONObject.class, callbackGetTotal);
    }

    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent one) {
        setChartData();
    }

    /**
     * Writes the worked hours, the hours left to the bonus and the server's message from mbonus.
     * The two counts are ints turned into plain strings, so 12 shows as "12".
     */
    private void setbonusData() {
        try {
            if (isValid(mbonus)) {
                setLoading();
                Float bigDecimal = 0.00f;
                int toBonus = mbonus.getToBonus();
                String message = mbonus.getMessage();
                int hoursThisWeek = mbonus.getHoursThisWeek();
                text_dialog_hourstowork.setText(String.valueOf(hoursThisWeek));
                text_dialog_hourstobonus.setText(String.valueOf(toBonus));
                text_dialog_bonusmessage.setText(message);
                hideProgress();

            }
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }



    /**
     * Rebuilds the whole chart from the stored earnings. Entry i is labelled with the initial of
     * weekDaysList.get(i), so entries are read as Sunday first. Every segment has the same value
     * of 15, so all days get equal slices and the amount appears only in the label. With more than
     * seven entries, weekDaysList.get(7) throws inside the inner try, and only the first seven
     * segments are kept.
     */
    private void setChartData() {
        ArrayList<Segment> segmentList = null;
        ArrayList<String> weekDaysList = null;
        Float weekTotal = 0.00f;
        ArrayList<String> EndDateList = null;
        MEarningsRoot.Earnings[] dateArr = null;

        try {
            if (isValid(NetworkService.modelEarningsAPI)) {
            setLoading();
            if (isValid(piechart)) {
                // Clearing first stops segments from an earlier week or an earlier NotifyEvent
                // from piling up next to the new ones.
                piechart.clear();
            }

            segmentList = new ArrayList<Segment>();
            weekDaysList = new ArrayList<>();
            weekDaysList.add("Sunday");
            weekDaysList.add("Monday");
            weekDaysList.add("Tuesday");
            weekDaysList.add("Wednesday");
            weekDaysList.add("Thursday");
            weekDaysList.add("Friday");
            weekDaysList.add("Saturday");

            dateArr = NetworkService.modelEarningsAPI.getEarnings();
            EndDateList = new ArrayList<>();
            int dateArrlen = dateArr.length;

            // Dynamic Values Of Total Of All days;
            try {
                // Sums every entry before any label is made, so the weekly total includes negative
                // amounts, while their labels still read 0.00.
                for (MEarningsRoot.Earnings earning : dateArr) {
                    weekTotal += earning.getEarnings();
                    EndDateList.add(earning.getEndDate());
                }
                for (int i = 0; i < dateArrlen; i++) {
                    int colorInt = getResources().getColor(R.color.grey_hex_c6);
                    DecimalFormat df = new DecimalFormat("0.00");
                    float singleDayTotal = dateArr[i].getEarnings();
                    // A day at or below zero is labelled with the price sign and 0.00. A positive
                    // day is labelled with two decimals, so 12.5 on the third entry gives "T   "
                    // plus the sign plus "12.50".
                    if (singleDayTotal <= 0.0f) {
                        if (weekTotal <= 0.0f) {
                            int defaultPieChartRatio = 100 / dateArrlen;
                        }
                        String mAmount = Utility.getPriceSign(this) + "0.00";
                        Integer radius = 15;
                        segmentList.add(new Segment(weekDaysList.get(i).charAt(0) + "   " + mAmount, radius));
                    } else if (singleDayTotal > 0) {
                        String totalAmtFormat = String.format("%.2f", singleDayTotal);
                        String mAmount = Utility.getPriceSign(this) + totalAmtFormat;
                        Integer radius = 15;
                        segmentList.add(new Segment(weekDaysList.get(i).charAt(0) + "   " + mAmount, radius));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


                int roundedPrice = Math.round(weekTotal);
                // The weekly total is the price sign, a space and two decimals, so 42.5 becomes
                // the sign followed by " 42.50". String.format uses the default locale here, which
                // can change the decimal separator.
                wkly_total_ctxv.setText(Utility.getPriceSign(this) +" "+ String.format("%.2f", weekTotal));

            // To define a light colored emboss mask and apply it:
            float direction[] = new float[]{1, 1, 1};
            float light = 0.5f;
            float specular = 10;
            float blurRadius = 2.2f;
            // One emboss filter is shared by every formatter below. Its arguments are the light
            // direction (1,1,1), ambient 0.5, specular 10 and blur radius 2.2.
            EmbossMaskFilter emboss = new EmbossMaskFilter(direction, light, specular, blurRadius);

            int paleBgLightGrey = getResources().getColor(R.color.medium_grey_dorvilia);
            int paleBgDarkGrey = getResources().getColor(R.color.graph_light);
            int paleBgMedGrey = getResources().getColor(R.color.grey_hex_c6);
            int paleBgDarkestGrey = getResources().getColor(R.color.graph_dark);
            int white = getResources().getColor(R.color.white);
            int blue = getResources().getColor(R.color.blue_dorvilia);

            // One formatter per weekday index, with black labels at pieChartTextSize and these
            // fills: 0 graph_light, 1 grey_hex_c6, 2 graph_dark, 3 graph_dark, 4 graph_light, 5
            // medium_grey_dorvilia, 6 grey_hex_c6. All are created again on each call, so a redraw
            // also clears any highlight left from touching.
            SegmentFormatter sf1 = new SegmentFormatter(paleBgDarkGrey, white, white, white);
            float mFontSize = (float) getResources().getDimension(R.dimen.pieChartTextSize);
            sf1.getFillPaint().setMaskFilter(emboss);
            sf1.getLabelPaint().setTextSize(mFontSize);
            sf1.getLabelPaint().setColor(getResources().getColor(R.color.black));
            SegmentFormatter sf2 = new SegmentFormatter(paleBgMedGrey, white, white, white);
            sf2.getFillPaint().setMaskFilter(emboss);
            sf2.getLabelPaint().setTextSize(mFontSize);
            sf2.getLabelPaint().setColor(getResources().getColor(R.color.black));
            SegmentFormatter sf3 = new SegmentFormatter(paleBgDarkestGrey, white, white, white);
            sf3.getFillPaint().setMaskFilter(emboss);
            sf3.getLabelPaint().setTextSize(mFontSize);
            sf3.getLabelPaint().setColor(getResources().getColor(R.color.black));
            SegmentFormatter sf4 = new SegmentFormatter(paleBgDarkestGrey, white, white, white);
            sf4.getFillPaint().setMaskFilter(emboss);
            sf4.getLabelPaint().setTextSize(mFontSize);
            sf4.getLabelPaint().setColor(getResources().getColor(R.color.black));
            SegmentFormatter sf5 = new SegmentFormatter(paleBgDarkGrey, white, white, white);
            sf5.getLabelPaint().setTextSize(mFontSize);
            sf5.getLabelPaint().setColor(getResources().getColor(R.color.black));
            sf5.getFillPaint().setMaskFilter(emboss);
            SegmentFormatter sf6 = new SegmentFormatter(paleBgLightGrey, white, white, white);
            sf6.getLabelPaint().setTextSize(mFontSize);
            sf6.getFillPaint().setMaskFilter(emboss);
            sf6.getLabelPaint().setColor(getResources().getColor(R.color.black));
            SegmentFormatter sf7 = new SegmentFormatter(paleBgMedGrey, white, white, white);
            sf7.getLabelPaint().setColor(getResources().getColor(R.color.black));
            sf7.getLabelPaint().setTextSize(mFontSize);
            sf7.getFillPaint().setMaskFilter(emboss);

            // Blue formatter already pulled out by SELECTED_SEGMENT_OFFSET, used only for today's
            // segment when the data covers today.
            SegmentFormatter newFormat1 = new SegmentFormatter(blue, white, white, white);
            newFormat1.getLabelPaint().setTextSize(mFontSize);
            newFormat1.getFillPaint().setMaskFilter(emboss);
            newFormat1.setOffset(EarningsActivity.SELECTED_SEGMENT_OFFSET);
            newFormat1.getLabelPaint().setColor(getResources().getColor(R.color.black));

            final Calendar c = Calendar.getInstance();
            Locale locale = Locale.getDefault();
            // The full weekday name in English is compared with the English names in
            // weekDaysList.
            String currendate = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
            Locale locale1 = Locale.getDefault();
            // Today as yyyy-MM-dd, compared with the end dates collected from the earnings
            // entries.
            String ServerDate = new SimpleDateFormat("yyyy-MM-dd", locale1).format(new Date());

            // The loop runs over the segments actually built, so fewer than seven entries give
            // fewer slices. The segment whose weekday matches today gets the blue formatter only
            // if some entry's end date equals today's date. For example, on a Wednesday while a
            // past week is shown, index 3 matches "Wednesday" but the date is absent, so it gets
            // sf4 like any other index 3.
            for (int i = 0; i < segmentList.size(); i++) {
                String temp = weekDaysList.get(i);

                if (temp.equalsIgnoreCase(currendate)) {
                    if (EndDateList.contains(ServerDate)) {
                        piechart.addSegment(segmentList.get(i), newFormat1);
                    } else {
                        switch (i){

                            case 0:
                                piechart.addSegment(segmentList.get(i), sf1);
                                break;
                            case 1:
                                piechart.addSegment(segmentList.get(i), sf2);
                                break;
                            case 2:
                                piechart.addSegment(segmentList.get(i), sf3);
                                break;

                            case 3:
                                piechart.addSegment(segmentList.get(i), sf4);
                                break;

                            case 4:
                                piechart.addSegment(segmentList.get(i), sf5);
                                break;

                            case 5:
                                piechart.addSegment(segmentList.get(i), sf6);
                                break;

                            case 6:
                                piechart.addSegment(segmentList.get(i), sf7);
                                break;
                        }
                    }
                } else {
                    switch (i) {
                        case 0:
                            piechart.addSegment(segmentList.get(i), sf1);
                            break;

                        case 1:
                            piechart.addSegment(segmentList.get(i), sf2);
                            break;
                        case 2:
                            piechart.addSegment(segmentList.get(i), sf3);
                            break;

                        case 3:
                            piechart.addSegment(segmentList.get(i), sf4);
                            break;

                        case 4:
                            piechart.addSegment(segmentList.get(i), sf5);
                            break;

                        case 5:
                            piechart.addSegment(segmentList.get(i), sf6);
                            break;

                        case 6:
                            piechart.addSegment(segmentList.get(i), sf7);
                            break;
                    }
                }
            }

            // Hides the border, background and legend. This overrides the setVisible(true) set on
            // the legend in pieINitial.
            piechart.getBorderPaint().setColor(Color.TRANSPARENT);
            piechart.getBackgroundPaint().setColor(Color.TRANSPARENT);
            piechart.getLegend().setVisible(false);

            hideProgress();
            // The intro sweep starts only after every segment has been added, so it draws the
            // complete new chart.
            setupIntroAnimation();
        }
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Sweeps the pie open over 1500 ms. On each frame the interpolated fraction f sets the drawn
     * extent to f*360 degrees, so a fraction of 0.25 draws 90 degrees, and the chart is redrawn.
     * It starts from 0 degrees so the first frame shows an empty pie.
     */
    protected void setupIntroAnimation() {
        final PieRenderer renderer = piechart.getRenderer(PieRenderer.class);
        renderer.setExtentDegs(0);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                float value = valueAnimator.getAnimatedFraction();
                renderer.setExtentDegs(value * 360);
                piechart.redraw();
            }
        });

        valueAnimator.setDuration(1500);
        valueAnimator.start();
    }

    @Subscribe
    public void onWeekEarningsClickEvent(WeekEarningsClickEvent one) {
        try {
            webGetEarnings(one.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Hides the right-hand items and the left text, shows the back arrow and the "EARNINGS" title,
     * and finishes the screen when the left area is tapped. actionBarTopLlay bound here later
     * anchors the chat snackbar in notificationReceiver.
     */
    public void onSetActionBar() {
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
            leftLlay.setVisibility(View.VISIBLE);

            defSetText(titleTxv, "EARNINGS");
            backImv.setImageDrawable(getResources().getDrawable(R.drawable.backarrow));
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
     * Binds the chart, gives the pie a 30 dp inner padding and installs the touch handler that
     * toggles segment highlights. Exceptions here are caught and not reported.
     */
    private void pieINitial() {
        try {
        piechart = (PieChart) findViewById(R.id.piechart);
        piechart.getLegend().setVisible(true);
        float padding = PixelUtils.dpToPix(30);

        piechart.getPie().setPadding(padding, padding, padding, padding);
        piechart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touches inside the pie's bounds are handled. The event action is not
                // checked, so every delivered event that lands on a segment goes through the
                // toggle.
                PointF point = new PointF(event.getX(), event.getY());
                if (piechart.getPie().containsPoint(point)) {
                    // where did the user touch on the chart?
                    // translate to a Segment if one was touched:
                    Segment segment = piechart.getRenderer(PieRenderer.class).getContainingSegment(point);
                    if (segment != null) {
                        // get the "currently" focused segment:
                        boolean isSelected = getFormatter(segment).getOffset() != 0;
                        // reset all segs to their unselected states:
                        deselectAll();
                        // select the segment that the user just touched:
                        setSelected(segment, !isSelected);
                        piechart.redraw();
                    }
                }
                // Returning false leaves the event unconsumed, so the chart's own touch handling
                // still runs.
                return false;
            }

            private SegmentFormatter getFormatter(Segment segment) {
                return piechart.getFormatter(segment, PieRenderer.class);
            }

            // Each setSelected(false) call advances colorIndex, so greys follow series order:
            // index 0 dark, 1 medium, 2 light_grey2, 3 darkest, 4 dark, 5 light_grey2, 6 medium.
            // colorIndex is set to 0 before the loop starts.
            private void deselectAll() {
                colorIndex = 0;
                for (Segment segment : piechart.getRegistry().getSeriesList()) {
                    setSelected(segment, false);
                }
            }

            // Selecting paints the segment blue, pulls it out by SELECTED_SEGMENT_OFFSET and sets
            // colorIndex back to 0. Unselecting paints the grey for the current colorIndex,
            // advances colorIndex and sets the offset to 0. Touching the blue segment again with
            // seven segments goes as follows: deselectAll leaves colorIndex at 7, then
            // setSelected(false) hits the default case, and the segment turns light_grey2.
            private void setSelected(Segment segment, boolean isSelected) {
                SegmentFormatter selectedFormatter = getFormatter(segment);
                if (isSelected) {
                    colorIndex = 0;
                    int blueBT = getResources().getColor(R.color.blue_dorvilia);
                    selectedFormatter.getFillPaint().setColor(blueBT);
                    selectedFormatter.setOffset(EarningsActivity.SELECTED_SEGMENT_OFFSET);
                } else {
                    // This palette differs from the one in setChartData. It uses light_grey2 at
                    // indexes 2 and 5, so after the first touch those slices change shade.
                    int paleBgLightGrey = getResources().getColor(R.color.light_grey2_dorvilia);
                    int paleBgDarkGrey = getResources().getColor(R.color.graph_light);
                    int paleBgMedGrey = getResources().getColor(R.color.grey_hex_c6);
                    int paleBgDarkestGrey = getResources().getColor(R.color.graph_dark);
                    // colours cycle by the order in which segments are deselected
                    switch (colorIndex) {
                        case 0:
                            selectedFormatter.getFillPaint().setColor(paleBgDarkGrey);
                            break;
                        case 1:
                            selectedFormatter.getFillPaint().setColor(paleBgMedGrey);
                            break;
                        case 2:
                            selectedFormatter.getFillPaint().setColor(paleBgLightGrey);
                            break;

                        case 3:
                            selectedFormatter.getFillPaint().setColor(paleBgDarkestGrey);
                            break;

                        case 4:
                            selectedFormatter.getFillPaint().setColor(paleBgDarkGrey);
                            break;

                        case 5:
                            selectedFormatter.getFillPaint().setColor(paleBgLightGrey);
                            break;

                        case 6:
                            selectedFormatter.getFillPaint().setColor(paleBgMedGrey);
                            break;
                        // Reached when more segments are unselected than the seven named cases, as
                        // in the second pass when a selected segment is touched again.
                        default:
                            selectedFormatter.getFillPaint().setColor(paleBgLightGrey);
                            break;
                    }
                    colorIndex++;
                    selectedFormatter.setOffset(0);
                }
            }
        });
    } catch (Exception e) {

    }
    }

    @Override
    public void onSetValues() throws Exception {

    }

    /**
     * Runs on the main thread through EventBus, and only while isShowDialogs allows it. Losing the
     * connection shows an alert, and the listener passed with it hides the progress indicator and
     * the status, then calls finishAffinity, which closes this activity and the ones below it with
     * the same affinity. Getting the connection back hides both.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(InternetConnectionEvent connectionEvent) {
        try {
            if (isValid(connectionEvent)) {
                if (isShowDialogs()) {
                    if (!connectionEvent.isConnected()) {
                        setAlertStatusInWhiteNoInternet("No Internet connection!", "Please turn on internet connection to continue.", "Exit", "Ok", new View.OnClickListener() {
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with register in onStart, so the event bus no longer reaches this screen once it is
     * stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    /**
     * Handles "notify_intent_new_chat" broadcasts that carry a message. A non-empty chat message
     * appears as a snackbar on the action bar, unless its conversation_sid equals
     * TwilioConversationActivity.DEFAULT_CONVERSATION_NAME. A cancelBooking message appears as an
     * OK dialog.
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && intent.hasExtra("message")) {
                String message = intent.getExtras().getString("message");
                String notificationType = intent.getExtras().getString("type");
                if (message != null && !message.equals("")) {
                    if (notificationType.equals("twilio.conversations.new_message") || notificationType.equals("twilioChat")) {
                        String conversation_sid = intent.getExtras().getString("conversation_sid");

                        if (isValid(TwilioConversationActivity.DEFAULT_CONVERSATION_NAME) && isValid(conversation_sid)) {
                            if (conversation_sid.equals(TwilioConversationActivity.DEFAULT_CONVERSATION_NAME)) {
                                // Leaving here also skips the notification removal below, so for
                                // that conversation the system notification stays.
                                return;
                            }
                        }
                        SnackUtils.show(actionBarTopLlay, message, EarningsActivity.this, getLayoutInflater(), conversation_sid);
                    } else if (notificationType.equals("cancelBooking")) {
                        iOSDialogClickListener iOSDialogClickListener1 = new iOSDialogClickListener() {
                            @Override
                            public void onClick(iOSDialog dialog) {
                                dialog.dismiss();
                            }
                        };
                        showIOSDialogOK("", message, "OK");
                    }
                }
                // Runs for every message, including an empty one. Bundle.getInt gives 0 when
                // mNotificationId is absent, and removal happens only if isValid accepts the id.
                int notificationId = intent.getExtras().getInt("mNotificationId");
                if (isValid(notificationId)) {
                    removeNotification(EarningsActivity.this, notificationId);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        // Registers only for the "notify_intent_new_chat" action. This pairs with the unregister
        // call in onPause.
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter("notify_intent_new_chat"));
    }

    @Override
    protected void onStart() {
        // Registers with EventBus so onNetworkChanged receives events from here until onStop.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent one) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }
}
