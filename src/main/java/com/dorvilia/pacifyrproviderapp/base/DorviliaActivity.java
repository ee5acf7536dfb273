/*
 * Abstract base activity shared by the app's screens, holding call-session control, popup helpers,
 * preference shortcuts, saved-card and chat payment checks, and image and file utilities. A local
 * broadcast receiver, registered in onStart and removed in onStop, turns pushed messages into
 * dialogs or navigation. A call request goes through checkRoleRequest, a profile fetch, a
 * saved-card lookup and a minute check, which report to the shared listner field, and ends in
 * startSessionWeb and startCall. Ending a call goes through stop-billing, then session/stop, then
 * a summary screen, appointment completion or the dashboard. Session state lives in static fields
 * (sessionid, call_session_root, isBillingStarted and the tracking timer), so one screen can start
 * tracking or billing and another can stop it.
 */
package com.dorvilia.pacifyrproviderapp.base;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.facebook.login.LoginManager;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.krishna.fileloader.FileLoader;
import com.krishna.fileloader.listener.FileRequestListener;
import com.krishna.fileloader.pojo.FileResponse;
import com.krishna.fileloader.request.FileLoadRequest;
import com.dorvilia.pacifyrproviderapp.Fragment.AppointmentsTabViewFragment;
import com.dorvilia.pacifyrproviderapp.Payment.AlertAddCrediCardActivty;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.BusProvider;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.event.UserDonePaytmEvent;
import com.dorvilia.pacifyrproviderapp.event.UserPaytmFailed;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.home.PaymentActivity;
import com.dorvilia.pacifyrproviderapp.home.SessionSummaryActivity;
import com.dorvilia.pacifyrproviderapp.model.interfaces.AvailableMinuteListner;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.quickblox.App;
import com.dorvilia.pacifyrproviderapp.quickblox.activities.PermissionsActivity;
import com.dorvilia.pacifyrproviderapp.quickblox.utils.Consts;
import com.dorvilia.pacifyrproviderapp.quickblox.utils.PermissionsChecker;
import com.dorvilia.pacifyrproviderapp.quickblox.utils.RingtonePlayer;
import com.dorvilia.pacifyrproviderapp.sign.SignActivity;
import com.dorvilia.pacifyrproviderapp.twilio.VideoActivity;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioConversationActivity;
import com.dorvilia.pacifyrproviderapp.twiliochat.TwilioConversationCreate;
import com.dorvilia.pacifyrproviderapp.utility.PdfViewer;
import com.dorvilia.pacifyrproviderapp.utils.FirebaseLogging;
import com.dorvilia.pacifyrproviderapp.utils.SharedPrefsHelper;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.twilio.video.Room;
import com.melvavia.CustomEditText;
import com.melvavia.CustomFontTextView;
import com.melvavia.DeviceFitImageView;
import com.melvavia.ToastHandler;
import com.melvavia.base.BaseAppCompactActivity;
import com.melvavia.model.dorvilia.MEmotion;
import com.melvavia.model.dorvilia.MSessionDetailRoot;
import com.melvavia.model.dorvilia.MSessionRoot;
import com.melvavia.model.dorvilia.MUser;
import com.melvavia.model.dorvilia.ModelUserProfile;
import com.melvavia.model.dorvilia.StopBillingModel;
import com.melvavia.model.dorvilia.post.PostRegisterModel;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.dorvilia.pacifyrproviderapp.utils.LogUtils.LOGD;

abstract public class DorviliaActivity extends BaseAppCompactActivity {
    private static final String TAG = DorviliaActivity.class.getSimpleName();

    /**
     * Set in onCreate from the SharedPrefsHelper singleton, so it is null until onCreate has run.
     */
    public SharedPrefsHelper sharedPrefsHelper;
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate. permissionCheck creates it again if it is still null when called.
     */
    public PermissionsChecker checker;
    /**
     * Holds the iOS-style dialog most recently shown by the showIOSDialog* methods. Each of them
     * dismisses the dialog held here before building a new one, so those methods keep one such
     * dialog on screen at a time.
     */
    public iOSDialog dialog;
    /**
     * Per-instance flag read and written only through its getter and setter below. It is not
     * static, so each screen starts with false.
     */
    private boolean onEndTheSessionClikedFromAlert = false;
    /**
     * Gates only the dialog branches of notificationReceiver. The "missed" call branch runs
     * whatever this is. shoNotificationPopup changes it.
     */
    private boolean showNotificationPopUp = true;
    public static String CALLER_NAME, CALLER_IMAGE;
    /**
     * Static, so every screen shares one tracking timer. startSessionTracking assigns a new Timer
     * each time. Call stopSessionTracking before starting again, because a second start replaces
     * these references and stopSessionTracking can then reach only the newest timer and task.
     */
    public static Timer trackTimer;
    public static TimerTask trackTimerTask;
    /**
     * Static billing flag shared across screens. The stop-billing, session-stop and
     * appointment-completion paths below set it to false when they end or abandon a billed
     * session.
     */
    public static boolean isBillingStarted = false;
    /**
     * True while a markAsComplete request is in flight. CallAppointmentCompleteAPI sets it and its
     * callback clears it. A "rating" notification also clears it.
     */
    public static boolean isCompleteAppointmentAPICalled = false;
    /**
     * Parsed reply of the last session/start request. startSessionWeb sets it to null before each
     * start and again when sending fails, so a failed start leaves no root from the previous call.
     */
    public static MSessionRoot call_session_root = null;
    public static MSessionDetailRoot call_session_detail_root = null;
    /**
     * Static session id. startCall sets it, and stopSessionBilling() and the request in
     * stopSessionFromPopUpOkClick read it. The callback of stopSessionFromPopUpOkClick overwrites
     * it with its value argument.
     */
    public static String sessionid = null;
    /**
     * Read by both updateProfile* methods. If it is null, calling getId on it throws, and their
     * catch blocks only hide the progress.
     */
    public static MEmotion call_emotion = null;
    /**
     * Each concrete screen must supply this view.
     */
    protected abstract View getSnackbarAnchorView();
    /**
     * When false, both showIOSDialogOK overloads and showIOSDialogOKCancel return without showing
     * anything. showIOSDialogOKCancelForSessionExtension does not read it.
     */
    private boolean showDialogs = true;

    /**
     * Request code that onActivityResult matches for the Play in-app update flow. Callers pass it
     * to checkForAppUpdate as requestCode.
     */
    public static final int APP_UPDATE_REQUEST_CODE = 121;
    private static final int HIGH_PRIORITY_APP_UPDATE = 5;
    /**
     * Static, so the flexible update prompt is started at most once per process across all
     * screens. The immediate-update branch does not read it.
     */
    public static boolean appUpdatePopupShown = false;

    public boolean isShowDialogs() {
        return showDialogs;
    }

    public void setShowDialogs(boolean showDialogs) {
        this.showDialogs = showDialogs;
    }

    public boolean isOnEndTheSessionClikedFromAlert(){return onEndTheSessionClikedFromAlert;}
    public void setOnEndTheSessionClikedFromAlert(boolean onEndTheSessionClikedFromAlert){
        this.onEndTheSessionClikedFromAlert = onEndTheSessionClikedFromAlert;
    }
    public void setOnEndTheSessionClikedFromAlertShown(boolean onEndTheSessionClikedFromAlert){
    }
    public void shoNotificationPopup(boolean isShow){showNotificationPopUp = isShow;}

    /**
     * Plays the popup beep only while a call is active. Any failure, such as MediaPlayer.create
     * returning null, is caught and dropped, so a popup never fails because of the sound.
     */
    public void makeAbeepSoundWhileShowingPopUp(){
       try{ if(VideoActivity.isCallActive){
           MediaPlayer mp = MediaPlayer.create(this, R.raw.beep_for_popup);
           mp.start();
       }
       }catch (Exception e){}
    }

    /**
     * Runs super.onCreate first, then creates the permission checker and takes the preferences
     * helper that later methods use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checker = new PermissionsChecker(this);
        sharedPrefsHelper = SharedPrefsHelper.getInstance();
    }

    /**
     * For each of the three emotion lists: if no JSON is cached in preferences, the list is
     * fetched from the network. If JSON is cached and the matching NetworkService static is still
     * null, the static is filled from the cached JSON. A static that is already set is left
     * unchanged.
     */
    private void loadEmotions(){
        try {
            String all = PrefManager.getInstance(this).getSharedString("ALL_EMOTIONS_JSON",null);
            String pos = PrefManager.getInstance(this).getSharedString("POSITIVE_EMOTIONS_JSON",null);
            String neg = PrefManager.getInstance(this).getSharedString("NEGATIVE_EMOTIONS_JSON",null);
            // Example: with the "all" JSON cached and modelAllEmotions already set, nothing
            // happens for that list. With nothing cached, webListEmotions runs every time this
            // method is called.
            if(all == null){
                NetworkService.webListEmotions(this);
            }else{
                if(NetworkService.modelAllEmotions == null){
                    try{
                        JSONObject jsonObject = new JSONObject(all);
                        NetworkService.modelAllEmotions = GsonUtils.getInstance().gsonToMListAllEmotionsI(jsonObject);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
            if(pos == null){
                NetworkService.webListPositiveEmotions(this);
            }else{
                if(NetworkService.modelListPosEmotions == null){
                    try{
                        JSONObject jsonObject = new JSONObject(pos);
                        NetworkService.modelListPosEmotions = GsonUtils.getInstance().gsonToMListPositiveEmotions(jsonObject);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
            if(neg == null){
                NetworkService.webListNegativeEmotions(this);
            }else{
                if(NetworkService.modelListNegEmotions == null){
                    try{
                        JSONObject jsonObject = new JSONObject(neg);
                        NetworkService.modelListNegEmotions = GsonUtils.getInstance().gsonToMListNegativeEmotions(jsonObject);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception e){}
    }

    /**
     * Opens PermissionsActivity for the full Consts.PERMISSIONS set, not audio-only, when any of
     * those permissions is missing. Errors are swallowed.
     */
    public void permissionCheck() {
        try {
            if (checker == null) {
                checker = new PermissionsChecker(this);
            }
            if (checker.lacksPermissions(Consts.PERMISSIONS)) {
                startPermissionsActivity(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registering here and unregistering in onStop means only a started screen reacts to
     * "notify_intent" broadcasts. Each screen registers its own receiver instance.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "Register receiver");
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("notify_intent"));
        } catch (Exception e) {
        }
    }

    /**
     * Pairs with the registration in onStart. If no registration happened, the thrown exception is
     * caught and ignored.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "UnRegister receiver");
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        }catch (Exception e){
        }
    }

    /**
     * Handles the app's local "notify_intent" broadcasts. The "message" and "type" extras choose a
     * dialog, and a "missed" type can also close the screen. The two checks are independent, so
     * one intent can trigger both.
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog part runs only when a "message" extra exists. Its branch is chosen by the
            // "type" extra, read here as title.
            if (intent != null && intent.hasExtra("message")){
                String message = intent.getExtras().getString("message");
                String title = intent.getExtras().getString("type");
                // Dialogs are skipped when the message is null or empty, or when popups have been
                // switched off with shoNotificationPopup.
                if (message != null && !message.equals("") && showNotificationPopUp) {
                    // For "booking" and "reminder", the View button leads to appointments. On the
                    // dashboard the appointments fragment is shown in place; from any other screen
                    // the dashboard is started with true.
                    if (title.equals("booking") || title.equals("reminder")) {
                        showIOSDialogOKCancel(
                                "Message",
                                message,
                                "View",
                                new iOSDialogClickListener() {
                                    @Override
                                    public void onClick(iOSDialog dialog) {
                                        dialog.dismiss();
                                        // The class-name substring test means any subclass whose
                                        // name contains that text is treated as the dashboard.
                                        if (DorviliaActivity.this.getClass().getName().contains("DorviliaDashboardActivity")) {
                                            showFragment(new AppointmentsTabViewFragment());
                                        } else {
                                            DorviliaDashboardActivity.start(DorviliaActivity.this, true);
                                        }
                                    }
                                },
                                "Close");
                    } else if (title.equals("rating")) {
                        // Shown only when the message contains that exact sentence,
                        // case-sensitive. Example: "Please rate the sessions!" shows a dialog,
                        // while "please rate" shows none.
                        if (message.contains("Please rate the sessions!")) {
                            iOSDialogClickListener btnOKListner = new iOSDialogClickListener() {
                                @Override
                                public void onClick(iOSDialog dialog) {
                                    dialog.dismiss();
                                }
                            };
                            showIOSDialogOK(
                                    "",
                                    message,
                                    "OK",
                                    btnOKListner);
                        }
                        // Cleared for every "rating" notification, whether or not a dialog was
                        // shown.
                        isCompleteAppointmentAPICalled = false;
                    } else if (title.equals("sessionReminder")) {
                        // "sessionReminder" shows the message in a non-cancelable dialog whose OK
                        // button only dismisses it.
                        iOSDialogClickListener btnOKListner = new iOSDialogClickListener() {
                            @Override
                            public void onClick(iOSDialog dialog) {
                                dialog.dismiss();
                            }
                        };
                        showIOSDialogOK(
                                "",
                                message,
                                "OK",
                                btnOKListner);
                    } else if (title.equals("sessionWrapUp")) {
                    } else if (title.equals("sessionExtensionPaymentSucceeded")) {
                    } else if (title.equals("sessionExtensionRequest")) {
                    }else if(title.equals("twilio.conversations.new_message")){

                    }else if(title.equals("twilioChat")){

                    }
                }
           }

            // Missed-call handling needs no "message" extra and ignores showNotificationPopUp. The
            // type test ignores case, so "MISSED" also matches.
            if(intent!=null && intent.hasExtra("type") && intent.getStringExtra("type").equalsIgnoreCase("missed")){
                // A new RingtonePlayer is created just to call stop. RingtonePlayer.isActive is
                // static, so it reflects whatever player is ringing.
                if (RingtonePlayer.isActive){
                    new RingtonePlayer(DorviliaActivity.this).stop();
                }
                // During an active call the screen stays open. Otherwise it closes and the
                // dashboard starts with false.
                if (!VideoActivity.isCallActive) {
                    finish();
                    DorviliaDashboardActivity.start(DorviliaActivity.this, false);
                }
            }

        }
    };

    /**
     * Polls session/tracking for the given id on a Timer background thread, first at once and then
     * every 2500 ms. Each reply's HTTP status is turned into an event with Utility.checkStatusCode
     * and posted on the bus, so subscribers decide what a status means.
     */
    public void startSessionTracking(final String sessionid) {
        trackTimer = new Timer();
        trackTimerTask = new TimerTask() {
            @Override
            public void run() {
                // cancel() stops later runs once stopSessionTracking has cleared the static. This
                // run continues below and can still send one request.
                if (trackTimer == null) {
                    cancel();
                }
                // The sessionid checked and sent here is the method parameter, which shadows the
                // static field of the same name. Later changes to DorviliaActivity.sessionid do not
                // affect a running tracker.
                if (sessionid == null) {
                    Log.d(TAG, "Session Id is null cannot call sessionTracking");
                    return;
                }
                // A new NetworkService is created for each tick. Only the status code is acted on;
                // the JSON body is only logged.
                new NetworkService().sessionTracking(sessionid, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        BusProvider.getInstance().post(Utility.checkStatusCode(status.getCode()));
                        Log.d(TAG, "Url " + url + " -> " + (json != null ? json.toString() : null));
                    }
                });
            }
        };
        // scheduleAtFixedRate keeps to the 2500 ms grid, so runs that start late are followed
        // quickly by catch-up runs. Example: about ten seconds of tracking gives five requests, at
        // 0, 2.5, 5, 7.5 and 10 seconds.
        trackTimer.scheduleAtFixedRate(trackTimerTask, 0, 2500);
    }

    /**
     * Cancels the timer and task, purges the queue, and then clears both statics. Clearing them is
     * what makes a running task cancel itself. With nothing started, the first call throws a
     * NullPointerException, which is caught and only printed.
     */
    public void stopSessionTracking() {
        try {
            trackTimer.cancel();
            trackTimerTask.cancel();
            trackTimer.purge();
            trackTimer = null;
            trackTimerTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Boolean isValidhtml(String key) {
        boolean isValid = false;
        if (isValid(key)) {
            if (key.contains("http") || key.contains("https")) {
                isValid = true;
            }
        } else {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Cancelable dialog whose only button dismisses it. Unlike the listener overload it plays no
     * beep.
     */
    public void showIOSDialogOK(String head, String info, String msg) {
        if (!isShowDialogs())return;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = new iOSDialogBuilder(this)
                .setTitle(head)
                .setSubtitle(info)
                .setBoldPositiveLabel(false)
                .setCancelable(true)
                .setPositiveListener(msg, new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * Not cancelable, so the user must press the button, and the caller's listener has to dismiss
     * the dialog itself. Plays the beep when a call is active.
     */
    public void showIOSDialogOK(
            String head,
            String info,
            String okMsg,
            iOSDialogClickListener listener) {
        if (!isShowDialogs())return;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = new iOSDialogBuilder(this)
                .setTitle(head)
                .setSubtitle(info)
                .setBoldPositiveLabel(false)
                .setCancelable(false)
                .setPositiveListener(okMsg, listener)
                .build();
        dialog.show();
        makeAbeepSoundWhileShowingPopUp();
    }

    /**
     * Positive button runs the caller's listener and negative button only dismisses. Not
     * cancelable, and no beep.
     */
    public void showIOSDialogOKCancel(
            String head,
            String info,
            String okMsg,
            iOSDialogClickListener listener,
            String cancel) {
        if (!isShowDialogs())return;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = new iOSDialogBuilder(this)
                .setTitle(head)
                .setSubtitle(info)
                .setBoldPositiveLabel(false)
                .setCancelable(false)
                .setPositiveListener(okMsg, listener)
                .setNegativeListener(cancel, new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * Same dialog as showIOSDialogOKCancel, but it skips the showDialogs check, so it still
     * appears after setShowDialogs(false).
     */
    public void showIOSDialogOKCancelForSessionExtension(
            String head,
            String info,
            String okMsg,
            iOSDialogClickListener listener,
            String cancel) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = new iOSDialogBuilder(this)
                .setTitle(head)
                .setSubtitle(info)
                .setBoldPositiveLabel(false)
                .setCancelable(false)
                .setPositiveListener(okMsg, listener)
                .setNegativeListener(cancel, new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * The ProgressDialog is created once per activity and reused. Only the message is reset on
     * each call. It cannot be cancelled by touch, and the back key is consumed.
     */
    void showProgressDialog(@StringRes int message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back press, so the dialog stays until
                    // hideProgressDialog runs.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            };
            progressDialog.setOnKeyListener(keyListener);
        }

        progressDialog.setMessage(getString(message));
        progressDialog.show();
    }

    /**
     * Does nothing if showProgressDialog was never called.
     */
    void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Always asks for the full Consts.PERMISSIONS set. checkOnlyAudio is passed through to
     * PermissionsActivity.
     */
    public void startPermissionsActivity(boolean checkOnlyAudio) {
        PermissionsActivity.startActivity(this, checkOnlyAudio, Consts.PERMISSIONS);
    }

    /**
     * Same as the overload above, but launched from the given activity instead of this one.
     */
    public void startPermissionsActivity(boolean checkOnlyAudio, Activity activity) {
        PermissionsActivity.startActivity(activity, checkOnlyAudio, Consts.PERMISSIONS);
    }

    // ----------------------- PrefManager helpers ------------------------
    public String getAccessToken() {
        // Reads the token through the inherited getPrefManager, while the other helpers here use
        // PrefManager.getInstance(this).
        return getPrefManager().getAccessToken();
    }

    /**
     * Local cache of whether a saved card exists. The saved-card lookups and saveCardDetails write
     * it. It reads false until something stores it.
     */
    public boolean isCardExist() {
        return getSharedBoolean("card_exist", false);
    }

    public void saveCardExist(boolean cardExist) {
        putSharedBoolean("card_exist", cardExist);
    }

    /**
     * The preference accessors that follow all go through the PrefManager singleton for this
     * context, using fixed key strings such as "udid" and "Userid".
     */
    public String getSharedString(String key, String defaultValue) {
        return PrefManager.getInstance(this).getSharedString(key, defaultValue);
    }

    public boolean getSharedBoolean(String key, boolean defaultValue) {
        return PrefManager.getInstance(this).getSharedBoolean(key, defaultValue);
    }

    public void putSharedString(String key, String value) {
        PrefManager.getInstance(this).putSharedString(key, value);
    }

    public void putSharedBoolean(String key, boolean value) {
        PrefManager.getInstance(this).putSharedBoolean(key, value);
    }

    public String getPrefUDID() {
        return getSharedString("udid", "");
    }

    public void saveUDID(String udid) {
        putSharedString("udid", udid);
    }

    public void saveProfileImageURL(String profielImageUrl) {
        putSharedString("profile_image_url", profielImageUrl);
    }

    public String getProfileImageURL() {
        return getSharedString("profile_image_url", "");
    }

    public String getUserID() {
        return getSharedString("Userid", "");
    }

    /**
     * Joins first and last name with one space. Example: "Ana" and "Ruiz" give "Ana Ruiz". With
     * only "Ana" stored the result is "Ana " with a trailing space.
     */
    public String getUserName() {
        return getUserFirstName() + " " + getUserLastName();
    }

    public String getUserFirstName() {
        return getSharedString("UserFirstName", "");
    }

    public String getUserLastName() {
        return getSharedString("UserLastName", "");
    }

    /**
     * Despite the method name, it reads the key "fcm_pref_token".
     */
    public String getGCMToken() {
        return getSharedString("fcm_pref_token", "");
    }

    public String getAWSEndPoint() {
        return getSharedString("aws_endpoint", "");
    }

    /**
     * Builds a one-button popup from alert_white_ok and shows it through the hud_status slot after
     * closing whatever that slot held. A title that fails isValid hides the title view. OK hides
     * the popup and the progress. Any error while building is only printed.
     */
    public void setAlertOKStatusInWhite(String title, String desc, String ok) {
        try {
            View dtls = LayoutInflater.from(this).inflate(R.layout.alert_white_ok, null, false);
            MainTextView titletxv = (MainTextView) dtls.findViewById(R.id.title_dtxv);
            MainTextView desctxv = (MainTextView) dtls.findViewById(R.id.desc_dtxv);
            MainTextView oktxv = (MainTextView) dtls.findViewById(R.id.ok_dtxv);
            //title
            if (isValid(title)) {
                defSetText(titletxv, title);
            } else {
                titletxv.setVisibility(View.GONE);
            }
            defSetText(desctxv, desc);
            oktxv.setText(ok);
            // close if anypopup was open
            hideStatus();
            // KProgressHUD serves as a modal popup here: a custom view, a transparent window, no
            // cancelling and a 0.5 dim behind it.
            hud_status = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(dtls)
                    .setWindowColor(getResources().getColor(R.color.transparent))
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
            showStatus();
            oktxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideStatus();
                    hideProgress();
                }
            });
            // The beep plays only after the popup is shown and its OK listener is set.
            makeAbeepSoundWhileShowingPopUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same popup as above, but the caller's listener replaces the default OK action, so it must
     * close the popup itself. No beep is played.
     */
    public void setAlertOKStatusInWhite(String title, String desc, String ok, View.OnClickListener ok_clk) {
        try {
            View dtls = LayoutInflater.from(this).inflate(R.layout.alert_white_ok, null, false);
            MainTextView titletxv = (MainTextView) dtls.findViewById(R.id.title_dtxv);
            MainTextView desctxv = (MainTextView) dtls.findViewById(R.id.desc_dtxv);
            MainTextView oktxv = (MainTextView) dtls.findViewById(R.id.ok_dtxv);
            //title
            if (isValid(title)) {
                defSetText(titletxv, title);
            } else {
                titletxv.setVisibility(View.GONE);
            }
            defSetText(desctxv, desc);
            oktxv.setText(ok);
            // close if anypopup was open
            hideStatus();
            hud_status = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(dtls)
                    .setWindowColor(getResources().getColor(R.color.transparent))
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
            showStatus();
            oktxv.setOnClickListener(ok_clk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blue variant of the one-button popup using alert_ok. It has no try/catch, so inflation or
     * lookup errors reach the caller.
     */
    @Override
    public void setAlertOKStatusInBlue(String title, String desc, String ok) {
        View dtls = LayoutInflater.from(this).inflate(R.layout.alert_ok, null, false);
        CustomFontTextView titletxv = (CustomFontTextView) dtls.findViewById(R.id.title_dtxv);
        CustomFontTextView desctxv = (CustomFontTextView) dtls.findViewById(R.id.desc_dtxv);
        CustomFontTextView oktxv = (CustomFontTextView) dtls.findViewById(R.id.ok_dtxv);
        //title
        if (isValid(title)) {
            defSetText(titletxv, title);
        } else {
            titletxv.setVisibility(View.GONE);
        }
        defSetText(desctxv, desc);
        oktxv.setText(ok);
        // close if anypopup was open
        hideStatus();
        hud_status = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(dtls)
                .setWindowColor(getResources().getColor(R.color.transparent))
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        showStatus();
        oktxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgress();
                hideStatus();
            }
        });

    }

    /**
     * Records sessionID into the static sessionid, which the stop-billing and popup-stop paths
     * read later, and opens the call screen, which joins the session at once.
     */
    public void startCall(boolean videoCall, MUser pacifyerDetial, long pacifyerQId, final String pacifyerID, String sessionID) {
        sessionid = sessionID;
        startActivity(new Intent(this, VideoActivity.class).putExtra("SessionId", sessionID).putExtra("accept", true));
    }

    /**
     * Shows the loading progress and then hands off to startTwilioChat, which shows it again and
     * hides it in its callback.
     */
    public void startChat(MUser pacifyerDetial) {
        setLoading();
        showProgress();
        startTwilioChat(pacifyerDetial);
    }

    /**
     * Creates or fetches a chat conversation between the given user (userId) and this provider
     * (dorviliaId). The chat screen opens only when the reply parses and carries a conversation id;
     * otherwise the progress just closes.
     */
    public void startTwilioChat(MUser pacifyerDetial){
        setLoading();
        showProgress();
        PrefManager pref = PrefManager.getInstance(this);
        String access = pref.getAccessToken();
        String userID = pref.getUserID();
        // Posts to messages/create with the access token header. The callback hides the progress
        // first, so it disappears whether or not a conversation opens.
        String url = NetworkService.GLOBAL_URL+"messages/create";
        AjaxCallback cb = new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status){
                try {
                    hideProgress();
                    Log.d("TWILIO", "Response from server: " + json);
                    Gson gson = new Gson();
                    if (isValid(json))
                    {
                        TwilioConversationCreate twilioConversationCreate = gson.fromJson(json.toString(), TwilioConversationCreate.class);
                        if (isValid(twilioConversationCreate) && isValid(twilioConversationCreate.getTwilioConversationId())) {
                            TwilioConversationActivity.start(DorviliaActivity.this, twilioConversationCreate);
                        }
                    }
                }catch (Exception e){
                        hideProgress();
                        e.printStackTrace();
                }
                }
        };
        AQuery aq = new AQuery(this);
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", access);
        try {
            JSONObject params = new JSONObject();
            // userId carries the other party's id and dorviliaId this account's id. A null
            // pacifyerDetial throws here, and the catch hides the progress.
            params.putOpt("userId", pacifyerDetial.getId());
            params.putOpt("dorviliaId", userID);

            aq.post(url, params, JSONObject.class, cb);
        }catch (Exception e){
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Returns true for a non-blank key. A null or blank key starts the timed logout with value as
     * the message. Example: key "  " gives false and a logout. value+"" turns a null value into
     * the text "null".
     */
    public Boolean isValidLogout(String key, String value) {

        boolean isValid = false;
        if (key != null && !key.trim().equalsIgnoreCase("")) {
            isValid = true;
        } else {
            isValid = false;
            handlerLogoutFinish(value + "");
        }
        return isValid;
    }

    /**
     * Shows msg in crimson for 2000 ms and then finishes the screen. new Handler() binds to the
     * calling thread's looper, so call this from a looper thread such as the main one.
     */
    public void handlerFinish(final String msg) {
        try {
            setStatus(msg, R.color.white, R.color.Color_Crimson);
            showStatus();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideStatus();
                    finish();
                }
            }, 2000);
        } catch (Exception e) {
        }
    }

    /**
     * Shows msg for 2000 ms, then finishes the screen and schedules the cleanup 500 ms later. The
     * cleanup clears all preferences and the NetworkService statics, logs out of Facebook, and
     * opens the sign-in screen. The whole sequence takes about 2.5 seconds.
     */
    public void handlerLogoutFinish(final String msg) {
        try {
            setStatus(msg);
            showStatus();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs after the screen has finished, so preferences, static user data
                            // and the Facebook session are cleared after the 2000 ms status has
                            // gone.
                            clearSharedAll();
                            clearServices();
                            LoginManager lgMnger = LoginManager.getInstance();
                            if (isValid(lgMnger)) {
                                lgMnger.logOut();
                            }
                            hideStatus();
                            showSignActivty();
                        }
                    }, 500);
                    hideStatus();
                    finish();
                }
            }, 2000);
        } catch (Exception e) {
        }
    }

    /**
     * Sets the shared static base URL. In production, position 0 selects the "api_us"
     * remote-config value, position 2 "api_india", and any other position calls
     * UtilityNetworkService.init. Outside production, init always runs. Every later request built
     * from UtilityNetworkService.GLOBAL_URL uses the result.
     */
    public void selectRemoteConfigUrl(int position) {
        if (UtilityNetworkService.isProd) {
            if (position == 0) {
                UtilityNetworkService.GLOBAL_URL = ((App)getApplication()).getRemoteConfig().getString("api_us");
            } else if (position == 2) {
                UtilityNetworkService.GLOBAL_URL = ((App)getApplication()).getRemoteConfig().getString("api_india");
            } else {
                UtilityNetworkService.init(this);
            }
        }else{
            UtilityNetworkService.init(this);
        }
        Log.d(TAG, "GLOBAL-URL : " + UtilityNetworkService.GLOBAL_URL);
    }

    /**
     * Opens the sign-in screen and finishes this one, so back does not return here.
     */
    private void showSignActivty(){
        Intent intent = new Intent(this, SignActivity.class);
        startActivity(intent); finish();
    }

    /**
     * Copies the listed profile fields into a new MUser. If o is null, the first getter throws
     * after the MUser is created, so the caller gets an empty MUser, not null.
     */
    public MUser convertModel(ModelUserProfile o){
        MUser dummy = null;
        try{
            dummy = new MUser();
            dummy.setId(o.getId());
            dummy.setAvailableMinutes(o.getAvailableMinutes());
            dummy.setQbid(o.getQbid());
            dummy.setFirstName(o.getFirstName());
            dummy.setOnline(o.getOnline());
            dummy.setCurrentlyAvailable(o.getCurrentlyAvailable());
            dummy.setLastName(o.getLastName());
            dummy.setImage(o.getImage());
            dummy.setEmotion(o.getEmotion());
            dummy.setEmotionId(o.getEmotionId());
            dummy.setDescription(o.getDescription());
            dummy.setSpecialities(o.getSpecialities());
            dummy.setEmail(o.getEmail());
            dummy.setPhoneNumber(o.getPhoneNumber());
            dummy.setPrice(o.getPrice());
            dummy.setCountry(o.getCountry());
            dummy.setBonusProfileId(o.getBonusProfileId());
            dummy.setCompanyId(o.getCompanyId());
            dummy.setReasonForTheCall(o.getReasonForTheCall());

        }catch (Exception e){
            e.printStackTrace();
        }
        return dummy;
    }

    boolean chatLoginStarted = false;

    /**
     * Shared callback for the minute and card checks. onAvailable and onPacifyerAlert go straight
     * to updateProfileStartCallWeb. onAlert warns first and continues on OK. onNotAvailable offers
     * to add a card. onException and onError show fixed messages.
     */
    public AvailableMinuteListner listner = new AvailableMinuteListner() {
        @Override
        public void onAvailable(ModelUserProfile user, MUser pacifyer, boolean isVideoCall) {
            updateProfileStartCallWeb(pacifyer,isVideoCall);
        }
        @Override
        public void onAlert(long minutes, MUser pacifyer, boolean isVideoCall) {
            // The remaining minutes are built into the text. Example: 7 gives "You have 7 minutes
            // of free call time left...". Pressing Ok closes the popup and continues to the call.
            DorviliaActivity.this.setAlertStatusInBlue2("Add Card", " You have " + minutes + " minutes of free call time left. Please setup payment to continue. If payment is not set up, the call will be disconnected.", "Ok", "NO", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideProgress();
                    DorviliaActivity.this.hideStatus2();
                    DorviliaActivity.this.updateProfileStartCallWeb(pacifyer, isVideoCall);
                }
            });
        }

        @Override
        public void onPacifyerAlert(long minutes, ModelUserProfile currUser, MUser pacifyerUser, boolean isVideoCall) {
            DorviliaActivity.this.updateProfileStartCallWeb(pacifyerUser, isVideoCall);
        }

        @Override
        public void onNotAvailable(long minutes) {
            // Pressing Ok closes the popup and opens the add-card screen instead of starting a
            // call.
            setAlertStatusInBlue2("Add Card", "Your free minutes are expired. Please continue enjoying our services by updating your credit card information", "Ok", "NO", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DorviliaActivity.this.hideProgress();
                    DorviliaActivity.this.hideStatus2();
                    AlertAddCrediCardActivty.start(DorviliaActivity.this);
                }
            });
        }

        @Override
        public void onException(Exception e) {
            setAlertOKStatusInBlue("Session Expired ", "Please try to Re-Login ", "Ok");
        }

        @Override
        public void onError(String error) {
            setAlertOKStatusInBlue("Error ", "Please try later ", "Ok");
        }
    };
    /**
     * Looks up saved cards before a chat subscription. It returns silently when the user id or
     * token fails isValid. A card leads to callChatSubScription. No card leads to a non-cancelable
     * dialog whose button opens PaymentActivity.
     */
    public void getSavedCardWebChat(MUser pacifyerDetial){
        try{
            LOGD("session","PA getSavedCardWeb ");
            PrefManager pref = PrefManager.getInstance(this);
            if(!isValid(getUserID())){
                return;
            }
            if(!isValid(getAccessToken())){
                return;
            }
            setLoadingWait();
            showProgress();
            String url = NetworkService.GLOBAL_URL + "payment/savedcard/" + getUserID();
            AjaxCallback cb = new AjaxCallback<JSONArray>(){
                @Override
                public void callback(String url, JSONArray json, AjaxStatus status){
                    try{
                        iOSDialogClickListener setUpPayment = new iOSDialogClickListener() {
                            @Override
                            public void onClick(iOSDialog dialog) {
                                Intent intent = new Intent(DorviliaActivity.this,PaymentActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        };
                        hideProgress();
                        LOGD("session","PA getSavedCardWeb callbaack "+json);
                        if(isValid(json)){
                            // Card detection uses the length of the array text. "[]" has length 2
                            // and "[ ]" length 3, so both count as no card, while any array with
                            // an element, such as [{"id":1}], is longer.
                            if(json.toString().length()>3){
                                LOGD("session","PA saveCardExist true ");
                                saveCardExist(true);
                                callChatSubScription(pacifyerDetial);
                            }else{
                                saveCardExist(false);
                                showIOSDialogOK("","A payment method needs to be set up.","Set up Payment",setUpPayment);
                            }
                        }else{
                            saveCardExist(false);
                            showIOSDialogOK("","A payment method needs to be set up.","Set up Payment",setUpPayment);
                        }
                    }catch (Exception e){
                        // A failure while handling the reply only records no card. No dialog is
                        // shown.
                        saveCardExist(false);
                    }
                }
            };
            AQuery aq = new AQuery(this);
            cb.header("Content-Type","application/json");
            cb.header("AccessToken",getAccessToken());
            aq.ajax(url,JSONArray.class,cb);
        }catch (Exception e){
            // On a failure while sending, the listener's session-expired popup and an iOS "Please
            // try again" dialog both appear. The first uses the HUD slot and the second the dialog
            // field, so one does not close the other.
            hideProgress();
            listner.onException(e);
            showIOSDialogOK("","Please try again","OK");
            LOGD("session","PA getSavedCardWeb exce "+e.getMessage());
        }
    }
    /**
     * Posts to payment/chargeChat. Here userId is this account's id and dorviliaId the other
     * party's, the reverse of the mapping in startTwilioChat. On a reply a non-cancelable
     * "Subscribed to Chat" dialog appears, and its OK opens the chat.
     */
    private void callChatSubScription(MUser pacifyer) {
        try {
            String url = NetworkService.GLOBAL_URL + "payment/chargeChat";
            PrefManager pref = PrefManager.getInstance(this);
            String access = pref.getAccessToken();
            AjaxCallback cb = new AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status){
                    // The status code goes to Auth.httpStatusFilter before the body is looked at,
                    // for every reply.
                    Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                    try {
                        // an empty response throws here, so no dialog is shown
                        json.toString();

                        iOSDialogClickListener r = new iOSDialogClickListener() {
                            @Override
                            public void onClick(iOSDialog dialog) {
                                startChat(pacifyer);
                                dialog.dismiss();
                            }
                        };
                        showIOSDialogOK("","Subscribed to Chat","OK",r);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            AQuery aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", access);
            JSONObject params = new JSONObject();
            params.putOpt("userId", pref.getUserID());
            params.putOpt("dorviliaId", pacifyer.getId());
            // A null pacifyer throws here, and the catch only prints it, so no request is sent.
            aq.post(url, params, JSONObject.class, cb);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Call-path counterpart of getSavedCardWebChat. A saved card, detected by the same length
     * test, goes straight to onAvailable. No card, a null reply or a failure while reading falls
     * back to callCardCheck, which decides by free minutes.
     */
    private void getSavedCardWeb(MUser pacifyerDetial, AvailableMinuteListner listner,boolean isVideoCall){
        try{
            LOGD("session","PA getSavedCardWeb ");
            PrefManager pref = PrefManager.getInstance(this);
            if(!isValid(getUserID())){
                return;
            }
            if(!isValid(getAccessToken())){
                return;
            }
            setLoadingWait();
            showProgress();
            String url = NetworkService.GLOBAL_URL + "payment/savedcard/" + getUserID();
            AjaxCallback cb = new AjaxCallback<JSONArray>(){
                @Override
                public void callback(String url, JSONArray json, AjaxStatus status){
                    Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                    try{
                        hideProgress();
                        LOGD("session","PA getSavedCardWeb callbaack "+json);
                        if(isValid(json)){
                            if(json.toString().length()>3){
                                LOGD("session","PA saveCardExist true ");
                                saveCardExist(true);
                                listner.onAvailable(NetworkService.mCurrentUser,pacifyerDetial,isVideoCall);
                            }else{
                                saveCardExist(false);
                                callCardCheck(pacifyerDetial,listner,isVideoCall);
                            }
                        }else{
                            saveCardExist(false);
                            callCardCheck(pacifyerDetial,listner,isVideoCall);
                        }
                    }catch (Exception e){
                        saveCardExist(false);
                        callCardCheck(pacifyerDetial,listner,isVideoCall);
                    }
                }
            };
            AQuery aq = new AQuery(this);
            cb.header("Content-Type","application/json");
            cb.header("AccessToken",getAccessToken());
            aq.ajax(url,JSONArray.class,cb);
        }catch (Exception e){
            hideProgress();
            listner.onException(e);
            LOGD("session","PA getSavedCardWeb exce "+e.getMessage());
        }
    }

    /**
     * Decides by NetworkService.mCurrentUser's free minutes: 10 or more calls onAvailable, 5 to 9
     * calls onAlert, and below 5 calls onNotAvailable. Examples: 12 starts the call, 7 warns
     * first, 3 asks for a card. A null current user throws and reaches onException.
     */
    private void callCardCheck(MUser pacifyerDetial,AvailableMinuteListner listner,boolean isVideoCall){
        try{
            if(NetworkService.mCurrentUser.getAvailableMinutes()>=10){
                listner.onAvailable(NetworkService.mCurrentUser,pacifyerDetial,isVideoCall);
            }
            else if(NetworkService.mCurrentUser.getAvailableMinutes() < 10 && NetworkService.mCurrentUser.getAvailableMinutes() >= 5){
                listner.onAlert(NetworkService.mCurrentUser.getAvailableMinutes(),pacifyerDetial,isVideoCall);
            }else if(NetworkService.mCurrentUser.getAvailableMinutes() < 5){
                listner.onNotAvailable(NetworkService.mCurrentUser.getAvailableMinutes());
            }
        }catch (Exception e){
            hideProgress();
            listner.onException(e);
        }
    }

    /**
     * Uploads the caller's profile as a multipart "data" field and then starts the session.
     * call_emotion and DorviliaDashboardActivity.reason_forcall must be set before the response
     * arrives, because the callback copies them into mCurrentUser.
     */
    public void updateProfileStartDorviliaCallWeb(MUser pacifyerDetial,boolean isVideoCall){
        try{
            // The model is sent as built by its no-argument constructor. The emotion and reason
            // are applied to the local user only after the reply.
            PostRegisterModel postRegisterModel = new PostRegisterModel();
            if(!isValid(getUserID())){
                return;
            }
            setLoadingWait();
            showProgress();
            String data = new Gson().toJson(postRegisterModel);
            hideKeyboard();
            // Unlike the payment requests, this URL is built from
            // UtilityNetworkService.GLOBAL_URL.
            String url = UtilityNetworkService.GLOBAL_URL+"user/editprofile/"+getUserID();
            com.koushikdutta.async.future.FutureCallback<JsonObject> call = new com.koushikdutta.async.future.FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject json) {
                    // Neither e nor json is read, so every completion, successful or not, leads to
                    // startSessionWeb.
                    hideProgress(); hideKeyboard();
                    try{
                        NetworkService.mCurrentUser.setEmotionId(call_emotion.getId());
                        NetworkService.mCurrentUser.setReasonForTheCall(DorviliaDashboardActivity.reason_forcall);
                        // Saving the id lets stopSessionWeb(MUser) fall back to it when it is
                        // given a null user.
                        getPrefManager().saveDorviliaID(pacifyerDetial.getId());
                        startSessionWeb(pacifyerDetial,isVideoCall);
                    }catch (Exception el){
                        hideProgress();
                    }
                }
            };
            Ion.with(this).load(url).setHeader("AccessToken", getAccessToken()).setHeader("enctype","multipart/form-data")
                    .setMultipartParameter("data",data).asJsonObject().setCallback(call);
        }catch (Exception e){
         hideProgress();
            LOGD("session","PA updateProfileWeb exce "+e.getMessage());
        }
    }

    public void updateProfileStartCallWeb(MUser pacifyerDetial,boolean isVideoCall){
        try{
            // Building the model reads call_emotion.getId(), so a null call_emotion throws here
            // and the catch hides the progress before anything else runs.
            PostRegisterModel postRegisterModel = new PostRegisterModel(call_emotion.getId(), DorviliaDashboardActivity.reason_forcall);
            if(!isValid(getUserID())){
                return;
            }

            // no profile update request is sent from here, so this callback is not run
            final FutureCallback<JsonObject> call = new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject json) {
                    hideProgress(); hideKeyboard();
                    try{
                        NetworkService.mCurrentUser.setEmotionId(call_emotion.getId());
                        NetworkService.mCurrentUser.setReasonForTheCall(DorviliaDashboardActivity.reason_forcall);
                        getPrefManager().saveDorviliaID(pacifyerDetial.getId());
                        startSessionWeb(pacifyerDetial,isVideoCall);
                    }catch (Exception el){
                        hideProgress();
                    }
                }
            };

            setLoadingWait();
            showProgress();
            new Gson().toJson(postRegisterModel);
            hideKeyboard();
        }catch (Exception e){
            hideProgress();
            LOGD("session","PA updateProfileWeb exce "+e.getMessage());
        }
    }
    /**
     * Posts session/start with userId as the other party's id, dorviliaId as this account's id,
     * sessionType "audio" or "video", and type "callback". A "success" reply leads to startCall
     * with the returned session id. Any other status calls stopSessionWeb(pacifyer) and shows the
     * server's message. A null reply shows a network toast.
     */
    public void startSessionWeb(final MUser pacifyer, final boolean isVideoCall){
        String TAG = "call";
        try{
            ToastHandler.newInstance(this).showToast("startSessionWeb");
            // Both roots are cleared first, so a screen that reads them cannot see a previous
            // call's session while this start is pending.
            call_session_root = null;
            call_session_detail_root = null;
            setLoading();
            showProgress();
            String typeCall = "audio";
            if(isVideoCall){
                typeCall = "video";
            }

            LOGD(TAG,"callNotifyWeb getUserID "+getUserID());
            LOGD(TAG,"callNotifyWeb getAccessToken() "+(getAccessToken() != null ? "<hidden>" : "null"));
            if(!isValid(getUserID(),"Session Expired, Please Re login")){
                return;
            }
            if(!isValid(getAccessToken(),"Session Expired, Please Re login")){
                return;
            }
            if(!isValid(pacifyer,"Session Expired, Please Re login")){
                return;
            }
            AjaxCallback cb = new AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status){
                    hideProgress();
                    // The bus event from the status code is posted for every reply, before the
                    // body is examined.
                    BusProvider.getInstance().post(Utility.checkStatusCode(status.getCode()));
                    if(json==null){
                        ToastHandler.newInstance(DorviliaActivity.this).mustShowToast("Please check network connection");
                        LOGD(TAG,"startSessionWeb json null ");
                    }else if(json!=null){
                        try{
                            LOGD(TAG,"startSessionWeb json  "+json);
                            call_session_root = GsonUtils.getInstance().gsonToMSessionRoot(json);
                            if(isValid(call_session_root)){
                                // A null status makes equalsIgnoreCase throw, which sends control
                                // to the outer catch, where the same fields are read from the raw
                                // JSON.
                                if(call_session_root.getStatus().equalsIgnoreCase("success")){
                                    startCall(isVideoCall, pacifyer, pacifyer.getQbid(), pacifyer.getId(), call_session_root.getSession().getId());

                                }else{
                                    stopSessionWeb(pacifyer);
                                    String message = "";
                                    // Without a "message" key nothing is shown. Example:
                                    // {"status":"busy"} stops the session with no toast, while
                                    // {"status":"busy","message":"Provider busy"} shows "Provider
                                    // busy".
                                    if(json.has("message")){
                                        message = json.getString("message");
                                        if(isValid(message)){
                                            ToastHandler.newInstance(DorviliaActivity.this).mustShowToast(message);
                                        }else{
                                            ToastHandler.newInstance(DorviliaActivity.this).mustShowToast("Network error. Please try again");
                                        }
                                    }
                                }
                            }else{
                                // the parsed root is unusable, read the raw response instead
                                try{
                                    // Fallback for a parsed root that isValid rejects. A reply
                                    // without a "session" object throws here and ends in the
                                    // network toast.
                                    String session = json.getJSONObject("session").getString("id");
                                    if(json.getString("status").equalsIgnoreCase("success")){
                                        if(isValid(session,"Please try later ,session expired ")){
                                            startCall(isVideoCall, pacifyer, pacifyer.getQbid(), pacifyer.getId(), session);
                                        }
                                    }else{
                                        stopSessionWeb(pacifyer);
                                        String message = "";
                                        if(json.has("message")){
                                            message = json.getString("message");
                                            if(isValid(message)){
                                                ToastHandler.newInstance(DorviliaActivity.this).mustShowToast(message);
                                            }else{
                                                ToastHandler.newInstance(DorviliaActivity.this).mustShowToast("Network error. Please try again");
                                            }
                                        }
                                    }
                                }catch (Exception el){
                                    ToastHandler.newInstance(DorviliaActivity.this).mustShowToast("Please check network connection");
                                }
                            }
                        }catch (Exception e){
                            // Same handling as the fallback above, used when typed parsing or a
                            // startCall from the typed path throws.
                            try{
                                LOGD(TAG,"startSessionWeb exception : "+e.getMessage());
                                String session = json.getJSONObject("session").getString("id");
                                String status1 = json.getString("status");
                                if(status1.equalsIgnoreCase("success")){
                                    if(isValid(session,"Please try later session expired")){
                                        startCall(isVideoCall, pacifyer, pacifyer.getQbid(), pacifyer.getId(), session);
                                    }

                                }else {
                                    stopSessionWeb(pacifyer);
                                    String message = "";
                                    if(json.has("message")){
                                        message = json.getString("message");
                                        if(isValid(message)){
                                            ToastHandler.newInstance(DorviliaActivity.this).mustShowToast(message);
                                        }else{
                                            ToastHandler.newInstance(DorviliaActivity.this).mustShowToast("Network error. Please try again");
                                        }
                                    }
                                }
                            }catch (Exception el){
                                ToastHandler.newInstance(DorviliaActivity.this).mustShowToast("Please check network connection");
                            }
                        }
                    }
                }
            };
            AQuery aq = new AQuery(this);
            cb.header("AccessToken",getAccessToken());
            cb.header("Content-Type","application/json");
            JSONObject params = new JSONObject();
            params.putOpt("userId",pacifyer.getId());
            params.putOpt("dorviliaId",getUserID());
            params.putOpt("sessionType",typeCall);
            params.putOpt("type","callback");
            // Sent as JSON with the access token header. Only the callback above hides the
            // progress on a normal run; the catch below hides it when sending fails.
            aq.post(UtilityNetworkService.GLOBAL_URL+"session/start",params,JSONObject.class,cb);
        }catch (Exception e){
            hideProgress();
            call_session_root = null;
            ToastHandler.newInstance(this).mustShowToast("Please check network connection");
        }
    }

    /**
     * Reads the user from VideoActivity's static session detail. A null anywhere along that chain
     * gives null instead of an exception.
     */
    public MUser getCallUser(){
        MUser dorvilia;
        try {
            dorvilia = VideoActivity.mSessionDetailRoot.getUser();
        }catch (Exception e){
            dorvilia = null;
        }
            return dorvilia;
    }
    /**
     * Stop-billing keyed by the static sessionid. If it is null, the URL ends in "null". A "true"
     * billedSession opens the summary, or the dashboard if sessionid is invalid. Any other
     * billedSession only finishes. An "error" status, a missing or invalid status, or a null reply
     * goes to the dashboard.
     */
    public void stopSessionBilling(){

        try {
            PrefManager pref = PrefManager.getInstance(this);
            String access = pref.getAccessToken();
            String url = UtilityNetworkService.GLOBAL_URL + "session/stopbilling/" + sessionid;
            Log.w("QQQQstopbilling" ,  String.valueOf(sessionid));
            AjaxCallback cb = new AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status){
                    try {
                        if (json != null) {
                            Log.w("QQQQ", json.toString());

                            String status_t = "";
                            if(json.has("status")) {
                                status_t = json.getString("status");
                                if (isValid(status_t)) {
                                    if (!status_t.equals("error")) {
                                        try {
                                            // When this check fails, a toast is shown and the
                                            // screen finishes. A JSONException raised inside this
                                            // block is only printed, and the screen stays.
                                            if (isValid(json.has("session"))) {
                                                JSONObject sessnObj = json.getJSONObject("session");
                                                if (isValid(sessnObj) && sessnObj.has("billedSession")) {
                                                    String billed = sessnObj.getString("billedSession");
                                                    if (isValid(billed)) {
                                                        // Compared as the exact string "true", so a value
                                                        // such as "TRUE" takes the else branch and only
                                                        // finishes the screen.
                                                        if (billed.equals("true")) {
                                                            isBillingStarted = false;
                                                            if (isValid(sessionid)) {
                                                                SessionSummaryActivity.start(DorviliaActivity.this, sessionid);
                                                                finish();
                                                            } else {
                                                                DorviliaDashboardActivity.start(DorviliaActivity.this);
                                                                finish();
                                                            }
                                                        } else {
                                                            finish();

                                                        }
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(DorviliaActivity.this, "Something went wrong please try again?", Toast.LENGTH_SHORT).show();
                                                finish();

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        DorviliaDashboardActivity.start(DorviliaActivity.this);
                                        finish();
                                    }

                                } else {
                                    DorviliaDashboardActivity.start(DorviliaActivity.this);
                                    finish();
                                }

                            } else {
                                DorviliaDashboardActivity.start(DorviliaActivity.this);
                                finish();
                            }

                        } else {
                            DorviliaDashboardActivity.start(DorviliaActivity.this);
                            finish();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.w("QQQQe" ,  String.valueOf(e));


                    }
                }
            };
            AQuery aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", access);
            aq.ajax(url, JSONObject.class, cb);
        } catch (Exception e) {
            Log.w("QQQQe" ,  String.valueOf(e));
            e.printStackTrace();
        }
    }

    /**
     * Stop-billing for an explicit id that also gets the call room. A non-error status with a
     * session continues to stopSessionafterStopBilling. A non-error status without a session shows
     * a toast, clears billing and finishes. A null reply goes to the dashboard. An "error" or
     * invalid status does nothing further.
     */
    public void stopSessionBilling(String sessionID, Room room){

        try {
            PrefManager pref = PrefManager.getInstance(this);
            String access = pref.getAccessToken();
            String url = UtilityNetworkService.GLOBAL_URL + "session/stopbilling/" + sessionID;
            Log.w("QQQQstopbilling" ,  String.valueOf(sessionID));
            AjaxCallback cb = new AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status){
                    try {
                        if (json != null) {
                            StopBillingModel stopBillingModel = GsonUtils.getInstance().gsonToStopBillingModel(json);
                            if (isValid(stopBillingModel.getStatus())) {
                                if (!stopBillingModel.getStatus().equals("error")) {
                                        if(isValid(stopBillingModel.getSession())){
                                            stopSessionafterStopBilling(room, sessionID);
                                        }else{
                                            Toast.makeText(DorviliaActivity.this, "Something went wrong please try again?", Toast.LENGTH_SHORT).show();
                                            isBillingStarted = false;
                                            finish();

                                        }
                                }
                            }

                        } else {
                            isBillingStarted = false;
                            DorviliaDashboardActivity.start(DorviliaActivity.this);
                            finish();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.w("QQQQe" ,  String.valueOf(e));


                    }
                }
            };
            AQuery aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", access);
            aq.ajax(url, JSONObject.class, cb);
        } catch (Exception e) {
            Log.w("QQQQe" ,  String.valueOf(e));
            e.printStackTrace();
        }
    }

    /**
     * Posts session/stop for mSessionId and routes by the reply. isCallActive is cleared before
     * the token check, so it is false even when no request is sent. The room is disconnected on
     * each route except the Yes choice, where CallAppointmentCompleteAPI disconnects it later.
     */
    private void stopSessionafterStopBilling(Room room, String mSessionId){
        VideoActivity.isCallActive = false;
        try {
            if(!isValid(getAccessToken())){
                return;
            }
            setLoading();
            showProgress();
            AjaxCallback cb = new AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status){
                    hideProgress();
                    if(json==null){
                        DorviliaDashboardActivity.start(DorviliaActivity.this);
                        DorviliaActivity.this.finish();
                    }else{
                        StopBillingModel stopBillingModel = GsonUtils.getInstance().gsonToStopBillingModel(json);
                        if(isValid(stopBillingModel)){

                            String timeSlotBookingID = null;
                            // The booking id stays null unless it passes isValid. A null booking
                            // id sends a billed session straight to the summary.
                            if(isValid(stopBillingModel.getSession().getTimeSlotBookingId())){
                                timeSlotBookingID = stopBillingModel.getSession().getTimeSlotBookingId();
                            }
                            // A missing or invalid billedSession counts as not billed. That route
                            // only disconnects and finishes the screen.
                            boolean isBilled = isValid(stopBillingModel.getSession().getBilledSession())? stopBillingModel.getSession().getBilledSession():false;

                            if(isBilled){
                                if(isValid(mSessionId)) {
                                    if(isValid(timeSlotBookingID)) {
                                        // a booked session asks whether to mark the appointment as complete
                                        if(isValid(timeSlotBookingID)){
                                            final String finalTimeSlotBookingID = timeSlotBookingID;
                                            String Billing_Message = getResources().getString(R.string.do_you_want_to_comple_session_after_provider_end_call);
                                            // Yes marks the booked appointment complete. No closes
                                            // the screen, clears billing and disconnects without
                                            // marking it.
                                            setAlertStatusInWhite("", Billing_Message, "Yes", "No", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    hideStatus2();
                                                    CallAppointmentCompleteAPI(mSessionId, finalTimeSlotBookingID,room);
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    hideStatus2();
                                                    DorviliaActivity.this.finish();
                                                    isBillingStarted = false;
                                                    if(isValid(room)) {
                                                        room.disconnect();
                                                    }
                                                }
                                            });


                                        }
                                    } else{
                                        // Billed session with no booking: disconnect and show the
                                        // summary for mSessionId.
                                        if(isValid(room)) {
                                            room.disconnect();

                                        }
                                        SessionSummaryActivity.start(DorviliaActivity.this,mSessionId);
                                        DorviliaActivity.this.finish();
                                    }
                                }else{
                                    // Billed but mSessionId fails isValid: disconnect and return
                                    // to the dashboard.
                                    if(isValid(room)) {
                                        room.disconnect();
                                    }
                                    DorviliaDashboardActivity.start(DorviliaActivity.this);
                                    DorviliaActivity.this.finish();
                                }
                            }else {
                                if(isValid(room)) {
                                    room.disconnect();
                                }
                                finish();
                            }
                        }else{
                            if(isValid(room)) {
                                room.disconnect();
                            }
                            DorviliaDashboardActivity.start(DorviliaActivity.this);
                            DorviliaActivity.this.finish();
                        }
                    }
                }
            };
            AQuery aq = new AQuery(this);
            cb.header("AccessToken",getAccessToken());
            cb.header("Content-Type","application/json");
            JSONObject params = new JSONObject();
            params.putOpt("id",mSessionId);
            aq.post(UtilityNetworkService.GLOBAL_URL+"session/stop",params,JSONObject.class,cb);
        }catch (Exception e){
            hideProgress();
            LOGD("call","stopSessionWeb end exception : "+e.getMessage());

            LOGD("call","stopSessionWeb end exception : "+e.getMessage());
        }
    }
    /**
     * Stops the given session id with no navigation. A non-null reply is only logged to Firebase
     * as "call_stoped". A null reply is logged locally. isCallActive is cleared before the token
     * check.
     */
    public void stopSessionWeb(final String sessnid){
        VideoActivity.isCallActive = false;
        try {

            Log.w("QQQQQ", "stopSessionWeb getUserID " + getUserID());
            Log.w("QQQQQ", "stopSessionWeb getAccessToken() " + (getAccessToken() != null ? "<hidden>" : "null"));
            Log.w("QQQQQ", "stopSessionWeb sesID" + sessionid);
            if(!isValid(getAccessToken())){
                return;
            }
            AjaxCallback cb = new AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status){

                    if(json==null){
                        Log.w("QQQQQ","stopSessionWeb json null ");
                    }else{
                        Bundle bundle = FirebaseLogging.getConstantArgsLoggedIn(DorviliaActivity.this);
                        bundle.putString("error/comment", "stopSessionWeb");
                        FirebaseLogging.sendLog(DorviliaActivity.this, "call_stoped", bundle);
                    }
                }
            };
            AQuery aq = new AQuery(this);
            cb.header("AccessToken",getAccessToken());
            cb.header("Content-Type","application/json");
            JSONObject params = new JSONObject();
            params.putOpt("id",sessnid);
            aq.post(UtilityNetworkService.GLOBAL_URL+"session/stop",params,JSONObject.class,cb);
            Log.w("QQQQQ" ,UtilityNetworkService.GLOBAL_URL+"session/stop" );
        }catch (Exception e){
            LOGD("call","stopSessionWeb end exception : "+e.getMessage());
        }
    }
    /**
     * The request sends the static sessionid. value is copied into sessionid only after a non-null
     * reply and then decides the route: a valid value disconnects and opens its summary; otherwise
     * a "Session Closed" toast is shown and the dashboard opens. A null reply changes nothing and
     * leaves the room connected.
     */
    public void stopSessionFromPopUpOkClick(String value, String isComingFrom, Room room){
        try {

            Log.w("QQQQQ", "stopSessionWeb getUserID " + getUserID());
            Log.w("QQQQQ", "stopSessionWeb getAccessToken() " + (getAccessToken() != null ? "<hidden>" : "null"));
            Log.w("QQQQQ", "stopSessionWeb sesID" + sessionid);
            if(!isValid(getAccessToken())){
                return;
            }
            AjaxCallback cb = new AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status){

                    if(json==null){
                        Log.w("QQQQQ","stopSes" + json);
                    }else{
                        sessionid = value;
                        if(isValid(sessionid)){
                            if(isValid(room)) {
                                room.disconnect();
                            }
                            isBillingStarted = false;
                            SessionSummaryActivity.start(DorviliaActivity.this,value);
                            finish();
                        }else{
                            if(isValid(room)) {
                                room.disconnect();
                            }
                            isBillingStarted = false;
                            Toast.makeText(DorviliaActivity.this.getApplicationContext(), "Session Closed", Toast.LENGTH_SHORT).show();
                            DorviliaDashboardActivity.start(DorviliaActivity.this);
                            finish();
                        }
                        try{
                            Log.w("QQQQQ","stopSessionWeb json  "+json);
                        }catch (Exception e){
                            Log.w("QQQQQ","stopSessionWeb exception : "+e.getMessage());
                        }
                    }
                }
            };
            AQuery aq = new AQuery(this);
            cb.header("AccessToken",getAccessToken());
            cb.header("Content-Type","application/json");
            JSONObject params = new JSONObject();
            // Callers must have set the static sessionid before this, for example through
            // startCall, because value is not what is sent.
            params.putOpt("id",sessionid);
            aq.post(UtilityNetworkService.GLOBAL_URL+"session/stop",params,JSONObject.class,cb);
            Log.w("QQQQQ" ,UtilityNetworkService.GLOBAL_URL+"session/stop" );
        }catch (Exception e){
            LOGD("call","stopSessionWeb end exception : "+e.getMessage());
        }
    }

    /**
     * Marks a booked slot complete with this account's userId. The callback disconnects the room
     * and clears billing before reading the body. A "success" status shows the server message in
     * green, any other status in red, and a missing status "Something went wrong !". Each of these
     * closes the screen after 2000 ms. A null reply leaves the screen open.
     */
    public void CallAppointmentCompleteAPI(String mSessionId, String TimeSlotBookingId, Room room){
        try{
            // Set before the request is built. The callback clears it, and so does a "rating"
            // notification.
            isCompleteAppointmentAPICalled = true;
            JSONObject postDataParams = new JSONObject();
            postDataParams.put("userId", getPrefManager().getUserID());
            try{
                String url = NetworkService.GLOBAL_URL + "schedule/slots/markAsComplete/" + TimeSlotBookingId;
                PrefManager pref = PrefManager.getInstance(this);
                String access = pref.getAccessToken();
                setLoading();
                showProgress();
                AjaxCallback cb = new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                        try {
                            hideProgress();
                            // Cleared first, so the flag is reset even if a later step throws.
                            isCompleteAppointmentAPICalled = false;
                            if(isValid(room)) {
                                room.disconnect();
                            }
                            isBillingStarted = false;
                            if(isValid(json)){
                                Log.w("QQQQ" ,  json.toString());
                                String message = "";
                                String status_t = "";
                                if(json.has("status")) {
                                    status_t = json.getString("status");
                                    // Without a "message" key the status text is shown instead.
                                    // Example: {"status":"failed"} shows "failed" in red.
                                    if(json.has("message")) {
                                        message = json.getString("message");
                                    }else{
                                        message = status_t;
                                    }
                                    if(isValid(status_t)){
                                        if (status_t.equals("success")) {
                                            setStatus(message, R.color.md_green_400);
                                            showStatus();
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideStatus();
                                                    finish();
                                                }
                                            }, 2000);

                                        } else {
                                            setStatus(message, R.color.md_red_A700);
                                            showStatus();
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideStatus();
                                                    finish();
                                                }
                                            }, 2000);

                                        }

                                    }else{
                                        setStatus("Something went wrong", R.color.md_red_A700);
                                        showStatus();
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideStatus();
                                                finish();
                                            }
                                        }, 2000);

                                    }
                                }else{
                                    setStatus("Something went wrong !", R.color.md_red_A700);
                                    showStatus();
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideStatus();
                                            finish();
                                        }
                                    }, 2000);
                                }
                            }
                        } catch (Exception e) {
                            // A failure while reading the reply still disconnects, clears billing
                            // and closes the screen.
                            e.printStackTrace();
                            hideProgress();
                            if(isValid(room)) {
                                room.disconnect();
                            }
                            isBillingStarted = false;
                            DorviliaActivity.this.finish();
                        }
                    }
                };
                AQuery aq = new AQuery(this);
                cb.header("Content-Type", "application/json");
                cb.header("AccessToken", access);
                aq.post(url, postDataParams, JSONObject.class, cb);

            }catch (Exception e){
                e.printStackTrace();
                if(isValid(room)) {
                    room.disconnect();
                }
                DorviliaActivity.this.finish();
            }
        }catch (Exception e){
            if(isValid(room)) {
                room.disconnect();
            }
            DorviliaActivity.this.finish();
        }
    }


    /**
     * Two-button popup from complete_session_popup, shown in the hud_status2 slot after both slots
     * are closed. Both buttons run the caller's listeners, so those listeners must close the
     * popup. The view is inflated with the application context, not this activity.
     */
    public void setAlertStatusInWhite(String titles,String desc,String yes,String no,View.OnClickListener ok_clk,View.OnClickListener no_clk) {
        View dtls = LayoutInflater.from(getApplicationContext()).inflate(R.layout.complete_session_popup, null, false);
        MainTextView titletxv = (MainTextView) dtls.findViewById(R.id.title_dtxv);
        MainTextView desctxv = (MainTextView) dtls.findViewById(R.id.desc_dtxv);
        MainTextView oktxv = (MainTextView) dtls.findViewById(R.id.ok_dtxv);
        MainTextView notxv = (MainTextView) dtls.findViewById(R.id.No_dtxv);

        //title
        if(isValid(titles)){
            defSetText(titletxv,titles);
        }else{
            titletxv.setVisibility(View.GONE);
        }
        defSetText(desctxv,desc);
        defSetText(oktxv,yes,"Yes");
        defSetText(notxv,no,"Cancel");

        //close if anypopup was open
        hideStatus();
        hideStatus2();
        hud_status2= KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(dtls)
                .setWindowColor(getResources().getColor(R.color.transparent))
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        showStatus2();
        oktxv.setOnClickListener(ok_clk);
        notxv.setOnClickListener(no_clk);
        makeAbeepSoundWhileShowingPopUp();
    }
    /**
     * Yes/No popup from alert_white_yes_no. Yes runs the caller's listener, while No only hides
     * the progress and this popup.
     */
    public void setAlertStatusInWhite(String titles,String desc,String yes,String no,View.OnClickListener ok_clk) {
        View dtls = LayoutInflater.from(getApplicationContext()).inflate(R.layout.alert_white_yes_no, null, false);
        MainTextView titletxv = (MainTextView) dtls.findViewById(R.id.title_dtxv);
        MainTextView desctxv = (MainTextView) dtls.findViewById(R.id.desc_dtxv);
        MainTextView notxv = (MainTextView) dtls.findViewById(R.id.dismis_dtxv);
        MainTextView oktxv = (MainTextView) dtls.findViewById(R.id.ok_dtxv);

        //title
        if(isValid(titles)){
            defSetText(titletxv,titles);
        }else{
            titletxv.setVisibility(View.GONE);
        }
        defSetText(desctxv,desc);
        defSetText(notxv,no,"NO");
        defSetText(oktxv,yes,"Yes");

        //close if anypopup was open
        hideStatus();
        hideStatus2();
        hud_status2= KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(dtls)
                .setWindowColor(getResources().getColor(R.color.transparent))
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        showStatus2();
        oktxv.setOnClickListener(ok_clk);
        notxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgress();
                hideStatus2();
            }
        });
    }

    /**
     * Stop request keyed by caller and provider. When pacifyer is null, the provider id saved by
     * saveDorviliaID is sent instead. The response is only logged.
     */
    public void stopSessionWeb(MUser pacifyer){
        try {
            LOGD("call","stopSessionWeb getUserID "+getUserID());
            LOGD("call","stopSessionWeb getAccessToken() "+(getAccessToken() != null ? "<hidden>" : "null"));
            if(!isValid(getAccessToken())){
                return;
            }
            AjaxCallback cb = new AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status){

                    if(json==null){
                        LOGD("call","stopSessionWeb json null ");
                    }else{
                        try{
                            LOGD("call","stopSessionWeb json  "+json);
                        }catch (Exception e){
                            LOGD("call","stopSessionWeb exception : "+e.getMessage());
                        }
                    }
                }
            };
            AQuery aq = new AQuery(this);
            cb.header("AccessToken",getAccessToken());
            cb.header("Content-Type","application/json");
            JSONObject params = new JSONObject();
            // userId is this account's id. dorviliaId is the given user's id, or the id saved by
            // saveDorviliaID when the user fails isValid.
            params.putOpt("userId",getUserID());
            params.putOpt("dorviliaId",isValid(pacifyer)? pacifyer.getId() :getPrefManager().getDorviliaID());
            aq.post(UtilityNetworkService.GLOBAL_URL+"session/stop",params,JSONObject.class,cb);
        }catch (Exception e){
            LOGD("call","stopSessionWeb end exception : "+e.getMessage());
        }
    }

    public void declineSessionWeb(String session_id){
        try{
            LOGD("call","declineSessionWeb getAccessToken() "+(getAccessToken() != null ? "<hidden>" : "null"));
            if(!isValid(getAccessToken(),"Decline accesstoken error")){
                return;
            }
            LOGD("call","declineSessionWeb after post");
        }catch (Exception e){
            LOGD("call","declineSessionWeb end exception : "+e.getMessage());
        }
    }

    /**
     * While a ringtone is active, volume up, volume down and power silence it and are consumed, so
     * the volume does not change. Every other key, or any key with no ringtone, goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (RingtonePlayer.isActive) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    || keyCode == KeyEvent.KEYCODE_POWER) {
                new RingtonePlayer(this).stop();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports a missed session by id to session/missed. A null reply shows "Please Try again".
     * Otherwise the reply is only logged.
     */
    public void missedSessionWeb(String session_id){
        try{
            LOGD("call","missedSessionWeb getAccessToken() "+(getAccessToken() != null ? "<hidden>" : "null"));
            if(!isValid(getAccessToken(),"missed call accesstoken error")){
                return;
            }
            AjaxCallback cb = new AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status){

                    if(json==null){
                        ToastHandler.newInstance(DorviliaActivity.this).showToast("Please Try again");
                        LOGD("call","missedSessionWeb json null ");
                    }else if(json!=null){
                        try{
                            LOGD("call","missedSessionWeb json  "+json);
                        }catch (Exception e){
                            ToastHandler.newInstance(DorviliaActivity.this).showToast("Please Try again");
                            LOGD("call","missedSessionWeb exception : "+e.getMessage());
                        }
                    }
                }
            };
            AQuery aq = new AQuery(this);
            cb.header("AccessToken",getAccessToken());
            cb.header("Content-Type","application/json");
            JSONObject params = new JSONObject();
            params.putOpt("id",session_id);
            aq.post(UtilityNetworkService.GLOBAL_URL+"session/missed",params,JSONObject.class,cb);
        }catch (Exception e){
            LOGD("call","missedSessionWeb end exception : "+e.getMessage());
        }
    }

    /**
     * Fetches the profile for userid and replaces the static NetworkService.mCurrentUser with it,
     * then posts NotifyEvent on the main thread so screens can refresh. Without a token it returns
     * silently. A null reply leaves the current user unchanged.
     */
    public void userDetailWeb(String userid){
        try{
            PrefManager pref = PrefManager.getInstance(this);
            String access = pref.getAccessToken();
            if(!isValid(access)){
                return;
            }
            String url = UtilityNetworkService.GLOBAL_URL+"user/profile/"+userid;

            AjaxCallback cb = new AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status){
                    Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                    try {
                        if(json!=null){
                            NetworkService.mCurrentUser = GsonUtils.getInstance().gsonToModelUserProfile(json);
                            postEventOnMainThread(new NotifyEvent());
                        }else{
                            LOGD("base","PA userDetailWeb json null "+" : "+status.getMessage());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        LOGD("base","PA userDetailWeb callback exception : "+e.getMessage());
                    }
                }
            };
            AQuery aq = new AQuery(this);
            cb.header("AccessToken",access);
            aq.ajax(url,JSONObject.class,cb);
        }catch (Exception e){
            e.printStackTrace();
            LOGD("base","PA userDetailWeb  exception : "+e.getMessage());
        }
    }

    /**
     * Routes a call request by the stored customer role. "customer" goes through profile refresh
     * and the card check. "employee" does the same only when the provider charges per session.
     * "paidMember" skips the card check. "dorvilia" starts the session directly. Any other role
     * does nothing. A null role throws and is reported through onException.
     */
    public void checkRoleRequest(MUser pacifyerDetial,AvailableMinuteListner listner,boolean isVideoCall){
        try{
            PrefManager pref = PrefManager.getInstance(this);
            String role = pref.getCustomerRole();
            if(role.equals("customer")){
                callRequestWeb(pacifyerDetial,listner,isVideoCall);
            }else if(role.equals("employee")){
                // For an employee, a provider without session charges skips the card and minute
                // checks.
                boolean isSessionCharge = pacifyerDetial.isSessionChargeable();
                if(!isSessionCharge){
                    createCurrentUserAndCall(NetworkService.mCurrentUser,pacifyerDetial,isVideoCall);
                }else {
                    callRequestWeb(pacifyerDetial, listner, isVideoCall);
                }
            }else if(role.equals("paidMember")){
                createCurrentUserAndCall(NetworkService.mCurrentUser,pacifyerDetial,isVideoCall);
            }else if(role.equals("dorvilia")){
                startSessionWeb(pacifyerDetial,isVideoCall);
            }
        }catch (Exception e){
            hideProgress();
            listner.onException(e);
            e.printStackTrace();
        }
    }

    /**
     * Refreshes this account's profile and then calls onAvailable on the listner field directly,
     * skipping the card and minute checks. The mCurrentUser parameter is not read; the fetched
     * profile replaces the static instead. A null reply goes to onError with the status message.
     */
    private void createCurrentUserAndCall(ModelUserProfile mCurrentUser, MUser pacifyerDetial, boolean isVideoCall) {
        try{
            showProgress();
            LOGD("session","PA callRequestWeb called ");
            PrefManager pref = PrefManager.getInstance(this);
            String access = pref.getAccessToken();
            String url = UtilityNetworkService.GLOBAL_URL+"user/profile/"+getUserID();
            AjaxCallback cb = new AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status){
                    try{
                        if(json!=null){
                            NetworkService.mCurrentUser = GsonUtils.getInstance().gsonToModelUserProfile(json);
                            listner.onAvailable(NetworkService.mCurrentUser,pacifyerDetial,isVideoCall);
                        }else{
                            listner.onError(status.getMessage());
                        }
                    }catch (Exception e){
                        listner.onException(e);
                    }
                }
            };
            AQuery aq = new AQuery(this);
            cb.header("AccessToken",access);
            aq.ajax(url,JSONObject.class,cb);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * First step of the charged path: refreshes this account's profile into the static current
     * user and then runs getSavedCardWeb with the same listener. A null reply reports onError with
     * the status message.
     */
    public void callRequestWeb(MUser pacifyerDetial,AvailableMinuteListner listner,boolean isVideoCall){
        try{
            showProgress();
            LOGD("session","PA callRequestWeb called ");
            PrefManager pref = PrefManager.getInstance(this);
            String access = pref.getAccessToken();

            String url = UtilityNetworkService.GLOBAL_URL+"user/profile/"+getUserID();
            AjaxCallback cb = new AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status){
                    Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                    try{
                        if(json!=null){
                            NetworkService.mCurrentUser = GsonUtils.getInstance().gsonToModelUserProfile(json);
                            getSavedCardWeb(pacifyerDetial,listner,isVideoCall);
                        }else{
                            listner.onError(status.getMessage());
                        }
                    }catch (Exception e){
                        listner.onException(e);
                    }
                }
            };
            AQuery aq = new AQuery(this);
            cb.header("AccessToken",access);
            aq.ajax(url,JSONObject.class,cb);
        }catch (Exception e){
            hideProgress();
            listner.onException(e);
            e.printStackTrace();
        }
    }
    /**
     * Posting through a main-looper Handler lets bus subscribers run on the main thread, whatever
     * thread the network callback used.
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
     * Clears every stored preference through PrefManager, including the access token and user id
     * read by the helpers above.
     */
    public void clearSharedAll(){
        try{
            PrefManager pref = PrefManager.getInstance(this);
            pref.clearSharedAll();
        }catch (Exception e){
            LOGD("install","clearSharedAll Exception : "+e.getMessage());
        }
    }
    /**
     * Clears only the employee list and current user. The emotion lists filled by loadEmotions
     * stay in memory.
     */
    public void clearServices(){
        try{
            NetworkService.modelAllEmployees = null;
            NetworkService.mCurrentUser= null;
        }catch (Exception e){
            LOGD("install","clearServices Exception : "+e.getMessage());
        }
    }

    /**
     * Card entry form in the hud_status2 slot. Save runs the field checks, builds a validated Card
     * and hands it to performCardSave. A failed check shows "Invalid Card". Close only hides the
     * form.
     */
    public void setAlertAddCardInBlue2() {
        try{
            View dtls = LayoutInflater.from(this).inflate(R.layout.alert_add_credit_card, null, false);
            CustomEditText cardNumEdt = (CustomEditText) dtls.findViewById(R.id.card_number_edt);
            CustomEditText cardMonthEdt = (CustomEditText) dtls.findViewById(R.id.card_month_edt);
            CustomEditText cardYearEdt = (CustomEditText) dtls.findViewById(R.id.card_year_edt);
            CustomEditText cardCvvEdt = (CustomEditText) dtls.findViewById(R.id.card_cvv_edt);
            DeviceFitImageView closeBtn = (DeviceFitImageView) dtls.findViewById(R.id.close_dimv);
            RelativeLayout saveBtn = (RelativeLayout) dtls.findViewById(R.id.save_rlay);
            CustomFontTextView saveTxv = (CustomFontTextView) dtls.findViewById(R.id.save_ctxv);

            // close if anypopup was open
            hideStatus();
            hideStatus2();
            hud_status2= KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(dtls)
                    .setWindowColor(getResources().getColor(R.color.transparent))
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
            showStatus2();
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideProgress();
                    hideStatus2();
                }
            });
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isValidCard and getCardValid each build their own Card. The one from
                    // getCardValid is what gets tokenized.
                    boolean valid = isValidCard(cardNumEdt,cardMonthEdt,cardYearEdt,cardCvvEdt);
                    if(valid){
                        Card card = getCardValid(cardNumEdt,cardMonthEdt,cardYearEdt,cardCvvEdt);
                        if(!isValid(card)){
                            ToastHandler.newInstance(DorviliaActivity.this).mustShowToast("Invalid Card");
                        }else{
                            performCardSave(card);
                        }
                    }else{
                        ToastHandler.newInstance(DorviliaActivity.this).mustShowToast("Invalid Card");
                    }

                }
            });
        }catch (Exception e){
            errorStatus();
            LOGD("session","setAlertAddCardInBlue2 Exception : "+e.getMessage());
        }
    }

    /**
     * Every field is checked so each empty one shows its error at once. A Card is then built and
     * validated. Non-numeric month or year text throws inside parseInt, and the catch returns
     * false. Example: month "ab" gives false with no field error.
     */
    boolean isValidCard(CustomEditText cardNumEdt,CustomEditText cardMonthEdt,CustomEditText cardYearEdt,CustomEditText cardCvvEdt){
        boolean valid = false;
        try{
            valid = true;
            if(!isValid(cardNumEdt.getText())){
                cardNumEdt.setError("Please enter valid card number");
                valid = false;
            }
            if(!isValid(cardMonthEdt.getText())){
                cardMonthEdt.setError("Please enter valid month");
                valid = false;
            }
            if(!isValid(cardYearEdt.getText())){
                cardYearEdt.setError("Please enter valid year");
                valid = false;
            }
            if(!isValid(cardCvvEdt.getText())){
                cardCvvEdt.setError("Please enter valid cvv");
                valid = false;
            }
            Card card = new Card(""+cardNumEdt.getText(), Integer.valueOf(Integer.parseInt(""+cardMonthEdt.getText())), Integer.valueOf(Integer.parseInt(""+cardYearEdt.getText())),""+cardCvvEdt.getText());
            if(!card.validateCard()){
                valid = false;
            }
        }catch (Exception e){
            valid = false;
        }
        return valid;
    }

    /**
     * Returns a Card only when the month and year parse as integers and validateCard passes.
     * Otherwise it returns null.
     */
    public Card getCardValid(CustomEditText cardNumEdt,CustomEditText cardMonthEdt,CustomEditText cardYearEdt,CustomEditText cardCvvEdt){
        Card card = null;
        try{

            card = new Card(""+cardNumEdt.getText(), Integer.valueOf(Integer.parseInt(""+cardMonthEdt.getText())), Integer.valueOf(Integer.parseInt(""+cardYearEdt.getText())),""+cardCvvEdt.getText());
            if(!card.validateCard()){
                card = null;
            }
        }catch (Exception e){
            card = null;
        }
        return card;
    }
    /**
     * Turns the card into a token with the Stripe library and the publishable key. Success passes
     * the token to saveCardDetails. A token error shows its message and hides the progress. Only
     * the token id reaches the app's server, in saveCardDetails.
     */
    private void performCardSave(Card card){
        try{
            setLoadingWait();
            showProgress();
            Stripe stripe = new Stripe(this, UtilityNetworkService.STRIPE_PUBLISH_KEY);
            stripe.createToken(card, new TokenCallback() {
                @Override
                public void onSuccess(Token token) {
                    token.getType();
                    saveCardDetails(token);
                }
                @Override
                public void onError(Exception e) {
                    android.widget.Toast.makeText(DorviliaActivity.this, e.getMessage(), android.widget.Toast.LENGTH_LONG).show();
                    hideProgress();
                }
            });
        }catch (Exception e){
            android.widget.Toast.makeText(DorviliaActivity.this, e.getMessage(), android.widget.Toast.LENGTH_LONG).show();
            hideProgress();
        }
    }

    /**
     * Posts the token id with the user id to payment/saveCard. Success needs a message equal to
     * "Card added": it records the card, closes the form and shows a green notice for 2000 ms. Any
     * other message, a null reply or a failure goes to errorStatus.
     */
    private void saveCardDetails(Token token){
        try{
            PrefManager pref = PrefManager.getInstance(this);
            String access = pref.getAccessToken();
            String userID = pref.getUserID();
            String url = NetworkService.GLOBAL_URL + "payment/saveCard";
            AjaxCallback cb = new AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status){
                    Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                    try {
                        hideProgress();
                        String message = json.getString("message");
                        json.toString();
                        if (message.equals("Card added")) {
                            saveCardExist(true);
                            hideStatus2();
                            setStatus("Successfully added your card",R.color.md_green_400);
                            showStatus();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideStatus();
                                }
                            },2000);
                        }else{
                            errorStatus();
                        }
                    } catch (Exception e) {
                       errorStatus();
                    }
                }
            };
            AQuery aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", access);
            JSONObject params = new JSONObject();
            params.putOpt("userId", userID);
            params.putOpt("tokenId", token.getId());
            aq.post(url, params, JSONObject.class, cb);
        }catch (Exception e){
            errorStatus();
        }
    }

    /**
     * Shows a red error status and, after 2000 ms, hides the progress and both popup slots, so it
     * also closes any open card form.
     */
    public void errorStatus(){
        setStatus("Error,Please try later", R.color.red);
        showStatus();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                hideStatus();
                hideStatus2();
            }
        },2000);
    }
    public void fbLogout(){
        try {
            LoginManager lgMnger = LoginManager.getInstance();
            if (isValid(lgMnger)) {
                lgMnger.logOut();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the app cache directory recursively. Failures are ignored.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {}
    }

    /**
     * Deletes depth-first and stops at the first entry that cannot be deleted, returning false and
     * leaving the remaining entries. Example: in a folder holding a and b, a failure on a leaves b
     * in place. A path that is neither a directory nor a file returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Deletes every entry in the parent of the cache directory except "lib". Example: cache,
     * files, shared_prefs and databases are deleted, and lib stays.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if(appDir.exists()){
            String[] children = appDir.list();
            for(String s : children){
                if(!s.equals("lib")){
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Year picker in the hud_status slot whose last year is the picker's current year minus 18.
     * Save writes the chosen year into textview, or the picker's getCurrentYear() value when
     * nothing was scrolled to.
     */
    public void showYearPicker(CustomEditText textview) {
        // A one-element array so the anonymous listener below can store the selection in an
        // effectively final local.
        Integer[] value = {null};
        View dtls = LayoutInflater.from(this).inflate(R.layout.dialog_show_year_picker, null, false);
        TextView titletxv = (TextView) dtls.findViewById(R.id.title_dtxv);
        TextView saveTxv = (TextView) dtls.findViewById(R.id.save_ctxv);
        TextView cancelTxv = (TextView) dtls.findViewById(R.id.cancel_ctxv);
        ImageView closeImv = (ImageView) dtls.findViewById(R.id.close_dimv);
        WheelYearPicker wheelDatePickerYear = (WheelYearPicker) dtls.findViewById(R.id.wheel_date_picker_year);
        wheelDatePickerYear.setSelectedItemTextColor(Color.parseColor("#3F51B5"));
        wheelDatePickerYear.setCurved(true);
        wheelDatePickerYear.setYearEnd(wheelDatePickerYear.getCurrentYear()-18);
        wheelDatePickerYear.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                value[0] = (Integer) data;
            }
        });
        // close if anypopup was open
        closeImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStatus();
            }
        });
        hideStatus();
        hud_status= KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(dtls)
                .setWindowColor(getResources().getColor(R.color.transparent))
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        showStatus();

        saveTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isValid(value[0])){
                    textview.setText(value[0].toString());
                }else {
                    int valu = wheelDatePickerYear.getCurrentYear();
                    textview.setText(String.valueOf(valu));
                }
                hideProgress();
                hideStatus();
            }
        });
        cancelTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgress();
                hideStatus();
            }
        });
    }

    /**
     * Does nothing when no view has focus, because the token comes from the focused view.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Focus is requested first so the keyboard attaches to this view.
     */
    public void showSoftKeyboard(View view) {

        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imgr.showSoftInput(view, 0);
    }

    /**
     * Returns the MediaStore DATA column for contentUri and closes the cursor in finally. A null
     * cursor throws NullPointerException, and an empty result throws when getString reads the
     * first row.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Decodes the image at full size with no sampling or rotation. BitmapFactory returns null for
     * data it cannot decode.
     */
    public Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Two-pass decode: the first pass reads only the bounds, the second decodes with a sample size
     * aimed at about 700 by 700, and the result is then turned upright using its EXIF orientation.
     */
    public static Bitmap handleSamplingAndRotationBitmap(Context context, Uri selectedImage) throws IOException {
        int MAX_HEIGHT = 700;
        int MAX_WIDTH = 700;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        imageStream = context.getContentResolver().openInputStream(selectedImage);
        bitmap = BitmapFactory.decodeStream(imageStream, null, options);
        bitmap = rotateImageIfRequired(context, bitmap, selectedImage);
        return bitmap;
    }

    /**
     * Starts from the smaller rounded ratio, then raises it while pixels divided by the square of
     * the sample size exceed twice the requested area. Example: 4000 by 3000 gives ratios 6 and 4,
     * so 4; 12,000,000/16 = 750,000 is not above 980,000, so 4 is kept. BitmapFactory rounds the
     * value down to a power of two.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images no larger than the cap in either direction keep 1. Example: 1400 by 700 gives
        // ratios 2 and 1, so 1, and 980,000 pixels is not above the 980,000 cap, so it stays 1.
        if (height > reqHeight || width > reqWidth) {
            //Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            // An image with an unusual aspect ratio may still have too many pixels, so sample down further
            final float totalPixels = width * height;
            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Rotate an image if required. get orientation data and rotate the bitmap if required
     */
    private static Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(selectedImage);
        ExifInterface ei;
        // The stream constructor of ExifInterface exists from API 24. Earlier versions take a
        // path, so the Uri's path is passed.
        if (Build.VERSION.SDK_INT > 23)
            ei = new ExifInterface(input);
        else
            ei = new ExifInterface(selectedImage.getPath());
        // A missing orientation tag reads as normal, and, like flipped values, falls to default,
        // so the bitmap is returned unchanged.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * The input bitmap is recycled after copying, so callers must use only the returned bitmap.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }
    /**
     * Popup from alert_no_internet. Yes runs the caller's listener. The cancel label is set only
     * when no passes isValid, and cancel only hides the progress and this popup.
     */
    public void setAlertStatusInWhiteNoInternet(String titles,String desc,String yes,String no,View.OnClickListener ok_clk) {
        View dtls = LayoutInflater.from(getApplicationContext()).inflate(R.layout.alert_no_internet, null, false);
        MainTextView titletxv = (MainTextView) dtls.findViewById(R.id.title_dtxv);
        MainTextView desctxv = (MainTextView) dtls.findViewById(R.id.desc_dtxv);
        MainTextView oktxv = (MainTextView) dtls.findViewById(R.id.ok_dtxv);
        MainTextView cancelTxv = (MainTextView) dtls.findViewById(R.id.cancel_dtxv);

        //title
        if(isValid(titles)){
            defSetText(titletxv,titles);
        }else{
            titletxv.setVisibility(View.GONE);
        }
        defSetText(desctxv,desc);
        defSetText(oktxv,yes,"Yes");
        if(isValid(no)) {
            defSetText(cancelTxv, no, "Cancel");
        }

        //close if anypopup was open
        hideStatus();
        hideStatus2();
        hud_status2= KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(dtls)
                .setWindowColor(getResources().getColor(R.color.transparent))
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        showStatus2();
        oktxv.setOnClickListener(ok_clk);
        cancelTxv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                hideProgress();
                hideStatus2();
            }
        });
    }
    /**
     * Same layout as the no-internet popup, but both buttons run caller listeners, which must
     * close the popup themselves.
     */
    public void setAlertStatusInWhiteFirTimeSchedule(String titles,String desc,String yes,String no,View.OnClickListener ok_clk,View.OnClickListener no_clk) {
        View dtls = LayoutInflater.from(getApplicationContext()).inflate(R.layout.alert_no_internet, null, false);
        MainTextView titletxv = (MainTextView) dtls.findViewById(R.id.title_dtxv);
        MainTextView desctxv = (MainTextView) dtls.findViewById(R.id.desc_dtxv);
        MainTextView oktxv = (MainTextView) dtls.findViewById(R.id.ok_dtxv);
        MainTextView cancelTxv = (MainTextView) dtls.findViewById(R.id.cancel_dtxv);

        //title
        if(isValid(titles)){
            defSetText(titletxv,titles);
        }else{
            titletxv.setVisibility(View.GONE);
        }
        defSetText(desctxv,desc);
        defSetText(oktxv,yes,"Yes");
        if(isValid(no)) {
            defSetText(cancelTxv, no, "Cancel");
        }

        //close if anypopup was open
        hideStatus();
        hideStatus2();
        hud_status2= KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(dtls)
                .setWindowColor(getResources().getColor(R.color.transparent))
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        showStatus2();
        oktxv.setOnClickListener(ok_clk);
        cancelTxv.setOnClickListener(no_clk);
    }
    /**
     * One-button popup in the hud_status2 slot. The caller's listener is the only action, so it
     * must close the popup.
     */
    public void setAlertStatusInWhiteWeekEnableSchedule(String titles,String desc,String yes,View.OnClickListener ok_clk) {
        View dtls = LayoutInflater.from(getApplicationContext()).inflate(R.layout.alert_white_ok, null, false);
        MainTextView titletxv = (MainTextView) dtls.findViewById(R.id.title_dtxv);
        MainTextView desctxv = (MainTextView) dtls.findViewById(R.id.desc_dtxv);
        MainTextView oktxv = (MainTextView) dtls.findViewById(R.id.ok_dtxv);


        //title
        if(isValid(titles)){
            defSetText(titletxv,titles);
        }else{
            titletxv.setVisibility(View.GONE);
        }
        defSetText(desctxv,desc);
        defSetText(oktxv,yes,"Yes");


        //close if anypopup was open
        hideStatus();
        hideStatus2();
        hud_status2= KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(dtls)
                .setWindowColor(getResources().getColor(R.color.transparent))
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        showStatus2();
        oktxv.setOnClickListener(ok_clk);

    }
/**
 * Downloads GLOBAL_IMAGE_URL plus url into the "Documents" directory and opens PdfViewer with the
 * file, the title and whether a call is active. A download error only hides the progress.
 */
public void loadPDF(String url,String title){
    setLoading("Loading...");
    showProgress();
    FileLoader.with(this)
            .load(NetworkService.GLOBAL_IMAGE_URL+ url, false)

            .fromDirectory("Documents", 2)
            .asFile(new FileRequestListener<File>() {
                @Override
                public void onLoad(FileLoadRequest request, FileResponse<File> response) {
                    hideProgress();
                    File file = response.getBody();
                    Intent pdfViewIntent = new Intent(DorviliaActivity.this, PdfViewer.class);
                    pdfViewIntent.putExtra("file", file);
                    pdfViewIntent.putExtra("title",title);
                    pdfViewIntent.putExtra("restoreCallScreenOnExit", VideoActivity.isCallActive);
                    startActivity(pdfViewIntent);
                }

                @Override
                public void onError(FileLoadRequest request, Throwable t) {
                    hideProgress();
                }
            });
}

/**
 * Case-insensitive linear search of the cached emotion list. Example: "ABC" matches id "abc". With
 * no list loaded, a fetch starts and this call returns null. A null emotionid matches nothing.
 */
public MEmotion getEmotion(String emotionid){
    MEmotion emotion = null;
    try{
        LOGD("session","SSA getEmotion  emotionid"+emotionid);
        if(isValid(NetworkService.modelAllEmotions)){
            List<MEmotion> lists = NetworkService.modelAllEmotions.getResultsList();
            for(MEmotion list : lists){
                if(list.getId().equalsIgnoreCase(emotionid)){
                    emotion = list;
                    break;
                }
            }
        }else{
            NetworkService.webListEmotions(this);
        }
    }catch (Exception e){
        emotion = null;
        LOGD("session","SSA e getmessage "+e.getMessage());
    }
    return emotion;
}

    /**
     * Skipped during an active call. An immediate update that is allowed and required finishes
     * this screen and starts the flow in activity. Otherwise an allowed flexible update starts
     * once per process and installs when downloaded and no call is active. An update already
     * downloaded is installed. A failed query shows a toast.
     */
    public void checkForAppUpdate(Activity activity, int requestCode) {
        if(VideoActivity.isCallActive){
            Log.d(TAG, "Call is active. Not checking for updates");
            return;
        }
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                    && checkIfImmediateUpdateRequired(appUpdateInfo.availableVersionCode())) {
                try {
                    this.finish();
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, requestCode);
                } catch (IntentSender.SendIntentException e) {
                    Toast.makeText(activity, "Immediate app update : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && !appUpdatePopupShown) {

                try {
                    // The listener installs the downloaded update only while no call is active. A
                    // download that finishes during a call is left until the last else branch sees
                    // it on a later check.
                    appUpdateManager.registerListener(installState -> {
                        if (installState.installStatus() == InstallStatus.DOWNLOADED && !VideoActivity.isCallActive) {
                            appUpdateManager.completeUpdate();
                        }
                    });
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, requestCode);
                    appUpdatePopupShown = true;
                } catch (IntentSender.SendIntentException e) {
                    Toast.makeText(activity, "Flexible app update : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate();
            }
        });
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(activity, "App update : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Required when the available version code is at least 2 above the installed one, or when the
     * remote "forced_upgrade" flag is set. Example: installed 105 with 107 available is required,
     * but 106 is not. With an installed code of 0 or less, only the flag counts.
     */
    private boolean checkIfImmediateUpdateRequired(int availableVersionCode) {
        long appVersionCode = FirebaseLogging.getAppVersionCode(getApplicationContext());
        boolean forcedFlag = ((App) getApplication()).getRemoteConfig().getBoolean("forced_upgrade");
        return (appVersionCode > 0 && (availableVersionCode - appVersionCode) >= 2) || forcedFlag ;
    }

    /**
     * For the update request code, any result other than RESULT_OK is only logged. Nothing is
     * retried.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == APP_UPDATE_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                Log.d(TAG, "Update flow failed! Result code: " + resultCode);
            }
        }
    }

    /**
     * Shows the event's message in a title-less one-button popup in the hud_status slot, with a
     * beep during a call. It then logs "client_done_payment", adding the call user's id when one
     * exists.
     */
    public void showUserDonePaymentAndStartSession(UserDonePaytmEvent userDonePaytmEvent){
        try{
            View dtls = LayoutInflater.from(this).inflate(R.layout.alert_white_ok, null, false);
            MainTextView titletxv = (MainTextView) dtls.findViewById(R.id.title_dtxv);
            MainTextView desctxv = (MainTextView) dtls.findViewById(R.id.desc_dtxv);
            MainTextView oktxv = (MainTextView) dtls.findViewById(R.id.ok_dtxv);
            //title
                titletxv.setVisibility(View.GONE);
            if(isValid(userDonePaytmEvent.getMessage())){
                defSetText(desctxv, userDonePaytmEvent.getMessage());
            }
            oktxv.setText("ok");
            // close if anypopup was open
            hideStatus();
            hud_status = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(dtls)
                    .setWindowColor(getResources().getColor(R.color.transparent))
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
            showStatus();
            oktxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideStatus();
                }
            });
            makeAbeepSoundWhileShowingPopUp();
            Bundle b = FirebaseLogging.getConstantArgsLoggedIn(this);
            if(getCallUser()!=null) {
                b.putString("error/comment", getCallUser().getId());
            }
            FirebaseLogging.sendLog(this, "client_done_payment", b);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Failure counterpart of the popup above. Errors while showing the HUD are only logged. The
     * Firebase log gets the failure message only when a call user exists, although the message
     * itself comes from the event.
     */
    public void showFailedPopup(UserPaytmFailed userPaytmFailed){
        try{
            View dtls = LayoutInflater.from(this).inflate(R.layout.alert_white_ok, null, false);
            MainTextView titletxv = (MainTextView) dtls.findViewById(R.id.title_dtxv);
            MainTextView desctxv = (MainTextView) dtls.findViewById(R.id.desc_dtxv);
            MainTextView oktxv = (MainTextView) dtls.findViewById(R.id.ok_dtxv);
            //title
            titletxv.setVisibility(View.GONE);
            if(isValid(userPaytmFailed.getMessage())){
                defSetText(desctxv, userPaytmFailed.getMessage());
            }
            oktxv.setText("ok");
            // close if anypopup was open
            try {
                hideStatus();
                hud_status = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCustomView(dtls)
                        .setWindowColor(getResources().getColor(R.color.transparent))
                        .setCancellable(false)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f);
                showStatus();
            }catch (Exception f){
                Log.w("ERR" , f.toString());
            }
            oktxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideStatus();
                }
            });
            makeAbeepSoundWhileShowingPopUp();
            Bundle b = FirebaseLogging.getConstantArgsLoggedIn(this);
            if(getCallUser()!=null) {
                b.putString("error/comment", userPaytmFailed.getMessage());
            }
            FirebaseLogging.sendLog(this, "client_payment_failed", b);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * After 5000 ms, cancels every notification this app has posted, not only notification_id. The
     * Handler binds to the calling thread's looper.
     */
    public void removeNotification(Context context, int notification_id) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager nMgr = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancelAll();
            }
        },5000);
    }

}
