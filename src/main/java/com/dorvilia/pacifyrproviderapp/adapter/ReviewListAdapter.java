/*
 * Shows a list of review results, one row each with a star rating, the comment text and the update
 * time. The two-argument constructor supplies the list. The one-argument constructor keeps an
 * empty list, so nothing is shown. A failure while binding a row is logged, and the row is left
 * with whatever its views already held.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.melvavia.model.dorvilia.MReviews;
import com.melvavia.model.dorvilia.MUser;
import com.melvavia.utils.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.MyViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 when the one-argument constructor is used.
     */
    private ArrayList<MReviews.Results> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Set only by the two-argument constructor.
     */
    private PrefManager prefM;

    public ReviewListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public ReviewListAdapter(Context context, ArrayList<MReviews.Results> reviewsArrayList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = reviewsArrayList;
        prefM = PrefManager.getInstance(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context rather than the stored inflater.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_reviw_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MReviews.Results item = getItem(position);
        if (isValid(item)) {
            try {
                // The rating string must parse as a float, so "4.5" gives four and a half stars.
                // Text such as "good" throws NumberFormatException, and because the comment and
                // time are set after it, they are skipped too.
                holder.ratingBar.setRating(Float.parseFloat(item.getRating()));
                holder.qualityCtxv.setText(item.getComment());
                holder.timeCtxv.setText(Utility.ConvertUpdatedDateToTime(item.getUpdatedAt()));
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("ReviewonBindViewHolder", String.valueOf(e.getMessage()));
            }
        }
    }

    private void initializeViews(MUser item, MyViewHolder holder) {
    }

    public MReviews.Results getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * True for any non-null object.
     */
    public Boolean isValid(Object object) {
        return object != null ? true : false;
    }

    /**
     * True only for a non-null list with at least one element, so an empty list counts as invalid.
     */
    public Boolean isValid(List list) {
        if (list == null)
            return false;
        else
            return (list.size() > 0) ? true : false;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private MainTextView timeCtxv;
        private RatingBar ratingBar;
        private MainTextView qualityCtxv;

        public MyViewHolder(View itemView) {
            super(itemView);
            timeCtxv = itemView.findViewById(R.id.time_ctxv);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            qualityCtxv = itemView.findViewById(R.id.quality_ctxv);
        }
    }
}
