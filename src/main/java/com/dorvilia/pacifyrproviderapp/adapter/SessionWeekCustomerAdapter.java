/*
 * Builds a fixed set of reporting periods that end with the current week, month or year, and shows
 * them as selectable rows. The constructor reads the user id and token from PrefManager, then one
 * builder fills the list for the chosen dateType. Each entry holds yyyy-MM-dd from and to dates,
 * display text, and two server URLs: one for session statistics and one for the customer's
 * sessions in that range. Each builder adds periods newest first, selects the newest, then
 * reverses the list, so rows run oldest to newest with the current period last and selected.
 * Tapping a row moves the single selection there and posts a WeekSetSessionEvent with that row's
 * URLs and dates through the bus on the main looper.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
import com.melvavia.model.dorvilia.ModelRatingDateDetail;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SessionWeekCustomerAdapter extends RecyclerView.Adapter<SessionWeekCustomerAdapter.MyViewHolder> {


    /**
     * Only the list matching dateType is built; the other two stay null, and every read of them is
     * guarded by the same dateType branch.
     */
    private ArrayList<ModelRatingDateDetail> modelWeekList, modelMonthList, modelYearList;
    /**
     * Scratch entry. The constructor creates the first one, and a builder fills it for the current
     * period. The builder then replaces it with a new object for each older period, so it ends up
     * pointing at the oldest entry.
     */
    ModelRatingDateDetail modelRatingDateDetail;
    Context context;
    public PrefManager prefM;
    /**
     * dateType is fixed at construction: "week" and "month" pick those lists, and the constructor
     * and getItemCount treat any other value as the year list.
     */
    public String userid, token, dateType;
    /**
     * These hold the most recently tapped row's values and are overwritten on each tap, just
     * before the event is built.
     */
    private String ratingUrl, statUrl;
    String fromDWeek, toDWeek;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout topRlay;
        public LinearLayout topLlay;
        public MainTextView titleCtxv;

        public MyViewHolder(View view) {
            super(view);
            topRlay = (RelativeLayout) view.findViewById(R.id.top_rlay);
            topLlay = (LinearLayout) view.findViewById(R.id.top_llay);
            titleCtxv = (MainTextView) view.findViewById(R.id.title_ctxv);
        }
    }

    public SessionWeekCustomerAdapter(Context context, ArrayList<String> data) {
        this.context = context;
    }
    public SessionWeekCustomerAdapter(Context context) {
        // Defaults to weekly periods.
        this(context, "week");
    }

    public SessionWeekCustomerAdapter(Context context, String dateType) {
        this.context = context;
        modelRatingDateDetail = new ModelRatingDateDetail();
        // The user id must be read before a builder runs, because every URL a builder makes embeds
        // it.
        prefM = PrefManager.getInstance(context);
        token = prefM.getAccessToken();
        userid = prefM.getUserID();
        this.dateType = dateType;
        // Any value other than "week" or "month" builds the twelve-entry year list.
        if (dateType.equals("week")) {
            if(!isValid(modelWeekList)) {
                modelWeekList = new ArrayList<>();
                createWeekList();
            }
        } else if (dateType.equals("month")) {
            if(!isValid(modelMonthList)) {
                modelMonthList = new ArrayList<>();
                createMonthList();
            }
        } else {
            if(!isValid(modelYearList)) {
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

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (dateType.equals("week")) {
            // Week rows join the two display texts with a space: "Mar 03" and "- 09" give "Mar 03
            // - 09", while a week that crosses months gives "Mar 30 Apr 05". Month and year rows
            // show only the start text.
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
     * Styles one row by its select flag and wires its tap. Both branches set the background and
     * the colour because recycled views keep the previous row's styling.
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
                // The tapped row's values are copied into fields first so the event below carries
                // them.
                ratingUrl = modelList.get(position).getRatingUrl();
                statUrl = modelList.get(position).getStatUrl();
                fromDWeek = modelList.get(position).getFromDate();
                toDWeek = modelList.get(position).getToDate();

                // After this loop exactly one row is selected. Tapping the row that is already
                // selected leaves the flags alone but still posts the event again.
                if (!modelList.get(position).isSelect()) {
                    for (int i = 0; i < modelList.size(); i++) {
                        if (i == position) {
                            modelList.get(position).setSelect(true);
                        } else {
                            modelList.get(i).setSelect(false);
                        }
                    }
                }
                WeekSetSessionEvent weekSetSessionEvent = new WeekSetSessionEvent(ratingUrl, statUrl, dateType,
                        fromDWeek, toDWeek);
                // After the builders' reverse, the last row is the current period and is the only
                // one marked editable; for weeks that is position 50 of 51.
                weekSetSessionEvent.setEditable(position == modelList.size()-1 ?true:false);
                postEventOnMainThread(weekSetSessionEvent);
                // Rebinds every row, so the old selection loses its highlight, the new one gains
                // it, and each listener is rewired with its current position.
                notifyDataSetChanged();
            }
        });
    }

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
     * Builds 12 year periods: the current year from January 1 to today, then the 11 full calendar
     * years before it, each from January 1 to December 31.
     */
    private void createYearList() {
        try {
            LocalDate todate, fromdate;
            todate = new LocalDate();
            fromdate = todate.withDayOfYear(1);
            String strFormat = "yyyy-MM-dd";
            DateTimeFormatter formatter = DateTimeFormat.forPattern(strFormat);
            // Joda's "YYYY" prints the year of era, which equals the calendar year for these
            // dates; rows show only the start's text.
            strFormat = "YYYY";
            DateTimeFormatter displayformatter = DateTimeFormat.forPattern(strFormat);


            String fromDate = formatter.print(fromdate);
            String toDate = formatter.print(todate);

            String fromDateDisplay = displayformatter.print(fromdate);
            String toDateDisplay = displayformatter.print(todate);

            // Both URLs send the range as yyyy-MM-dd. The stats URL puts userid in the path, while
            // the ratings URL passes it as the userId query parameter.
            String statsUrl = UtilityNetworkService.GLOBAL_URL + "dashboard/customer/" + userid + "/sessionStatistics?fromDate=" + fromDate + "&toDate=" + toDate;
            String ratingsUrl = UtilityNetworkService.GLOBAL_URL + "session/customer/all?userId=" + userid + "&fromDate=" + fromDate + "&toDate=" + toDate;

            modelRatingDateDetail.setFromDate(fromDate);
            modelRatingDateDetail.setToDate(toDate);
            modelRatingDateDetail.setRatingUrl(ratingsUrl);
            modelRatingDateDetail.setFromDateDisplay(fromDateDisplay);
            modelRatingDateDetail.setToDateDisplay(toDateDisplay);
            modelRatingDateDetail.setStatUrl(statsUrl);

            modelYearList.add(modelRatingDateDetail);
            // January 1 minus one day is December 31 of the previous year, so the first full year
            // ends where the current one starts.
            todate = fromdate.minusDays(1);
            fromdate = fromdate.minusYears(1);


            for (int i = 0; i < 11; i++) {

                modelRatingDateDetail = new ModelRatingDateDetail();
                fromDate = formatter.print(fromdate);
                toDate = formatter.print(todate);

                ratingsUrl = UtilityNetworkService.GLOBAL_URL + "session/customer/all?userId=" + userid + "&fromDate=" + fromDate + "&toDate=" + toDate;
                statsUrl = UtilityNetworkService.GLOBAL_URL + "dashboard/customer/" + userid + "/sessionStatistics?fromDate=" + fromDate + "&toDate=" + toDate;

                fromDateDisplay = displayformatter.print(fromdate);
                toDateDisplay = displayformatter.print(todate);

                modelRatingDateDetail.setFromDateDisplay(fromDateDisplay);
                modelRatingDateDetail.setToDateDisplay(toDateDisplay);
                modelRatingDateDetail.setFromDate(fromDate);
                modelRatingDateDetail.setToDate(toDate);
                modelRatingDateDetail.setRatingUrl(ratingsUrl);
                modelRatingDateDetail.setStatUrl(statsUrl);

                modelYearList.add(modelRatingDateDetail);
                // Stepping both ends back one year keeps them on December 31 and January 1, which
                // exist in every year.
                todate = todate.minusYears(1);
                fromdate = fromdate.minusYears(1);
            }
            // Index 0 is still the current period here; selecting it before the reverse leaves it
            // last and selected.
            modelYearList.get(0).setSelect(true);
            Collections.reverse(modelYearList);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds 12 month periods: the current month from the 1st to today, then the 11 full months
     * before it.
     */
    private void createMonthList() {
        try {
            LocalDate todate, fromdate;
            todate = new LocalDate();
            fromdate = todate.withDayOfMonth(1);
            String strFormat = "yyyy-MM-dd";
            DateTimeFormatter formatter = DateTimeFormat.forPattern(strFormat);
            // Display is the short month name only, and rows show only the start's text, so the
            // year never appears.
            strFormat = "MMM";
            DateTimeFormatter displayformatter = DateTimeFormat.forPattern(strFormat);


            String fromDate = formatter.print(fromdate);
            String fromDateDisplay = displayformatter.print(fromdate);
            String toDateDisplay = displayformatter.print(todate);
            String toDate = formatter.print(todate);

            String statsUrl = UtilityNetworkService.GLOBAL_URL + "dashboard/customer/" + userid + "/sessionStatistics?fromDate=" + fromDate + "&toDate=" + toDate;
            String ratingsUrl = UtilityNetworkService.GLOBAL_URL + "session/customer/all?userId=" + userid + "&fromDate=" + fromDate + "&toDate=" + toDate;

            modelRatingDateDetail.setFromDate(fromDate);
            modelRatingDateDetail.setToDate(toDate);
            modelRatingDateDetail.setRatingUrl(ratingsUrl);
            modelRatingDateDetail.setFromDateDisplay(fromDateDisplay);
            modelRatingDateDetail.setToDateDisplay(toDateDisplay);
            modelRatingDateDetail.setStatUrl(statsUrl);

            modelMonthList.add(modelRatingDateDetail);
            todate = fromdate.minusMonths(1);
            // Taking the maximum day of the month itself handles 28 to 31 day months; stepping
            // back from March 1st lands on February's last day.
            todate = todate.dayOfMonth().withMaximumValue();
            fromdate = fromdate.minusMonths(1);


            for (int i = 0; i < 11; i++) {

                modelRatingDateDetail = new ModelRatingDateDetail();
                fromDate = formatter.print(fromdate);
                toDate = formatter.print(todate);

                ratingsUrl = UtilityNetworkService.GLOBAL_URL + "session/customer/all?userId=" + userid + "&fromDate=" + fromDate + "&toDate=" + toDate;
                statsUrl = UtilityNetworkService.GLOBAL_URL + "dashboard/customer/" + userid + "/sessionStatistics?fromDate=" + fromDate + "&toDate=" + toDate;


                fromDateDisplay = displayformatter.print(fromdate);
                toDateDisplay = displayformatter.print(todate);

                modelRatingDateDetail.setFromDateDisplay(fromDateDisplay);
                modelRatingDateDetail.setToDateDisplay(toDateDisplay);
                modelRatingDateDetail.setFromDate(fromDate);
                modelRatingDateDetail.setToDate(toDate);
                modelRatingDateDetail.setRatingUrl(ratingsUrl);
                modelRatingDateDetail.setStatUrl(statsUrl);

                modelMonthList.add(modelRatingDateDetail);
                fromdate = fromdate.minusMonths(1);
                // todate comes from the new fromdate rather than stepping the old end back. April
                // 30 minus one month would give March 30 and drop March 31.
                todate = fromdate.dayOfMonth().withMaximumValue();
            }
            modelMonthList.get(0).setSelect(true);
            Collections.reverse(modelMonthList);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds 51 Sunday-to-Saturday weeks: the current one, which can run past today, and the 50
     * before it.
     */
    private void createWeekList() {
        try {
            LocalDate todate, fromdate;
            todate = new LocalDate();
            // Joda ISO days run from Monday 1 to Sunday 7, and withDayOfWeek stays inside the same
            // Monday-based week. Stepping from tomorrow finds the most recent Sunday, today
            // included. So on a Wednesday the range runs from three days ago to three days ahead,
            // and on a Sunday it runs from today to the coming Saturday.
            fromdate = todate.plusDays(1).minusDays(7).withDayOfWeek(7);
            // Saturday is six days after the Sunday start.
            todate = fromdate.plusDays(6);

            String strFormat = "yyyy-MM-dd";
            DateTimeFormatter formatter = DateTimeFormat.forPattern(strFormat);
            strFormat = "MMM dd";
            DateTimeFormatter displayformatter = DateTimeFormat.forPattern(strFormat);


            String fromDate = formatter.print(fromdate);
            String fromDateDisplay = displayformatter.print(fromdate);
            String toDateDisplay = displayformatter.print(todate);
            String toDate = formatter.print(todate);

            strFormat = "MMM";
            DateTimeFormatter dateTimeFormatterMonth = DateTimeFormat.forPattern(strFormat);
            strFormat = "- dd";
            // Non-letter characters in a Joda pattern print literally, so this prints a dash and
            // space before the day, such as "- 09".
            DateTimeFormatter dateTimeFormatterDate = DateTimeFormat.forPattern(strFormat);

            String fromDateMonth = dateTimeFormatterMonth.print(fromdate);
            String toDateMonth = dateTimeFormatterMonth.print(todate);

            fromDateDisplay = displayformatter.print(fromdate);
            // Within one month the end shows only "- dd", otherwise the full "MMM dd". A week from
            // the 3rd to the 9th of March gives "- 09"; one from March 30 to April 5 gives "Apr
            // 05".
            if (toDateMonth.equalsIgnoreCase(fromDateMonth)) {
                toDateDisplay = dateTimeFormatterDate.print(todate);
            } else {
                toDateDisplay = displayformatter.print(todate);
            }

            String statsUrl = UtilityNetworkService.GLOBAL_URL + "dashboard/customer/" + userid + "/sessionStatistics?fromDate=" + fromDate + "&toDate=" + toDate;
            String ratingsUrl = UtilityNetworkService.GLOBAL_URL + "session/customer/all?userId=" + userid + "&fromDate=" + fromDate + "&toDate=" + toDate;

            modelRatingDateDetail.setFromDate(fromDate);
            modelRatingDateDetail.setToDate(toDate);
            modelRatingDateDetail.setRatingUrl(ratingsUrl);
            modelRatingDateDetail.setFromDateDisplay(fromDateDisplay);
            modelRatingDateDetail.setToDateDisplay(toDateDisplay);
            modelRatingDateDetail.setStatUrl(statsUrl);

            modelWeekList.add(modelRatingDateDetail);
            // The next older week ends on the Saturday before this Sunday and starts seven days
            // earlier.
            todate = fromdate.minusDays(1);
            fromdate = fromdate.minusDays(7);


            // Fifty more passes give 51 weeks in all, just under a year.
            for (int i = 0; i < 50; i++) {

                modelRatingDateDetail = new ModelRatingDateDetail();
                fromDate = formatter.print(fromdate);
                toDate = formatter.print(todate);

                ratingsUrl = UtilityNetworkService.GLOBAL_URL + "session/customer/all?userId=" + userid + "&fromDate=" + fromDate + "&toDate=" + toDate;
                statsUrl = UtilityNetworkService.GLOBAL_URL + "dashboard/customer/" + userid + "/sessionStatistics?fromDate=" + fromDate + "&toDate=" + toDate;


                fromDateDisplay = displayformatter.print(fromdate);
                toDateDisplay = displayformatter.print(todate);

                fromDateMonth = dateTimeFormatterMonth.print(fromdate);
                toDateMonth = dateTimeFormatterMonth.print(todate);


                fromDateDisplay = displayformatter.print(fromdate);
                if (toDateMonth.equalsIgnoreCase(fromDateMonth)) {
                    toDateDisplay = dateTimeFormatterDate.print(todate);
                } else {
                    toDateDisplay = displayformatter.print(todate);
                }


                modelRatingDateDetail.setFromDateDisplay(fromDateDisplay);
                modelRatingDateDetail.setToDateDisplay(toDateDisplay);
                modelRatingDateDetail.setFromDate(fromDate);
                modelRatingDateDetail.setToDate(toDate);
                modelRatingDateDetail.setRatingUrl(ratingsUrl);
                modelRatingDateDetail.setStatUrl(statsUrl);

                modelWeekList.add(modelRatingDateDetail);
                todate = fromdate.minusDays(1);
                fromdate = fromdate.minusDays(7);
            }
            // Selects the current week before the reverse so it ends up last and selected.
            modelWeekList.get(0).setSelect(true);
            Collections.reverse(modelWeekList);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Plain null test; the boxed Boolean it returns is unboxed in the constructor's conditions.
     */
    public Boolean isValid(Object object) {
        return object != null;
    }

    /**
     * Queues the post on the main looper, so bus subscribers run on the main thread after the
     * current callback returns, whichever thread calls this.
     */
    void postEventOnMainThread(final Object event) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(event);
            }
        });
    }


}
