/*
 * Shows one provider's public profile, including photo, name, price, rating, description, website,
 * specialities, education, certificates and online state, and lets the viewer start a video call,
 * an audio call or a chat, or buy a daily chat subscription. A profile request to
 * "user/profile/{id}" fills two static models, pacifyerDetial and mpacifyerDetial, from the same
 * response, and updateProfile then renders them. The click handlers registered in onCreate read
 * those static models only when tapped, so they act on whichever response arrived last. Buying
 * chat takes two requests in order: the saved-card lookup first, and the chat charge only if a
 * card exists.
 */
package com.dorvilia.pacifyrproviderapp.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.material.snackbar.Snackbar;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.CertificationProfileAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.EducationProfileAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.SpecilaListProfileAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.quickblox.utils.Consts;
import com.dorvilia.pacifyrproviderapp.utility.EventMessage;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.Certification;
import com.melvavia.model.dorvilia.Education;
import com.melvavia.model.dorvilia.MUser;
import com.melvavia.model.dorvilia.ModelUserProfile;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base-class hooks are overridden here (snackbar anchor, validation helpers, saved-card lookup,
 * event handlers), while the profile fetch and rendering are local to this activity.
 */
public class ProfileScreenActivity extends DorviliaAppCompactActivity {

    private LinearLayout actionBarTopLlay ;
    private RelativeLayout bottomPanel ;
    private LinearLayout leftLlay ;
    private DeviceFitImageView backImv ;
    private MainTextView leftTxv ;
    private MainTextView titleTxv ;
    private LinearLayout rightLlay ;
    private MainTextView rightTxv ;
    private DeviceFitImageView rightImv ;

    //views Declaration
    private CircleImageView startVideoCimv ;
    private CircleImageView startAudioCimv ;
    private CircleImageView startChatCimv ;
    private CardView specialityCard ;
    private CardView educationCard ;
    private CardView certificationCard ;
    private RelativeLayout topRlay ;

    private LinearLayout profileLlay , call_llay;
    private MainTextView profileNameCtxv ;
    private MainTextView dorviliaRoleCtxv ;
    private AppCompatRatingBar profileRating ;
    private MainTextView ratingCtxv, connect_dorvilia_ctxv ;
    private CircleImageView profileCimv ;
    private MainTextView isonlineCtxv ;
    private MainTextView dollarSignCtxv ;
    private MainTextView priceCtxv ;
    private MainTextView perHourCtxv ;
    private CardView snapshotCard ;
    private MainTextView snapshotCtxv ;
    private CardView blogCard ;
    private MainTextView websiteCtxv ;
    private RecyclerView specialRcv ;
    private RecyclerView educationRcv;
    private RecyclerView certificationRcv;
    Snackbar offlineSnackbar ;
    private LinearLayout chatLlay;
    private MainTextView chatPriceCtxv;
    /**
     * Copied from mpacifyerDetial both in updateProfile and on each chat tap, so the latest tap or
     * render decides the value.
     */
    private boolean isChatSubscriptionRequired;
    /**
     * Parsed with Integer.parseInt from the model's string price, so a non-numeric or missing chat
     * price throws instead of setting this field.
     */
    private int priceForChat;

    // for special
    private RecyclerView.Adapter SpecialAdapter;
    private RecyclerView.LayoutManager SpecialLayoutManager;
    private RecyclerView SpecialRecyclerView;
    private PrefManager prefM;
    private ArrayList<String> myList = new ArrayList<String>();

    // for education
    private RecyclerView.Adapter EducationAdapter;
    private RecyclerView.LayoutManager EducationLayoutManager;
    private RecyclerView EducationRecyclerView;
    private ArrayList<Certification> certificateList = new ArrayList<Certification>();
    private ArrayList<Education> educationsList = new ArrayList<Education>();

    // for certificate
    private RecyclerView.Adapter CertificateAdapter;
    private RecyclerView.LayoutManager CertificateLayoutManager;
    private RecyclerView CertificateRecyclerView;


    private String imgUrl;
    public String userID;
    private boolean isRunForCall;
    /**
     * Static and shared by every instance; each profile response overwrites it, and the call and
     * chat handlers read it when tapped, not when they are registered.
     */
    public static ModelUserProfile pacifyerDetial;
    /**
     * The same response as pacifyerDetial, parsed into the MUser model that the call, chat and
     * subscription requests take.
     */
    public static MUser mpacifyerDetial;
    /**
     * Keeps its previous value when a response carries no valid qbid.
     */
    public Long qbID;
    public Integer position;
    private Context context;
    /**
     * Static flag that start writes just before launching; onCreate reads it to pick between the
     * connect text and the call row, so the most recent start call decides it for any instance
     * created afterwards.
     */
    private static boolean isFromConnectDorvilia ;

    private ImageView indicateOnline;


    /**
     * Passes the provider id as the "userid" extra and sets the static connect flag before
     * starting, so the new instance sees the flag in onCreate.
     */
    public static void start(Context context, String USERID, boolean isFromConnectDorvilia)
    {
        Intent intent = new Intent(context, ProfileScreenActivity.class);
        intent.putExtra("userid", USERID);
        ProfileScreenActivity.isFromConnectDorvilia = isFromConnectDorvilia ;
        context.startActivity(intent);
    }

    /**
     * No "userid" extra is put here, so the launched instance reads a null userID.
     */
    public static void start(Context context, boolean isFromConnectDorvilia)
    {
        Intent intent = new Intent(context, ProfileScreenActivity.class);
        ProfileScreenActivity.isFromConnectDorvilia = isFromConnectDorvilia ;
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument form with the connect flag forced to false, which shows the connect
     * text and hides the call row.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, ProfileScreenActivity.class);
        isFromConnectDorvilia = false;
        context.startActivity(intent);
    }

   /**
    * Order matters: the action bar and view lookups must finish before the listeners below use the
    * views they store. Every handler registered here reads the static mpacifyerDetial at tap time
    * and first calls the inherited isValid with it and a message, returning at once when that
    * check fails. Any exception thrown while registering is printed and the remaining setup is
    * skipped.
    */
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_screen);
       context = this;
       prefM = PrefManager.getInstance(this);
       // A missing "userid" extra leaves userID null, which is what the one- and two-argument
       // start methods produce.
       userID = getIntent().getStringExtra("userid");
       onSetActionBar();
        initializeViews();

        {
            try {
                userID = getIntent().getStringExtra("userid");
                // Only a fresh launch fetches here. After recreation from saved state the fetch
                // comes from onResume alone, and on a fresh launch onResume sends a second request
                // whose response overwrites the same static models.
                if (savedInstanceState == null) {
                    handleActionProfile( userID );
                }

                // The connect text and the call row are shown exclusively: true shows the call
                // row, false shows the connect text.
                if( isFromConnectDorvilia ){
                    connect_dorvilia_ctxv.setVisibility( View.GONE );
                    call_llay.setVisibility( View.VISIBLE );
                }
                else {
                    connect_dorvilia_ctxv.setVisibility( View.VISIBLE );
                    call_llay.setVisibility( View.GONE );
                }

                // Past the validity check this handler takes no further action.
                connect_dorvilia_ctxv.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isValid(ProfileScreenActivity.mpacifyerDetial, "Please check network connecction")) {
                            return;
                        }

                    }
                });

                //Video call
                startVideoCimv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isValid(ProfileScreenActivity.mpacifyerDetial, "Please check network connecction")) {
                            return;
                        }
                        // A provider that is not ready to call gets a long Snackbar anchored on
                        // the top layout, and no call dialog is shown.
                        if (!ProfileScreenActivity.mpacifyerDetial.isReadyToCall())
                        {
                            offlineSnackbar = Snackbar.make(topRlay, ProfileScreenActivity.mpacifyerDetial.getName()+" is currently offline. You can either chat with " + ProfileScreenActivity.mpacifyerDetial.getName() +" or try agein later", Snackbar.LENGTH_LONG);
                            offlineSnackbar.show();
                        }
                        else
                        {
                            // An image value that passes isValidhtml is used as is, otherwise it
                            // is treated as a relative path.
                            final String imageURL = isValidhtml(ProfileScreenActivity.mpacifyerDetial.getImage()) ? ProfileScreenActivity.mpacifyerDetial.getImage() : NetworkService.GLOBAL_IMAGE_URL + ProfileScreenActivity.mpacifyerDetial.getImage();
                            // The video path checks the whole Consts.PERMISSIONS set, while the
                            // audio handler checks only Consts.PERMISSIONS[1].
                            if (checker.lacksPermissions(Consts.PERMISSIONS)) {
                                startPermissionsActivity(false, ProfileScreenActivity.this);
                                // A relative image path is appended to NetworkService.GLOBAL_IMAGE_URL.
                                // The first and last names are joined without a separator.
                                setAlertStartCall(ProfileScreenActivity.mpacifyerDetial.getFirstName() + ProfileScreenActivity.mpacifyerDetial.getLastName(),ProfileScreenActivity.mpacifyerDetial.getPriceIninute(), imageURL, new View.OnClickListener(){
                                    public void onClick(View view) {
                                        ProfileScreenActivity.this.hideStatus();
                                        // The last argument true marks this as a video request;
                                        // the audio handler passes false to the same method.
                                        ProfileScreenActivity.this.checkRoleRequest(ProfileScreenActivity.mpacifyerDetial, ProfileScreenActivity.this.listner,true);
                                    }
                                });
                            }
                            else
                            {
                                setAlertStartCall(ProfileScreenActivity.mpacifyerDetial.getFirstName() + ProfileScreenActivity.mpacifyerDetial.getLastName(),ProfileScreenActivity.mpacifyerDetial.getPriceIninute(), imageURL, new View.OnClickListener(){
                                    public void onClick(View view) {
                                        ProfileScreenActivity.this.hideStatus();
                                        ProfileScreenActivity.this.checkRoleRequest(ProfileScreenActivity.mpacifyerDetial, ProfileScreenActivity.this.listner,true);
                                    }
                                });
                            }
                        }
                    }
                });


                // To start audio call
                startAudioCimv.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isValid(ProfileScreenActivity.mpacifyerDetial, "Please check network connecction")) {
                            return;
                        }

                        // Mirrors the video handler step for step, differing only in the
                        // permission it checks and the flags it passes.
                        if (!ProfileScreenActivity.mpacifyerDetial.isReadyToCall())
                        {
                            offlineSnackbar = Snackbar.make(topRlay, ProfileScreenActivity.mpacifyerDetial.getName()+" is currently offline. You can either chat with " + ProfileScreenActivity.mpacifyerDetial.getName() +" or try agein later", Snackbar.LENGTH_LONG);
                            offlineSnackbar.show();
                        }
                        else {
                            final String imageURL = isValidhtml(ProfileScreenActivity.mpacifyerDetial.getImage()) ? ProfileScreenActivity.mpacifyerDetial.getImage() : NetworkService.GLOBAL_IMAGE_URL + ProfileScreenActivity.mpacifyerDetial.getImage();
                            // Only the single permission at index 1 of Consts.PERMISSIONS is
                            // checked for audio.
                            if (checker.lacksPermissions(Consts.PERMISSIONS[1])) {
                                startPermissionsActivity(true, ProfileScreenActivity.this);
                                setAlertStartCall(ProfileScreenActivity.mpacifyerDetial.getFirstName() + ProfileScreenActivity.mpacifyerDetial.getLastName(),ProfileScreenActivity.mpacifyerDetial.getPriceIninute(), imageURL, new View.OnClickListener(){
                                    public void onClick(View view) {
                                        ProfileScreenActivity.this.hideStatus();
                                        // false here marks the request as audio, matching the
                                        // audio case in onActivityResult.
                                        ProfileScreenActivity.this.checkRoleRequest(ProfileScreenActivity.mpacifyerDetial, ProfileScreenActivity.this.listner,false);
                                    }
                                });
                            }
                            else {
                                setAlertStartCall(ProfileScreenActivity.mpacifyerDetial.getFirstName() + ProfileScreenActivity.mpacifyerDetial.getLastName(),ProfileScreenActivity.mpacifyerDetial.getPriceIninute(), imageURL, new View.OnClickListener(){
                                    public void onClick(View view) {
                                        ProfileScreenActivity.this.hideStatus();
                                        ProfileScreenActivity.this.checkRoleRequest(ProfileScreenActivity.mpacifyerDetial,  ProfileScreenActivity.this.listner,false);
                                    }
                                });
                            }
                        }
                    }
                }) ;



                startChatCimv.setVisibility(View.VISIBLE);
                startChatCimv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isValid(ProfileScreenActivity.mpacifyerDetial, "Please check network connecction")) {
                            return;
                        }
                        // Both values are re-read from the model on every tap, so a refresh
                        // between taps changes the outcome.
                        isChatSubscriptionRequired = mpacifyerDetial.isChatSubscriptionRequired();
                        priceForChat = Integer.parseInt(mpacifyerDetial.getPriceForChat());
                        // Decision table: subscription not required, chat starts; required with
                        // price 0, chat starts; required with price 5 and no subscription, the
                        // purchase dialog shows; required with price 5 and a subscription, chat
                        // starts.
                        if (isChatSubscriptionRequired) {
                            if (priceForChat == 0) {
                                startChat(mpacifyerDetial);
                            } else {
                                if (mpacifyerDetial.getChatSubscription() == null) {
                                    showIOSDialogOK("", "Please purchase unlimited chat per day", "OK");
                                } else {
                                    startChat(mpacifyerDetial);
                                }
                            }
                        }else { startChat(mpacifyerDetial);}



                    }
                });
            } catch (Exception e ){
                e.printStackTrace();
            }

        }
    }

    /**
     * Refetches on every resume, so returning from payment or a call redraws the profile from a
     * new response.
     */
    @Override
    protected void onResume ( ) {
        super.onResume();
        handleActionProfile( userID );

    }

    /**
     * onResume also runs after onRestart, so a restart sends two profile requests back to back.
     */
    @Override
    protected void onRestart ( ) {
        super.onRestart();
        handleActionProfile( userID );
    }

    /**
     * Handles the result of the permissions screen. A result that arrives without data throws on
     * getBooleanExtra and lands in the catch, so nothing further happens.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
            super.onActivityResult (requestCode, resultCode, data);
            try {
                switch (requestCode) {
                    // result of the permissions screen
                    case 11:
                        boolean isGranted = data.getBooleanExtra("permissions", false);
                        boolean isAudio = data.getBooleanExtra("checkAudio", false);

                        if (isGranted) {
                            if ( isAudio ) {
                                if ( checker.lacksPermissions(Consts.PERMISSIONS[1])) {
                                    callRequestWeb(mpacifyerDetial, listner, false);
                                }
                            } else {
                                if ( checker.lacksPermissions(Consts.PERMISSIONS) ) {
                                    callRequestWeb(mpacifyerDetial,listner, true);
                                }

                            }
                        }

                        break;
                }
            }catch (Exception e) { e.printStackTrace();}
        }

   /**
    * Returns the root profile layout, profile_llay, as the snackbar anchor view.
    */
   @Override
   protected View getSnackbarAnchorView(){
        return findViewById( R.id.profile_llay );
   }
    /**
     * Sends an authenticated GET for one profile and shows progress until the callback's
     * updateProfile hides it or the error path does. The request runs asynchronously, so this
     * method returns before any view changes.
     */
    private void handleActionProfile(String userid) {
        try {
            showProgress();
            String accessToken = PrefManager.getInstance(this).getAccessToken();
            // The id is appended as the last path segment, for example "user/profile/42" for id
            // 42.
            String url = UtilityNetworkService.GLOBAL_URL + "user/profile/" + userid;
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

                public void callback(String url, JSONObject json, AjaxStatus status) {

                    try {
                        // A failed or empty response arrives as null JSON. Throwing here sends it
                        // to the catch below, which hides progress and shows the network dialog.
                        if (json == null) {
                            throw new IllegalStateException("Profile response is empty");
                        }
                        // Both models are parsed from the same JSON before rendering, because
                        // updateProfile reads display fields from the first and chat fields from
                        // the second.
                        pacifyerDetial = GsonUtils.getInstance().gsonToModelUserProfile(json);
                        mpacifyerDetial = GsonUtils.getInstance().gsonToMUser(json);
                        updateProfile();
                        // Posted only after rendering succeeds without escaping an exception;
                        // updateProfile catches its own exceptions, so a partial render still
                        // reaches this post.
                        EventBus.getDefault().post(new EventMessage(getString(R.string.event_user_profile)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgress();
                        showIOSDialogOK("", "Please check network connecction", "OK");
                    }
                }
            };

            try {
                AQuery aq = new AQuery(this);
                // The stored access token is sent as the AccessToken header; a null token still
                // sends the request.
                cb.header("AccessToken", accessToken);
                aq.ajax(url, JSONObject.class, cb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Renders the two static models into the views in a fixed order. Each optional section is
     * filled when its value passes isValid and is otherwise set to GONE. Nothing here makes a GONE
     * card visible again.
     */
    public void updateProfile() {
        // Any exception below, such as a non-numeric rating or price,
        // jumps to the catch. Every step after the failing one is then skipped, including
        // hideProgress if it has not run yet.
        try {

            // Updated only for a valid qbid, so an earlier value survives a response without one.
            if (isValid(pacifyerDetial.getQbid())) {
                qbID = pacifyerDetial.getQbid();
            }

            hideProgress();
            // Only an image value that passes isValidhtml is loaded here; a relative path leaves
            // whatever the image view already shows.
            if (isValid(pacifyerDetial.getImageUrl())) {
                imgUrl = pacifyerDetial.getImageUrl();
                if (isValidhtml(imgUrl)) {
                    Picasso.with(this).load(imgUrl).placeholder(R.drawable.placeholder_user).into(profileCimv);
                }
            }

            if (isValid(pacifyerDetial.getDescription())) {
                snapshotCtxv.setText(pacifyerDetial.getDescription());
            } else {
                snapshotCard.setVisibility(View.GONE);
            }

            if ((this.isValid(pacifyerDetial.getFirstName())) && (this.isValid(pacifyerDetial.getLastName()))) {
                // Names are joined with a space, for example "Ann" and "Lee" become "Ann Lee". The
                // name stays unchanged when there is no first name.
                profileNameCtxv.setText(pacifyerDetial.getFirstName() + " " + pacifyerDetial.getLastName());
            } else if (this.isValid(pacifyerDetial.getFirstName())) {
                profileNameCtxv.setText(pacifyerDetial.getFirstName());
            }

            // The price sign and price are joined with one space: sign "$" and price "40" give "$
            // 40".
            if (isValid(pacifyerDetial.getPrice())) {
                priceCtxv.setText(Utility.getPriceSign(this)+" "+pacifyerDetial.getPrice());
            }
            // Float.valueOf("4.5") shows four and a half stars; a non-numeric rating throws and
            // skips every later step.
            if (isValid(pacifyerDetial.getRating())) {
                profileRating.setRating(Float.valueOf(pacifyerDetial.getRating()));
            }
            // A review count of 12 shows as "12 Reviews".
            if (isValid(pacifyerDetial.getNumberOfReviews())) {
                ratingCtxv.setText(pacifyerDetial.getNumberOfReviews()+" Reviews");
            }

            if (isValid(pacifyerDetial.getWebsiteURL())) {
                websiteCtxv.setText(pacifyerDetial.getWebsiteURL());
            } else {
                blogCard.setVisibility(View.GONE);
            }

            // The online flag swaps both the indicator drawable and the ONLINE or OFFLINE label
            // together.
            if (pacifyerDetial.getOnline()) {
                indicateOnline.setImageDrawable(getResources().getDrawable(R.drawable.online));
                isonlineCtxv.setText("ONLINE");
            } else {
                indicateOnline.setImageDrawable(getResources().getDrawable(R.drawable.offline));
                isonlineCtxv.setText("OFFLINE");
            }

            myList = new ArrayList<String>();
            // The loop is skipped when getSpecialities is null.
            for (int i = 0; pacifyerDetial.getSpecialities() != null && i < pacifyerDetial.getSpecialities().length; i++) {
                String type = pacifyerDetial.getSpecialities()[i];
                myList.add(type);
            }
            // Specialities are shown as one comma-separated line: {"Yoga", "Diet"} becomes "Yoga,
            // Diet".
            if (isValid(pacifyerDetial.getSpecialities())) {
                String[] value = pacifyerDetial.getSpecialities();
                MainTextView textBox = (MainTextView) findViewById(R.id.special_list_ctxv);
                textBox.setText(TextUtils.join(", ",value));
            } else {
                specialityCard.setVisibility(View.GONE);
            }

            // A new layout manager and adapter are created on every refresh, replacing the
            // previous ones rather than updating them.
            educationsList = pacifyerDetial.getEducationList();
            if (isValid(educationsList)) {
                EducationRecyclerView = (RecyclerView) findViewById(R.id.education_rcv);
                EducationLayoutManager = new LinearLayoutManager(this);
                EducationRecyclerView.setLayoutManager(EducationLayoutManager);
                EducationAdapter = new EducationProfileAdapter(educationsList,this);
                EducationRecyclerView.setAdapter(EducationAdapter);
            } else {
                educationCard.setVisibility(View.GONE);
            }


            // Certificates follow the same pattern as education: a fresh adapter when the list is
            // valid, otherwise the card is hidden.
            certificateList = pacifyerDetial.getCertificationList();
            if (isValid(certificateList)) {
                CertificateRecyclerView = (RecyclerView) findViewById(R.id.certification_rcv);
                CertificateLayoutManager = new LinearLayoutManager(this);
                CertificateRecyclerView.setLayoutManager(CertificateLayoutManager);
                CertificateAdapter = new CertificationProfileAdapter(certificateList,this);
                CertificateRecyclerView.setAdapter(CertificateAdapter);
            } else {
                certificationCard.setVisibility(View.GONE);
            }

            // The chat fields come from mpacifyerDetial, not pacifyerDetial. A non-numeric chat
            // price throws here and skips the whole chat row setup.
            isChatSubscriptionRequired = mpacifyerDetial.isChatSubscriptionRequired();
            priceForChat = Integer.parseInt(mpacifyerDetial.getPriceForChat());
            LinearLayout chatLlay = (LinearLayout) findViewById(R.id.chat_llay);
            final MainTextView chatPrice = (MainTextView) findViewById(R.id.chat_price_ctxv);

            // Tapping the row starts the purchase flow. The row stays tappable only when
            // setClickable(true) is left in place below.
            chatLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getSavedCardWebChat(mpacifyerDetial);
                }
            });

            // Row rules: subscription not required, hidden; required with price 0, hidden;
            // required with a price and no subscription, shows the daily price and is tappable;
            // required with an active subscription, shows the remaining time and is not tappable.
            if (isChatSubscriptionRequired) {
                if (priceForChat == 0) {
                    chatLlay.setVisibility(View.GONE);
                } else {
                    chatLlay.setVisibility(View.VISIBLE);
                    // Without a subscription the row offers a purchase, for example "Chat for $5 a
                    // day" with sign "$" and price 5.
                    if (mpacifyerDetial.getChatSubscription() == null) {
                        chatPrice.setText("Chat for " + Utility.getPriceSign(this) + priceForChat + " a day");
                        chatLlay.setClickable(true);
                    } else {
                        try {

                            String aString = mpacifyerDetial.getChatSubscription().getExpiryDate();
                            String str = aString;
                            // The expiry text must match the pattern exactly, with a literal T,
                            // milliseconds and a trailing literal Z; anything else throws
                            // ParseException, which the outer catch here absorbs, leaving the row
                            // text unchanged.
                            Date expiryDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(str);
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            Date currentDate = new Date();
                            System.out.println(format.format(currentDate));
                            // diff is the time left in milliseconds. Each unit is computed from it
                            // separately, so seconds, minutes and hours are remainders within
                            // their larger unit, while days is the whole count.
                            long diff = expiryDate.getTime() - currentDate.getTime();
                            long seconds = diff / 1000 % 60;
                            long minutes = diff / (60 * 1000) % 60;
                            long hours = diff / (60 * 60 * 1000) % 24;
                            // Worked example: 5 h 20 min left gives diff 19,200,000 ms, so days is
                            // 0, hours is 5 and minutes is 320 % 60 = 20.
                            long days = diff / (24 * 60 * 60 * 1000);

                            try {
                                // The first matching branch wins: whole days, then more than one
                                // hour, then minutes. With 5 h 20 min left the text reads "5 hours
                                // and 20 minutes". An expiry already past makes every unit zero or
                                // negative, so no text is set.
                                if (days > 0) {
                                    chatPrice.setText("Unlimited chat remainng for " + days + " days");
                                } else if (hours > 1) {
                                    chatPrice.setText("Unlimited chat remainng for " + hours + " hours and " + minutes + " minutes");
                                } else if (minutes > 0) {
                                    chatPrice.setText("Unlimited chat remainng for " + minutes + " minutes");
                                }
                                // Runs whenever a subscription exists, including an expired one,
                                // so the row is then not tappable.
                                chatLlay.setClickable(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // When no subscription is required, the chat row is hidden and the chat icon
                // starts chats directly.
                chatLlay.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public Boolean isValidhtml(String url) {
        boolean isValid = isValid(url);
        if (isValid) {
            if ((url.contains( "http")) || (url.contains( "https"))) {
                return true;
            } else
                return false;
        }
        return isValid;
    }


    /**
     * Returns false for null and for text that is empty after trimming, so "  " is invalid and " a
     * " is valid.
     */
    @Override
    public Boolean  isValid(String value) {

        return value != null?!value.trim().equalsIgnoreCase(""):false;
    }









    /**
     * First step of buying a chat subscription: it asks the server for the viewer's saved cards,
     * and only when at least one card exists does it charge through callChatSubScription. Without
     * a user id or access token it returns silently before showing progress.
     */
    @Override
    public void getSavedCardWebChat(final MUser muser) {
        try {
            LogUtils.LOGD("session", "PA getSavedCardWeb ");

            PrefManager prefM = PrefManager.getInstance(this);
            if (!isValid(getUserID())) {
                return;
            }
            if (!isValid(getAccessToken())) {
                return;
            }
            // Progress starts only after both checks pass, so the early returns leave no spinner
            // to hide.
            setLoadingWait();
            showProgress();
            final iOSDialogClickListener clickListener = new iOSDialogClickListener() {
                @Override
                public void onClick(iOSDialog dialog) {
                    Intent mainIntent = new Intent(ProfileScreenActivity.this,
                            PaymentActivity.class);
                    startActivity(mainIntent);
                    dialog.dismiss();
                }
            };
            // The viewer's own id, not the provider's, is the last path segment of the saved-card
            // request.
            String url = NetworkService.GLOBAL_URL + "payment/savedcard/"+getUserID();
            AjaxCallback<JSONArray> cb = new AjaxCallback<JSONArray>() {
                public void callback(String url, JSONArray json, AjaxStatus status) {
                    try {
                        hideProgress();
                        LogUtils.LOGD("session", "PA getSavedCardWeb callbaack " + json );
                        // A null or failed response counts as "no card" and shows the set-up
                        // prompt instead of charging.
                        if (isValid(json)) {
                            // An empty array serializes as "[]", length 2, so length above 3 means
                            // at least one entry: "[{}]" has length 4 and counts as a card.
                            if (json.toString().length()>3) {
                                LogUtils.LOGD( "session", "PA saveCardExist true ");
                            saveCardExist(true);
                                callChatSubScription(muser);
                            } else {
                                saveCardExist(false);
                            showIOSDialogOK("", "A payment method needs to be set up.","Set up Payment");
                            }
                        } else {
                            saveCardExist(false);
                            showIOSDialogOK("", "A payment method needs to be set up.","Set up Payment");

                        }
                    } catch (Exception e) {
                        // Any exception in the callback, including one from the charge call,
                        // records that no card exists.
                        saveCardExist(false);
                    }

                }
            };

            AQuery aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", getAccessToken());
            aq.ajax(url, JSONArray.class, cb);
        } catch (Exception e2) {
            hideProgress();
            listner.onException(e2);
            showIOSDialogOK("", "Please try again","OK");
            LogUtils.LOGD("session", "PA getSavedCardWeb exce " + e2.getMessage());
        }
    }

    /**
     * Charges the daily chat subscription for the given provider with a JSON POST. The success
     * dialog appears only when the response has a "message" key; a null response or a missing key
     * throws and the exception is only printed.
     */
    private void callChatSubScription (final MUser muser) {
        try {
            String url = NetworkService.GLOBAL_URL + "payment/chargeChat";
            PrefManager prefM = PrefManager.getInstance(this);
            String accessToken = prefM.getAccessToken();

            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {

                    try {
                        String str = json.getString("message");
                        String transactionID = json.getString("message");

                        final iOSDialogClickListener clickListener = new iOSDialogClickListener() {
                            @Override
                            public void onClick(iOSDialog dialog) {
                                dialog.dismiss();
                            }
                        };
                        // The dialog confirms the charge regardless of what "message" contains.
                        showIOSDialogOK("","Subscribed to Chat","OK");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            AQuery aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", accessToken);
            JSONObject userId = new JSONObject();
            // userId comes from preferences. dorviliaId is the id of the viewed provider.
            userId.putOpt("userId", prefM.getUserID());
            // muser.getId() is the provider being subscribed to, sent next to the viewer's id from
            // preferences.
            userId.putOpt("dorviliaId", muser.getId());
            aq.post(url, userId, JSONObject.class, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Caches the view references that onCreate's listeners and updateProfile use, so it must run
     * after setContentView and before either of them. A missing id leaves its field null.
     */
    private void initializeViews(){
        //Image Views Initialisation
        startVideoCimv = (CircleImageView) findViewById(R.id.start_video_cimv);
        startAudioCimv = (CircleImageView) findViewById(R.id.start_audio_cimv);
        startChatCimv = (CircleImageView) findViewById(R.id.start_chat_cimv);
        indicateOnline = (ImageView)findViewById(R.id.online_offline_imv);

        // Layout Initialisation
        profileLlay = (LinearLayout) findViewById(R.id.profile_llay);
        call_llay = (LinearLayout) findViewById(R.id.call_llay);

        // Text Views Initialisation
        profileNameCtxv = (MainTextView) findViewById(R.id.profile_name_ctxv);
        dorviliaRoleCtxv = (MainTextView) findViewById(R.id.dorvilia_role_ctxv);
        profileRating = (AppCompatRatingBar) findViewById(R.id.profile_rating);
        ratingCtxv = (MainTextView) findViewById(R.id.rating_ctxv);
        profileCimv = (CircleImageView) findViewById(R.id.profile_cimv);
        isonlineCtxv = (MainTextView) findViewById(R.id.isonline_ctxv);
        dollarSignCtxv = (MainTextView) findViewById(R.id.dollar_sign_ctxv);
        priceCtxv = (MainTextView) findViewById(R.id.price_ctxv);
        perHourCtxv = (MainTextView) findViewById(R.id.per_hour_ctxv);
        snapshotCard = (CardView) findViewById(R.id.snapshot_card);
        snapshotCtxv = (MainTextView) findViewById(R.id.snapshot_ctxv);
        blogCard = (CardView) findViewById(R.id.blog_card);
        websiteCtxv = (MainTextView) findViewById(R.id.website_ctxv);
        connect_dorvilia_ctxv = (MainTextView) findViewById(R.id.connect_dorvilia_ctxv);

        //Card View Initiliastion
        specialityCard = (CardView) findViewById(R.id.speciality_card);
        specialRcv = (RecyclerView) findViewById(R.id.special_rcv);
        educationCard = (CardView) findViewById(R.id.education_card);
        educationRcv = (RecyclerView) findViewById(R.id.education_rcv);
        certificationCard = (CardView) findViewById(R.id.certification_card);
        topRlay = (RelativeLayout) findViewById(R.id.prof_top_rlay);
    }

    /**
     * Sets up the shared top bar for this screen: only the back area and the white "Profile" title
     * stay visible, and the right side is hidden.
     */
    public void onSetActionBar(){

        actionBarTopLlay = (LinearLayout) findViewById(R.id.action_bar_top_llay ) ;
        bottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel);
        leftLlay  = (LinearLayout) findViewById(R.id.left_llay);
        backImv = (DeviceFitImageView) findViewById(R.id.back_imv) ;
        leftTxv = (MainTextView) findViewById(R.id.left_txv);
        titleTxv = (MainTextView) findViewById(R.id.title_txv);
        rightLlay = (LinearLayout) findViewById(R.id.right_llay ) ;
        rightTxv = (MainTextView) findViewById(R.id.right_txv);
        rightImv = (DeviceFitImageView) findViewById(R.id.right_imv);
        // INVISIBLE rather than GONE keeps the right-side space, so the title stays in place.
        rightImv.setVisibility( View.INVISIBLE );
        rightTxv.setVisibility( View.INVISIBLE );
        rightLlay.setVisibility(View.INVISIBLE);
        leftTxv.setVisibility(View.INVISIBLE);
        backImv.setVisibility(View.VISIBLE);
        titleTxv.setVisibility(View.VISIBLE);
        leftLlay.setVisibility(View.VISIBLE);
        defSetText(titleTxv, "Profile");
        titleTxv.setTextColor(getResources().getColor(R.color.white));
        // Tapping the back area finishes this activity, returning to the previous screen.
        leftLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Renders the profile straight from a raw JSON object instead of the models. Each key is read
     * with getString or getJSONArray, which throw on a missing key, so the first absent key skips
     * every later step.
     */
    private void updateProfile(JSONObject json) {
        try {
            // qbID still comes from the static pacifyerDetial, not from this JSON.
            if (isValid(pacifyerDetial.getQbid())) {
                qbID = pacifyerDetial.getQbid();
            }

            hideProgress();
            // This local imgUrl shadows the field; only the local copy is prefixed below.
            String imgUrl = json.getString("image");
            profileRating.setRating(Float.valueOf(json.getString("rating")));
            // First and last names are joined without a separator here, unlike the spaced form in
            // updateProfile().
            profileNameCtxv.setText(json.getString("firstName") + json.getString("lastName"));
            ratingCtxv.setText(json.getString("numberOfReviews") + " Reviews");
            if (isValid(imgUrl)) {
                // Values without "http" get UtilityNetworkService.GLOBAL_IMAGE_URL prepended:
                // "img/a.png" becomes that base followed by "img/a.png".
                if (imgUrl.contains("http") || imgUrl.contains("https")) {
                } else {
                    imgUrl = ( UtilityNetworkService.GLOBAL_IMAGE_URL + imgUrl );
                }
                if (isValidhtml(imgUrl)) {
                    Picasso.with(this).load(imgUrl).placeholder(R.drawable.placeholder_user).into(profileCimv);
                }
            }


            if (isValid(json.getString("description"))) {
                snapshotCtxv.setText(json.getString("description"));
            } else {
                snapshotCard.setVisibility(View.GONE);
            }

            if (isValid(json.getString("websiteURL"))) {
                websiteCtxv.setText(json.getString("websiteURL"));
            } else {
                blogCard.setVisibility(View.GONE);
            }


            myList = new ArrayList<String>();
            // Specialities become a list shown through SpecilaListProfileAdapter, while
            // updateProfile() shows them as one joined text line.
            JSONArray jsonArray = json.getJSONArray("specialities");
            for (int i = 0; i < jsonArray.length(); i++) {
                String type = jsonArray.getString(i);
                myList.add(type);
            }
            if (isValid(myList)) {
                SpecialRecyclerView = (RecyclerView) findViewById(R.id.special_rcv);
                SpecialLayoutManager = new LinearLayoutManager(this);
                SpecialRecyclerView.setLayoutManager(SpecialLayoutManager);
                SpecialAdapter = new SpecilaListProfileAdapter(myList,this);
                SpecialRecyclerView.setAdapter(SpecialAdapter);
            } else {
                specialityCard.setVisibility(View.GONE);
            }

            // The education list gets a layout manager and whatever adapter is currently held in
            // EducationAdapter.
            JSONArray qualJsonArray = json.getJSONArray("education");
            if (isValid(qualJsonArray)) {
                EducationRecyclerView = (RecyclerView) findViewById(R.id.education_rcv);
                EducationLayoutManager = new LinearLayoutManager(this);
                EducationRecyclerView.setLayoutManager(EducationLayoutManager);
                EducationRecyclerView.setAdapter(EducationAdapter);
            } else {
                educationCard.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by the base class; this screen sets its values in updateProfile instead.
     */
    @Override
    public void onSetValues() throws Exception {

    }

    /**
     * Alert-type events are received but have no effect on this screen.
     */
    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {

    }

    /**
     * Subscribed on the Otto bus, but notify events have no effect here.
     */
    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent event) {
    }

    /**
     * Sends the same chargeChat POST as the MUser version, but takes the provider id as a string
     * and reuses the prefM field. Its callback only converts the response to text and shows
     * nothing.
     */
    private void callChatSubScription (final String dorviliaId) {
        try {
            String url = NetworkService.GLOBAL_URL + "payment/chargeChat";
            prefM = PrefManager.getInstance(this);
            String accessToken = prefM.getAccessToken();

            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {

                    // A null response throws on toString and is printed.
                    try {
                        String str = json.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            AQuery aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", accessToken);
            JSONObject userId = new JSONObject();
            userId.putOpt("userId", prefM.getUserID());
            userId.putOpt("dorviliaId", dorviliaId);
            aq.post(url, userId, JSONObject.class, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
