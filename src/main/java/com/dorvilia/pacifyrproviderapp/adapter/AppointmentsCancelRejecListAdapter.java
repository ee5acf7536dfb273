/*
 * Binds cancelled and rejected appointments into rows that show the user's name, photo and start
 * time. onBindViewHolder fills each row from AppointmentModel.Result and its MUser, greys out
 * cancelled or rejected rows, and attaches touch handlers to the cancelled and rejected labels. A
 * tap on the left edge of either label opens a dialog that cannot be cancelled by tapping outside
 * it. The dialog is built from the shared reasons layout, is titled for rejection or cancellation,
 * and shows the reason text. The isValid overloads are the null and emptiness checks the binding
 * relies on, and scheduleIsPassed compares a time with the current clock.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.model.AppointmentModel;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.picasso.Picasso;
import com.melvavia.model.dorvilia.MUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AppointmentsCancelRejecListAdapter extends RecyclerView.Adapter<AppointmentsCancelRejecListAdapter.ViewHolder> {

    /**
     * Backing list, held as passed in; its size is the item count.
     */
    private final List<AppointmentModel.Result> mAppointmentList;
    /**
     * Used for images, colours, strings and dialogs, so it must be a context that can show an
     * AlertDialog, such as an activity.
     */
    private final Context mContext;

    public AppointmentsCancelRejecListAdapter(List<AppointmentModel.Result> result, Context context) {
        this.mAppointmentList = result;
        this.mContext = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_appointmen_cancel_reject_item, parent, false);
        return new ViewHolder(view);
    }

    private AppointmentModel.Result getItem(int position) {
        return mAppointmentList.get(position);
    }

    /**
     * One view type and default item IDs; these overrides only call the defaults.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    /**
     * Rows are made non-recyclable because binding only ever makes labels visible and backgrounds
     * grey and never resets them. A reused holder would carry one row's state into another.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.setIsRecyclable(false);
        final AppointmentModel.Result mObject = getItem(position);
        if (isValid(mObject)) {
            // Name, photo, time and status are all skipped when the appointment has no user.
            if (isValid(mObject.getUser())) {

                MUser mUser = mObject.getUser();


                if (isValid(mUser)) {

                    holder.mTextView_DorviliaName.setText(mUser.getFirstName() + " " + mUser.getLastName());


                    // The image path is appended to the global image base URL. A placeholder shows
                    // until the image loads, and no load starts without a path.
                    if (isValid(mUser.getImage())) {
                        Picasso.with(mContext).load(NetworkService.GLOBAL_IMAGE_URL + mUser.getImage())
                                .placeholder(R.drawable.placeholder_user)
                                .into(holder.mCircleImageView_Appointment_dorvilia);
                    }

                    if (isValid(mObject.getStartTimeGMT())) {

                        // The GMT start time is formatted for display by Utility.
                        String mScheduleTime = Utility.getStartFormatDate(mObject.getStartTimeGMT(), mContext);

                        holder.mTextView_ScheduleTime.setText(mScheduleTime);


                    }


                    // Cancellation is checked first, so a row that is both cancelled and rejected
                    // shows only the cancelled label. A cancelled row also stops being clickable.
                    if (mObject.getCancelled()) {
                        holder.itemView.setClickable(false);
                        holder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.appointment_no_click));
                        if (isValid(mObject.getStatusText())) {
                            holder.mTextView_CanceldByUser.setVisibility(View.VISIBLE);
                            holder.mTextView_CanceldByUser.setText("");
                            holder.mTextView_CanceldByUser.setText(mObject.getStatusText());
                        }
                    } else if (isValid(mObject.getRejected()) && mObject.getRejected()) {

                        holder.mTextView_Rejected.setVisibility(View.VISIBLE);
                        holder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.appointment_no_click));
                    }
                }

            }

            // Acts only on ACTION_UP, and only when the raw X falls inside the label's total left
            // padding, which includes a left compound drawable. For a label at screen x 100 with a
            // total left padding of 40, taps up to x 140 open the dialog. Returning true consumes
            // every event on the label.
            holder.mTextView_Rejected.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        int[] location = new int[2];
                        holder.mTextView_Rejected.getLocationOnScreen(location);
                        if (event.getRawX() <= location[0] + holder.mTextView_Rejected.getTotalPaddingLeft()) {
                            // The dialog opens only when a reject reason exists and its string
                            // form is not blank.
                            if (mObject.getRejectReason() != null && isValid(mObject.getRejectReason().toString()) ) {
                                showDialogueForRejectedReason(mObject);
                            }
                        }
                    }
                    return true;
                }
            });

            holder.mTextView_CanceldByUser.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        int[] location = new int[2];
                        holder.mTextView_CanceldByUser.getLocationOnScreen(location);
                        if (event.getRawX() <= location[0] + holder.mTextView_CanceldByUser.getTotalPaddingLeft()) {
                            // The cast to Object selects the plain null-check overload, so any
                            // non-null cancel reason is used. Otherwise the status text is shown
                            // if it is not blank.
                            if(isValid(mObject) && isValid((Object) mObject.getCancelReason())){
                                showCancelledNotPopUp(mObject.getCancelReason());
                            }else if(isValid(mObject.getStatusText())){
                                showCancelledNotPopUp(mObject.getStatusText());
                            }
                        }
                    }
                    return true;
                }
            });
        }

    }

    /**
     * Builds a dialog from the reasons layout, titled with the rejection string and showing the
     * reject reason, scrollable for long text. It cannot be cancelled, so only the close area
     * dismisses it.
     */
    private void showDialogueForRejectedReason(AppointmentModel.Result mObject) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View cancel_not_layout = inflater.inflate(R.layout.reasons_and_notes_popup, null);
        final TextView mTitle = cancel_not_layout.findViewById(R.id.title);
        final TextView editText_Message = cancel_not_layout.findViewById(R.id.message_edt);

        LinearLayout mButtonClose = cancel_not_layout.findViewById(R.id.close_layout);


        mTitle.setText(mContext.getResources().getString(R.string.reason_for_rejection));
        editText_Message.setText(mObject.getRejectReason().toString());
        editText_Message.setMovementMethod(new ScrollingMovementMethod());

        AlertDialog.Builder alertDialogOne = new AlertDialog.Builder(mContext);
        alertDialogOne.setView(cancel_not_layout);
        alertDialogOne.setCancelable(false);
        final AlertDialog mAlertDialog = alertDialogOne.create();
        mAlertDialog.show();
        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View The_view) {
                mAlertDialog.dismiss();
            }
        });

    }
    /**
     * Same dialog as the rejection one but titled with the cancelled-reason string. It shows the
     * argument's toString(), so the argument must not be null.
     */
    private void showCancelledNotPopUp(Object object) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View cancel_not_layout = inflater.inflate(R.layout.reasons_and_notes_popup, null);
        final TextView mTitle = cancel_not_layout.findViewById(R.id.title);
        final TextView editText_Message = cancel_not_layout.findViewById(R.id.message_edt);

        LinearLayout mButtonClose = cancel_not_layout.findViewById(R.id.close_layout);


        mTitle.setText(mContext.getResources().getString(R.string.cancelled_reason));
        editText_Message.setText(object.toString());
        editText_Message.setMovementMethod(new ScrollingMovementMethod());

        AlertDialog.Builder alertDialogOne = new AlertDialog.Builder(mContext);
        alertDialogOne.setView(cancel_not_layout);
        alertDialogOne.setCancelable(false);
        final AlertDialog mAlertDialog = alertDialogOne.create();
        mAlertDialog.show();
        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View The_view) {
                mAlertDialog.dismiss();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mAppointmentList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView_DorviliaSpecialities, mTextView_CanceldByUser;
        private final CircleImageView mCircleImageView_Appointment_dorvilia;
        private final TextView mTextView_DorviliaName;
        private final TextView mTextView_ScheduleTime;
        private final LinearLayout mainLayout;
        private final TextView mTextView_Rejected;

        public ViewHolder(View itemView) {
            super(itemView);

            mCircleImageView_Appointment_dorvilia = itemView.findViewById(R.id.mCircleImageView_Appointment_dorvilia);
            mTextView_DorviliaName = itemView.findViewById(R.id.mTextView_DorviliaName);
            mTextView_ScheduleTime = itemView.findViewById(R.id.mTextView_ScheduleTime);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            mTextView_Rejected = itemView.findViewById(R.id.mTextView_Rejected);
            mTextView_CanceldByUser= itemView.findViewById(R.id.mTextView_CanceldByUser);
        }
    }

    /**
     * Chosen by static type: a String must be non-null and not blank after trimming, so "  "
     * fails.
     */
    public Boolean isValid(String s) {
        return s != null && !s.trim().equalsIgnoreCase("");
    }

    /**
     * Any non-null object passes, including an empty string passed as Object.
     */
    public Boolean isValid(Object s) {
        return s != null;
    }

    /**
     * A list passes only when it is non-null and non-empty.
     */
    public Boolean isValid(List list) {
        return list != null && list.size() > 0;
    }

    /**
     * Also needs at least size items, so isValid(list, 3) fails for a two-item list.
     */
    public Boolean isValid(List list, int size) {
        return isValid(list) && list.size() >= size;
    }

    /**
     * True when the current time is at or after the end time, which Utility converts from UTC. An
     * end time equal to now counts as passed.
     */
    public boolean scheduleIsPassed(String jobEndTime) {

        long StartTime = Utility.getCurrentDateinMilliSeconds();
        long EndTime = Utility.getLocalTimeFromUtc(jobEndTime);


        if (StartTime < EndTime) {

           return false;
        } else {

           return true;
        }


    }

}
