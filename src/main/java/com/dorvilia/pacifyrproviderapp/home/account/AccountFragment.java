/*
 * Shows the signed-in user's profile (photo, name, email, phone and description), read from the
 * shared NetworkService.mCurrentUser. onViewCreated looks up the views and fills them at once from
 * whatever profile is already cached. Each onResume then requests the user's details, replaces the
 * shared profile with the parsed reply and fills the views again. An Otto subscriber refills them
 * whenever a NotifyEvent reports success. Both fill methods write into the view fields, so those
 * fields must be looked up before either runs.
 */
package com.dorvilia.pacifyrproviderapp.home.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class AccountFragment extends BaseFragment
{
    /**
     * View references looked up once in onViewCreated; the fill methods write only the image and
     * the four text views among them.
     */
    private LinearLayout            profileLlay;
    private CircleImageView         profileCimv;
    private MainTextView            profileNameCtxv;
    private CardView                mailCard;
    private LinearLayout            mailLlay;
    private MainTextView            mailDtxv;
    private LinearLayout            pnumberLlay;
    private MainTextView            pnumberDtxv;
    private CardView                aboutmeCard;
    private MainTextView            aboutmeCtxv;



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the inflated view is not attached here; the fragment manager attaches
        // the returned view itself.
        return inflater.inflate(R.layout.fragment_current_user_profile, null);
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // This runs on every resume, so coming back to the fragment always fetches the profile
        // again; userDetailWeb and getUserID belong to BaseFragment.
        userDetailWeb(getUserID(), new AjaxCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // Progress is hidden before any check, so it is dismissed on a null reply and on
                // an exception alike.
                hideProgress();
                try {
                    if (json != null)
                    {
                        // Replacing the shared static profile means any other screen reading
                        // NetworkService.mCurrentUser also sees the new data.
                        NetworkService.mCurrentUser = GsonUtils.getInstance().gsonToModelUserProfile(json);

                        onSetValues(getView());
                    }
                    else {
                        // With no JSON body the views keep the values from the cached profile.
                        LogUtils.LOGD("base", "bAF userDetailWeb json null  : " + status.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    LogUtils.LOGD("base", "bAF userDetailWeb callback exception : " + e.getMessage());
                }
            }
        });
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        try
        {
            profileLlay = view.findViewById(R.id.profile_llay);
                profileCimv = view.findViewById(R.id.profile_cimv);
                profileNameCtxv = view.findViewById(R.id.profile_name_ctxv);
            mailCard = view.findViewById(R.id.mail_card);
                mailLlay = view.findViewById(R.id.mail_llay);
                    mailDtxv = view.findViewById(R.id.mail_dtxv);
                pnumberLlay = view.findViewById(R.id.pnumber_llay);
                    pnumberDtxv = view.findViewById(R.id.pnumber_dtxv);
            aboutmeCard = view.findViewById(R.id.aboutme_card);
                aboutmeCtxv = view.findViewById(R.id.aboutme_ctxv);


            // Filling from the cache here shows data right away, before the reply to the request
            // made in onResume arrives.
            onSetValues(view);
        }
        catch (Exception e){
            LogUtils.LOGD("session", "AF onViewCreated exce "+e.getMessage());
        }
    }



    @Override
    public void onSetValues(View view)throws Exception
    {
        try
        {
            // With no cached profile nothing is written and the layout's default texts remain.
            if (isValid(NetworkService.mCurrentUser))
            {
                // The photo loads only when the URL passes isValid; otherwise the image view keeps
                // whatever it showed before.
                if (isValid(NetworkService.mCurrentUser.getImageUrl()))
                    Picasso.with(getActivity())
                            .load(NetworkService.mCurrentUser.getImageUrl())
                            .placeholder(R.drawable.placeholder_user)
                            .into(profileCimv);

                defSetText(profileNameCtxv, NetworkService.mCurrentUser.getName());
                defSetText(mailDtxv, NetworkService.mCurrentUser.getEmail());
                defSetText(pnumberDtxv, NetworkService.mCurrentUser.getPhoneNumber());
                defSetText(aboutmeCtxv, NetworkService.mCurrentUser.getDescription());
            }
        }
        catch (Exception e){
            LogUtils.LOGD("session", "AF onSetValues exce "+e.getMessage());
        }
    }



    /**
     * Overload without a view, called from onNotifyEvent; it writes the same fields as the View
     * version.
     */
    public void onSetValues()throws Exception
    {
        try {
            if (isValid(NetworkService.mCurrentUser)) {
                if (isValid(NetworkService.mCurrentUser.getImageUrl()))
                    Picasso.with(getActivity())
                            .load(NetworkService.mCurrentUser.getImageUrl())
                            .placeholder(R.drawable.placeholder_user)
                            .into(profileCimv);

                defSetText(profileNameCtxv, NetworkService.mCurrentUser.getName());
                defSetText(mailDtxv, NetworkService.mCurrentUser.getEmail());
                defSetText(pnumberDtxv, NetworkService.mCurrentUser.getPhoneNumber());
                defSetText(aboutmeCtxv, NetworkService.mCurrentUser.getDescription());
            }
        }
        catch (Exception e){
            LogUtils.LOGD("session", "AF onSetValues exce "+e.getMessage());
        }
    }



    @Subscribe
    @Override
    public void onNotifyEvent(NotifyEvent notifyEvent)
    {
        try{
            // Only successful events trigger a refill, and it re-reads the shared profile rather
            // than anything carried by the event.
            if (notifyEvent.isSuccess)
                onSetValues();
        }
        catch (Exception e){
            LogUtils.LOGD("session", "AF onNotifyEvent exce "+e.getMessage());
        }
    }
}
