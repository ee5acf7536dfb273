/*
 * Drives a RecyclerView of customers with paging and a search filter that runs on the device.
 * `results` holds the rows on screen, and `searchResults` collects every page passed to `addAll`;
 * `filter` rebuilds `results` from `searchResults`. A loading footer is a blank `MUser` appended
 * to `results` while `isLoadingAdded` is set, and `getItemViewType` then renders the last position
 * as a progress row. The footer goes in through `add`, so `searchResults` never holds it. Row taps
 * open a profile screen, a chat or a call confirmation through the host, so the context given to
 * the constructor must be a `DorviliaActivity`. A separate `KProgressHUD` can be built with
 * `setLoading` and then shown or hidden.
 */
package com.dorvilia.pacifyrproviderapp.Fragment.listofcustomers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.squareup.picasso.Picasso;
import com.melvavia.model.dorvilia.MUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until a `setLoading` overload builds it; until then `showProgress` and
     * `hideProgress` do nothing.
     */
    public KProgressHUD hud_progress = null;
    /**
     * View type codes returned by `getItemViewType` and switched on in `onCreateViewHolder` and
     * `onBindViewHolder`.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Receives the rebuilt list after each search with a non-empty query.
     */
    EmptyListner listener;
    /**
     * True while the last element of `results` is the placeholder footer; `removeLoadingFooter`,
     * `filter` and `clear` reset it.
     */
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    private Context context;
    private String errorMsg;
    /**
     * Rows currently displayed, the footer included; `getItemCount` is its size.
     */
    private List<MUser> results;
    /**
     * Every user passed to `addAll`, in arrival order; `filter` reads it but never changes it, and
     * `clear` leaves it as it is.
     */
    private List<MUser> searchResults;

    public CustomersListAdapter(Context context, EmptyListner listeners) {
        this.context = context;
        this.listener = listeners;
        results = new ArrayList<>();
        searchResults = new ArrayList<>();
    }

    /**
     * Returns the live list itself, so changes through it bypass the adapter's notifications. The
     * null branch is only reached if `results` is null, and the constructor assigns it.
     */
    public List<MUser> getList() {
        if (isValid(results)) {
            return results;
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only `ITEM` and `LOADING` come from `getItemViewType`, so the switch covers every type
        // it produces.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int i = viewType;
        switch (i) {
            case ITEM:
                View v1 = inflater.inflate(R.layout.list_customer_list_item, parent, false);
                viewHolder = new MyViewHolder(v1);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_customer_list_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int i = getItemViewType(position);
        switch (i) {
            case ITEM:
                final MyViewHolder myViewHolder = (MyViewHolder) holder;

                // The position indexes `results` directly, because the footer placeholder lives in
                // the same list.
                final MUser singleUser = results.get(position);
                // `isValid` is only a null check, so empty strings pass it.
                if (isValid(singleUser)) {
                    String imgAtt = "";
                    if (isValid(singleUser.getImage())) {
                        imgAtt = singleUser.getImage();
                    }
                    // Full address of the user's own image, so the emotion icon and the call
                    // dialog can fall back to it further down.
                    final String imageURL = isValidhtml(imgAtt) ? imgAtt : NetworkService.GLOBAL_IMAGE_URL + imgAtt;
                    // An image string containing "http" is loaded as given; anything else is
                    // appended to `GLOBAL_IMAGE_URL`, so "a/b.png" becomes `GLOBAL_IMAGE_URL` +
                    // "a/b.png". A null image becomes "" and loads the base URL alone.
                    if (!isValidhtml(imgAtt)) {
                        Picasso.with(context)
                                .load((NetworkService.GLOBAL_IMAGE_URL + imgAtt))
                                .placeholder(R.drawable.placeholder_user)
                                .into(myViewHolder.user_cimv);
                    } else {
                        Picasso.with(context)
                                .load((imgAtt))
                                .placeholder(R.drawable.placeholder_user)
                                .into(myViewHolder.user_cimv);
                    }
                    // The else branches reset the text because a recycled holder still shows the
                    // previous row's values.
                    if (isValid(singleUser.getFirstName())) {
                        myViewHolder.name_user_ctxv.setText("" + singleUser.getFirstName());
                    } else {
                        myViewHolder.name_user_ctxv.setText("");
                    }
                    if (isValid(singleUser.getCountry())) {
                        myViewHolder.country_name.setText("" + singleUser.getCountry());
                    } else {
                        myViewHolder.country_name.setText("");
                    }
                    if (isValid(singleUser.getEmotion())) {
                        if (isValid(singleUser.getEmotion().getImage())) {
                            Picasso.with(context)
                                    .load((NetworkService.GLOBAL_IMAGE_URL + singleUser.getEmotion().getImage()))
                                    .placeholder(R.drawable.placeholder_image)
                                    .into(myViewHolder.emotion_img);
                        } else {

                            Picasso.with(context)
                                    .load((imageURL))
                                    .placeholder(R.drawable.placeholder_image)
                                    .into(myViewHolder.emotion_img);
                        }
                        if (isValid(singleUser.getEmotion().getTitle())) {
                            myViewHolder.emotion_name.setText(singleUser.getEmotion().getTitle());

                        } else {
                            myViewHolder.emotion_name.setText("");
                        }
                    } else {
                        // With no emotion, any pending Picasso load on the recycled view is
                        // cancelled, so it cannot overwrite the fallback drawable set next.
                        Picasso.with(context).cancelRequest(myViewHolder.emotion_img);
                        myViewHolder.emotion_img.setImageResource(R.drawable.sad);
                        myViewHolder.emotion_name.setText("");
                    }
                    // Listeners are replaced on every bind so each closure captures this row's
                    // `singleUser` instead of the user the holder showed before.
                    myViewHolder.user_cimv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The profile screen gets the user as JSON under the key "object"; the
                            // shared-element transition casts the context to `Activity`.
                            Gson gson = new Gson();
                            String json = gson.toJson(singleUser);
                            Intent mIntent = new Intent(context, CustomerProfileScreenActivity.class);
                            mIntent.putExtra("object", json);
                            myViewHolder.user_cimv.setTransitionName("thumbnailTransition");
                            Pair<View, String> pair = Pair.create(myViewHolder.user_cimv, myViewHolder.user_cimv.getTransitionName());
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pair);
                            context.startActivity(mIntent, options.toBundle());
                        }
                    });
                    myViewHolder.message_imv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The price string is parsed before the branch, so a non-numeric price
                            // throws even when no subscription is required. Chat starts when no
                            // subscription is required, when the price is 0, or when a chat
                            // subscription exists. Example: required, price "5", subscription
                            // null, so the purchase dialog appears.
                            boolean isChatSubscriptionRequired = singleUser.isChatSubscriptionRequired();
                            int priceForChat = Integer.parseInt(singleUser.getPriceForChat());
                            if (!isChatSubscriptionRequired) {
                                ((DorviliaActivity) context).startChat(singleUser);
                            } else {
                                if (priceForChat == 0) {
                                    ((DorviliaActivity) context).startChat(singleUser);
                                } else {
                                    if (singleUser.getChatSubscription() == null) {
                                        ((DorviliaActivity) context).showIOSDialogOK("", "Please purchase unlimited chat per day", "OK");
                                    } else {
                                        ((DorviliaActivity) context).startChat(singleUser);
                                    }
                                }
                            }
                        }
                    });
                    myViewHolder.audio_imv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The context must be a DorviliaActivity. The confirm callback asks for
                            // an audio request (false); the video button below passes true.
                            DorviliaActivity appCompatActivity = (DorviliaActivity) context;
                            // The name is first and last name joined with no separator, e.g. "Ana"
                            // and "Lee" give "AnaLee". The call starts only when the user confirms
                            // the dialog.
                            appCompatActivity.setAlertStartCall(singleUser.getFirstName() + singleUser.getLastName(), singleUser.getPriceIninute(), imageURL, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((DorviliaActivity) context).hideStatus();
                                    ((DorviliaActivity) context).checkRoleRequest(singleUser, ((DorviliaActivity) context).listner, false);
                                }
                            });
                        }
                    });
                    // Same confirmation flow as the audio button, but `checkRoleRequest` receives
                    // true.
                    myViewHolder.video_imv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DorviliaActivity appCompatActivity = (DorviliaActivity) context;
                            appCompatActivity.setAlertStartCall(singleUser.getFirstName() + singleUser.getLastName(), singleUser.getPriceIninute(), imageURL, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((DorviliaActivity) context).hideStatus();
                                    ((DorviliaActivity) context).checkRoleRequest(singleUser, ((DorviliaActivity) context).listner, true);
                                }
                            });
                        }
                    });
                }
                break;

            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;
                // The footer starts visible. If it is still bound as the footer and visible 10 s
                // (10000 ms) later, it hides itself and shows "No more Items !".
                loadingVH.loadmore_progress.setVisibility(View.VISIBLE);
                loadingVH.itemView.setVisibility(View.VISIBLE);
                // The runnable is stored as the item view's tag. A later bind replaces the tag, so
                // an older pending runnable sees a different tag and does nothing. `NO_POSITION`
                // means the holder has left the adapter, e.g. after `removeLoadingFooter`, so no
                // toast shows then.
                final Runnable r = new Runnable() {
                    public void run() {
                        if (loadingVH.itemView.getTag() == this
                                && loadingVH.getAdapterPosition() != RecyclerView.NO_POSITION
                                && loadingVH.loadmore_progress.getVisibility() == loadingVH.loadmore_progress.VISIBLE) {
                            loadingVH.loadmore_progress.setVisibility(View.GONE);
                            loadingVH.itemView.setVisibility(View.GONE);
                            Toast.makeText(context, "No more Items !", Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                loadingVH.itemView.setTag(r);
                // `new Handler()` binds to the looper of the thread that binds views, the main
                // thread, so `run` touches views on the UI thread.
                new Handler().postDelayed(r, 10000);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Counts the footer placeholder too when one is present.
        return results.size();
    }

    /**
     * Returns a boxed Boolean: true for any non-null object, including "" and 0.
     */
    public Boolean isValid(Object editText) {
        if (editText != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the string is non-null and contains "http" anywhere; null gives false.
     */
    public Boolean isValidhtml(String emailString) {
        if (isValid(emailString)) {
            if (emailString.contains("http") || emailString.contains("https")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only builds the HUD; `showProgress` must be called to display it. Each call replaces the
     * stored reference, and any HUD already showing is not dismissed here.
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
     * Same HUD with a custom label; the "" + concatenation turns a null message into the text
     * "null".
     */
    public void setLoading(String loadingMessage) {
        hud_progress = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("" + loadingMessage)
                .setAnimationSpeed(2)
                .setCancellable(true)
                .setMaxProgress(100)
                .setDimAmount(0.5f);
    }

    /**
     * Shows the HUD only when it exists and is not already visible, so repeated calls do not
     * stack.
     */
    public void showProgress() {
        if (hud_progress != null) {
            if (!hud_progress.isShowing()) {
                hud_progress.show();
            }
        }
    }

    public void hideProgress() {
        if (hud_progress != null) {
            if (hud_progress.isShowing()) {
                hud_progress.dismiss();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always `ITEM`, even when the list holds only the footer. Otherwise the
        // last position is `LOADING` while the flag is set, e.g. with 11 rows and a footer,
        // position 10.
        return (position == 0) ? ITEM : (position == results.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends and notifies a single insert at the new last index.
     */
    public void add(MUser r) {
        results.add(r);
        notifyItemInserted(results.size() - 1);
    }

    /**
     * Each user is appended and notified one at a time, then the whole batch is added to
     * `searchResults`. A null list throws at the loop.
     */
    public void addAll(List<MUser> moveResults) {
        for (MUser result : moveResults) {
            add(result);
        }
        searchResults.addAll(moveResults);
    }

    /**
     * The query is lowercased with the default locale and matched as a substring of each
     * `getName()`, e.g. "an" keeps "Ana" and "Dan". The footer flag and `results` are cleared
     * first, so no footer survives filtering. An empty query restores every loaded user and does
     * not call the listener.
     */
    public void filter(String searchKeyword) {
        final String text = searchKeyword.toLowerCase(Locale.getDefault());
        isLoadingAdded = false;
        results.clear();
        if (text.length() == 0) {
            results.addAll(searchResults);
        } else {
            for (MUser file : searchResults) {
                if (file.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                    results.add(file);
                }
            }
            listener.onResultEmpty(results);
        }
        // A full refresh is used because `results` was rebuilt rather than edited in place.
        notifyDataSetChanged();
    }

    /**
     * `indexOf` compares with `equals` and removes only the first match; a user that is not
     * present leaves the list unchanged.
     */
    public void remove(MUser r) {
        int position = results.indexOf(r);
        if (position > -1) {
            results.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes index 0 repeatedly, with one removal notification each, until the list is empty;
     * `searchResults` keeps its users.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * The flag is set before `add`, so the bind triggered by the insert already sees the new last
     * position as `LOADING`.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new MUser());
    }

    /**
     * Removes whatever element is last, assuming it is the footer, while the footer flag is set.
     * On an empty list getItem(-1) throws.
     */
    public void removeLoadingFooter() {
        if (!isLoadingAdded) {
            return;
        }
        isLoadingAdded = false;

        int position = results.size() - 1;
        MUser result = getItem(position);

        // `getItem` returns the stored element, and the placeholder is a new non-null `MUser`, so
        // the removal runs for a footer appended by `addLoadingFooter`.
        if (result != null) {
            results.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Throws `IndexOutOfBoundsException` outside 0 to size-1.
     */
    public MUser getItem(int position) {
        return results.get(position);
    }

    /**
     * Called from `filter` with the rebuilt `results` list after a non-empty query.
     */
    public interface EmptyListner {
        void onResultEmpty(List<MUser> list);
    }

    /**
     * Looks each child view up once per holder; binds reuse these references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MainTextView name_user_ctxv, country_name, emotion_name;
        public ImageView emotion_img, audio_imv, video_imv, message_imv;
        public ImageView user_cimv;

        public MyViewHolder(View itemView) {
            super(itemView);
            name_user_ctxv = (MainTextView) itemView.findViewById(R.id.name_user_ctxv);
            country_name = (MainTextView) itemView.findViewById(R.id.country_name);
            emotion_name = (MainTextView) itemView.findViewById(R.id.emotion_name);
            emotion_img = (ImageView) itemView.findViewById(R.id.emotion_img);
            audio_imv = (ImageView) itemView.findViewById(R.id.audio_imv);
            video_imv = (ImageView) itemView.findViewById(R.id.video_imv);
            message_imv = (ImageView) itemView.findViewById(R.id.message_imv);
            user_cimv = (ImageView) itemView.findViewById(R.id.user_cimv);

        }
    }

    /**
     * Holds the footer's progress bar, which the delayed runnable in `onBindViewHolder` hides.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        ProgressBar loadmore_progress;

        public LoadingVH(View itemView) {
            super(itemView);
            loadmore_progress = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
        }
    }
}
