/*
 * Fills a RecyclerView with one row per ScheduleData entry, showing a day label and a time range
 * or availability text, and opens a ScheduleSubmitFragment for the tapped entry. onBindViewHolder
 * reads the entry and writes into the two text views held by MyViewHolder. It also attaches a
 * click listener that packs the entry into a Bundle. The shared field current_date_milli, set
 * while binding today's row, is what each later click compares against to mark a date as passed.
 * The isValid overloads are the null and emptiness checks used throughout binding.
 */
package com.dorvilia.pacifyrproviderapp.Fragment.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.activity.ScheduleActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeekScheduleListAdapter extends RecyclerView.Adapter<WeekScheduleListAdapter.MyViewHolder> {

    private List<ScheduleData> weekScheduleData;
    private Context context;

    /**
     * Today's date in milliseconds as returned by Utility.getMilliFromDate. It stays 0 until a row
     * whose date is today has been bound, and while it is 0 no positive selected time is smaller,
     * so every click reports isDateIsPassed as false.
     */
    long current_date_milli = 0;

    @Override
    public int getItemCount() {
        return weekScheduleData.size();
    }

    public WeekScheduleListAdapter(List<ScheduleData> weekScheduleData, Context mcontext) {
        this.weekScheduleData = weekScheduleData;
        this.context = mcontext;
    }
    /**
     * True only for a non-null list with at least one element; an empty list gives false.
     */
    public Boolean isValid(List list) {
        if (list != null) {
            if (list.size() > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_default_shedule_list, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ScheduleData scheduleData = weekScheduleData.get(position);
        if(isValid(scheduleData))
        {
            // The weekday name is shown first and then replaced by "Today" when the date is today;
            // that same branch is the only place current_date_milli is updated.
            if(isValid(scheduleData.getDate()) && isValid(scheduleData.getDay()))
            {
                holder.schedule_day.setText(scheduleData.getDay());
                if(Utility.isToday(scheduleData.getDate()))
                {
                    holder.schedule_day.setText("Today");
                    current_date_milli = Utility.getMilliFromDate(scheduleData.getDate());
                }
            }

            // Both times must pass the isValid check before availability is looked at; if either
            // fails the slot text is cleared, which also wipes text left in a recycled holder from
            // an earlier row.
            if(isValid(scheduleData.getStartTime()) &&  isValid(scheduleData.getEndTime()))
            {
                if(scheduleData.getAvailable())
                {
                    // Each time goes through Utility.convertTime and the two results are joined as
                    // "start - end".
                    String time1 =  Utility.convertTime(scheduleData.getStartTime());
                    String time2 =  Utility.convertTime(scheduleData.getEndTime());

                    holder.schedule_timelotes.setText(time1 +" - "+time2);
                }
                else
                {
                    holder.schedule_timelotes.setText("Not available");
                }
            }
            else
            {
                holder.schedule_timelotes.setText("");
            }

            // The listener captures this row's entry; the cast below requires the view's context
            // to be a ScheduleActivity, otherwise it throws ClassCastException.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long selected_date_milli = Utility.getMilliFromDate(scheduleData.getDate());
                    ScheduleSubmitFragment scheduleSubmitFragment = new ScheduleSubmitFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("object", scheduleData);
                    bundle.putBoolean("isFromDefault", false);
                    // A date counts as passed only when its milliseconds are strictly below
                    // current_date_milli, so today's own entry gives false.
                    if(selected_date_milli < current_date_milli)
                    {
                        bundle.putBoolean("isDateIsPassed", true);
                    }
                    else
                    {
                        bundle.putBoolean("isDateIsPassed", false);
                    }

                    scheduleSubmitFragment.setArguments(bundle);
                    ((ScheduleActivity)view.getContext()).ShowScheduledFragments(scheduleSubmitFragment);

                }
            });
        }
    }

    /**
     * Formats the current time as the full weekday name in English regardless of the device
     * locale, for example "Monday".
     */
    private String getCurrentDay() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH); // the day of the week spelled out completely
        String day = simpleDateformat.format(date.getTime());

        return day;
    }

    /**
     * Adds a lower bound to the list check: a two-element list gives false with min 3 and true
     * with min 2.
     */
    public Boolean isValid(List list, int min) {
        if (isValid(list)) {
            if (list.size() >= min) {
                return true;
            }
            return false;
        }
        return false;
    }

    public Boolean isValid(Object object) {
        if (object != null) {
            return true;
        }
        return false;
    }

    /**
     * Trims before comparing, so null, "" and whitespace-only text such as "   " all count as
     * invalid.
     */
    public Boolean isValid(String text) {
        if (text != null) {
            if (!text.trim().equalsIgnoreCase("")) {
                return true;
            }
            return false;
        }
        return false;
    }
    /**
     * Holds the day and time text views, looked up once from the item_default_shedule_list row
     * layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MainTextView schedule_day, schedule_timelotes;
        public CircleImageView img_blue_bg;

        public MyViewHolder(View view) {
            super(view);
            schedule_timelotes = (MainTextView) view.findViewById(R.id.schedule_timelotes);
            schedule_day = (MainTextView)view.findViewById(R.id.schedule_day);
        }
    }
}
