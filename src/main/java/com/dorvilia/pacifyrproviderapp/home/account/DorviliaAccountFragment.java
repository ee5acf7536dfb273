/*
 * Shows the provider's own profile: photo, name, contact details, description, website, price,
 * review count, rating, online state, languages, education, certifications and specialities.
 * onViewCreated looks up the views, sets up a support notice that opens an email chooser, hides
 * the price for one package name, then fills everything from the cached
 * NetworkService.mCurrentUser. onResume sets the action bar title, shows the online state stored
 * in PrefManager, then fetches the profile, passes the HTTP status to Auth.httpStatusFilter,
 * replaces the shared profile and fills again. A successful NotifyEvent refreshes only the basic
 * fields, through the no-argument onSetValues. prefM is assigned in onViewCreated and must exist
 * before onResume or either fill method reads it.
 */
package com.dorvilia.pacifyrproviderapp.home.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.CertificationProfileAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.EducationProfileAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.melvavia.model.dorvilia.Certification;
import com.melvavia.model.dorvilia.Education;
import com.melvavia.model.dorvilia.ModelUserProfile;
import com.melvavia.utils.PrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class DorviliaAccountFragment extends BaseFragment
{
    private LinearLayout                    profileLlay;
    private CircleImageView                 profileCimv;
    private MainTextView                    profileNameCtxv;
    /**
     * Set from the profile's rating string, parsed to a float in onSetValues(View).
     */
    private RatingBar                       profileRating;
    private CardView                        mailCard;
    private LinearLayout                    mailLlay;
    private MainTextView                    mailDtxv;
    private LinearLayout                    pnumberLlay;
    private MainTextView                    pnumberDtxv;
    private MainTextView                    websiteCtxv;
    private CardView                        aboutmeCard;
    private MainTextView                    aboutmeCtxv;
    private ImageView                       onlineOfflineImv;
    private MainTextView                    isonlineCtxv;
    private MainTextView                    priceCtxv;
    private MainTextView                    reviewCtxv;
    private MainTextView                    conditions_apply;

    //Education
    private RecyclerView.LayoutManager          educationLayoutManager;
    /**
     * The layout manager and adapter for this list are rebuilt on every fill that has education
     * entries.
     */
    private RecyclerView                        educationRecyclerView;
    private RecyclerView.Adapter                educationAdapter;
    private MainTextView                        languaesTextView;
    private MainTextView                        snapshotCtxv;
    private CardView                            educationCard;


    //Certificate
    private RecyclerView.LayoutManager  certificateLayoutManager;
    /**
     * Looked up inside onSetValues(View), not in onViewCreated, so it stays null until a profile
     * with certifications has been shown.
     */
    private RecyclerView                certificateRecyclerView;
    private RecyclerView.Adapter        certificateAdapter;
    private MainTextView                special_list_ctxv;

    private RecyclerView.LayoutManager  specialLayoutManager;
    private RecyclerView                specialRecyclerView;
    private RecyclerView.Adapter        specialAdapter;

    /**
     * Holds the online flag, which is stored as a string and read by both onResume and
     * onSetValues(View).
     */
    private PrefManager prefM;



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_current_dorvilia_profile, null);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        try
        {
            // Must be assigned before the onSetValues call at the end of this block, because that
            // call reads the online flag through it.
            prefM = PrefManager.getInstance(getContext());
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
                snapshotCtxv = view.findViewById(R.id.snapshot_ctxv);
                websiteCtxv = view.findViewById(R.id.website_ctxv);

            //addEducation
            educationCard = view.findViewById(R.id.education_card);

                languaesTextView = view.findViewById(R.id.languaesTextView);

                //Education Recycler
                educationRecyclerView = view.findViewById(R.id.education_rcv);



            priceCtxv = view.findViewById(R.id.price_ctxv);
            reviewCtxv = view.findViewById(R.id.review_ctxv);
            isonlineCtxv = view.findViewById(R.id.isonline_ctxv);
            onlineOfflineImv = view.findViewById(R.id.online_offline_imv);
            profileRating = view.findViewById(R.id.profile_rating);
            conditions_apply = view.findViewById(R.id.conditions_apply);
            special_list_ctxv = view.findViewById(R.id.special_list_ctxv);
            String text = "* These fields cannot be edited in the app, please contact <u>support@helpdesk.example</u>";
            // Html.fromHtml renders the <u> tag, so the contact part of the notice appears
            // underlined.
            conditions_apply.setText(Html.fromHtml(text));

            // For this one package name the price line is hidden. onSetValues still sets its text,
            // but the view stays GONE.
            if(getActivity().getPackageName().equalsIgnoreCase("com.dorvilia.pamprovider")){
                priceCtxv.setVisibility(View.GONE);
            }

            conditions_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // ACTION_SEND with the message/rfc822 type limits the chooser to apps that
                        // handle email. EXTRA_EMAIL is given as a String array because that extra
                        // expects one, and the subject and body start empty.
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL,   new String[]{"support@helpdesk.example"});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                        emailIntent.setType("message/rfc822");

                        // Any exception from launching is only logged, so a failed tap leaves the
                        // screen unchanged.
                        startActivity(Intent.createChooser(emailIntent, "Choose an Email Option."));
                    } catch (Exception e) {
                        Log.w("QQQ", String.valueOf(e));
                    }
                }
            });


            onSetValues(view);
        }
        catch (Exception e){
            LogUtils.LOGD("session", "AF onViewCreated exce "+e.getMessage());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The cast assumes the host is DorviliaDashboardActivity. Any other host throws here, and
        // nothing catches it.
        String title = getResources().getString(R.string.nav_profile_title);
        ((DorviliaDashboardActivity) getActivity()).changeActionBarTitleForFragments(title);

        View view = getView();
        // Looks up the two online-state views again from the current view before writing them.
        onlineOfflineImv = view.findViewById(R.id.online_offline_imv);
        isonlineCtxv = view.findViewById(R.id.isonline_ctxv);

        // Only the exact string "true" shows ONLINE; anything else, including "TRUE", shows
        // OFFLINE. getIsOnline() is dereferenced directly, so it must not return null here.
        if (prefM.getIsOnline().equals("true")){
            defSetText(isonlineCtxv,"ONLINE");
            onlineOfflineImv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.online));
        } else{
            defSetText(isonlineCtxv,"OFFLINE");
            onlineOfflineImv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.offline));
        }

        // The request runs on every resume, so the profile shown after returning is always fetched
        // again.
        userDetailWeb(getUserID(), new AjaxCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                hideProgress();
                // The status code reaches Auth.httpStatusFilter before the body is checked, so
                // failed responses pass through it too; what it does with the code is decided
                // there.
                Auth.httpStatusFilter(getActivity(), status.getCode());
                try {
                    if (json != null)
                    {
                        NetworkService.mCurrentUser = GsonUtils.getInstance().gsonToModelUserProfile(json);

                        // Refills every section, including price, rating and the lists, from the
                        // freshly parsed profile.
                        onSetValues(getView());
                    }
                    else {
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
    public void onSetValues(View view)
    {
        try
        {
            if (isValid(NetworkService.mCurrentUser))
            {
                if (isValid(NetworkService.mCurrentUser.getImageUrl()))
                    Picasso.with(getActivity())
                            .load(NetworkService.mCurrentUser.getImageUrl())
                            .placeholder(R.drawable.placeholder_user)
                            .into(profileCimv);

                // A local alias for the same shared object, not a copy.
                ModelUserProfile modelUserProfile = NetworkService.mCurrentUser;

                defSetText(profileNameCtxv, NetworkService.mCurrentUser.getName());
                defSetText(mailDtxv, NetworkService.mCurrentUser.getEmail());
                defSetText(pnumberDtxv, NetworkService.mCurrentUser.getPhoneNumber());
                defSetText(snapshotCtxv, NetworkService.mCurrentUser.getDescription());

                // The currency sign comes from Utility for the current activity. For example, a
                // sign of "$" and a price of 40 give "$40 per hour".
                String price =  Utility.getPriceSign(getActivity())+ NetworkService.mCurrentUser.getPrice()+" per hour";
                defSetText(priceCtxv,price);
                // A count of 12 is shown as "12 reviews".
                defSetText(reviewCtxv,modelUserProfile.getNumberOfReviews()+" reviews");
                // Repeats the check from onResume so the first fill, called from onViewCreated,
                // also shows the online state.
                if (prefM.getIsOnline().equals("true")){
                    defSetText(isonlineCtxv,"ONLINE");
                    onlineOfflineImv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.online));
                } else{
                    defSetText(isonlineCtxv,"OFFLINE");
                    onlineOfflineImv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.offline));
                }
                // The rating arrives as a string. A non-numeric value makes Float.parseFloat
                // throw, and the outer catch then logs it, so the website, languages, education,
                // certifications and specialities are not filled on that pass.
                if (isValid(modelUserProfile.getRating()))
                    profileRating.setRating(Float.parseFloat(modelUserProfile.getRating()));
                // Uses setText directly rather than defSetText, so the value goes in exactly as
                // the model returns it.
                websiteCtxv.setText(modelUserProfile.getWebsiteURL());

                StringBuffer languages = new StringBuffer();
                if (isValid(NetworkService.mCurrentUser.getLanguages())) {
                    // Each language is followed by ", ". For example, {"English", "French"} builds
                    // "English, French, ".
                    List<String> arrayList = new ArrayList<String>(Arrays.asList(NetworkService.mCurrentUser.getLanguages()));
                    for (int i = 0; i < arrayList.size(); i++) {
                        languages.append(arrayList.get(i) + ", ");
                    }
                }
                if(isValid(languages.length())){
                    // Deleting the character at length-2 removes the final comma, so "English,
                    // French, " becomes "English, French " with the trailing space kept. The
                    // isValid check on the length has to reject 0, or this call would ask for
                    // index -2 and throw.
                    languages.deleteCharAt(languages.length()-2);
                    languaesTextView.setText(languages);
                }

                ArrayList<Education> educationList = modelUserProfile.getEducationList();
                // A missing or empty list hides the card. A later refresh with entries shows it again.
                if(isValid(educationList)){
                    educationCard.setVisibility(View.VISIBLE);
                    // A new layout manager and adapter are built on each fill, so a refresh
                    // replaces the list instead of adding to it.
                    educationLayoutManager = new LinearLayoutManager(getActivity());
                    educationRecyclerView.setLayoutManager(educationLayoutManager);
                    educationAdapter = new EducationProfileAdapter(educationList,getActivity());
                    educationRecyclerView.setAdapter(educationAdapter);
                }
                else {
                    educationCard.setVisibility(View.GONE);
                }


                ArrayList<Certification> certificationList = modelUserProfile.getCertificationList();
                if(isValid(certificationList)){
                    // The certification card and list are found through the view argument rather
                    // than fields, so this branch needs a non-null view.
                    view.findViewById(R.id.certification_card).setVisibility(View.VISIBLE);
                    certificateRecyclerView = (RecyclerView)view.findViewById(R.id.certification_rcv);
                    certificateLayoutManager = new LinearLayoutManager(getActivity());
                    certificateRecyclerView.setLayoutManager(certificateLayoutManager);
                    certificateAdapter = new CertificationProfileAdapter(certificationList,getActivity());
                    certificateRecyclerView.setAdapter(certificateAdapter);
                }
                else {
                    // As with education, a hidden certification card is shown again when a later
                    // refresh has entries.
                    CardView cardView = (CardView)view.findViewById(R.id.certification_card);
                    cardView.setVisibility(View.GONE);
                }


                // Checks the same shared object that was already checked at the top of this
                // method.
                if(isValid(modelUserProfile)){
                    StringBuffer special = new StringBuffer();
                    if(isValid(modelUserProfile.getSpecialities())){
                        String specialities[] = modelUserProfile.getSpecialities();
                        int len = specialities.length;
                        for(int i = 0 ; i < len ; i++){
                            // Each speciality goes on its own line, so {"A", "B"} becomes "A\nB\n"
                            // with a trailing newline.
                            special.append(specialities[i]+"\n");
                        }
                        if(isValid(special)){
                            // The list is only ever made visible here. Nothing in this method
                            // hides or clears it, so text from an earlier fill remains if a later
                            // profile has no specialities.
                            special_list_ctxv.setText(""+special);
                            special_list_ctxv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        catch (Exception e){
            LogUtils.LOGD("session", "AF onSetValues exce "+e.getMessage());
        }
    }



    /**
     * Fills only the photo, name, email, phone and description. Unlike the View version, it writes
     * the description into aboutmeCtxv instead of snapshotCtxv and leaves price, rating, online
     * state and the lists untouched.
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
            // A successful event refreshes only those basic fields; the other sections update only
            // through onSetValues(View), which runs from onViewCreated and from the onResume
            // request.
            if (notifyEvent.isSuccess)
                onSetValues();
        }
        catch (Exception e){
            LogUtils.LOGD("session", "AF onNotifyEvent exce "+e.getMessage());
        }
    }
}
