/*
 * Shows a read-only list of Education entries. On bind, each entry's title, location, from and to
 * values and qualification are copied into its row's text views. The only interaction is the
 * remove icon, which reports the row's current position through removeEducationListner. The list
 * passed in is kept by reference, and changing it and notifying the adapter are left to the
 * caller.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.melvavia.model.dorvilia.Education;

import java.util.ArrayList;

public class ListEducationAdapter extends RecyclerView.Adapter<ListEducationAdapter.EducationViewHolder> {


    /**
     * The caller's list, shared with it. getItemCount reads its size each time it is called, so
     * the caller must notify the adapter after changing the list.
     */
    ArrayList<Education> edList;
    Context mContext;
    removeEducationListner mremoveEducationListner;

    public ListEducationAdapter(ArrayList<Education> edList, Context context, removeEducationListner mremoveEducationListner) {
        this.edList = edList;
        this.mContext = context;
        this.mremoveEducationListner = mremoveEducationListner;
    }

    @NonNull
    @Override
    public EducationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_add_dorvilia_education, parent, false);
        return new EducationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull EducationViewHolder holder, int position) {
        // The title goes into collage_edt. The title and duration views looked up in the holder
        // get no text here.
        holder.collage_edt.setText(edList.get(position).getTitle());
        holder.location_edt.setText(edList.get(position).getLocation());
        holder.to_ctxv.setText(edList.get(position).getTo());
        holder.from_ctxv.setText(edList.get(position).getFrom());
        holder.highest_Qualification.setText(edList.get(position).getQualification());
        holder.removeEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, and a row with no current position reports
                // nothing. The adapter does not change edList itself.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    mremoveEducationListner.onRemovedEducation(currentPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return edList.size();
    }

    /**
     * Every view is looked up once per holder, so binding only sets text and the remove listener.
     */
    public static class EducationViewHolder extends RecyclerView.ViewHolder {

        protected MainTextView title, duration, highest_Qualification, from_ctxv, to_ctxv, collage_edt, location_edt;
        protected ImageView removeEducation;

        public EducationViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            duration = v.findViewById(R.id.cert_dur_ctxv);
            removeEducation = v.findViewById(R.id.removeEducation);
            highest_Qualification = v.findViewById(R.id.highest_Qualification);
            location_edt = v.findViewById(R.id.location_edt);
            to_ctxv = v.findViewById(R.id.to_ctxv);
            from_ctxv = v.findViewById(R.id.from_ctxv);
            collage_edt = v.findViewById(R.id.collage_edt);
        }
    }
    /**
     * Receives the current adapter position of the tapped row, which is never NO_POSITION.
     */
    public interface removeEducationListner {
        void onRemovedEducation(int position);
    }
}
