/*
 * Shows a chat conversation in a RecyclerView, choosing one of six row layouts from two facts:
 * whether the current user wrote the message, and whether it carries media whose type contains
 * "application" (a file) or not (an image). getItemViewType and onCreateViewHolder share the six
 * view-type constants, and onBindViewHolder then fills one common ViewHolder with bubble shape,
 * day header, text, media preview and time. Each media URL is cached on its MessageMediaModel.
 * When that URL is not yet valid, binding asks the message for a temporary URL, stores it on the
 * model and rebinds that row.
 */
package com.dorvilia.pacifyrproviderapp.twiliochat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.model.MessageMediaModel;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.twilio.conversations.CallbackListener;
import com.twilio.conversations.Message;

import java.util.ArrayList;

public class TwilioMessagesAdapter extends RecyclerView.Adapter<TwilioMessagesAdapter
        .ViewHolder> {

    /**
     * Ids returned by getItemViewType and matched in onCreateViewHolder to pick a layout, so any
     * new value needs a branch in both methods.
     */
    private static final int VIEW_TYPE_MESSAGE_SENT = 1, VIEW_TYPE_MESSAGE_SENT_IMAGE = 2,
             VIEW_TYPE_MESSAGE_RECEIVED = 3, VIEW_TYPE_MESSAGE_RECEIVED_IMAGE = 4, VIEW_TYPE_MESSAGE_RECEIVED_FILE = 5, VIEW_TYPE_MESSAGE_SENT_FILE = 6;

    /**
     * Held by reference, so the owner must call the notify methods after changing it; the media
     * fetch callback also writes into its items.
     */
    ArrayList<MessageMediaModel> messageList;
    /**
     * userId is compared with each message author to split sent from received. nextMsgDate is
     * scratch state that holds the previous row's formatted date during a bind.
     */
    String userId, nextMsgDate = "";
    Context context;

    TwilioMessagesAdapter(ArrayList<MessageMediaModel> messageList, String userId, Context context) {
        this.messageList = messageList;
        this.userId = userId;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // An author equal to userId means sent. A media type containing "application" means a file
        // row, so "application/pdf" gives a file row and "image/png" an image row.
        Message message = messageList.get(position).message;
        if ((message.getAuthor().equals(userId)) && message.hasMedia()) {
            if(message.getMediaType().contains("application")){
                return VIEW_TYPE_MESSAGE_SENT_FILE;
            }else {
                return VIEW_TYPE_MESSAGE_SENT_IMAGE;
            }
        } else if ((message.getAuthor().equals(userId)) && !message.hasMedia()) {
            return VIEW_TYPE_MESSAGE_SENT;
        } else if (!(message.getAuthor().equals(userId)) && message.hasMedia()) {
            if(message.getMediaType().contains("application")){
                return VIEW_TYPE_MESSAGE_RECEIVED_FILE;
            }
            return VIEW_TYPE_MESSAGE_RECEIVED_IMAGE;
        } else if (!(message.getAuthor().equals(userId)) && !message.hasMedia()) {
            return VIEW_TYPE_MESSAGE_RECEIVED;
        } else {
            return VIEW_TYPE_MESSAGE_RECEIVED;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // passed only so the layout params resolve.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_send, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_receive, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_SENT_IMAGE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_send_image, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED_IMAGE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_receive_image, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED_FILE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_receive_file, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_SENT_FILE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_send_file, parent, false);
            return new ViewHolder(view);
        }else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Log.d("TAG", "re run");
        // Holders are recycled across view types' rows of the same type, so every optional view is
        // hidden first and each branch below turns on only what it needs.
        holder.ivImage.setVisibility(View.GONE);
        holder.ivFile.setVisibility(View.GONE);
        holder.cardDate.setVisibility(View.GONE);
        holder.tvTimeRight.setVisibility(View.GONE);
        holder.tvTimeBottom.setVisibility(View.GONE);
        holder.progressMessage.setVisibility(View.GONE);

        Message message = messageList.get(position).message;
        // The tail ("arrow") bubble marks the end of a run. It is used when this is the last row,
        // or when the next row has another author or another formatted day. For rows 3, 4 and 5 by
        // one author on one day, rows 3 and 4 get the plain bubble and row 5 gets the arrow.
        if ((message.getAuthor().equals(userId))) {
            if(messageList.size() - 1 != position){
                if((message.getAuthor().equals(messageList.get(position + 1).message.getAuthor()))&&
                    (Utility.getFormattedDate(context,messageList.get(position + 1).message.getDateCreated())
                            .equals(Utility.getFormattedDate(context,message.getDateCreated())))){

                    holder.clBody.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_send_bubble));
                }else {
                    holder.clBody.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_send_bubble_arrow));
                }
            }else{
                holder.clBody.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_send_bubble_arrow));
            }
        } else {
            if(messageList.size() - 1 != position) {
                if((message.getAuthor().equals(messageList.get(position + 1).message.getAuthor()))&&
                        (Utility.getFormattedDate(context,messageList.get(position + 1).message.getDateCreated())
                                .equals(Utility.getFormattedDate(context,message.getDateCreated())))){

                    holder.clBody.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_receive_bubble));
                }else {
                    holder.clBody.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_receive_bubble_arrow));
                }
            }else{
                holder.clBody.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_receive_bubble_arrow));
            }
        }

        String currentmsgDate = Utility.getFormattedDate(context,message.getDateCreated());
        holder.tvDate.setText(currentmsgDate);
        // The day header shows on the first row, and on any row whose previous row formats to a
        // different date. Consecutive same-day messages therefore show a single header above the
        // first of them.
        if (position == 0) {
            holder.cardDate.setVisibility(View.VISIBLE);
        } else {
            nextMsgDate = Utility.getFormattedDate(context,messageList.get(position - 1).message.getDateCreated());
            if (!nextMsgDate.isEmpty() && nextMsgDate.equals(currentmsgDate)) {
                holder.cardDate.setVisibility(View.GONE);
            } else {
                holder.cardDate.setVisibility(View.VISIBLE);
                nextMsgDate = currentmsgDate;
            }
        }

        String messageBody = message.getMessageBody();
        holder.messageText.setText(messageBody);
        if (message.hasMedia()) {

            // The spinner stays up until the file branch or a Glide callback hides it. On the
            // fetch path it stays visible until the rebind after the URL arrives.
            holder.progressMessage.setVisibility(View.VISIBLE);
            String mediaUrl = messageList.get(position).mediaUrl;

            if(message.getMediaType().contains("application")) {
                holder.ivImage.setVisibility(View.GONE);
                holder.ivFile.setVisibility(View.VISIBLE);
            } else {
                holder.ivFile.setVisibility(View.GONE);
                holder.ivImage.setVisibility(View.VISIBLE);
            }

            // Only a URL that passes Utility.isValid is used for display or clicks; anything else
            // triggers the fetch below.
            if (Utility.isValid(mediaUrl))  {
                if(message.getMediaType().contains("application")){
                    holder.progressMessage.setVisibility(View.GONE);

                    String mediaFileName = message.getMediaFileName();
                    // For files, the body text is replaced by the media file name, and the size
                    // text comes from Utility.getStringSizeLengthFile.
                    holder.messageText.setText(mediaFileName);

                    String stringSizeLengthFile = Utility.getStringSizeLengthFile(message.getMediaSize());
                    holder.tvFileSize.setText(stringSizeLengthFile);

                    holder.ivFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!mediaUrl.isEmpty()) {
                                // PDFs go to pdfReaderIntent, which casts context to
                                // TwilioConversationActivity, so this adapter must be built with
                                // that activity as its context. Other file types open through
                                // ACTION_VIEW on the URL with FLAG_ACTIVITY_NEW_TASK.
                                if(message.getMediaType().equals("application/pdf")){
                                    ((TwilioConversationActivity)context).pdfReaderIntent(mediaUrl, message.getMediaFileName());
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });

                } else {
                    // The image is center-cropped and then given rounded corners of 37 pixels.
                    // DiskCacheStrategy.ALL caches both the source and the transformed result, so
                    // rebinding the same URL loads from disk.
                    Glide.with(context)
                            .load(mediaUrl)
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCorners(37)
                            )
                            .listener(new RequestListener<Drawable>() {
                                // Both callbacks return false, so Glide still sets the loaded or
                                // error drawable into the ImageView itself; the listener only
                                // hides the spinner.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    holder.progressMessage.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    holder.progressMessage.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.ivImage);


                    // This image click repeats the "application/pdf" check, but this branch only
                    // runs for types without "application", so taps here go to
                    // TwilioConversationActivity.start with the URL.
                    holder.ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!mediaUrl.isEmpty()) {
                                if(message.getMediaType().equals("application/pdf")){
                                    ((TwilioConversationActivity)context).pdfReaderIntent(mediaUrl, message.getMediaFileName());
                                } else {
                                    TwilioConversationActivity.start(
                                            context,
                                            mediaUrl
                                    );
                                }
                            }
                        }
                    });
                }
            } else {
                // The old image and click handlers are cleared so a recycled row shows nothing
                // stale and opens nothing while the new URL is fetched.
                Glide.with(holder.ivImage).clear(holder.ivImage);
                holder.ivFile.setOnClickListener(null);
                holder.ivImage.setOnClickListener(null);
                // The model object is captured instead of the position because rows can move or be
                // removed before the callback runs.
                final MessageMediaModel item = messageList.get(position);
                // Fetch the temporary media URL, store it and rebind this item
                message.getMediaContentTemporaryUrl(new CallbackListener<String>() {
                    @Override
                    public void onSuccess(String mediaContentUrl) {
                        // Storing the URL on the model makes the next bind take the isValid branch
                        // instead of fetching again.
                        item.mediaUrl = mediaContentUrl;
                        // indexOf finds the item's current row, or -1 if it has been removed, in
                        // which case no row is refreshed. Only onSuccess is handled, so on failure
                        // the spinner stays visible.
                        int index = messageList.indexOf(item);
                        if (index != -1) {
                            notifyItemChanged(index);
                        }
                    }
                });
            }
            Log.d("TAG", "mediaContentUrl" + message.getMediaFileName());
        } else {
            // Clearing the ImageView stops any Glide load still pending from this holder's
            // previous media row from landing in a text-only row.
            Glide.with(holder.ivImage).clear(holder.ivImage);
            holder.ivImage.setVisibility(View.GONE);
        }
        // Long or media messages put the time under the content; short text puts it beside it. A
        // 10-character body shows the right time view, while a 16-character body or any media
        // shows the bottom one.
        if(messageBody.length() > 15 || message.hasMedia()){
            holder.tvTimeRight.setVisibility(View.GONE);
            holder.tvTimeBottom.setVisibility(View.VISIBLE);
        }else {
            holder.tvTimeBottom.setVisibility(View.GONE);
            holder.tvTimeRight.setVisibility(View.VISIBLE);
        }
        // Both time views get the same text, so whichever one is visible is correct.
        String timeText = Utility.getTime(message.getDateCreated());
        holder.tvTimeRight.setText(timeText);
        holder.tvTimeBottom.setText(timeText);
    }

    @Override
    public int getItemCount() {
        // The count is read straight from the shared list, which must match what the last notify
        // call reported.
        return messageList.size();
    }

    /**
     * One holder type serves all six layouts. onBindViewHolder uses every field without a null
     * check, so each row layout must contain all of these ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final MainTextView messageText, tvTimeRight, tvTimeBottom, tvDate, tvFileSize;
        final ImageView ivImage, ivFile;
        final CardView cardDate;
        final ProgressBar progressMessage;
        final ConstraintLayout clBody;

        ViewHolder(View itemView) {
            super(itemView);
            messageText = (MainTextView) itemView.findViewById(R.id.tv_message);
            tvTimeRight = (MainTextView) itemView.findViewById(R.id.tv_time_right);
            tvTimeBottom = (MainTextView) itemView.findViewById(R.id.tv_time_bottom);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            ivFile = (ImageView) itemView.findViewById(R.id.iv_file);
            tvDate = itemView.findViewById(R.id.tv_date);
            cardDate = itemView.findViewById(R.id.card_date);
            progressMessage = itemView.findViewById(R.id.progress_message);
            clBody = itemView.findViewById(R.id.constraintLayout2);
            tvFileSize = itemView.findViewById(R.id.tv_file_size);
        }
    }


}
