/*
 * Shows a list of documents in a RecyclerView, followed by one last cell for adding another
 * document. The position equal to the list size is type 0 and gets the add cell, and every other
 * position gets a document row. An image document shows an in-memory bitmap, a local URI loaded by
 * Glide, or a server file loaded by name, tried in that order, and any other document keeps a PDF
 * icon. A row's close icon removes its document from the list, and the add cell forwards its taps
 * to the AddFileClickListner.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.model.ModelDorviliaDocuments;
import com.dorvilia.pacifyrproviderapp.model.interfaces.AddFileClickListner;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utils.Utility;

import java.util.ArrayList;

public class FileChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so removals from the close icon change the caller's list until
     * getItemCount replaces it.
     */
    private ArrayList<ModelDorviliaDocuments> list;
    private Context context;
    private AddFileClickListner listner;

    public FileChooserAdapter(Context context, ArrayList<ModelDorviliaDocuments> list, AddFileClickListner listner) {
        this.list = list;
        this.context = context;
        this.listner = listner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_file_choser_item, parent, false);
        RecyclerView.ViewHolder viewHolder = null;
        // Type 0 is the add cell at the end, and any other type gets a document row.
        if (viewType == 0) {
            View v2 = LayoutInflater.from(context).inflate(R.layout.list_file_chooser_default, parent, false);
            viewHolder = new ViewHolder2(v2);
        } else {
            viewHolder = new FileChoserHolder(view);
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        if (holder1 != null) {
            if (holder1 instanceof FileChoserHolder) {
                final FileChoserHolder holder = (FileChoserHolder) holder1;
                final ModelDorviliaDocuments doc = list.get(position);
                // Clearing any earlier Glide request and resetting the PDF icon stop a recycled
                // row from showing, or later receiving, the previous document's image.
                Glide.with(context).clear(holder.fileImv);
                holder.fileImv.setImageResource(R.drawable.pdfdoc2);
                // getFileType must not be null here because equals is called on it. Only the exact
                // string "image" leads to the thumbnail paths.
                if (doc.getFileType().equals("image")) {
                    Bitmap bitmap = doc.getBitmap();
                    if (bitmap != null) {
                        holder.fileImv.setImageBitmap(bitmap);
                    } else if (doc.getUri() != null) {
                        // Local URIs load at 600 by 700 pixels, with the user placeholder shown
                        // while loading.
                        Glide.with(context).load(doc.getUri())
                                .override(600, 700)
                                .placeholder(context.getResources().getDrawable(R.drawable.placeholder_user))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // When the loaded drawable holds a bitmap, that bitmap is
                                        // also written to a cache file named from the bind
                                        // position and set as the document's file. For example,
                                        // the third row writes temp_profile_2.jpg. Returning false
                                        // lets Glide still put the image into the view.
                                        if (resource instanceof BitmapDrawable) {
                                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                            holder.fileImv.setImageBitmap(bitmap);
                                            doc.setFile(Utility.saveFileInCache(context, bitmap, "temp_profile_" + position + ".jpg"));
                                        }
                                        return false;
                                    }
                                }).into(holder.fileImv);
                    } else if (doc.getFileName() != null) {
                        // Server files load from GLOBAL_IMAGE_URL plus the stored name with no
                        // transformation. Both listener methods return false, so Glide handles the
                        // result as usual.
                        Glide.with(context).load(NetworkService.GLOBAL_IMAGE_URL + doc.getFileName())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }).dontTransform()
                                .into(holder.fileImv);
                    }
                }

                holder.closeImv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's current adapter position is read at click time.
                        // The checks keep remove off an unknown or out-of-range position.
                        int currentPosition = holder.getAdapterPosition();
                        if (currentPosition != RecyclerView.NO_POSITION && currentPosition < list.size()) {
                            list.remove(currentPosition);
                        }
                        // Rebinding every row also moves the add cell up and refreshes the
                        // position its listener passes.
                        notifyDataSetChanged();
                    }
                });
            } else if (holder1 instanceof ViewHolder2) {
                ViewHolder2 holder = (ViewHolder2) holder1;
                holder.addDocumentImv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the position captured at bind time, which for this cell equaled
                        // the list size at that moment.
                        listner.onClick(view, position);
                    }
                });
            }
        }
    }

    // one extra item for the "add document" cell
    @Override
    public int getItemCount() {
        // Three documents give a count of 4. When Utility.isValid rejects the list, a new empty
        // list replaces it, so the count is 1 and only the add cell shows.
        if (Utility.isValid(list)) {
            return list.size() + 1;
        } else {
            list = new ArrayList<>();
        }
        return list.size() + 1;

    }

    @Override
    public int getItemViewType(int position) {
        // With three documents, positions 0 to 2 are document rows of type 11 and position 3 is
        // the add cell of type 0.
        if (position == list.size()) {
            return 0;
        } else {
            return 11;
        }
    }

    public class FileChoserHolder extends RecyclerView.ViewHolder {
        private ImageView fileImv, closeImv;
        private MainTextView fileNameCtxv;
        private RelativeLayout fileLlay;

        public FileChoserHolder(View view) {
            super(view);
            fileLlay = view.findViewById(R.id.file_llay);
            closeImv = view.findViewById(R.id.close_imv);
            fileImv = view.findViewById(R.id.file_imv);
            fileNameCtxv = view.findViewById(R.id.file_name_ctxv);
        }
    }

    class ViewHolder2 extends RecyclerView.ViewHolder {
        private ImageView addDocumentImv;

        public ViewHolder2(View view) {
            super(view);
            addDocumentImv = view.findViewById(R.id.add_document_imv);
        }
    }
}
