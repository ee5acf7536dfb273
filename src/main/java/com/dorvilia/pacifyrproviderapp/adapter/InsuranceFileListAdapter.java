/*
 * Shows a list of attached documents as thumbnail rows, backed by the caller's list of
 * ModelDorviliaDocuments, which the adapter edits in place. On bind, the entry's file type picks
 * the thumbnail: images load through Glide from NetworkService.GLOBAL_IMAGE_URL plus the file
 * name, and PDFs get a fixed drawable. Tapping a row's close icon removes that entry from the
 * shared list and redraws every row. Tapping the row itself opens an image in
 * AttachmentImageActivity, or passes a PDF to the hosting DorviliaActivity.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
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

public class InsuranceFileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only a reference to the caller's list is kept, so removals made here are seen by whoever
     * passed the list in.
     */
    private ArrayList<ModelDorviliaDocuments> fileList;
    private Context mContext;

    public InsuranceFileListAdapter(ArrayList<ModelDorviliaDocuments> fileList, Context context) {
        this.fileList = fileList;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_file_choser_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null entry skips all of the thumbnail and listener setup below.
        ModelDorviliaDocuments mediaItem = fileList.get(position);
        if (mediaItem != null) {
            // Only the "image" and "pdf" types set the thumbnail. A row with any other type is left
            // with an empty fileImv.
            Glide.with(mContext).clear(viewHolder.fileImv);
            viewHolder.fileImv.setImageDrawable(null);
            // getFileType() is called before any check on it, so each non-null entry is expected
            // to carry a type.
            if (mediaItem.getFileType().equals("image")) {
               if (mediaItem.getFileName() != null) {
                   // The URL is the global image base followed by the stored file name. Both
                   // listener callbacks return false, so Glide still does its normal failure and
                   // success handling on fileImv. dontTransform() loads the image without a Glide
                   // transformation.
                   Glide.with(mContext).load(NetworkService.GLOBAL_IMAGE_URL + fileList.get(position).getFileName()).listener(new RequestListener<Drawable>() {
                       @Override
                       public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                           return false;
                       }

                       @Override
                       public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                           return false;
                       }
                   }).dontTransform().into(viewHolder.fileImv);
               }
            } else if (mediaItem.getFileType().equals("pdf")) {
                viewHolder.fileImv.setImageDrawable(mContext.getDrawable(R.drawable.pdfdoc2));
            }
            viewHolder.closeImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position check keeps remove() from running with an index that is no
                    // longer in the list.
                    int currentPosition = viewHolder.getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION && currentPosition < fileList.size()) {
                        // Removing an entry shifts every later entry down by one.
                        // notifyDataSetChanged() then rebinds all rows, so each close listener
                        // reads the new positions.
                        fileList.remove(currentPosition);
                    }
                    notifyDataSetChanged();
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both branches read the entry at the position captured when this row was
                    // bound. A null file name, or any type other than image or pdf, makes the tap
                    // do nothing.
                    if (fileList.get(position).getFileName() != null && fileList.get(position).getFileType().equals("image")) {
                        // The viewer is given the full URL, built the same way as the thumbnail's.
                        AttachmentImageActivity.start(mContext, NetworkService.GLOBAL_IMAGE_URL + fileList.get(position).getFileName());
                    }else if (fileList.get(position).getFileName() != null && fileList.get(position).getFileType().equals("pdf")) {
                        // The PDF can only be opened when mContext is a DorviliaActivity. A failed
                        // cast or load is logged and the tap is ignored.
                        try {
                            ((DorviliaActivity) mContext).loadPDF(fileList.get(position).getFileName(), mContext.getResources().getString(R.string.document));
                        }catch (Exception e) {
                            Log.w("@@@", String.valueOf(e));
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout fileLlay;
        private ImageView closeImv;
        private ImageView fileImv;
        private MainTextView fileNameCtxv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fileLlay = itemView.findViewById(R.id.file_llay);
            closeImv = itemView.findViewById(R.id.close_imv);
            fileImv = itemView.findViewById(R.id.file_imv);
            fileNameCtxv = itemView.findViewById(R.id.file_name_ctxv);
        }
    }
}
