/*
 * For each rating row, binding first clears every field. It then scans the entry's session ratings
 * for the last one typed dorvilia and the last one typed customer. The two are combined into one
 * row, and the call-type icon is chosen from the entry's session type. The isValid overloads are
 * null and emptiness checks, and which one runs depends on the static type of its argument.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.melvavia.model.dorvilia.MEmotion;
import com.melvavia.model.dorvilia.MRatingDetail;
import com.melvavia.model.dorvilia.MSessionDetailRoot;
import com.melvavia.model.dorvilia.MSessionRating;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists session ratings. Each row shows the customer rating's comment and stars, the dorvilia
 * rating's update date, and an icon for the call type.
 */
public class ListRatingDetailAdapter extends RecyclerView.Adapter<ListRatingDetailAdapter.ViewHolder> {

    Context context;
    ArrayList<MEmotion> emotionList;
    List<MSessionDetailRoot> list;
    String userid, token;
    private final LayoutInflater layoutInflater;
    /**
     * Starts empty, so an adapter built with the context-only constructor reports zero rows.
     */
    private List<MRatingDetail.Results> objects = new ArrayList<MRatingDetail.Results>();

    public ListRatingDetailAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

    }

    /**
     * Keeps the given list itself; getItemCount and binding read it directly.
     */
    public ListRatingDetailAdapter(Context context, ArrayList<MRatingDetail.Results> list, String userid, String token) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.objects = list;
        this.userid=userid;
        this.token=token;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_rating_detail, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Views are recycled, so the fields are cleared first. Any branch skipped below then shows
        // blank values instead of an older session's data.
        holder.dateCtxv.setText("");
        holder.commentCtxv.setText("");
        holder.raingBar.setRating(0);
        holder.typeIcoImv.setImageDrawable(null);

        MSessionRating[] all_rating=objects.get(position).getSessionRatings();
        // all_rating is an array, so this calls isValid(Object). Only null is rejected; an empty
        // array passes and leaves both ratings as blank objects.
        if(isValid(all_rating))
        {

            // Both start as new empty ratings, so neither is ever null, and a missing type falls
            // back to the blank object. Later matches overwrite earlier ones, so the last rating
            // of each type wins. Each element's getType() must not be null, because the loop is
            // outside the try.
            MSessionRating pacifyrrate=new MSessionRating();
            MSessionRating mcustomerrate =new MSessionRating();
            for(int i=0;i<all_rating.length;i++)
            {
                if(all_rating[i].getType().equals("dorvilia"))
                {
                    pacifyrrate=all_rating[i];

                }
                else
                if(all_rating[i].getType().equals("customer"))
                {
                    mcustomerrate=all_rating[i];

                }
            }

            if(isValid(mcustomerrate))
            {
                try {
                    // The date is set first. If the conversion throws, the comment and stars are
                    // skipped as well and keep the cleared values.
                    holder.dateCtxv.setText(Utility.ConvertUpdatedDateToTime(pacifyrrate.getUpdatedAt()));
                    holder.commentCtxv.setText(mcustomerrate.getComment());
                    if(isValid(mcustomerrate.getRating()))
                    {
                        // getRating is a String, so the String overload applies and a null or
                        // blank rating is skipped. A value such as "4.5" shows four and a half
                        // stars. Non-numeric text throws NumberFormatException, which is caught
                        // below.
                        holder.raingBar.setRating(Float.parseFloat(mcustomerrate.getRating()));
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Read outside the try, so getSessionType must not be null. Values other than audio or
            // video leave the icon empty, and the icon is set only when the ratings array is
            // non-null.
            String calltype = objects.get(position).getSessionType();
            if(calltype.equals("audio"))
            {
                holder.typeIcoImv.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_blue3));

            }
            else if(calltype.equals("video"))
            {
                holder.typeIcoImv.setImageDrawable(context.getResources().getDrawable(R.drawable.video_cam));
            }
        }

    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id follows the slot rather than the item in it.
        return position;
    }
    public Boolean isValid(List<?> list)
    {
        if(list!=null)
        {
            if(list.size()>0)
                return true;
        }
        return false;
    }
    /**
     * True only for a non-empty list with at least size elements. For example, a 3-item list
     * passes for size 2 and fails for size 4.
     */
    public Boolean isValid(List<?> list,int size)
    {
        if(isValid(list))
        {
            if(list.size()>=size)
                return true;
        }
        return false;
    }

    public Boolean isValid(Object s)
    {
        if(s!=null)
        {
            return true;
        }
        else
            return false;
    }

    /**
     * Trims before comparing, so text made only of whitespace counts as empty.
     */
    public Boolean isValid(String value)
    {
        if(value!=null)
        {
            if(!value.trim().equalsIgnoreCase("") )
                return true;
        }
        return false;
    }
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private final RatingBar raingBar;
        private final MainTextView dateCtxv;
        private final MainTextView commentCtxv;
        private final ImageView typeIcoImv;
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);
            this.raingBar=(RatingBar) itemView.findViewById(R.id.raing_bar);
            this.dateCtxv=(MainTextView) itemView.findViewById(R.id.date_ctxv);
            this.commentCtxv=(MainTextView) itemView.findViewById(R.id.comment_ctxv);
            this.typeIcoImv=(ImageView) itemView.findViewById(R.id.type_ico_imv);

        }


    }

}
