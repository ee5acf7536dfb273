/*
 * Lists prescription results in a RecyclerView, one row per item with the user's photo, full name,
 * creation date and a button that opens the prescription file. onBindViewHolder gets the item
 * through getItem and binds nothing when it is null. The isValid overloads do the null and blank
 * checks. The file opens through the hosting DorviliaActivity's loadPDF.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.model.PrescriptionList;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.MyViewHolder> {

    Context context;
    /**
     * Must be non-null, since getItemCount reads its size directly.
     */
    List<PrescriptionList.Result> list;


    public PrescriptionAdapter(List<PrescriptionList.Result> list, Context context) {
        this.list = list;

        this.context = context;
    }

    @Override
    public PrescriptionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_prescriptions, parent, false);
        return new PrescriptionAdapter.MyViewHolder(v);
    }

    /**
     * Returns null for a null or empty list; otherwise the range check is isValid(list, pos).
     */
    public PrescriptionList.Result getItem(int pos) {
        if (isValid(list, pos))
            return list.get(pos);
        else
            return null;
    }

    @Override
    public void onBindViewHolder(PrescriptionAdapter.MyViewHolder holder, int position) {

        final PrescriptionList.Result object = getItem(position);
        if (isValid(object)) {
            // The photo URL is GLOBAL_IMAGE_URL plus the user's image path. With no user or image,
            // the pending load is cancelled and the placeholder set, so a recycled row shows no
            // old photo.
            if (isValid(object.getUser()) && isValid(object.getUser().getImage())) {
                Picasso.with(context).load(NetworkService.GLOBAL_IMAGE_URL + object.getUser().getImage()).placeholder(R.drawable.placeholder_user).into(holder.mCircleImageView_Appointment_dorvilia);
            } else {
                Picasso.with(context).cancelRequest(holder.mCircleImageView_Appointment_dorvilia);
                holder.mCircleImageView_Appointment_dorvilia.setImageResource(R.drawable.placeholder_user);
            }

            // Name and date are set only when present, so a row missing them keeps the text of the
            // item it showed before. A null last name prints as "null" after the first name.
            if (isValid(object.getUser())) {
                holder.mTextView_DorviliaName.setText(object.getUser().getFirstName() + " " + object.getUser().getLastName());
            }
            if (isValid(object.getCreatedAt())) {
                String createdDate = object.getCreatedAt();
                String startFormatDate = Utility.getStartFormatDate(createdDate, context);
                holder.mTextView_ScheduleTime.setText(startFormatDate);
            }

            holder.mTextView_View_pres.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs the context to be a DorviliaActivity, or the cast throws on click. A
                    // blank file path shows a toast instead.
                    if (isValid(object.getPrescriptionFile()))
                        ((DorviliaActivity) context).loadPDF(object.getPrescriptionFile(), context.getResources().getString(R.string.prescription));
                    else
                        Toast.makeText(context, context.getResources().getString(R.string.no_prescription_found), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    public Boolean isValid(List objarr) {
        if (objarr != null) {
            return objarr.size() > 0;
        }
        return false;
    }

    /**
     * Passes when the list is non-empty and its size is at least pos; e.g. size 2 passes pos 0
     * through 2.
     */
    public Boolean isValid(List objarr, int pos) {
        if (isValid(objarr)) {
            return objarr.size() >= pos;
        }
        return false;
    }

    public Boolean isValid(Object obj) {
        if (obj != null) {
            return true;
        }
        return false;
    }

    /**
     * Whitespace-only strings count as blank after trim.
     */
    public Boolean isValid(String s) {
        if (s != null) {
            return !s.trim().equalsIgnoreCase("");
        }
        return false;
    }




    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views by id when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView_DorviliaName,mTextView_ScheduleTime,mTextView_View_pres;
        public CircleImageView mCircleImageView_Appointment_dorvilia;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTextView_DorviliaName = (TextView) itemView.findViewById(R.id.mTextView_DorviliaName);
            mTextView_ScheduleTime = (TextView) itemView.findViewById(R.id.mTextView_ScheduleTime);
            mCircleImageView_Appointment_dorvilia = (CircleImageView) itemView.findViewById(R.id.mCircleImageView_Appointment_dorvilia);
            mTextView_View_pres = (TextView) itemView.findViewById(R.id.mTextView_View_pres);
        }
    }
}
