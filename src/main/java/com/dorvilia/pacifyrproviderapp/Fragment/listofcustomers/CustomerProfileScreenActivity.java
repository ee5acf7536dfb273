/*
 * Shows a customer's profile, received as a JSON string extra under "object" that start() puts in
 * and onCreate parses with Gson into an MUser. onCreate sets the status bar color, inflates the
 * layout, looks up views, fills in name, photo, online state and contact fields, and wires the
 * video, audio and chat buttons, but only when a user was parsed. Video and audio taps show a call
 * confirmation through setAlertStartCall whose confirm button calls checkRoleRequest; chat taps
 * check the user's subscription fields before startChat. onStop switches the window's status bar
 * to the primary dark color and onResume switches it back to the profile color. Several overrides
 * and helpers have empty bodies.
 */
package com.dorvilia.pacifyrproviderapp.Fragment.listofcustomers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.quickblox.utils.Consts;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.MUser;
import com.melvavia.network.UtilityNetworkService;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class CustomerProfileScreenActivity extends DorviliaAppCompactActivity {
    private ImageView img_back;
    private LinearLayout actionBarTopLlay, leftLlay, rightLlay;
    private MainTextView titleTxv, leftTxv, rightTxv;
    private DeviceFitImageView backImv, rightImv;
    private RelativeLayout topRlay;
    private CircleImageView profileCimv, startVideoCimv, startAudioCimv, startChatCimv;
    private MainTextView isonlineCtxv, customer_about, customer_address, customer_phone, customer_mail;
    private TextView profileNameCtxv;
    private ImageView indicateOnline;
    private RelativeLayout bottomPanel;
    Snackbar offlineSnackbar;

    /**
     * Both fields are overwritten from singleUser on every chat tap, so they only carry the values
     * read by the most recent tap.
     */
    private boolean isChatSubscriptionRequired;
    private int priceForChat;

    /**
     * value is expected to be an MUser serialized as JSON; onCreate reads it back with Gson from
     * the same "object" key.
     */
    public static void start(Context context, String value) {
        Intent starter = new Intent(context, CustomerProfileScreenActivity.class);
        starter.putExtra("object", value);
        context.startActivity(starter);
    }
    /**
     * Stays null when the extra is absent or blank, in which case none of the call or chat
     * listeners are attached.
     */
    MUser singleUser;

    @Override
    protected void onStop() {
        super.onStop();
        // On Lollipop and above the status bar is set to colorPrimaryDark when this activity
        // stops; onResume restores the profile color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs Lollipop, and the color only shows with
        // DRAWS_SYSTEM_BAR_BACKGROUNDS added and TRANSLUCENT_STATUS cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.customer_profile_status_bar_color));
        }
        setContentView(R.layout.activity_customer_profile_screen);
        // Order matters: the layout must be set before initializeViews runs findViewById, and
        // views must be found before UpdateProfileValues and the listener setup below use them.
        initFields();
        onSetActionBar();
        initializeViews();
        // The extra is read with get().toString(), so whatever type was stored is turned into a
        // string before Gson parses it.
        if (isValid(getIntent().getExtras()) && isValid(getIntent().getExtras().get("object"))) {
            String userString = getIntent().getExtras().get("object").toString();
            Gson gson = new Gson();
            if (isValid(userString)) {
                singleUser = gson.fromJson(userString, MUser.class);
            }
        }
        if (isValid(singleUser)) {
            UpdateProfileValues(singleUser);
            startVideoCimv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isValid(singleUser, "Please check network connecction")) {
                        return;
                    }
                    // An image value containing "http" is used as is; anything else is treated as
                    // a relative path, for example "u/1.png" becomes
                    // NetworkService.GLOBAL_IMAGE_URL + "u/1.png".
                    final String imageURL = isValidhtml(singleUser.getImage()) ? singleUser.getImage() : NetworkService.GLOBAL_IMAGE_URL + singleUser.getImage();
                    // The video path checks the whole Consts.PERMISSIONS set, while the audio path
                    // checks only PERMISSIONS[1]. When any are missing, the permission screen is
                    // launched and the same confirmation dialog is still shown.
                    if(checker.lacksPermissions(Consts.PERMISSIONS)){
                        startPermissionsActivity(false,CustomerProfileScreenActivity.this);
                        // First and last names are joined with no space here, so "Ann" and "Lee"
                        // appear as "AnnLee" in the dialog, unlike the profile header.
                        setAlertStartCall(singleUser.getFirstName() + singleUser.getLastName(),
                                singleUser.getPriceIninute(), imageURL,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideStatus();
                                        checkRoleRequest(singleUser, listner, true);
                                    }
                                });
                    }else {
                        setAlertStartCall(singleUser.getFirstName() + singleUser.getLastName(),
                                singleUser.getPriceIninute(), imageURL,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideStatus();
                                        checkRoleRequest(singleUser, listner, true);
                                    }
                                });
                    }


                }
            });
            startAudioCimv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isValid(singleUser, "Please check network connecction")) {
                        return;
                    }
                    final String imageURL = isValidhtml(singleUser.getImage()) ? singleUser.getImage() : NetworkService.GLOBAL_IMAGE_URL + singleUser.getImage();
                    if(checker.lacksPermissions(Consts.PERMISSIONS[1])){
                        // true is passed for audio where the video path passes false.
                        startPermissionsActivity(true,CustomerProfileScreenActivity.this);
                        setAlertStartCall(singleUser.getFirstName() + singleUser.getLastName(),
                                singleUser.getPriceIninute(), imageURL,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideStatus();
                                        checkRoleRequest(singleUser, listner, false);
                                    }
                                });
                    }
                    else {
                        setAlertStartCall(singleUser.getFirstName() + singleUser.getLastName(),
                                singleUser.getPriceIninute(), imageURL,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideStatus();
                                        // Audio paths pass false as the third argument; the video
                                        // paths pass true.
                                        checkRoleRequest(singleUser, listner, false);
                                    }
                                });
                    }

                }
            });

            startChatCimv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chat starts unless all three hold: a subscription is required, the price is
                    // non-zero, and the user has no chat subscription. For example, required with
                    // price "5" and a null subscription shows the purchase dialog; the same with
                    // price "0" starts the chat.
                    isChatSubscriptionRequired = singleUser.isChatSubscriptionRequired();
                    // getPriceForChat must be a decimal integer string such as "0" or "5";
                    // parseInt throws NumberFormatException for null or other text.
                    priceForChat = Integer.parseInt(singleUser.getPriceForChat());

                    if (!isChatSubscriptionRequired) {
                        startChat(singleUser);
                    } else {
                        if (priceForChat == 0) {
                            startChat(singleUser);
                        } else {
                            if (singleUser.getChatSubscription() == null) {
                                showIOSDialogOK("", "Please purchase unlimited chat per day", "OK");
                            } else {
                                startChat(singleUser);
                            }
                        }
                    }

                }
            });
        }

        // The back button is wired whether or not a user was parsed.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void UpdateProfileValues(MUser vendorProfile) {
        // With only a last name, or no names at all, the name view keeps its layout text.
        if (isValid(vendorProfile.getFirstName()) && isValid(vendorProfile.getLastName())) {
            // Joined with a space, for example "Ann" and "Lee" become "Ann Lee".
            profileNameCtxv.setText(vendorProfile.getFirstName() + " " + vendorProfile.getLastName());
        } else if (isValid(vendorProfile.getFirstName())) {
            profileNameCtxv.setText(vendorProfile.getFirstName());
        }

        // The shared-element enter transition animates profileCimv, whose transition name must
        // match the one used by the launching screen for the animation to connect.
        getWindow().setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.shared_trans));
        profileCimv.setTransitionName("thumbnailTransition");

        if (isValid(vendorProfile.getImage())) {
            String image = vendorProfile.getImage();
            // Checking "http" already covers "https"; only values with neither get the
            // UtilityNetworkService.GLOBAL_IMAGE_URL prefix, for example "a.jpg" becomes that base
            // plus "a.jpg".
            if (isValid(image) && !image.contains("http") && !image.contains("https")) {
                image = UtilityNetworkService.GLOBAL_IMAGE_URL + image;
            }
            // Picasso is only called when the final string contains "http", so if the prefixed
            // value has no "http", no image is loaded and the view keeps its layout drawable.
            if (isValidhtml(image)) {
                Picasso.with(CustomerProfileScreenActivity.this).load(image).placeholder(R.drawable.placeholder_user).into(profileCimv);
            }
        }

        if (vendorProfile.getOnline()) {
            indicateOnline.setImageDrawable(getResources().getDrawable(R.drawable.online));
            isonlineCtxv.setText("ONLINE");
        } else {
            indicateOnline.setImageDrawable(getResources().getDrawable(R.drawable.offline));
            isonlineCtxv.setText("OFFLINE");
        }

        // Empty country, phone or email leaves the matching view with its layout text.
        if (isValid(vendorProfile.getCountry()))
            customer_address.setText("" + vendorProfile.getCountry());
        if (isValid(vendorProfile.getPhoneNumber()))
            customer_phone.setText("" + vendorProfile.getPhoneNumber());
        if (isValid(vendorProfile.getEmail()))
            customer_mail.setText("" + vendorProfile.getEmail());

    }

    public void onSetActionBar() {
    }

    private void initFields() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.customer_profile_status_bar_color));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected View getSnackbarAnchorView() {
        // Snackbars raised through the base activity attach to the profile_llay view.
        return findViewById(R.id.profile_llay);
    }

    /**
     * Matches "http" anywhere in a non-blank string, so "myhttpfile.png" counts as a URL while
     * "file.png" and null do not.
     */
    @Override
    public Boolean isValidhtml(String s) {
        if (isValid(s)) {
            return (s.contains("http") || s.contains("https"));
        }
        return false;
    }

    /**
     * Null and whitespace-only strings are invalid: "  " gives false and " a " gives true.
     */
    @Override
    public Boolean isValid(String s) {
        if (s != null) {
            return !s.trim().equalsIgnoreCase("");
        } else {
            return false;
        }

    }

    /**
     * Each id must exist in activity_customer_profile_screen, or the field stays null and the
     * first later call on it fails.
     */
    private void initializeViews() {
        img_back = (ImageView) findViewById(R.id.img_back);
        profileNameCtxv = (TextView) findViewById(R.id.profile_name_ctxv);
        profileCimv = (CircleImageView) findViewById(R.id.profile_cimv);
        indicateOnline = (ImageView) findViewById(R.id.online_offline_imv);
        isonlineCtxv = (MainTextView) findViewById(R.id.isonline_ctxv);
        topRlay = (RelativeLayout) findViewById(R.id.prof_top_rlay);
        startVideoCimv = (CircleImageView) findViewById(R.id.start_video_cimv);
        startAudioCimv = (CircleImageView) findViewById(R.id.start_audio_cimv);
        startChatCimv = (CircleImageView) findViewById(R.id.start_chat_cimv);
        customer_about = (MainTextView) findViewById(R.id.customer_about);
        customer_address = (MainTextView) findViewById(R.id.customer_address);
        customer_phone = (MainTextView) findViewById(R.id.customer_phone);
        customer_mail = (MainTextView) findViewById(R.id.customer_mail);
    }

    private void handleActionProfile(String action) {
    }


    private void updateProfile(JSONObject response) {
    }


    @Override
    public void onSetValues() throws Exception {
    }

    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent event) {
    }


    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {
    }

    private void callChatSubScription(MUser user) {
    }

    private void callChatSubScription(String requestID) {
    }

    @Override
    public void getSavedCardWebChat(MUser user) {
    }

    public void updateProfile() {
    }


}
