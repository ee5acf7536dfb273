/*
 * Shows a category's specialities as circular images with titles, with a border marking the
 * selected one. Each Results item holds its own select flag. Tapping an image selects only that
 * item, clears the others, stores its title in the static selectedEmotion, notifies the static
 * listener, and then rebinds every row. The listener and the selected title are static, so every
 * instance of the adapter shares them.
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
import com.dorvilia.pacifyrproviderapp.model.ModelSpecialityByCategory;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {

    /**
     * Items shown, held as passed in; their select flags set the border.
     */
    private ModelSpecialityByCategory.Results [] specalArray;
    Context context;



    /**
     * Title of the last tapped item, shared by every instance.
     */
    public static String selectedEmotion;

    /**
     * Must be registered through addListener before any tap, because the tap handler calls it
     * without a null check.
     */
    public static CategoryListAdapter.EmotionClickkListener categorySelectListener;

    public static void addListener(CategoryListAdapter.EmotionClickkListener listener) {
        categorySelectListener = listener;
    }

    public interface EmotionClickkListener  {
        void OnEmotionClickkListener();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView title, year, genre;
        public  CircleImageView circleImageView;
        public MainTextView pac_name;

        public MyViewHolder(View view) {
            super(view);
            circleImageView = view.findViewById(R.id.circle_image);
            pac_name = view.findViewById(R.id.pac_name);

        }
    }


    public CategoryListAdapter(ModelSpecialityByCategory.Results [] moviesList, Context context) {
        this.specalArray = moviesList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dorvilia_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The item's image path appended to the global image base URL.
        String url = NetworkService.GLOBAL_IMAGE_URL+specalArray[position].getImage();

        holder.pac_name.setText(specalArray[position].getTitle());

        Picasso.with(context)
                .load(url)
                .into(holder.circleImageView);

        // Border width 3 marks a selected item and 0 clears it, so recycled holders are reset on
        // every bind.
        if (specalArray[position].isSelect()){

            holder.circleImageView.setBorderWidth(3);
        }else {
            holder.circleImageView.setBorderWidth(0);
        }


        holder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.circleImageView.setBorderWidth(0);

                if (!specalArray[position].isSelect()) {

                    holder.circleImageView.setBorderWidth(3);
                    holder.circleImageView.setBorderColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    specalArray[position].setSelect(true);
                } else {
                    holder.circleImageView.setBorderWidth(0);
                    specalArray[position].setSelect(false);
                }

                notifyDataSetChanged();
            }

        });



        // Selects only the tapped item. For three items, tapping position 1 selects item 1, clears
        // items 0 and 2, and calls the listener once. notifyDataSetChanged then redraws every
        // border from the flags.
        holder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                for (int i = 0; i < specalArray.length; i++) {

                    selectedEmotion = specalArray[position].getTitle();


                    if (i == position) {
                        specalArray[position].setSelect(true);
                        holder.circleImageView.setBorderColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        holder.circleImageView.setBorderWidth(3);
                        categorySelectListener.OnEmotionClickkListener();
                    } else {

                        specalArray[i].setSelect(false);

                    }

                }

                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        return specalArray.length;
    }
}
