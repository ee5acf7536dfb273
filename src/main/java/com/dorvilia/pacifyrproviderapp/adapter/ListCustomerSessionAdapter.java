/*
 * Feeds a RecyclerView with a customer's past sessions, using three row layouts chosen per item by
 * getItemViewType: missed or declined calls, sessions not billed, and completed sessions.
 * Constructing it with a list also requests the ordered emotions list from the server, and that
 * list is used to turn rating emotion ids into titles and images on completed rows. Missed rows
 * have call and chat buttons that act on the customer held in CustomerDetailActivity.custListUser,
 * not on the row's item. Tapping a completed row opens LastSessionActivity with that session's id,
 * and each bind of a completed row stores its item in the static resultValues.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.ChatEvent;
import com.dorvilia.pacifyrproviderapp.home.CallCustomerActivity;
import com.dorvilia.pacifyrproviderapp.home.CustomerDetailActivity;
import com.dorvilia.pacifyrproviderapp.home.LastSessionActivity;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.picasso.Picasso;
import com.melvavia.model.dorvilia.MEmotion;
import com.melvavia.model.dorvilia.MListAllEmotions;
import com.melvavia.model.dorvilia.MPastSessions;
import com.melvavia.model.dorvilia.MSessionRating;
import com.melvavia.utils.PrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListCustomerSessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final PrefManager prefM;
    public Context mContext;
    /**
     * Stays null when the one-argument constructor is used, so getItemCount reports 0 and no row
     * is ever bound.
     */
    ArrayList<MPastSessions.Results> lists;
    /**
     * Searched by id for every completed row; it starts as the NetworkService copy and is replaced
     * when the emotions request returns a non-empty list.
     */
    ArrayList<MEmotion>emotionList;
    private final LayoutInflater mInflater;
    /**
     * Static and overwritten on every bind of a completed row, so it holds whichever item was
     * bound last, not the one the user tapped.
     */
    public static MPastSessions.Results resultValues;
    /**
     * Read only while a missed row is being bound, so rows already on screen keep their chat
     * button state until they are bound again.
     */
    private boolean missedChatVisible = true;
    /**
     * Stays null until setLoading is called; until then showProgress and hideProgress do nothing.
     */
    public KProgressHUD hud_progress = null;

    /**
     * Leaves lists and emotionList null and sends no request, which gives an empty adapter.
     */
    public ListCustomerSessionAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        prefM = PrefManager.getInstance(context);
    }

    public ListCustomerSessionAdapter(Context context, ArrayList<MPastSessions.Results> acceptList) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        // Seeds the emotions from data NetworkService already holds, so rows bound before the
        // request below answers can still resolve emotion ids.
        emotionList = NetworkService.modelAllEmotions.getResultsList();
        prefM = PrefManager.getInstance(context);
        // Keeps a reference to the caller's list, so changes the caller makes to it show up here
        // once the RecyclerView is notified.
        lists = acceptList;
        // The request runs asynchronously; the constructor returns before the reply arrives.
        listAllEmotions(mContext,prefM);
    }

    /**
     * Sends a GET for the ordered emotions with the stored access token and swaps in the returned
     * list. The adapter is not notified here, so the new list only affects rows bound after the
     * reply.
     */
    private void listAllEmotions(Context ctx, PrefManager pref) {
        PrefManager prefM = PrefManager.getInstance(ctx);
        String accessToken = prefM.getAccessToken();
        String Url = NetworkService.GLOBAL_URL + "emotions/ordered";
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object,
                                 AjaxStatus status) {
                try {
                    MListAllEmotions mlistAllEmotions = GsonUtils.getInstance().gsonToMListAllEmotionsI(object);
                    // An empty or null result list keeps the current emotions, and any exception
                    // while parsing is printed and leaves them as they were.
                    if (isValid(mlistAllEmotions.getResultsList())) {
                        emotionList = mlistAllEmotions.getResultsList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        AQuery aQ = new AQuery(ctx);
        cb.header("Content-Type", "application/json");
        // The token is sent in an "AccessToken" header alongside the JSON content type.
        cb.header("AccessToken", prefM.getAccessToken());
        aQ.ajax(Url, JSONObject.class, cb);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated on every call but used only by the default branch, for completed sessions.
        View layoutViewHolder = LayoutInflater.from(mContext).inflate(R.layout.list_customer_detail_session, parent, false);
        RecyclerView.ViewHolder viewHolder;
        // Type 1 (missed or declined) and type 3 (not billed) get their own layouts; every other
        // type, including 0, uses the completed-session row.
        if (viewType == 1) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.list_mysession_missed_item, parent, false);
            viewHolder = new MissedViewHolder(v);
        }else if(viewType==3){
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_mysession_service_not_provided_item, parent, false);
            viewHolder = new ServiceNotProvided(v1);
        }else{
            viewHolder = new MyViewHolder(layoutViewHolder);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is logged and swallowed, so a bad item leaves its holder
        // partly bound with whatever it showed before.
        if (holder != null) {
            try {
                if (holder instanceof MyViewHolder) {
                    setViewholder((MyViewHolder) holder, position);
                } else if (holder instanceof MissedViewHolder) {
                    setMissedViewHolder((MissedViewHolder) holder, position);
                }else if(holder instanceof ServiceNotProvided){
                    setViewholder((ServiceNotProvided) holder,position);
                }
            } catch (Exception e) {
                LogUtils.LOGD("exception", "CustRcvAdapter onBindViewHolder " + e.getMessage());
            }
        }
    }

    /**
     * Fills a not-billed row with the customer's first name, the formatted start date, the photo
     * or placeholder, and the call type icon.
     */
    private void setViewholder(ServiceNotProvided holder, int position) {
        try {
            MPastSessions.Results acceptList = getItem(position);
            holder.nameUserCtxv.setText(acceptList.getDorvilia().getFirstName());
            String startTime = acceptList.getStartTime();
            String formatedDate = Utility.getStartFormatDate(startTime, mContext);
            holder.dateCtxv.setText(formatedDate);

            String dorviliaImageUrl = acceptList.getDorvilia().getImageUrl();
            if (isValid(dorviliaImageUrl)) {
                Picasso.with(mContext).load(dorviliaImageUrl).placeholder(mContext.getResources().getDrawable(R.drawable.placeholder_user)).error(mContext.getResources().getDrawable(R.drawable.placeholder_user)).into(holder.userCimv);
            } else {
                // Cancelling first stops a load still running for a recycled holder from replacing
                // the placeholder afterwards.
                Picasso.with(mContext).cancelRequest(holder.userCimv);
                holder.userCimv.setImageResource(R.drawable.placeholder_user);
            }

            // Only "audio" and "video" set an icon; any other type keeps whatever icon the
            // recycled holder last showed.
            String sessionType = lists.get(position).getSessionType();
            if (sessionType.equals("audio")) {
                holder.callTypeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_audio_blue));
            } else if (sessionType.equals("video")) {
                holder.callTypeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_video_cam_blue));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.LOGD(" MSA setViewholder ex:" + ex.getMessage());
        }
    }

    /**
     * Takes effect for missed rows bound after the call, so existing rows need a rebind, for
     * example through notifyDataSetChanged.
     */
    public void setMissedChatOptionVisibile(boolean show) {
        this.missedChatVisible = show;
    }

    /**
     * Fills a missed or declined row and wires its video, audio and chat buttons; any exception
     * ends the bind and is only printed.
     */
    private void setMissedViewHolder(MissedViewHolder holder, int position) {
        try {
            MPastSessions.Results acceptList = getItem(position);
            holder.nameUserCtxv.setText(acceptList.getDorvilia().getFirstName());
            String startTime = acceptList.getStartTime();
            String formatedDate = Utility.getStartFormatDate(startTime, mContext);
            holder.dateCtxv.setText(formatedDate);

            // A null session type throws here, so the catch ends the bind and the image, label and
            // buttons keep the recycled holder's state.
            String sessionType = acceptList.getSessionType();
            if (sessionType.equals("audio")) {
                holder.callTypeImg.setImageResource(R.drawable.audio_blue3);
            } else if (sessionType.equals("video")) {
                holder.callTypeImg.setImageResource(R.drawable.video_cam);
            }

            String dorviliaImageUrl = acceptList.getDorvilia().getImageUrl();
            if (isValid(dorviliaImageUrl)) {
                Picasso.with(mContext).load(dorviliaImageUrl).placeholder(mContext.getDrawable(R.drawable.placeholder_user)).error(mContext.getResources().getDrawable(R.drawable.placeholder_user)).into(holder.userCimv);
            } else {
                Picasso.with(mContext).cancelRequest(holder.userCimv);
                holder.userCimv.setImageResource(R.drawable.placeholder_user);
            }

            // Non-declined rows get back the label the holder started with.
            if (acceptList.getDeclined()) {
                holder.missedCtxv.setText("Declined Call");
            } else {
                holder.missedCtxv.setText(holder.missedLabel);
            }

            // The listeners ignore the row's item and always use
            // CustomerDetailActivity.custListUser, so every missed row calls the same customer;
            // true opens a video call, false an audio call.
            holder.videoImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallCustomerActivity.CUSTOMER_DETAILS = CustomerDetailActivity.custListUser;
                    CallCustomerActivity.start(mContext, true);
                }
            });

            holder.audioImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallCustomerActivity.CUSTOMER_DETAILS = CustomerDetailActivity.custListUser;
                    CallCustomerActivity.start(mContext, false);
                }
            });

            // When hidden, the old listener stays on the view but is unreachable because the view
            // is GONE.
            if (missedChatVisible) {
                holder.messageImv.setVisibility(View.VISIBLE);
                holder.messageImv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The HUD only appears if setLoading was called earlier on this adapter.
                        showProgress();
                        // The chat path casts mContext to CustomerDetailActivity, so the adapter
                        // must be created with that activity as its context for this button.
                        if (isValid(CustomerDetailActivity.custListUser)) {
                            ((CustomerDetailActivity) mContext).callchatEventListner.onChatEventClick(new ChatEvent(CustomerDetailActivity.custListUser, false));
                            // The HUD is dismissed after a fixed 500 ms; the click runs on the
                            // main thread, so this Handler posts to the main looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                }
                            }, 500);
                        } else {
                            Toast.makeText(mContext, "Something went wrong !", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } else {
                holder.messageImv.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Fills a completed-session row: name, rounded duration, date, emotions, earnings, photo and
     * call type, then makes the row open the session's details.
     */
    public void setViewholder(MyViewHolder holder, int position) {
        try {
            MPastSessions.Results acceptList = getItem(position);
            if (isValid(acceptList)) {
                // Runs on every bind of a completed row, so the static value follows scrolling.
                resultValues = acceptList;

                holder.feel_rlay.setVisibility(View.VISIBLE);

                // The package check further down sets this visibility again in both branches, so
                // that later setting is what the row ends up showing.
                if(acceptList.getMissed()){
                    holder.feel_rlay.setVisibility(View.GONE);
                }
                holder.nameUserCtxv.setText(acceptList.getDorvilia().getFirstName());
                String dorviliaImageUrl = acceptList.getDorvilia().getImageUrl();

                // The two defaults are non-null, so the isValid checks on custR and dorviliaR
                // below always pass; with no matching rating their emotion ids come back empty.
                MSessionRating[] ratings = acceptList.getSessionRatings();
                MSessionRating custR = new MSessionRating();
                MSessionRating dorviliaR = new MSessionRating();

                String duration = acceptList.getDuration();
                String correctDuration = Utility.getCorrectRoundedDuration(duration);
                // The text comes entirely from Utility.getCorrectRoundedDuration applied to the
                // raw duration string.
                holder.durationCtxv.setText(correctDuration);

                String endTime = acceptList.getEndTime();
                String startTime = acceptList.getStartTime();
                String formatedDate = Utility.getStartFormatDate(startTime, mContext);
                holder.dateCtxv.setText(formatedDate);

                // In the com.dorvilia.pamprovider package the feelings block is hidden and ratings
                // are not read at all.
                if (mContext.getPackageName().equalsIgnoreCase("com.dorvilia.pamprovider")) {
                    holder.feel_rlay.setVisibility(View.GONE);
                } else {
                    holder.feel_rlay.setVisibility(View.VISIBLE);
                    // Holders are recycled, so old emotion texts and images are wiped first;
                    // otherwise a row with no matching emotion would show the previous row's.
                    clearEmotions(holder);
                    // Ratings is an array, so the Object overload of isValid only checks for null;
                    // an empty array passes and the loop runs zero times.
                    if (isValid(ratings)) {
                        // When several ratings share a type, the last one in the array wins;
                        // ratings with a null type are skipped.
                        for (int i = 0; i < ratings.length; i++) {
                            if (isValid(ratings[i].getType())) {
                                String type = ratings[i].getType();
                                if (type.equals("customer")) {
                                    custR = ratings[i];
                                } else if (type.equals("dorvilia")) {
                                    dorviliaR = ratings[i];
                                }
                            }
                        }
                        String customerAfterSessionEmotionsId = "", customerBeforeSessionEmotionsId = "";
                        // The body takes the same ids on every pass, so the loop only decides
                        // whether they are taken at all: with an empty emotion list both ids stay
                        // empty and no customer emotion is shown.
                        for (int i = 0; i < emotionList.size(); i++) {
                            if (isValid(custR)) {

                                if (isValid(custR.getAfterSessionEmotionId()) && !custR.getAfterSessionEmotionId().equals("")) {
                                    customerAfterSessionEmotionsId = custR.getAfterSessionEmotionId();
                                }
                                // The explicit empty-string checks are needed because isValid on a
                                // String only tests for null.
                                if (isValid(custR.getBeforeSessionEmotionId()) && !custR.getBeforeSessionEmotionId().equals("")) {
                                    customerBeforeSessionEmotionsId = custR.getBeforeSessionEmotionId();
                                }
                            }
                        }

                        String pacifyAfterSessionEmotionsId = "";
                        // As above, an empty emotion list leaves the provider's after-session id
                        // empty.
                        for (int i = 0; i < emotionList.size(); i++) {
                            if (isValid(dorviliaR)) {
                                if (isValid(dorviliaR.getAfterSessionEmotionId()) && !dorviliaR.getAfterSessionEmotionId().equals("")) {
                                    pacifyAfterSessionEmotionsId = dorviliaR.getAfterSessionEmotionId();
                                }
                            }
                        }

                        // Each id is matched against MEmotion.getId. With no match, the emotion
                        // views stay cleared. With duplicate ids in the list,
                        // the last match is applied.
                        if (isValid(customerAfterSessionEmotionsId) && !customerAfterSessionEmotionsId.equals("")) {
                            for (MEmotion mE : emotionList) {
                                if (customerAfterSessionEmotionsId.equals(mE.getId())) {
                                    setAfterEmotion(mE, holder);
                                }
                            }
                        }

                        if (isValid(customerBeforeSessionEmotionsId) && !customerBeforeSessionEmotionsId.equals("")) {
                            for (MEmotion mE : emotionList) {
                                if (customerBeforeSessionEmotionsId.equals(mE.getId())) {
                                    setBeforeEmotion(mE, holder);
                                }
                            }
                        }
                        if (isValid(pacifyAfterSessionEmotionsId) && !pacifyAfterSessionEmotionsId.equals("")) {
                            for (MEmotion mE : emotionList) {
                                if (pacifyAfterSessionEmotionsId.equals(mE.getId())) {
                                    setYourEmotion(mE, holder);
                                }
                            }
                        }
                    }
                }
                // For example, earnings of 12.5 print as the price sign followed by 12.50, using
                // the default locale's decimal separator. A value Double.valueOf cannot parse
                // throws, and the catch then skips the photo, call icon and click listener.
                holder.priceCtxv.setText(Utility.getPriceSign(mContext) + String.format("%.2f", Double.valueOf(acceptList.getDorviliaEarnings())));

                if (isValid(dorviliaImageUrl)) {
                    // No error drawable is set, so a failed download leaves the placeholder in
                    // place.
                    Picasso.with(mContext).load(dorviliaImageUrl).placeholder(R.drawable.placeholder_user).into(holder.userCimv);
                } else {
                    Picasso.with(mContext).cancelRequest(holder.userCimv);
                    holder.userCimv.setImageResource(R.drawable.placeholder_user);
                }
                if (acceptList.getSessionType().equals("audio")) {
                    holder.callTypeImg.setImageResource(R.drawable.audio_blue3);
                } else if (acceptList.getSessionType().equals("video")) {
                    holder.callTypeImg.setImageResource(R.drawable.video_cam);
                }

                // The listener captures this bind's item, and each rebind replaces it, so a
                // recycled row opens the session it currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String sessionId = acceptList.getId();
                            LastSessionActivity.start(mContext, sessionId, false, true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressWarnings("all")
    public MPastSessions.Results getItem(int position) {
        return lists.get(position);
    }

    @Override
    public int getItemCount() {
        if (isValid(lists)) {
            return lists.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (lists.get(position).getMissed() || lists.get(position).getDeclined()) {
            return 1;
        }else if(!lists.get(position).getBilledSession()) {
            return 3;
        } else {
            return 0;
        }
    }


    /**
     * Overload resolution picks this for every non-List argument, including strings and arrays, so
     * an empty string or empty array counts as valid here.
     */
    public Boolean isValid(Object object) {
        Boolean result = false;
        if (object != null) {
            result = true;
        }
        return result;
    }

    /**
     * True only for a non-null list with at least one element.
     */
    public Boolean isValid(List<?> mlist) {
        Boolean result = false;
        if (mlist != null) {
            if (mlist.size() > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Requires a non-empty list even when count is 0 or negative; for example a list of 3 passes
     * for count 3 and fails for count 4.
     */
    public Boolean isValid(List<?> mlist, int count) {
        Boolean result = false;
        if (isValid(mlist)) {
            if (mlist.size() >= count) {
                result = true;
            }
        }
        return result;
    }

    public Boolean isValidhtml(String object) {
        Boolean result = false;
        if (isValid(object)) {
            if (object.contains("http") || object.contains("https")) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Only builds the HUD; it is not shown until showProgress. Calling this again replaces the
     * reference, and an older HUD still on screen is no longer reachable by hideProgress.
     */
    public void setLoading() {
        hud_progress = KProgressHUD.create(mContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait").setAnimationSpeed(2).setCancellable(true).setMaxProgress(100).setDimAmount(0.5f);
    }

    /**
     * The string concatenation turns a null label into the text "null".
     */
    public void setLoading(String label) {
        hud_progress = KProgressHUD.create(mContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("" + label).setAnimationSpeed(2).setCancellable(true).setMaxProgress(100).setDimAmount(0.5f);
    }

    /**
     * The isShowing check keeps repeated clicks from showing the same HUD twice.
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

    /**
     * Puts the emotion's title into the before-session text and loads its image from
     * GLOBAL_IMAGE_URL followed by the emotion's image path; a null title leaves the cleared text
     * empty.
     */
    private void setBeforeEmotion(MEmotion customerAfterSessionEmotions, MyViewHolder holder) {
        if (isValid(customerAfterSessionEmotions) && isValid(customerAfterSessionEmotions.getTitle())) {
            holder.beforeFeelCtxv.setText(customerAfterSessionEmotions.getTitle());
        }
        if (isValid(customerAfterSessionEmotions.getImage())) {
            // dontTransform drops Glide's transformations, including the ones it would otherwise
            // derive from the ImageView's scale type.
            Glide.with(mContext).load(NetworkService.GLOBAL_IMAGE_URL + customerAfterSessionEmotions.getImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .dontTransform()
                    .into(holder.beforeEmotionImg);

        }
    }

    /**
     * Runs before any emotion is set on a completed row; clearing through Glide cancels loads
     * still pending for the recycled holder, so a late image from an earlier row cannot land after
     * the new one is bound.
     */
    private void clearEmotions(MyViewHolder holder) {
        holder.beforeFeelCtxv.setText("");
        holder.afterFeelCtxv.setText("");
        holder.openinonEmotionCtxv.setText("");
        Glide.with(mContext).clear(holder.beforeEmotionImg);
        Glide.with(mContext).clear(holder.afterEmotionImg);
        Glide.with(mContext).clear(holder.openinonImg);
        holder.beforeEmotionImg.setImageDrawable(null);
        holder.afterEmotionImg.setImageDrawable(null);
        holder.openinonImg.setImageDrawable(null);
    }

    /**
     * Same as setBeforeEmotion but fills the after-session text and image.
     */
    private void setAfterEmotion(MEmotion customerAfterSessionEmotions, MyViewHolder holder) {
        if (isValid(customerAfterSessionEmotions) && isValid(customerAfterSessionEmotions.getTitle())) {
            holder.afterFeelCtxv.setText(customerAfterSessionEmotions.getTitle());
        }
        if (isValid(customerAfterSessionEmotions.getImage())) {
            Glide.with(mContext).load(NetworkService.GLOBAL_IMAGE_URL + customerAfterSessionEmotions.getImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .dontTransform()
                    .into(holder.afterEmotionImg);

        }
    }

    /**
     * Fills the provider's own after-session emotion text and image, from the rating whose type is
     * "dorvilia".
     */
    private void setYourEmotion(MEmotion customerAfterSessionEmotions, MyViewHolder holder) {
        if (isValid(customerAfterSessionEmotions) && isValid(customerAfterSessionEmotions.getTitle())) {
            holder.openinonEmotionCtxv.setText(customerAfterSessionEmotions.getTitle());
        }
        if (isValid(customerAfterSessionEmotions.getImage())) {
            Glide.with(mContext).load(NetworkService.GLOBAL_IMAGE_URL + customerAfterSessionEmotions.getImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .dontTransform()
                    .into(holder.openinonImg);

        }
    }

    /**
     * Holds the views of the completed-session layout, looked up once per inflated view so each
     * bind avoids findViewById.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout topLlay,feel_rlay;
        private final CircleImageView userCimv;
        private final MainTextView nameUserCtxv, durationCtxv, dateCtxv,feltCtxv,beforeCallCtxv,afterCallCtxv,openinonEmotionCtxv,beforeFeelCtxv,afterFeelCtxv,priceCtxv;
        private final ImageView beforeEmotionImg,afterEmotionImg,callTypeImg,openinonImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            topLlay = (LinearLayout) itemView.findViewById(R.id.top_llay);
            feel_rlay = (LinearLayout) itemView.findViewById(R.id.feel_rlay);
            userCimv = (CircleImageView) itemView.findViewById(R.id.user_cimv);
            nameUserCtxv = (MainTextView) itemView.findViewById(R.id.name_user_ctxv);
            durationCtxv = (MainTextView) itemView.findViewById(R.id.duration_ctxv);
            dateCtxv = (MainTextView) itemView.findViewById(R.id.date_ctxv);
            feltCtxv = (MainTextView) itemView.findViewById(R.id.felt_ctxv);
            beforeCallCtxv = (MainTextView) itemView.findViewById(R.id.before_call_ctxv);
            beforeEmotionImg = (ImageView) itemView.findViewById(R.id.before_emotion_img);
            beforeFeelCtxv = (MainTextView) itemView.findViewById(R.id.before_feel_ctxv);
            afterCallCtxv = (MainTextView) itemView.findViewById(R.id.after_call_ctxv);
            afterEmotionImg = (ImageView) itemView.findViewById(R.id.after_emotion_img);
            afterFeelCtxv = (MainTextView) itemView.findViewById(R.id.after_feel_ctxv);
            openinonImg = (ImageView) itemView.findViewById(R.id.openinon_img);
            callTypeImg = (ImageView) itemView.findViewById(R.id.call_type_img);
            openinonEmotionCtxv = (MainTextView) itemView.findViewById(R.id.openinon_emotion_ctxv);
            priceCtxv = (MainTextView) itemView.findViewById(R.id.price_ctxv);
        }
    }

    /**
     * Holds the views of the missed or declined layout, including the video, audio and chat
     * buttons wired on each bind.
     */
    public class MissedViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout topLlay;
        private final CircleImageView userCimv;
        private final ImageView messageImv, callTypeImg,audioImv,videoImv;
        private final MainTextView nameUserCtxv, dateCtxv, missedCtxv;
        private final CharSequence missedLabel;

        public MissedViewHolder(View itemView) {
            super(itemView);
            topLlay = (LinearLayout) itemView.findViewById(R.id.top_llay);
            userCimv = (CircleImageView) itemView.findViewById(R.id.user_cimv);
            nameUserCtxv = (MainTextView) itemView.findViewById(R.id.name_user_ctxv);
            callTypeImg = (ImageView) itemView.findViewById(R.id.call_type_img);
            missedCtxv = (MainTextView) itemView.findViewById(R.id.missed_ctxv);
            // Read right after lookup, before any bind can change the text, so it keeps the
            // layout's own label for non-declined rows after the holder has shown "Declined Call".
            missedLabel = missedCtxv.getText();
            dateCtxv = (MainTextView) itemView.findViewById(R.id.date_ctxv);
            messageImv = (ImageView) itemView.findViewById(R.id.message_imv);
            audioImv = (ImageView) itemView.findViewById(R.id.audio_imv);
            videoImv = (ImageView) itemView.findViewById(R.id.video_imv);
        }
    }

    /* Showing service requests which are not provided yet */

    public class ServiceNotProvided extends RecyclerView.ViewHolder {

        private final LinearLayout topLlay;
        private final CircleImageView userCimv;
        private final ImageView callTypeImg;
        private final MainTextView nameUserCtxv, dateCtxv, missedCtxv;

        /**
         * Looks up the views of the not-billed layout once for this holder.
         */
        public ServiceNotProvided(View itemView) {
            super(itemView);
            topLlay = (LinearLayout) itemView.findViewById(R.id.top_llay);
            userCimv = (CircleImageView) itemView.findViewById(R.id.user_cimv);
            nameUserCtxv = (MainTextView) itemView.findViewById(R.id.name_user_ctxv);
            callTypeImg = (ImageView) itemView.findViewById(R.id.call_type_img);
            missedCtxv = (MainTextView) itemView.findViewById(R.id.missed_ctxv);
            dateCtxv = (MainTextView) itemView.findViewById(R.id.date_ctxv);

        }
    }
}
