/*
 * Shows a list of certifications in a RecyclerView: each row is inflated from the certification
 * profile layout, and its two text views get the title and duration of the certification at that
 * position.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.melvavia.model.dorvilia.Certification;

import java.util.ArrayList;

public class CertificationProfileAdapter extends RecyclerView.Adapter<CertificationProfileAdapter.CertificationViewHolder> {

    ArrayList<Certification> certList;

    /**
     * The context argument is neither stored nor used, and the list is kept by reference, so later
     * changes to it show up once the adapter is notified.
     */
    public CertificationProfileAdapter(ArrayList<Certification> certList, Context context) {
        this.certList = certList;
    }

    @NonNull
    @Override
    public CertificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.certification_profile_list, parent, false);
        CertificationViewHolder vh = new CertificationViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull CertificationViewHolder holder, final int position) {
        holder.title.setText(certList.get(position).getTitle());
        holder.duration.setText(certList.get(position).getDuration());

    }


    @Override
    public int getItemCount() {
        // The row count is read from the same list that onBindViewHolder indexes, so every bound
        // position has an element.
        return certList.size();
    }

    public static class CertificationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both views are looked up once when the holder is created, so each bind only sets text.
         */
        protected MainTextView title, duration;
        public CertificationViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.cert_title_ctxv);
            duration = itemView.findViewById(R.id.cert_dur_ctxv);

        }
    }
}
