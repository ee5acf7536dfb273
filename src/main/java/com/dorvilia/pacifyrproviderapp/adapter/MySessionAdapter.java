/*
 * Shows session records in a RecyclerView with one of two row layouts per item. getItemViewType
 * gives 1 when the item's missed or declined field is the string "true"; onCreateViewHolder then
 * builds a MissedViewHolder, and otherwise a MyViewHolder. onBindViewHolder sends each holder
 * class to its own setViewholder overload. Regular rows show cost, duration, date, call type and
 * the before and after emotions, found in an emotion list read once in the constructor. Missed
 * rows add call-back and chat buttons. A KProgressHUD built by setLoading is shown around the chat
 * click.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.ChatEvent;
import com.dorvilia.pacifyrproviderapp.home.CallCustomerActivity;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.picasso.Picasso;
import com.melvavia.model.dorvilia.MEmotion;
import com.melvavia.model.dorvilia.MSessionDetailRoot;
import com.melvavia.model.dorvilia.MSessionRating;
import com.melvavia.utils.PrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MySessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used for inflating, Picasso, resources and PrefManager, and cast to
     * DorviliaDashboardActivity when the chat button is clicked.
     */
    Context context;
    /**
     * Read directly by getItemCount, getItemViewType and the missed-row binding, so it must be
     * non-null.
     */
    List<MSessionDetailRoot> list;


    /**
     * Stays null until setLoading runs; showProgress and hideProgress do nothing while it is null.
     */
    public KProgressHUD hud_progress = null;

    String userid, token;
    ArrayList<MEmotion> emotionList;


    public MySessionAdapter(Context context, ArrayList<MSessionDetailRoot> list, String loginId, String ACCESS_TOKEN) {
        this.list = list;
        this.context = context;
        // Throws NullPointerException from the constructor if the static
        // NetworkService.modelAllEmotions is still null at that moment.
        emotionList = NetworkService.modelAllEmotions.getResultsList();

        this.userid = loginId;
        this.token = ACCESS_TOKEN;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_mysession_item, parent, false);
        RecyclerView.ViewHolder holder;
        // viewType 1 comes from getItemViewType for missed or declined items; every other value
        // gets the regular row.
        if (viewType == 1) {
            View vMissed = LayoutInflater.from(context).inflate(R.layout.list_mysession_missed_item, parent, false);
            holder = new MissedViewHolder(vMissed);
        } else {
            holder = new MyViewHolder(v);
        }

        return holder;
    }

    /**
     * Returns null when the list is null or empty; otherwise the range check is isValid(list,
     * pos).
     */
    public MSessionDetailRoot getItem(int position) {
        if (isValid(list, position))
            return list.get(position);
        else
            return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Regular rows get the item looked up here, which may be null; the try in setViewholder
        // absorbs that. Missed rows look up their own item by position.
        if (holder == null)
            return;
        if (holder instanceof MyViewHolder) {
            MSessionDetailRoot obj = getItem(position);
            setViewholder(((MyViewHolder) holder), obj, position);
        } else if (holder instanceof MissedViewHolder) {
            setViewholder(((MissedViewHolder) holder), position);
        }
    }

    /**
     * True only for exactly "customer", compared case-sensitively. "dorvilia" in any case, any
     * other value, or an exception from PrefManager all give false.
     */
    public boolean isCustomer() {
        boolean isCustomer = false;
        try {
            String userType = PrefManager.getInstance(context).getUserType();
            if (userType.equals("customer")) {
                isCustomer = true;
            } else if (userType.equalsIgnoreCase("dorvilia")) {
                isCustomer = false;
            }
        } catch (Exception e) {
        }
        return isCustomer;
    }

    public String getUserType() {
        String userType = "customer";
        try {
            userType = PrefManager.getInstance(context).getUserType();

        } catch (Exception e) {
        }
        return userType;
    }

    /**
     * All binding runs inside one try. A null field such as the session type, the Dorvilia object
     * or the ratings array stops binding at that step and only prints the exception. Views after
     * that step keep whatever the recycled holder showed before.
     */
    private void setViewholder(MyViewHolder viewHolder, final MSessionDetailRoot results, int position) {
        try {

            String sessionType = results.getSessionType();
            MSessionRating[] sessionRatings = results.getSessionRatings();
            MSessionRating sessionRatingmData = null;
            String firstName = results.getDorvilia().getFirstName();
            String endTime = results.getEndTime();
            viewHolder.nameUserCtxv.setText(results.getDorvilia().getFirstName());
            String imageUrl = results.getDorvilia().getImageUrl();


            // A null or blank URL cancels any pending Picasso load on this recycled view before
            // the placeholder is set, so an earlier row's photo cannot land here late.
            if (isValid(imageUrl)) {
                Picasso.with(context).load(imageUrl)
                        .placeholder(context.getResources().getDrawable(R.drawable.placeholder_user))
                        .error(context.getResources().getDrawable(R.drawable.placeholder_user)).into(viewHolder.userCimv);
            } else {
                Picasso.with(context).cancelRequest(viewHolder.userCimv);
                viewHolder.userCimv.setImageResource(R.drawable.placeholder_user);
            }

            sessionType = results.getSessionType();
            // Only "audio" and "video" set an icon; any other value leaves the icon the recycled
            // view already had.
            if (sessionType.equals("audio")) {
                viewHolder.calltype_imv.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_blue3));
            } else if (sessionType.equals("video")) {
                viewHolder.calltype_imv.setImageDrawable(context.getResources().getDrawable(R.drawable.video_cam));
            }

            // Currency sign from Utility followed by the cost to two decimals, e.g. 12.5 becomes
            // 12.50. String.format uses the default locale, so the decimal separator follows the
            // device.
            viewHolder.priceCtxv.setText(Utility.getPriceSign(context) + String.format("%.2f", results.getSessionCost()));

            viewHolder.callTimeCtxv.setText(Utility.getCorrectRoundedDuration(results.getDuration()));

            // The date shown is formatted from the end time, not the start time.
            viewHolder.dateCtxv.setText(Utility.getStartFormatDate(endTime, context));

            viewHolder.topLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        results.getId();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Keeps the rating whose type equals the current user type. When several match, the
            // last one wins. When none match, sessionRatingmData stays null and the emotion loop
            // sets nothing.
            for (int i = 0; i < sessionRatings.length; i++) {
                if (isValid((sessionRatings[i].getType())) && sessionRatings[i].getType().equals(getUserType())) {
                    sessionRatingmData = sessionRatings[i];
                }

            }


            // Clears both emotion labels and images and cancels their pending loads before the
            // lookup. Without this, a row with no matching rating would keep the previous item's
            // emotions.
            viewHolder.afterFeelCtxv.setText("");
            viewHolder.beforeFeelCtxv.setText("");
            Picasso.with(context).cancelRequest(viewHolder.afterEmotionImg);
            Picasso.with(context).cancelRequest(viewHolder.beforeEmotionImg);
            viewHolder.afterEmotionImg.setImageDrawable(null);
            viewHolder.beforeEmotionImg.setImageDrawable(null);
            // Linear scan that checks each emotion id against both the after and before ids of the
            // rating. One emotion may fill both slots. A later duplicate id overwrites the earlier
            // title and image. The image URL is GLOBAL_IMAGE_URL plus the emotion's image path.
            for (int i = 0; i < emotionList.size(); i++) {
                String emotionID = emotionList.get(i).getId();

                if (isValid(sessionRatingmData) && isValid(sessionRatingmData.getAfterSessionEmotionId()) && emotionID.equals(sessionRatingmData.getAfterSessionEmotionId())) {
                    viewHolder.afterFeelCtxv.setText(emotionList.get(i).getTitle());
                    Picasso.with(context).load(NetworkService.GLOBAL_IMAGE_URL + emotionList.get(i).getImage()).into(viewHolder.afterEmotionImg);
                }

                if (isValid(sessionRatingmData) && isValid(sessionRatingmData.getBeforeSessionEmotionId()) && emotionID.equals(sessionRatingmData.getBeforeSessionEmotionId())) {
                    viewHolder.beforeFeelCtxv.setText(emotionList.get(i).getTitle());
                    Picasso.with(context).load(NetworkService.GLOBAL_IMAGE_URL + emotionList.get(i).getImage()).into(viewHolder.beforeEmotionImg);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The item is read once through getItem and again through list.get for the session type and
     * declined flag. A null item or a null field throws inside the try and leaves the row partly
     * bound.
     */
    private void setViewholder(MissedViewHolder muHolder, final int postion) {
        try {

            final MSessionDetailRoot results = getItem(postion);
            muHolder.nameUserCtxv.setText(results.getDorvilia().getFirstName());
            String endTime = results.getEndTime();
            muHolder.dateCtxv.setText(Utility.getStartFormatDate(endTime, context));
            String imageUrl = results.getDorvilia().getImageUrl();

            if (isValid(imageUrl)) {
                Picasso.with(context).load(imageUrl)
                        .placeholder(context.getResources().getDrawable(R.drawable.placeholder_user))
                        .error(context.getResources().getDrawable(R.drawable.placeholder_user)).into(muHolder.userCimv);
            } else {
                Picasso.with(context).cancelRequest(muHolder.userCimv);
                muHolder.userCimv.setImageResource(R.drawable.placeholder_user);
            }


            String sessionType = list.get(postion).getSessionType();

            if (sessionType.equals("audio")) {
                muHolder.callTypeImg.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_blue3));
            } else if (sessionType.equals("video")) {
                muHolder.callTypeImg.setImageDrawable(context.getResources().getDrawable(R.drawable.video_cam));
            }
            String declined = list.get(postion).getDeclined();
            // Only the string "true" sets the declined label. Otherwise the label goes back to the
            // text it had when the holder was created.
            if (declined.equals("true")) {
                muHolder.missedCtxv.setText("Declined Call");
            } else {
                muHolder.missedCtxv.setText(muHolder.missedLabel);
            }

            // Each call button sets CallCustomerActivity's static CUSTOMER_DETAILS before start,
            // so the activity can read the user when it opens. The video button passes true and
            // the audio button false.
            muHolder.videoImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallCustomerActivity.CUSTOMER_DETAILS = results.getUser();
                    CallCustomerActivity.start(context, true);
                }
            });
            muHolder.audioImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallCustomerActivity.CUSTOMER_DETAILS = results.getUser();
                    CallCustomerActivity.start(context, false);
                }
            });
            muHolder.messageImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner appears only if setLoading ran earlier. The listener runs
                    // outside the bind's try, so a context that is not a DorviliaDashboardActivity
                    // throws ClassCastException on click.
                    showProgress();
                    ((DorviliaDashboardActivity) context).callchatEventListner.onChatEventClick(new ChatEvent(results.getUser(), false));

                    // Hides the spinner 500 ms later, however the chat event went. new Handler()
                    // binds to the looper of the calling thread, which is the main thread for a
                    // click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    }, 500);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True only for positive values; 0 and negatives give false.
     */
    public Boolean isValid(int s) {
        return s > 0;
    }

    /**
     * True for any non-blank string that contains "http" anywhere, which covers every string
     * containing "https"; e.g. "see http" passes.
     */
    public Boolean isValidhtml(String s) {
        if (isValid(s))
            if (s.contains("http") || s.contains("https"))
                return true;
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares both flags as strings, outside any try, so a null missed or declined field
        // throws NullPointerException here. Example: missed "false" with declined "true" gives 1.
        return ((list.get(position).getMissed().equals("true")) || (list.get(position).getDeclined().equals("true")) ? 1 : 0);
    }

    /**
     * Looks up the regular row's views once by id, so binding does no findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final MainTextView beforeCallCtxv, beforeFeelCtxv, afterCallCtxv, afterFeelCtxv;
        private final MainTextView callTimeCtxv, nameUserCtxv, priceCtxv, dateCtxv, feltCtxv;
        private final LinearLayout topLlay;
        private final CircleImageView userCimv;
        private final ImageView calltype_imv, beforeEmotionImg, afterEmotionImg;


        public MyViewHolder(View itemView) {
            super(itemView);

            topLlay = (LinearLayout) itemView.findViewById(R.id.top_llay);
            callTimeCtxv = (MainTextView) itemView.findViewById(R.id.call_time_ctxv);
            nameUserCtxv = (MainTextView) itemView.findViewById(R.id.name_user_ctxv);
            userCimv = (CircleImageView) itemView.findViewById(R.id.user_cimv);
            priceCtxv = (MainTextView) itemView.findViewById(R.id.price_ctxv);
            dateCtxv = (MainTextView) itemView.findViewById(R.id.date_ctxv);
            feltCtxv = (MainTextView) itemView.findViewById(R.id.felt_ctxv);
            beforeCallCtxv = (MainTextView) itemView.findViewById(R.id.before_call_ctxv);
            beforeEmotionImg = (ImageView) itemView.findViewById(R.id.before_emotion_img);
            beforeFeelCtxv = (MainTextView) itemView.findViewById(R.id.before_feel_ctxv);
            afterCallCtxv = (MainTextView) itemView.findViewById(R.id.after_call_ctxv);
            afterEmotionImg = (ImageView) itemView.findViewById(R.id.after_emotion_img);
            afterFeelCtxv = (MainTextView) itemView.findViewById(R.id.after_feel_ctxv);
            calltype_imv = (ImageView) itemView.findViewById(R.id.calltype_imv);
        }
    }
    public class MissedViewHolder extends RecyclerView.ViewHolder {
        private final MainTextView missedCtxv, nameUserCtxv, dateCtxv;
        private final CharSequence missedLabel;
        private final ImageView videoImv, audioImv, messageImv, callTypeImg;
        private final CircleImageView userCimv;

        public MissedViewHolder(View itemView) {
            super(itemView);
            userCimv = (CircleImageView) itemView.findViewById(R.id.user_cimv);
            nameUserCtxv = (MainTextView) itemView.findViewById(R.id.name_user_ctxv);
            callTypeImg = (ImageView) itemView.findViewById(R.id.call_type_img);
            missedCtxv = (MainTextView) itemView.findViewById(R.id.missed_ctxv);
            // Read right after lookup, before any bind has changed the text, so setViewholder can
            // restore the layout's own label after a declined row.
            missedLabel = missedCtxv.getText();
            dateCtxv = (MainTextView) itemView.findViewById(R.id.date_ctxv);
            videoImv = (ImageView) itemView.findViewById(R.id.video_imv);
            messageImv = (ImageView) itemView.findViewById(R.id.message_imv);
            audioImv = (ImageView) itemView.findViewById(R.id.audio_imv);

        }
    }


    /**
     * True only for a non-null list with at least one element.
     */
    public Boolean isValid(List objarr) {
        if (objarr != null) {
            return objarr.size() > 0;
        }
        return false;
    }

    /**
     * Passes when the list is non-empty and its size is at least pos; e.g. size 3 passes pos 0
     * through 3.
     */
    public Boolean isValid(List objarr, int pos) {
        if (isValid(objarr)) {
            return objarr.size() >= pos;
        }
        return false;
    }

    public Boolean isValid(Object obj) {
        if (obj != null) {
            return true;
        }
        return false;
    }

    /**
     * Whitespace-only counts as blank after trim, so "  " gives false and " a " gives true.
     */
    public Boolean isValid(String s) {
        if (s != null) {
            return !s.trim().equalsIgnoreCase("");
        }
        return false;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }



    /**
     * Builds the HUD but does not show it. Any earlier HUD is replaced without being dismissed.
     * setCancellable(true) lets the user close it with back.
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
     * Same as setLoading() but with the given label; through string concatenation a null label
     * shows as "null".
     */
    public void setLoading(String labelMessage) {
        hud_progress = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("" + labelMessage)
                .setAnimationSpeed(2)
                .setCancellable(true)
                .setMaxProgress(100)
                .setDimAmount(0.5f);
    }

    /**
     * The isShowing check stops a second show on a HUD that is already visible.
     */
    public void showProgress() {
        if (hud_progress != null && !hud_progress.isShowing()) {
            hud_progress.show();
        }
    }

    public void hideProgress() {
        if (hud_progress != null && hud_progress.isShowing()) {
            hud_progress.dismiss();
        }
    }


}
