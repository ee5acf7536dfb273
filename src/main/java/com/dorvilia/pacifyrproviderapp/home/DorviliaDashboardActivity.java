/*
 * Runs the signed-in provider's main screen: a sliding side menu whose entries either swap a
 * fragment into one content container or start another activity, plus an action bar whose title
 * and right-hand edit button change with the chosen entry. onCreate binds the views, loads the
 * profile from the server, obtains push and chat tokens, schedules a network-check job and caches
 * decline reasons in preferences. Every menu click first reads the isInternetAvailable flag, which
 * onNetworkChanged keeps current from EventBus connection events. onStart and onStop pair the
 * EventBus registration, and onResume re-registers a local broadcast receiver that turns chat and
 * booking notifications into snackbars or dialogs.
 */
package com.dorvilia.pacifyrproviderapp.home;

import android.Manifest;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.facebook.login.LoginManager;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.firebase.installations.FirebaseInstallations;
import com.dorvilia.pacifyrproviderapp.Fragment.AppointmentsTabViewFragment;
import com.dorvilia.pacifyrproviderapp.Fragment.DorviliaDashboardFragment;
import com.dorvilia.pacifyrproviderapp.Fragment.DorviliaSessionsFragment;
import com.dorvilia.pacifyrproviderapp.Fragment.PrescriptionListFragment;
import com.dorvilia.pacifyrproviderapp.Fragment.SupportFragment;
import com.dorvilia.pacifyrproviderapp.Fragment.listofcustomers.MenuCustomerListActivity;
import com.dorvilia.pacifyrproviderapp.Payment.PayoutCardActivity;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.activity.FAQWebViewActivity;
import com.dorvilia.pacifyrproviderapp.activity.ScheduleActivity;
import com.dorvilia.pacifyrproviderapp.activity.SubscriptionActivity;
import com.dorvilia.pacifyrproviderapp.activity.TermsOfUseActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.ActionbarEvent;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.CallEvent;
import com.dorvilia.pacifyrproviderapp.event.ChatEvent;
import com.dorvilia.pacifyrproviderapp.event.InternetConnectionEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.home.account.AccountEditActivity;
import com.dorvilia.pacifyrproviderapp.home.account.DorviliaAccountFragment;
import com.dorvilia.pacifyrproviderapp.model.CallStatus;
import com.dorvilia.pacifyrproviderapp.model.ResourceUrlStatus;
import com.dorvilia.pacifyrproviderapp.model.interfaces.CallChatEventListner;
import com.dorvilia.pacifyrproviderapp.netconnectionlistener.CheckNetworkJob;
import com.dorvilia.pacifyrproviderapp.netconnectionlistener.ConnectionCheckBroadcast;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.quickblox.App;
import com.dorvilia.pacifyrproviderapp.sign.RegisterCompleteWebActivity;
import com.dorvilia.pacifyrproviderapp.twilio.VideoActivity;
import com.dorvilia.pacifyrproviderapp.twiliochat.QuickstartConversationsManager;
import com.dorvilia.pacifyrproviderapp.twiliochat.TokenResponseListener;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioConversationActivity;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioCoversationListActivity;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioMainConversationsClient;
import com.dorvilia.pacifyrproviderapp.utility.FCMMasterToken;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.dorvilia.pacifyrproviderapp.utils.FirebaseLogging;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.dorvilia.pacifyrproviderapp.utils.SnackUtils;
import com.dorvilia.pacifyrproviderapp.utils.ToastHandler;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.dorvilia.pacifyrproviderapp.utils.WrappingSlidingPaneLayout;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.twilio.conversations.ConversationsClient;
import com.twilio.conversations.StatusListener;
import com.melvavia.DeviceFitImageView;
import com.dorvilia.pacifyrproviderapp.PagerEnabledSlidingPaneLayout;
import com.melvavia.model.dorvilia.MUser;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Helpers such as isValid, defSetText, showProgress, hideStatus2 and the alert-status methods are
 * not declared here and are reached unqualified, so they come from the inherited activity base
 * class.
 */
public class DorviliaDashboardActivity extends DorviliaAppCompactActivity {

    /**
     * Process-wide static values that nothing in this class assigns, so any reader sees whatever
     * was last stored in them anywhere in the process.
     */
    public static String reason_forcall = null;
    public static String CreatedDay = "";
    public static String CreatedYear = "";
    private static final String TAG = DorviliaDashboardActivity.class.getSimpleName();
    private CircleImageView profile_cimv;
    private  LinearLayout ResorceUpload_llay;
    private PagerEnabledSlidingPaneLayout slidingPane;
    private LinearLayout FAQ_llay;
    private LinearLayout detailLlay;
    private LinearLayout earningsLlay;
    private LinearLayout messagesLlay;
    private LinearLayout mysessionsLlay;
    private LinearLayout logoutLlay;
    private LinearLayout payoutLlay;
    private LinearLayout leftPane;
    private Context context;
    private LinearLayout dashboardLlay;
    private MainTextView detailNameCtxv;
    private MainTextView detailMailCtxv;
    private LinearLayout subscription_llay;
    private LinearLayout CustomerList_llay;
    private  LinearLayout schedule_llay;
    private LinearLayout privacyPolicyLlay;
    private LinearLayout supportLlay;
    private RelativeLayout account_rlay;
    private View subscription_View;

    LinearLayout Appointment_Layout, mLinearLayoutPrescription;
    View appointment_view;

    WrappingSlidingPaneLayout mSlidingPaneLayout;

    private RelativeLayout bottomPanel;
    private LinearLayout actionBarTopLlay;
    private LinearLayout leftLlay,rightLlay;
    private MainTextView leftTxv;
    public MainTextView titleTxv;
    private MainTextView rightTxv;
    private DeviceFitImageView backImv;
    private DeviceFitImageView rightImv,dashboardDimv,mesessionsDimv,earningsDimv,logoutDimv;
    /**
     * Replaced by a new instance just before each retrieveTokenFromServer call, which dereferences
     * it, so it must be assigned before that call runs.
     */
    private QuickstartConversationsManager quickstartConversationsManager;

    /**
     * Set true when the menu button opens the pane and false when it closes it; pane changes made
     * elsewhere, such as closePane in showFragment or onBackPressed, leave it untouched.
     */
    boolean showingFirst = true;
    /**
     * Double-press-to-exit flag: the first back press with nothing else to close sets it, and a
     * delayed runnable clears it five seconds later.
     */
    boolean onceBackpressed = false;
    /**
     * Counts setProfileValues calls. The profile callback compares it against 4 when the response
     * arrives, not when the request was sent, so the scheduling handling only runs once the count
     * has reached four.
     */
    int even_count = 0;
    /**
     * Filled from the intent extra of the same name in onCreate; stays false when the activity was
     * started without that extra.
     */
    boolean isNeedToOpenAppointments = false;
    /**
     * Keeps the scheduling dialog from opening twice and, while true, makes onResume skip hiding
     * the progress indicator and status alert.
     */
    boolean isFirsTimeScheduleIsShowing = false;
    private PrefManager prefM;
    /**
     * Per-instance, so an activity that is recreated (for example after a configuration change)
     * may ask for camera and microphone again.
     */
    private boolean cameraMicPermissionRequested = false;
    private MainTextView dashboardCtxv,mysessionsCtxv,earningsCtxv,logoutCtxv;
    /**
     * NEW_TASK lets a non-activity context start this screen, and CLEAR_TASK removes every
     * activity already in the task so the dashboard becomes the only one. The boolean extra is
     * read back in onCreate to decide whether appointments open first.
     */
    public static void start(Context context ,boolean isNeedToOpenAppointments) {
        Intent starter = new Intent(context, DorviliaDashboardActivity.class);
        starter.putExtra("isNeedToOpenAppointments", isNeedToOpenAppointments);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    /**
     * Starts the dashboard with no flags and no extra, so onCreate keeps the dashboard fragment
     * and isNeedToOpenAppointments stays false.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, DorviliaDashboardActivity.class);
        context.startActivity(starter);
    }

    /**
     * With CLEAR_TOP, an existing dashboard instance in the task has the activities above it
     * removed instead of a second copy being stacked; the calling activity is then finished.
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, DorviliaDashboardActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(starter);
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true only when both camera and microphone are granted; one missing permission is
     * enough to return false.
     */
    private boolean checkPermissionForCameraAndMicrophone(){
        int resultCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int resultMic = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (resultCamera == PackageManager.PERMISSION_GRANTED &&
                resultMic == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }
    /**
     * Asks for both permissions in one request with request code 1; the rationale check does not
     * change the request, so no explanation screen is shown before the system prompt.
     */
    private void requestPermissionForCameraAndMicrophone(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.RECORD_AUDIO)) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO},
                    1);
        }
        else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO},
                    1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any of the findViewById calls below, which would
        // otherwise return null.
        setContentView(R.layout.activity_dorvilia_dashboard);

        // The battery prompt is skipped when the stored last-prompt time is less than one day old;
        // see isBatteryOptimizationRecentlyShown.
        if(!isAppBatteryOptimised() && !isBatteryOptimizationRecentlyShown()){
            requestIgnoreBatteryOptimisation();
        }
        // The activity itself serves as the context that the listeners and network callbacks below
        // use.
        context=this;
        // Real-time logging is enabled only when the stored value is exactly 0; a missing key
        // yields the default -1, so logging stays off.
        if (PrefManager.getInstance(this).getSharedInteger("firebase_realtime_logging", -1) == 0) {
            Utility.getRealTimeLogging(this);
        }

        // A single try covers the whole setup, so an exception at any step silently skips every
        // later step, including the listeners and the job scheduling that follow it.
        try {
            configPushNotifications();
            NetworkService.webListEmotions(context);
            leftPane = (LinearLayout) findViewById(R.id.left_pane);
            privacyPolicyLlay = (LinearLayout) findViewById(R.id.policy_document_llay);
            detailLlay = (LinearLayout) findViewById(R.id.detail_llay);

            account_rlay=(RelativeLayout) findViewById(R.id.account_rlay);
            detailNameCtxv = (MainTextView) findViewById(R.id.detail_name_ctxv);
            detailMailCtxv = (MainTextView) findViewById(R.id.detail_mail_ctxv);

            dashboardLlay = (LinearLayout) findViewById(R.id.dashboard_llay);
            dashboardDimv = (DeviceFitImageView) findViewById(R.id.dashboard_dimv);
            dashboardCtxv = (MainTextView) findViewById(R.id.dashboard_ctxv);

            mysessionsLlay = (LinearLayout) findViewById(R.id.mysessions_llay);
            mesessionsDimv = (DeviceFitImageView) findViewById(R.id.mesessions_dimv);
            mysessionsCtxv = (MainTextView) findViewById(R.id.mysessions_ctxv);

            earningsLlay = (LinearLayout) findViewById(R.id.earnings_llay);
            earningsDimv = (DeviceFitImageView) findViewById(R.id.earnings_dimv);
            earningsCtxv = (MainTextView) findViewById(R.id.earnings_ctxv);

            logoutLlay = (LinearLayout) findViewById(R.id.logout_llay);
            logoutDimv = (DeviceFitImageView) findViewById(R.id.logout_dimv);
            logoutCtxv = (MainTextView) findViewById(R.id.logout_ctxv);

            supportLlay = (LinearLayout) findViewById(R.id.support_llay);
            messagesLlay = (LinearLayout) findViewById(R.id.mssages_llay);

            profile_cimv = (CircleImageView) findViewById(R.id.profile_cimv);
            payoutLlay = (LinearLayout) findViewById(R.id.payout_llay);
            schedule_llay =(LinearLayout)findViewById(R.id.schedule_llay);
            CustomerList_llay = (LinearLayout) findViewById(R.id.CustomerList_llay);
            FAQ_llay = (LinearLayout) findViewById(R.id.FAQ_llay);
            Appointment_Layout = (LinearLayout) findViewById(R.id.Appointment_Layout);
            subscription_llay = (LinearLayout) findViewById(R.id.subscription_llay);
            subscription_View = findViewById(R.id.subscription_View);
            ResorceUpload_llay =(LinearLayout) findViewById(R.id.ResorceUpload_llay);
            appointment_view = findViewById(R.id.appointment_view);
            mLinearLayoutPrescription=(LinearLayout)findViewById(R.id.mLinearLayoutPrescription);

            // The three getter calls that follow discard their results; prefM itself is what later
            // code reads.
            prefM = getPrefManager();
            prefM.getUserID();
            prefM.getUserFirstName();
            prefM.geteMail();
            messagesLlay.setVisibility(View.VISIBLE);
            // Starts the asynchronous profile load and makes the first increment of even_count.
            setProfileValues();
            // The no-argument overload is used because it does not touch mSlidingPaneLayout, which
            // is still null at this point; showFragment(Fragment) would fail on closePane.
            showFragment();
            MultiDex.install(this);
            // Binds the action bar views; before this, titleTxv and the right-hand views are null,
            // and the hide and show helpers would only log an exception.
            onSetActionBar();

            hideRightLayActionbar();

            // Only after this assignment can showFragment(Fragment), onBackPressed and the menu
            // button's listener use the pane without a null dereference.
            mSlidingPaneLayout = (WrappingSlidingPaneLayout) findViewById(R.id.dorvilia_sliding_pane);
            // A transparent fade colour leaves the content panel undimmed while the menu slides
            // over it.
            mSlidingPaneLayout.setSliderFadeColor(getResources().getColor(android.R.color.transparent));
            mSlidingPaneLayout.setParallaxDistance(350);

            mSlidingPaneLayout.setPanelSlideListener(new WrappingSlidingPaneLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                }

                @Override
                public void onPanelOpened(View panel) {
                    // The orientation lock is set each time the pane opens and is not undone when
                    // it closes, so the screen stays portrait afterwards; hiding the keyboard
                    // stops it from covering the menu.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    hideSoftKeyboard();
                }

                @Override
                public void onPanelClosed(View panel) {
                }
            });




            // Every menu entry follows the same pattern: when the connectivity flag is false it
            // shows the no-internet alert and does nothing else, otherwise it resets the action
            // bar and opens its target.
            dashboardLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isInternetAvailable()){
                        showInternetNotAvailablePopup();
                        return;
                    }
                    hideRightLayActionbar();
                    showFragment(new DorviliaDashboardFragment());
                }
            });

            // The account entry is the only one that shows the right-hand edit button; the other
            // entries hide it again before switching screens.
            account_rlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isInternetAvailable()){
                        showInternetNotAvailablePopup();
                        return;
                    }
                    showRightLayActionbar();
                    showFragment(new DorviliaAccountFragment());

                }
            });

            // Earnings are hidden for one specific application id, so a build with that package
            // name never shows the entry.
            if(getPackageName().equals("com.dorvilia.pamprovider")){
                earningsLlay.setVisibility(View.GONE);
            }

            earningsLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isInternetAvailable()){
                        showInternetNotAvailablePopup();

                        return;
                    }
                    EarningsActivity.start(context);
                }
            });

            // The country comparison is an exact string match; if getCountry returned null, equals
            // would throw here and the outer catch would skip the rest of setup.
            if(getPrefManager().getCountry().equals("US")){
                subscription_View.setVisibility(View.GONE);
                subscription_llay.setVisibility(View.GONE);
            }

            subscription_llay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isInternetAvailable()){

                        showInternetNotAvailablePopup();

                        return;
                    }
                    hideRightLayActionbar();
                    Intent i=new Intent(getApplicationContext(),SubscriptionActivity.class);
                    startActivity(i);

                }
            });
            mysessionsLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isInternetAvailable()){
                        showInternetNotAvailablePopup();

                        return;
                    }
                    hideRightLayActionbar();
                    showFragment(new DorviliaSessionsFragment());
                }
            });

            messagesLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isInternetAvailable()){
                        showInternetNotAvailablePopup();

                        return;
                    }
                    hideRightLayActionbar();
                    TwilioCoversationListActivity.start(DorviliaDashboardActivity.this,false);
                }
            });
            supportLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isInternetAvailable()){

                        showInternetNotAvailablePopup();

                        return;
                    }
                    hideRightLayActionbar();
                    showFragment(new SupportFragment());
                }
            });
            // Order matters here. The country check below runs last, so US and Canada always show
            // payout, even with the "freeDorvilia" label.
            if(getPrefManager().getDorviliaLabel().equals("freeDorvilia")  || getPrefManager().getCountry().equals("India")){
                payoutLlay.setVisibility(View.GONE);
            }
            // Example: label freeDorvilia with country Canada is hidden by the first check and
            // made visible again here, while country India with any label stays hidden.
            if (prefM.getCountry().equals("US") || prefM.getCountry().equals("Canada")) {
                payoutLlay.setVisibility(View.VISIBLE);
            }
            payoutLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isInternetAvailable()){

                        showInternetNotAvailablePopup();

                        return;
                    }
                    hideRightLayActionbar();
                    // Payout routing depends on the server profile, so the target screen is picked
                    // only after the profile request returns.
                    chechIsCardisAdded();

                }
            });
            if (!isValid(prefM.getCompanyId())) {
                CustomerList_llay.setVisibility(View.GONE);
            } else {
                CustomerList_llay.setVisibility(View.GONE);
            }

            CustomerList_llay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isInternetAvailable()){

                        showInternetNotAvailablePopup();

                        return;
                    }
                    // The company id is checked again on click, so a tap without a valid id only
                    // shows a toast and opens nothing.
                    if (isValid(prefM.getCompanyId())) {
                        MenuCustomerListActivity.start(DorviliaDashboardActivity.this);
                        if (isValid(mSlidingPaneLayout)) {
                            if (mSlidingPaneLayout.isOpen()) {
                                mSlidingPaneLayout.closePane();
                            }
                        }
                    } else {
                        Toast.makeText(context, "invalid companyId ", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            schedule_llay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isInternetAvailable()){

                        showInternetNotAvailablePopup();

                        return;
                    }
                    // Unlike most entries this one neither hides the right-hand action bar button
                    // nor changes fragments; it starts the schedule screen and then closes the
                    // menu if it is open.
                    ScheduleActivity.start(DorviliaDashboardActivity.this);
                    if (isValid(mSlidingPaneLayout)) {
                        if (mSlidingPaneLayout.isOpen()) {
                            mSlidingPaneLayout.closePane();
                        }
                    }

                }
            });

            privacyPolicyLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isInternetAvailable()){

                        showInternetNotAvailablePopup();

                        return;
                    }
                    hideRightLayActionbar();
                    PolicyDocumentActivity.start(DorviliaDashboardActivity.this);
                    // The title changes on this activity, underneath the policy screen, so it
                    // still reads POLICY DOCUMENTS after returning until another entry or event
                    // sets it.
                    defSetText(titleTxv,"POLICY DOCUMENTS");

                }
            });

            FAQ_llay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isInternetAvailable()){

                        showInternetNotAvailablePopup();

                        return;
                    }
                    hideRightLayActionbar();
                    Intent i=new Intent(getApplicationContext(),FAQWebViewActivity.class);
                    startActivity(i);

                }
            });

            ResorceUpload_llay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isInternetAvailable()){

                        showInternetNotAvailablePopup();

                        return;
                    }
                    hideRightLayActionbar();
                    // The target URL is fetched first; the web screen only opens once the server
                    // returns a success status together with a URL.
                    getResourceUploadURLFromServer();

                }
            });

            logoutLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isInternetAvailable()){

                        showInternetNotAvailablePopup();

                        return;
                    }
                    hideRightLayActionbar();
                    // The sign-out steps run only after the user confirms in the blue alert.
                    setAlertStatusInBlue("Logout", "Do you want to Sign out?", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                hideStatus();

                                try {
                                    // Unregistering the push token from the conversations client
                                    // starts an asynchronous call, and the success callback only
                                    // logs.
                                    if (TwilioMainConversationsClient.getInstance() != null) {
                                        String token = FCMMasterToken.getFCMTokenFromUTility(context);
                                        TwilioMainConversationsClient.getInstance().unregisterFCMToken(new ConversationsClient.FCMToken(token), new StatusListener() {
                                            @Override
                                            public void onSuccess() {
                                                Log.w("EEEE", "www");

                                                // Successfully unregistered token
                                            }
                                        });

                                        // The static client field is cleared on both the normal
                                        // and the exception path, so it is null after this block
                                        // either way, without waiting for the unregister result.
                                        TwilioMainConversationsClient.mConversationsClient = null;
                                    }
                                } catch (Exception ex) {
                                    TwilioMainConversationsClient.mConversationsClient = null;
                                    Log.w("EEEE", ex.toString());

                                }


                                LoginManager loginManager = LoginManager.getInstance();
                                // The social login session is ended only when a LoginManager
                                // instance is available.
                                if (isValid(loginManager)) {
                                    loginManager.logOut();
                                }
                                logoutEditProfile(DorviliaDashboardActivity.this);

                            } catch (Exception e) {
                                // Any failure during sign-out shows the exception message as a
                                // long toast instead of ending the activity.
                                e.printStackTrace();
                                Toast.makeText(DorviliaDashboardActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
            Appointment_Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isInternetAvailable()){

                        showInternetNotAvailablePopup();

                        return;
                    }
                    hideRightLayActionbar();

                    // The fragment is replaced first and the title set afterwards, so the title
                    // does not depend on the fragment's own setup.
                    showFragment(new AppointmentsTabViewFragment());
                    defSetText(titleTxv, getResources().getString(R.string.my_appointments));

                }
            });

            mLinearLayoutPrescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(!isInternetAvailable()){

                        showInternetNotAvailablePopup();

                        return;
                    }

                    hideRightLayActionbar();
                    showFragment(new PrescriptionListFragment());
                }
            });

            // When no push token is stored yet, a fresh Firebase Installations token is requested
            // (forceRefresh true), saved under fcm_pref_token, and handed to FCMMasterToken. A
            // failed task stores nothing and is not retried here.
            String firebaseToken = FCMMasterToken.getFCMTokenFromUTility(context);
            if(!isValid(firebaseToken)) {
                FirebaseInstallations.getInstance().getToken(true)
                        .addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                return;
                            }
                            String token = task.getResult().getToken();
                            PrefManager.getInstance(context).putSharedString("fcm_pref_token", token);
                            Log.w("FIREBASETOKEN_tok_dash",token);
                            new FCMMasterToken(context,token);

                            // This callback runs after the unconditional request below has
                            // started, so a second chat-token request and a new manager instance
                            // are made only if no chat token has been saved by then.
                            if(!isValid(getPrefManager().getTWILIOAccessToken())){
                                quickstartConversationsManager = new QuickstartConversationsManager();
                                retrieveTokenFromServer();
                            }

                        });
            }
            // The chat access token is requested on every onCreate, whether or not a push token
            // was already stored.
            quickstartConversationsManager = new QuickstartConversationsManager();
            retrieveTokenFromServer();

            // Job id 0 with a one-second minimum delay and a two-second deadline. Scheduling again
            // under the same id replaces the pending job, so repeated onCreate calls do not stack
            // jobs; setPersisted needs the RECEIVE_BOOT_COMPLETED permission or schedule throws.
            JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(this, CheckNetworkJob.class));
            builder.setMinimumLatency(1*1000);
            builder.setOverrideDeadline(2*1000);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setPersisted(true);
            JobInfo jobInfo = builder.build();

            JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(jobInfo);
            // When the launch intent carries isNeedToOpenAppointments set to true, the
            // appointments fragment replaces the dashboard fragment added earlier, and the pane
            // exists by now, so closePane is safe.
            if(isValid(getIntent()) && isValid(getIntent().getExtras())){
                if(isValid(getIntent().getExtras().getBoolean("isNeedToOpenAppointments",false))){
                    if(isValid(isNeedToOpenAppointments =getIntent().getExtras().getBoolean("isNeedToOpenAppointments",false))) {
                        if (isNeedToOpenAppointments) {
                            hideRightLayActionbar();

                            showFragment(new AppointmentsTabViewFragment());
                            defSetText(titleTxv, getResources().getString(R.string.my_appointments));
                        }
                    }
                }
            }
            // Fetches the decline and reject options in the background; it shows no progress and
            // blocks no UI.
            callSesionDecliendAndRejectReasonsApi();

            if(!isAppBatteryOptimised()){
                if(!isBatteryOptimizationRecentlyShown()){
                    requestIgnoreBatteryOptimisation();
                }
            }
        }catch (Exception e){
            // Setup failures are only printed, so the screen may be partly wired without telling
            // the user.
            e.printStackTrace();
        }


    }

    /**
     * A GET with the stored access token in the header returns a ResourceUrlStatus; success with a
     * URL opens the web screen with that URL and a title, and any other result with a message
     * shows a toast.
     */
    private void getResourceUploadURLFromServer() {
        showProgress();

        String url = NetworkService.GLOBAL_URL + "resources/requests/form";
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // The progress indicator is hidden before parsing, so it clears even when parsing
                // throws.
                hideProgress();

                Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                try {
                    Log.w("fff", String.valueOf(json));
                    ResourceUrlStatus resourceUrlStatus = GsonUtils.getInstance().gsonToResourceUrlStatus(json);
                    if (isValid(resourceUrlStatus)){
                        // If getStatus returned null, equals would throw; the catch only prints
                        // it, so neither a screen nor a toast appears.
                        if (isValid(resourceUrlStatus.getStatus().equals("success")) && isValid(resourceUrlStatus.getUrl())){
                            Intent intent = new Intent(getApplicationContext(),
                                    RegisterCompleteWebActivity.class);
                            intent.putExtra("spurl", resourceUrlStatus.getUrl());
                            intent.putExtra("title", getResources().getString(R.string.upload_resources));
                            startActivity(intent);
                        } else if (isValid(resourceUrlStatus.getMessage())){
                            Toast.makeText(DorviliaDashboardActivity.this, resourceUrlStatus.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aQuery = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", getPrefManager().getAccessToken());
        aQuery.ajax(url, JSONObject.class, cb);
    }

    /**
     * The raw response JSON is stored under JSON_DECLINED_REJECT_REASON. A null response makes
     * json.toString throw inside the try, so nothing is written and any earlier stored value
     * stays.
     */
    private void callSesionDecliendAndRejectReasonsApi() {

        String url = NetworkService.GLOBAL_URL + "session/declineOptions";
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {

                Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                try {
                    Log.w("fff", String.valueOf(json));
                    prefM.putSharedString("JSON_DECLINED_REJECT_REASON",json.toString());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aQuery = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", getPrefManager().getAccessToken());
        aQuery.ajax(url, JSONObject.class, cb);
    }

    /**
     * On success the token is saved before the conversations client is initialised with it. On
     * failure the error toast is posted through runOnUiThread, since the callback is not
     * guaranteed to be on the main thread.
     */
    private void retrieveTokenFromServer() {
        quickstartConversationsManager.retrieveAccessTokenFromServer(DorviliaDashboardActivity.this, "identity",new TokenResponseListener() {

            @Override
            public void receivedTokenResponse(boolean success, Exception exception, final String token) {
                if (success) {
                    getPrefManager().saveTwilioAccessToken(token);
                    quickstartConversationsManager.initializeWithAccessToken(getApplicationContext(),token);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    String errorMessage = getString(R.string.error_retrieving_access_token);

                    if (exception != null) {
                        // Example: with an exception whose localized message is "timeout", the
                        // toast reads the error_retrieving_access_token string, a space, then
                        // "timeout"; without an exception only the string is shown.
                        errorMessage = errorMessage + " " + exception.getLocalizedMessage();
                    }
                    final String shownMessage = errorMessage;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DorviliaDashboardActivity.this, shownMessage, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 86400000 ms is 24 × 60 × 60 × 1000. With no stored time the default 0 makes the difference
     * huge, so the method returns false and the first prompt is allowed; a prompt stored 23 hours
     * ago returns true.
     */
    private boolean isBatteryOptimizationRecentlyShown() {
        long lastTime = PrefManager.getInstance(this).getSharedLong("last_batt_optimization_prompt", 0L);
        // prompt at most once per day
        return System.currentTimeMillis() - lastTime < 86400000L;
    }

    /**
     * Fetches the user profile and routes by stripeAccountId: a real id opens PayoutCardActivity
     * with that id, while a missing key or the value "null" opens the payout onboarding URL in
     * TermsOfUseActivity. org.json's getString turns a JSON null into the string "null", which is
     * why that literal is compared.
     */
    private void chechIsCardisAdded() {
        try {
            showProgress();

            String accessToken = PrefManager.getInstance(this).getAccessToken();
            String url = NetworkService.GLOBAL_URL + "user/profile/" + getUserID();
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    try {
                        hideProgress();
                        // A null response only hides the progress indicator, so the tap ends
                        // without opening anything.
                        if (json != null) {
                            if (json.has("stripeAccountId")) {
                                String stripe_id = json.getString("stripeAccountId");
                                if (!stripe_id.equals("null")) {
                                    Intent intent = new Intent(getApplicationContext(), PayoutCardActivity.class);
                                    intent.putExtra("stripe_id", stripe_id);
                                    intent.putExtra("title", getResources().getString(R.string.payout));
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(DorviliaDashboardActivity.this, TermsOfUseActivity.class);
                                    intent.putExtra("spurl", UtilityNetworkService.PAYOUT_URL);
                                    intent.putExtra("title", getResources().getString(R.string.payout));
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(DorviliaDashboardActivity.this, TermsOfUseActivity.class);
                                intent.putExtra("spurl", UtilityNetworkService.PAYOUT_URL);
                                intent.putExtra("title", getResources().getString(R.string.payout));
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        hideProgress();

                    }
                }
            };
            AQuery aQuery = new AQuery(this);
            cb.header("AccessToken", accessToken);
            aQuery.ajax(url, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Replaces the content container with a new dashboard fragment without touching the sliding
     * pane, so it can run before mSlidingPaneLayout is bound. The first beginTransaction call
     * opens a transaction that is never used.
     */
    public void showFragment() {
        try {
            getSupportFragmentManager().beginTransaction();
            DorviliaDashboardFragment fragment = new DorviliaDashboardFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.dorvilia_content_fragment,fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCustomers(View v) {
    }

    /**
     * Overrides the base hook so each menu choice replaces the content and closes the pane.
     * Neither showFragment overload adds to the back stack, and commit runs asynchronously and
     * throws if called after the activity's state has been saved.
     */
    @Override
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.dorvilia_content_fragment,fragment).commit();
        mSlidingPaneLayout.closePane();
    }

    /**
     * Sets the initial action bar: a menu icon in the left slot, title MY DASHBOARD, and the
     * right-hand button hidden. The left slot then acts as the menu toggle.
     */
    public void onSetActionBar() {
        actionBarTopLlay = (LinearLayout) findViewById(R.id.action_bar_top_llay);
        bottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel);
        leftLlay = (LinearLayout) findViewById(R.id.left_llay);
        backImv = (DeviceFitImageView) findViewById(R.id.back_imv);
        leftTxv = (MainTextView) findViewById(R.id.left_txv);
        titleTxv = (MainTextView) findViewById(R.id.title_txv);
        rightLlay = (LinearLayout) findViewById(R.id.right_llay);
        rightTxv = (MainTextView) findViewById(R.id.right_txv);
        rightImv = (DeviceFitImageView) findViewById(R.id.right_imv);
        rightImv.setVisibility(View.INVISIBLE);
        rightTxv.setVisibility(View.INVISIBLE);
        rightLlay.setVisibility(View.INVISIBLE);
        leftTxv.setVisibility(View.INVISIBLE);
        backImv.setVisibility(View.VISIBLE);
        titleTxv.setVisibility(View.VISIBLE);
        leftLlay.setVisibility(View.VISIBLE);

        defSetText(titleTxv, "MY DASHBOARD");

        backImv.setImageDrawable(getResources().getDrawable(R.drawable.leftmen));
        hideRightLayActionbar();
        leftLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOpen decides the direction, so the button closes an open pane and opens a
                // closed one.
                if (mSlidingPaneLayout.isOpen()) {
                    mSlidingPaneLayout.closePane();
                    showingFirst = false;
                } else {
                    mSlidingPaneLayout.openPane();
                    showingFirst = true;
                }
            }
        });
    }


    /**
     * Each call sets a new click listener that opens AccountEditActivity; hideRightLayActionbar
     * leaves that listener in place, but an INVISIBLE view receives no touches.
     */
    private void showRightLayActionbar(){
        try {
            rightTxv.setVisibility(View.VISIBLE);
            rightLlay.setVisibility(View.VISIBLE);
            rightImv.setVisibility(View.INVISIBLE);
            defSetText(rightTxv,"edit");
            rightLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i= new Intent(DorviliaDashboardActivity.this, AccountEditActivity.class);
                    startActivity(i);
                }
            });
        }catch (Exception ex){
            LogUtils.LOGD("session", "PDA showRightLayActionbar exce "+ex.getMessage());
        }
    }
    /**
     * Failures, such as calling this before onSetActionBar has bound the views, are only logged.
     */
    private void hideRightLayActionbar(){
        try {
            rightTxv.setVisibility(View.INVISIBLE);
            rightLlay.setVisibility(View.INVISIBLE);
            rightImv.setVisibility(View.INVISIBLE);
        }catch (Exception ex){
            LogUtils.LOGD("session", "PDA hideRightLayActionbar exce "+ex.getMessage());
        }

    }

    /**
     * Back presses are handled in order: close the menu pane, then pop a fragment back-stack
     * entry, then require a second press to exit. Example: a press at 0 s shows the toast, a press
     * at 3 s calls finishAffinity, and a press at 6 s shows the toast again because the flag was
     * reset at 5 s.
     */
    @Override
    public void onBackPressed() {
        if (mSlidingPaneLayout.isOpen()) {
            mSlidingPaneLayout.closePane();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            if (onceBackpressed == false) {
                ToastHandler.newInstance(DorviliaDashboardActivity.this).mustShowToast(getText(R.string.press_back_again_to_exit) + "");
                onceBackpressed = true;
                // The Handler is bound to the main looper, so the reset runs on the UI thread five
                // seconds later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onceBackpressed = false;
                    }
                }, 5000);
            } else {
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, not just the dashboard.
                finishAffinity();
                finish();
            }
        }
    }
    /**
     * A successful event reloads the profile, and each reload also advances even_count toward the
     * scheduling check.
     */
    @Subscribe
    @Override
    public void onNotifyEvent(NotifyEvent event) {

        try {
            if(event.isSuccess){
                setProfileValues();
            }
        }catch (Exception ex){
            LogUtils.LOGD("session", "DA onNotifyEvent exce "+ex.getMessage());
        }
    }
    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }
    @Subscribe
    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {

    }
    /**
     * Any ActionbarEvent resets the title to the dashboard title, whatever fragment is showing.
     */
    @Subscribe
    public void onActionbarEvent(ActionbarEvent event) {

        try {
            defSetText(titleTxv, "MY DASHBOARD");
        }catch (Exception ex){
            LogUtils.LOGD("session", "DA onActionbarEvent exce "+ex.getMessage());
        }
    }

    /**
     * Of its four callbacks only chat clicks do anything, and they take the same path as a
     * ChatEvent from the bus; call clicks, exceptions and errors are ignored.
     */
    public CallChatEventListner callchatEventListner=new CallChatEventListner() {

        @Override
        public void onChatEventClick(ChatEvent event) {
            onChatEvent(event);
        }

        @Override
        public void onCallEventClick(CallEvent event) {

        }

        @Override
        public void onException(Exception exception) {

        }

        @Override
        public void onError(String errorMessage) {

        }
    };
    /**
     * startChat runs only when the two-argument isValid check on event.mpacifyer passes; otherwise
     * the method returns without starting a chat.
     */
    @Subscribe
    public void onChatEvent(ChatEvent event){

        try {
            LogUtils.LOGD("session", "CPA onCallEvent called ");
            if (!isValid(event.mpacifyer, "Network Error")) {
                return;
            }
            startChat(event.mpacifyer);
        }catch (Exception ex){
            LogUtils.LOGD("session", "CPA ChatEvent exce "+ex.getMessage());
        }
    }
    @Override
    public void onSetValues() throws Exception {

    }

    /**
     * Increments even_count, then loads user/{id} to fill the menu header's name, email and photo.
     * The photo uses imageUrl first and falls back to image, and the scheduling prompt logic runs
     * only after both are applied.
     */
    private void setProfileValues() {
        even_count++;
        try {
            PrefManager prefM = PrefManager.getInstance(this);
            String accessToken = prefM.getAccessToken();
            String userID = prefM.getUserID();
            String url1 = NetworkService.GLOBAL_URL + "user/" + userID;
            setLoading();
            showProgress();
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {

                    Auth.httpStatusFilter(getApplicationContext(), status.getCode());

                    try {
                        hideProgress();

                        // Any exception while parsing or applying the profile hides progress and
                        // returns, which skips the scheduling handling below.
                        MUser mUser = GsonUtils.getInstance().gsonToMUser(json);
                        Utility.getUserCreatedDayMonthYear(mUser.getCreatedAt());
                        detailNameCtxv.setText(mUser.getName());
                        detailMailCtxv.setText(mUser.getEmail());
                        String imageUrl = mUser.getImageUrl();
                        if (isValid(imageUrl)) {
                            Picasso.with(DorviliaDashboardActivity.this).load(imageUrl).placeholder(R.drawable.placeholder_image).into(profile_cimv);
                        } else {
                            String image = mUser.getImage();
                            if (isValid(image)) {
                                Picasso.with(DorviliaDashboardActivity.this).load(image).placeholder(R.drawable.placeholder_image).into(profile_cimv);

                            }
                        }
                        // Example: onCreate makes call 1, so the scheduling preference is saved
                        // and the prompt considered only after three more successful NotifyEvents
                        // bring the counter to 4; earlier responses stop here after filling the
                        // header.
                        if(even_count<4){
                            return;
                        }
                        if (isValid(mUser) && isValid(mUser.getEnableScheduling())) {
                            prefM.saveEnableSchedule(mUser.getEnableScheduling());
                        }
                    } catch (Exception e) {
                        hideProgress();

                        e.printStackTrace();
                        e.printStackTrace();
                        return;
                    }

                    try {
                        // The dialog appears when scheduling is off and this is still marked as a
                        // first login. It cannot be cancelled, so only its button closes it; that
                        // button opens ScheduleActivity and clears the first-login mark.
                        if (!prefM.getEnableSchedule() && prefM.getisFirstTimeLogin()) {
                            if (isFirsTimeScheduleIsShowing) {
                                return;
                            }
                            isFirsTimeScheduleIsShowing = true;
                            new iOSDialogBuilder(DorviliaDashboardActivity.this)
                                    .setTitle("Message")
                                    .setSubtitle(getResources().getString(R.string.please_turn_on_appointment_scheduling))
                                    .setBoldPositiveLabel(false)
                                    .setCancelable(false)
                                    .setPositiveListener("Go to settings", new iOSDialogClickListener() {
                                        @Override
                                        public void onClick(iOSDialog dialog) {
                                            dialog.dismiss();
                                            ScheduleActivity.start(DorviliaDashboardActivity.this);
                                            prefM.saveisFirstTimeLogin(false);
                                            isFirsTimeScheduleIsShowing = false;
                                        }
                                    })
                                    .build().show();
                        } else {
                            // Setting the flag true here also makes later passes stop at the guard
                            // above and makes onResume skip its hideProgress and hideStatus2
                            // calls.
                            prefM.saveisFirstTimeLogin(false);
                            isFirsTimeScheduleIsShowing = true;
                        }
                    } catch (Exception e) {

                    }
                }
            };
            AQuery aQuery = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", accessToken);
            aQuery.ajax(url1, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();

            e.printStackTrace();
        }
    }

    /**
     * Keeps the active-call snackbar in step with call status events while this activity is
     * subscribed.
     */
    @Subscribe
    public void onCallStatusChanged(CallStatus callStatus){
        if(callStatus.isActive()){
            showSnackbarPopup();
        }else {
            dismissSnackbarPopup();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unregistering first does nothing when the receiver is not registered, and it prevents a
        // second registration, which would deliver every broadcast twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                notificationReceiver, new IntentFilter("notify_intent_new_chat"));
        if(isValid(VideoActivity.isCallActive) && VideoActivity.isCallActive) {
            showSnackbarPopup();
        }else {
            dismissSnackbarPopup();
        }

        // This check does not update the isInternetAvailable flag; only onNetworkChanged does.
        // When offline, the alert's listener hides progress and status and finishes the activity.
        if (ConnectionCheckBroadcast.CheckInternetConnection(getApplicationContext())){
            if (!isFirsTimeScheduleIsShowing) {
                hideProgress();
                hideStatus2();
            }

        }else {
            setAlertStatusInWhiteNoInternet("No Internet connection!","Please turn on internet connection to continue.","Exit","Ok", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    hideProgress();
                    hideStatus2();
                    finish();
                }
            });
        }

        // Logs an on_screen event with this class's name only when the logged-in argument bundle
        // is available.
        Bundle args = FirebaseLogging.getConstantArgsLoggedIn(this);
        if (args != null) {
            args.putString("error/comment", DorviliaDashboardActivity.class.getSimpleName());
            FirebaseLogging.sendLog(this, "on_screen", args);
        }

        App.getInstance().setCurrentActivity(DorviliaDashboardActivity.this);
        // The permission request is made at most once per dashboard instance while either permission is missing.
        if (!checkPermissionForCameraAndMicrophone() && !cameraMicPermissionRequested) {
            cameraMicPermissionRequested = true;
            requestPermissionForCameraAndMicrophone();
        }


    }
    /**
     * Acts only on broadcasts with a message extra. Chat message types show a snackbar unless they
     * belong to the conversation currently open, cancelBooking shows an OK dialog, and any carried
     * notification id is then cleared. A non-empty message needs a type extra, since type.equals
     * would throw on null.
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && intent.hasExtra("message")) {
                String message = intent.getExtras().getString("message");
                String type = intent.getExtras().getString("type");
                if(message!=null && !message.isEmpty()){
                    if(type.equals("twilio.conversations.new_message") || type.equals("twilioChat")) {
                        String conversation_sid = intent.getExtras().getString("conversation_sid");

                        // messages for the currently open conversation are not shown as a snackbar
                        if (isValid(TwilioConversationActivity.DEFAULT_CONVERSATION_NAME) && isValid(conversation_sid)){
                            // Example: with the open conversation named "abc", a broadcast whose
                            // conversation_sid is "abc" returns here, so no snackbar appears and
                            // its notification id is not removed.
                            if (conversation_sid.equals(TwilioConversationActivity.DEFAULT_CONVERSATION_NAME)) {
                                return;
                            }
                        }

                        SnackUtils.show(actionBarTopLlay, message,DorviliaDashboardActivity.this,getLayoutInflater(),conversation_sid);
                    }else  if (type.equals("cancelBooking")){
                      iOSDialogClickListener listener = new iOSDialogClickListener() {
                            @Override
                            public void onClick(iOSDialog dialog) {
                                dialog.dismiss();
                            }
                        };
                        showIOSDialogOK("",message,"OK");
                    }
                }
                // getInt returns 0 when the extra is missing, so that value is what isValid
                // checks.
                int mNotificationId = intent.getExtras().getInt("mNotificationId");
                if (isValid(mNotificationId)) {
                    removeNotification(DorviliaDashboardActivity.this,mNotificationId);
                }
            }

        }

    };

    /**
     * Public so that code holding this activity can set the title without reaching titleTxv
     * directly.
     */
    public void changeActionBarTitleForFragments(String title) {
        defSetText(titleTxv, title);
    }

    /**
     * Starts true and is changed only by onNetworkChanged; the field and method share a name,
     * which Java allows because they live in separate namespaces.
     */
    public boolean isInternetAvailable = true;
    public boolean isInternetAvailable(){
        return isInternetAvailable;
    }
    public void setInternetAvailable(boolean _isInternetAvailable){
        this.isInternetAvailable = _isInternetAvailable;
    }

    /**
     * Shows the same no-internet alert used elsewhere; its listener hides progress and status and
     * finishes this activity.
     */
    public void showInternetNotAvailablePopup(){
        setAlertStatusInWhiteNoInternet("No Internet connection!","Please turn on internet connection to continue.","Exit","Ok", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideProgress();
                hideStatus2();
                finish();
            }
        });
    }

    /**
     * EventBus delivers on the main thread. The flag changes only while isShowDialogs is true, so
     * events that arrive while dialogs are suppressed leave the previous value in place.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(InternetConnectionEvent event){
        try {
            if(isValid(event) && isShowDialogs()) {
                if (!event.isConnected()) {
                    setInternetAvailable(false);
                    setAlertStatusInWhiteNoInternet("No Internet connection!", "Please turn on internet connection to continue.", "Exit", "Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            hideProgress();
                            hideStatus2();
                            finish();
                        }
                    });
                } else {
                    setInternetAvailable(true);
                    hideProgress();
                    hideStatus2();

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unregistering in onStop matches registering in onStart; EventBus throws if an object is
     * registered twice, so the two calls have to stay paired.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);

    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // The update check runs on every onStart, after EventBus registration.
        checkForAppUpdate(this,121);
    }

}
