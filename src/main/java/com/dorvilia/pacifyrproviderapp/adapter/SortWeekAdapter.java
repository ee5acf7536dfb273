/*
 * Builds a list of selectable date ranges for rating queries and binds each range to a row whose
 * tap announces the range through the event bus. The constructor picks one of three builders from
 * dateType. Each builder fills its list newest-first with the current period and a fixed number of
 * earlier ones, marks the current one selected, reverses the list so it runs oldest to newest,
 * then trims periods before the creation value held in DorviliaDashboardActivity. Every entry
 * carries a rating URL and a stat URL for its range, chosen by ratingType. A tap moves the single
 * selection and posts a WeekSetEvent on the main thread.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.BusProvider;
import com.dorvilia.pacifyrproviderapp.event.WeekSetEvent;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.melvavia.model.dorvilia.ModelRatingDateDetail;
import com.melvavia.utils.PrefManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import static com.melvavia.network.UtilityNetworkService.GLOBAL_URL;

public class SortWeekAdapter extends RecyclerView.Adapter<SortWeekAdapter.MyViewHolder> {

    Context context;
    /**
     * Holds the entry being filled; the constructor's instance becomes the current-period entry of
     * whichever list is built, and the builders then replace it with a fresh object for each
     * earlier period.
     */
    ModelRatingDateDetail modelRatingDateDetail;
    /**
     * dateType selects the list ("week", "month", anything else means year in the constructor and
     * getItemCount); ratingType "fiveStar" switches every URL to the five-star form.
     */
    public String token, userid, dateType, ratingType;
    public PrefManager prefM;
    /**
     * Written by each click just before the event is posted, so they hold the URLs of the most
     * recently tapped row.
     */
    private String ratingUrl, statUrl;
    /**
     * Only the list named by dateType is created; the other two stay null, so every method that
     * reads a list must branch on dateType the same way.
     */
    private ArrayList<ModelRatingDateDetail> modelWeekList, modelMonthList, modelYearList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout topLlay;
        public RelativeLayout topRlay;
        public MainTextView titleCtxv;

        public MyViewHolder(View view) {
            super(view);

            topRlay = (RelativeLayout) view.findViewById(R.id.top_rlay);
            topLlay = (LinearLayout) view.findViewById(R.id.top_llay);
            titleCtxv = (MainTextView) view.findViewById(R.id.title_ctxv);


        }
    }

    public SortWeekAdapter(Context context) {
        // Defaults to weekly ranges with full rating and statistics URLs, since "ratingDetail" is
        // not "fiveStar".
        this(context, "week", "ratingDetail");
    }

    public SortWeekAdapter(Context context, ArrayList<String> datas) {
        this.context = context;
    }

    public SortWeekAdapter(Context context, String dateType, String ratingType) {
        this.context = context;
        modelRatingDateDetail = new ModelRatingDateDetail();
        prefM = PrefManager.getInstance(context);

        token = prefM.getAccessToken();
        // userid is read once here and is built into every URL the builders create.
        userid = prefM.getUserID();

        this.dateType = dateType;
        this.ratingType = ratingType;
        if (dateType.equals("week")) {
            // A new adapter starts with all three lists null, so this branch builds the list
            // during construction.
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

    @NonNull
    @Override
    public SortWeekAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sort_date, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        // Week rows show the start and end display text joined by a space, such as "MMM 03" plus
        // "- 09"; month and year rows show only the start display, since both ends hold the same
        // month or year text.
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
     * Draws the selected state and wires the tap for one row; the listener closes over the list
     * and position it was bound with, and clicks are taken on topLlay while the selection styling
     * goes on topRlay.
     */
    private void setViewHolder(final MyViewHolder holder, final ArrayList<ModelRatingDateDetail> modelList, final int position) {
        if (modelList.get(position).isSelect()) {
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
                statUrl = modelList.get(position).getStatUrl();

                // Tapping an already selected row skips the reset but still posts the event, so
                // the same range can be requested again.
                if (!modelList.get(position).isSelect()) {
                    // Leaves exactly one selected entry, the tapped one.
                    for (int i = 0; i < modelList.size(); i++) {
                        if (i == position) {
                            modelList.get(position).setSelect(true);
                        } else {
                            modelList.get(i).setSelect(false);

                        }
                    }
                }

                // The event carries this row's two URLs and the dateType so subscribers know which
                // kind of range was picked.
                postEventOnMainThread(new WeekSetEvent(ratingUrl, statUrl, dateType));
                // A full refresh is needed because the previously selected row, wherever it is,
                // must lose its underline too.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        // Must match the constructor's branch: any dateType other than week or month counts the
        // year list.
        if (dateType.equals("week")) {
            return modelWeekList.size();
        } else if (dateType.equals("month")) {
            return modelMonthList.size();
        } else {
            return modelYearList.size();
        }
    }

    /**
     * Up to twelve year ranges: this year from January 1 to the end of the current month, then
     * eleven full earlier calendar years, ordered oldest first after the reverse.
     */
    private void createYearList() {
        try {
            // add current year
            Calendar calendar = Calendar.getInstance();
            // Moving to the month's last day makes this year's range end there rather than today.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            Date date = calendar.getTime();

            LocalDate lastDayMonthYear = new LocalDate(date);
            // withDayOfYear(1) gives January 1 of the same year, the start of the current-year
            // range.
            LocalDate localDate = lastDayMonthYear.withDayOfYear(1);
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            // Joda "YYYY" prints the year of era, so both display fields of a year entry hold the
            // same year text, which is what the creation-year check below compares.
            DateTimeFormatter monthDateFormatter = DateTimeFormat.forPattern("YYYY");

            String fromDate = "", toDate = "", ratingUrl = "", tempStartDate = "", tempEndDate = "";
            String statUrl = "";

            fromDate = dateTimeFormatter.print(localDate);
            toDate = dateTimeFormatter.print(lastDayMonthYear);
            String fromDateMonth = monthDateFormatter.print(localDate);
            String toDateMonth = monthDateFormatter.print(lastDayMonthYear);


            // For fiveStar the stat slot holds the literal "fiveStar" instead of a URL and the
            // rating URL adds rating=5; otherwise both URLs query the same from/to range. The same
            // choice repeats for every entry below.
            if (ratingType.equals("fiveStar")) {
                ratingUrl = GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + fromDate + "&toDate=" + toDate + "&rating=5";
                statUrl = "fiveStar";
            } else {
                statUrl = GLOBAL_URL + "dashboard/dorvilia/" + userid + "/ratingStatistics?fromDate=" + fromDate + "&toDate=" + toDate;
                ratingUrl = GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + fromDate + "&toDate=" + toDate;

            }
            modelRatingDateDetail.setFromDate(fromDate);
            modelRatingDateDetail.setToDate(toDate);
            modelRatingDateDetail.setRatingUrl(ratingUrl);
            modelRatingDateDetail.setFromDateDisplay(fromDateMonth);
            modelRatingDateDetail.setToDateDisplay(toDateMonth);
            modelRatingDateDetail.setStatUrl(statUrl);
            modelYearList.add(modelRatingDateDetail);

            // Subtracting the day-of-year count steps back to December 31 of the previous year;
            // for example, a month end that is day 91 minus 91 days gives that December 31, and
            // withDayOfYear(1) on it gives the matching January 1.
            LocalDate earlierYearLastMonth = lastDayMonthYear.minusDays(lastDayMonthYear.getDayOfYear());
            LocalDate earlierYearFirstMonth = lastDayMonthYear.minusDays(lastDayMonthYear.getDayOfYear()).withDayOfYear(1);


            // Eleven earlier years plus the current one make twelve entries before trimming.
            for (int i = 0; i < 11; i++) {
                modelRatingDateDetail = new ModelRatingDateDetail();
                tempStartDate = dateTimeFormatter.print(earlierYearFirstMonth);
                tempEndDate = dateTimeFormatter.print(earlierYearLastMonth);

                if (ratingType.equals("fiveStar")) {
                    ratingUrl = GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + tempStartDate + "&toDate=" + tempEndDate + "&rating=5";
                    statUrl = "fiveStar";
                } else {
                    ratingUrl = GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + tempStartDate + "&toDate=" + tempEndDate;
                    statUrl = GLOBAL_URL + "dashboard/dorvilia/" + userid + "/ratingStatistics?fromDate=" + tempStartDate + "&toDate=" + tempEndDate;
                }

                String temFromDateMonth = monthDateFormatter.print(earlierYearFirstMonth);
                String tempToDateMonth = monthDateFormatter.print(earlierYearLastMonth);

                modelRatingDateDetail.setFromDateDisplay(temFromDateMonth);
                modelRatingDateDetail.setToDateDisplay(tempToDateMonth);
                modelRatingDateDetail.setFromDate(tempStartDate);
                modelRatingDateDetail.setToDate(tempEndDate);
                modelRatingDateDetail.setRatingUrl(ratingUrl);
                modelRatingDateDetail.setStatUrl(statUrl);
                modelYearList.add(modelRatingDateDetail);

                // Both ends step back one year per pass; December 31 and January 1 exist in every
                // year, so the ranges stay whole years.
                earlierYearLastMonth = earlierYearLastMonth.minusYears(1);
                earlierYearFirstMonth = earlierYearFirstMonth.minusYears(1);

            }
            // Index 0 is still the current year here, so it is selected before the reverse moves
            // it to the end.
            modelYearList.get(0).setSelect(true);
            Collections.reverse(modelYearList);
            // drop the years before the account's creation year
            int index = 0;
            for (int i = 0; i < modelYearList.size(); i++) {

                // Matches on the display year string; the last matching index wins, and if no year
                // matches, index stays 0 and nothing is removed.
                if (modelYearList.get(i).getFromDateDisplay().equals(DorviliaDashboardActivity.CreatedYear)) {
                    index = i;
                }
            }
            // Clears indices 0 to index-1 in place, so after a match the list starts at the
            // creation year.
            modelYearList.subList(0, index).clear();
            int size = modelYearList.size();
        } catch (Exception e) {
            // Any exception is printed and swallowed, leaving the list with whatever entries and
            // order it had reached.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the day part with 01, so a value of the form yyyy-MM-dd becomes yyyy-MM-01; input
     * with fewer than two hyphens throws ArrayIndexOutOfBoundsException, which createMonthList's
     * catch absorbs.
     */
    private String makeCreatedDateToInitialMonth(String createdDay) {
        String data[] = createdDay.split("-");
        String getYearAndMonth = data[0] + "-" + data[1] + "-" + "01";
        return getYearAndMonth;
    }

    /**
     * Up to twelve month ranges: the whole current month plus eleven earlier whole months, oldest
     * first after the reverse, trimmed to start at the creation month.
     */
    private void createMonthList() {
        try {
            // add current month
            Calendar calendar = Calendar.getInstance();
            // As in the year list, the current range ends on the last day of this month, not
            // today.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            Date date = calendar.getTime();

            LocalDate lastDayMonthYear = new LocalDate(date);
            LocalDate localDate = lastDayMonthYear.withDayOfMonth(1);
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            // Display is the short month name, identical for both ends of a month entry.
            DateTimeFormatter monthDateFormatter = DateTimeFormat.forPattern("MMM");

            String fromDate = "", toDate = "", ratingUrl = "", tempStartDate = "", tempEndDate = "";
            String statUrl = "";

            fromDate = dateTimeFormatter.print(localDate);
            String fromDateMonth = monthDateFormatter.print(localDate);
            String toDateMonth = monthDateFormatter.print(lastDayMonthYear);
            toDate = dateTimeFormatter.print(lastDayMonthYear);

            if (ratingType.equals("fiveStar")) {
                ratingUrl = GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + fromDate + "&toDate=" + toDate + "&rating=5";
                statUrl = "fiveStar";
            } else {
                statUrl = GLOBAL_URL + "dashboard/dorvilia/" + userid + "/ratingStatistics?fromDate=" + fromDate + "&toDate=" + toDate;
                ratingUrl = GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + fromDate + "&toDate=" + toDate;
            }
            modelRatingDateDetail.setFromDate(fromDate);
            modelRatingDateDetail.setToDate(toDate);
            modelRatingDateDetail.setRatingUrl(ratingUrl);
            modelRatingDateDetail.setFromDateDisplay(fromDateMonth);
            modelRatingDateDetail.setToDateDisplay(toDateMonth);

            modelRatingDateDetail.setStatUrl(statUrl);
            modelMonthList.add(modelRatingDateDetail);

            // lastFinalDate holds the first day of the previous month and firstFinalDate that
            // month's last day, found with dayOfMonth().withMaximumValue() so months of 28 to 31
            // days all end correctly.
            LocalDate lastFinalDate = localDate.minusMonths(1);
            LocalDate firstFinalDate = lastFinalDate.dayOfMonth().withMaximumValue();
            for (int i = 0; i < 11; i++) {
                modelRatingDateDetail = new ModelRatingDateDetail();
                tempStartDate = dateTimeFormatter.print(lastFinalDate);
                tempEndDate = dateTimeFormatter.print(firstFinalDate);

                if (ratingType.equals("fiveStar")) {
                    ratingUrl = GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + tempStartDate + "&toDate=" + tempEndDate + "&rating=5";
                    statUrl = "fiveStar";
                } else {
                    ratingUrl = GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + tempStartDate + "&toDate=" + tempEndDate;
                    statUrl = GLOBAL_URL + "dashboard/dorvilia/" + userid + "/ratingStatistics?fromDate=" + tempStartDate + "&toDate=" + tempEndDate;

                }

                String temFromDateMonth = monthDateFormatter.print(lastFinalDate);
                String tempToDateMonth = monthDateFormatter.print(firstFinalDate);

                modelRatingDateDetail.setFromDateDisplay(temFromDateMonth);
                modelRatingDateDetail.setToDateDisplay(tempToDateMonth);

                modelRatingDateDetail.setFromDate(tempStartDate);
                modelRatingDateDetail.setToDate(tempEndDate);
                modelRatingDateDetail.setRatingUrl(ratingUrl);
                modelRatingDateDetail.setStatUrl(statUrl);
                modelMonthList.add(modelRatingDateDetail);
                // Stepping the first day back a month and recomputing the last day from it keeps
                // each range a whole month.
                lastFinalDate = lastFinalDate.minusMonths(1);
                firstFinalDate = lastFinalDate.dayOfMonth().withMaximumValue();

            }
            // Marks the current month, which the reverse then puts last.
            modelMonthList.get(0).setSelect(true);
            Collections.reverse(modelMonthList);

            // Comparing against the first of the creation month keeps the month of creation even
            // if creation fell mid-month.
            String firstMonth = makeCreatedDateToInitialMonth(DorviliaDashboardActivity.CreatedDay);
            long newInitialDate = Utility.converToMilliSecondsForSession(firstMonth);
            Log.w("@@@1", String.valueOf(newInitialDate));
            // drop the months before the account's creation month
            int index = 0;
            for (int i = 0; i < modelMonthList.size(); i++) {
                Log.w("modelMonthList", String.valueOf(modelMonthList.get(i)));
                // Milliseconds come from Utility.converToMilliSecondsForSession on the start date,
                // so ranges compare by time rather than by text.
                long listDate = Utility.converToMilliSecondsForSession(modelMonthList.get(i).getFromDate());
                Log.w("modelMonthList", String.valueOf(listDate));

                // The list is oldest first, so the first start on or after the creation month
                // marks where kept entries begin; if none qualifies, index stays 0 and nothing is
                // removed.
                if (listDate >= newInitialDate) {
                    index = i;
                    break;
                }
                Log.w("@@@", String.valueOf(listDate));
            }
            if (index != 0)
                modelMonthList.subList(0, index).clear();

            int size = modelMonthList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Up to 51 Sunday-to-Saturday week ranges: the week containing today plus fifty earlier weeks,
     * oldest first after the reverse, trimmed to those ending on or after the creation day.
     */
    private void createWeekList() {
        try {
            Date date = Calendar.getInstance().getTime();
            Calendar c = Calendar.getInstance();
            System.out.println("Current time =>" + date);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = sdf.format(date);
            // Going through a yyyy-MM-dd string gives a LocalDate for today's calendar date in the
            // default time zone.
            LocalDate ldDate = new LocalDate(formattedDate);
            // java.util.Calendar numbers Sunday as 1, while Joda's ISO weeks run Monday to Sunday,
            // which is why Sunday needs its own branch.
            int day_of_week = c.get(Calendar.DAY_OF_WEEK);

            LocalDate getUpTo = null;
            LocalDate leftOverWeekDate = null;

            // On a Sunday, withDayOfWeek(SUNDAY) is today itself, and the range end is taken later
            // as today plus 6.
            if (day_of_week == Calendar.SUNDAY) {
                leftOverWeekDate = ldDate.withDayOfWeek(DateTimeConstants.SUNDAY);
                getUpTo = new LocalDate(new SimpleDateFormat("yyyy-MM-dd").format(date));


            } else {
                // On other days, a date seven days back lies in the previous ISO week, whose
                // Sunday is the Sunday just before today; for a Wednesday that is three days ago,
                // and SATURDAY of today's ISO week is three days ahead, giving Sunday to Saturday.
                leftOverWeekDate = ldDate.minusDays(7).withDayOfWeek(DateTimeConstants.SUNDAY);
                getUpTo = ldDate.withDayOfWeek(DateTimeConstants.SATURDAY);

            }
            DateTimeFormatter dtfOut1 = DateTimeFormat.forPattern("yyyy-MM-dd");
            dtfOut1.withZone(DateTimeZone.getDefault());
            DateTimeFormatter dtfOut2 = DateTimeFormat.forPattern("MMM dd");
            dtfOut2.withZone(DateTimeZone.getDefault());

            // current week
            String fromDate = dtfOut1.print(leftOverWeekDate);
            String multiMonth = dtfOut2.print(leftOverWeekDate);

            String toDate = "";
            if (day_of_week == Calendar.SUNDAY) {
                multiMonth = dtfOut2.print(getUpTo.plusDays(6));
                toDate = dtfOut1.print(getUpTo.plusDays(6));

            } else {
                multiMonth = dtfOut2.print(getUpTo);
                toDate = dtfOut1.print(getUpTo);
            }

            String ratingUrl = "";
            String statUrl = "";

            DateTimeFormatter monthDateFormatter = DateTimeFormat.forPattern("MMM");
            // Pattern "- dd" prints a dash and the day, used as the end text when a week stays
            // inside one month.
            DateTimeFormatter calendar1 = DateTimeFormat.forPattern("- dd");

            String tempStartDateMonth = monthDateFormatter.print(leftOverWeekDate);
            String tempToDateMonth = monthDateFormatter.print(day_of_week == Calendar.SUNDAY ? getUpTo.plusDays(6) : getUpTo);

            String tempFromDateMonth = dtfOut2.print(leftOverWeekDate);

            // For the current week, the end display is "- dd" when start and end share a month
            // name and "MMM dd" otherwise; the end is today plus 6 on Sunday and getUpTo on other
            // days. A week from the 3rd to the 9th of one month shows "- 09", while one crossing
            // into the next month shows that month's name and day.
            String fromDateMonth = tempToDateMonth.equalsIgnoreCase(tempStartDateMonth) ? day_of_week == Calendar.SUNDAY ? calendar1.print(getUpTo.plusDays(6)) : calendar1.print(getUpTo) : day_of_week == Calendar.SUNDAY ? dtfOut2.print(getUpTo.plusDays(6)) : dtfOut2.print(getUpTo);

            if (ratingType.equals("fiveStar")) {
                ratingUrl = GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + fromDate + "&toDate=" + toDate + "&rating=5";
                statUrl = "fiveStar";
            } else {
                statUrl = GLOBAL_URL + "dashboard/dorvilia/" + userid + "/ratingStatistics?fromDate=" + fromDate + "&toDate=" + toDate;
                ratingUrl = GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + fromDate + "&toDate=" + toDate;

            }

            modelRatingDateDetail.setFromDate(fromDate);
            modelRatingDateDetail.setToDate(toDate);
            modelRatingDateDetail.setRatingUrl(ratingUrl);
            modelRatingDateDetail.setFromDateDisplay(tempFromDateMonth);
            modelRatingDateDetail.setToDateDisplay(fromDateMonth);

            modelRatingDateDetail.setStatUrl(statUrl);
            modelWeekList.add(modelRatingDateDetail);
            // The previous week runs from the Sunday seven days before the current start to the
            // Saturday just before it.
            LocalDate previousWeek = leftOverWeekDate.minusDays(7);
            LocalDate ewM2D = leftOverWeekDate.minusDays(1);
            // Fifty passes add fifty earlier weeks, 51 entries before trimming.
            for (int i = 0; i < 50; i++) {

                modelRatingDateDetail = new ModelRatingDateDetail();
                // create Each individual objects
                fromDate = dtfOut1.print(previousWeek);
                toDate = dtfOut1.print(ewM2D);
                if (ratingType.equals("fiveStar")) {
                    ratingUrl = GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + fromDate + "&toDate=" + toDate + "&rating=5";
                    statUrl = "fiveStar";
                } else {
                    ratingUrl = GLOBAL_URL + "session/dorvilia/rated?userId=" + userid + "&fromDate=" + fromDate + "&toDate=" + toDate;
                    statUrl = GLOBAL_URL + "dashboard/dorvilia/" + userid + "/ratingStatistics?fromDate=" + fromDate + "&toDate=" + toDate;

                }
                tempStartDateMonth = monthDateFormatter.print(previousWeek);
                tempToDateMonth = monthDateFormatter.print(ewM2D);

                tempFromDateMonth = dtfOut2.print(previousWeek);

                // Same end-text rule as for the current week.
                fromDateMonth = tempStartDateMonth.equalsIgnoreCase(tempToDateMonth) ? calendar1.print(ewM2D) : dtfOut2.print(ewM2D);
                modelRatingDateDetail.setFromDateDisplay(tempFromDateMonth);
                modelRatingDateDetail.setToDateDisplay(fromDateMonth);

                modelRatingDateDetail.setFromDate(fromDate);
                modelRatingDateDetail.setToDate(toDate);
                modelRatingDateDetail.setRatingUrl(ratingUrl);
                modelRatingDateDetail.setStatUrl(statUrl);
                modelWeekList.add(modelRatingDateDetail);
                // The next older week ends the day before this one starts, so weeks are contiguous
                // with no gaps or overlaps.
                ewM2D = previousWeek.minusDays(1);
                previousWeek = previousWeek.minusDays(7);
            }
            // Index 0 is the current week; selecting it before the reverse leaves the last row
            // selected.
            modelWeekList.get(0).setSelect(true);
            Collections.reverse(modelWeekList);

            // CreatedDay is converted as it stands, without moving it to a week start.
            long newInitialDate = Utility.converToMilliSecondsForSession(DorviliaDashboardActivity.CreatedDay);
            Log.w("@@@1", String.valueOf(newInitialDate));


            // drop the weeks that ended before the account's creation day
            int index = 0;
            for (int i = 0; i < modelWeekList.size(); i++) {
                // A week is kept when its end date is on or after the creation day, so the week in
                // which creation fell stays in the list.
                long listDate = Utility.converToMilliSecondsForSession(modelWeekList.get(i).getToDate());
                if (listDate >= newInitialDate) {
                    index = i;
                    break;
                }
                Log.w("@@@", String.valueOf(listDate));
            }
            // index 0 means either the first week already qualifies or none does; in both cases
            // the list is left as is.
            if (index != 0)
                modelWeekList.subList(0, index).clear();

            int size = modelWeekList.size();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Boolean isValid(Object obj) {
        // True for any non-null reference, including an empty list.
        return obj != null;
    }

    void postEventOnMainThread(final Object postingEvent) {

        // The Handler post is queued even from the main thread, so subscribers receive the event
        // after the current click handling, including notifyDataSetChanged, has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(postingEvent);
            }
        });
    }

}
