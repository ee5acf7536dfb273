/*
 * Feeds a RecyclerView exactly one special_list_item row holding a comma-joined list of strings;
 * each constructor stores only its own source, list or array, and neither keeps the Context.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;

import java.util.ArrayList;

/**
 * Shows a single row whose text is every entry of spec (or of planetList when spec is not set)
 * joined with ", ". For example, {"A", "B"}
 * gives "A, B".
 */
public class SpecilaListProfileAdapter extends RecyclerView.Adapter<SpecilaListProfileAdapter.SpecialViewHolder> {

    ArrayList<String> planetList;
    /**
     * Set only by the array constructor; when non-null it takes precedence over planetList.
     */
    String spec[];


    public SpecilaListProfileAdapter(ArrayList<String> data, Context context) {
        // The list is stored as given, so later changes to that same list show on the next bind.
        this.planetList = data;
    }

    public SpecilaListProfileAdapter(String[] planet_names, Context context) {
        spec = planet_names;

    }


    @NonNull
    @Override
    public SpecialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_list_item, parent, false);
        return new SpecialViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialViewHolder holder, int position) {

        // Every bound position gets the same joined text; an empty source gives an empty string.
        holder.text.setText(spec != null ? TextUtils.join(", ", spec) : TextUtils.join(", ", planetList));


    }

    @Override
    public int getItemCount() {
        // Fixed at one row whatever the size of the source.
        return 1;
    }

    public static class SpecialViewHolder extends RecyclerView.ViewHolder {
        protected MainTextView text;
        protected ImageView image;


        public SpecialViewHolder(View view) {
            super(view);
            text = (MainTextView) view.findViewById(R.id.text_id);

        }
    }
}
