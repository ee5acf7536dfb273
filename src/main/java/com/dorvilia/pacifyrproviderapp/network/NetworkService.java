/*
 * Runs the app's REST calls against the GLOBAL_URL backend, either as queued intents or as direct
 * calls on an instance. The static start and web helpers build an intent that carries an action
 * string and optional extras. onHandleIntent matches that action and calls one private handler,
 * which reads the access token and user ID from PrefManager and fires an asynchronous AQuery
 * request with an AccessToken header. The response callback parses the JSON into one of the public
 * static model fields, then posts either a NotifyEvent to BusProvider on the main thread or an
 * EventMessage naming a string resource on the default EventBus. The event carries no model, so
 * the data is read from the static field. The public methods from startBilling onward skip the
 * intent path and hand the response to a caller-supplied AjaxCallback; editProfile alone sends
 * through Ion.
 */
package com.dorvilia.pacifyrproviderapp.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.event.BusProvider;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.model.ItemData;
import com.dorvilia.pacifyrproviderapp.model.MCustomerList;
import com.dorvilia.pacifyrproviderapp.utility.EventMessage;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.melvavia.model.dorvilia.LoginModel;
import com.melvavia.model.dorvilia.MAdminDashboardByWeek;
import com.melvavia.model.dorvilia.MAdminDashboardMonth;
import com.melvavia.model.dorvilia.MAdminDashboardYear;
import com.melvavia.model.dorvilia.MAllSessionsWithDateRange;
import com.melvavia.model.dorvilia.MEarningsRoot;
import com.melvavia.model.dorvilia.MGetAllDorviliaSessions;
import com.melvavia.model.dorvilia.MGetSavedCards;
import com.melvavia.model.dorvilia.MGetSessionDetails;
import com.melvavia.model.dorvilia.MGetSessionRating;
import com.melvavia.model.dorvilia.MLastSession;
import com.melvavia.model.dorvilia.MListAllEmotions;
import com.melvavia.model.dorvilia.MListEmployees;
import com.melvavia.model.dorvilia.MListNegativeEmotions;
import com.melvavia.model.dorvilia.MListPositiveEmotions;
import com.melvavia.model.dorvilia.MPastSessions;
import com.melvavia.model.dorvilia.ModelCustomerDashboard2;
import com.melvavia.model.dorvilia.ModelDorviliaDashboard;
import com.melvavia.model.dorvilia.ModelSearchDorvilia;
import com.melvavia.model.dorvilia.ModelSpecialist;
import com.melvavia.model.dorvilia.ModelUserProfile;
import com.melvavia.model.dorvilia.RespPostEditProfile;
import com.melvavia.model.dorvilia.RespSearchDorviliaWOption;
import com.melvavia.model.dorvilia.RespSetSessionAsConnected;
import com.melvavia.model.dorvilia.RespStartSessionWithDorvilia;
import com.melvavia.model.dorvilia.post.PRegistrationModel;
import com.melvavia.model.dorvilia.post.PSearchDorviliaWOptionRequest;
import com.melvavia.model.dorvilia.post.PStartSessionWithDorvilia;
import com.melvavia.model.dorvilia.post.PostEditProfileRequest;
import com.melvavia.model.dorvilia.post.PostRateCustomerSession;
import com.melvavia.model.dorvilia.post.PostRateDorvilia;
import com.melvavia.model.dorvilia.post.PostRateDorviliaSession;
import com.melvavia.model.dorvilia.post.PostStopSessionWithDorvilia;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As an IntentService it handles queued intents one after another on a single background thread.
 * Each handler only starts an asynchronous request and returns, so responses can arrive in any
 * order, and they can arrive after onHandleIntent has finished with the intent that caused them.
 */
public class NetworkService extends IntentService {

    public static final String ACTION_ALL = "action.all";
    public static final String ACTION_SPECIALIST = "action.SPECIALIST";
    public static final String ACTION_SEARCH_DORVILIA = "action.search.dorvilia";

    public static final String ACTION_LIST_CUSTOMER_PAGI = "action.list.customer.pagi";

    public static final String ACTION_CUSTOMER_DASHBOARD = "action.customer.dashboard";
    public static final String ACTION_DORVILIA_DASHBOARD = "action.dorvilia.dashboard";

    public static final String ACTION_REQ_SEARCH_DORVILIA_WOPTIONS = "action.request.search.dorvilia.options";
    public static final String ACTION_RESP_SEARCH_DORVILIA_WOPTIONS = "action.response.search.dorvilia.options";
    public static final String ALL_GET_SESSIONS_DATE_RANGE = "all.get.sessions.date.range";
    public static final String ACTION_EARNINGS_API = "action.earnings.api";
    public static final String GET_ALL_DORVILIA_SESSIONS = "get.all.dorvilia.sessions";
    public static final String ACTION_GET_SAVED_CARDS = "action.get.saved.cards";
    public static final String ACTION_GET_SESSION_DETAILS = "action.get.session.details";
    public static final String ACTION_GET_SESSION_RATING = "action.get.session.rating";

    public static final String ACTION_GET_LIST_EMOTIONS = "action.get.list.emotions";
    public static final String ACTION_GET_LIST_EMPLOYEES = "action.get.list.employees";
    public static final String ACTION_GET_LIST_POSITIVE_EMOTIONS = "action.get.list.positive.emotions";
    public static final String ACTION_GET_LIST_NEGATIVE_EMOTIONS = "action.get.list.negative.emotions";

    public static final String ACTION_EDIT_PROFILE = "action.edit.profile";
    public static final String ACTION_POST_EDIT_PROFILE_REQUEST = "action.post.edit.profile.request";


    public static ItemData countryData;


    public static final String ACTION_ADMIN_DASHBOARD_WEEK = "action.admin.dashboard.week";
    public static final String ACTION_ADMIN_DASHBOARD_MONTH = "action.admin.dashboard.month";
    public static final String ACTION_ADMIN_DASHBOARD_YEAR = "action.admin.dashboard.year";

    /**
     * Every endpoint path in this class is appended to this base with no separator added, so the
     * base itself must end with whatever separator the paths need.
     */
    public static final String GLOBAL_URL = UtilityNetworkService.GLOBAL_URL;
    /**
     * Built once, when the class loads, from GLOBAL_URL and a fixed path.
     */
    public static final String ACCESS_TOKEN_SERVER_URL = GLOBAL_URL + "twilio/generateToken";

    public static String GLOBAL_IMAGE_URL = UtilityNetworkService.GLOBAL_IMAGE_URL;
    public static boolean isConnectSinglePacifyer = false;

    public static LoginModel loginModel;
    public static ModelUserProfile mCurrentUser;

    /**
     * Written by handleActionDorviliaDashboard and handleActionCustomerDashboard, and announced by
     * a NotifyEvent(true, false) on BusProvider; a value left by an earlier response stays until
     * the next parse replaces it.
     */
    public static ModelDorviliaDashboard modelDorviliaDashboard;
    public static ModelCustomerDashboard2 modelCustomerDashboard2;

    public static PStartSessionWithDorvilia pSatertSessionDorvilia;
    public static RespStartSessionWithDorvilia respStartSessionWithDorvilia;

    public static PostStopSessionWithDorvilia pStopSesssionDorviLia;
    public static RespSetSessionAsConnected respSetSessionAsConnected;

    public static PostRateDorvilia pRateDorvilia;
    public static PostRateCustomerSession pRateCustomerSessiom;
    public static PostRateDorviliaSession pRateDorviliaSession;

    public static MLastSession lastSession;
    /**
     * Filled by GetAllDorviLiaSessions, which fetches only the first ten sessions, and announced
     * on EventBus with the get_all_dorvilia_sessions string.
     */
    public static MGetAllDorviliaSessions modelAllDorviliaSessions;

    public static PRegistrationModel pRegistartion;

    /**
     * Starts as an empty object, so editProfile's null check passes unless this is set to null.
     * Its full text is sent as the multipart part named data, so callers fill it before
     * webEditProfile or startActionEditProfile.
     */
    public static JSONObject editProfileObject = new JSONObject();

    public static PSearchDorviliaWOptionRequest pSearchDorviliaWOptionsRequest;
    /**
     * Holds the last parsed response of handleActionSearchDorvilia, which is overwritten on every
     * search.
     */
    public static RespSearchDorviliaWOption pSearchDorviliaWOptionsResponse;

    public static ModelSpecialist modelSpecialist;
    /**
     * Set to modelSpecialist.getResults() in the specialities callback, so both fields change
     * together.
     */
    public static ModelSpecialist.Results[] modelResults;

    public static List<ModelSearchDorvilia.Results> searchResults;
    /**
     * Each of these fields is the target of exactly one handler below, which overwrites it when
     * its response is parsed and then posts that handler's event.
     */
    public static MAdminDashboardByWeek adminDashboardWeek;
    public static MAdminDashboardMonth adminDashboardMonth;
    public static MAdminDashboardYear adminDashboardYear;
    public static MAllSessionsWithDateRange modelAllSessionsDateRange;
    public static MEarningsRoot modelEarningsAPI;
    public static MGetSavedCards modelGetSavedCards;
    public static MGetSessionDetails modelGetSessionDetails;
    public static MGetSessionRating modelGetSessionRating;
    public static MListAllEmotions modelAllEmotions;
    public static MListEmployees modelAllEmployees;
    public static MListPositiveEmotions modelListPosEmotions;
    public static MListNegativeEmotions modelListNegEmotions;
    public static boolean isRelease = UtilityNetworkService.isRelease;

    /**
     * Instance state that most handlers reassign from PrefManager at their start. The editProfile
     * callback reads prefM at the moment the response arrives, not at the moment the request was
     * made.
     */
    PrefManager prefM;
    String token;
    String userid;
    public static boolean IS_CALLBACK = false;

    /**
     * Extra keys shared by startActionListCustomer, which writes them, and the
     * ACTION_LIST_CUSTOMER_PAGI branch of onHandleIntent, which reads them.
     */
    private static final String LIMIT_PARAM = "LIMIT";
    private static final String SKIP_PARAM = "SKIP";

    public static ModelSearchDorvilia modelSearchDorvilia;

    public static RespPostEditProfile pEditProfileResponse;
    public static PostEditProfileRequest pEditProfileRequest;

    public static MPastSessions mPastSessions, mPastSessionsPaged;

    /**
     * customerList holds the first page of customers and listCustomer1Paged holds the most recent
     * later page; see handleActionGetListCustomers for when each is replaced or cleared.
     */
    public static MCustomerList customerList, listCustomer1Paged;

    /**
     * The string passed to IntentService names the worker thread that runs onHandleIntent.
     */
    public NetworkService() {
        super("NetworkService");
    }

    /** For the direct calls (unratedSessions, ...) on an instance the system never starts. */
    public NetworkService(Context context) {
        // The no-argument constructor runs first so the instance is built as the system would
        // build it. attachBaseContext then supplies the Context that getApplicationContext,
        // getString and PrefManager.getInstance(this) rely on.
        this();
        attachBaseContext(context);
    }


    public static void startActionAll(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_ALL);
        context.startService(intent);
    }

    public static void startActionSearchDorvilia(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_SEARCH_DORVILIA);
        context.startService(intent);
    }

    public static void startActionEditProfile(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_EDIT_PROFILE);
        context.startService(intent);
    }


    /**
     * skip and limit travel as int extras. For example, skip 10 and limit 10 asks the server for
     * the second page of ten; see the paging rules in handleActionGetListCustomers.
     */
    public static void startActionListCustomer(Context context, int skip, int limit) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_LIST_CUSTOMER_PAGI);
        intent.putExtra(SKIP_PARAM, skip);
        intent.putExtra(LIMIT_PARAM, limit);
        context.startService(intent);
    }

    public static void startActionSearchDorviliaWithOption(Context context, String emotion) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_RESP_SEARCH_DORVILIA_WOPTIONS);
        intent.putExtra("emotion", emotion);
        context.startService(intent);
    }
    public static void startActionSpecialist(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_SPECIALIST);
        context.startService(intent);
    }

    public static void startActionCutomerDashboard(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_CUSTOMER_DASHBOARD);
        context.startService(intent);
    }

    public static void startActionDorviliaDashboard(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_DORVILIA_DASHBOARD);
        context.startService(intent);
    }

    public static void webAdminDashboardByWeek(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_ADMIN_DASHBOARD_WEEK);
        context.startService(intent);
    }

    public static void webAdminDashboardMonth(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_ADMIN_DASHBOARD_MONTH);
        context.startService(intent);
    }

    public static void webAdminDashboardYear(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_ADMIN_DASHBOARD_YEAR);
        context.startService(intent);
    }

    /**
     * Both dates are passed through as strings and inserted into the query unchanged by
     * webGetAllSessionsDateRange, so callers must supply them in the server's format and already
     * URL-safe.
     */
    public static void webAllSessionWithDateRange(Context context, String fromDate, String toDate) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ALL_GET_SESSIONS_DATE_RANGE);
        intent.putExtra("fromDate", fromDate);
        intent.putExtra("toDate", toDate);
        context.startService(intent);
    }

    /**
     * The dates reach webEarningsAPI, which sends them verbatim in the query string along with a
     * fixed skip of 0 and limit of 10.
     */
    public static void webEarningsAPI(Context context, String fromDate, String toDate) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_EARNINGS_API);
        intent.putExtra("fromDate", fromDate);
        intent.putExtra("toDate", toDate);
        context.startService(intent);
    }

    public static void webGetAllDorviLiaSessions(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(GET_ALL_DORVILIA_SESSIONS);
        context.startService(intent);
    }

    public static void webGetSavedCards(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_GET_SAVED_CARDS);
        context.startService(intent);
    }

    public static void webGetSessionDetails(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_GET_SESSION_DETAILS);
        context.startService(intent);
    }

    /**
     * The sessionId extra becomes a path segment of the rating request; a null ID is concatenated
     * as the text "null".
     */
    public static void webGetSessionRating(Context context, String sessionId) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_GET_SESSION_RATING);
        intent.putExtra("sessionId", sessionId);
        context.startService(intent);
    }

    public static void webListEmotions(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_GET_LIST_EMOTIONS);
        context.startService(intent);
    }

    public static void webListAlllEmployees(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_GET_LIST_EMPLOYEES);
        context.startService(intent);
    }

    public static void webListNegativeEmotions(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_GET_LIST_NEGATIVE_EMOTIONS);
        context.startService(intent);
    }

    public static void webListPositiveEmotions(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_GET_LIST_POSITIVE_EMOTIONS);
        context.startService(intent);
    }

    /**
     * Both this helper and startActionEditProfile end in editProfile, which sends whatever
     * editProfileObject holds at the time the intent is handled, not at the time it was queued.
     */
    public static void webEditProfile(Context context) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(ACTION_POST_EDIT_PROFILE_REQUEST);
        context.startService(intent);
    }

    /**
     * Matches the action case-insensitively against each constant in turn and calls at most one
     * handler; an action with no matching branch is ignored. Everything that runs here is on the
     * service's worker thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent.getAction().equalsIgnoreCase(ACTION_SPECIALIST)) {
            handleActionSpecilaist();
        }
        else if (intent.getAction().equalsIgnoreCase(ACTION_SEARCH_DORVILIA)) {

            handleActionSearchDorvilia();
        }

        else if (intent.getAction().equalsIgnoreCase(ACTION_REQ_SEARCH_DORVILIA_WOPTIONS)) {

            String emotion = intent.getExtras().getString("emotion");
        }

        else if (intent.getAction().equalsIgnoreCase(ACTION_CUSTOMER_DASHBOARD)) {

            handleActionCustomerDashboard();

        }else if (intent.getAction().equalsIgnoreCase(ACTION_DORVILIA_DASHBOARD)) {

            handleActionDorviliaDashboard();

        }else if (intent.getAction().equalsIgnoreCase(ACTION_ADMIN_DASHBOARD_WEEK)) {

            webAdminDashboardWeek();

        }else if (intent.getAction().equalsIgnoreCase(ACTION_ADMIN_DASHBOARD_MONTH)) {

            webAdminDashboardMonth();

        }else if (intent.getAction().equalsIgnoreCase(ACTION_ADMIN_DASHBOARD_YEAR)) {

            webAdminDashboardYear();

        }else if (intent.getAction().equalsIgnoreCase(ALL_GET_SESSIONS_DATE_RANGE)) {

            webGetAllSessionsDateRange(intent.getStringExtra("fromDate"), intent.getStringExtra("toDate"));

        }else if (intent.getAction().equalsIgnoreCase(ACTION_EARNINGS_API)) {

            webEarningsAPI(intent.getStringExtra("fromDate"), intent.getStringExtra("toDate"));

        }else if (intent.getAction().equalsIgnoreCase(GET_ALL_DORVILIA_SESSIONS)) {

            GetAllDorviLiaSessions();

        }else if (intent.getAction().equalsIgnoreCase(ACTION_GET_SAVED_CARDS)) {

            getSavedCards();

        }else if (intent.getAction().equalsIgnoreCase(ACTION_GET_SESSION_DETAILS)) {

            getSessionDetails();

        }else if (intent.getAction().equalsIgnoreCase(ACTION_GET_SESSION_RATING)) {

            getSessionRating(intent.getStringExtra("sessionId"));
        }else if (intent.getAction().equalsIgnoreCase(ACTION_GET_LIST_EMOTIONS)) {
            listAllEmotions();
        }else if (intent.getAction().equalsIgnoreCase(ACTION_GET_LIST_EMPLOYEES)) {
            listAllEmployees();
        }else if (intent.getAction().equalsIgnoreCase(ACTION_GET_LIST_NEGATIVE_EMOTIONS)) {
            listNegativeEmotions();
        }else if (intent.getAction().equalsIgnoreCase(ACTION_GET_LIST_POSITIVE_EMOTIONS)) {
            listPositiveEmotions();
        }else if (intent.getAction().equalsIgnoreCase(ACTION_POST_EDIT_PROFILE_REQUEST)) {
            editProfile();
        }else if (intent.getAction().equalsIgnoreCase(ACTION_EDIT_PROFILE)) {
            intent.getExtras();
            editProfile();
        }else if (intent.getAction().equalsIgnoreCase(ACTION_LIST_CUSTOMER_PAGI)) {
            // The defaults apply when an extra is missing: skip 0 and limit 10, which is the first
            // page of ten.
            final int skip = intent.getIntExtra(SKIP_PARAM, 0);
            final int limit = intent.getIntExtra(LIMIT_PARAM, 10);
            handleActionGetListCustomers(skip, limit);
        }
    }

    /**
     * Requests one page of the user's unique customer sessions. The result goes to customerList or
     * listCustomer1Paged, chosen by skip and by whether a first page is already held. Every
     * outcome posts a NotifyEvent on the main thread, so subscribers hear about failures too.
     */
    private void handleActionGetListCustomers(final int skip, final int limit) {
        try {

            final PrefManager prefM = PrefManager.getInstance(getApplicationContext());
            String token = prefM.getAccessToken();
            String userid = prefM.getUserID();

            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    LogUtils.LOGD("SAMSAD", " ns handleActionGetListCustomers result" + json + " " + status.getMessage());
                    // The status code is passed to Auth.httpStatusFilter before the body is
                    // checked, so it is seen even when the request failed and json is null.
                    Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                    // A null body posts NotifyEvent(false, status) and leaves both lists as they
                    // were, so the screen can report the failure through the AjaxStatus.
                    if (json == null) {
                        Boolean bool=false;
                        postEventOnMainThread(new NotifyEvent(bool, status));
                    } else {

                        try {
                            // skip 0 always counts as a first page: it replaces customerList,
                            // drops any held later page, and posts NotifyEvent(true, false), with
                            // false meaning it was not a further page.
                            if (skip == 0) {
                                customerList = GsonUtils.getInstance().gsonToMCustomerList(json);
                                listCustomer1Paged = null;
                                postEventOnMainThread(new NotifyEvent(true, false));
                            } else {
                                // A later page is kept only when a first page exists. For example,
                                // skip 10 with customerList set fills listCustomer1Paged and posts
                                // NotifyEvent(true, true). With no first page held, the same
                                // response is stored as the first page instead.
                                if (customerList != null) {
                                    // a further page is kept apart from the first one
                                    listCustomer1Paged = GsonUtils.getInstance().gsonToMCustomerList(json);
                                    postEventOnMainThread(new NotifyEvent(true, true));
                                } else {
                                    customerList = GsonUtils.getInstance().gsonToMCustomerList(json);
                                    listCustomer1Paged = null;
                                    postEventOnMainThread(new NotifyEvent(true, false));
                                }
                            }
                        } catch (Exception e) {
                            // When parsing fails, customerList is replaced with an empty
                            // MCustomerList, so readers see an empty list rather than the old
                            // data, and the exception travels in the NotifyEvent.
                            customerList = new MCustomerList();
                            postEventOnMainThread(new NotifyEvent(false, e));
                            LogUtils.LOGD("exception", "NS list customers  top " + e.getMessage());
                            e.printStackTrace();
                        }

                    }

                }
            };


            // Unlike most handlers, this one builds AQuery on the service itself rather than on
            // the application context.
            AQuery aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);


            // With userid U, skip 20 and limit 10, the query becomes
            // session/dorvilia/uniquecustomersessions?userId=U&skip=20&limit=10; the values are
            // not URL-encoded.
            String queryStr = "session/dorvilia/uniquecustomersessions?userId=" + userid + "&skip=" + skip + "&limit=" + limit;

            aq.ajax(GLOBAL_URL + queryStr, JSONObject.class, cb);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the profile data to user/editprofile/{userid} through Ion as multipart form data and
     * handles the reply in a FutureCallback. Only a reply with a non-blank phoneNumber clears the
     * first-time flag; the other outcomes show a Toast. Exceptions thrown while building the
     * request are logged and the method returns without sending.
     */
    private void editProfile() {

        try {
            prefM = PrefManager.getInstance(getApplicationContext());
            token = prefM.getAccessToken();
            userid = prefM.getUserID();
            // The Object overload of isValid applies to JSONObject, so this only rejects null. An
            // empty object still passes and is sent as its text form.
            if (!isValid(editProfileObject))
                return;
            String requestUrl = GLOBAL_URL + "user/editprofile/" + userid;


            FutureCallback<JsonObject> veriFyMobileFuture = new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    try {
                        // A null result means Ion produced no JSON, and e then usually holds the
                        // cause, which is shown in the Toast.
                        if (isValid(result)) {

                            JSONObject resultObj = new JSONObject(result.toString());
                            String toNo = result.toString();
                            // getString throws when phoneNumber is absent, which lands in the
                            // catch below and shows a Toast with both the request error, if there
                            // is one, and the parse error.
                            String message = resultObj.getString("phoneNumber");
                            String status = message;
                            // A present but blank phoneNumber fails the String overload of
                            // isValid, so the flag stays set and the blank message is shown after
                            // "Error :".
                            if (isValid(status)) {
                                prefM.saveFirstTime(false);
                            } else {
                                Toast.makeText(getApplicationContext(), "Error :" + (e != null ? e.getMessage() : message), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Error :" + (e != null ? e.getMessage() : null), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        try {
                            Toast.makeText(getApplicationContext(), "Error :" + (e != null ? e.getMessage() : null) + ", ex :" + ex.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            };
            String jo = editProfileObject.toString();

            // editProfileObject travels as the multipart parameter named data, with the token in
            // the AccessToken header; the returned future is stored but not awaited, so
            // editProfile returns before the reply.
            Object result = Ion.with(getApplicationContext())
                    .load(requestUrl)
                    .setHeader("AccessToken", token)
                    .setHeader("enctype", "multipart/form-data")
                    .setMultipartParameter("data", jo)
                    .asJsonObject()
                    .setCallback(veriFyMobileFuture);

        } catch (Exception e) {
            Log.w("@@@", String.valueOf(e));
        }
    }

    /**
     * Fetches emotions/positive, parses the result into modelListPosEmotions and posts
     * NotifyEvent(true, false). The raw JSON is stored in preferences under POSITIVE_EMOTIONS_JSON
     * only when the parsed list has at least one entry.
     */
    private void listPositiveEmotions() {
        prefM = PrefManager.getInstance(getApplicationContext());
        token = prefM.getAccessToken();
        userid = prefM.getUserID();
        // Without a non-blank token no request is made and no event is posted, so a screen waiting
        // for the event gets nothing.
        if (!isValid(token)) {
            return;
        }
        String requestURL = GLOBAL_URL + "emotions/positive";
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {

                Auth.httpStatusFilter(getApplicationContext(), ajaxStatus.getCode());

                try {
                    // parse Json into Pojo Class.
                    modelListPosEmotions = GsonUtils.getInstance().gsonToMListPositiveEmotions(object);
                    // The event is posted before the cache is written, and it is posted even when
                    // the parsed model holds no results; only a thrown exception stops it.
                    postEventOnMainThread(new NotifyEvent(true, false));
                    // An empty or null result leaves the previously cached JSON in place, so the
                    // stored copy is always the last non-empty list.
                    if (object != null && modelListPosEmotions != null && modelListPosEmotions.getResults() != null && modelListPosEmotions.getResults().length > 0) {
                        prefM.putSharedString("POSITIVE_EMOTIONS_JSON", object.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", token);
        aq.ajax(requestURL, JSONObject.class, cb);
    }

    /**
     * Same flow as listPositiveEmotions, using emotions/negative, modelListNegEmotions and the
     * NEGATIVE_EMOTIONS_JSON preference key.
     */
    private void listNegativeEmotions() {
        prefM = PrefManager.getInstance(getApplicationContext());
        token = prefM.getAccessToken();
        userid = prefM.getUserID();
        if (!isValid(token)) {
            return;
        }
        String requestURL = GLOBAL_URL + "emotions/negative";
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {

                Auth.httpStatusFilter(getApplicationContext(), ajaxStatus.getCode());

                try {
                    // parse Json into Pojo Class.
                    modelListNegEmotions = GsonUtils.getInstance().gsonToMListNegativeEmotions(object);
                    postEventOnMainThread(new NotifyEvent(true, false));
                    if (object != null && modelListNegEmotions != null && modelListNegEmotions.getResults() != null && modelListNegEmotions.getResults().length > 0) {
                        prefM.putSharedString("NEGATIVE_EMOTIONS_JSON", object.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", token);
        aq.ajax(requestURL, JSONObject.class, cb);
    }

    /**
     * Sends the current user ID as companyId to admin/employees. Unlike the emotion lists, there
     * is no token check here, so the request is made even when the token is blank. The event is
     * posted whenever parsing does not throw.
     */
    private void listAllEmployees() {
        prefM = PrefManager.getInstance(getApplicationContext());
        token = prefM.getAccessToken();
        userid = prefM.getUserID();

        String requestURL = GLOBAL_URL + "admin/employees?companyId="+userid;

        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {

                Auth.httpStatusFilter(getApplicationContext(), ajaxStatus.getCode());

                try {
                    // parse Json into Pojo Class.
                    modelAllEmployees = GsonUtils.getInstance().gsonToMListEmployees(object);
                    postEventOnMainThread(new NotifyEvent(true, false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", token);
        aq.ajax(requestURL, JSONObject.class, cb);
    }

    /**
     * Fetches emotions/ordered into modelAllEmotions and caches non-empty results under
     * ALL_EMOTIONS_JSON.
     */
    private void listAllEmotions() {
        prefM = PrefManager.getInstance(getApplicationContext());
        token = prefM.getAccessToken();
        userid = prefM.getUserID();
        if (!isValid(token)) {
            return;
        }
        String requestURL = GLOBAL_URL + "emotions/ordered";
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {

                // Unlike the positive and negative lists, this callback does not pass the status
                // code to Auth.httpStatusFilter.
                try {
                    // parse Json into Pojo Class.
                    modelAllEmotions = GsonUtils.getInstance().gsonToMListAllEmotionsI(object);
                    postEventOnMainThread(new NotifyEvent(true, false));
                    if (object != null && modelAllEmotions != null && modelAllEmotions.getResults() != null && modelAllEmotions.getResults().length > 0) {
                        prefM.putSharedString("ALL_EMOTIONS_JSON", object.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", token);
        aq.ajax(requestURL, JSONObject.class, cb);
    }

    /**
     * Reads the rating of one session for the current user. Completion is announced on the default
     * EventBus with the get_session_rating string, not on BusProvider, so subscribers must listen
     * there and compare the message.
     */
    private void getSessionRating(String sessionId) {
        prefM = PrefManager.getInstance(getApplicationContext());
        token = prefM.getAccessToken();
        userid = prefM.getUserID();
        String requestURL = GLOBAL_URL + "rating/getSessionRating/" + sessionId + "?userId=" + userid;
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {

                try {
                    modelGetSessionRating = GsonUtils.getInstance().gsonToMGetSessionRating(object);
                    EventBus.getDefault().post(new EventMessage(getString(R.string.get_session_rating)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", token);
        aq.ajax(requestURL, JSONObject.class, cb);
    }

    /**
     * Despite the field it fills, the request is user/{userid} for the logged-in user; the result
     * goes to modelGetSessionDetails and is announced with the get_session_details message.
     */
    private void getSessionDetails() {
        prefM = PrefManager.getInstance(getApplicationContext());
        token = prefM.getAccessToken();
        userid = prefM.getUserID();
        String requestURL = GLOBAL_URL + "user/"+userid;
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {

                try {
                    modelGetSessionDetails = GsonUtils.getInstance().gsonMGetSessionDetails(object);
                    EventBus.getDefault().post(new EventMessage(getString(R.string.get_session_details)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", token);
        aq.ajax(requestURL, JSONObject.class, cb);
    }

    /**
     * Loads the user's saved payment cards into modelGetSavedCards and announces them on EventBus
     * with the get_saved_cards message.
     */
    private void getSavedCards() {
        prefM = PrefManager.getInstance(getApplicationContext());
        token = prefM.getAccessToken();
        userid = prefM.getUserID();
        String requestURL = GLOBAL_URL + "payment/savedcard/" + userid;
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {

                try {
                    modelGetSavedCards = GsonUtils.getInstance().gsonToMGetSavedCards(object);
                    EventBus.getDefault().post(new EventMessage(getString(R.string.get_saved_cards)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", token);
        aq.ajax(requestURL, JSONObject.class, cb);
    }

    /**
     * The query fixes skip=0 and limit=10, so only the first ten sessions are fetched and no
     * paging is offered here.
     */
    private void GetAllDorviLiaSessions() {
        prefM = PrefManager.getInstance(getApplicationContext());
        token = prefM.getAccessToken();
        userid = prefM.getUserID();
        String requestURL = GLOBAL_URL + "session/all/dorvilia?userId=" + userid + "&skip=0&limit=10";
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {

                try {
                    modelAllDorviliaSessions = GsonUtils.getInstance().gsonToMGetAllDorviliaSessions(object);
                    EventBus.getDefault().post(new EventMessage(getString(R.string.get_all_dorvilia_sessions)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", token);
        aq.ajax(requestURL, JSONObject.class, cb);
    }

    /**
     * The user ID is sent as dorviliaId, with a fixed first page of ten earnings records. The
     * result is announced with a NotifyEvent on BusProvider rather than on EventBus.
     */
    private void webEarningsAPI(String fromDate, String toDate) {
        prefM = PrefManager.getInstance(getApplicationContext());
        token = prefM.getAccessToken();
        userid = prefM.getUserID();
        String requestURL = GLOBAL_URL + "earnings?dorviliaId=" + userid + "&skip=0&limit=10&fromDate=" + fromDate + "&toDate=" + toDate;
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {

                try {
                    modelEarningsAPI = GsonUtils.getInstance().gsonToMEarningsAPI(object);
                    postEventOnMainThread(new NotifyEvent(true, false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", token);
        aq.ajax(requestURL, JSONObject.class, cb);
    }

    /**
     * The company is taken from prefM.getCompanyId() rather than from the user ID, so this call
     * depends on a company being stored in preferences.
     */
    private void webGetAllSessionsDateRange(String fromDate, String toDate) {
        prefM = PrefManager.getInstance(getApplicationContext());
        token = prefM.getAccessToken();
        userid = prefM.getUserID();
        String requestURL = GLOBAL_URL + "admin/sessions?fromDate=" + fromDate + "&toDate=" + toDate + "&companyId=" + prefM.getCompanyId();
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {

                try {
                    modelAllSessionsDateRange = GsonUtils.getInstance().gsonToMAllSessionsWithDateRange(object);
                    // If the parser returns null, this call throws, the catch swallows it, and no
                    // event is posted; the same holds for the toString calls in the other
                    // handlers.
                    modelAllSessionsDateRange.toString();
                    EventBus.getDefault().post(new EventMessage(getString(R.string.get_sessions_date_range)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", token);
        aq.ajax(requestURL, JSONObject.class, cb);
    }

    /**
     * The year, month and week dashboards are alike except for their path segment, target field
     * and EventBus message; each uses the user ID as the last path segment.
     */
    private void webAdminDashboardYear() {
        prefM = PrefManager.getInstance(getApplicationContext());
        token = prefM.getAccessToken();
        userid = prefM.getUserID();

        String requestURL = GLOBAL_URL + "admin/dashboard/byYear/" + userid;
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {
                try {
                    adminDashboardYear = GsonUtils.getInstance().gsonToMAdminDashboardYear(object);
                    adminDashboardYear.toString();
                    EventBus.getDefault().post(new EventMessage(getString(R.string.event_admin_dash_year)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", token);
        aq.ajax(requestURL, JSONObject.class, cb);
    }

    /**
     * Monthly variant: admin/dashboard/byMonth/{userid} into adminDashboardMonth, announced with
     * event_admin_dash_month.
     */
    private void webAdminDashboardMonth() {
        prefM = PrefManager.getInstance(getApplicationContext());
        token = prefM.getAccessToken();
        userid = prefM.getUserID();

        String requestURL = GLOBAL_URL + "admin/dashboard/byMonth/" + userid;
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {
                try {
                    adminDashboardMonth = GsonUtils.getInstance().gsonToMAdminDashboardMonth(object);
                    adminDashboardMonth.toString();
                    EventBus.getDefault().post(new EventMessage(getString(R.string.event_admin_dash_month)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", token);
        aq.ajax(requestURL, JSONObject.class, cb);
    }

    /**
     * Weekly variant: admin/dashboard/byWeek/{userid} into adminDashboardWeek, announced with
     * event_admin_dash_week.
     */
    private void webAdminDashboardWeek() {
        prefM = PrefManager.getInstance(getApplicationContext());
        token = prefM.getAccessToken();
        userid = prefM.getUserID();
        String requestURL = GLOBAL_URL + "admin/dashboard/byWeek/" + userid;
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {

                try {
                    adminDashboardWeek = GsonUtils.getInstance().gsonToMAdminDashboardByWeek(object);
                    adminDashboardWeek.toString();
                    EventBus.getDefault().post(new EventMessage(getString(R.string.event_admin_dash_week)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AQuery aq = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", token);
        aq.ajax(requestURL, JSONObject.class, cb);
    }



    /**
     * Loads the specialities list into modelSpecialist and modelResults, then posts the
     * event_message_from_service message on EventBus. It reads only the token, not the user ID.
     */
    private void handleActionSpecilaist() {

        String token = PrefManager.getInstance(getApplicationContext()).getAccessToken();

        String requestURL = GLOBAL_URL + "specialities";
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {

                try {
                    modelSpecialist = GsonUtils.getInstance().gsonToModelSpecialist(object);
                    // Read before the toString calls below, so a null model throws here and
                    // neither field is updated past this point.
                    modelResults = modelSpecialist.getResults();
                    modelSpecialist.toString();
                    object.toString();
                    EventBus.getDefault().post(new EventMessage(getString(R.string.event_message_from_service)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        AQuery aq = new AQuery(getApplicationContext());
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", token);
        aq.ajax(requestURL, JSONObject.class, cb);
    }

    /**
     * POSTs a search request to the path that getRoleSearchMap gives for the stored customer role.
     * For example, role employee gives search/pacifyrs/forEmployees plus includeChargeablePacifyrs
     * false in the body. A role missing from the map yields a null path, which concatenates as the
     * text "null".
     */
    private void handleActionSearchDorvilia() {

        PrefManager prefM = PrefManager.getInstance(getApplicationContext());
        String token = prefM.getAccessToken();
        String userId = prefM.getUserID();

        // the search endpoint depends on the customer's role
        String requestURL = GLOBAL_URL + getRoleSearchMap().get(prefM.getCustomerRole());


        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {

                try {

                    pSearchDorviliaWOptionsResponse = GsonUtils.getInstance().gsonToRespSearchDorviliaWOption(object);
                    pSearchDorviliaWOptionsResponse.toString();
                    object.toString();
                    EventBus.getDefault().post(new EventMessage(getString(R.string.event_message_srch_pacfyr)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        try {
            AQuery aq = new AQuery(getApplicationContext());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);

            // The body carries the initiator, company, country and a one-element specialities
            // array; putOpt leaves a key out when its value is null.
            JSONObject pLogin = new JSONObject();
            pLogin.putOpt("initiatorId", userId);
            pLogin.putOpt("companyId", prefM.getCompanyId());

            // If the stored role is null, equals throws, the outer catch ends the method, and no
            // request is sent.
            boolean isEmployee = prefM.getCustomerRole().equals("employee");
            if (isEmployee) {
                pLogin.putOpt("includeChargeablePacifyrs", false);
            }

            pLogin.putOpt("country", prefM.getCountry());

            pLogin.putOpt("country", prefM.getCountry());
            List<String> specilitiesList = new ArrayList<>();

            // Exactly one speciality is sent: the title of the emotion chosen in DorviliaActivity,
            // or "Depression" when none is set.
            if (isValid(DorviliaActivity.call_emotion))
                specilitiesList.add(DorviliaActivity.call_emotion.getTitle());
            else
                specilitiesList.add("Depression");

            // Copies the list into a JSONArray in order; with the single entry above this is a
            // one-element array.
            JSONArray jsonSpecilities = new JSONArray();
            for (int i = 0; i < specilitiesList.size(); i++) {
                String eachSpecility = specilitiesList.get(i);
                jsonSpecilities.put(eachSpecility);
            }
            pLogin.putOpt("specialities", jsonSpecilities);

            // aq.post sends pLogin as the request body; the response reaches cb, which fills
            // pSearchDorviliaWOptionsResponse and posts event_message_srch_pacfyr.
            aq.post(requestURL, pLogin, JSONObject.class, cb);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs dashboard/customer/{userId} into modelCustomerDashboard2 and posts NotifyEvent(true,
     * false) on BusProvider.
     */
    private void handleActionCustomerDashboard() {

        PrefManager prefM = PrefManager.getInstance(getApplicationContext());
        String token = prefM.getAccessToken();
        String userId = prefM.getUserID();


        String requestURL = GLOBAL_URL + "dashboard/customer/" + userId;


        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {

                try {

                    modelCustomerDashboard2 = GsonUtils.getInstance().gsonToModelCustomerDashboard2(object);
                    String message = ajaxStatus.getMessage();

                    // The success event is posted whenever parsing does not throw, including when
                    // the parsed model is null, so subscribers check the field before using it.
                    postEventOnMainThread(new NotifyEvent(true, false));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        try {
            AQuery aq = new AQuery(getApplicationContext());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);

            aq.ajax(requestURL, JSONObject.class, cb);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same contract as the customer dashboard: the event does not guarantee that
     * modelDorviliaDashboard is non-null.
     */
    private void handleActionDorviliaDashboard() {

        PrefManager prefM = PrefManager.getInstance(getApplicationContext());
        String token = prefM.getAccessToken();
        String userId = prefM.getUserID();


        // The same user ID from preferences forms the path, as in the customer dashboard.
        String requestURL = GLOBAL_URL + "dashboard/dorvilia/" + userId;


        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus ajaxStatus) {

                try {

                    modelDorviliaDashboard = GsonUtils.getInstance().gsonToModelDorviliaDashboard(object);
                    String message = ajaxStatus.getMessage();
                    String error = ajaxStatus.getError();

                    postEventOnMainThread(new NotifyEvent(true, false));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        try {
            AQuery aq = new AQuery(getApplicationContext());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            aq.ajax(requestURL, JSONObject.class, cb);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A new Handler on the main Looper is created for each call, so BusProvider subscribers always
     * run on the main thread, whichever thread produced the event.
     */
    void postEventOnMainThread(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(event);
            }
        });
    }

    /**
     * Rejects null and strings that are empty after trimming; for example, three spaces count as
     * invalid.
     */
    public Boolean isValid(String value) {
        if (value != null && !value.trim().equalsIgnoreCase("")) {
            return true;
        }
        return false;
    }

    /**
     * Overload resolution picks this version for any non-String argument, such as a JSONObject or
     * JsonObject, and it checks only for null.
     */
    public Boolean isValid(Object value) {
        if (value != null) {
            return true;
        }
        return false;
    }

    /**
     * A fresh map is built on each call; the keys must match the role strings stored by
     * PrefManager exactly, since HashMap lookup is case-sensitive.
     */
    public HashMap<String, String> getRoleSearchMap() {
        HashMap<String, String> roleSearchMap = new HashMap<>();
        roleSearchMap.put("customer", "search/pacifyrs");
        roleSearchMap.put("employee", "search/pacifyrs/forEmployees");
        roleSearchMap.put("paidMember", "search/pacifyrs/forPaidMembers");
        return roleSearchMap;
    }

    /**
     * A direct call: it adds the JSON and token headers to the caller's cb and GETs
     * session/startbilling/{sessionId}, so the caller receives the response. The instance needs a
     * context, which is why the Context constructor exists.
     */
    public void startBilling(String sessionId, AjaxCallback cb) {
        try {
            PrefManager prefM = PrefManager.getInstance(this);
            String token = prefM.getAccessToken();
            // Preferences receive DorviliaActivity.sessionid, while the request URL below uses the
            // sessionId argument; the two are separate values.
            prefM.saveSessionId(DorviliaActivity.sessionid);
            Log.w("QQQQstartBilling", String.valueOf(DorviliaActivity.sessionid));
            String requesturl = GLOBAL_URL + "session/startbilling/" + sessionId;
            AQuery aq = new AQuery(this);

            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            aq.ajax(requesturl, JSONObject.class, cb);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Direct call that GETs session/stopbilling/{sessionId} with the caller's cb, mirroring
     * startBilling but without writing to preferences.
     */
    public void stopSessionBilling(String sessionId, AjaxCallback cb) {
        try {
            PrefManager prefM = PrefManager.getInstance(this);
            String token = prefM.getAccessToken();
            String url =  GLOBAL_URL + "session/stopbilling/"+ sessionId;

            AQuery aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            aq.ajax(url, JSONObject.class, cb);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends both the session ID and the current user ID as path segments to session/tracker; the
     * result goes to cb.
     */
    public void sessionTracking(String sessionId, AjaxCallback cb) {

        try {
            PrefManager prefM = PrefManager.getInstance(this);
            String token = prefM.getAccessToken();
            String userId = prefM.getUserID();
            String url = GLOBAL_URL + "session/tracker/" + sessionId + "/" + userId;
            AQuery aq = new AQuery(this);

            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            aq.ajax(url, JSONObject.class, cb);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the current user's unrated sessions and passes the response to cb; failures before
     * the request are only printed.
     */
    public void unratedSessions(AjaxCallback cb) {
        try {
            PrefManager prefM = PrefManager.getInstance(this);
            String token = prefM.getAccessToken();
            String userId = prefM.getUserID();
            String url = GLOBAL_URL + "session/dorvilia/unrated?userId="+userId;

            AQuery aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            aq.ajax(url, JSONObject.class, cb);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Sets only the AccessToken header, with no Content-Type, and GETs the profile of customerId;
     * incomingVideoCallUserEmotion makes the identical request.
     */
    public void incomingAudioCallUserEmotion(String customerId, AjaxCallback cb) {
        try {

            PrefManager prefM = PrefManager.getInstance(this);
            String token = prefM.getAccessToken();
            String url = GLOBAL_URL+"user/profile/"+customerId;
            AQuery aq = new AQuery(this);
            cb.header("AccessToken", token);
            aq.ajax(url, JSONObject.class, cb);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.LOGD("base", "PA userDetailWeb  exception : " + e.getMessage());
        }
    }

    /**
     * Same request as incomingAudioCallUserEmotion, kept as a separate entry point for the video
     * call path.
     */
    public void incomingVideoCallUserEmotion(String customerId, AjaxCallback cb) {
        try {

            PrefManager prefM = PrefManager.getInstance(this);
            String token = prefM.getAccessToken();
            String url = GLOBAL_URL+"user/profile/"+customerId;
            AQuery aq = new AQuery(this);
            cb.header("AccessToken", token);
            aq.ajax(url, JSONObject.class, cb);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.LOGD("base", "PA userDetailWeb  exception : " + e.getMessage());
        }
    }

    /**
     * POSTs a chat notification whose sender is always the logged-in user from preferences and
     * whose recipient, type and text come from the caller.
     */
    public void sendChatNotification(String toUserId, String type, String text, AjaxCallback cb) {
        try {

            PrefManager prefM = PrefManager.getInstance(this);
            String token = prefM.getAccessToken();
            String userId = prefM.getUserID();

            String url = GLOBAL_URL+"notification/sendChatNotification";
            AQuery aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            JSONObject jsonObject = new JSONObject();
            // putOpt skips null values, so a null recipient, type or text is simply left out of
            // the body rather than sent as JSON null.
            jsonObject.putOpt("toUserId", toUserId);
            jsonObject.putOpt("fromUserId", userId);
            jsonObject.putOpt("type", type);
            jsonObject.putOpt("text", text);
            aq.post(url, jsonObject, JSONObject.class, cb);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs installation/{installationId} with the token header and returns the result through cb.
     */
    public void getInstallation(String installationId, AjaxCallback cb) {

        try {
            PrefManager prefM = PrefManager.getInstance(this);
            String token = prefM.getAccessToken();
            String userId = prefM.getUserID();
            String url =  GLOBAL_URL + "installation/"+installationId;

            AQuery aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            aq.ajax(url, JSONObject.class, cb);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The parameter order here is text, type, toUserId, which differs from sendChatNotification's
     * toUserId, type, text, so callers must match the order of this method. The body goes to the
     * notification endpoint with the logged-in user as sender.
     */
    public void sendDeclinedNotificationToClient(String text, String type,  String toUserId, AjaxCallback cb) {

        try {
            PrefManager prefM = PrefManager.getInstance(this);
            String token = prefM.getAccessToken();
            String userId = prefM.getUserID();
            String url =  GLOBAL_URL + "notification/";

            AQuery aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", token);
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("toUserId", toUserId);
            jsonObject.putOpt("fromUserId", userId);
            jsonObject.putOpt("type", type);
            // sessionId is added only when DorviliaActivity.sessionid is non-null.
            if (isValid(DorviliaActivity.sessionid))
            jsonObject.putOpt("sessionId", DorviliaActivity.sessionid);
            // The String overload applies, so blank or whitespace-only text is omitted from the
            // body, not just null text.
            if (isValid(text))
            jsonObject.putOpt("text", text);
            aq.post(url, jsonObject, JSONObject.class, cb);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
