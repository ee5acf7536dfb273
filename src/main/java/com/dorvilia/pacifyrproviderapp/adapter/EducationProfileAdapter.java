/*
 * Shows a list of Education entries in a RecyclerView, with one education_profile_list_item row
 * per entry holding its title, duration and location text.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.melvavia.model.dorvilia.Education;

import java.util.ArrayList;

public class EducationProfileAdapter extends RecyclerView.Adapter<EducationProfileAdapter.EducationViewHolder> {


    ArrayList<Education> eduList;
    /**
     * Keeps a reference to the caller's list, so changes to that list show after a notify call.
     * The Context argument is not stored.
     */
    public EducationProfileAdapter(ArrayList<Education> eduList,Context applicationContext) {
        this.eduList=eduList;
    }

    @Override
    public EducationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.education_profile_list_item, parent, false);
        return new EducationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EducationViewHolder holder, int position) {
        // getItemCount and each bind read the list directly, so it must not be null.
        holder.title.setText(eduList.get(position).getTitle());
        holder.edu_duration_ctxv.setText(eduList.get(position).getDuration());
        holder.location.setText(eduList.get(position).getLocation());
    }

    @Override
    public int getItemCount() {
        return eduList.size();
    }

    public static class EducationViewHolder extends RecyclerView.ViewHolder {

        protected MainTextView title;
        protected MainTextView edu_duration_ctxv;
        protected MainTextView location;

        public EducationViewHolder(View v) {
            super(v);
            title = (MainTextView) v.findViewById(R.id.edu_title_ctxv);
            // The location text goes into the view with id edu_desc_ctxv.
            location =  (MainTextView) v.findViewById(R.id.edu_desc_ctxv);
            edu_duration_ctxv =  (MainTextView) v.findViewById(R.id.edu_duration_ctxv);
        }
    }


}
