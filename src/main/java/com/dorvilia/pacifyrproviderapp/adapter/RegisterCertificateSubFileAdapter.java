/*
 * Shows file names as thumbnails, each with a close button that deletes the entry and a tap that
 * opens it. Names containing ".pdf" show a fixed document icon and open through loadPDF. Other
 * names load through Glide from GLOBAL_IMAGE_URL plus the name and open in
 * AttachmentImageActivity. The constructor keeps the caller's list object, so removals here change
 * that same list.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class RegisterCertificateSubFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Each entry's toString is used as its file name.
     */
    List<Object> fileList;
    Context mContext;

    public RegisterCertificateSubFileAdapter(Context mContext, List<Object> fileList) {
        this.fileList = fileList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_file_choser_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder holder1 = (ViewHolder) holder;
        // A null entry throws NullPointerException on toString before the null check below.
        final String fileName = fileList.get(position).toString();

        if (fileName != null) {
            // A name with ".pdf" anywhere counts as a PDF, e.g. "a.pdf.jpg". Clearing Glide first
            // stops an earlier image request from overwriting the icon on this recycled view.
            if (fileName.contains(".pdf")) {
                Glide.with(mContext).clear(holder1.fileImv);
                holder1.fileImv.setImageDrawable(mContext.getDrawable(R.drawable.pdfdoc2));
            } else {
                // Both callbacks return false, so Glide does its usual handling and sets the image
                // or error itself. dontTransform skips Glide's scaling transformations.
                Glide.with(mContext).load(NetworkService.GLOBAL_IMAGE_URL + fileName).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                }).dontTransform().into(holder1.fileImv);
            }

            // Removes by the holder's current adapter position. notifyDataSetChanged rebinds every
            // row. The position check skips removal when the row has no valid position in the
            // list.
            holder1.closeImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder1.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && pos < fileList.size())
                        fileList.remove(pos);
                    notifyDataSetChanged();
                }
            });

            // Images open in AttachmentImageActivity with the full URL. PDFs go to loadPDF with
            // the bare name, which needs mContext to be a DorviliaActivity.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time, not getAdapterPosition, and reads
                    // the name from the list again.
                    if (!fileName.contains(".pdf")) {
                        AttachmentImageActivity.start(mContext, (NetworkService.GLOBAL_IMAGE_URL + fileList.get(position).toString()));
                    }else if(fileName.contains(".pdf")){
                        ((DorviliaActivity)mContext).loadPDF(fileList.get(position).toString(), mContext.getResources().getString(R.string.document));
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list directly, so removals show up after notifyDataSetChanged.
        return fileList.size();
    }

    /**
     * Looks up the row's views by id once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout fileLlay;
        private ImageView closeImv;
        private ImageView fileImv;
        private MainTextView fileNameCtxv;

        public ViewHolder(View itemView) {
            super(itemView);
            fileLlay = (RelativeLayout) itemView.findViewById(R.id.file_llay);
            closeImv = (ImageView) itemView.findViewById(R.id.close_imv);
            fileImv = (ImageView) itemView.findViewById(R.id.file_imv);
            fileNameCtxv = (MainTextView) itemView.findViewById(R.id.file_name_ctxv);
        }
    }
}
