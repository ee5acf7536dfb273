/*
 * Shows the time slots of one day, each with a checkbox and a strike line that mark availability.
 * When the day-level Available flag is false, every row only gets its line made visible and no
 * click handler. Otherwise the checkbox mirrors each Slot's available flag, and a click toggles
 * the checkbox, the line and the Slot itself, unless isDateIsPassed is set. Changes are written
 * into the Slot objects of the caller's list, so whoever holds that list sees them later.
 * setselected changes one slot from outside and redraws every row.
 */
package com.dorvilia.pacifyrproviderapp.Fragment.schedule;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleTimeSlotsAdapter extends RecyclerView.Adapter<ScheduleTimeSlotsAdapter.MyViewHolder> {

    private List<Slot> mSlotesData;
    private Context context;
    /**
     * When true, clicks are ignored and rows are still drawn with their current state.
     */
    private boolean isDateIsPassed;
    /**
     * The day-level switch. False marks every slot with the line and installs no toggle handler.
     */
    private boolean Available;

    public Boolean isValid(List list) {
        if (list != null) {
            return (list.size() > 0);
        }
        return false;
    }

    public Boolean isValid(List list, int minimumSize) {
        if (isValid(list)) {
            return (list.size() >= minimumSize);
        }
        return false;
    }


    public Boolean isValid(Object object) {
        return (object != null);
    }

    public Boolean isValid(String object) {
        if (object != null) {
            return (!object.trim().equalsIgnoreCase(""));
        }
        return false;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView img_blue_bg;
        public MainTextView schedule_timelotes;
        private CheckedTextView checkbox_available;
        private View black_line;


        public MyViewHolder(View view) {
            super(view);
            schedule_timelotes = (MainTextView) view.findViewById(R.id.schedule_timelotes);
            checkbox_available = (CheckedTextView) view.findViewById(R.id.checkbox_available);
            black_line = (View) view.findViewById(R.id.black_line);
        }
    }


    public ScheduleTimeSlotsAdapter(Context context, List<Slot> mSlotesData, Boolean Available, boolean isDateIsPassed) {
        this.mSlotesData = mSlotesData;
        this.Available = Available;
        this.context = context;
        this.isDateIsPassed = isDateIsPassed;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_slotes_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final Slot object = mSlotesData.get(position);
        if (isValid(object)) {

            // When either time is missing, the text is not set here.
            if (isValid(object.getStartTime()) && isValid(object.getEndTime())) {

                String startTime = convertTime(object.getStartTime());
                String endTime = convertTime(object.getEndTime());
                holder.schedule_timelotes.setText(startTime + " - " + endTime);
            }

            // In this case the checkbox is not updated and no listener is attached, so the rows
            // cannot be toggled.
            if (Available == false) {
                holder.black_line.setVisibility(View.VISIBLE);
            } else {
                if (object.getAvailable()) {
                    holder.checkbox_available.setChecked(true);
                    // Clears only the strike-through paint flag on the text.
                    holder.schedule_timelotes.setPaintFlags(holder.schedule_timelotes.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.black_line.setVisibility(View.GONE);

                } else {
                    holder.checkbox_available.setChecked(false);
                    holder.black_line.setVisibility(View.VISIBLE);
                }

                // The listener is reinstalled on every bind and captures this holder and slot.
                // Unchecking sets the slot to unavailable and shows the line; checking does the
                // opposite.
                holder.checkbox_available.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isDateIsPassed && Available!=false){
                            if (holder.checkbox_available.isChecked()) {

                                holder.checkbox_available.setChecked(false);
                                object.setAvailable(false);
                                holder.black_line.setVisibility(View.VISIBLE);
                            } else {
                                holder.checkbox_available.setChecked(true);
                                object.setAvailable(true);
                                holder.black_line.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

        }

    }

    /**
     * Turns a 24-hour "HH:mm" string into 12-hour text, for example "09:30" becomes "09:30 am".
     * Noon and half past noon are returned directly; other times are parsed as 24-hour values.
     * The replace calls only lowercase the English AM/PM markers.
     */
    private String convertTime(String time) {

        Log.w("TIIII",time);
        if (time.equals("12:00")){
            return "12:00 pm";
        }else if (time.equals("12:30")){
            return "12:30 pm";
        }else {

            // The names are used as they stand: displayFormat does the 24-hour parsing and
            // parseFormat does the 12-hour output. ":00" is added to match the seconds field, so
            // "18:45" is parsed as "18:45:00", formatted as "06:45 PM" and returned as "06:45 pm"
            // in an English locale.
            SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
            Date date = null;
            try {
                date = displayFormat.parse(time + ":00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return parseFormat.format(date).replace("AM", "am").replace("PM", "pm");
        }

    }

    @Override
    public int getItemCount() {
        return mSlotesData.size();
    }


    /**
     * The position must be inside the list; only an empty or null list is skipped.
     * notifyDataSetChanged rebinds every row, so the checkbox and line follow the new flag. For
     * example, setselected(2, true) marks the third slot available.
     */
    public void setselected(int position, boolean status) {

        if (isValid(mSlotesData)) {
            mSlotesData.get(position).setAvailable(status);
            notifyDataSetChanged();
        }
    }
}
