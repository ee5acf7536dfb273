/*
 * Binds a list of session records to RecyclerView rows, choosing one of four row layouts for each
 * record: office visit, missed or declined call, session not billed, and the default billed
 * session. getItemViewType picks the type, onCreateViewHolder inflates the matching layout and
 * holder class, and onBindViewHolder sends each holder to its own setViewholder overload. Billed
 * rows show earnings, duration and the before and after emotions from the session's ratings,
 * looked up in an emotion list read from NetworkService when the adapter is built. A billed row's
 * click opens LastSessionActivity, missed rows offer chat, video and audio actions, and office
 * rows open a summary screen. An optional KProgressHUD made by setLoading is shown briefly around
 * the chat action.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.activity.OfficeSessionSummaryActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.ChatEvent;
import com.dorvilia.pacifyrproviderapp.home.CallCustomerActivity;
import com.dorvilia.pacifyrproviderapp.home.LastSessionActivity;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.picasso.Picasso;
import com.melvavia.model.dorvilia.MEmotion;
import com.melvavia.model.dorvilia.MSessionDetailRoot;
import com.melvavia.model.dorvilia.MSessionRating;
import com.melvavia.model.dorvilia.MUser;
import com.melvavia.utils.PrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DorviliaSessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<MSessionDetailRoot> list;
    Context context;
    Activity activity;
    ArrayList<MEmotion> emotionList;
    /**
     * Holds the office-visit record last clicked. It is public and static, so it outlives this
     * adapter, and each office-row click overwrites it just before starting
     * OfficeSessionSummaryActivity.
     */
    public static MSessionDetailRoot OfficeVisitObject;
    String userid, token;
    private boolean firstItemEditable = true;
    /**
     * Position of the first billed row ever bound, or -1 before that. Within this class it is only
     * assigned once, in the billed-row bind, and it is compared against the clicked position to
     * decide editability.
     */
    private int firstValidSessionPos = -1;
    /**
     * Null until setLoading is called. showProgress and hideProgress do nothing while it is null.
     */
    public KProgressHUD hud_progress = null;

    public DorviliaSessionAdapter(Context context, ArrayList<MSessionDetailRoot> list, String userid, String token) {
        this.list = list;
        this.context = context;
        // The emotion list is taken once, here, from a static on NetworkService. modelAllEmotions
        // must already be loaded, or the constructor throws a NullPointerException.
        emotionList = NetworkService.modelAllEmotions.getResultsList();
        this.userid = userid;
        this.token = token;
    }

    //  Getting different types of viewholders

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v1 = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_mysession_item, parent, false);
        // View types come from getItemViewType: 1 is missed or declined, 3 is not billed, 4 is an
        // office visit. Any other value, in practice 0, gets the billed-session layout.
        if (viewType == 1) {
            View v2 = LayoutInflater.from(context)
                    .inflate(R.layout.list_mysession_missed_item, parent, false);
            holder = new MissedViewHolder(v2);
        } else if (viewType == 3) {
            View v3 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_mysession_service_not_provided_item, parent, false);
            holder = new ServiceNotProvided(v3);
        } else if (viewType == 4) {
            View v4 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_mysession_officevisit, parent, false);
            holder = new OfiiceVistProvider(v4);
        } else {
            holder = new MyViewHolder(v1);
        }
        return holder;
    }


    /**
     * Returns null when the list is null or empty, or when position is larger than its size.
     * Otherwise it reads the list directly.
     */
    public MSessionDetailRoot getItem(int position) {
        return isValid(list, position) ? list.get(position) : null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // Dispatches on the holder's class rather than on the view type. Only the billed holder
        // receives the record as an argument. The other three overloads fetch it themselves
        // through getItem.
        if (viewHolder != null) {
            if (viewHolder instanceof MyViewHolder) {
                final MyViewHolder vwh = (MyViewHolder) viewHolder;
                setViewholder(vwh, getItem(position), position);
            } else if (viewHolder instanceof MissedViewHolder) {
                final MissedViewHolder vwh = (MissedViewHolder) viewHolder;
                setViewholder(vwh, position);
            } else if (viewHolder instanceof ServiceNotProvided) {
                final ServiceNotProvided vwh = (ServiceNotProvided) viewHolder;
                setViewholder(vwh, position);
            } else if (viewHolder instanceof OfiiceVistProvider) {
                final OfiiceVistProvider vwh = (OfiiceVistProvider) viewHolder;
                setViewholder(vwh, position);
            }

        }

    }

    //  For services detail

    private void setViewholder(MyViewHolder holder, MSessionDetailRoot results, final int position) {
        try {
            String calltype, Duration;
            // The first billed row to be bound fixes this value. For example, if binding starts at
            // position 0, only position 0 can open as editable; if the list first appears scrolled
            // so that position 3 is bound first, then any billed row at 0 to 3 qualifies.
            if (firstValidSessionPos == -1)
                firstValidSessionPos = position;
            // The emotion section is only hidden, never made visible again. Because the package
            // name is the same for every row, each recycled holder stays consistent.
            if (context.getPackageName().equalsIgnoreCase("com.dorvilia.pamprovider")) {
                holder.client_emotionLayout.setVisibility(View.GONE);
            }
            calltype = results.getSessionType();
            MSessionRating[] sessionRating;
            MSessionRating customerRating = null, dorviliaRating = null;
            // Any exception in this method, including a null ratings array at the loop below or a
            // null session type at the call-type check, is caught at the end. The bind stops at
            // that point, and the views not yet set keep what the holder showed before.
            sessionRating = results.getSessionRatings();

            MUser user = results.getUser();
            holder.nameUserCtxv.setText(user.getFirstName());
            // A blank or missing duration leaves the duration text as it was.
            if (isValid(results.getDuration())) {
                Duration = results.getDuration();
                holder.callDurationCtxv.setText(Utility.getCorrectRoundedDuration(Duration));
            }

            String imageurl = user.getImage();
            // A URL containing "http" anywhere is loaded as is. Any other value is treated as a
            // path and appended to GLOBAL_IMAGE_URL. The listeners return false, so Glide still
            // handles placing the image or the error itself.
            if (isValidhtml(imageurl)) {
                Glide.with(context).load(imageurl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).dontTransform().into(holder.userCimv);
            } else {
                Picasso.with(context).load(NetworkService.GLOBAL_IMAGE_URL + imageurl).placeholder(context.getResources().getDrawable(R.drawable.placeholder_user)).error(context.getResources().getDrawable(R.drawable.placeholder_user)).into(holder.userCimv);
                Glide.with(context).load(NetworkService.GLOBAL_IMAGE_URL + imageurl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).dontTransform().into(holder.userCimv);
            }

            // Only "audio" and "video" set an icon. Any other type leaves the icon already in the
            // view.
            if (calltype.equals("audio"))
                holder.calltype_imv.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_blue3));
            else if (calltype.equals("video"))
                holder.calltype_imv.setImageDrawable(context.getResources().getDrawable(R.drawable.video_cam));

            // Earnings are formatted with two decimals in the default locale, so 12.5 becomes
            // "12.50" after the price sign from Utility.
            holder.priceCtxv.setText(Utility.getPriceSign(context) + String.format("%.2f", results.getDorviliaEarnings()));
            String StartTime = results.getStartTime();
            String dateandtime = Utility.getStartFormatDate(StartTime, context);

            holder.dateCtxv.setText(dateandtime);

            holder.topLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editability is worked out at click time, not bind time, so a later
                    // setFirstItemEditable(false) takes effect without rebinding. Editable
                    // sessions use the three-argument start, and the others pass an extra true.
                    boolean editable = position <= firstValidSessionPos && firstItemEditable;

                    try {
                        String SessionId = results.getId();
                        if (editable) {
                            LastSessionActivity.start(context, SessionId, editable);
                        } else {
                            LastSessionActivity.start(context, SessionId, editable, true);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            //          For Showing rating and emotions

            for (int k = 0; k < sessionRating.length; k++) {
                // Ratings with a blank or null type are skipped. The type must match "customer" or
                // "dorvilia" exactly. When several ratings share a type, the last one in the array
                // wins.
                if (isValid(sessionRating[k].getType())) {
                    String type = sessionRating[k].getType();

                    if (type.equals("customer")) {
                        customerRating = sessionRating[k];
                    } else if (type.equals("dorvilia")) {
                        dorviliaRating = sessionRating[k];
                    }
                }
            }
            // Emotions are matched by id against the whole emotion list. A rating whose emotion id
            // is not in the list leaves that text and image empty.
            holder.afterFeelCtxv.setText("");
            holder.beforeFeelCtxv.setText("");
            holder.yourOpenionCtxv.setText("");
            // Clearing cancels any Glide load still pending from the record this holder showed
            // before, so a late image cannot land on this row. Texts and drawables are reset for
            // the same reason, because a rating with no matching emotion sets nothing.
            Glide.with(context).clear(holder.afterEmotionImg);
            Glide.with(context).clear(holder.beforeEmotionImg);
            Glide.with(context).clear(holder.yourOpenionImv);
            holder.afterEmotionImg.setImageDrawable(null);
            holder.beforeEmotionImg.setImageDrawable(null);
            holder.yourOpenionImv.setImageDrawable(null);
            // Each emotion is tested against all three rating slots, so one emotion can fill more
            // than one view. For example, a customer who felt the same before and after gets the
            // same title and image in both places.
            for (int i = 0; i < emotionList.size(); i++) {
                String EmotionId = emotionList.get(i).getId();
                if (isValid(customerRating) && isValid(customerRating.getAfterSessionEmotionId()) && EmotionId.equals(customerRating.getAfterSessionEmotionId())) {
                    holder.afterFeelCtxv.setText(emotionList.get(i).getTitle());
                    Glide.with(context).load(NetworkService.GLOBAL_IMAGE_URL + emotionList.get(i).getImage()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).dontTransform().into(holder.afterEmotionImg);
                }
                // Unlike the after-session slot above, the image here is loaded only when the
                // emotion has a non-blank image path. The title is set either way.
                if (isValid(customerRating) && isValid(customerRating.getBeforeSessionEmotionId()) && EmotionId.equals(customerRating.getBeforeSessionEmotionId())) {

                    holder.beforeFeelCtxv.setText(emotionList.get(i).getTitle());
                    String Image = emotionList.get(i).getImage();
                    if (isValid(Image))
                        Glide.with(context).load(NetworkService.GLOBAL_IMAGE_URL + Image).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).dontTransform().into(holder.beforeEmotionImg);
                }

                // The provider's own rating supplies only its after-session emotion, which is
                // shown in the "your opinion" views.
                if (isValid(dorviliaRating) && isValid(dorviliaRating.getAfterSessionEmotionId()) && EmotionId.equals(dorviliaRating.getAfterSessionEmotionId())) {
                    holder.yourOpenionCtxv.setText(emotionList.get(i).getTitle());
                    String Image = emotionList.get(i).getImage();
                    if (isValid(Image))
                        Glide.with(context).load(NetworkService.GLOBAL_IMAGE_URL + Image).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).dontTransform().into(holder.yourOpenionImv);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True only for an exact, case-sensitive "customer" match. The dorvilia branch has no effect,
     * and any exception, including a null user type, yields false.
     */
    public boolean isCustomer() {
        boolean isCustomer = false;
        try {
            String userType = PrefManager.getInstance(context).getUserType();
            if (userType.equals("customer")) {
                isCustomer = true;
            } else if (userType.equalsIgnoreCase("dorvilia")) {

            }
        } catch (Exception ex) {
        }
        return isCustomer;
    }

    public String getUserType() {
        // The "customer" default survives only if PrefManager throws before assigning. A null from
        // getUserType is returned as null.
        String userType = "customer";
        try {
            userType = PrefManager.getInstance(context).getUserType();
        } catch (Exception ex) {
        }
        return userType;
    }

    public Boolean isValid(int i) {
        // Zero and negative values count as invalid.
        return i > 0;
    }

    public Boolean isValidhtml(String text) {
        // This is a substring test, so "photo_http.png" passes as well as a full URL. Blank or
        // null text gives false.
        return isValid(text) ? (text.contains("http") || text.contains("https")) : false;
    }

    public Boolean isValid(List l) {
        return l != null ? l.size() > 0 : false;
    }

    public Boolean isValid(List l, int minSize) {
        // Passes when the list has at least minSize items. getItem passes the position as minSize.
        return isValid(l) ? l.size() >= minSize : false;
    }

    public Boolean isValid(Object o) {
        return o != null;
    }

    public Boolean isValid(String text) {
        // Null, "" and whitespace-only text such as "  " are all invalid.
        return (text != null) ? !text.trim().equalsIgnoreCase("") : false;
    }

    public void setFirstItemEditable(boolean firstItemEditable) {
        // This is read when a billed row is clicked, together with firstValidSessionPos. Setting
        // it false makes every billed row open as not editable.
        this.firstItemEditable = firstItemEditable;
    }

    @Override
    public int getItemCount() {
        // The list must not be null. Items added to or removed from it outside the adapter need a
        // notify call for the RecyclerView to see them.
        return list.size();
    }

    /**
     * Caches the views of list_mysession_item so each bind avoids findViewById. All lookups happen
     * once, when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout topLlay;
        private final CircleImageView userCimv;
        private final MainTextView nameUserCtxv;
        private final MainTextView callDurationCtxv;
        private final ImageView calltype_imv;
        private final MainTextView priceCtxv;
        private final MainTextView dateCtxv;
        private final MainTextView yourOpenionCtxv;
        private final MainTextView feltCtxv;
        private final MainTextView beforeCallCtxv;
        private final ImageView beforeEmotionImg;
        private final MainTextView beforeFeelCtxv;
        private final MainTextView afterCallCtxv;
        private final ImageView afterEmotionImg;
        private final MainTextView afterFeelCtxv;
        private final ImageView yourOpenionImv;
        private final LinearLayout client_emotionLayout;

        public MyViewHolder(View v1) {
            super(v1);
            calltype_imv = (ImageView) v1.findViewById(R.id.calltype_imv);
            yourOpenionImv = (ImageView) v1.findViewById(R.id.your_openion_img);
            topLlay = (LinearLayout) v1.findViewById(R.id.top_llay);
            nameUserCtxv = (MainTextView) v1.findViewById(R.id.name_user_ctxv);
            userCimv = (CircleImageView) v1.findViewById(R.id.user_cimv);
            priceCtxv = (MainTextView) v1.findViewById(R.id.price_ctxv);
            dateCtxv = (MainTextView) v1.findViewById(R.id.date_ctxv);
            yourOpenionCtxv = (MainTextView) v1.findViewById(R.id.your_openion_ctxv);
            feltCtxv = (MainTextView) v1.findViewById(R.id.felt_ctxv);
            beforeCallCtxv = (MainTextView) v1.findViewById(R.id.before_call_ctxv);
            beforeEmotionImg = (ImageView) v1.findViewById(R.id.before_emotion_img);
            beforeFeelCtxv = (MainTextView) v1.findViewById(R.id.before_feel_ctxv);
            afterCallCtxv = (MainTextView) v1.findViewById(R.id.after_call_ctxv);
            callDurationCtxv = (MainTextView) v1.findViewById(R.id.call_time_ctxv);
            afterEmotionImg = (ImageView) v1.findViewById(R.id.after_emotion_img);
            afterFeelCtxv = (MainTextView) v1.findViewById(R.id.after_feel_ctxv);
            client_emotionLayout = (LinearLayout) v1.findViewById(R.id.client_emotionLayout);

        }

    }

    @Override
    public int getItemViewType(int position) {

        int I;
        // The order of checks decides the type. An office session is type 4 even if it is also
        // marked missed. Missed and declined are tested against the string "true", and only then
        // does an unbilled session become type 3.
        if (list.get(position).getSessionType().equals("office")) {
            I = 4;
        } else if (list.get(position).getMissed().equals("true") || list.get(position).getDeclined().equals("true")) {
            I = 1;
        } else if (!list.get(position).isBilledSession()) {

            I = 3;
        } else I = 0;
        return I;
    }

    /**
     * Holder for missed and declined calls. Besides the row data, it exposes chat, video and audio
     * buttons, which are wired up in its bind.
     */
    public class MissedViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout topLlay;
        private final CircleImageView userCimv;
        private final MainTextView nameUserCtxv;
        private final ImageView callTypeImg;
        private final MainTextView missedCtxv;
        private final CharSequence missedLabel;
        private final MainTextView dateCtxv;
        private final ImageView videoImv, audioImv;
        private final ImageView messageImv;

        public MissedViewHolder(View v2) {
            super(v2);
            topLlay = (LinearLayout) v2.findViewById(R.id.top_llay);
            userCimv = (CircleImageView) v2.findViewById(R.id.user_cimv);
            nameUserCtxv = (MainTextView) v2.findViewById(R.id.name_user_ctxv);
            callTypeImg = (ImageView) v2.findViewById(R.id.call_type_img);
            missedCtxv = (MainTextView) v2.findViewById(R.id.missed_ctxv);
            // Captured in the constructor, before any bind calls setText, so it keeps the layout's
            // own label for later reuse.
            missedLabel = missedCtxv.getText();
            dateCtxv = (MainTextView) v2.findViewById(R.id.date_ctxv);
            videoImv = (ImageView) v2.findViewById(R.id.video_imv);
            messageImv = (ImageView) v2.findViewById(R.id.message_imv);
            audioImv = (ImageView) v2.findViewById(R.id.audio_imv);

        }
    }

    /**
     * Holder for sessions that were not billed. Its bind sets the name, date, avatar and call-type
     * icon.
     */
    public class ServiceNotProvided extends RecyclerView.ViewHolder {
        private final LinearLayout topLlay;
        private final CircleImageView userCimv;
        private final MainTextView nameUserCtxv;
        private final ImageView callTypeImg;
        private final MainTextView missedCtxv;
        private final MainTextView dateCtxv;

        public ServiceNotProvided(View v3) {
            super(v3);
            topLlay = (LinearLayout) v3.findViewById(R.id.top_llay);
            userCimv = (CircleImageView) v3.findViewById(R.id.user_cimv);
            nameUserCtxv = (MainTextView) v3.findViewById(R.id.name_user_ctxv);
            callTypeImg = (ImageView) v3.findViewById(R.id.call_type_img);
            missedCtxv = (MainTextView) v3.findViewById(R.id.missed_ctxv);
            dateCtxv = (MainTextView) v3.findViewById(R.id.date_ctxv);

        }
    }

    /**
     * Holder for office visits. Its bind makes the whole row open the office summary screen.
     */
    public class OfiiceVistProvider extends RecyclerView.ViewHolder {
        private final LinearLayout topLlay;
        private final CircleImageView userCimv;
        private final MainTextView nameUserCtxv;
        private final ImageView callTypeImg;
        private final MainTextView missedCtxv;
        private final MainTextView dateCtxv;

        public OfiiceVistProvider(View v3) {
            super(v3);
            topLlay = (LinearLayout) v3.findViewById(R.id.top_llay);
            userCimv = (CircleImageView) v3.findViewById(R.id.user_cimv);
            nameUserCtxv = (MainTextView) v3.findViewById(R.id.name_user_ctxv);
            callTypeImg = (ImageView) v3.findViewById(R.id.call_type_img);
            missedCtxv = (MainTextView) v3.findViewById(R.id.missed_ctxv);
            dateCtxv = (MainTextView) v3.findViewById(R.id.date_ctxv);

        }
    }

    private void setViewholder(MissedViewHolder vwh, int position) {
        try {
            MSessionDetailRoot results = getItem(position);
            vwh.nameUserCtxv.setText(results.getUser().getFirstName());
            String StartTime = results.getStartTime();
            String dateandtime = Utility.getStartFormatDate(StartTime, context);

            vwh.dateCtxv.setText(dateandtime);
            String calltype = list.get(position).getSessionType();
            if (calltype.equals("audio"))
                vwh.callTypeImg.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_blue3));
            else if (calltype.equals("video"))
                vwh.callTypeImg.setImageDrawable(context.getResources().getDrawable(R.drawable.video_cam));
            String imageUrl = results.getUser().getImageUrl();
            // A blank image URL shows the placeholder. This layout uses getImageUrl as a full URL,
            // with no GLOBAL_IMAGE_URL prefix.
            if (isValid(imageUrl))
                Picasso.with(context).load(imageUrl).placeholder(context.getResources().getDrawable(R.drawable.placeholder_user)).error(context.getResources().getDrawable(R.drawable.placeholder_user)).into(vwh.userCimv);
            else {
                // Cancelling stops a Picasso load started for this view's previous record from
                // replacing the placeholder later.
                Picasso.with(context).cancelRequest(vwh.userCimv);
                vwh.userCimv.setImageResource(R.drawable.placeholder_user);
            }
            // Declined calls get their own text. Any other row goes back to the text the label had
            // when the holder was created.
            if (list.get(position).getDeclined().equals("true"))
                vwh.missedCtxv.setText("Declined Call");
            else
                vwh.missedCtxv.setText(vwh.missedLabel);

            // showProgress has no effect unless setLoading was called earlier. The cast requires
            // the adapter's context to be DorviliaDashboardActivity. This runs at click time,
            // outside the bind's try block, so a failure here is not caught.
            vwh.messageImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProgress();
                    ((DorviliaDashboardActivity) context).callchatEventListner.onChatEventClick(new ChatEvent(results.getUser(), false));
                    // The HUD is dismissed after a fixed 500 ms, not when the chat event finishes.
                    // The Handler uses the looper of the thread that handled the click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    }, 500);
                }
            });

            vwh.videoImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The customer is passed through a static field, so it must be set before
                    // start is called. The boolean is true for video here and false for audio
                    // below.
                    CallCustomerActivity.CUSTOMER_DETAILS = results.getUser();
                    CallCustomerActivity.start(context, true);
                }
            });

            vwh.audioImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallCustomerActivity.CUSTOMER_DETAILS = results.getUser();
                    CallCustomerActivity.start(context, false);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.LOGD(" MSA setViewholder ex:" + ex.getMessage());
        }
    }

    private void setViewholder(ServiceNotProvided vwh, int position) {
        try {
            MSessionDetailRoot results = getItem(position);
            vwh.nameUserCtxv.setText(results.getUser().getFirstName());
            String StartTime = results.getStartTime();
            String dateandtime = Utility.getStartFormatDate(StartTime, context);

            vwh.dateCtxv.setText(dateandtime);
            String imageUrl = results.getUser().getImageUrl();
            if (isValid(imageUrl))
                Picasso.with(context).load(imageUrl).placeholder(context.getResources().getDrawable(R.drawable.placeholder_user)).error(context.getResources().getDrawable(R.drawable.placeholder_user)).into(vwh.userCimv);
            else {
                Picasso.with(context).cancelRequest(vwh.userCimv);
                vwh.userCimv.setImageResource(R.drawable.placeholder_user);
            }
            // Not-billed rows use the ic_ icon set, while billed and missed rows use audio_blue3
            // and video_cam.
            String calltype = list.get(position).getSessionType();
            if (calltype.equals("audio"))
                vwh.callTypeImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_audio_blue));
            else if (calltype.equals("video"))
                vwh.callTypeImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_video_cam_blue));
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.LOGD(" MSA setViewholder ex:" + ex.getMessage());
        }
    }

    private void setViewholder(OfiiceVistProvider vwh, int position) {
        try {
            MSessionDetailRoot results = getItem(position);
            vwh.nameUserCtxv.setText(results.getUser().getFirstName());
            String StartTime = results.getStartTime();
            String dateandtime = Utility.getStartFormatDate(StartTime, context);

            vwh.dateCtxv.setText(dateandtime);
            String imageUrl = results.getUser().getImageUrl();
            if (isValid(imageUrl))
                Picasso.with(context).load(imageUrl).placeholder(context.getResources().getDrawable(R.drawable.placeholder_user)).error(context.getResources().getDrawable(R.drawable.placeholder_user)).into(vwh.userCimv);
            else {
                Picasso.with(context).cancelRequest(vwh.userCimv);
                vwh.userCimv.setImageResource(R.drawable.placeholder_user);
            }

            // The listener covers the whole row. It captures this bind's record, so a rebind
            // replaces it with the new record.
            vwh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, OfficeSessionSummaryActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's context is
                    // not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Assigned before startActivity so the record is in place by the time the new
                    // screen starts.
                    OfficeVisitObject = results;
                    context.startActivity(i);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.LOGD(" MSA setViewholder ex:" + ex.getMessage());
        }
    }

    /**
     * Create the progress indicator.
     */
    public void setLoading() {
        // Builds the HUD but does not show it. Calling this again replaces the reference, so a HUD
        // that is already showing can no longer be dismissed through hideProgress.
        hud_progress = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setAnimationSpeed(2)
                .setCancellable(true)
                .setMaxProgress(100)
                .setDimAmount(0.5f);
    }

    public void setLoading(String label) {
        // The concatenation turns a null label into the text "null".
        hud_progress = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("" + label)
                .setAnimationSpeed(2)
                .setCancellable(true)
                .setMaxProgress(100)
                .setDimAmount(0.5f);
    }

    /**
     * Show Progress.
     */
    public void showProgress() {
        // The guard makes repeated calls harmless while the HUD is already visible.
        if (hud_progress != null && !hud_progress.isShowing()) {
            hud_progress.show();
        }
    }

    /**
     * Hide Progress indicator
     */
    public void hideProgress() {
        // Calling this before setLoading, or after the HUD is already dismissed, does nothing.
        if (hud_progress != null && hud_progress.isShowing()) {
            hud_progress.dismiss();
        }
    }
}
