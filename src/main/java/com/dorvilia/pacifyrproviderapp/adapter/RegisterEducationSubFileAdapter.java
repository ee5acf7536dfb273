/*
 * RecyclerView adapter that shows a caller-supplied list of uploaded file names as thumbnail rows.
 * PDF names get a fixed icon, and any other name is loaded with Glide from
 * NetworkService.GLOBAL_IMAGE_URL plus the name. The list is held by reference and changed in
 * place: a row's close button removes its entry and then rebinds every row. Tapping a row opens
 * the image full-screen or hands the PDF to the host activity.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.quickblox.chat.ui.activity.AttachmentImageActivity;

import java.util.List;

public class RegisterEducationSubFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    /**
     * Each entry's toString() is used as the file name. Removals here change the caller's own
     * list.
     */
    List<Object> fileList;

    public RegisterEducationSubFileAdapter(Context mContext, List<Object> fileList) {
        this.fileList = fileList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_file_choser_item, parent, false);
        // onBindViewHolder casts every holder to this inner ViewHolder, so every view type must be
        // created here.
        return new RegisterEducationSubFileAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final RegisterEducationSubFileAdapter.ViewHolder fileHolder = (RegisterEducationSubFileAdapter.ViewHolder) holder;
        final String fileName = fileList.get(position).toString();
        if (fileName != null) {
            // The match is case-sensitive and checks anywhere in the name, so "a.pdf.png" takes
            // the PDF branch and "a.PDF" takes the image branch.
            if (fileName.contains(".pdf")) {
                // A recycled holder may still have a Glide load pending from an earlier image row.
                // Clearing it stops that load from finishing later and replacing the PDF icon.
                Glide.with(mContext).clear(fileHolder.fileImv);
                fileHolder.fileImv.setImageDrawable(mContext.getDrawable(R.drawable.pdfdoc2));
            } else {
                // dontTransform shows the loaded image without Glide's default scaling or
                // cropping.
                Glide.with(mContext)
                        .load(NetworkService.GLOBAL_IMAGE_URL + fileName)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide handle the failure itself, for
                                // example by showing any error drawable.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide put the drawable into the target as
                                // usual.
                                return false;
                            }
                        })
                        .dontTransform()
                        .into(fileHolder.fileImv);
            }

            // The item click handler captures the position from this bind; the close handler asks
            // the holder for its current position.
            fileHolder.closeImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's live position is read because earlier removals can shift rows.
                    // The size check handles NO_POSITION and a second tap that lands after the row
                    // is gone.
                    int currentPosition = fileHolder.getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION && currentPosition < fileList.size()) {
                        fileList.remove(currentPosition);
                    }
                    // A full rebind refreshes the position and fileName that each row's click
                    // handler captured. It runs even when nothing was removed.
                    notifyDataSetChanged();
                }
            });


            fileHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Images open full-screen from the full URL; PDFs go to the host activity with
                    // the bare name, so mContext must be a DorviliaActivity.
                    if (!fileName.contains(".pdf")) {
                        AttachmentImageActivity.start(mContext, NetworkService.GLOBAL_IMAGE_URL + fileList.get(position).toString());
                    } else if (fileName.contains(".pdf")) {
                        ((DorviliaActivity) mContext).loadPDF(fileList.get(position).toString(), mContext.getResources().getString(R.string.document));
                    }
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        // If the caller changes the list elsewhere, it must notify the adapter itself.
        return fileList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout fileLlay;
        private ImageView closeImv;
        private ImageView fileImv;
        private MainTextView fileNameCtxv;

        public ViewHolder(View itemView) {
            super(itemView);
            // These casts must match the view types in list_file_choser_item, or construction
            // throws ClassCastException.
            fileLlay = (RelativeLayout) itemView.findViewById(R.id.file_llay);
            closeImv = (ImageView) itemView.findViewById(R.id.close_imv);
            fileImv = (ImageView) itemView.findViewById(R.id.file_imv);
            fileNameCtxv = (MainTextView) itemView.findViewById(R.id.file_name_ctxv);
        }
    }

}
