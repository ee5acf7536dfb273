/*
 * Lists missed and declined sessions, showing the other user's first name, photo, end time,
 * call-type icon and a Declined Call label. setViewholder binds each row inside a single try, so a
 * null field in a session stops binding for that row and is only logged. Tapping a row shows the
 * progress HUD if setLoading prepared one, and passes the session user to the hosting
 * MissedandDeclinedActivity's chat listener. The HUD is hidden half a second later. The context
 * must be that activity for taps to work.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.ChatEvent;
import com.dorvilia.pacifyrproviderapp.home.MissedandDeclinedActivity;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.picasso.Picasso;
import com.melvavia.model.dorvilia.MSessionDetailRoot;
import com.melvavia.utils.PrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MissedCallsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<MSessionDetailRoot> list;
    /**
     * Stays null until setLoading is called; showProgress and hideProgress do nothing while it is
     * null.
     */
    public KProgressHUD hud_progress=null;
    String userid,token;
    //contructor
    public MissedCallsAdapter( ArrayList<MSessionDetailRoot> list, Context context)
    {
        // Keeps the given list itself; getItem, getItemViewType and setViewholder all read it. The
        // list must be non-null, because the constructor reads its size.
        this.list=list;
        this.context=context;

        for(int i=0;i<this.list.size();i++)
        {
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View item_view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_mysession_item,viewGroup,false);

        // viewType is not read here, so every row, whether type 0 or 1, gets the missed-call
        // layout and a MissedViewHolder.
        View v = LayoutInflater.from(context).inflate(R.layout.list_mysession_missed_item,viewGroup,false);

        return  new MissedViewHolder(v);
    }

    /**
     * Returns null for a null or empty list. For any position below the list size, as RecyclerView
     * passes, the size check passes and the item is returned.
     */
    public MSessionDetailRoot getItem(int index) {
        if (isValid(list, index)) {
            return this.list.get(index);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates MissedViewHolder.
            setViewholder((MissedViewHolder) holder,position);
    }

    /**
     * True only when the stored user type is exactly customer. The value dorvilia in any case, any
     * other value, or a null type gives false; a null type's NullPointerException is caught.
     */
    public boolean isCustomer()
    {
        boolean iscustomer=false;
        try{

            String type=PrefManager.getInstance(context).getUserType();
            if(type.equals("customer")) {
                iscustomer= true;
            }
            else
            if(type.equalsIgnoreCase("dorvilia"))
            {
                iscustomer=false;
            }

        }catch (Exception e)
        {
        }
        return iscustomer;
    }

    /**
     * Holds the views of a full session row, each looked up by id in the itemView it is given.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout topLlay;
        private MainTextView dateCtxv;
        private CircleImageView userCimv;
        private MainTextView priceCtxv;
        private MainTextView nameUserCtxv;
        private MainTextView callTimeCtxv;
        private MainTextView beforeCallCtxv;
        private ImageView beforeEmotionImg;
        private MainTextView beforeFeelCtxv;
        private MainTextView feltCtxv;
        private MainTextView afterCallCtxv;
        private ImageView afterEmotionImg;
        private MainTextView afterFeelCtxv;
        private ImageView calltype_imv;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.topLlay=(LinearLayout) itemView.findViewById(R.id.top_llay);
            this.callTimeCtxv=(MainTextView) itemView.findViewById(R.id.call_time_ctxv);
            this.nameUserCtxv=(MainTextView) itemView.findViewById(R.id.name_user_ctxv);
            this.userCimv=(CircleImageView) itemView.findViewById(R.id.user_cimv);
            this.priceCtxv=(MainTextView) itemView.findViewById(R.id.price_ctxv);
            this.dateCtxv=(MainTextView) itemView.findViewById(R.id.date_ctxv);
            this.feltCtxv=(MainTextView) itemView.findViewById(R.id.felt_ctxv);
            this.beforeCallCtxv=(MainTextView) itemView.findViewById(R.id.before_call_ctxv);
            this.beforeEmotionImg=(ImageView) itemView.findViewById(R.id.before_emotion_img);
            this.beforeFeelCtxv=(MainTextView) itemView.findViewById(R.id.before_feel_ctxv);
            this.afterCallCtxv=(MainTextView) itemView.findViewById(R.id.after_call_ctxv);
            this.afterEmotionImg=(ImageView) itemView.findViewById(R.id.after_emotion_img);
            this.afterFeelCtxv=(MainTextView) itemView.findViewById(R.id.after_feel_ctxv);
            this.calltype_imv=(ImageView) itemView.findViewById(R.id.calltype_imv);

        }
    }

    public class MissedViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout topLlay;
        private MainTextView dateCtxv;
        private ImageView callTypeImg;
        private CircleImageView userCimv;
        private MainTextView nameUserCtxv;
        private MainTextView missedCtxv;


        public MissedViewHolder(View itemView) {
            super(itemView);
            this.topLlay=(LinearLayout) itemView.findViewById(R.id.top_llay);
            this.userCimv=(CircleImageView) itemView.findViewById(R.id.user_cimv);
            this.nameUserCtxv=(MainTextView) itemView.findViewById(R.id.name_user_ctxv);
            this.callTypeImg=(ImageView) itemView.findViewById(R.id.call_type_img);
            this.missedCtxv=(MainTextView) itemView.findViewById(R.id.missed_ctxv);
            this.dateCtxv=(MainTextView) itemView.findViewById(R.id.date_ctxv);

        }
    }




    private void setViewholder( MissedViewHolder holder, int position) {
            try {

                // A null result, a null user or a null field used below throws here and is caught
                // at the end. The rest of the row then keeps what its previous binding set.
                final MSessionDetailRoot results=getItem(position);

                holder.nameUserCtxv.setText(results.getUser().getFirstName());

                String date = results.getEndTime();
                // Formats the session's end time, not its start, through
                // Utility.getStartFormatDate.
                holder.dateCtxv.setText(Utility.getStartFormatDate(date, context));



                String userimage=results.getUser().getImageUrl();
                // A null or blank image URL starts no Picasso load and shows the placeholder.
                if(isValid(userimage))
                {
                    // The same placeholder is used for loading and for error, so a failed download
                    // still shows the default avatar.
                    Picasso.with(context).load(userimage)
                            .placeholder(context.getResources().getDrawable(R.drawable.placeholder_user))
                            .error(context.getResources().getDrawable(R.drawable.placeholder_user))
                            .into(holder.userCimv);
                }
                else
                {
                    // Cancelling stops an earlier request for this recycled view from replacing
                    // the placeholder later.
                    Picasso.with(context).cancelRequest(holder.userCimv);
                    holder.userCimv.setImageResource(R.drawable.placeholder_user);
                }
                // Reads from list directly; it is the same entry getItem returned. Types other
                // than audio or video leave callTypeImg as it was.
                String calltype = list.get(position).getSessionType();
                if(calltype.equals("audio"))
                {
                    holder.callTypeImg.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_blue3));

                }
                else if(calltype.equals("video"))
                {
                    holder.callTypeImg.setImageDrawable(context.getResources().getDrawable(R.drawable.video_cam));
                }

                // getDeclined is compared against the text true and must not be null. Sessions
                // that are missed but not declined get an empty label.
                if(list.get(position).getDeclined().equals("true"))
                { holder.missedCtxv.setText("Declined Call"); }
                else
                { holder.missedCtxv.setText(""); }

                holder.topLlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // Shows the HUD only if setLoading prepared one beforehand.
                      showProgress();
                        // A non-null user is passed on by casting context to
                        // MissedandDeclinedActivity, so this adapter must be hosted by that
                        // activity. The ChatEvent carries the session user and false.
                        if(isValid(results.getUser()))
                        {
                            ((MissedandDeclinedActivity)context).callchatEventListner.onChatEventClick(new ChatEvent(results.getUser(),false));
                            Handler handler = new Handler();
                            // Hides the HUD 500 ms after the event fires. The Handler posts to the
                            // thread that created it, which for a click callback is the main
                            // thread.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    hideProgress();
                                }
                            }, 500);
                        }
                        else
                        {
                            // A null user fires no chat event; only this toast appears.
                            Toast.makeText(context,"Not a valid User !",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * Accepts only positive numbers; zero and negatives fail.
     */
    public Boolean isValid(int s)
    {
        if(s>0)
            return true;
        else
            return false;
    }
    /**
     * True for non-blank text that contains http anywhere, which covers https as well. It does not
     * check that the text starts with it.
     */
    public Boolean isValidhtml(String value)
    {
        if(isValid(value))
        {
            if(value.contains("http") ||value.contains("https"))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // getMissed and getDeclined are both compared against the text true and must not be null.
        // Type 1 marks missed or declined rows, and 0 marks the rest.
        if(list.get(position).getMissed().equals("true") || list.get(position).getDeclined().equals("true"))
            return 1;
        else
            return 0;
    }

    public Boolean isValid(List<?> list)
    {
        if(list!=null)
        {
            if(list.size()>0)
                return true;
        }
        return false;
    }
    /**
     * True only for a non-empty list of at least size elements. For example, 5 items pass for size
     * 5 and fail for size 6.
     */
    public Boolean isValid(List<?> list,int size)
    {
        if(isValid(list))
        {
            if(list.size()>=size)
                return true;
        }
        return false;
    }

    public Boolean isValid(Object s)
    {
        if(s!=null)
        {
            return true;
        }
        else
            return false;
    }

    /**
     * Trims first, so text made only of whitespace counts as empty.
     */
    public Boolean isValid(String value)
    {
        if(value!=null)
        {
            if(!value.trim().equalsIgnoreCase("") )
                return true;
        }
        return false;
    }

    //listitemcount
    @Override
    public int getItemCount() {
        return list.size();
    }



    /**
     * Builds, but does not show, a cancellable spinning HUD labelled Please wait that dims the
     * screen by half. showProgress displays it.
     */
    public void setLoading()
    {
        hud_progress = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setAnimationSpeed(2)
                .setCancellable(true)
                .setMaxProgress(100)
                .setDimAmount(0.5f);
    }

    /**
     * Same HUD with the caller's label; ""+msg turns a null message into the text null.
     */
    public void setLoading(String msg)
    {
        hud_progress = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(""+msg)
                .setAnimationSpeed(2)
                .setCancellable(true)
                .setMaxProgress(100)
                .setDimAmount(0.5f);
    }
    /**
     * The isShowing check keeps a repeated tap from calling show on a HUD that is already visible.
     */
    public void showProgress()
    {
        if(hud_progress!=null)
            if(!hud_progress.isShowing())
                hud_progress.show();

    }
    /**
     * Dismisses only a visible HUD, so calling it twice, or before setLoading, does nothing.
     */
    public void hideProgress()
    {
        if(hud_progress!=null)
            if(hud_progress.isShowing())
                hud_progress.dismiss();
    }
}
