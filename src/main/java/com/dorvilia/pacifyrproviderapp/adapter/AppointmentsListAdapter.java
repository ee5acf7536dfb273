/*
 * Binds a list of appointment results to RecyclerView rows and turns each row's flags and start
 * time into which buttons, labels and background colour it shows. onBindViewHolder reads one
 * model, picks the cancelled, past-start or upcoming case, and wires click and touch handlers that
 * open popups built from two dialog layouts. Accepting, rejecting and completing are not carried
 * out here: the dialogs write the entered text into the same model object and pass it, with its
 * position, to one of the three listeners supplied to the constructor. The time rules rest on two
 * comparisons of the current time with the start time converted through Utility.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * Holds no copy of the appointments: every bind and count reads the caller's list, so the caller
 * must notify the adapter after changing that list.
 */
public class AppointmentsListAdapter extends RecyclerView.Adapter<AppointmentsListAdapter.ViewHolder> {

    // Object accessability
    private final List<AppointmentModel.Result> mAppointmentList;
    /**
     * Used for Picasso, resource lookups, layout inflation and AlertDialog building, so it must be
     * able to show dialog windows.
     */
    private final Context mContext;
    /**
     * Receives the model after the reject dialog has stored a non-blank rejection reason on it.
     */
    private final ScheduleCancelListner mScheduleCancelListner;
    /**
     * Receives the model after the accept dialog has stored a non-blank note on it as its
     * pre-visit note.
     */
    private final AcceptListner mAcceptListner;
    /**
     * Called when the Accept button of a confirmed row reads Complete and is tapped; no dialog
     * comes first.
     */
    private final ConfirmListner mConfirmListner;


    /**
     * Constructor
     */
    public AppointmentsListAdapter(List<AppointmentModel.Result> mAppointmentList, Context mContext, ScheduleCancelListner mScheduleCancelListner, AcceptListner mAcceptListner, ConfirmListner mConfirmListner) {
        super();
        // The list reference is stored as is, so additions or removals the caller makes show up on
        // the next bind or count.
        this.mAppointmentList = mAppointmentList;
        this.mContext = mContext;
        this.mScheduleCancelListner = mScheduleCancelListner;
        this.mAcceptListner = mAcceptListner;
        this.mConfirmListner = mConfirmListner;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent gives the row RecyclerView layout params, while attachToRoot false
        // leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_appointmentlist_item, parent, false);
        return new ViewHolder(view);
    }


    private AppointmentModel.Result getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, so it relies on
        // RecyclerView asking only for positions below getItemCount.
        return this.mAppointmentList.get(position);
    }


    /**
     * Holders are reused, so each bind starts from a baseline of visibilities and then lets the
     * cancelled, past-start or upcoming branch override it; within a branch, later assignments win
     * over earlier ones.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Final so the listeners created below act on this model even after the holder has been
        // rebound to another row.
        final AppointmentModel.Result mObject = getItem(position);


        // Valid object
        if (isValid(mObject)) {

            // Valid user
            if (isValid(mObject.getUser())) {

                MUser mItem = mObject.getUser();
                // Repeats the null check just made on the same user, so it always passes here.
                if (isValid(mItem)) {

                    holder.mTextView_DorviliaName.setText(mItem.getFirstName() + " " + mItem.getLastName());

                    // isValid(String) treats null, empty and whitespace-only image paths alike, so
                    // all three take the placeholder branch.
                    if (isValid(mItem.getImage())) {
                        // The URL is the shared base image URL with the model's relative image
                        // path appended; the placeholder shows until the download finishes or
                        // fails.
                        Picasso.with(mContext)
                                .load(NetworkService.GLOBAL_IMAGE_URL + mItem.getImage())
                                .placeholder(R.drawable.placeholder_user)
                                .into(holder.mCircleImageView_Appointment_dorvilia);
                    } else {
                        // Cancelling any load still pending for this reused image view stops a
                        // previous row's photo from landing after the placeholder is set.
                        Picasso.with(mContext).cancelRequest(holder.mCircleImageView_Appointment_dorvilia);
                        holder.mCircleImageView_Appointment_dorvilia.setImageResource(R.drawable.placeholder_user);
                    }

                    // Formatting is skipped for a null or blank start time.
                    if (isValid(mObject.getStartTimeGMT())) {
                        String formatDate = Utility.getStartFormatDate(mObject.getStartTimeGMT(), mContext);
                        holder.mTextView_ScheduleTime.setText(formatDate);
                    }
                }
                // Baseline for every row: both action buttons shown, the note link and the
                // rejected, completed and cancel-reason labels hidden.
                holder.mButton_Accept.setVisibility(View.VISIBLE);
                holder.mButton_Reject.setVisibility(View.VISIBLE);
                holder.ImageView_PrevistNote.setVisibility(View.GONE);
                holder.mTextView_Rejected.setVisibility(View.GONE);
                holder.mTextView_Completed.setVisibility(View.GONE);
                holder.mTextView_CancelTextReason.setVisibility(View.GONE);
                // Cancelled wins over every other flag: the row loses both action buttons, stops
                // being clickable and takes the greyed background colour.
                if (mObject.getCancelled()) {
                    holder.mButton_Accept.setVisibility(View.GONE);
                    holder.mButton_Reject.setVisibility(View.GONE);
                    holder.itemView.setClickable(false);
                    holder.mTextView_Completed.setVisibility(View.GONE);
                    holder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.appointment_no_click));
                    // The status text becomes the visible cancellation label; with a blank status
                    // text the label stays hidden from the baseline.
                    if (isValid(mObject.getStatusText())) {
                        holder.mTextView_CancelTextReason.setVisibility(View.VISIBLE);
                        holder.mTextView_CanceldByUser.setVisibility(View.GONE);
                        holder.mTextView_CancelTextReason.setText(mObject.getStatusText());
                    }
                } else {
                    holder.mTextView_CanceldByUser.setVisibility(View.GONE);

                    // Past-start case: the current time has reached the converted start time, so
                    // the row is greyed, not clickable and loses Reject unless a later step
                    // restores them.
                    if (scheduleIsPassed(mObject.getStartTimeGMT())) {
                        holder.itemView.setClickable(false);
                        holder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.appointment_no_click));
                        holder.mButton_Reject.setVisibility(View.GONE);
                        // The Boolean goes to isValid(Object), a plain null check, so a null
                        // confirmed flag takes the else branch before it is unboxed.
                        if (isValid(mObject.getConfirmed()) && mObject.getConfirmed()) {
                            holder.mButton_Accept.setVisibility(View.GONE);
                            holder.mButton_Reject.setVisibility(View.GONE);
                            holder.mButton_Accept.setClickable(false);
                            holder.ImageView_PrevistNote.setVisibility(View.VISIBLE);


                            // True only while under 30 minutes have passed since the start: with
                            // start 10:00 and now 10:20 the gap is 1,200,000 ms, below 1,800,000,
                            // so it passes; at 10:45 it is 2,700,000 and fails, leaving a
                            // confirmed row with only its note link.
                            if (AppointMentCalUIForAppointMentTime(mObject.getStartTimeGMT())) {
                                if (mObject.getConfirmed()) {
                                    // Completed or rejected rows get no buttons here; the status
                                    // checks further down set their labels.
                                    if (mObject.getCompleted() || mObject.getRejected()) {

                                    } else {
                                        holder.mButton_Accept.setVisibility(View.VISIBLE);
                                        holder.mButton_Reject.setVisibility(View.VISIBLE);
                                        holder.ImageView_PrevistNote.setVisibility(View.VISIBLE);
                                        // Repeats the comparison scheduleIsPassed already passed,
                                        // at a slightly later instant, so it holds on this path.
                                        if (checkScheduleTimeStarted(mObject.getStartTimeGMT())) {
                                            if (mObject.getCompleted() != null) {
                                                if (!mObject.getCompleted()) {
                                                    holder.mButton_Accept.setClickable(true);
                                                    holder.mButton_Accept.setVisibility(View.VISIBLE);
                                                    // The label Complete is also the state the Accept
                                                    // click handler tests, case-insensitively, so this
                                                    // text and that check must stay in step.
                                                    holder.mButton_Accept.setText("Complete");
                                                    holder.mButton_Reject.setVisibility(View.GONE);
                                                    holder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            // An unconfirmed appointment whose start has passed can no longer be
                            // accepted or rejected from the row.
                            holder.mButton_Accept.setVisibility(View.GONE);
                            holder.mButton_Reject.setVisibility(View.GONE);
                        }

                        // These status checks run after the block above and override it: rejected
                        // first, then confirmed and completed, then extended.
                        if (isValid(mObject.getRejected()) && mObject.getRejected()) {
                            holder.mButton_Reject.setText("Rejected");
                            holder.itemView.setClickable(false);
                            holder.mButton_Accept.setVisibility(View.GONE);
                            holder.mButton_Reject.setVisibility(View.GONE);
                            holder.mTextView_Rejected.setVisibility(View.VISIBLE);
                            holder.ImageView_PrevistNote.setVisibility(View.GONE);
                            holder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.appointment_no_click));

                        } else if (isValid(mObject.getConfirmed()) && mObject.getConfirmed() && isValid(mObject.getCompleted()) && mObject.getCompleted()) {
                            // The completed label replaces all actions; its left icon opens the
                            // visit notes popup.
                            holder.mTextView_Completed.setVisibility(View.VISIBLE);
                            holder.mButton_Accept.setText("Completed");
                            holder.mButton_Accept.setClickable(false);
                            holder.mButton_Accept.setVisibility(View.GONE);
                            holder.mButton_Reject.setVisibility(View.GONE);
                            holder.mTextView_CancelTextReason.setVisibility(View.GONE);
                            holder.ImageView_PrevistNote.setVisibility(View.GONE);
                        } else if (mObject.getExtended() && !mObject.getCancelled() && !mObject.getRejected() && !mObject.getCompleted()) {
                            holder.mButton_Accept.setClickable(true);
                            holder.mButton_Accept.setVisibility(View.VISIBLE);
                            holder.mButton_Accept.setText("Complete");
                            holder.mButton_Reject.setVisibility(View.GONE);
                            holder.mTextView_CancelTextReason.setVisibility(View.GONE);
                            holder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        }

                    } else {
                        // Upcoming case: the start is still ahead, so the row is clickable, both
                        // buttons show, and white replaces any grey left by a reused holder.
                        holder.itemView.setClickable(true);
                        holder.mButton_Reject.setVisibility(View.VISIBLE);
                        holder.mButton_Accept.setVisibility(View.VISIBLE);
                        holder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                        // Same precedence as the past-start case: rejected first, then confirmed
                        // and completed, then confirmed alone.
                        if (isValid(mObject.getRejected()) && mObject.getRejected()) {
                            holder.mButton_Reject.setText("Rejected");
                            holder.itemView.setClickable(false);
                            holder.mButton_Accept.setVisibility(View.GONE);
                            holder.mButton_Reject.setVisibility(View.GONE);
                            holder.mTextView_Rejected.setVisibility(View.VISIBLE);
                            holder.mTextView_CancelTextReason.setVisibility(View.GONE);
                            holder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.appointment_no_click));
                        } else if (isValid(mObject.getConfirmed()) && mObject.getConfirmed() && isValid(mObject.getCompleted()) && mObject.getCompleted()) {
                            holder.mButton_Accept.setClickable(false);
                            holder.mButton_Accept.setVisibility(View.GONE);
                            holder.mButton_Reject.setVisibility(View.GONE);
                            holder.ImageView_PrevistNote.setVisibility(View.GONE);
                            holder.mTextView_Completed.setVisibility(View.VISIBLE);
                        } else if (isValid(mObject.getConfirmed()) && mObject.getConfirmed()) {
                            // A confirmed upcoming appointment shows its pre-visit note link;
                            // Reject stays hidden unless the rejected flag is present and false.
                            holder.ImageView_PrevistNote.setVisibility(View.VISIBLE);
                            holder.mButton_Reject.setVisibility(View.GONE);

                            if (mObject.getRejected() != null) {
                                if (!mObject.getRejected()) {
                                    holder.mButton_Reject.setVisibility(View.VISIBLE);
                                    holder.mButton_Reject.setText("Reject");
                                    // The start time had not been reached when tested above, so
                                    // normally the else branch runs, Accept is hidden and only
                                    // Reject remains.
                                    if (checkScheduleTimeStarted(mObject.getStartTimeGMT())
                                            && mObject.getCompleted() != null && !mObject.getCompleted()) {

                                        holder.mButton_Accept.setVisibility(View.VISIBLE);
                                        holder.mButton_Accept.setText("Complete");
                                        holder.mButton_Reject.setVisibility(View.GONE);
                                    } else if (mObject.getConfirmed()) {
                                        holder.mButton_Accept.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (mObject.getRejected() || mObject.getCompleted() || mObject.getConfirmed()) {
                            mObject.toString();
                        } else {
                            // No status flag is set: a fresh request showing Accept and Reject,
                            // both clickable.
                            holder.mButton_Accept.setText("Accept");
                            holder.mButton_Reject.setText("Reject");
                            holder.mButton_Reject.setVisibility(View.VISIBLE);
                            holder.mButton_Accept.setVisibility(View.VISIBLE);
                            holder.mButton_Accept.setClickable(true);
                            holder.itemView.setClickable(true);
                        }
                    }
                }
            }

            /**
             * Listeners
             */
            holder.mButton_Accept.setOnClickListener(new View.OnClickListener() {
                // Accept has two roles: for an open, unconfirmed, uncompleted appointment that has
                // not started, it opens the accept dialog; for a confirmed one whose label was set
                // to Complete during bind, it hands the model to the confirm listener.
                @Override
                public void onClick(View v) {


                    if (!mObject.getCancelled()) {
                        if (!mObject.getRejected()) {
                            if (!mObject.getConfirmed()) {
                                if (!mObject.getCompleted()) {
                                    // The start time is tested again at tap time, so a row bound
                                    // before its start stops opening the dialog once the start
                                    // passes.
                                    if (!scheduleIsPassed(mObject.getStartTimeGMT())) {
                                        showDialogueForAcceptComment(mObject, position);
                                    }
                                }

                            }

                        }

                    }
                    // Checked separately from the block above; the button label, not the flags,
                    // says whether the button currently means Complete.
                    if (mObject.getConfirmed()) {
                        if (holder.mButton_Accept.getText().toString().equalsIgnoreCase("Complete")) {
                            showDialogueForCompleteAppointment(mObject);
                        }

                    }

                }
            });

            // Reject opens the rejection dialog only for an appointment that is not cancelled, not
            // rejected and has not started at tap time.
            holder.mButton_Reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!mObject.getCancelled()) {
                        if (!mObject.getRejected()) {
                            if (!scheduleIsPassed(mObject.getStartTimeGMT())) {
                                showDialogueForRejectComment(mObject, position);
                            }

                        }

                    }

                }
            });

            holder.ImageView_PrevistNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the stored pre-visit note in a read-only popup.
                    showPrevisitNotesForProvider(mObject);
                }
            });

            // Setting a listener makes the photo clickable, so taps on it are taken here and do
            // nothing.
            holder.mCircleImageView_Appointment_dorvilia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Shared pattern for the four label touch handlers: on finger lift, a tap counts only
            // if its screen x lies at or left of the label's left edge plus its total left
            // padding, which includes any left compound drawable. Only taps on that leading icon
            // area open a popup.
            holder.mTextView_Rejected.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        int[] location = new int[2];
                        holder.mTextView_Rejected.getLocationOnScreen(location);

                        // Example: a label whose left edge is at screen x 100, with 48 px of total
                        // left padding, accepts raw x up to 148.
                        if (event.getRawX() <= (location[0] + holder.mTextView_Rejected.getTotalPaddingLeft())) {
                            // A null reject reason is skipped; otherwise it is converted with
                            // toString before the blank check.
                            if (mObject.getRejectReason() != null && isValid(mObject.getRejectReason().toString())) {
                                showDialogueForRejectedReason(mObject);
                            }
                        }
                    }
                    // Returning true consumes every touch on the label, including taps outside the
                    // icon area.
                    return true;
                }
            });
            // Completed label: a tap on its icon area shows the internal and visit notes.
            holder.mTextView_Completed.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        int[] location = new int[2];
                        holder.mTextView_Completed.getLocationOnScreen(location);

                        if (event.getRawX() <= (location[0] + holder.mTextView_Completed.getTotalPaddingLeft())) {
                            if (isValid(mObject)) {
                                showCompltedNotesForProvider(mObject);
                            }
                        }
                    }
                    return true;
                }
            });
            // The cancelled-by-user and cancel-reason labels open the same popup: the cancel
            // reason when it is non-null, otherwise a non-blank status text.
            holder.mTextView_CanceldByUser.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        int[] location = new int[2];
                        holder.mTextView_CanceldByUser.getLocationOnScreen(location);

                        if (event.getRawX() <= (location[0] + holder.mTextView_CanceldByUser.getTotalPaddingLeft())) {
                            if (isValid(mObject)) {
                                // The cast selects isValid(Object), so any non-null cancel reason
                                // is shown, even blank text.
                                if (isValid((Object) mObject.getCancelReason())) {
                                    showCancelledNotPopUp(mObject.getCancelReason());
                                } else if (isValid(mObject.getStatusText())) {
                                    showCancelledNotPopUp(mObject.getStatusText());
                                }
                            }
                        }
                    }
                    return true;
                }
            });
            // Same rule as the cancelled-by-user label, applied to the label that cancelled rows
            // show with their status text.
            holder.mTextView_CancelTextReason.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        int[] location = new int[2];
                        holder.mTextView_CancelTextReason.getLocationOnScreen(location);

                        if (event.getRawX() <= (location[0] + holder.mTextView_CancelTextReason.getTotalPaddingLeft())) {
                            if (isValid(mObject)) {
                                if (isValid((Object) mObject.getCancelReason())) {
                                    showCancelledNotPopUp(mObject.getCancelReason());
                                } else if (isValid(mObject.getStatusText())) {
                                    showCancelledNotPopUp(mObject.getStatusText());
                                }
                            }
                        }
                    }
                    return true;
                }
            });
        }
    }


    private boolean checkScheduleTimeStarted(String startTimeGMT) {
        // True once the current time, in milliseconds from Utility, reaches the start time
        // converted from GMT; an equal instant counts as started.
        boolean b = Utility.getCurrentDateinMilliSeconds() >= Utility.getLocalTimeFromUtc(startTimeGMT);
        return b;
    }

    public boolean AppointMentCalUIForAppointMentTime(String startTimeGMT) {
        // 30 min = 30 * 60* 1000 milliseconds
        boolean bool = ((Utility.getCurrentDateinMilliSeconds() - Utility.getLocalTimeFromUtc(startTimeGMT)) < (30 * 60 * 1000));
        return bool;
    }


    private void showDialogueForCompleteAppointment(AppointmentModel.Result mObject) {
        // Passes the model straight to the confirm listener; no dialog is built here.
        mConfirmListner.onConfirm(mObject);
    }

    private void showCompltedNotesForProvider(AppointmentModel.Result mObject) {


        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Example: internal note A and visit note B give "Internal visit notes : A", a blank line,
        // then "Visit notes : B"; with neither note the popup opens with an empty message.
        StringBuffer message = new StringBuffer();

        if (isValid(mObject.getVisitNoteInternal())) {
            if (!mObject.getVisitNoteInternal().equals("")) {
                message.append("Internal visit notes : " + mObject.getVisitNoteInternal() + "\n" + "\n");
            }

        }
        if (isValid(mObject.getVisitNote())) {
            if (!mObject.getVisitNote().equals("")) {
                message.append("Visit notes : " + mObject.getVisitNote());
            }
        }


        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent because setView makes the dialog its container.
        View promotionInfoLayout = inflater.inflate(R.layout.reasons_and_notes_popup, null);
        final TextView title = (TextView) promotionInfoLayout.findViewById(R.id.title);
        final TextView message_edt = (TextView) promotionInfoLayout.findViewById(R.id.message_edt);
        final LinearLayout close_layout = (LinearLayout) promotionInfoLayout.findViewById(R.id.close_layout);

        title.setText("Notes");
        message_edt.setText(message);

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(promotionInfoLayout);
        // Cancelable, so back or a tap outside dismisses it as well as the close area.
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Wired after show; the close area only dismisses.
        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }


    private void showPrevisitNotesForProvider(AppointmentModel.Result mObject) {


        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        StringBuffer message = new StringBuffer();

        // Only a non-blank pre-visit note is added, followed by a newline.
        if (isValid(mObject.getPreVisitNote())) {
            if (!mObject.getPreVisitNote().equals("")) {
                message.append(mObject.getPreVisitNote() + "\n");
            }

        }


        LayoutInflater inflater = LayoutInflater.from(mContext);
        View promotionInfoLayout = inflater.inflate(R.layout.reasons_and_notes_popup, null);
        final TextView title = (TextView) promotionInfoLayout.findViewById(R.id.title);
        final TextView message_edt = (TextView) promotionInfoLayout.findViewById(R.id.message_edt);
        final LinearLayout close_layout = (LinearLayout) promotionInfoLayout.findViewById(R.id.close_layout);

        title.setText("Notes");
        message_edt.setText(message);

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(promotionInfoLayout);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();

        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }


    /**
     * Editable popup in which close_layout acts as submit and close_dialogue as cancel; the
     * caller's model changes only when non-blank text is submitted.
     */
    private void showDialogueForRejectComment(final AppointmentModel.Result mObject, final int position) {


        LayoutInflater inflater = LayoutInflater.from(mContext);
        View promotionInfoLayout = inflater.inflate(R.layout.edit_reasons_and_notes_popup, null);
        final TextView title = (TextView) promotionInfoLayout.findViewById(R.id.title);
        final EditText message_edt = (EditText) promotionInfoLayout.findViewById(R.id.message_edt);
        final LinearLayout close_layout = (LinearLayout) promotionInfoLayout.findViewById(R.id.close_layout);
        final ImageView close_dialogue = (ImageView) promotionInfoLayout.findViewById(R.id.close_dialogue);


        title.setText("Reason for rejection");
        message_edt.setHint("Reason for rejection");

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(promotionInfoLayout);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();

        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // String.valueOf turns the editable text into a String; input of only spaces fails
                // isValid, so the dialog closes without calling the listener.
                String updatedText = String.valueOf(message_edt.getText());

                if (isValid(updatedText)) {
                // The reason is written into the list's own model before the listener runs, so the
                // listener and later binds see it.
                mObject.setRejectReason(updatedText);
                mScheduleCancelListner.onScheduleCancel(mObject, position);
                }
                // Dismissal happens for both valid and blank input.
                dialog.dismiss();
            }
        });

        // Cancel path: closes without touching the model or any listener.
        close_dialogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same popup as the reject dialog, but the text becomes the pre-visit note and goes to the
     * accept listener.
     */
    private void showDialogueForAcceptComment(final AppointmentModel.Result mObject, final int position) {


        LayoutInflater inflater = LayoutInflater.from(mContext);
        View promotionInfoLayout = inflater.inflate(R.layout.edit_reasons_and_notes_popup, null);
        final TextView title = (TextView) promotionInfoLayout.findViewById(R.id.title);
        final EditText message_edt = (EditText) promotionInfoLayout.findViewById(R.id.message_edt);
        final LinearLayout close_layout = (LinearLayout) promotionInfoLayout.findViewById(R.id.close_layout);
        final ImageView close_dialogue = (ImageView) promotionInfoLayout.findViewById(R.id.close_dialogue);


        title.setText("Accept Appointment");
        message_edt.setHint("Enter Notes");

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(promotionInfoLayout);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();

        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String updatedText = String.valueOf(message_edt.getText());
                // A blank note means the listener is not called and nothing is accepted; the
                // dialog still closes.
                if (isValid(updatedText)) {
                    mObject.setPreVisitNote(updatedText);

                    mAcceptListner.onAccept(mObject, position);
                }


                dialog.dismiss();
            }
        });

        close_dialogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Shows any object's toString as the cancellation reason.
     */
    private void showCancelledNotPopUp(Object rejectReason) {


        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View promotionInfoLayout = inflater.inflate(R.layout.reasons_and_notes_popup, null);
        final TextView title = (TextView) promotionInfoLayout.findViewById(R.id.title);
        final TextView message_edt = (TextView) promotionInfoLayout.findViewById(R.id.message_edt);
        final LinearLayout close_layout = (LinearLayout) promotionInfoLayout.findViewById(R.id.close_layout);
        title.setText(mContext.getResources().getString(R.string.cancelled_reason));
        message_edt.setText(rejectReason.toString());

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(promotionInfoLayout);
        // Not cancelable, so back and outside taps are ignored and only the close area dismisses
        // it.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();

        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    private void showDialogueForRejectedReason(final AppointmentModel.Result mObject) {


        LayoutInflater inflater = LayoutInflater.from(mContext);
        View promotionInfoLayout = inflater.inflate(R.layout.reasons_and_notes_popup, null);
        final TextView title = (TextView) promotionInfoLayout.findViewById(R.id.title);
        final TextView message_edt = (TextView) promotionInfoLayout.findViewById(R.id.message_edt);
        final LinearLayout close_layout = (LinearLayout) promotionInfoLayout.findViewById(R.id.close_layout);
        title.setText(mContext.getResources().getString(R.string.reason_for_rejection));
        // The touch handler has already checked that the reason is non-null and not blank after
        // toString.
        message_edt.setText(mObject.getRejectReason().toString());

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(promotionInfoLayout);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();

        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts the shared list at call time.
        return mAppointmentList.size();
    }


    /**
     * Overloads are chosen by the argument's static type: Strings get the blank check, Lists the
     * size check, and everything else, including Boolean flags, only a null check.
     */
    public Boolean isValid(List mArrayList) {

        if (mArrayList != null) {

            // Valid
            return mArrayList.size() > 0;

        } else {
            return false;
        }
    }


    public Boolean isValid(List mArrayList, int mIndex) {

        // True for a non-empty list whose size is at least mIndex.
        if (isValid(mArrayList)) {

            // Valid
            return mArrayList.size() >= mIndex;

        } else {
            return false;
        }
    }


    public Boolean isValid(Object mObject) {

        return mObject != null;
    }


    public Boolean isValid(String mString) {

        // Trims before comparing, so null, empty and whitespace-only strings all count as invalid.
        if (mString != null) {

            // Valid
            return !mString.trim().equalsIgnoreCase("");
        }

        return false;
    }

    public boolean scheduleIsPassed(String startTimeGMT) {
        // Same comparison as checkScheduleTimeStarted: true from the start instant onward.
        boolean b = Utility.getCurrentDateinMilliSeconds() >= Utility.getLocalTimeFromUtc(startTimeGMT);
        return b;
    }


    /**
     * ViewHolder class
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // Object accessability
        private TextView mTextView_DorviliaSpecialities;
        /**
         * Row views are looked up once per holder so bind never calls findViewById; each id must
         * exist in the row layout inflated in onCreateViewHolder.
         */
        private final CircleImageView mCircleImageView_Appointment_dorvilia;
        private final TextView mTextView_DorviliaName;
        private final TextView mTextView_ScheduleTime;
        private final Button mButton_Accept;
        private final Button mButton_Reject;
        private final LinearLayout mainLayout;
        private final TextView mTextView_CanceldByUser;
        private final TextView mTextView_Rejected;
        private final TextView mTextView_Completed;
        private final TextView mTextView_CancelTextReason;
        /**
         * Typed as TextView; bind shows it only for confirmed appointments, and tapping it opens
         * the pre-visit note.
         */
        private final TextView ImageView_PrevistNote;


        /**
         * Constructor
         */
        public ViewHolder(View mView) {

            // super stores the row as itemView, which bind uses to set row clickability.
            super(mView);


            mCircleImageView_Appointment_dorvilia = mView.findViewById(R.id.mCircleImageView_Appointment_dorvilia);
            mTextView_DorviliaName = mView.findViewById(R.id.mTextView_DorviliaName);
            mTextView_ScheduleTime = mView.findViewById(R.id.mTextView_ScheduleTime);
            mButton_Accept = mView.findViewById(R.id.mButton_Accept);
            mButton_Reject = mView.findViewById(R.id.mButton_Reject);
            mainLayout = mView.findViewById(R.id.mainLayout);
            mTextView_Rejected = mView.findViewById(R.id.mTextView_Rejected);
            ImageView_PrevistNote = mView.findViewById(R.id.ImageView_PrevistNote);
            mTextView_CanceldByUser = mView.findViewById(R.id.mTextView_CanceldByUser);
            mTextView_Completed = mView.findViewById(R.id.mTextView_Completed);
            mTextView_CancelTextReason = mView.findViewById(R.id.mTextView_CancelTextReason);
        }
    }


    /**
     * Schedule cancel interface listner
     */
    public interface ScheduleCancelListner {

        /**
         * Schedule cancel interface
         *
         * @param mObject
         */
        void onScheduleCancel(AppointmentModel.Result mObject, int position);
    }

    /**
     * Accept interface listner
     */
    public interface AcceptListner {

        /**
         * Accept appointment interface
         *
         * @param mObject
         */
        void onAccept(AppointmentModel.Result mObject, int position);
    }

    /**
     * Implemented by the caller to complete an appointment; called only from the Accept button
     * while its label reads Complete.
     */
    public interface ConfirmListner {
        void onConfirm(AppointmentModel.Result mObject);
    }
}
