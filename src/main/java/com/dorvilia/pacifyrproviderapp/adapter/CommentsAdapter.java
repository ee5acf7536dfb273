/*
 * Presents call-feedback comments as a tappable list. Most constructors build the same five preset
 * entries, and one uses a list supplied by the caller. onBindViewHolder draws each row's text and
 * selected state from the item's isSelected flag. A tap rewrites those flags, reports the chosen
 * comment to the CommentClick listener and redraws every row. getSelectedList reads the flags back
 * as text.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.model.MComments;
import com.dorvilia.pacifyrproviderapp.model.interfaces.CommentClick;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder> {

    List<MComments> list;
    Context context;

    CommentClick clicklistner;
    /**
     * Defaults to true, so rows respond to taps unless setClickable(false) is called. The flag is
     * read only while binding, so it affects only rows bound after it changes.
     */
    private boolean clickable = true;

    /**
     * No listener is set here, so a tap still moves the selection but nothing is notified.
     */
    public CommentsAdapter(Context context) {
        list = new ArrayList<>();

        list.add(new MComments("Excellent call"));
        list.add(new MComments("Good quality "));
        list.add(new MComments("Audio issues"));
        list.add(new MComments("Video issues"));
        list.add(new MComments("Other"));

        this.context = context;
    }


    public CommentsAdapter(Context context, CommentClick clicklistner) {

        this.clicklistner = clicklistner;
        list = new ArrayList<>();

        list.add(new MComments("Excellent call"));
        list.add(new MComments("Good quality "));
        list.add(new MComments("Audio issues"));
        list.add(new MComments("Video issues"));
        list.add(new MComments("Other"));

        this.context = context;
    }


    /**
     * The selectDefault argument is not read; this constructor always preselects the second
     * preset, "Good quality ".
     */
    public CommentsAdapter(Context context, CommentClick clicklistner,boolean selectDefault) {

        this.clicklistner = clicklistner;
        list = new ArrayList<>();

        list.add(new MComments("Excellent call"));
        list.add(new MComments("Good quality "));
        list.add(new MComments("Audio issues"));
        list.add(new MComments("Video issues"));
        list.add(new MComments("Other"));

        list.get(1).isSelected=true;

        this.context = context;
    }


    /**
     * Uses the caller's list as is, including any isSelected flags already set on its items.
     */
    public CommentsAdapter(Context context, ArrayList<MComments> list, CommentClick clicklistner) {
        this.clicklistner = clicklistner;
        this.list = list;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MainTextView commentCtx;
        public LinearLayout commentLlay;

        public MyViewHolder(View view) {
            super(view);
            commentCtx = view.findViewById(R.id.comment_ctxv);
            commentLlay = view.findViewById(R.id.comment_llay);
        }
    }


    /**
     * Sets neither context nor listener; binding does not read context, and the listener call is
     * skipped when the listener is null.
     */
    public CommentsAdapter(List<MComments> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_comments_item, parent, false);

        return new MyViewHolder(itemView);
    }

    public MComments getItem(int position) {
        // Passes when the list is non-empty and its size is at least position; otherwise null is
        // returned and the row is collapsed.
        if (isValid(list, position)) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MComments mComment = getItem(position);
        if (isValid(mComment)) {

            holder.commentCtx.setText(mComment.item);
            // Both the container and its text get the same selected state, so the whole row
            // reflects the item's flag.
            holder.commentLlay.setSelected(list.get(position).isSelected);
            holder.commentCtx.setSelected(list.get(position).isSelected);

            if (clickable) {
                // The position is captured at bind time, and the notifyDataSetChanged call below
                // rebinds every row, which refreshes these captured positions after each tap.
                holder.commentLlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // single selection: clear all, then select the tapped comment
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).isSelected = false;
                        }
                        list.get(position).isSelected = true;
                        // getItem returned list.get(position), so mComment is that same object and
                        // stays selected when handed to the listener.
                        mComment.isSelected = list.get(position).isSelected;
                        if (isValid(clicklistner)) {
                            clicklistner.CommentCliked(mComment);
                        }

                        notifyDataSetChanged();
                    }
                });
            }
        } else {
            // A position with no item collapses its row instead of showing empty text.
            holder.commentLlay.setVisibility(View.GONE);
        }
    }

    public Boolean isValid(List list) {
        if (list != null) {
            if (list.size() > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Example: with a 5-item list, a size of 3 or 5 passes and 6 fails; a null or empty list
     * always fails.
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

    public Boolean isValid(String value) {
        if (value != null) {
            // Blank strings such as "   " count as invalid, because the check runs after trimming.
            return !(value.trim().equalsIgnoreCase(""));
        } else {
            return false;
        }
    }


    /**
     * Collects the text of each selected comment in list order. The result is empty when nothing
     * is selected or the list is empty, and an exception is logged while whatever was gathered so
     * far is still returned.
     */
    public ArrayList<String> getSelectedList() {
        ArrayList<String> ids = new ArrayList<>();
        try {
            if (isValid(list)) {
                for (MComments mr : list) {
                    if (mr.isSelected) {
                        ids.add(mr.item);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.LOGD("session", "CA getCheckedList exce " + e.getMessage());
        }
        return ids;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
