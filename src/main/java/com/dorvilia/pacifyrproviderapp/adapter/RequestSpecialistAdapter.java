/*
 * Binds each entry of a list shared through DorviliaRequestAccessActivity as a tappable round
 * image with a title, and shows whether it is chosen. A row is highlighted when its own select
 * flag is set, or when an entry of the optional selectList has the same title. Tapping the image
 * flips the row's flag in the shared list and restyles the row at once, so the shared list is
 * where the choices end up. The first constructor must run, or the list must be assigned
 * elsewhere, before layout, since the row count is read from that list.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.sign.DorviliaRequestAccessActivity;
import com.squareup.picasso.Picasso;
import com.melvavia.model.dorvilia.ModelSpecialistRegister;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Shows the entries of DorviliaRequestAccessActivity.specialList as round images with titles. Rows
 * are read from that static list, not from a field of this adapter.
 */
public class RequestSpecialistAdapter extends RecyclerView.Adapter<RequestSpecialistAdapter.MyViewHolder> {

    /**
     * Shared by every instance; each addListener call replaces the earlier listener.
     */
    public static EmotionClickkListenerRequest emotionClickkListener;
    private ArrayList<ModelSpecialistRegister> selectList;

    public static void addListener(EmotionClickkListenerRequest mEmotionClickkListener) {
        emotionClickkListener = mEmotionClickkListener;
    }

    Context context;


    public RequestSpecialistAdapter(ArrayList<ModelSpecialistRegister> list, Context context) {
        // Replaces the shared list for every reader, not just this adapter.
        DorviliaRequestAccessActivity.specialList = list;
        this.context = context;

    }

    /**
     * Leaves the shared list as it is, so rows come from whatever list was last assigned.
     */
    public RequestSpecialistAdapter(Context context, ArrayList<ModelSpecialistRegister> selectList) {
        this.context = context;
        // An empty or null list is not kept, so selectList stays null and the title match in
        // onBindViewHolder is skipped.
        if (selectList != null && selectList.size() > 0) {
            this.selectList = selectList;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_dorvilia_emotions, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Starts from the row's own select flag, so a recycled holder keeps no earlier highlight.
        if (DorviliaRequestAccessActivity.specialList.get(position).isSelect()) {
            holder.circleImageView.setBorderColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.pac_name.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.circleImageView.setBorderWidth(3);
        } else {
            holder.circleImageView.setBorderWidth(0);
            holder.pac_name.setTextColor(ContextCompat.getColor(context, R.color.grey_dark));
        }

        // This pass can only add a highlight, never remove one. For example, if selectList holds
        // the title "A" and the row titled "A" has its flag false, the row is still drawn
        // selected.
        if (selectList != null && selectList.size() > 0){
            for (int i = 0; i < selectList.size(); i++) {
                // The title is compared by equals and called on the selectList entry, so its title
                // must be non-null.
                if (selectList.get(i).getTitle().equals(DorviliaRequestAccessActivity.specialList.get(position).getTitle())) {
                    holder.circleImageView.setBorderColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    holder.pac_name.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    holder.circleImageView.setBorderWidth(3);
                }
            }
        }

        // The base URL and the image path are joined with no separator added.
        String imageUrl = NetworkService.GLOBAL_IMAGE_URL + DorviliaRequestAccessActivity.specialList.get(position).getImage();
        holder.pac_name.setText(DorviliaRequestAccessActivity.specialList.get(position).getTitle());
        Picasso.with(context)
                .load(imageUrl)
                .placeholder(context.getResources().getDrawable(R.drawable.placeholder_image))
                .into(holder.circleImageView);

        // The position is captured when the row is bound. The views are restyled directly without
        // notifying the adapter. A row highlighted only by a title match has its flag false, so
        // the first tap sets the flag and it stays highlighted, and a second tap clears it.
        holder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleImageView circleImageView = (CircleImageView) v;

                if (!DorviliaRequestAccessActivity.specialList.get(position).isSelect()) {
                    DorviliaRequestAccessActivity.specialList.get(position).setSelect(true);
                    circleImageView.setBorderColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    holder.pac_name.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    holder.circleImageView.setBorderWidth(3);
                } else {
                    DorviliaRequestAccessActivity.specialList.get(position).setSelect(false);
                    holder.circleImageView.setBorderWidth(0);
                    holder.pac_name.setTextColor(ContextCompat.getColor(context, R.color.grey_dark));
                }

            }
        });
    }

    @Override
    public int getItemCount() {

      // Throws if the shared list is still null when the RecyclerView asks for the count.
      return DorviliaRequestAccessActivity.specialList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, year, genre;
        public CircleImageView circleImageView;
        public MainTextView pac_name;

        public MyViewHolder(View view) {
            super(view);

            circleImageView = (CircleImageView) view.findViewById(R.id.circle_image);
            pac_name = (MainTextView) view.findViewById(R.id.pac_name);
        }
    }

    public interface EmotionClickkListenerRequest {
        void OnEmotionClickkListener();
    }

}
