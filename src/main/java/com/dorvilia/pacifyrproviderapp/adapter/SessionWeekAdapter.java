/*
 * Builds selectable date-range tabs for a RecyclerView, one list per period type: the last 51
 * weeks, 12 months or 12 years, ending with the current period. The constructor fills the list
 * named by dateType, with each entry holding yyyy-MM-dd bounds, display text and two prebuilt
 * request URLs for that range. Lists are reversed so the oldest range is first and the current one
 * is last, then trimmed to start at the account's creation period taken from
 * DorviliaDashboardActivity. Binding highlights the selected entry. A click moves the selection
 * and posts a WeekSetSessionEvent carrying the clicked range's URLs and dates.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.BusProvider;
import com.dorvilia.pacifyrproviderapp.event.WeekSetSessionEvent;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.melvavia.model.dorvilia.ModelRatingDateDetail;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Has three range lists, but an instance builds only one of them; getItemCount and
 * onBindViewHolder read dateType to pick the same list the constructor built.
 */
public class SessionWeekAdapter extends RecyclerView.Adapter<SessionWeekAdapter.MyViewHolder> {
    Context context;
    /**
     * fromDWeek, toDWeek, ratingUrl and statUrl hold the values of the last clicked entry; each
     * click overwrites them before they are copied into the event.
     */
    String fromDWeek;
    String toDWeek;
    public PrefManager prefM;
    public String userid, token;
    private String ratingUrl, statUrl;
    /**
     * The constructor builds the year list for any value other than "week" or "month", but
     * onBindViewHolder draws text only for the exact values "week", "month" and "year".
     */
    public String dateType;
    /**
     * Working item for the create methods: the instance made in the constructor becomes the
     * current-period entry, and the loops then replace it with a new object for each older range.
     */
    ModelRatingDateDetail modelRatingDateDetail;
    //Modellist
    private ArrayList<ModelRatingDateDetail> modelWeekList;
    private ArrayList<ModelRatingDateDetail> modelMonthList;
    private ArrayList<ModelRatingDateDetail> modelYearList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout topRlay;
        public MainTextView titleCtxv;
        public LinearLayout topLlay;

        public MyViewHolder(View view) {
            super(view);
            topRlay = view.findViewById(R.id.top_rlay);
            topLlay = view.findViewById(R.id.top_llay);
            titleCtxv = view.findViewById(R.id.title_ctxv);
        }
    }

    /**
     * Defaults to the week list.
     */
    public SessionWeekAdapter(Context context) {
        this(context, "week");
    }

    public SessionWeekAdapter(Context context, String dateType) {
        this.context = context;
        modelRatingDateDetail = new ModelRatingDateDetail();
        prefM = PrefManager.getInstance(context);
        token = prefM.getAccessToken();
        userid = prefM.getUserID();
        this.dateType = dateType;
        // The list fields have no initializer, so they are still null here, isValid returns false,
        // and the selected list is always built.
        if (dateType.equals("week")) {
            if (!isValid(modelWeekList)) {
                modelWeekList = new ArrayList<>();
                createWeekList();
            }
        } else if (dateType.equals("month")) {
            if (!isValid(modelMonthList)) {
                modelMonthList = new ArrayList<>();
                createMonthList();
            }
        } else {
            if (!isValid(modelYearList)) {
                modelYearList = new ArrayList<>();
                createYearList();
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_sort_date, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Week titles join the from and to display texts with a space; month and year titles show only
     * the from text, because those entries cover a single named period.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        if (dateType.equals("week")) {
            holder.titleCtxv.setText(modelWeekList.get(position).getFromDateDisplay() + " " + modelWeekList.get(position).getToDateDisplay());
            setViewHolder(holder, modelWeekList, position);
        } else if (dateType.equals("month")) {
            holder.titleCtxv.setText(modelMonthList.get(position).getFromDateDisplay());
            setViewHolder(holder, modelMonthList, position);
        } else if (dateType.equals("year")) {
            holder.titleCtxv.setText(modelYearList.get(position).getFromDateDisplay());
            setViewHolder(holder, modelYearList, position);
        }
    }

    /**
     * Draws the selection state from the model's isSelect flag and attaches a listener that
     * captures this bind's position; notifyDataSetChanged in the listener rebinds every row, so
     * each row gets a fresh listener and style.
     */
    private void setViewHolder(MyViewHolder holder, ArrayList<ModelRatingDateDetail> modelList, final int position) {
        if (modelList.get(position).isSelect()) {

            // A selected row gets the blue bottom line and blue text, while every other row has
            // its background cleared and black text, so recycled views do not keep an old
            // highlight.
            holder.topRlay.setBackground(context.getResources().getDrawable(R.drawable.blue_line_bottom));
            holder.titleCtxv.setTextColor(context.getResources().getColor(R.color.blue_dorvilia));
        } else {
            holder.topRlay.setBackground(null);
            holder.titleCtxv.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.topLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingUrl = modelList.get(position).getRatingUrl();
                fromDWeek = (modelList.get(position).getFromDate());
                toDWeek = (modelList.get(position).getToDate());
                statUrl = modelList.get(position).getStatUrl();

                // The reselect loop runs only when the clicked entry is not already selected;
                // clicking the selected entry still posts the event again.
                if (!modelList.get(position).isSelect()) {
                    for (int i = 0; i < modelList.size(); i++) {
                        if (i == position) {
                            modelList.get(position).setSelect(true);
                        } else {
                            modelList.get(i).setSelect(false);
                        }
                    }
                }


                WeekSetSessionEvent weekSetSessionEvent = new WeekSetSessionEvent(ratingUrl, statUrl, dateType, fromDWeek, toDWeek);
                // Editable is true only for the last position, which after the reverse in the
                // create methods is the current, still-open period.
                weekSetSessionEvent.setEditable(position == modelList.size() - 1);
                weekSetSessionEvent.setPosition(position);
                postEventOnMainThread(weekSetSessionEvent);

                // Redraws all rows so the old highlight is removed and the new one is shown.
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Queues the bus post on the main looper, so the event is delivered on the UI thread after the
     * current code returns, here after the click handler and its notifyDataSetChanged finish.
     */
    void postEventOnMainThread(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(event);
            }
        });
    }

    /**
     * Must match the list chosen in onBindViewHolder; any dateType other than "week" or "month"
     * counts the year list.
     */
    @Override
    public int getItemCount() {

        if (dateType.equals("week")) {
            return modelWeekList.size();
        } else if (dateType.equals("month")) {
            return modelMonthList.size();
        } else {
            return modelYearList.size();
        }
    }


    /**
     * Builds twelve year ranges, with the current year running from its first day to the last day
     * of the current month and the eleven earlier years each covering a full year. It then drops
     * the years before CreatedYear. Any exception is printed and leaves the list as far as it got.
     */
    private void createYearList() {
        try {
            Calendar c = Calendar.getInstance();
            // Moving to the last day of this month makes the current year's range end at the end
            // of the month rather than today.
            c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
            Date d = c.getTime();

            final LocalDate localDate = new LocalDate(d);
            LocalDate localdate = localDate.withDayOfYear(1);

            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
            // Display text is the year only, so this string is what gets compared with CreatedYear
            // below.
            DateTimeFormatter fmt1 = DateTimeFormat.forPattern("YYYY");

            String fromDate = fmt.print(localdate);
            String eDate = fmt.print(localDate);

            String fromDateShow = fmt1.print(localdate);
            String toDateShow = fmt1.print(localDate);

            String statUrl = UtilityNetworkService.GLOBAL_URL + "dashboard/dorvilia/"
                    + userid + "/sessionStatistics"
                    + "?fromDate=" + fromDate + "&toDate=" + eDate;
            String ratingUrl = UtilityNetworkService.GLOBAL_URL + "session/dorvilia/all?userId="+userid+"&fromDate="+fromDate + "&toDate=" + eDate;
            modelRatingDateDetail.setFromDate(fromDate);
            modelRatingDateDetail.setToDate(eDate);
            modelRatingDateDetail.setRatingUrl(ratingUrl);
            modelRatingDateDetail.setFromDateDisplay(fromDateShow);
            modelRatingDateDetail.setToDateDisplay(toDateShow);
            modelRatingDateDetail.setStatUrl(statUrl);
            modelYearList.add(modelRatingDateDetail);

            // Both bounds step back from the first day of this year: the previous year runs from
            // its first day to the day before this year's first day.
            LocalDate sDate = localdate.minusYears(1);
            LocalDate eDate1 = localdate.minusDays(1);

            for (int i = 0; i < 11; i++) {

                modelRatingDateDetail = new ModelRatingDateDetail();
                String getFDate = fmt.print(sDate);
                String getTDate = fmt.print(eDate1);

                String ratingUrl2 = UtilityNetworkService.GLOBAL_URL + "session/dorvilia/all?userId="+userid+"&fromDate="+getFDate + "&toDate=" + getTDate;
                String statUrl2 = UtilityNetworkService.GLOBAL_URL + "dashboard/dorvilia/"
                        + userid + "/sessionStatistics"
                        + "?fromDate=" + getFDate + "&toDate=" + getTDate;

                String getFDateshow = fmt1.print(sDate);
                String getTDateshow = fmt1.print(eDate1);
                modelRatingDateDetail.setFromDateDisplay(getFDateshow);
                modelRatingDateDetail.setToDateDisplay(getTDateshow);
                modelRatingDateDetail.setFromDate(getFDate);
                modelRatingDateDetail.setToDate(getTDate);
                modelRatingDateDetail.setRatingUrl(ratingUrl2);
                modelRatingDateDetail.setStatUrl(statUrl2);
                modelYearList.add(modelRatingDateDetail);
                eDate1 = eDate1.minusYears(1);
                sDate = sDate.minusYears(1);
            }

            // Selection is set before the reverse, so the selected current year ends up as the
            // last element.
            modelYearList.get(0).setSelect(true);
            Collections.reverse(modelYearList);

            int day = 0;
            // Keeps the last index whose display year equals CreatedYear. For example, a match at
            // index 7 removes indices 0–6 and leaves five years. With no match, day stays 0 and
            // nothing is removed.
            for (int i = 0; i < modelYearList.size(); i++) {
                if (modelYearList.get(i).getFromDateDisplay().equals(DorviliaDashboardActivity.CreatedYear)) {
                    day = i;
                }
            }
            modelYearList.subList(0, day).clear();

            int week = modelYearList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds twelve month ranges, each from the first to the last day of a month and ending with
     * the current month. It then removes the months before the account's creation month.
     * Exceptions are printed and stop the build where they occur.
     */
    private void createMonthList() {
        try {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
            Date d = c.getTime();

            final LocalDate localDate = new LocalDate(d);
            // The range for the current month starts on day 1 and ends on the month's last day,
            // taken from the Calendar set above.
            LocalDate localdate = localDate.withDayOfMonth(1);

            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTimeFormatter fmt1 = DateTimeFormat.forPattern("MMM");

            String fromDate = fmt.print(localdate);
            String fromDateShow = fmt1.print(localdate);
            String toDateShow = fmt1.print(localDate);

            String eDate = fmt.print(localDate);

            String statUrl = UtilityNetworkService.GLOBAL_URL + "dashboard/dorvilia/"
                    + userid + "/sessionStatistics"
                    + "?fromDate=" + fromDate + "&toDate=" + eDate;
            String ratingUrl = UtilityNetworkService.GLOBAL_URL + "session/dorvilia/all?userId="+userid+"&fromDate="+fromDate + "&toDate=" + eDate;
            modelRatingDateDetail.setFromDate(fromDate);
            modelRatingDateDetail.setToDate(eDate);
            modelRatingDateDetail.setRatingUrl(ratingUrl);
            modelRatingDateDetail.setFromDateDisplay(fromDateShow);
            modelRatingDateDetail.setToDateDisplay(toDateShow);
            modelRatingDateDetail.setStatUrl(statUrl);
            modelMonthList.add(modelRatingDateDetail);

            LocalDate sDate = localdate.minusMonths(1);
            // The last day comes from the month's maximum day value, so month lengths and leap
            // years are handled by Joda.
            LocalDate eDate1 = sDate.dayOfMonth().withMaximumValue();

            for (int i = 0; i < 11; i++) {

                modelRatingDateDetail = new ModelRatingDateDetail();
                String getFDate = fmt.print(sDate);
                String getTDate = fmt.print(eDate1);

                String ratingUrl2 = UtilityNetworkService.GLOBAL_URL + "session/dorvilia/all?userId="+userid+"&fromDate="+getFDate + "&toDate=" + getTDate;
                String statUrl2 = UtilityNetworkService.GLOBAL_URL + "dashboard/dorvilia/"
                        + userid + "/sessionStatistics"
                        + "?fromDate=" + getFDate + "&toDate=" + getTDate;

                String getFDateshow = fmt1.print(sDate);
                String getTDateshow = fmt1.print(eDate1);
                modelRatingDateDetail.setFromDateDisplay(getFDateshow);
                modelRatingDateDetail.setToDateDisplay(getTDateshow);
                modelRatingDateDetail.setFromDate(getFDate);
                modelRatingDateDetail.setToDate(getTDate);
                modelRatingDateDetail.setRatingUrl(ratingUrl2);
                modelRatingDateDetail.setStatUrl(statUrl2);
                modelMonthList.add(modelRatingDateDetail);
                sDate = sDate.minusMonths(1);
                // The end date is recomputed from the new start date instead of being stepped
                // back, because stepping a month-end back one month does not reliably land on the
                // previous month's last day.
                eDate1 = sDate.dayOfMonth().withMaximumValue();
            }

            // Selection is set before the reverse, so the current month ends up last and selected.
            modelMonthList.get(0).setSelect(true);
            Collections.reverse(modelMonthList);

            // first day of the month the account was created, as yyyy-MM-01
            String initialCreatedMonth = makeCreatedDateToInitialMonth(DorviliaDashboardActivity.CreatedDay);
            int month = 0;
            // Truncating the creation day to the first of its month makes the creation month's own
            // entry pass the >= test below, since its fromDate is that same first day.
            long createdMonthInMilliseconds = Utility.converToMilliSecondsForSession(initialCreatedMonth);
            Log.w("@@@1", String.valueOf(createdMonthInMilliseconds));

            // Finds the first month, oldest first, whose start is not before the creation month.
            // For example, a match at index 4 removes months 0–3 and leaves eight.
            for (int i = 0; i < modelMonthList.size(); i++) {
                Log.w("modelMonthList",String.valueOf(modelMonthList.get(i)));
                long fromDateInMilliseconds = Utility.converToMilliSecondsForSession(modelMonthList.get(i).getFromDate());
                Log.w("modelMonthList",String.valueOf(fromDateInMilliseconds));

                if (fromDateInMilliseconds >= createdMonthInMilliseconds) {
                    month = i;
                    break;
                }

                Log.w("@@@", String.valueOf(fromDateInMilliseconds));

            }

            // When the first entry already qualifies, or no entry does, month stays 0 and the list
            // is kept whole.
            if (month != 0) {
                modelMonthList.subList(0, month).clear();

            }

            int week = modelMonthList.size();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a date string into the first day of its month by keeping the first two "-"-separated
     * parts and appending "01", so a yyyy-MM-dd value becomes yyyy-MM-01. An input with fewer than
     * two parts throws, and createMonthList's catch handles it.
     */
    private String makeCreatedDateToInitialMonth(String createdOnForTab) {
        String createdDate = createdOnForTab;
        String[] createdd = createdDate.split("-");

        String making_To_Date = createdd[0] + "-" + createdd[1] + "-" + "01";
        return making_To_Date;
    }

    /**
     * Builds 51 Sunday-to-Saturday week ranges ending with the week that contains today, then
     * removes the weeks that end before the account's creation day. Exceptions are printed and
     * stop the build.
     */
    private void createWeekList() {

        try {
            Date c = Calendar.getInstance().getTime();
            Calendar cal = Calendar.getInstance();

            System.out.println("Current time =>" + c);

            final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            final String formattedDate = df.format(c);

            final LocalDate localDate = new LocalDate(formattedDate);
            LocalDate localdate;
            LocalDate eDate;
            // Calendar numbers Sunday as 1, while Joda's withDayOfWeek uses ISO numbering where 7
            // is Sunday and 6 is Saturday, and an ISO week runs from Monday to Sunday.
            int todayDate = cal.get(Calendar.DAY_OF_WEEK);

            // On a Sunday, the Sunday of today's ISO week is today, so the week starts today and
            // its end is found by adding six days below.
            if (todayDate == 1) {
                localdate = localDate.withDayOfWeek(7);
                final SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
                final String formattedDate1 = df1.format(c);

                final LocalDate localDate1 = new LocalDate(formattedDate1);
                eDate = localDate1;

            } else {
                // On any other day, stepping back seven days and taking that ISO week's Sunday
                // gives the most recent Sunday; for example, on a Wednesday this is three days
                // earlier. The Saturday of today's ISO week is the coming Saturday, or today
                // itself on a Saturday.
                localdate = localDate.minusDays(7).withDayOfWeek(7);
                eDate = localDate.withDayOfWeek(6);
            }

            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
            fmt.withZone(DateTimeZone.getDefault());
            DateTimeFormatter fmt1 = DateTimeFormat.forPattern("MMM dd");
            fmt1.withZone(DateTimeZone.getDefault());
            String fromDate = fmt.print(localdate);
            String fromDateShow = fmt1.print(localdate);
            String toDateShow;
            String eDate1;
            if (todayDate == 1) {
                toDateShow = fmt1.print(eDate.plusDays(6));
                eDate1 = fmt.print(eDate.plusDays(6));
            } else {
                toDateShow = fmt1.print(eDate);
                eDate1 = fmt.print(eDate);
            }

            DateTimeFormatter fmt2 = DateTimeFormat.forPattern("MMM");
            DateTimeFormatter fmt2_1 = DateTimeFormat.forPattern("- dd");

            String fromWeekMonth = fmt2.print(localdate);

            String toWeekMonth = fmt2.print(todayDate == 1 ? eDate.plusDays(6) : eDate);
            String fromDateShow1;
            String toDateShow1;

            fromDateShow1 = fmt1.print(localdate);
            // When both ends fall in the same month, the end is shown as "- dd" so the month is
            // not repeated; otherwise it is shown with its own month abbreviation.
            if (fromWeekMonth.equalsIgnoreCase(toWeekMonth)) {
                if (todayDate == 1) {
                    toDateShow1 = fmt2_1.print(eDate.plusDays(6));
                } else {
                    toDateShow1 = fmt2_1.print(eDate);
                }

            } else {
                if (todayDate == 1) {
                    toDateShow1 = fmt1.print(eDate.plusDays(6));
                } else {
                    toDateShow1 = fmt1.print(eDate);
                }
            }

            String statUrl = UtilityNetworkService.GLOBAL_URL + "dashboard/dorvilia/"
                    + userid + "/sessionStatistics"
                    + "?fromDate=" + fromDate + "&toDate=" + eDate1;
            String ratingUrl = UtilityNetworkService.GLOBAL_URL + "session/dorvilia/all?userId="+userid+"&fromDate="+fromDate + "&toDate=" + eDate1;

            modelRatingDateDetail.setFromDate(fromDate);
            modelRatingDateDetail.setToDate(eDate1);
            modelRatingDateDetail.setRatingUrl(ratingUrl);
            modelRatingDateDetail.setFromDateDisplay(fromDateShow1);
            modelRatingDateDetail.setToDateDisplay(toDateShow1);
            modelRatingDateDetail.setStatUrl(statUrl);
            modelWeekList.add(modelRatingDateDetail);
            // Earlier weeks step back from the current week's Sunday: the previous week runs from
            // seven days before it to the Saturday just before it.
            LocalDate sDate = localdate.minusDays(7);

            LocalDate eDate2 = localdate.minusDays(1);

            // Fifty earlier weeks plus the current one give 51 entries, and each pass moves both
            // bounds back exactly seven days.
            for (int i = 0; i < 50; i++) {
                modelRatingDateDetail = new ModelRatingDateDetail();
                String getFDate = fmt.print(sDate);
                String getTDate = fmt.print(eDate2);

                String ratingUrl2 = UtilityNetworkService.GLOBAL_URL + "session/dorvilia/all?userId="+userid+"&fromDate="+getFDate + "&toDate=" + getTDate;
                String statUrl2 = UtilityNetworkService.GLOBAL_URL + "dashboard/dorvilia/"
                        + userid + "/sessionStatistics"
                        + "?fromDate=" + getFDate + "&toDate=" + getTDate;

                String fromWeekMonth2 = fmt2.print(sDate);
                String toWeekMonth2 = fmt2.print(eDate2);
                String fromDateShow2 = fmt1.print(sDate);
                String toDateShow2;
                // Uses the same shortened-end rule as the current week, so weeks that span two
                // months show both month names.
                if (fromWeekMonth2.equalsIgnoreCase(toWeekMonth2)) {
                    toDateShow2 = fmt2_1.print(eDate2);
                } else {
                    toDateShow2 = fmt1.print(eDate2);
                }

                modelRatingDateDetail.setFromDateDisplay(fromDateShow2);
                modelRatingDateDetail.setToDateDisplay(toDateShow2);
                modelRatingDateDetail.setFromDate(getFDate);
                modelRatingDateDetail.setToDate(getTDate);
                modelRatingDateDetail.setRatingUrl(ratingUrl2);
                modelRatingDateDetail.setStatUrl(statUrl2);
                modelWeekList.add(modelRatingDateDetail);

                eDate2 = sDate.minusDays(1);
                sDate = sDate.minusDays(7);
            }
            // Selection is set before the reverse, so the current week ends up last and selected.
            modelWeekList.get(0).setSelect(true);

            long createdWeekInMilliseconds = Utility.converToMilliSecondsForSession(DorviliaDashboardActivity.CreatedDay);
            Log.w("@@@1", String.valueOf(createdWeekInMilliseconds));
            //latest is last
            Collections.reverse(modelWeekList);
            int week = 0;

            // Compares each week's end date rather than its start, so the week that contains the
            // creation day is kept even when it began earlier. For example, a first match at index
            // 40 removes 40 weeks and leaves 11.
            for (int i = 0; i < modelWeekList.size(); i++) {
                long toDateInMill = Utility.converToMilliSecondsForSession(modelWeekList.get(i).getToDate());
                if (toDateInMill >= createdWeekInMilliseconds) {
                    week = i;
                    break;
                }

                Log.w("@@@", String.valueOf(toDateInMill));
            }

            // With week still 0, either the oldest week already qualifies or none does, and
            // nothing is removed.
            if (week != 0) {
                modelWeekList.subList(0, week).clear();
            }

            int week1 = modelWeekList.size();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null check only; an empty list counts as valid.
     */
    public Boolean isValid(Object isObject) {

        if (isObject != null) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Stores only the context; dateType and the range lists are not set by this constructor.
     */
    public SessionWeekAdapter(Context context, ArrayList<String> modelOverAlllayIDList) {
        this.context = context;
    }

}
