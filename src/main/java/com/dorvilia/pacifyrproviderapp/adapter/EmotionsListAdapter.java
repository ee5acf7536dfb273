/*
 * Shows a row of emotion images with titles, where the user can tap one emotion to choose it.
 * Picasso loads each image from the global image URL. The MEmotion clicked flag decides whether a
 * row is drawn white over a visible blue circle or in grayscale. A tap sets the flag on that
 * emotion alone, stores the emotion in LastSessionFragment.selEmotion and in selectedIndex, and
 * then redraws all rows. getSelected and getItem return the emotion at selectedIndex, or null when
 * that index is out of range.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.Fragment.LastSessionFragment;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.squareup.picasso.Picasso;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.MEmotion;
import com.melvavia.network.UtilityNetworkService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class EmotionsListAdapter extends RecyclerView.Adapter<EmotionsListAdapter.MyViewHolder> {

    Context context;
    /**
     * Holds -1 until an emotion is bound as clicked or is tapped, and getSelected returns null
     * while it is -1.
     */
    int selectedIndex = -1;
    private List<MEmotion> emotions;
    /**
     * Read at bind time, so setclickable(false) only keeps listeners off rows that are bound after
     * the call.
     */
    private boolean clickable = true;

    public EmotionsListAdapter(List<MEmotion> emotions) {
        this.emotions = emotions;
    }

    public EmotionsListAdapter(List<MEmotion> e, Context context) {
        this.emotions = e;
        this.context = context;
    }



    /**
     * True only for a non-null list with at least one element.
     */
    public Boolean isValid(List list) {
        if (list != null) {
            return list.size() > 0;
        }
        return false;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_emitions_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String IMAGE_BASE_URL = UtilityNetworkService.GLOBAL_IMAGE_URL;
        String m = emotions.get(position).getImage();
        holder.emotion_title.setText(emotions.get(position).getTitle());
        String favline =  emotions.get(position).getTitle();

        // Resources come from the Context passed to the two-argument constructor, which the
        // one-argument constructor leaves unset.
        Resources res = context.getResources();
        int fitColor = res.getColor(R.color.grey_fit);
        int transparentd = res.getColor(R.color.transparent);
        Picasso.with(context)
                .load(NetworkService.GLOBAL_IMAGE_URL + emotions.get(position).getImage())
                .placeholder(R.drawable.serenity)
                .into(holder.emotionIMG);
        boolean iC = emotions.get(position).getClicked();
        // Binding a clicked emotion also updates selectedIndex, so the index follows the flags in
        // the data even without a tap.
        if (emotions.get(position).getClicked()) {
            holder.emotionIMG.clearColorFilter();
           holder.img_blue_bg.setVisibility(View.VISIBLE);
            setSelectedIndex(position);
            int transparent = res.getColor(R.color.white);

            // SRC_ATOP paints white over the opaque pixels of the image, which gives a white
            // silhouette on the blue circle.
            holder.emotionIMG.setColorFilter(transparent, PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.img_blue_bg.setVisibility(View.GONE);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);  //0 means grayscale
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
            holder.emotionIMG.setColorFilter(cf);
        }

        if (this.clickable == true) {
            holder.emotionIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting every other flag to false keeps at most one emotion clicked, and
                    // notifyDataSetChanged then redraws each row from its flag.
                    for (int i = 0; i < emotions.size(); i++) {
                        if (i == position) {
                            emotions.get(position).setClicked(true);
                            holder.emotionIMG.clearColorFilter();
                            LastSessionFragment.selEmotion = emotions.get(position);
                            setSelectedIndex(position);
                        } else {
                            emotions.get(i).setClicked(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public MEmotion getSelected() {
        return getItem(selectedIndex);
    }

    // returns the emotion at the given position, or null if there is none
    public MEmotion getItem(int position) {
        // With three emotions, positions 0 to 2 return an element, and -1 or 3 return null.
        return isValid(this.emotions, position) ? emotions.get(position) : null;
    }

    public Boolean isValid(List list, int position) {
        if (isValid(list)) {
            return position >= 0 && list.size() > position;
        }
        return false;
    }

    public Boolean isValid(Object object) {
        return object != null;
    }

    /**
     * Blank or whitespace-only text counts as invalid.
     */
    public Boolean isValid(String text) {
        if (text != null) {
            return !text.trim().equalsIgnoreCase("");
        }
        return false;
    }

    public void setclickable(boolean clickable) {
        this.clickable = clickable;
    }


    @Override
    public int getItemCount() {
        return emotions.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public DeviceFitImageView emotionIMG;
        public MainTextView emotion_title;
        public CircleImageView img_blue_bg;

        public MyViewHolder(View view) {
            super(view);
            emotionIMG = (DeviceFitImageView) view.findViewById(R.id.emotion_dimv);
            emotion_title = (MainTextView) view.findViewById(R.id.emotion_title);
            img_blue_bg = view.findViewById(R.id.img_blue_bg);
        }
    }


}
