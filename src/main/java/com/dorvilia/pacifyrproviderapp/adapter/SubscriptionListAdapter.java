/*
 * Shows SubscriptionMain plans as RecyclerView cards and keeps at most one plan selected.
 * onBindViewHolder fills each MyViewHolder's text and colors from the item at its position. A
 * checkbox tap flips that item's subscribed flag and, when selecting, clears every other item. It
 * then rebinds all rows with notifyDataSetChanged and passes the item to the subscriptionClicked
 * callback. The subscribed flags in the caller's list are the only selection state.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.model.SubscriptionMain;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SubscriptionListAdapter extends RecyclerView.Adapter<SubscriptionListAdapter.MyViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list show up after the next notify
     * call; it must be non-null because getItemCount reads its size.
     */
    private final List<SubscriptionMain> mSubscriptionMain;
    private final Context context;
    /**
     * Called on every checkbox tap, so it must be non-null before any row is tapped.
     */
    subscriptionClicked msubscriptionClicked;

    /**
     * Chosen for List arguments over the Object overload, so a list counts as valid only when
     * non-null and non-empty.
     */
    public Boolean isValid(List dataList) {
        if (dataList != null) {
            return dataList.size() > 0;
        } else {
            return false;
        }
    }

    /**
     * Receives the tapped plan after its subscribed flag has been updated, whether the tap
     * selected or cleared it.
     */
    public interface subscriptionClicked {
        void onSubscriptionClicked(SubscriptionMain mSubscriptionMain);
    }

    public SubscriptionListAdapter(Context context, List<SubscriptionMain> moviesList, subscriptionClicked msubscriptionClicked) {
        this.mSubscriptionMain = moviesList;
        this.context = context;
        this.msubscriptionClicked = msubscriptionClicked;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MainTextView subscriptionPlanName, subscriptionAmount, subscriptionmonth, subscriptionDescription, subscriptionFreeTrial;
        public CircleImageView img_blue_bg;
        private final CheckedTextView checkbox_available;
        private final CardView subscription_background;

        public MyViewHolder(View view) {
            super(view);
            subscriptionPlanName = (MainTextView) view.findViewById(R.id.subscriptionPlanName);
            checkbox_available = (CheckedTextView) view.findViewById(R.id.checkbox_available);
            subscriptionAmount = (MainTextView) view.findViewById(R.id.subscriptionAmount);
            subscription_background = view.findViewById(R.id.subscription_background);
            subscriptionmonth = (MainTextView) view.findViewById(R.id.subscriptionmonth);
            subscriptionDescription = (MainTextView) view.findViewById(R.id.subscriptionDescription);
            subscriptionFreeTrial = (MainTextView) view.findViewById(R.id.subscriptionFreeTrial);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subscription_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // This local shadows the list field of the same name; the click listener below keeps this
        // item and the bound position.
        final SubscriptionMain mSubscriptionMain = this.mSubscriptionMain.get(position);
        // Resolves to the Object overload, so only a null item is skipped.
        if (isValid(mSubscriptionMain)) {

            // The String overload treats null or whitespace-only text as missing and leaves the
            // view's existing text in place.
            if (isValid(mSubscriptionMain.getName())) {
                holder.subscriptionPlanName.setText(mSubscriptionMain.getName());
            }
            if (isValid(mSubscriptionMain.getAmount())) {
                // The amount is prefixed with a dollar sign, so an amount of 25 shows as $25.
                holder.subscriptionAmount.setText("$" +mSubscriptionMain.getAmount());
            }
            if (isValid(mSubscriptionMain.getDescription())) {
                holder.subscriptionDescription.setText(mSubscriptionMain.getDescription());
            }
            if (isValid(mSubscriptionMain.getFreeTrialPeriod())) {

                if (isValid(mSubscriptionMain.getFreeTrialPeriod())) {
                    holder.subscriptionFreeTrial.setText("Billed every " +mSubscriptionMain.getFreeTrialPeriod());
                    holder.subscriptionFreeTrial.setVisibility(View.GONE);
                }
            }
            // Both branches set every color, so a recycled row never keeps the selected styling of
            // the plan it showed before.
            if (mSubscriptionMain.getSubscribed()) {
                holder.checkbox_available.setChecked(true);
                holder.subscription_background.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));

                holder.subscriptionPlanName.setTextColor(context.getResources().getColor(R.color.white));
                holder.subscriptionAmount.setTextColor(context.getResources().getColor(R.color.white));
                holder.subscriptionmonth.setTextColor(context.getResources().getColor(R.color.white));
                holder.subscriptionDescription.setTextColor(context.getResources().getColor(R.color.white));
                holder.subscriptionFreeTrial.setTextColor(context.getResources().getColor(R.color.white));

            } else {
                holder.checkbox_available.setChecked(false);
                holder.subscription_background.setBackgroundColor(context.getResources().getColor(R.color.white));

                holder.subscriptionPlanName.setTextColor(context.getResources().getColor(R.color.grey_dark_text));
                holder.subscriptionAmount.setTextColor(context.getResources().getColor(R.color.black));
                holder.subscriptionmonth.setTextColor(context.getResources().getColor(R.color.grey_dark_text));
                holder.subscriptionDescription.setTextColor(context.getResources().getColor(R.color.grey_dark_text));
                holder.subscriptionFreeTrial.setTextColor(context.getResources().getColor(R.color.black));

            }

            holder.checkbox_available.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting may leave no plan selected; selecting clears all others first,
                    // so at most one item stays subscribed.
                    if (holder.checkbox_available.isChecked()) {
                        holder.checkbox_available.setChecked(false);
                        mSubscriptionMain.setSubscribed(false);
                        notifyDataSetChanged();
                    } else {
                        holder.checkbox_available.setChecked(true);
                        mSubscriptionMain.setSubscribed(true);
                        disableAllOtherObjectUnSelectable(position);
                        // A full rebind is needed because disableAllOtherObjectUnSelectable
                        // changed other items, and their rows must switch to unchecked styling.
                        notifyDataSetChanged();
                    }
                    msubscriptionClicked.onSubscriptionClicked(mSubscriptionMain);
                }
            });

        }

    }

    /**
     * Clears the subscribed flag on every item except position; with three items and position 1,
     * items 0 and 2 are cleared.
     */
    private void disableAllOtherObjectUnSelectable(int position) {
        for (int i = 0; i < mSubscriptionMain.size(); i++) {
            if (i != position) {
                mSubscriptionMain.get(i).setSubscribed(false);
            }
        }
    }

    /**
     * True only for a non-null list with at least length entries: size 3 with length 2 gives true,
     * and null gives false.
     */
    public Boolean isValid(List listData, int length) {
        boolean isValid = isValid(listData);
        if (isValid) {
            return listData.size() >= length;
        } else {
            return false;
        }
    }

    public Boolean isValid(Object dataObj) {
        return dataObj != null;
    }

    public Boolean isValid(String dataObj) {
        if (dataObj != null) return !dataObj.trim().equalsIgnoreCase("");
        else return false;
    }

    @Override
    public int getItemCount() {
        return mSubscriptionMain.size();
    }

    /**
     * Changes only the model flag without notifying, so the caller must refresh the rows; an empty
     * list is skipped.
     */
    public void setselected(int position, boolean selected) {
        if (isValid(mSubscriptionMain)) {
            mSubscriptionMain.get(position).setSubscribed(selected);
        }

    }
}
