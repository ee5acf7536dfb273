/*
 * Binds a list of ScheduleData entries to rows that show a day label and either a time range or
 * "Not available". Tapping a row opens a ScheduleSubmitFragment through the ScheduleActivity that
 * owns the row's context, passing the entry and isFromDefault=true. The adapter keeps the caller's
 * list by reference and reads it on every bind and count.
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

import java.util.List;

public class DefaultScheduleListAdapter extends RecyclerView.Adapter<DefaultScheduleListAdapter.MyViewHolder> {

    private List<ScheduleData> mScheduleData;
    Context context;



    /**
     * True only for a non-null list with at least one element.
     */
    public Boolean isValid(List list) {
        if (list != null) {
            return (list.size() > 0);
        }
        return false;
    }

    /**
     * Adds a minimum size. A three-item list with minimum 2 passes, and an empty list fails even
     * with minimum 0.
     */
    public Boolean isValid(List list, int minimumSize) {
        if (isValid(list)) {
            return (list.size() >= minimumSize);
        }
        return false;
    }

    public Boolean isValid(Object object) {
        return (object != null);
    }

    /**
     * Whitespace is trimmed before the check, so "  " counts as invalid just like null or "".
     */
    public Boolean isValid(String object) {
        if (object != null) {
            return (!object.trim().equalsIgnoreCase(""));
        }
        return false;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView img_blue_bg;
        public MainTextView schedule_timelotes,schedule_day;


        public MyViewHolder(View view) {
            super(view);
            schedule_timelotes=(MainTextView) view.findViewById(R.id.schedule_timelotes);
            schedule_day=(MainTextView) view.findViewById(R.id.schedule_day);


        }
    }


    public DefaultScheduleListAdapter(List<ScheduleData> mSlotesData,Context context) {
        this.mScheduleData = mSlotesData;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_default_shedule_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The day label is the entry's day, replaced by "Today" when Utility.isToday accepts the
        // date. If the date or the day is missing, the day is set directly, even if it is null.
        final ScheduleData object=mScheduleData.get(position);
        if (isValid(object))
        {
            if (isValid(object.getDate()) && isValid(object.getDay())) {
                holder.schedule_day.setText(object.getDay());
                if (Utility.isToday(object.getDate())) {
                    holder.schedule_day.setText("Today");
                }
            } else
                holder.schedule_day.setText(object.getDay());




            // Both times must be present. Available entries then show the converted range, such as
            // "start - end"; unavailable ones show "Not available". Rows without times get empty
            // text so no text is carried over from a recycled row.
            if (isValid(object.getStartTime()) && isValid(object.getEndTime())) {

                    if (object.getAvailable()){
                        String startTime=Utility.convertTime(object.getStartTime());
                        String endTime=Utility.convertTime(object.getEndTime());
                        holder.schedule_timelotes.setText(startTime+" - "+endTime);
                    }else
                        holder.schedule_timelotes.setText("Not available");

            } else
                holder.schedule_timelotes.setText("");
            // A listener is set on every bind and captures this position's entry. The row's
            // context must be a ScheduleActivity for the cast to succeed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle args = new Bundle();
                    ScheduleSubmitFragment shf = new ScheduleSubmitFragment();
                    args.putSerializable("object", object);
                    args.putBoolean("isFromDefault", true);
                    shf.setArguments(args);
                    ((ScheduleActivity) view.getContext()).ShowScheduledFragments(shf);

                }
            });


        }

    }


    /**
     * The list passed to the constructor must be non-null, because its size is read directly.
     */
    @Override
    public int getItemCount() {
        return mScheduleData.size();
    }

}
