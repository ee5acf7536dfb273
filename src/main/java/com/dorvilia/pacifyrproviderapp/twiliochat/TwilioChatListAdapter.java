/*
 * Binds each conversation to a row by building a display name from first and last name and
 * resolving the image value to a URL. It sums the unread counts and hides the badge when the sum
 * is zero. A tap looks up the row's current position and hands that conversation to
 * TwilioCoversationListActivity.clearUnreadCount.
 */
package com.dorvilia.pacifyrproviderapp.twiliochat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.model.UnreadCountModel;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.melvavia.model.dorvilia.MUser;
import com.squareup.picasso.Picasso;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Conversation rows of the chat list: the customer's picture and name and the unread count. The
 * list is the caller's own, refilled in place. A row tap goes back to the list screen, which
 * clears the unread state and opens the conversation.
 */
public class TwilioChatListAdapter extends RecyclerView.Adapter<TwilioChatListAdapter.ViewHolder> {

    private final Context context;
    private final List<TwilioConversationCreate> results;
    private final String userId;

    public TwilioChatListAdapter(Context context, List<TwilioConversationCreate> results, String userId) {
        this.context = context;
        this.results = results;
        this.userId = userId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView userCimv;
        private final MainTextView nameTxv;
        private final MainTextView unreadTxv;

        public ViewHolder(View view) {
            super(view);
            userCimv = view.findViewById(R.id.chat_user_cimv);
            nameTxv = view.findViewById(R.id.chat_name_txv);
            unreadTxv = view.findViewById(R.id.chat_unread_txv);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_twilio_chat_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Example: first name "Ana", last name null gives "Ana"; first null, last "Lee" gives "
        // Lee", trimmed to "Lee"; a null user gives an empty name.
        final TwilioConversationCreate item = results.get(position);
        MUser user = item.getUser();
        String name = "", imageUrl = null;
        if (user != null) {
            name = user.getFirstName() != null ? user.getFirstName() : "";
            if (user.getLastName() != null) {
                name = (name + " " + user.getLastName()).trim();
            }
            String image = user.getImage();
            if (image != null && !image.isEmpty()) {
                // Values containing "http" are full URLs; anything else is a name on the image host.
                imageUrl = image.contains("http") ? image : NetworkService.GLOBAL_IMAGE_URL + image;
            }
        }
        holder.nameTxv.setText(name);
        // A null imageUrl, from a missing or empty image value, makes Picasso show only the
        // placeholder.
        Picasso.with(context).load(imageUrl).placeholder(R.drawable.img_chat_avatar).into(holder.userCimv);

        int unread = 0;
        if (item.getUnreadStatus() != null) {
            // Example: entries with counts 2 and 3 show "5"; a null or empty list gives 0 and
            // hides the badge.
            for (UnreadCountModel status : item.getUnreadStatus()) {
                unread += status.count;
            }
        }
        // Both branches set visibility, because a recycled row may still show the badge from an
        // earlier conversation.
        if (unread > 0) {
            holder.unreadTxv.setText(String.valueOf(unread));
            holder.unreadTxv.setVisibility(View.VISIBLE);
        } else {
            holder.unreadTxv.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, since rows can
                // move; NO_POSITION means the row was removed.
                int pos = holder.getAdapterPosition();
                // Acts only when the adapter was built with the list activity as its context; in
                // any other context a tap does nothing.
                if (pos != RecyclerView.NO_POSITION && context instanceof TwilioCoversationListActivity) {
                    ((TwilioCoversationListActivity) context).clearUnreadCount(results.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }
}
