package com.dorvilia.pacifyrproviderapp.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.FacebookSdk;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.activity.ScheduleActivity;
import com.dorvilia.pacifyrproviderapp.activity.TermsOfUseActivity;
import com.dorvilia.pacifyrproviderapp.adapter.CustomerListAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.BusProvider;
import com.dorvilia.pacifyrproviderapp.event.InternetConnectionEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.event.QbChatLogin;
import com.dorvilia.pacifyrproviderapp.home.CustomerDetailActivity;
import com.dorvilia.pacifyrproviderapp.home.CustomerListActivity;
import com.dorvilia.pacifyrproviderapp.home.EarningsActivity;
import com.dorvilia.pacifyrproviderapp.home.LastSessionActivity;
import com.dorvilia.pacifyrproviderapp.home.MissedandDeclinedActivity;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.home.RatingDetailActivity;
import com.dorvilia.pacifyrproviderapp.home.ReviewListingActivity;
import com.dorvilia.pacifyrproviderapp.home.SessionSummaryActivity;
import com.dorvilia.pacifyrproviderapp.home.account.AccountEditActivity;
import com.dorvilia.pacifyrproviderapp.model.UnreadCountModel;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.sign.DorviliaRequestAccessActivity;
import com.dorvilia.pacifyrproviderapp.sign.DorviliaTermsPolicyActivity;
import com.dorvilia.pacifyrproviderapp.twilio.VideoActivity;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioCoversationListActivity;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.dorvilia.pacifyrproviderapp.utils.RateSessionEvent;
import com.dorvilia.pacifyrproviderapp.utils.ToastHandler;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.picasso.Picasso;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.Insurance;
import com.melvavia.model.dorvilia.MSessionDetailRoot;
import com.melvavia.model.dorvilia.MSessionRoot;
import com.melvavia.model.dorvilia.MUser;
import com.melvavia.model.dorvilia.ModelSessonsOfCustomer;
import com.melvavia.model.dorvilia.ModelStatistics;
import com.melvavia.model.dorvilia.ModelUserProfile;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class DorviliaDashboardFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final int INSURENCE_CODE = 2525;
    PrefManager prefM;
    private ImageView onlineSwitch, chatSwitch;
    private SwipeRefreshLayout swipeLayout;
    private DeviceFitImageView search_dimv;
    private LinearLayout ratingInnerLlay;
    private DeviceFitImageView starDimv;
    private MainTextView zeroReviewCtxv;
    private MainTextView ratingCtxv;
    private LinearLayout ratingSessionLlay;
    private MainTextView ratingSessionCtxv;
    private LinearLayout star5Llay;
    private MainTextView ratingStarsCtxv;
    private RelativeLayout lastSessionRlay;
    private CircleImageView lastSessionDimv;
    private MainTextView lastSsnPacfyrCtxv;
    private MainTextView no_lastsession_ctxv;
    private LinearLayout sessionLlay;
    private DeviceFitImageView videoCamImg;
    private MainTextView lastSessionMinuteTxv, lastSessionCostCtxv, dateCtxv;
    private MainTextView daysTxv;
    private MainTextView earingSessionsCtxv, earnedCtxv, earningHoursCtxv, earningMinutesCtxv, thisWeekCtxv;
    private MainTextView missedCallCtxv, unreadChatCtxv;
    private RelativeLayout cirPrefDorvilia;
    private RelativeLayout customersRlay;
    private LinearLayout llayTop;
    private CircleImageView customer1Dimav;
    private CircleImageView customer2Dimav;
    private LinearLayout llayBottom;
    private CircleImageView customer3Dimav;
    private TextView payOutLink, TextViewHideBanner, TextView_buttonText;
    private DeviceFitImageView searchDimv;
    private MainTextView earningText;
    private LinearLayout thisWeekRatingLlay;
    private LinearLayout last_session_top_llay;
    public Integer unreadCount = 0;
    private boolean isClickedOnChat = false;
    /**
     * Rebuilt on each unread-count poll: reset to 0, then the unread count is added.
     */
    private int badgeCount = 0;
    int itrator;
    private String numberOfMissed;
    MUser prefUser1, prefUser2, prefUser3; // customers opened in the customer detail page
    /**
     * Static: holds the customers from the last dashboard response and is shared across fragment
     * instances.
     */
    public static MUser[] mCustomerslist;
    /**
     * Created in onStart and cancelled in onStop. A new timer is made each time the fragment
     * starts.
     */
    Timer _TimerRefreshDashBoard = null;
    /**
     * The first active session from the latest poll, or null when there is none.
     */
    MSessionDetailRoot mMSessionDetailRoot = null;
    private LinearLayout LinearLayout_Active_Session;
    private LinearLayout ActionButtonJoin;
    TextView JoinCall, JoinChat;
    Timer onRefreshDashBorad;
    /**
     * Static; this class only sets it to true, in showPayoutCardAddAlert.
     */
    public static boolean isCardPaymentPopUpShown = false;
    /**
     * Once this is true, getUnratedSessions stops opening SessionSummaryActivity. This class only
     * ever sets it to true, and it is static, so it lasts beyond this fragment instance.
     */
    public  static boolean sessioSummaryPageShown = false ;
    RelativeLayout percent_layout;
    private ImageView bannerLogo;
    private TextView bannerTitle;
    private LinearLayout bannerLogoll;
    RelativeLayout footer;
    private RelativeLayout bannerLayout;
    int declinedCalls = 0, missedCalls = 0, val = 0;



    /**
     * Requests the "essential" permission group through Utility.
     */
    private void getPermissions() {
        Utility.checkPermission(getActivity() , "essential");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefM = PrefManager.getInstance(getContext());
        NetworkService.startActionDorviliaDashboard(getActivity());
    }

    /**
     * While appointment scheduling is disabled, reminds the user to turn it on,
     * at most once every 7 days
     */
    private void checkForSloteGenarationPopUp() {
        String accessToken = null, userID = null;
        prefM = PrefManager.getInstance(FacebookSdk.getApplicationContext());
        accessToken = prefM.getAccessToken();
        userID = prefM.getUserID();
        String url = UtilityNetworkService.GLOBAL_URL + "dashboard/dorvilia/" + userID;
        AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject results, AjaxStatus status) {
                try {
                    hideProgress();
                    // The same response also replaces the shared
                    // NetworkService.modelDorviliaDashboard, so this request refreshes the cached
                    // dashboard as well.
                    NetworkService.modelDorviliaDashboard = GsonUtils.getInstance().gsonToModelDorviliaDashboard(results);
                    if (isValid(NetworkService.modelDorviliaDashboard.getUser())) {
                        boolean isSchedulingEnabled = NetworkService.modelDorviliaDashboard.getUser().getEnableScheduling();
                        if (!isSchedulingEnabled) {
                            // With no stored date, today is stored and no dialog shows. The first
                            // reminder therefore comes no sooner than 7 days after scheduling is
                            // first seen disabled.
                            if (isValid(prefM.getLastDisabledSchedule())) {
                                String lastDate = prefM.getLastDisabledSchedule();
                                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(lastDate);
                                String currentDate = Utility.getCurrentDate();
                                Date date2 = new SimpleDateFormat("dd/MM/yyyy").parse(currentDate);
                                // Both dates are parsed as "dd/MM/yyyy" at midnight, so the gap is
                                // a whole number of days. 604800000 ms converts to 7, which is
                                // enough to show the dialog, and 6 days is not.
                                long difference = (date2.getTime() - date1.getTime());
                                long daysBetween = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
                                if (daysBetween >= 7) {
                                    // The date is stored before the dialog shows, so the next 7
                                    // days count from this reminder.
                                    prefM.saveLastDisabledSchedule(Utility.getCurrentDate());
                                    new iOSDialogBuilder(getActivity())
                                            .setTitle("Message")
                                            .setSubtitle(getResources().getString(R.string.please_turn_on_appointment_scheduling))
                                            .setBoldPositiveLabel(false)
                                            .setCancelable(false)
                                            .setPositiveListener("Go to settings", new iOSDialogClickListener() {
                                                @Override
                                                public void onClick(iOSDialog dialog) {
                                                    dialog.dismiss();
                                                    ScheduleActivity.start(getActivity());
                                                }
                                            })
                                            .build().show();
                                }
                            } else {
                                prefM.saveLastDisabledSchedule(Utility.getCurrentDate());
                            }
                        } else {
                            // Enabling scheduling overwrites the stored date, so a later disable
                            // starts a new window.
                            prefM.saveLastDisabledSchedule("");
                        }

                    }
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        };
        try {
            AQuery aQuery = new AQuery(FacebookSdk.getApplicationContext());
            callback.header("Content-Type", "application/json");
            callback.header("AccessToken", accessToken);
            aQuery.ajax(url, JSONObject.class, callback);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dorvilia_dashboard, container, false);

        // Must run before the swipe layout and search view are used below, because it assigns
        // them.
        inintailzieView(view);

        prefM = PrefManager.getInstance(getContext());

        // Each new view resets the shared document lists, and onDestroy sets them to null.
        DorviliaRequestAccessActivity.documentFileList = new ArrayList<>();
        AccountEditActivity.UploadedFileNames = new ArrayList<>();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        payOutLink = view.findViewById(R.id.payOutLink);
        footer = view.findViewById(R.id.footer);
        percent_layout = view.findViewById(R.id.percent_layout);
        JoinCall = view.findViewById(R.id.JoinCall);
        JoinChat = view.findViewById(R.id.JoinChat);
        bannerLogo = view.findViewById(R.id.bannerLogo);
        bannerTitle = view.findViewById(R.id.bannerTitle);
        ActionButtonJoin = view.findViewById(R.id.ActionButtonJoin);
        bannerLayout = view.findViewById(R.id.bannerLayout);
        bannerLogoll = view.findViewById(R.id.bannerLogoll);

        // Every tap handler first checks connectivity through DorviliaDashboardActivity. The cast
        // assumes the fragment is hosted there.
        search_dimv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                    ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();
                    return;
                }
                Intent myintent = new Intent(getActivity(), CustomerListActivity.class);
                startActivity(myintent);
            }
        });
        // The link text is appended as HTML, so the string resource is concatenated before
        // parsing.
        payOutLink.setText(Html.fromHtml(getActivity().getResources().getString(R.string.payout_bottom) + "<font color=\"#0fbeff\">  <u>preferences</u>  </font>"));
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                    ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();
                    return;
                }
                Intent intent = new Intent(getActivity(), TermsOfUseActivity.class);
                intent.putExtra("spurl", UtilityNetworkService.PAYOUT_URL);
                intent.putExtra("title", getActivity().getResources().getString(R.string.payout));
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * It simply initilaize of xml views
     *
     * @param _view
     */
    private void inintailzieView(View _view) {
        // The whole setup shares one try, so an exception stops every listener after it from being
        // attached.
        try {
            swipeLayout = (SwipeRefreshLayout) _view.findViewById(R.id.dorvilia_swipe_layout);
            onlineSwitch = _view.findViewById(R.id.online_switch);
            chatSwitch = _view.findViewById(R.id.chat_switch);
            search_dimv = _view.findViewById(R.id.search_dimv);
            ratingInnerLlay = _view.findViewById(R.id.rating_inner_llay);
            starDimv = _view.findViewById(R.id.star_dimv);
            zeroReviewCtxv = _view.findViewById(R.id.zero_review_ctxv);
            ratingCtxv = _view.findViewById(R.id.rating_ctxv);
            ratingSessionCtxv = _view.findViewById(R.id.rating_session_ctxv);
            ratingStarsCtxv = _view.findViewById(R.id.rating_stars_ctxv);
            lastSessionRlay = _view.findViewById(R.id.last_session_rlay);
            lastSessionDimv = _view.findViewById(R.id.last_session_dimv);
            lastSsnPacfyrCtxv = _view.findViewById(R.id.lastSsn_pacfyr_ctxv);
            sessionLlay = _view.findViewById(R.id.session_llay);
            videoCamImg = _view.findViewById(R.id.video_cam_img);
            lastSessionMinuteTxv = _view.findViewById(R.id.last_session_minute_txv);
            lastSessionCostCtxv = _view.findViewById(R.id.last_session_cost_txv);
            daysTxv = _view.findViewById(R.id.days_txv);
            earingSessionsCtxv = _view.findViewById(R.id.sessions_ctxv);
            cirPrefDorvilia = _view.findViewById(R.id.cir_pref_dorvilia);
            earningHoursCtxv = _view.findViewById(R.id.earning_hours_ctxv);
            earningMinutesCtxv = _view.findViewById(R.id.earning_minutes_ctxv);
            earnedCtxv = _view.findViewById(R.id.earned_ctxv);
            customersRlay = _view.findViewById(R.id.customers_rlay);
            dateCtxv = _view.findViewById(R.id.date_ctxv);
            llayTop = _view.findViewById(R.id.llay_top);
            customer1Dimav = _view.findViewById(R.id.customer1_dimv);
            customer2Dimav = _view.findViewById(R.id.customer2_dimv);
            llayBottom = _view.findViewById(R.id.llay_bottom);
            customer3Dimav = _view.findViewById(R.id.customer3_dimv);
            searchDimv = _view.findViewById(R.id.search_dimv);
            thisWeekCtxv = _view.findViewById(R.id.this_week_ctxv);
            thisWeekRatingLlay = _view.findViewById(R.id.this_week_rating_llay);
            ratingSessionLlay = _view.findViewById(R.id.rating_session_llay);
            star5Llay = _view.findViewById(R.id.stars5_llay);
            no_lastsession_ctxv = _view.findViewById(R.id.no_lastsession_ctxv);
            last_session_top_llay = _view.findViewById(R.id.last_session_top_llay);
            unreadChatCtxv = _view.findViewById(R.id.unread_chat_ctxv);
            missedCallCtxv = _view.findViewById(R.id.missed_call_ctxv);
            earningText = _view.findViewById(R.id.earningText);
            LinearLayout_Active_Session = (LinearLayout) _view.findViewById(R.id.LinearLayout_Active_Session);
            setOnlineViews();

            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
            String date = formatter.format(currentTime);
            dateCtxv.setText(date);

            // Draws from whatever dashboard model is already cached. Without one, the no-session
            // state is shown.
            setValuesPacifyerViews();

            missedCallCtxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                            ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();
                            return;
                        }
                        MissedandDeclinedActivity.start(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            unreadChatCtxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                        ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();
                        return;
                    }

                    TwilioCoversationListActivity.start(getActivity(), false);
                }
            });
            onlineSwitch.setVisibility(View.VISIBLE);
            onlineSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                            ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();
                            return;
                        }
                        // The switch stays unclickable until editProfileWeb's callback turns it
                        // back on, which blocks repeated taps while a request is in flight.
                        onlineSwitch.setClickable(false);
                        toggleOnline(onlineSwitch);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            chatSwitch.setVisibility(View.GONE);
            if (prefM.getCountry().equals("India")) {
                chatSwitch.setSelected(false);
            } else {
                chatSwitch.setClickable(true);
            }
            chatSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                            ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();
                            return;
                        }
                        chatSwitch.setClickable(false);
                        if (prefM.getCountry().equals("India")) {
                            chatSwitch.setSelected(false);
                        } else {
                            toggleChat(chatSwitch);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The static CustomerListAdapter.custListUser is set before the detail screen opens.
            customer1Dimav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                        ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();

                        return;
                    }
                    if (isValid(prefUser1)) {
                        CustomerListAdapter.custListUser = prefUser1;
                        CustomerDetailActivity.start(getContext(), prefUser1);
                    }
                }
            });
            customer2Dimav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                        ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();

                        return;
                    }
                    if (isValid(prefUser2)) {
                        CustomerListAdapter.custListUser = prefUser2;
                        CustomerDetailActivity.start(getContext(), prefUser2);
                    }
                }
            });
            customer3Dimav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                        ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();

                        return;
                    }
                    if (isValid(prefUser3)) {
                        CustomerListAdapter.custListUser = prefUser3;
                        CustomerDetailActivity.start(getContext(), prefUser3);
                    }
                }
            });

            // set the listners
            lastSessionRlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                        ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();

                        return;
                    }
                    // NetworkService.lastSession is set by setValuesPacifyerViews from the latest
                    // dashboard response.
                    if (isValid(NetworkService.lastSession)) {
                        LastSessionActivity.start(getActivity(), NetworkService.lastSession.getId(), true);
                    } else {
                        ToastHandler.newInstance(getActivity()).mustShowToast("No sessions yet");
                    }
                }
            });

            cirPrefDorvilia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                        ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();

                        return;
                    }
                    EarningsActivity.start(getActivity());
                }
            });

            thisWeekRatingLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                        ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();

                        return;
                    }
                    Intent intent = new Intent(getContext(), RatingDetailActivity.class);
                    intent.putExtra("type", "ratingDetail");
                    startActivity(intent);
                }
            });

            ratingSessionLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                            ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();

                            return;
                        }
                        // Replaces this fragment in the activity's content container and sets the
                        // title to match.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.dorvilia_content_fragment, new DorviliaSessionsFragment())
                                .commit();

                        MainTextView titleTxv = getActivity().findViewById(R.id.title_txv);
                        defSetText(titleTxv, "MY SESSIONS");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            star5Llay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                        ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();

                        return;
                    }
                    Intent intent = new Intent(getContext(), RatingDetailActivity.class);
                    intent.putExtra("type", "fiveStar");
                    startActivity(intent);
                }
            });

            ratingInnerLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                        ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();

                        return;
                    }
                }
            });

            TextViewHideBanner = _view.findViewById(R.id.TextViewHideBanner);
            TextView_buttonText = _view.findViewById(R.id.TextView_buttonText);

            TextViewHideBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label doubles as the state: "Hide" means the banner is visible. The
                    // stored "showBanner" preference is read by setUpBanner.
                    if (TextViewHideBanner.getText().equals("Hide")) {
                        bannerLayout.setVisibility(View.GONE);
                        TextViewHideBanner.setText("Show Banner");
                        getPrefManager().putSharedBoolean("showBanner", false);
                    } else {
                        bannerLayout.setVisibility(View.VISIBLE);
                        // The layout depends on the banner's visibility, so the grid is adjusted
                        // after the change.
                        adjustGridBalls();
                        TextViewHideBanner.setText("Hide");
                        getPrefManager().putSharedBoolean("showBanner", true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpBanner();
    }

    /**
     * Reads every document in the Firestore "banners" collection and writes each into the same
     * banner views, so the last document processed wins. A document whose date window does not
     * include now hides the banner and stops the loop. A document whose country list lacks the
     * user's country is skipped. A document without a country list still sets the texts but does
     * not change whether the banner is visible.
     */
    private void setUpBanner() {

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("banners")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                try {
                                    List<String> countryList = (List<String>) document.get("country");
                                    // The banner applies when the stored country is in the
                                    // document's list, or when the stored country equals
                                    // "Wakanda". A document for another country leaves the banner
                                    // as it is.
                                    boolean forThisCountry = !isValid(countryList) || countryList.contains(getPrefManager().getCountry()) || getPrefManager().getCountry().equals("Wakanda");
                                    if (!forThisCountry) {
                                        continue;
                                    }
                                    String imageUrl = null;
                                    if (isValid(document.get("imageUrl"))) {
                                        imageUrl = document.get("imageUrl").toString();
                                    }

                                    String url = null;
                                    if (isValid(document.get("url"))) {
                                        url = document.get("url").toString();
                                    }
                                    String buttonText = null;
                                    if (isValid(document.get("buttonText"))) {
                                        buttonText = document.get("buttonText").toString();
                                    }
                                    if (isValid(buttonText)) {
                                        TextView_buttonText.setText(buttonText);
                                    }
                                    Timestamp sTimestamp = document.getTimestamp("startDate");
                                    Timestamp eTimestamp = document.getTimestamp("endDate");

                                    // A document without a "text" field throws here. The catch
                                    // below logs it, and the loop continues with the next
                                    // document.
                                    if (isValid(document.get("text").toString())) {
                                        bannerTitle.setText(document.get("text").toString());
                                        bannerTitle.setVisibility(View.VISIBLE);
                                    } else {
                                        bannerTitle.setVisibility(View.GONE);
                                    }

                                    if (isValid(imageUrl)) {
                                        bannerLogoll.setVisibility(View.VISIBLE);
                                        showPrefferedDorviliaIntoGlideView(imageUrl, bannerLogo);
                                    } else {
                                        bannerLogoll.setVisibility(View.GONE);
                                    }
                                    if (isValid(url)) {
                                        ActionButtonJoin.setVisibility(View.VISIBLE);
                                    } else {
                                        ActionButtonJoin.setVisibility(View.GONE);
                                    }

                                    // The listener needs an effectively final copy of url, because
                                    // url is reassigned above.
                                    String finalUrl = url;
                                    ActionButtonJoin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent myWebLink = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                                            myWebLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(myWebLink);
                                        }
                                    });

                                    if (isValid(countryList)) {
                                        boolean isCurrentDatelieInTheseTwo = isValid(sTimestamp) && isValid(eTimestamp)
                                                && checkCurrentDateIsInBetWeenTheseTwoDates(sTimestamp, eTimestamp);
                                        if (isCurrentDatelieInTheseTwo) {
                                            // The banner is only changed while the
                                            // active-session row is hidden, because that row
                                            // takes the banner's place.
                                            if (LinearLayout_Active_Session.getVisibility() == View.GONE) {
                                                // On the first login the banner is shown and the
                                                // flag is cleared. After that, the "showBanner"
                                                // preference written by the Hide/Show toggle
                                                // decides.
                                                if (getPrefManager().getSharedBoolean("isFirstTimeLogin", true)) {
                                                    bannerLayout.setVisibility(View.VISIBLE);
                                                    TextViewHideBanner.setText("Hide");
                                                    TextViewHideBanner.setVisibility(View.VISIBLE);
                                                    adjustGridBalls();
                                                    getPrefManager().putSharedBoolean("isFirstTimeLogin", false);
                                                    getPrefManager().putSharedBoolean("showBanner", true);
                                                } else {
                                                    if (!getPrefManager().getSharedBoolean("showBanner", false)) {
                                                        bannerLayout.setVisibility(View.GONE);
                                                        TextViewHideBanner.setText("Show Banner");
                                                        TextViewHideBanner.setVisibility(View.VISIBLE);
                                                        adjustGridBalls();
                                                    } else {
                                                        bannerLayout.setVisibility(View.VISIBLE);
                                                        TextViewHideBanner.setText("Hide");
                                                        TextViewHideBanner.setVisibility(View.VISIBLE);
                                                        adjustGridBalls();
                                                    }

                                                }
                                            }
                                        } else {
                                            bannerLayout.setVisibility(View.GONE);
                                            TextViewHideBanner.setVisibility(View.INVISIBLE);
                                            adjustGridBalls();
                                            // This return leaves the whole document loop, so no
                                            // later documents are applied.
                                            return;
                                        }
                                    }

                                } catch (Exception e) {
                                    adjustGridBalls();
                                    Log.w("TAG", "Error getting documents.", task.getException());
                                }

                            }

                        } else {

                            adjustGridBalls();
                            Log.w("TAG", "Error getting documents.", task.getException());

                        }
                    }
                });
    }

    // Return true if current date belie in between these tow date
    private boolean checkCurrentDateIsInBetWeenTheseTwoDates(Timestamp sTimestamp, Timestamp eTimestamp) {

        long startDate = sTimestamp.getSeconds();
        long endDate = eTimestamp.getSeconds();
        Date date = Calendar.getInstance().getTime();
        Timestamp currentDate = new Timestamp(date);
        long currentSeconds = currentDate.getSeconds();
        if (currentSeconds > startDate && currentSeconds < endDate) {
            return true;
        }
        return false;
    }

    /**
     * Only layouts whose R.string.density resource equals "480" are adjusted; all others keep the
     * XML layout. The grid always sits below the hide/show label. The footer's top margin is 10 px
     * while the banner is visible and 50 px while it is hidden. Exceptions are ignored, for
     * example when getView() is null before the view exists or after it is destroyed.
     */
    private void adjustGridBalls() {
        try {
            if (isValid(getActivity())) {
                String densityString = getString(R.string.density);
                if (!densityString.equalsIgnoreCase("480")) {
                    return;
                }
                GridLayout grid_Layout = (GridLayout) getView().findViewById(R.id.dashboradGrid);
                if (bannerLayout.getVisibility() == View.VISIBLE) {
                    //set current layout param into GridLayout
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.BELOW, R.id.TextViewHideBanner);
                    grid_Layout.setLayoutParams(params);
                    // set parms to footer
                    RelativeLayout.LayoutParams footer_layout_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    footer_layout_param.addRule(RelativeLayout.BELOW, R.id.percent_layout);
                    footer_layout_param.topMargin = 10;
                    footer.setLayoutParams(footer_layout_param);
                } else {
                    //set current layout param into GridLayout
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.BELOW, R.id.TextViewHideBanner);
                    grid_Layout.setLayoutParams(params);
                    // set parms to footer
                    RelativeLayout.LayoutParams footer_layout_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    footer_layout_param.addRule(RelativeLayout.BELOW, R.id.percent_layout);
                    footer_layout_param.topMargin = 50;
                    footer.setLayoutParams(footer_layout_param);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Both listener methods return false, so Glide keeps its default handling of success and
     * failure. dontTransform skips Glide's transformations.
     */
    private void showPrefferedDorviliaIntoGlideView(String prefferedDorviliaImageUrl, ImageView view) {
        Glide.with(getActivity())
                .load(prefferedDorviliaImageUrl)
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
                .into(view);
    }


    @Override
    public void onResume() {
        super.onResume();


        ((DorviliaDashboardActivity) getActivity()).changeActionBarTitleForFragments(getResources().getString(R.string.nav_mydashbord_title));

        try {
            // called each time this fragment comes into focus, because other fragments are loaded over it
            checkLastTimeLoginFiftyDaysExcceed();
            checkIsThereAnyActiveSessionsAvailable();
            // Hides the join row during a call. checkIsThereAnyActiveSessionsAvailable also
            // returns early during a call.
            if (VideoActivity.isCallActive) {
                LinearLayout_Active_Session.setVisibility(View.GONE);
            }
            getUnratedSessions();
            checkForSloteGenarationPopUp();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ON RESUME;", e.getMessage());
        }


    }


    @Override
    public void onStart() {
        super.onStart();
        // Must stay paired with the unregister in onStop. EventBus throws if the same subscriber
        // is registered twice.
        EventBus.getDefault().register(this);

        _TimerRefreshDashBoard = new Timer();
        // Starts polling immediately, then every 5000 ms, until onStop cancels the timer. The task
        // runs on the Timer's background thread, and each call only starts a request. The first
        // tick repeats requests that onResume has just made.
        _TimerRefreshDashBoard.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                getUnratedSessions(); // opens the summary of a previously unrated session
                handleActionDorviliaDashboard(); // get the updated count of missed calls and the last session
                checkIsThereAnyActiveSessionsAvailable();
                getChatUnreadCount();
            }
        }, 0, 5000);


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Timer.cancel stops future runs, but a run already executing is allowed to finish.
        EventBus.getDefault().unregister(this);

        if (isValid(onRefreshDashBorad))
            onRefreshDashBorad.cancel();

        if (isValid(_TimerRefreshDashBoard))
            _TimerRefreshDashBoard.cancel();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }


    /**
     * On reconnection, and only while the host activity allows dialogs, unrated and active
     * sessions are checked again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(InternetConnectionEvent event) {
        try {
            if (!isValid(event)) return;
            if (((DorviliaDashboardActivity) getActivity()).isShowDialogs()) {
                if (event.isConnected()) {
                    getUnratedSessions();
                    checkIsThereAnyActiveSessionsAvailable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDashBorad(String action) {
        try {
            if (isValid(action) && action.equals("REFRESH_DASHBOARD")) {
                onRefreshDashBorad = new Timer();
                onRefreshDashBorad.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        checkIsThereAnyActiveSessionsAvailable();
                        onRefreshDashBorad.cancel();
                    }
                }, 29000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A rating event with a session id fetches unrated sessions again. One without an id only
     * hides the progress and status views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSessionRatingCame(RateSessionEvent event) {
        try {
            if (!isValid(event)) return;

            if (((DorviliaDashboardActivity) getActivity()).isShowDialogs()) {
                if (isValid(event.getmSessionId())) {
                    getUnratedSessions();
                } else {
                    hideProgress();
                    hideStatus2();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Polled every 5 s, and also run from onResume, pull-to-refresh, reconnection and the delayed
     * REFRESH_DASHBOARD timer. Returns at once while a video call is active. The first result is
     * taken as the active session, which shows the join row and hides the banner.
     */
    private void checkIsThereAnyActiveSessionsAvailable() {
        if (VideoActivity.isCallActive) return;

        try {
            PrefManager prefM = PrefManager.getInstance(getActivity());
            String accessToken = prefM.getAccessToken();
            prefM.getUserID();
            String url = NetworkService.GLOBAL_URL + "session/dorvilia/active";

            AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject response, AjaxStatus status) {
                    try {
                        hideProgress();
                        if (isValid(response)) {
                            ModelSessonsOfCustomer ob = GsonUtils.getInstance().gsonToModelSessonsOfCustomer(response);
                            if (isValid(ob) && isValid(ob.getResultsList()) && isValid(ob.getResultsList().get(0))) {
                                // The cast assumes the list holds MSessionDetailRoot elements.
                                mMSessionDetailRoot = (MSessionDetailRoot) ob.getResultsList().get(0);
                                if (isValid(mMSessionDetailRoot) && isValid(mMSessionDetailRoot.getId())) {
                                    // show the join call / chat views instead of the banner
                                    LinearLayout_Active_Session.setVisibility(View.VISIBLE);
                                    bannerLayout.setVisibility(View.GONE);
                                    TextViewHideBanner.setVisibility(View.INVISIBLE);
                                    // The join buttons fetch the active session again when tapped,
                                    // instead of using mMSessionDetailRoot, so they act on the
                                    // server's current state.
                                    JoinCall.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            checkActiveSessions(true);
                                        }
                                    });
                                    JoinChat.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            checkActiveSessions(false);
                                        }
                                    });
                                } else {
                                    LinearLayout_Active_Session.setVisibility(View.GONE);

                                }


                            } else {

                                LinearLayout_Active_Session.setVisibility(View.GONE);
                                if (isValid(mMSessionDetailRoot) && !mMSessionDetailRoot.isBilledSession()) {
                                    boolean isShownAlertBefore = VideoActivity.dontShowServiceNotProviderMessage;
                                }
                                // Cleared whenever the response has no usable first session, so
                                // the field only ever holds the session from the latest poll.
                                mMSessionDetailRoot = null;

                            }
                        }else{
                            LinearLayout_Active_Session.setVisibility(View.GONE);
                        }

                        // With neither the join row nor the banner showing, the banner is fetched
                        // again. This also happens on every poll while the user has the banner
                        // hidden.
                        if (LinearLayout_Active_Session.getVisibility() == View.GONE ) {
                            if(bannerLayout.getVisibility() == View.GONE){
                                // here we will refresh banner
                                setUpBanner();
                            }
                        }

                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                }
            };
            AQuery aq = new AQuery(getActivity());
            callback.header("Content-Type", "application/json");
            callback.header("AccessToken", accessToken);
            aq.ajax(url, JSONObject.class, callback);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * action true joins by video through VideoActivity with "accept" set. false opens chat for the
     * session's user. Any other outcome shows the no-active-session toast and hides the join row.
     */
    private void checkActiveSessions(boolean action) {
        try {
            PrefManager prefM = PrefManager.getInstance(getActivity());
            String accessToken = prefM.getAccessToken();
            prefM.getUserID();
            String url = NetworkService.GLOBAL_URL + "session/dorvilia/active";

            AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject response, AjaxStatus status) {
                    Auth.httpStatusFilter(FacebookSdk.getApplicationContext(), status.getCode());
                    try {
                        hideProgress();
                        if (isValid(response)) {
                            ModelSessonsOfCustomer ob = GsonUtils.getInstance().gsonToModelSessonsOfCustomer(response);
                            if (isValid(ob) && isValid(ob.getResultsList()) && isValid(ob.getResultsList().get(0))) {
                                // we get the session details now
                                MSessionDetailRoot mMSessionDetailRoot = (MSessionDetailRoot) ob.getResultsList().get(0);
                                if (isValid(mMSessionDetailRoot) && isValid(mMSessionDetailRoot.getId())) {

                                    if (action) {
                                        // Started from the application context, which requires
                                        // FLAG_ACTIVITY_NEW_TASK.
                                        Intent video = new Intent(FacebookSdk.getApplicationContext(), VideoActivity.class);
                                        video.putExtra("SessionId", mMSessionDetailRoot.getId());
                                        video.putExtra("accept", true);
                                        video.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(video);
                                    } else {
                                        ((DorviliaDashboardActivity) getActivity()).startChat(mMSessionDetailRoot.getUser());
                                    }

                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.no_active_session), Toast.LENGTH_SHORT).show();
                                    LinearLayout_Active_Session.setVisibility(View.GONE);
                                }


                            } else {
                                Toast.makeText(getActivity(), getString(R.string.no_active_session), Toast.LENGTH_SHORT).show();
                                LinearLayout_Active_Session.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.no_active_session), Toast.LENGTH_SHORT).show();
                            LinearLayout_Active_Session.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                }
            };
            AQuery aq = new AQuery(getActivity());
            callback.header("Content-Type", "application/json");
            callback.header("AccessToken", accessToken);
            aq.ajax(url, JSONObject.class, callback);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }


    /**
     * Only runs for US users. If terms are not accepted, or the first insurance entry or its
     * documents are missing, it opens the terms screen and finishes the host activity.
     */
    private void checkInsurancesAddedOrNot() {

        try {
            PrefManager prefM = PrefManager.getInstance(getActivity());
            if (!prefM.getCountry().equalsIgnoreCase("US")) {
                return;
            }
            showProgress();
            String accessToken = prefM.getAccessToken();
            String userId = prefM.getUserID();

            String url = NetworkService.GLOBAL_URL + "user/profile/" + userId;
            AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject response, AjaxStatus status) {
                    try {
                        hideProgress();
                        ModelUserProfile mUserProfile = GsonUtils.getInstance().gsonToModelUserProfile(response);
                        if (!isValid(mUserProfile)) return;

                        // The null and size checks come before get(0), and short-circuiting keeps
                        // get(0) from running on an empty list.
                        if (mUserProfile.getTermsAccepted().equals("false") || !isValid(mUserProfile.getInsurenceList()) || !isValidSize(mUserProfile.getInsurenceList()) || !isValid(mUserProfile.getInsurenceList().get(0)) || !isValid(((Insurance) mUserProfile.getInsurenceList().get(0)).getDocuments())) {

                            Intent intent = new Intent(getActivity(), DorviliaTermsPolicyActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }

                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                }
            };

            AQuery aq = new AQuery(getActivity());
            callback.header("Content-Type", "application/json");
            callback.header("AccessToken", accessToken);
            aq.ajax(url, JSONObject.class, callback);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }

    }


    /**
     * Copies the server's online flag into the preferences and the switch. QbChatLogin is only
     * posted when the flag differs from the switch's current selection, so the check must come
     * before setSelected.
     */
    private void checkProfileForOnlineAndOffline() {

        try {
            PrefManager prefM = PrefManager.getInstance(getActivity());
            String accessToken = prefM.getAccessToken();
            String userId = prefM.getUserID();

            String url = NetworkService.GLOBAL_URL + "user/profile/" + userId;
            AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject response, AjaxStatus status) {
                    Auth.httpStatusFilter(getActivity(), status.getCode());
                    try {
                        ModelUserProfile mUserProfile = GsonUtils.getInstance().gsonToModelUserProfile(response);
                        if (isValid(mUserProfile)) {
                            boolean isOnline = mUserProfile.getOnline();
                            if (isOnline) {
                                prefM.saveIsOnline("true");
                                if (!onlineSwitch.isSelected())
                                    BusProvider.getInstance().post(new QbChatLogin());
                                onlineSwitch.setSelected(true);
                            } else {
                                prefM.saveIsOnline("false");
                                if (onlineSwitch.isSelected())
                                    BusProvider.getInstance().post(new QbChatLogin());

                                onlineSwitch.setSelected(false);
                            }
                        }

                        if (isValid(Boolean.valueOf(mUserProfile.getEnableScheduling()))) {
                            prefM.saveEnableSchedule(mUserProfile.getEnableScheduling());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

            AQuery aq = new AQuery(getActivity());
            callback.header("Content-Type", "application/json");
            callback.header("AccessToken", accessToken);
            aq.ajax(url, JSONObject.class, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the payout hint in the footer if no payout account is set up
     */
    private void chechIsCardisAdded() {
        try {
            showProgress();
            String accessToken = PrefManager.getInstance(FacebookSdk.getApplicationContext()).getAccessToken();
            String url = UtilityNetworkService.GLOBAL_URL + "user/profile/" + getUserID();
            AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject response, AjaxStatus status) {
                    Auth.httpStatusFilter(getActivity(), status.getCode());
                    try {
                        hideProgress();
                        if (response != null) {
                            ModelUserProfile mUserProfile = GsonUtils.getInstance().gsonToModelUserProfile(response);
                            if (isValid(mUserProfile)) {
                                if (mUserProfile.getStripe_AccountId() == null) {
                                    // user has not set his preferences , show him a hint
                                    footer.setVisibility(View.VISIBLE);
                                } else {
                                    footer.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        hideProgress();
                    }

                }
            };

            AQuery aq = new AQuery(getActivity());
            callback.header("AccessToken", accessToken);
            aq.ajax(url, JSONObject.class, callback);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Network call
     * Gets the unrated sessions and opens the session summary for the first one
     */

    private void getUnratedSessions() {
        AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject response, AjaxStatus status) {


                try {
                    if (response != null) {
                        if (isValid(response.has("results"))) {
                            JSONArray result = response.getJSONArray("results");
                            if (result != null && result.length() > 0) {
                                MSessionRoot.Session obSession = new Gson().fromJson(result.getJSONObject(0).toString(), MSessionRoot.Session.class);
                                if (obSession != null && isValid(obSession.getId())) {
                                    // The flag is checked after a valid session is found, so a
                                    // response without a session id never sets it. The 5-second
                                    // poll would otherwise open the summary again on every tick.
                                    if(sessioSummaryPageShown){// just dont show a sessions summary activity again
                                        return;
                                    }
                                    SessionSummaryActivity.start(getContext(), obSession.getId());
                                    sessioSummaryPageShown = true ;
                                } else {
                                    Log.w("QQQ", " Unrated : Session object not available");
                                }

                            }

                        } else {
                            Toast.makeText(getActivity(), "Something went wrong !", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("QQQ", " Unrated : " + e.getMessage());
                }
            }
        };

        new NetworkService(FacebookSdk.getApplicationContext()).unratedSessions(callback);
    }

    /**
     * This api use for getting missed/ declined calls, last session, rating and today's statistics, used for updating UI if changes occur in these values
     */
    private void handleActionDorviliaDashboard() {
        String accessToken = null, userID = null;
        prefM = PrefManager.getInstance(FacebookSdk.getApplicationContext());
        accessToken = prefM.getAccessToken();
        userID = prefM.getUserID();
        String url = UtilityNetworkService.GLOBAL_URL + "dashboard/dorvilia/" + userID;
        AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject results, AjaxStatus status) {
                try {
                    hideProgress();
                    NetworkService.modelDorviliaDashboard = GsonUtils.getInstance().gsonToModelDorviliaDashboard(results);
                    setValuesPacifyerViews();
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }

            }
        };

        try {
            AQuery aQuery = new AQuery(FacebookSdk.getApplicationContext());
            callback.header("Content-Type", "application/json");
            callback.header("AccessToken", accessToken);
            aQuery.ajax(url, JSONObject.class, callback);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }

    }

    /**
     * The preference stores "true" or "false" as a string. Any value other than "true" shows
     * offline, and a null value throws inside the try.
     */
    private void setOnlineViews() {
        try {
            String prefOnlineStatus = prefM.getIsOnline();
            if (prefOnlineStatus.equals("true")) {
                onlineSwitch.setSelected(true);
            } else {
                onlineSwitch.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setChatViews() {
        try {
            String prefOnlineStatus = prefM.getIsChatSubscriptionRequired();
            if (prefOnlineStatus.equals("true")) {
                chatSwitch.setSelected(true);
            } else {
                chatSwitch.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as toggleOnline, for the chat subscription flag, with no bus event.
     */
    private void toggleChat(View v) {
        try {
            if (!v.isSelected()) {
                NetworkService.editProfileObject = new JSONObject();
                NetworkService.editProfileObject.putOpt("isChatSubscriptionRequired", true);
                editProfileWeb("Chat subscription enabled");
                prefM.saveIsChatSubscriptionRequired("true");
            } else {
                NetworkService.editProfileObject = new JSONObject();
                NetworkService.editProfileObject.putOpt("isChatSubscriptionRequired", false);
                editProfileWeb("Chat subscription disabled");
                prefM.saveIsChatSubscriptionRequired("false");
            }
            setChatViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new state comes from the switch's current selection. The preference is saved at once
     * rather than after the server replies, and setOnlineViews redraws the switch from that
     * preference. QbChatLogin is posted on both transitions.
     */
    private void toggleOnline(View v) {
        try {
            if (!v.isSelected()) {
                NetworkService.editProfileObject = new JSONObject();
                NetworkService.editProfileObject.putOpt("isOnline", true);
                editProfileWeb("Online now");
                prefM.saveIsOnline("true");
                BusProvider.getInstance().post(new QbChatLogin());
            } else {
                NetworkService.editProfileObject = new JSONObject();
                NetworkService.editProfileObject.putOpt("isOnline", false);
                editProfileWeb("Offline now ");
                prefM.saveIsOnline("false");
                BusProvider.getInstance().post(new QbChatLogin());
            }

            setOnlineViews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter holds the toast text, not an online flag. The body sent is the static
     * NetworkService.editProfileObject, as the multipart field "data", so callers must assign that
     * object before calling. Both switches become clickable again in the callback, whatever the
     * outcome.
     */
    private void editProfileWeb(String isOnline) {
        try {
            setLoading();
            showProgress();
            PrefManager prefM = PrefManager.getInstance(getActivity());
            String accessToken = prefM.getAccessToken();
            String userId = prefM.getUserID();
            if (isValid(NetworkService.editProfileObject)) {
                String url = NetworkService.GLOBAL_URL + "user/editprofile/" + userId;
                FutureCallback<JsonObject> fcb = new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject results) {
                        try {
                            hideProgress();
                            onlineSwitch.setClickable(true);
                            chatSwitch.setClickable(true);
                            if (isValid(results)) {
                                JSONObject myResponse = new JSONObject(results.toString());
                                results.toString();

                                // The toast only shows when the response has a non-empty
                                // "phoneNumber". A missing key throws JSONException, which ends in
                                // the error toast.
                                String messageToUser = myResponse.getString("phoneNumber");

                                if (isValid(messageToUser)) {
                                    Toast.makeText(getActivity(), "" + isOnline, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Error :" + (e != null ? e.getMessage() : null), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ee) {
                            Toast.makeText(getActivity(), "Error :" + ee.getMessage() + ", ex :" + ee.getMessage(), Toast.LENGTH_SHORT).show();
                            ee.printStackTrace();
                        }
                    }
                };
                // The object is turned into a string before the request starts. Replacing
                // editProfileObject afterwards does not change this request.
                String strObject = NetworkService.editProfileObject.toString();
                Builders.Any.M ion = Ion.with(getActivity())
                        .load(url)
                        .setHeader("AccessToken", accessToken).setHeader("enctype", "multipart/form-data")
                        .setMultipartParameter("data", strObject);
                ion.asJsonObject().setCallback(fcb);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws the dashboard from the shared NetworkService.modelDorviliaDashboard. Each section has
     * its own try, so one failing section does not stop the others. With no model, only the "No
     * sessions yet" state is shown.
     */
    private void setValuesPacifyerViews() {

        try {
            hideProgress();
            if (!isValid(NetworkService.modelDorviliaDashboard)) {
                last_session_top_llay.setVisibility(View.GONE);
                no_lastsession_ctxv.setVisibility(View.VISIBLE);
                defSetText(no_lastsession_ctxv, "No sessions yet");
                return;
            }


            try {

                if (isValid(NetworkService.modelDorviliaDashboard.getCustomers())) {
                    mCustomerslist = NetworkService.modelDorviliaDashboard.getCustomers();
                    int count = 0;
                    // The first three customers fill the three avatars, and any after that are
                    // ignored. With fewer than three, the remaining avatars and prefUser fields
                    // keep their earlier values.
                    for (itrator = 0; itrator < mCustomerslist.length; itrator++) {
                        String profileUrl = mCustomerslist[itrator].getImageUrl();
                        if (count == 0) {
                            customer1Dimav.setVisibility(View.VISIBLE);
                            if (isValid(profileUrl))
                                Picasso.with(getContext()).load(profileUrl).into(customer1Dimav);
                            prefUser1 = mCustomerslist[itrator];
                            count++;
                        } else if (count == 1) {
                            customer2Dimav.setVisibility(View.VISIBLE);
                            prefUser2 = mCustomerslist[itrator];
                            if (isValid(profileUrl))
                                Picasso.with(getContext()).load(profileUrl).into(customer2Dimav);
                            count++;
                        } else {
                            prefUser3 = mCustomerslist[itrator];
                            customer3Dimav.setVisibility(View.VISIBLE);
                            if (isValid(profileUrl))
                                Picasso.with(getContext()).load(profileUrl).into(customer3Dimav);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {

                numberOfMissed = NetworkService.modelDorviliaDashboard.getUser().getNumberOfMissedCalls();
                missedCalls = NetworkService.modelDorviliaDashboard.getUser().getNumberOfMissedCallsInt();
                if (isValid(NetworkService.modelDorviliaDashboard.getUser().getNumberOfDeclinedCallsInt())) {
                    // declinedCalls is only replaced when the new value passes isValid, otherwise
                    // the previous response's count stays. missedCalls is replaced on every call.
                    declinedCalls = NetworkService.modelDorviliaDashboard.getUser().getNumberOfDeclinedCallsInt();
                }
                // Worked example: 2 missed and 1 declined gives val 3. When both counts pass
                // isValid, the text is "3 missed/declined calls". The total is saved even when it
                // is 0, so getChatUnreadCount adds an up-to-date missed count to the badge.
                val = missedCalls + declinedCalls;

                if (val > 0) {
                    missedCallCtxv.setVisibility(View.VISIBLE);
                    if (isValid(declinedCalls) && isValid(missedCalls)) {
                        missedCallCtxv.setText(val + " missed/declined calls");
                    } else if (isValid(declinedCalls)) {
                        missedCallCtxv.setText(declinedCalls > 1 ? declinedCalls + " declined calls" : declinedCalls + " declined call");
                    } else if (isValid(missedCalls)) {
                        missedCallCtxv.setText(missedCalls > 1 ? missedCalls + " missed calls" : missedCalls + " missed call");
                    }
                    // badgeCount grows on every render. getChatUnreadCount resets it to 0 before
                    // adding the unread count.
                    badgeCount = badgeCount + val;
                    prefM.savemissedCallCount(val);
                } else {
                    missedCallCtxv.setVisibility(View.GONE);
                    prefM.savemissedCallCount(val);
                }

                try { // separate try catch for the last session, so missing data there (like the image url)
                    // does not break the whole page
                    NetworkService.lastSession = NetworkService.modelDorviliaDashboard.getLastSession();
                    if (isValid(NetworkService.lastSession)) {
                        last_session_top_llay.setVisibility(View.VISIBLE);
                        no_lastsession_ctxv.setVisibility(View.GONE);

                        // A last session without a user throws here. The separate catch skips the
                        // rest of the last-session block and leaves the rating and statistics
                        // blocks to run.
                        lastSsnPacfyrCtxv.setText(NetworkService.lastSession.getUser().getFirstName() + " " + NetworkService.lastSession.getUser().getLastName());
                        String imageUrl = NetworkService.lastSession.getUser().getImageUrl();
                        if (isValid(imageUrl))
                            Picasso.with(getContext()).load(imageUrl).into(lastSessionDimv);
                        Double earnigBalance = NetworkService.lastSession.getDorviliaEarnings();
                        // Earnings are formatted to two decimals. 12.5 shows as ", " followed by
                        // the price sign and "12.50".
                        lastSessionCostCtxv.setText(", " + Utility.getPriceSign(getContext()) + String.format("%.2f", earnigBalance));
                        String sessionEndTime = NetworkService.lastSession.getEndTime();
                        String daysElapsedSinceCall = getDaysSincePosted(sessionEndTime);
                        daysTxv.setText(daysElapsedSinceCall);
                        String sessionType = NetworkService.lastSession.getSessionType();
                        // Only "audio" and "video" change the icon; any other type keeps the
                        // previous one.
                        if (sessionType.equals("audio")) {
                            videoCamImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.connectaudio2));
                        } else if (sessionType.equals("video")) {
                            videoCamImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_cam));
                        }
                        if (isValid(NetworkService.lastSession.getDuration()))
                            lastSessionMinuteTxv.setText(Utility.getCorrectRoundedDuration(NetworkService.lastSession.getDuration()));

                        lastSessionMinuteTxv.setText(Utility.getCorrectRoundedDuration(NetworkService.lastSession.getDuration()));


                    } else {
                        last_session_top_llay.setVisibility(View.GONE);
                        no_lastsession_ctxv.setVisibility(View.VISIBLE);
                        defSetText(no_lastsession_ctxv, "No sessions yet");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (isValid(NetworkService.modelDorviliaDashboard.getRating())) {


                        if (isValid(NetworkService.modelDorviliaDashboard.getUser().getNumberOfReviews())) {
                            zeroReviewCtxv.setVisibility(View.VISIBLE);
                            zeroReviewCtxv.setText(NetworkService.modelDorviliaDashboard.getUser().getNumberOfReviews() + " reviews");
                            zeroReviewCtxv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!((DorviliaDashboardActivity) getActivity()).isInternetAvailable()) {
                                        ((DorviliaDashboardActivity) getActivity()).showInternetNotAvailablePopup();

                                        return;
                                    }
                                    ReviewListingActivity.start(getContext());
                                }
                            });

                        }

                        ratingCtxv.setText(NetworkService.modelDorviliaDashboard.getRating().getRating());
                        ratingSessionCtxv.setText(NetworkService.modelDorviliaDashboard.getRating().getNumberOfSessions());
                        ratingStarsCtxv.setText(NetworkService.modelDorviliaDashboard.getRating().getFiveStarRatingCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    ModelStatistics ob = NetworkService.modelDorviliaDashboard.getTodayStatistics();

                    if (isValid(ob)) {
                        ob.getDuration();
                        Double earnigBalance = ob.getEarnings();
                        String priceShowns = Utility.getPriceSign(getContext()) + String.format("%.2f", earnigBalance);


                        earnedCtxv.setText(priceShowns);


                        earingSessionsCtxv.setText(ob.getTotalSessions());
                        // The duration is expected as "HH:mm:ss". "02:15:40" shows hours "02" and
                        // minutes "15". With fewer than three parts the split throws, but the
                        // earnings and session count set above are already shown.
                        String[] DurationArray = ob.getDuration().split(":");
                        String hours = DurationArray[0];
                        String minutes = DurationArray[1];
                        String seconds = DurationArray[2];
                        earningHoursCtxv.setText(String.valueOf(hours));
                        earningMinutesCtxv.setText(String.valueOf(minutes));


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();

            }

        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();

        }


    }


    /**
     * Badge rule: with unread messages, the badge is the unread count plus the stored
     * missed/declined count. Example: 3 unread and 2 stored gives 5. With no unread messages the
     * badge is saved as 0. The response's status must equal "success" for anything to change.
     */
    public void getChatUnreadCount() {
        String userToken = prefM.getAccessToken();
        String url = NetworkService.GLOBAL_URL + "messages/unreadCount";
        AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject response, AjaxStatus status) {
                try {

                    Log.d("TWILIO", "Response from server: " + response);
                    Log.d("TWILIO", "unreadCount url: " + url);
                    Gson gson = new Gson();
                    if (isValid(response)) {
                        UnreadCountModel obj = gson.fromJson(response.toString(), UnreadCountModel.class);
                        if (isValid(obj) && obj.status.equals("success")) {
                            unreadCount = obj.count;
                            badgeCount = 0;
                            if (isValid(unreadCount)) {

                                if (unreadCount > 0) {
                                    unreadChatCtxv.setVisibility(View.VISIBLE);
                                    unreadChatCtxv.setText(unreadCount > 1 ? unreadCount + " unread messages" : unreadCount + " unread message");
                                    badgeCount = badgeCount + unreadCount;
                                    prefM.saveBadgeValue(badgeCount);
                                    if (isValid(prefM.getMissedCallCount() > 0)) {
                                        prefM.saveBadgeValue(prefM.getBadgeValue() + prefM.getMissedCallCount());
                                    }


                                } else {
                                    isClickedOnChat = true;
                                    unreadChatCtxv.setVisibility(View.GONE);
                                    prefM.saveBadgeValue(unreadCount);
                                    isValid(prefM.getMissedCallCount() > 0);

                                }


                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
        AQuery aq = new AQuery(getActivity());

        callback.header("Content-Type", "application/json");
        callback.header("AccessToken", userToken);


        try {
            aq.ajax(url, JSONObject.class, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Get the duration which  ellapsed since given timestamp
     *
     * @param yourDate the timestamp when session was made
     */
    public String getDaysSincePosted(String yourDate) {
        String suffix = "Today";
        // e.g. 2016-04-30T12:26:50.246Z
        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";


        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        Calendar postedDateCalendar = Calendar.getInstance();

        try {
            postedDateCalendar.setTime(inputFormat.parse(yourDate));

            // the UTC time is parsed as local time, so shift it by the local offset
            long newTime = postedDateCalendar.getTimeInMillis() + TimeZone.getDefault().getOffset(postedDateCalendar.getTimeInMillis());
            postedDateCalendar.setTimeInMillis(newTime);
            System.out.println("newtime....." + newTime);

            // Days, hours and minutes are each whole-number divisions of the same gap, so they
            // truncate. A gap of 30 hours gives daysAgo 1 ("Yesterday"), and a gap of 49 hours
            // gives "2 days ago".
            long daysAgo = (Calendar.getInstance().getTimeInMillis() - postedDateCalendar.getTimeInMillis()) / (1000 * 60 * 60 * 24);
            System.out.println("days...." + daysAgo);
            long hours = (Calendar.getInstance().getTimeInMillis() - postedDateCalendar.getTimeInMillis()) / (1000 * 60 * 60);
            System.out.println("hours...." + hours + "   " + Calendar.getInstance().getTimeInMillis());
            long minuts = (Calendar.getInstance().getTimeInMillis() - postedDateCalendar.getTimeInMillis()) / (1000 * 60);
            System.out.println("minutes...." + minuts);


            if (daysAgo == 1) {
                suffix = "Yesterday";
            } else if (daysAgo > 1) {
                suffix = daysAgo + " days ago";
            } else if (daysAgo == 0) {

                // Within the same day, gaps of up to 12 whole hours are shown in hours or minutes.
                // Gaps of 13 to 23 hours show "Today". Negative minutes are clamped to 0, which
                // shows "Moments ago".
                if (hours <= 12) {

                    if (hours <= 0) {
                        long recentMins = minuts;
                        if (minuts < 0) {
                            recentMins = 0;

                        }
                        if (recentMins == 0) {
                            suffix = "Moments ago";
                        } else {
                            suffix = recentMins + " min ago";
                        }
                    } else {

                        suffix = hours + " hours ago";
                    }

                } else {
                    suffix = "Today";
                }


            } else {
                // A negative day count, meaning a time in the future by a day or more, returns
                // null.
                suffix = null;
            }
            return suffix;
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            e.printStackTrace();

            // not an ISO date, treat it as epoch milliseconds
            postedDateCalendar.setTimeInMillis(Long.valueOf(yourDate));

            long daysAgo = (Calendar.getInstance().getTimeInMillis() - postedDateCalendar.getTimeInMillis()) / (1000 * 60 * 60 * 24);
            long hours = (Calendar.getInstance().getTimeInMillis() - postedDateCalendar.getTimeInMillis()) / (1000 * 60 * 60);
            long minuts = (Calendar.getInstance().getTimeInMillis() - postedDateCalendar.getTimeInMillis()) / (1000 * 60);

            if (daysAgo == 1) {
                suffix = "Yesterday";
            } else if (daysAgo > 1) {
                suffix = daysAgo + " days ago";
            } else if (minuts == 0) {
                suffix = "moments ago";
            } else if (daysAgo == 0) {

                if (hours <= 12) {
                    suffix = hours + " hours ago";
                }


            } else {
                suffix = null;
            }


        }
        return suffix;

    }

    public void onButtonPressed(Uri uri) {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onSetValues(View itemView) throws Exception {

    }


    /**
     * This is an Otto subscriber, a separate bus from the EventBus one registered in onStart. It
     * redraws from the cached dashboard model.
     */
    @Override
    @com.squareup.otto.Subscribe
    public void onNotifyEvent(NotifyEvent event) {

        try {
            setValuesPacifyerViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onRefresh() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    swipeLayout.setRefreshing(false);
                    if (getActivity() != null) {
                        setLoading();
                        showProgress();
                    }
                    handleActionDorviliaDashboard();
                    checkIsThereAnyActiveSessionsAvailable();
                    getUnratedSessions();

                }
            }, 2000);
        } catch (Exception e) {
            Log.w("@@", String.valueOf(e));
        }

    }


    /**
     * Asks the user to set up payouts and opens the payout page on confirm
     */
    public void showPayoutCardAddAlert() {
        isCardPaymentPopUpShown = true;
        try {
            setAlertStatusInWhite("", "Please set up Payout for receiving payments", "ok", "cancel", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideProgress();
                    hideStatus2();
                    Intent intent = new Intent(getActivity(), TermsOfUseActivity.class);
                    intent.putExtra("spurl", UtilityNetworkService.PAYOUT_URL);
                    startActivity(intent);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DorviliaRequestAccessActivity.documentFileList = null;
        AccountEditActivity.UploadedFileNames = null;
    }


    /**
     * Logout if login time stamp is 60 days older
     * otherwise get new token if timestamp is older then 50  days
     */

    private void checkLastTimeLoginFiftyDaysExcceed() {

        long loginSessoinStartTime = prefM.getLoginTimeStamp();
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - loginSessoinStartTime;
        // The limits are parsed from strings because 5184000000 and 4320000000 are above
        // Integer.MAX_VALUE (2147483647), so plain int literals would not compile. A long literal
        // with an L suffix would give the same values.
        if (diff > Long.parseLong("5184000000")) {
            // okaya logout now
            Auth.httpStatusFilter(getActivity(), 401);
        } else if (diff > Long.parseLong("4320000000")) {
            // get new access token now
            callRefreshAccessToken();
        } else {
            setValuesPacifyerViews();

            // The profile online check is skipped on the first run.
            if (!prefM.getIsFirstTime()) {
                checkProfileForOnlineAndOffline();
            }


            handleActionDorviliaDashboard();


            // The payout check is skipped for the "freeDorvilia" label and only runs for US and
            // Canada.
            if (getPrefManager().getDorviliaLabel().equals("freeDorvilia")) {
                Log.w("HHH", getPrefManager().getDorviliaLabel());
            } else {
                if (prefM.getCountry().equals("US") || prefM.getCountry().equals("Canada")) {
                    //check for payment is set in not
                    chechIsCardisAdded();
                }
            }
            if (getActivity() instanceof DorviliaDashboardActivity) {
                ((DorviliaDashboardActivity) getActivity()).onSetActionBar();
            }


        }
    }

    private void callRefreshAccessToken() {
        try {
            showProgress();
            PrefManager prefM = PrefManager.getInstance(getActivity());
            String accessToken = prefM.getAccessToken();
            String url = NetworkService.GLOBAL_URL + "refreshToken";
            AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject response, AjaxStatus status) {
                    try {
                        hideProgress();
                        if (response != null) {
                            if (response.has("accessToken")) {
                                String newAccessToken = response.getString("accessToken");
                                prefM.saveAccessToken(newAccessToken);

                                // Saving the current time as the new login timestamp restarts both
                                // the 50-day and the 60-day windows checked in
                                // checkLastTimeLoginFiftyDaysExcceed.
                                Long tsLong = System.currentTimeMillis();
                                String loginTimeStamp = tsLong.toString();
                                prefM.saveLoginTimeStamp(loginTimeStamp);


                                // These steps repeat the final branch of
                                // checkLastTimeLoginFiftyDaysExcceed, so the dashboard loads the
                                // same way after a token refresh. Change both places together.
                                setValuesPacifyerViews();

                                if (!prefM.getIsFirstTime()) {
                                    checkProfileForOnlineAndOffline();
                                }

                                handleActionDorviliaDashboard();

                                if (getPrefManager().getDorviliaLabel().equals("freeDorvilia")) {
                                    Log.w("HHH", getPrefManager().getDorviliaLabel());
                                } else {
                                    if (prefM.getCountry().equals("US") || prefM.getCountry().equals("Canada")) {
                                        //check for payment is set in not
                                        chechIsCardisAdded();
                                    }
                                }
                                if (getActivity() instanceof DorviliaDashboardActivity) {
                                    ((DorviliaDashboardActivity) getActivity()).onSetActionBar();
                                }

                            } else if (response.has("status")) {
                                // An "error" status, or any exception while reading the response,
                                // is passed to Auth with the HTTP code.
                                String status2 = response.getString("status");
                                if (status2.equals("error")) {
                                    Auth.httpStatusFilter(getActivity(), status.getCode());
                                }
                            }
                        }
                    } catch (Exception e) {
                        Auth.httpStatusFilter(getActivity(), status.getCode());
                        hideProgress();
                    }
                }
            };
            AQuery aq = new AQuery(getActivity());
            callback.header("Content-Type", "application/json");
            callback.header("AccessToken", accessToken);
            aq.ajax(url, JSONObject.class, callback);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }


}
