/*
 * Builds a list of Sunday-to-Saturday weeks, from the current week back through fifty earlier
 * ones, and shows each week as a selectable date label in a RecyclerView. Each week holds its
 * yyyy-MM-dd dates, its display text and an earnings request URL made from the saved user id and
 * those two dates. The list is then reversed to run oldest first, and the weeks that end before
 * DorviliaDashboardActivity.CreatedDay are dropped. Tapping a row posts a WeekEarningsClickEvent
 * with that week's URL on the main thread through BusProvider, then moves the single selection
 * mark to that row.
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
import com.dorvilia.pacifyrproviderapp.event.WeekEarningsClickEvent;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.melvavia.model.dorvilia.ModelWeekDetail;
import com.melvavia.utils.PrefManager;

import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EarningWeekAdapter extends RecyclerView.Adapter<EarningWeekAdapter.MyViewHolder> {

    /**
     * Backing list for the rows. Only the one-argument constructor fills it, so an adapter built
     * with the two-argument constructor has no items.
     */
    private final ArrayList<ModelWeekDetail> modelWeekDetailList = new ArrayList<ModelWeekDetail>();
    /**
     * Receives the same URLs in the order they are built, newest week first, and is not reversed
     * or trimmed along with modelWeekDetailList.
     */
    private final ArrayList<String> data;
    ModelWeekDetail modelWeekDetail;
    Context context;
    public PrefManager prefM;
    public String token, userid;

    /**
     * Builds the week list right away, reading PrefManager and DorviliaDashboardActivity.CreatedDay
     * during construction.
     */
    public EarningWeekAdapter(Context context) {
        this.context = context;
        data = new ArrayList<String>();
        this.modelWeekDetail = new ModelWeekDetail();

        createWeekList();
    }

    /**
     * Stores the given list as data but leaves modelWeekDetailList empty, so getItemCount returns
     * 0.
     */
    public EarningWeekAdapter(Context context, ArrayList<String> data) {
        this.data = data;
        this.context = context;
    }

    /**
     * Any exception thrown while building is caught and printed, and modelWeekDetailList keeps
     * whatever weeks were added before it.
     */
    private void createWeekList() {
        try {
            modelWeekDetail = new ModelWeekDetail();

            LocalDate currentDate = new LocalDate();
            // current week: from the Sunday before until this week's Saturday
            LocalDate fDate = currentDate.getDayOfWeek() == 7 ? currentDate : currentDate.minusDays(7).withDayOfWeek(7);
            // Joda numbers days from Monday = 1 to Sunday = 7, so 7 above is the Sunday just
            // before this Monday, or today when today is a Sunday. The week ends six days later,
            // on Saturday.
            LocalDate sDate = fDate.plusDays(6);

            DateTimeFormatter dateFmt = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTimeFormatter dFmt2Digits = DateTimeFormat.forPattern("MMM dd");

            // For a Wednesday, minusDays(7) lands on the previous Wednesday and withDayOfWeek(7)
            // moves to the Sunday of that week, three days before today, so the range ends on the
            // Saturday three days after today. These yyyy-MM-dd strings go into the URL and the
            // model, and the MMM forms go only into the label.
            String fromDate = dateFmt.print(fDate);
            String toDateOfLastWeek = dateFmt.print(sDate);

            DateTimeFormatter loneMonth = DateTimeFormat.forPattern("MMM");
            DateTimeFormatter ltwoDigits = DateTimeFormat.forPattern("- dd");

            String locFromDate = loneMonth.print(fDate);
            String locToDate = loneMonth.print(sDate);

            String fromDateDisplay = dFmt2Digits.print(fDate);
            // Within one month the label reads like "Mar 01 - 07". Across two months the else
            // branch gives "Feb 26 Mar 04", with no dash.
            String toDateOfLastWeekDispaly;
            // within one month only the day of the week's end is shown
            if (locFromDate.equalsIgnoreCase(locToDate)) {
                toDateOfLastWeekDispaly = ltwoDigits.print(sDate);
            } else {
                toDateOfLastWeekDispaly = dFmt2Digits.print(sDate);
            }

            prefM = PrefManager.getInstance(context);
            token = prefM.getAccessToken();
            userid = prefM.getUserID();
            // Every week's URL embeds the user id read here. The token is read but is not put into
            // the URL.
            String link = NetworkService.GLOBAL_URL + "earnings?dorviliaId=" + userid + "&fromDate=" + fromDate + "&toDate=" + toDateOfLastWeek;

            modelWeekDetail.setFromDate(fromDate);
            modelWeekDetail.setToDate(toDateOfLastWeek);
            modelWeekDetail.setData(link);
            modelWeekDetail.setFromDateDisplay(fromDateDisplay);
            modelWeekDetail.setToDateDisplay(toDateOfLastWeekDispaly);
            modelWeekDetailList.add(modelWeekDetail);

            data.add(link);

            // step back to the previous Sunday-to-Saturday week
            sDate = fDate.minusDays(1);
            fDate = fDate.minusDays(7);

            // Adds fifty earlier weeks, giving fifty-one in all before trimming, each formatted
            // the same way as the current week.
            for (int s = 0; s < 50; s++) {

                modelWeekDetail = new ModelWeekDetail();

                String fromDateoftemp = dateFmt.print(fDate);
                String toDateoftemp = dateFmt.print(sDate);

                String link1 = NetworkService.GLOBAL_URL + "earnings?dorviliaId=" + userid
                        + "&fromDate=" + fromDateoftemp
                        + "&toDate=" + toDateoftemp;

                locFromDate = loneMonth.print(fDate);
                locToDate = loneMonth.print(sDate);

                String fromDateDisplay1 = dFmt2Digits.print(fDate);
                String toDateOfLastWeekDispaly1;
                if (locFromDate.equalsIgnoreCase(locToDate)) {
                    toDateOfLastWeekDispaly1 = ltwoDigits.print(sDate);
                } else {
                    toDateOfLastWeekDispaly1 = dFmt2Digits.print(sDate);
                }

                modelWeekDetail.setFromDateDisplay(fromDateDisplay1);
                modelWeekDetail.setToDateDisplay(toDateOfLastWeekDispaly1);

                modelWeekDetail.setFromDate(fromDateoftemp);
                modelWeekDetail.setToDate(toDateoftemp);
                modelWeekDetail.setData(link1);

                modelWeekDetailList.add(modelWeekDetail);

                data.add(link1);

                sDate = fDate.minusDays(1);
                fDate = fDate.minusDays(7);
            }
            // Index 0 is still the current week at this point, so the current week starts
            // selected, and after the reverse it is the last row.
            modelWeekDetailList.get(0).setSelect(true);
            Collections.reverse(modelWeekDetailList);

            long sessionCreatedDate = Utility.converToMilliSecondsForSession(DorviliaDashboardActivity.CreatedDay);

            Log.w("@@@1", sessionCreatedDate + "");

            // drop the weeks that ended before the account was created
            int ccnt = 0;
            // ccnt becomes the index of the oldest week whose end date is on or after the creation
            // day. If the first week already qualifies, or no week does, ccnt stays 0 and nothing
            // is removed.
            for (int z = 0; z < modelWeekDetailList.size(); z++) {

                long dateinlong = Utility.converToMilliSecondsForSession(modelWeekDetailList.get(z).getToDate());
                if (dateinlong >= sessionCreatedDate) {
                    ccnt = z;
                    break;
                }
                Log.w("@@@", dateinlong + "");
            }

            if (ccnt != 0) {
                // With 51 weeks and ccnt 48, the first 48 weeks are cleared and the three latest
                // remain.
                modelWeekDetailList.subList(0, ccnt).clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sort_date, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // The selected row gets the blue underline drawable and blue text, and every other row
        // clears its background and uses black. Recycled holders need both branches because they
        // may still carry the old style.
        if (modelWeekDetailList.get(position).isSelect()) {
            holder.topRlay.setBackground(context.getResources().getDrawable(R.drawable.blue_line_bottom));
            holder.titleCtxv.setTextColor(context.getResources().getColor(R.color.blue_dorvilia));
        } else {
            holder.topRlay.setBackground(null);
            holder.titleCtxv.setTextColor(context.getResources().getColor(R.color.black));
        }

        holder.titleCtxv.setText(modelWeekDetailList.get(position).getFromDateDisplay() + " " + modelWeekDetailList.get(position).getToDateDisplay());

        holder.topLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String weekUrlCalling = modelWeekDetailList.get(position).getData();

                // The event is posted before the selection changes, even when the tapped week is
                // already selected.
                EarningWeekAdapter.this.postEventOnMainThread(
                        new WeekEarningsClickEvent(weekUrlCalling));

                // Tapping the selected row leaves the flags as they are. Otherwise only the tapped
                // row keeps select set, and notifyDataSetChanged redraws every row.
                if (!modelWeekDetailList.get(position).isSelect()) {
                    for (int i = 0; i < modelWeekDetailList.size(); i++) {
                        if (i == position) {
                            modelWeekDetailList.get(position).setSelect(true);
                        } else {
                            modelWeekDetailList.get(i).setSelect(false);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return modelWeekDetailList.size();
    }

    /**
     * Wraps the bus post in a Runnable on a main-Looper Handler, so subscribers run on the main
     * thread. The post runs on a later loop pass even when it is called from the main thread.
     */
    void postEventOnMainThread(final Object event) {
        Looper looper = Looper.getMainLooper();
        final Handler h = new Handler(looper);
        h.post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(event);
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MainTextView titleCtxv;
        public RelativeLayout topRlay;
        public LinearLayout topLlay;

        public MyViewHolder(View view) {
            super(view);
            topRlay = (RelativeLayout) view.findViewById(R.id.top_rlay);
            topLlay = (LinearLayout) view.findViewById(R.id.top_llay);
            titleCtxv = (MainTextView) view.findViewById(R.id.title_ctxv);
        }
    }


}
