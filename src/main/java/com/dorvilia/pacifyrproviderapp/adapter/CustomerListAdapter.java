/*
 * Lists customers with their name, spending total and photo, and turns each row's icons into
 * actions. The photo opens the customer's details, the chat icon hands a ChatEvent to the hosting
 * CustomerListActivity while briefly showing a progress dialog, and the video and audio icons open
 * a call screen. Every action first records the row's user in the static custListUser. The
 * progress dialog appears only if setLoading was called first, because showProgress and
 * hideProgress do nothing while hud_progress is null.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.ChatEvent;
import com.dorvilia.pacifyrproviderapp.home.CallCustomerActivity;
import com.dorvilia.pacifyrproviderapp.home.CustomerDetailActivity;
import com.dorvilia.pacifyrproviderapp.home.CustomerListActivity;
import com.dorvilia.pacifyrproviderapp.model.MCustomerList;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.picasso.Picasso;
import com.melvavia.model.dorvilia.MUser;
import com.melvavia.model.dorvilia.ModelDorviliaDashboard;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private final int VIEW_TYPE_LOADING = -1;
    public int totalcount = 0;
    private Context context;
    public KProgressHUD hud_progress = null;
    Activity activity;
    ArrayList<MCustomerList.Results> lists;

    /**
     * Static, so it is shared by all instances and outlives any one adapter; it holds the user of
     * the most recently tapped row.
     */
    public static MUser custListUser;
    public ArrayList<ModelDorviliaDashboard.Customers> resultlist;


    public CustomerListAdapter(Activity context) {
        this.context = context;
        this.activity = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept by reference, so this adapter reads whatever the caller later puts in it.
     */
    public CustomerListAdapter(Activity context, ArrayList<MCustomerList.Results> lists) {
        this.context = context;
        this.activity = context;
        this.lists = lists;
        layoutInflater = LayoutInflater.from(context);
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView customerCimv;
        private ImageView chat_imv, video_imv, audio_imv;
        private LinearLayout topLlay;
        private MainTextView customerNameCtxv;
        private MainTextView customerWalletCtxv;


        public ViewHolder(View view) {
            super(view);
            customerCimv = view.findViewById(R.id.customer_cimv);
            chat_imv = view.findViewById(R.id.chat_imv);
            video_imv = view.findViewById(R.id.video_imv);
            audio_imv = view.findViewById(R.id.audio_imv);
            topLlay = view.findViewById(R.id.top_llay);
            customerNameCtxv = view.findViewById(R.id.customer_name_ctxv);
            customerWalletCtxv = view.findViewById(R.id.customer_wallet_ctxv);

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customers_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    /**
     * There is no bounds check, so the position must be within lists.
     */
    public MCustomerList.Results getItem(int position) {

        return lists.get(position);

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        try {
            // The row starts hidden and is shown only once a user is found, so a recycled row
            // never shows another customer's data for an entry without a user.
            holder.topLlay.setVisibility(View.GONE);
            final MCustomerList.Results results = getItem(position);

            if (isValid(results)) {

                if (isValid(results.getUser())) {

                    holder.topLlay.setVisibility(View.VISIBLE);

                    holder.customerNameCtxv.setText(results.getUser().getName());
                    // Example: with a price sign of "$" and a precised total of "12.50", the text
                    // reads "$12.50 Earnings to date.".
                    holder.customerWalletCtxv.setText(Utility.getPriceSign(context) + results.getPrecisedTotalSpending() + " Earnings to date.");

                    // Each listener uses the results captured at bind time, so a tap acts on the
                    // customer bound to this row.
                    holder.customerCimv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            custListUser = results.getUser();
                            CustomerDetailActivity.start(context, custListUser);
                        }
                    });
                    holder.chat_imv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            custListUser = results.getUser();

                            // If setLoading has not been called yet, this shows nothing.
                            showProgress();
                            ((CustomerListActivity) activity).callchatEventListner.onChatEventClick(new ChatEvent(custListUser, false));

                            // The Handler is created on the click's UI thread, and the dialog is
                            // dismissed after a fixed 500 ms, however long the chat event takes to
                            // handle.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                }
                            }, 500);

                        }
                    });
                    holder.video_imv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            custListUser = results.getUser();
                            // CallCustomerActivity.start receives only a flag, so the customer
                            // travels through this static field, which is set before start is
                            // called.
                            CallCustomerActivity.CUSTOMER_DETAILS = results.getUser();
                            CallCustomerActivity.start(context, true);
                        }
                    });
                    holder.audio_imv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            custListUser = results.getUser();
                            CallCustomerActivity.CUSTOMER_DETAILS = results.getUser();
                            // false is passed here where the video icon passes true, so the call
                            // screen is told which kind of call to place.
                            CallCustomerActivity.start(context, false);
                        }
                    });

                    String image = results.getUser().getImage();
                    // A value containing "http" is loaded as a full URL. Anything else, such as
                    // "u/42.jpg", is treated as a relative path and appended to
                    // NetworkService.GLOBAL_IMAGE_URL.
                    if (!isValidhtml(image)) {
                        String profilepicPath = NetworkService.GLOBAL_IMAGE_URL + image;

                        // The placeholder shows until Picasso has loaded the photo into the
                        // circular view.
                        Picasso.with(context)
                                .load(profilepicPath)
                                .placeholder(R.drawable.placeholder_user)
                                .into(holder.customerCimv);
                    } else {
                        Picasso.with(context)
                                .load(image)
                                .placeholder(R.drawable.placeholder_user)
                                .into(holder.customerCimv);

                    }


                } else {
                    holder.topLlay.setVisibility(View.GONE);

                }

            }

        } catch (Exception e) {
            // Any exception thrown while binding is printed and swallowed, leaving the row in
            // whatever state it had reached.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {

        return lists.size();

    }

    public Boolean isValid(Object value) {
        if (value != null) {
            return true;
        } else {
            return false;
        }
    }

    public Boolean isValidhtml(String url) {
        if (isValid(url)) {
            if (url.contains("http") || url.contains("https")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Creates the dialog without showing it, and calling this again replaces any earlier instance.
     * The dialog is cancellable, so the user can dismiss it.
     */
    public void setLoading() {
        hud_progress = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setAnimationSpeed(2)
                .setCancellable(true)
                .setMaxProgress(100)
                .setDimAmount(0.5f);
    }

    /**
     * Works like setLoading() but with a custom label; the string concatenation turns a null
     * message into the text "null".
     */
    public void setLoading(String message) {
        hud_progress = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(message + "")
                .setAnimationSpeed(2)
                .setCancellable(true)
                .setMaxProgress(100)
                .setDimAmount(0.5f);
    }

    /**
     * Shows the dialog only when it is not already showing, so repeated calls have no effect.
     */
    public void showProgress() {
        if (hud_progress != null) {
            if (!hud_progress.isShowing()) {
                hud_progress.show();
            }
        }
    }

    /**
     * Dismisses the dialog only when it is showing, so calling this before showProgress or twice
     * has no effect.
     */
    public void hideProgress() {
        if (hud_progress != null) {
            if (hud_progress.isShowing()) {
                hud_progress.dismiss();
            }
        }
    }
}
