/*
 * Shows decline or reject reasons as a list of text rows and reports a tapped row's Result to the
 * onItemClicked callback given at construction. Each row's text comes from Result.getText.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.model.DeclieRejectStatus;

import java.util.List;

public class DeclineRejectStatusAdapter extends RecyclerView.Adapter<DeclineRejectStatusAdapter.MyViewHolder> {

    List<DeclieRejectStatus.Result> results;
    Context context;
    /**
     * Held for the adapter's lifetime and invoked once for each tap on a bound row.
     */
    onItemClicked monItemClicked;

    public DeclineRejectStatusAdapter(Context context, List<DeclieRejectStatus.Result> results, onItemClicked monItemClicked) {
        this.context = context;
        this.results = results;
        this.monItemClicked = monItemClicked;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_decline_reject_status, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DeclieRejectStatus.Result object = results.get(position);

        // A null Result skips binding entirely, so no text or listener is set for that row.
        if (isValid(object)) {
            // Null or blank text clears the view's current text.
            if (isValid(object.getText())) {
                holder.TextView_Reason.setText(object.getText());
            } else {
                holder.TextView_Reason.setText("");
            }
            // The listener captures this row's Result, so the callback gets the object that was
            // bound rather than one looked up again by position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    monItemClicked.onItemClicked(object);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Here isValid(list) resolves to the Object overload, so it checks only for null. An empty
     * list passes with size 0 but fails with size 1.
     */
    public Boolean isValid(List list, int size) {
        if (isValid(list)) {
            if (list.size() >= size) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public Boolean isValid(Object value) {
        if (value != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The value is trimmed before comparing, so "   " counts as blank.
     */
    public Boolean isValid(String value) {
        if (value != null) {
            return !(value.trim().equalsIgnoreCase(""));
        } else {
            return false;
        }
    }

    public interface onItemClicked {
        void onItemClicked(DeclieRejectStatus.Result result);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MainTextView TextView_Reason;

        public MyViewHolder(View view) {
            super(view);
            TextView_Reason = view.findViewById(R.id.TextView_Reason);
        }
    }

}
