/*
 * Shows a list of strings in rows inflated from the list_sort_date layout, one string per row, in
 * list order.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;

import java.util.List;

public class SortDateAdapter extends RecyclerView.Adapter<SortDateAdapter.MyViewHolder> {

    Context context;
    /**
     * The list is held as passed in and must be non-null, since getItemCount reads its size and
     * binding reads its items.
     */
    private List<String> data;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout topRlay;
        public LinearLayout topLlay;
        public MainTextView titleCtxv;

        /**
         * Looks up the three views once per inflated row, so later binds reuse them without
         * searching the layout.
         */
        public MyViewHolder(View view) {
            super(view);
            topRlay = (RelativeLayout) view.findViewById(R.id.top_rlay);
            topLlay = (LinearLayout) view.findViewById(R.id.top_llay);
            titleCtxv = (MainTextView) view.findViewById(R.id.title_ctxv);
        }
    }

    public SortDateAdapter(Context context, List<String> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_sort_date, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The position indexes the list directly, so the rows keep the list's order.
        holder.titleCtxv.setText(data.get(position));
        holder.topLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }



}
