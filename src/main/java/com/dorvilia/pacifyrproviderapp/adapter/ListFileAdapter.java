/*
 * Shows attached documents as a list of removable thumbnails. Each bound row loads an image file
 * through Glide from the global image URL plus its file name, or shows a fixed PDF icon for pdf
 * files. The close icon removes the entry from the shared list and redraws every row. Tapping a
 * row opens the image full screen or hands a PDF to the hosting DorviliaActivity. The list given
 * to the constructor is the one this adapter reads and changes.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.model.ModelDorviliaDocuments;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.quickblox.chat.ui.activity.AttachmentImageActivity;

import java.util.ArrayList;

public class ListFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ModelDorviliaDocuments>fileList;
    Context mContext;

    /**
     * Keeps the caller's list itself, not a copy, so removals made through the close icon also
     * change the caller's list.
     */
    public ListFileAdapter(ArrayList<ModelDorviliaDocuments> docs, Context context){
        this.fileList=docs;
        this.mContext=context;

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the row take RecyclerView layout
        // params while RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_file_choser_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)  {
        ViewHolder vh=(ViewHolder) holder;

        ModelDorviliaDocuments item=fileList.get(position);
        if(item!=null)
        {
            // getFileType() must not be null. Types other than "image" or "pdf" leave fileImv
            // empty.
            Glide.with(mContext).clear(vh.fileImv);
            vh.fileImv.setImageDrawable(null);
            if(item.getFileType().equals("image"))
            {
                // A null file name starts no load, so that image row stays blank.
                if(item.getFileName()!=null)
                    Glide.with(mContext).load(NetworkService.GLOBAL_IMAGE_URL + fileList.get(position).getFileName())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false from both callbacks lets Glide handle the result
                                // itself; the listener adds no behaviour of its own.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .dontTransform().into(vh.fileImv);

            }
            else
            if(item.getFileType().equals("pdf"))
            {
                vh.fileImv.setImageDrawable(mContext.getDrawable(R.drawable.pdfdoc2));
            }
            // The row's current adapter position is read at click time. The checks stop remove()
            // from being called with an unknown or out-of-range position.
            vh.closeImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition=vh.getAdapterPosition();
                    if(currentPosition!=RecyclerView.NO_POSITION && currentPosition<fileList.size())
                        fileList.remove(currentPosition);

                    // Runs even when nothing was removed. It rebinds every row, which also
                    // refreshes the position that each row's item click listener captured.
                    notifyDataSetChanged();
                }
            });

            // Images open full screen from their URL. PDFs go to the host's loadPDF, so mContext
            // must be a DorviliaActivity for that branch.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the entry at the position this row was last bound to. A null file
                    // name, or a type other than image or pdf, makes the tap do nothing.
                    if(fileList.get(position).getFileName()!=null && fileList.get(position).getFileType().equals("image"))
                    {
                        AttachmentImageActivity.start(mContext, NetworkService.GLOBAL_IMAGE_URL+fileList.get(position).getFileName());
                    }else if(fileList.get(position).getFileName()!=null  && fileList.get(position).getFileType().equals("pdf"))
                    {
                        ((DorviliaActivity)mContext).loadPDF(fileList.get(position).getFileName(),mContext.getResources().getString(R.string.document));

                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so the count drops as soon as the close icon removes an entry.
        return fileList.size();
    }


    /**
     * Looks up the row's views once, when the holder is created, so binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout fileLlay;
        private ImageView closeImv;
        private MainTextView fileNameCtxv;
        private ImageView fileImv;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.fileLlay=(RelativeLayout)itemView.findViewById(R.id.file_llay);
            this.closeImv=(ImageView)itemView.findViewById(R.id.close_imv);
            this.fileImv=(ImageView)itemView.findViewById(R.id.file_imv);
            this.fileNameCtxv=(MainTextView) itemView.findViewById(R.id.file_name_ctxv);

        }
    }
}
