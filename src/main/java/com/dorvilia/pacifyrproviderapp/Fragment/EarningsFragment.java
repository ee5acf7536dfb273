/*
 * Shows a provider's earnings for the current week as a pie chart of daily amounts, with a weekly
 * total, bonus progress figures and a horizontal list of weeks. Creating the view sets up the
 * chart and then starts two AQuery requests. The earnings response is parsed into the static
 * NetworkService.modelEarningsAPI and drawn by setChartData. The bonus response is parsed into the
 * static mbonus and shown by setbonusData. Otto events re-enter this path: a week click fetches
 * that week's URL into the same shared model, a NotifyEvent redraws from whatever the model holds,
 * and touching a slice toggles it between a blue pulled-out look and grey shades.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.androidplot.pie.SegmentFormatter;
import com.androidplot.pie.SegmentRegistry;
import com.androidplot.util.PixelUtils;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.EarningWeekAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.event.WeekEarningsClickEvent;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.otto.Subscribe;
import com.melvavia.model.dorvilia.MEarningsRoot;
import com.melvavia.model.dorvilia.Mbonus;
import com.melvavia.utils.PrefManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leans on BaseFragment for isValid, setLoading, showProgress and hideProgress, and for the access
 * token and user ID used by the bonus request.
 */
public class EarningsFragment extends BaseFragment {

    private String weeklyTotal;

    MainTextView wkly_total_ctxv;
    RecyclerView list_weeks_rcv;
    MainTextView text_dialog_hourstowork, text_dialog_hourstobonus;
    /**
     * Static, so the last parsed bonus is shared by every instance of this fragment; the bonus
     * callback writes it and setbonusData reads it.
     */
    public static Mbonus mbonus;

    MainTextView text_dialog_bonusmessage;
    /**
     * Kept as a field rather than a local so the touch listener's deselectAll and setSelected can
     * share one counter across calls.
     */
    int i;


    public EarningsFragment() {
        // Required empty public constructor

    }



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_earnings, container, false);
        // Runs before the requests below because setChartData draws into piechart, so the chart
        // must already be bound when a response arrives.
        pieINitial(view);

        // The four text views are bound before the requests start because the response callbacks
        // write into them.
        wkly_total_ctxv=(MainTextView)view.findViewById(R.id.wkly_total_ctxv);
        text_dialog_hourstowork=(MainTextView)view.findViewById(R.id.text_dialog_hourstowork);
        text_dialog_hourstobonus=(MainTextView)view.findViewById(R.id.text_dialog_hourstobonus);
        text_dialog_bonusmessage=(MainTextView)view.findViewById(R.id.text_dialog_bonusmessage);

        webGetEarnings();
        webGetBonus();

        list_weeks_rcv=(RecyclerView)view.findViewById(R.id.list_weeks_rcv);
        // Horizontal, not reversed, so weeks run left to right in adapter order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        list_weeks_rcv.setLayoutManager(linearLayoutManager  );
        list_weeks_rcv.setVisibility(View.VISIBLE);
        EarningWeekAdapter mAdapter = new EarningWeekAdapter(getActivity());
        list_weeks_rcv.setAdapter(mAdapter);
        if(isValid(mAdapter.getItemCount())) {
            // Jumps to the adapter's last position, so the week list opens scrolled to its end.
            list_weeks_rcv.scrollToPosition(mAdapter.getItemCount() - 1);
        }

        return view;
    }


    private void webGetBonus() {
        LocalDate today = new LocalDate();
        LocalDate sunday = today.withDayOfWeek(DateTimeConstants.MONDAY).minusDays(1);


        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
        DateTimeFormatter fmt2 = DateTimeFormat.forPattern("MMM dd");
        String sundayStr = fmt.print(sunday);
        String sundayStrFormatted = fmt2.print(sunday);
        String sevendayStrFormatted = fmt2.print(today);
        String sevendayStr = fmt.print(today);

        String newURLString = null;
        String accessToken = getAccessToken();
        String dorviliaId = getUserID();

        // The bonus request carries only the user ID in the query string; the token travels in the
        // AccessToken header set below.
        newURLString = NetworkService.GLOBAL_URL + "earnings/bonus?dorviliaId=" + dorviliaId;
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                try {
                    // A null object means no JSON was parsed from the reply, so only the status
                    // code can be shown.
                    if (object != null) {

                        try {
                            mbonus = new Mbonus();
                            // Only the nested "bonus" object is mapped. If that key is missing,
                            // getJSONObject throws JSONException, which is shown as a toast and
                            // leaves mbonus as the empty Mbonus created just above.
                            mbonus = GsonUtils.getInstance().gsonToMbonus( object.getJSONObject("bonus") );
                            setbonusData();
                        } catch (JSONException e) {
                            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Error:" + status.getCode(), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getActivity());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", accessToken);
        aq.ajax(newURLString, JSONObject.class, cb);
    }

    private void setbonusData() {
        try {
            // Copies hours worked this week, hours still needed for the bonus and the server's
            // message into the three text views. The integers go through String.valueOf so setText
            // does not read them as resource IDs.
            if( isValid(mbonus) ) {
                Float fconversionRate = Float.valueOf(0.0f);
                int iHrs_to_bonus = mbonus.getToBonus();
                String sBonusmessage = mbonus.getMessage();
                int iHrs_this_week = mbonus.getHoursThisWeek();

                text_dialog_hourstowork.setText(String.valueOf(iHrs_this_week));
                text_dialog_hourstobonus.setText(String.valueOf(iHrs_to_bonus));
                text_dialog_bonusmessage.setText(sBonusmessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public PieChart piechart;
    private boolean hasLabels = false;
    private boolean hasLabelsOutside = false;
    private boolean hasCenterCircle = false;
    private boolean hasCenterText1 = false;
    private boolean hasCenterText2 = false;
    private boolean isExploded = false;

    /**
     * Offset that pulls a slice out of the ring; used both for a tapped slice and for today's
     * slice in setChartData.
     */
    public static final int SELECTED_SEGMENT_OFFSET = 50;

    private boolean hasLabelForSelected = false;
    private Segment s1, s2, s3, s4, s5, s6, s7;

    private void pieINitial(View view) {
        try {
            piechart = (PieChart) view.findViewById(R.id.piechart);
            piechart.getLegend().setVisible(true);
            // 30 dp converted to pixels so the space around the pie scales with screen density.
            float padding = PixelUtils.dpToPix(30);
            piechart.getPie().setPadding(padding, padding, padding, padding);
            // detect segment clicks:

            piechart.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    PointF click = new PointF(motionEvent.getX(), motionEvent.getY());
                    // Only touches inside the pie's bounds are tested against segments.
                    if (piechart.getPie().containsPoint(click)) {
                        // detect a proximate segment:
                        Segment seg = ((PieRenderer)piechart.getRenderer(PieRenderer.class)).getContainingSegment(click);
                        if (seg != null) {
                            // A slice whose offset is 0 is not selected, so the tap selects it;
                            // tapping the slice that is already pulled out deselects it, which
                            // gives toggle behaviour.
                            boolean shouldSelect = getFormatter(seg).getOffset() == 0;
                            // Every slice is reset to grey first, so at most one slice stays
                            // selected.
                            deselectAll();
                            setSelected(seg, shouldSelect);
                            piechart.redraw();
                        }
                    }
                    // Returning false leaves the touch unconsumed, so the event is passed on to
                    // any other handling.
                    return false;
                }

                private SegmentFormatter getFormatter(Segment segment) {
                    return piechart.getFormatter(segment, PieRenderer.class);
                }

                private void deselectAll() {
                    i = 0;
                    // Walks the registry in drawing order, so the counter hands out shades 0, 1, 2
                    // and so on to match slice positions.
                    for(Segment s : ((SegmentRegistry)piechart.getRegistry()).getSeriesList()) {
                        setSelected(s, false);
                    }
                }

                private void setSelected(Segment seg, boolean isSelected) {
                    SegmentFormatter sf = getFormatter(seg);


                    if(isSelected) {
                        // i picks the grey shade for each segment in the deselect pass, counting
                        // up in registry order. It is reset at the start of each deselect pass
                        // and when a segment gets selected.
                        i = 0 ;
                        int selectedColor = getResources().getColor(R.color.blue_dorvilia);

                        sf.getFillPaint().setColor(selectedColor);

                        // Same offset as today's slice in setChartData, so a tapped slice and the
                        // current day look alike.
                        sf.setOffset(SELECTED_SEGMENT_OFFSET);
                    } else {
                        int  Highlight = getResources().getColor(R.color.light_grey2_dorvilia);
                        int unhighlighted_light = getResources().getColor(R.color.graph_light);
                        int unhighlighted_med =  getResources().getColor(R.color.grey_hex_c6);
                        int unhighlighted_dark = getResources().getColor(R.color.graph_dark);
                        // Shades by position: light, medium, light grey, dark, light, light grey,
                        // medium, and light grey for positions past 6. After deselectAll on seven
                        // slices the counter is 7, so a slice being toggled off falls into the
                        // default branch.
                        switch (i) {
                            case 0:
                                sf.getFillPaint().setColor(unhighlighted_light);
                                break;
                            case 1:
                                sf.getFillPaint().setColor(unhighlighted_med);
                                break;
                            case 2:
                                sf.getFillPaint().setColor(Highlight);
                                break;
                            case 3:
                                sf.getFillPaint().setColor(unhighlighted_dark);
                                break;
                            case 4:
                                sf.getFillPaint().setColor(unhighlighted_light);
                                break;
                            case 5:
                                sf.getFillPaint().setColor(Highlight);
                                break;
                            case 6:
                                sf.getFillPaint().setColor(unhighlighted_med);
                                break;
                            default:
                                sf.getFillPaint().setColor(Highlight);
                                break;
                        }
                        i++;

                        // Offset 0 puts the slice back in the ring, which is also what the tap
                        // test reads as unselected.
                        sf.setOffset(0);
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    private void webGetEarnings() {

        LocalDate today = new LocalDate();
        // Joda weeks start on Monday, so on a Sunday withDayOfWeek(MONDAY) would go six days back
        // and the minus one would reach the previous Sunday; that case keeps today instead. On a
        // Wednesday, the Monday two days earlier minus one day gives the Sunday three days back.
        LocalDate sunday = today.getDayOfWeek() == DateTimeConstants.SUNDAY ? today : today.withDayOfWeek(DateTimeConstants.MONDAY).minusDays(1);


        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
        DateTimeFormatter fmt2 = DateTimeFormat.forPattern("MMM dd");
        String sundayStr = fmt.print(sunday);
        String sundayStrFormatted = fmt2.print(sunday);
        String sevendayStrFormatted = fmt2.print(today);
        String sevendayStr = fmt.print(today);

        // The progress indicator stays up until the response callback hides it.
        setLoading();
        showProgress();
        PrefManager prefManager = PrefManager.getInstance(getContext());
        String accessToken = prefManager.getAccessToken();
        String dorviliaId = prefManager.getUserID();



        // Asks for the range from that Sunday through today, both as yyyy-MM-dd.
        String newURLString =  NetworkService.GLOBAL_URL + "earnings?dorviliaId="+dorviliaId+"&fromDate="+sundayStr+"&toDate="+sevendayStr ;
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // Hidden first so the indicator clears on every reply, success or failure.
                hideProgress();
                // The toast needs an attached activity, so it is skipped once the fragment has
                // left its activity.
                if (object == null && getActivity() != null) {
                    Toast.makeText(getActivity(), "Error:" + status.getCode(), Toast.LENGTH_LONG).show();
                }
                try
                {
                    // The parsed result replaces the shared static model that setChartData and
                    // onNotifyEvent read. If parsing throws, the exception is printed and the
                    // previous model stays in place.
                    NetworkService.modelEarningsAPI = GsonUtils.getInstance().gsonToMEarningsAPI( object );
                    setChartData();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", accessToken);

        aq.ajax(newURLString, JSONObject.class, cb);



    }

    /**
     * Same request-and-draw path as the dated version, but the caller supplies the whole URL, as
     * the week click event does.
     */
    private void webGetEarnings(String url) {


        LocalDate today = new LocalDate();
        LocalDate weekstart = today.withDayOfWeek(DateTimeConstants.MONDAY);
        LocalDate firstDayOfTheMonth = today.withDayOfMonth(1);
        LocalDate firstDayOfTheYear = today.withDayOfYear(1);

        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
        String sundayStr = fmt.print(weekstart);
        String monthStr = fmt.print(firstDayOfTheMonth);
        String firstDayOfTheYearStr = fmt.print(firstDayOfTheYear);
        String todayStr = fmt.print(today);


        setLoading();
        showProgress();
        PrefManager prefManager = PrefManager.getInstance(getContext());
        String accessToken = prefManager.getAccessToken();
        String dorviliaId = prefManager.getUserID();


        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                try
                {
                    // Also hidden again in the catch below, so the indicator clears even when
                    // parsing or drawing fails.
                    hideProgress();
                    if (object == null && getActivity() != null) {
                        Toast.makeText(getActivity(), "Error:" + status.getCode(), Toast.LENGTH_LONG).show();
                    }
                    NetworkService.modelEarningsAPI = GsonUtils.getInstance().gsonToMEarningsAPI( object );

                    setChartData();

                }
                catch(Exception e)
                {


                    hideProgress();

                    e.printStackTrace();
                }
            }
        };

        AQuery aq = new AQuery(getContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", accessToken);

        // Sent with the same JSON content type and AccessToken header as the other requests.
        aq.ajax(url, JSONObject.class, cb);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSetValues(View view) throws Exception {

    }

    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent notifyEvent) {
        // Redraws from the shared model without a network call.
        setChartData();
    }

    private void setChartData() {

        try {
            // Nothing is drawn until a response has stored a model.
            if( isValid(NetworkService.modelEarningsAPI) ) {
                setLoading();
                if(isValid(piechart)) {
                    // Cleared first so a redraw replaces the old slices instead of adding to them.
                    piechart.clear();
                }


                List<Segment> arrSegments = new ArrayList<>();
                // Kept parallel to arrSegments so each drawn slice can be matched back to its
                // earnings record when today's slice is picked below.
                List<MEarningsRoot.Earnings> arrSegEarnings = new ArrayList<>();
                String[] aArrDayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
                Float fTotal = 0f;
                MEarningsRoot.Earnings[] arrEarnings = NetworkService.modelEarningsAPI.getEarnings();
                int iCount = arrEarnings.length;


                try {
                    // The total is summed first because it decides which of the two labelling
                    // branches every day takes.
                    for (MEarningsRoot.Earnings earnings : arrEarnings) {
                        float f = earnings.getEarnings();
                        fTotal += f;
                    }

                    for (int i = 0; i < iCount; i++) {


                        // Day names are taken by array position, so the i-th record is labelled
                        // with the i-th name starting from Sunday. An eighth record would index
                        // past the names, and the catch below keeps the segments already built.
                        MEarningsRoot.Earnings earnings = arrEarnings[i];
                        int colorlighter = getActivity().getResources().getColor(R.color.grey_hex_c6);

                        Float fValue = earnings.getEarnings();

                        Float fPercent = 0f;
                        // When nothing was earned, each day gets an equal slice by integer
                        // division, so seven days give 100 / 7 = 14 each and a label ending in
                        // 0.0.
                        if(fTotal <=0) {

                            fPercent = (float) (100 / iCount);
                            arrSegments.add(new Segment(aArrDayNames[i] + "   " + Utility.getPriceSign(getActivity()) + "0.0 ", fPercent));
                            arrSegEarnings.add(earnings);
                        }else if(fValue >0) {

                            // With a positive total, days earning zero or less get no slice; for
                            // example 20 on Mon and 30 on Wed give two slices sized 20 and 30.
                            arrSegments.add(new Segment(aArrDayNames[i] + "   " + Utility.getPriceSign(getActivity()) + (fValue), fValue));
                            arrSegEarnings.add(earnings);
                        }



                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                int rounded=0;
                try {
                    rounded = Math.round(fTotal);
                } catch (Exception e) {
                    e.printStackTrace();
                }



                // Shows the unrounded total to two decimals, so 12.5 plus 30 is shown as the price
                // sign followed by 42.50.
                wkly_total_ctxv.setText(Utility.getPriceSign(getActivity()) + " " +String.format("%.2f",fTotal));



                // Light from direction (1,1,1), ambient 0.4, specular 10 and blur 8.2, giving the
                // slice fills a raised look.
                EmbossMaskFilter emf = new EmbossMaskFilter(
                        new float[]{1, 1, 1},
                        0.4f, 10, 8.2f);

                int color1 = getActivity().getResources().getColor(R.color.medium_grey_dorvilia);
                int color2 = getActivity().getResources().getColor(R.color.graph_light);
                int color3 = getActivity().getResources().getColor(R.color.grey_hex_c6);
                int color4 = getActivity().getResources().getColor(R.color.graph_dark);
                int white = getActivity().getResources().getColor(R.color.white);
                int blue = getResources().getColor(R.color.blue_dorvilia);

                    // Arguments are the fill colour, then white for the border and the outer and
                    // inner edges; each formatter differs from the others mainly in its fill.
                    SegmentFormatter sf0 = new SegmentFormatter(color2, white, white, white);
                    sf0.getLabelPaint().setShadowLayer(3, 0, 0, Color.BLACK);
                    sf0.getFillPaint().setMaskFilter(emf);
                    sf0.getLabelPaint().setFakeBoldText(true);
                    sf0.getLabelPaint().setTextSize(35f);


                    SegmentFormatter sf1 = new SegmentFormatter(color3, white, white, white);
                    sf1.getLabelPaint().setShadowLayer(3, 0, 0, Color.BLACK);
                    sf1.getFillPaint().setMaskFilter(emf);
                    sf1.getLabelPaint().setFakeBoldText(true);
                    sf1.getLabelPaint().setTextSize(35f);


                    SegmentFormatter sf2 = new SegmentFormatter(color1, white, white, white);
                    sf2.getLabelPaint().setShadowLayer(3, 0, 0, Color.BLACK);
                    sf2.getFillPaint().setMaskFilter(emf);
                    sf2.getLabelPaint().setTextSize(35f);
                    sf2.getLabelPaint().setFakeBoldText(true);


                    SegmentFormatter sf3 = new SegmentFormatter(color4, white, white, white);
                    sf3.getLabelPaint().setShadowLayer(3, 0, 0, Color.BLACK);
                    sf3.getFillPaint().setMaskFilter(emf);
                    sf3.getLabelPaint().setTextSize(35f);
                    sf3.getLabelPaint().setFakeBoldText(true);


                    SegmentFormatter sf4 = new SegmentFormatter(color2, white, white, white);
                    sf4.getLabelPaint().setTextSize(35f);
                    sf4.getLabelPaint().setShadowLayer(3, 0, 0, Color.BLACK);
                    sf4.getFillPaint().setMaskFilter(emf);
                    sf4.getLabelPaint().setFakeBoldText(true);

                    SegmentFormatter sf5 = new SegmentFormatter(color1, white, white, white);
                    sf5.getLabelPaint().setShadowLayer(3, 0, 0, Color.BLACK);
                    sf5.getLabelPaint().setTextSize(35f);
                    sf5.getFillPaint().setMaskFilter(emf);
                    sf5.getLabelPaint().setFakeBoldText(true);

                    SegmentFormatter sf6 = new SegmentFormatter(color3, white, white, white);

                    sf6.getLabelPaint().setTextSize(35f);
                  sf6.getFillPaint().setMaskFilter(emf);
                    sf6.getLabelPaint().setFakeBoldText(true);


                    // Blue fill plus the selection offset, so today's slice starts out pulled out,
                    // just as a tapped slice is.
                    SegmentFormatter selectedSegmentFormatter  = new SegmentFormatter(blue, white, white, white);

                    selectedSegmentFormatter.getLabelPaint().setTextSize(35f);
                    selectedSegmentFormatter.getFillPaint().setMaskFilter(emf);
                    selectedSegmentFormatter.getLabelPaint().setFakeBoldText(true);
                    selectedSegmentFormatter.setOffset(SELECTED_SEGMENT_OFFSET);


                Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // Today's date in the same yyyy-MM-dd form, to be compared with each record's end
                // date.
                String formattedDate = df.format(new Date());

                // segCount counts only the drawn slices, so formatters follow slice order, not
                // weekday: if only Tue and Thu earned, they get sf0 and sf1.
                for (int segCount =0 ;segCount<arrSegments.size();segCount++) {

                    // today's segment is drawn highlighted and pulled out
                    if( arrSegEarnings.get(segCount).getEndDate().equalsIgnoreCase(formattedDate) )
                    {
                        piechart.addSegment(arrSegments.get(segCount), selectedSegmentFormatter);
                    }
                    else{
                        switch (segCount) {
                            case 0:
                                piechart.addSegment(arrSegments.get(segCount), sf0);
                                break;
                            case 1:
                                piechart.addSegment(arrSegments.get(segCount), sf1);
                                break;
                            case 2:
                                piechart.addSegment(arrSegments.get(segCount), sf2);
                                break;
                            case 3:
                                piechart.addSegment(arrSegments.get(segCount), sf3);
                                break;
                            case 4:
                                piechart.addSegment(arrSegments.get(segCount), sf4);
                                break;
                            case 5:
                                piechart.addSegment(arrSegments.get(segCount), sf5);
                                break;
                            case 6:
                                piechart.addSegment(arrSegments.get(segCount), sf6);
                                break;
                            default:
                                piechart.addSegment(arrSegments.get(segCount), sf0);
                                break;
                        }
                    }

                }


                piechart.getBorderPaint().setColor(Color.TRANSPARENT);
                piechart.getBackgroundPaint().setColor(Color.TRANSPARENT);
                // The legend shown during setup is hidden once the slices, whose labels carry day
                // and amount, are in place.
                piechart.getLegend().setVisible(false);
                hideProgress();
                // The intro animation starts only after all slices have been added.
                setupIntroAnimation();

            }

        }
        catch(Exception e)
        {
            // Clears the indicator if anything in the build throws.
            hideProgress();

            e.printStackTrace();
        }

    }
    protected void setupIntroAnimation() {
        final PieRenderer r = piechart.getRenderer(PieRenderer.class);
        // Starts from an empty sweep so the pie appears to grow from nothing.
        r.setExtentDegs(0);
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = valueAnimator.getAnimatedFraction();
                // The eased fraction scales the sweep, so a fraction of 0.5 draws 180 degrees and
                // the last frame draws the full 360.
                r.setExtentDegs(progress * 360);
                piechart.redraw();
            }
        });
        animator.setDuration(1500);
        animator.start();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    /**
     * Loads the earnings for the clicked week.
     * */
    @Subscribe
    public void onWeekEarningsClickEvent(WeekEarningsClickEvent event) {
        try {
            // The event's URL is fetched as given; its result replaces the shared model and
            // redraws the chart, and any exception while starting the request is printed.
            webGetEarnings(event.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

}
