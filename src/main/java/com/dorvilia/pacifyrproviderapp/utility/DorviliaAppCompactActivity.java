/*
 * Abstract base activity that adds app-wide behaviour on top of DorviliaActivity. Each instance
 * registers with the Otto event bus in onCreate and unregisters in onDestroy, and subclasses must
 * handle AlertTypeEvent and NotifyEvent. User identity and tokens are read from the static
 * NetworkService.mCurrentUser when it is set, and from shared preferences otherwise. AQuery and
 * Ion helpers send the logout, installation deletion, hangout start and join, session lookup and
 * decline requests, each carrying the stored AccessToken as a header. Logout is a chain:
 * logoutEditProfile marks the user offline, then deleteInstallationWeb wipes local state and later
 * opens SignActivity; alerts are shown as KProgressHUD custom views kept in the inherited
 * hud_status field.
 */
package com.dorvilia.pacifyrproviderapp.utility;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.BusProvider;
import com.dorvilia.pacifyrproviderapp.event.CallDetailEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.quickblox.db.DbHelper;
import com.dorvilia.pacifyrproviderapp.sign.SignActivity;
import com.dorvilia.pacifyrproviderapp.twilio.VideoActivity;
import com.dorvilia.pacifyrproviderapp.utils.AmazonSNSTokenHandler;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.dorvilia.pacifyrproviderapp.utils.SharedPrefsHelper;
import com.squareup.otto.Subscribe;
import com.melvavia.CustomFontTextView;
import com.melvavia.ToastHandler;
import com.melvavia.model.dorvilia.MSessionDetailRoot;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

public abstract class DorviliaAppCompactActivity extends DorviliaActivity {
    PowerManager.WakeLock wakeLock;
    /**
     * Holds the indefinite "return to call" snackbar so that dismissSnackbarPopup and the
     * snackbar's own Open action can dismiss it. It stays null until showSnackbarPopup runs.
     */
    private Snackbar mSnackbar;
    /**
     * Keeps the display on while this activity's window is visible by adding FLAG_KEEP_SCREEN_ON,
     * and setScreenLockRelease clears the flag again. The flag belongs to this window alone, so it
     * has no effect once another screen is in front.
     */
    public void setScreenLockOff() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setScreenLockRelease() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance with the shared bus, so the @Subscribe methods declared here and
        // in subclasses start receiving posts. The unregister call in onDestroy is its
        // counterpart.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // The platform calls this overload for activities that persist across reboots. It
        // registers the instance with the bus in the same way as the single-argument overload.
        BusProvider.getInstance().register(this);
    }
    /**
     * Receives AlertTypeEvent posts from the bus. setAlertOKStatusInBlue is available to turn such
     * an event into a popup.
     */
    @Subscribe
    public abstract void onAlertTypeEvent(AlertTypeEvent event);

    @Subscribe
    public abstract void onNotifyEvent(NotifyEvent event);

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.w("@@@","DorviliaAppCompactActivityonDestroy");
        // Stops bus delivery to an activity that is being destroyed. It pairs with the register
        // call in onCreate.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * All preference reads and writes in this class go through the melvavia PrefManager singleton
     * bound to this activity. The literal keys used below are its storage keys.
     */
    @Override
    public  String getSharedString(String key,String defVal){
        return com.melvavia.utils.PrefManager.getInstance(this).getSharedString(key,defVal);
    }

    @Override
    public  void putSharedString(String key,String value){
        com.melvavia.utils.PrefManager.getInstance(this).putSharedString(key,value);
    }

    @Override
    public  String getPrefUDID(){
        // An empty string means no device id has been saved. In that case deleteInstallationWeb
        // falls back to getUDID.
        return getSharedString("udid","");
    }
    @Override
    public  void saveUDID(String value){
        putSharedString("udid",value);
    }
    @Override
    public  void saveProfileImageURL(String value){
        putSharedString("profile_image_url",value);
    }
    @Override
    public  String getProfileImageURL(){
        return getSharedString("profile_image_url","");
    }
    @Override
    public  String getUserID(){
        return getSharedString("Userid","");
    }
    /**
     * Prefers the in-memory NetworkService.mCurrentUser and appends defString(lastName) directly
     * to the first name. Without a current user it uses getProfileName, which builds "first last"
     * from preferences. Any exception leaves the empty string.
     */
    public  String getCurrentUserName(){
        String dname="";
        try {
            dname = isValid(NetworkService.mCurrentUser)?(NetworkService.mCurrentUser.getFirstName() + defString(NetworkService.mCurrentUser.getLastName())):getProfileName();
        }catch (Exception ex){
        }
        return dname;
    }
    /**
     * Takes the image path from the current user, or from preferences when there is none. A value
     * that passes isValid but fails isValidhtml is treated as relative and prefixed, e.g. a stored
     * "u/1.png" becomes GLOBAL_IMAGE_URL + "u/1.png". Any exception returns null rather than a
     * partial URL.
     */
    public  String getCurrentUserImageUrl(){
        String url=null;
        try {
            url = isValid(NetworkService.mCurrentUser)?NetworkService.mCurrentUser.getImageUrl():getProfileImageURL();
            if(isValid(url)){
                if(!isValidhtml(url))
                    url = NetworkService.GLOBAL_IMAGE_URL+url;
            }
        }catch (Exception ex){
            url=null;
        }
        return url;
    }
    /**
     * Uses the same source order as the name: the current user's email first, then the email kept
     * by getPrefManager. Errors yield the empty string.
     */
    public  String getCurrentUserMail(){
        String dname="";
        try {
            dname = isValid(NetworkService.mCurrentUser)?NetworkService.mCurrentUser.getEmail():getPrefManager().geteMail();
        }catch (Exception ex){
        }
        return dname;
    }
    /**
     * Matches "dorvilia" in any case. A null role throws inside the try and yields false, as does
     * any unrecognised role.
     */
    public boolean isPacifyer(){
        boolean is= false;
        try {
            String role= com.melvavia.utils.PrefManager.getInstance(this).getUserType();
            if (role.equalsIgnoreCase("dorvilia")) {
                is=true;
          }else if (role.equals("customer")) {
              is=false;
          }

        } catch (Exception ex) {

        }

        return  is;

    }
    /**
     * Matches "customer" exactly and case-sensitively, while isPacifyer matches "dorvilia" in any
     * case. A null role throws inside the try and returns false. For a role of "Customer", for
     * example, isCustomer and isPacifyer both return false, and the two methods are never true
     * together.
     */
    public boolean isCustomer(){
        boolean is= false;
        try {
            String role= com.melvavia.utils.PrefManager.getInstance(this).getUserType();
            if (role.equals("customer")) {
                is=true;
            }else if (role.equalsIgnoreCase("dorvilia")) {
                is=false;
            }

        } catch (Exception ex) {

        }

        return  is;

    }



    /**
     * The result always contains the separating space, so an empty profile yields " " rather than
     * the empty string.
     */
    public  String getProfileName(){
        return getProfileFName() + " "+ getProfileLName();
    }
    public  String getProfileFName(){
        return getSharedString("UserFirstName","");
    }
    public  String getProfileLName(){
        return getSharedString("UserLastName","");
    }
    @Override
    public  String getGCMToken(){
        return getSharedString("fcm_pref_token","");
    }
    @Override
    public  String getAWSEndPoint(){
        return getSharedString("aws_endpoint","");
    }

    /**
     * Registers with SNS only while the static AmazonSNSTokenHandler.installationIsSuccess flag is
     * false. Once that flag is true, calls return without creating a handler. The handler is built
     * with this activity as its context.
     */
    public void configPushNotifications() {
        if ( AmazonSNSTokenHandler.installationIsSuccess ) {
            // already registered
        }else {
            AmazonSNSTokenHandler snsTokenHandler = new AmazonSNSTokenHandler(this);
            snsTokenHandler.register();
        }
    }

    @Override
    public void clearSharedAll() {
        // Clears both preference stores in order. If the first clear throws, the second is skipped
        // and the exception is only logged.
        try {
            SharedPrefsHelper.getInstance().clearAllData();
            PrefManager.getInstance(getApplicationContext()).clearSharedAll();
        } catch (Exception e) {
            LogUtils.LOGD("install", "clearSharedAll Exception : " + e.getMessage());
        }
    }

    /**
     * Nulls the static employee list and current user. The getters above then fall back to
     * preferences, which clearSharedAll may already have emptied.
     */
    @Override
    public void clearServices() {
        try {
            NetworkService.modelAllEmployees = null;
            NetworkService.mCurrentUser = null;
        } catch (Exception e) {
            LogUtils.LOGD("install", "clearServices Exception : " + e.getMessage());
        }
    }

    /**
     * First step of logout. It sends isOnline=false as the multipart field "data" to
     * user/editprofile/<id> through Ion bound to mContext, and continues to deleteInstallationWeb
     * only when a response object passes isValid. Otherwise the progress is hidden and no local
     * state is cleared.
     */
    public void logoutEditProfile(Context mContext) {
        try {
            setLoading();
            showProgress();
            String token=getPrefManager().getAccessToken();
            String id = getPrefManager().getUserID();
            JSONObject jsonObject1 = new JSONObject();
            // putOpt with a non-null value behaves like put, producing {"isOnline":false}.
            jsonObject1.putOpt("isOnline", false);

            String editWeblink = UtilityNetworkService.GLOBAL_URL + "user/editprofile/" + id;

            String json= jsonObject1.toString();

            // Ion reports a failed request with e set and json1 empty, so in that case the chain
            // stops here instead of reaching deleteInstallationWeb.
            FutureCallback<JsonObject> callback = new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject json1) {
                    try {
                        hideProgress();
                        if (isValid(json1)) {
                            deleteInstallationWeb();
                        }
                    }catch (Exception e1) {
                        hideProgress();
                        Toast.makeText(getApplicationContext(),"Error :"+e.getMessage() + ", ex :" +e1.getMessage() ,Toast.LENGTH_LONG).show();
                        e1.printStackTrace();
                    }
                }
            };

                        ((Builders.Any.M)((Builders.Any.B)Ion.with(mContext).load(editWeblink)
                                .setHeader("AccessToken",token)
                                .setHeader("enctype", "multipart/form-data"))
                                .setMultipartParameter("data",json))
                                .asJsonObject()
                                .setCallback(callback);

        } catch (Exception e) {
             // Only failures while building the request land here, such as a JSON error or a
             // missing preference.
             e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Second step of logout. It sends an HTTP DELETE for installation/<id>, and the callback then
     * wipes local state whatever the response: preferences, static services, the Facebook session,
     * the cache and the app data, followed by all notifications. The "logged out" banner stays up
     * for 5 seconds before SignActivity opens and this activity finishes.
     */
    public void deleteInstallationWeb() {
        try {

            LogUtils.LOGD("install", "deleteInstallation ");


            setLoading();
            showProgress();

            AjaxCallback callback =new  AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    hideProgress();

                    LogUtils.LOGD("install","deleteInstallation json "+json);
                    LogUtils.LOGD("install","deleteInstallation status"+status.getMessage());

                    // Runs even when json is null or the status reports an error, so a failed
                    // server call still logs the user out on the device.
                    clearSharedAll();
                    clearServices();
                    fbLogout();
                    deleteCache(getApplicationContext());
                    clearApplicationData();
                    setStatus(" You have been logged out", R.color.color_blue_accent);
                    showStatus();
                    // The 5000 ms delay keeps the logged-out message readable before
                    // showSignActivty replaces this screen. The notifications below are cancelled
                    // right away rather than after the delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideStatus();
                            showSignActivty();
                        }
                    }, 5000);

                   NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    if(notificationManager!=null) {
                        notificationManager.cancelAll();
                    }

                }
            };




            LogUtils.LOGD("install","deleteInstallation getPrefUDID "+getPrefUDID());

            // The saved UDID wins, and the device's ANDROID_ID from getUDID is used only when no
            // saved value passes isValid.
            String id = "";
                    if(isValid(getPrefUDID()))
                        id = getPrefUDID();
                    else
                        id = getUDID();

                    AQuery aQuery = new AQuery(this);
                    callback.header("Content-Type", "application/json");
                    callback.header("AccessToken", getAccessToken());
                    String editWeblink = NetworkService.GLOBAL_URL + "installation/" + id;
                    LogUtils.LOGD("install","deleteInstallation "+editWeblink);

                    // The token and content-type headers set on callback above travel with this
                    // DELETE. The result arrives asynchronously in the callback.
                    aQuery.delete(editWeblink,JSONObject.class, callback);

                }
            catch(Exception e)
{
    // Only exceptions thrown while building the request reach this block. The callback never runs,
    // so no local state is cleared.
    hideProgress();
    LogUtils.LOGD("install","deleteInstallation exception : "+e.getMessage());

    }
    }

    /**
     * Reads with the platform default charset and joins lines without their terminators, so "a\nb"
     * becomes "ab". The input stream is closed after the last line has been read.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }


    /**
     * Returns the platform's Settings.Secure.ANDROID_ID. It serves as the fallback installation id
     * in deleteInstallationWeb.
     */
    public   String getUDID(){
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }
    /**
     * A null where-clause deletes every row of the users table. The finally block closes the
     * helper even when delete throws, and the exception still propagates to the caller.
     */
    public void removeAllDB(){
        DbHelper dbHelper = new DbHelper(getApplicationContext());
        try {
            dbHelper.getWritableDatabase().delete("users",null,null);
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Routes an alert by its type. "join" and "start" (any case) open two-button popups; any other
     * type that passes isValid gets a single-OK popup; a type that fails isValid shows nothing.
     */
    public void setAlertOKStatusInBlue(AlertTypeEvent alertTypeEvent){

        String type= alertTypeEvent.getType();
        String collection= alertTypeEvent.getCollection();
        long elapsed=getElapsedMinutes(alertTypeEvent.receiveddate);
        // The cut-off is inclusive. If getElapsedMinutes returns 2 the alert is shown; if it
        // returns 3 or more the method returns before any popup.
        if(elapsed>=3)
            return;

        if(isValid(collection)&&collection.equalsIgnoreCase("hangout")){
        }
        if(isValid(type)) {
            if (type.equalsIgnoreCase("join")) {
                setAlertJoin(alertTypeEvent);
            }else
            if (type.equalsIgnoreCase("start")) {
                setAlertStart(alertTypeEvent);
            }else {
                // Fallback popup for every other type. Its title is capitalizeString(type) + "!"
                // and its description is the event's desc.
                View popuptitleview = LayoutInflater.from(this).inflate(R.layout.alert_ok, null, false);
                CustomFontTextView title = (CustomFontTextView) popuptitleview.findViewById(R.id.title_dtxv);
                CustomFontTextView desc = (CustomFontTextView) popuptitleview.findViewById(R.id.desc_dtxv);
                CustomFontTextView ok = (CustomFontTextView) popuptitleview.findViewById(R.id.ok_dtxv);

                defSetText(title, capitalizeString(type)+"!");
                defSetText(desc, alertTypeEvent.getDesc());
                ok.setText(" OK ");
                // hideStatus runs before hud_status is reassigned, so it acts on the previous HUD
                // rather than the one built next.
                hideStatus();
                // Dims the screen behind the popup by half. The window colour is set to
                // transparent, so the inflated layout supplies the visible card.
                float fl=0.5f;
                hud_status = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCustomView(popuptitleview)
                        .setWindowColor(getResources().getColor(R.color.transparent))
                        .setCancellable(true)
                        .setAnimationSpeed(2)
                        .setDimAmount(fl);
                showStatus();

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideStatus();
                    }
                });
            }

        }
    }

    /**
     * Shows a two-option popup for a join alert. Join hides it and posts to hangout/join with the
     * event id, while Ignore only hides it. Because the HUD is cancellable, a back press also
     * closes it without joining.
     */
    public void setAlertJoin(AlertTypeEvent alertTypeEvent){
        LogUtils.LOGD("receiver","topapp setAlertJoin "+alertTypeEvent.getType());

        View popuptitleview = LayoutInflater.from(this). inflate(R.layout.alert_two_options, null, false);
        MainTextView title = (MainTextView) popuptitleview.findViewById(R.id.title_dtxv);
        MainTextView desc = (MainTextView) popuptitleview.findViewById(R.id.desc_dtxv);
        MainTextView ok = (MainTextView) popuptitleview.findViewById(R.id.ok_dtxv);
        MainTextView dismiss = (MainTextView) popuptitleview.findViewById(R.id.dismiss_dtxv);

        String type= alertTypeEvent.getType();
        defSetText(title, "Program !");
        defSetText(desc, alertTypeEvent.getDesc());
        ok.setText(" Join ");
        defSetText(dismiss,"Ignore");
        hideStatus();
        float fl=0.5f;
        hud_status = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(popuptitleview)
                .setWindowColor(getResources().getColor(R.color.transparent))
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(fl);
        showStatus();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStatus();
                hangoutJoinWeb(alertTypeEvent.getId());
            }
        });

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStatus();
            }
        });
    }

    /**
     * Same layout and flow as setAlertJoin, except that the confirm button reads Start and calls
     * hangoutStartWeb.
     */
    public void setAlertStart(AlertTypeEvent alertTypeEvent){

        LogUtils.LOGD("receiver","topapp setAlertStart "+alertTypeEvent.getType());

        View popuptitleview = LayoutInflater.from(this). inflate(R.layout.alert_two_options, null, false);
        MainTextView title = (MainTextView) popuptitleview.findViewById(R.id.title_dtxv);
        MainTextView desc = (MainTextView) popuptitleview.findViewById(R.id.desc_dtxv);
        MainTextView ok = (MainTextView) popuptitleview.findViewById(R.id.ok_dtxv);
        MainTextView dismiss = (MainTextView) popuptitleview.findViewById(R.id.dismiss_dtxv);

        String type= alertTypeEvent.getType();
        defSetText(title, "Program !");
        defSetText(desc, alertTypeEvent.getDesc());
        ok.setText(" Start ");
        defSetText(dismiss,"Ignore");
        hideStatus();
        float fl=0.5f;
        hud_status = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(popuptitleview)
                .setWindowColor(getResources().getColor(R.color.transparent))
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(fl);
        showStatus();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStatus();
                hangoutStartWeb(alertTypeEvent.getId());
            }
        });

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStatus();
            }
        });
    }

    /**
     * Posts {"userid": ..., "devicetype": "android"} to hangout/start/<id> on
     * UtilityNetworkService.GLOBAL_IMAGE_URL, and the response is only logged. Each two-argument
     * isValid check gets the session_expired string and returns early when the user id, the
     * hangout id or the token fails it.
     */
    public void hangoutStartWeb(String hangoutid) {
        try {
           String userid = getPrefManager().getUserID();
            String AccessToken = getPrefManager().getAccessToken();
            LogUtils.LOGD("hangout","hangoutStartWeb userid "+userid);
            if(!isValid(userid,getResources().getString(R.string.session_expired)))
                return;
            if(!isValid(hangoutid,getResources().getString(R.string.session_expired)))
                return;
            if(!isValid(AccessToken,getResources().getString(R.string.session_expired)))
                return;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userid);
            jsonObject.put("devicetype", "android");

            AjaxCallback callback =new  AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    LogUtils.LOGD("hangout","Ah hangoutStartWeb  callback json "+json);
                }
            };
            // Built on the application context rather than this activity, unlike the logout,
            // session and decline requests.
            AQuery aQuery = new AQuery(getApplicationContext());
            callback.header("topschool-app-id", "appid");
            callback.header("topschool-app-key", "appkey");
            callback.header("AccessToken", ""+AccessToken);
            String url = UtilityNetworkService.GLOBAL_IMAGE_URL + "hangout/start/" + hangoutid;
            aQuery.post(url,jsonObject,JSONObject.class, callback);
            LogUtils.LOGD("hangout","Ah hangoutStartWeb url "+url);

        } catch (Exception e) {
	    hideProgress();
            LogUtils.LOGD("hangout","Ah hangoutStartWeb exception : "+e.getMessage());

        }
    }

    /**
     * Mirrors hangoutStartWeb against hangout/join/<id>, with "Please  Re-Login" as the message
     * for each failed check.
     */
    public void hangoutJoinWeb(String hangoutid) {
        try {
            String userid = getPrefManager().getUserID();
            String AccessToken = getPrefManager().getAccessToken();
            LogUtils.LOGD("hangout","TSMENU hangoutJoinWeb userid "+userid);
            if(!isValid(userid, "Please  Re-Login"))
                return;
            if(!isValid(hangoutid, "Please  Re-Login"))
                return;
            if(!isValid(AccessToken, "Please  Re-Login"))
                return;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userid);
            jsonObject.put("devicetype", "android");

            AjaxCallback callback =new  AjaxCallback<JSONObject>(){
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    LogUtils.LOGD("hangout","TSMENU hangoutJoinWeb  callback json "+json);
                }
            };
            AQuery aQuery = new AQuery(getApplicationContext());
            callback.header("topschool-app-id", "appid");
            callback.header("topschool-app-key", "appkey");
            callback.header("AccessToken", ""+AccessToken);
            String url = UtilityNetworkService.GLOBAL_IMAGE_URL + "hangout/join/" + hangoutid;
            aQuery.post(url,jsonObject,JSONObject.class, callback);
            LogUtils.LOGD("hangout","TSMENU hangoutJoinWeb url "+url);

        } catch (Exception e) {
	    hideProgress();
            LogUtils.LOGD("hangout","TSMENU hangoutJoinWeb exception : "+e.getMessage());

        }
    }


    /**
     * Hides the status HUD 18 seconds (18*1000 ms) after the call. The Handler is tied to the
     * looper of the calling thread.
     */
    private void scheduleDismiss() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                hideStatus();
            }
        }, 18*1000);
    }

    /**
     * Shifts a local instant by subtracting the zone's raw offset, then also subtracts the DST
     * saving when the shifted time is in daylight time. Example in a UTC-5 zone with a one-hour
     * saving: the raw offset is -5 h, so ret becomes date + 5 h. If that falls in DST, dstDate =
     * date + 4 h and is kept only if it is still in DST.
     */
    public  Date cvtToGmt( Date date )
    {
        TimeZone tz = TimeZone.getDefault();
        Date ret = new Date( date.getTime() - tz.getRawOffset() );

        // if we are now in DST, back off by the delta.  Note that we are checking the GMT date, this is the KEY.
        if ( tz.inDaylightTime( ret ))
        {
            Date dstDate = new Date( ret.getTime() - tz.getDSTSavings() );

            // check to make sure we have not crossed back into standard time
            // this happens when we are on the cusp of DST (7pm the day before the change for PDT)
            if ( tz.inDaylightTime( dstDate ))
            {
                ret = dstDate;
            }
        }
        return ret;
    }


    /**
     * Fetches session/<id> with a GET and stores the parsed result in the static
     * VideoActivity.mSessionDetailRoot and in the inherited call_session_detail_root. It then
     * posts CallDetailEvent so subscribers can read the data. An id or response that fails
     * isValid, a parse failure or any thrown exception finishes this activity.
     */
    public void webGetSessionDetail(String callsessionid){

        try {
            setLoading();
            showProgress();
            if (!isValid(callsessionid, "Network Interupted")) {
                this.finish();
                return;
            }

            AjaxCallback callback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    hideProgress();
                    LogUtils.LOGD("session"," PACA webGetSessionDetail callback result"+json +" "+status.getMessage());

                    if (!isValid(json, "Network Interupted")) {
                        finish();

                    } else {
                        try {
                            // The field is static and shared with VideoActivity. getCallDorvilia
                            // and getCallUser read from it, so both return null until a lookup has
                            // succeeded.
                            VideoActivity.mSessionDetailRoot = GsonUtils.getInstance().gsonToMSessionDetailRoot(json);
                            call_session_detail_root= VideoActivity.mSessionDetailRoot;
                            // Goes through postEventOnMainThread, so the bus post happens on the
                            // main thread regardless of where this callback runs.
                            postEventOnMainThread(new CallDetailEvent());
                        } catch (Exception e) {
                                finish();
                            LogUtils.LOGD("session"," PACA webGetSessionDetail callback exce"+e.getMessage());
                        }

                    }
                }
            };
            AQuery aQuery = new AQuery(this);
            callback.header("Content-Type", "application/json");
            callback.header("AccessToken", getAccessToken());
            String path = "session/" + callsessionid;
            String url = NetworkService.GLOBAL_URL + path;
            aQuery.ajax(url, JSONObject.class, callback);

        } catch (Exception e) {
            hideProgress();
            LogUtils.LOGD("session","PACA webGetSessionDetail exce "+e.getMessage());

            finish();
        }
    }

    /**
     * Variant in which the caller supplies the callback. Only the headers and the GET are set
     * here, so progress, parsing and error handling are the caller's job. An id that fails isValid
     * still finishes this activity.
     */
    public void webGetSessionDetail(String callsessionid,AjaxCallback callback){

        try {
            if (!isValid(callsessionid, "Network Interupted")) {
                this.finish();
                return;
            }
            AQuery aQuery = new AQuery(this);
            callback.header("Content-Type", "application/json");
            callback.header("AccessToken", getAccessToken());
            String path = "session/" + callsessionid;
            String url = NetworkService.GLOBAL_URL + path;
            aQuery.ajax(url, JSONObject.class, callback);

        } catch (Exception e) {
             LogUtils.LOGD("session","PACA webGetSessionDetail exce "+e.getMessage());

            finish();
        }
    }

    /**
     * Queues the bus post on the main looper. The event is delivered after the current message
     * finishes, even when this is called on the main thread.
     */
    public  void postEventOnMainThread(final Object event){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(event);
            }
        });
    }


    /**
     * Returns the user of the cached session, or null when no session has been fetched because the
     * null dereference is caught. getCallUser reads the same field, so both return the same
     * object.
     */
    public com.melvavia.model.dorvilia.MUser getCallDorvilia(){
        com.melvavia.model.dorvilia.MUser mUser=null;
        try {
            mUser= VideoActivity.mSessionDetailRoot.getUser();
        }catch (Exception ex){

        }
        return mUser;

    }

    @Override
    public com.melvavia.model.dorvilia.MUser getCallUser(){
        com.melvavia.model.dorvilia.MUser mUser=null;
        try {
            mUser= VideoActivity.mSessionDetailRoot.getUser();
        }catch (Exception ex){

        }
        return mUser;

    }

    /**
     * Maps a role name to its search endpoint path. Any role not in the map, such as "dorvilia",
     * gets null from get.
     */
    public HashMap<String,String> getRoleSearchMap(){
        HashMap<String,String> map = new HashMap<>();
        map.put("customer","search/pacifyrs");
        map.put("employee","search/pacifyrs/forEmployees");
        map.put("paidMember","search/pacifyrs/forPaidMembers");
        return map;
    }
    /**
     * Shows the message, then after 2000 ms hides it and finishes this activity. A nested handler
     * fires 500 ms later, 2.5 s after the call, to clear preferences and static services, log out
     * of Facebook and start SignActivity. Unlike deleteInstallationWeb, this path sends no server
     * request.
     */
    @Override
    public void handlerLogoutFinish(String message) {
        try {
            setStatus(message);
            showStatus();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            clearSharedAll();
                            clearServices();
                            LoginManager loginManager=LoginManager.getInstance();
                            if(isValid(loginManager))
                                loginManager.logOut();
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
     * Starts SignActivity and finishes this screen. Both deleteInstallationWeb and
     * handlerLogoutFinish end here.
     */
    private void showSignActivty(){

        Intent sign = new Intent(getApplicationContext(), SignActivity.class);
        startActivity(sign);
        finish();

    }

    /**
     * Posts {"id": sessionid} to session/declined, taking the id from the sessionid field. On any
     * response it finishes this activity and reopens DorviliaDashboardActivity, and it shows
     * "Please Try again" when the body is null.
     */
    public void declineSession(MSessionDetailRoot mSessionDetailRoot){
        try {
            AjaxCallback ajaxCallback= new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    finish();
                    Intent intent = new Intent(getApplicationContext(), DorviliaDashboardActivity.class);
                    // CLEAR_TOP removes the activities above an existing dashboard in the task
                    // instead of stacking another copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    if(json==null){
                        ToastHandler.newInstance(DorviliaAppCompactActivity.this).showToast("Please Try again");
                        LogUtils.LOGD("call", "declineSessionWeb json null ");
                    }
                    if(json!=null) {
                        try {
                            LogUtils.LOGD("call", "declineSessionWeb json  " + json);
                        } catch (Exception e) {
                            ToastHandler.newInstance(DorviliaAppCompactActivity.this).showToast("Please Try again");
                            LogUtils.LOGD("call", "declineSessionWeb exception : " + e.getMessage());
                        }
                    }
                }
            };
            AQuery aQuery = new AQuery(this);
            ajaxCallback.header("AccessToken",getAccessToken());
            ajaxCallback.header("Content-Type","application/json");
            JSONObject jsonObject= new JSONObject();
            jsonObject.putOpt("id",sessionid);
            String url= UtilityNetworkService.GLOBAL_URL + "session/declined";
            aQuery.post(url, jsonObject,JSONObject.class,ajaxCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request with the given id, but on a response it only finishes this activity,
     * without reopening the dashboard.
     */
    public void declineSession(String mSessionDetailRootid){
        try {
            AjaxCallback ajaxCallback= new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    finish();
                    if(json==null){
                        ToastHandler.newInstance(DorviliaAppCompactActivity.this).showToast("Please Try again");
                        LogUtils.LOGD("call", "declineSessionWeb json null ");
                    }
                    if(json!=null) {
                        try {
                            LogUtils.LOGD("call", "declineSessionWeb json  " + json);
                        } catch (Exception e) {
                            ToastHandler.newInstance(DorviliaAppCompactActivity.this).showToast("Please Try again");
                            LogUtils.LOGD("call", "declineSessionWeb exception : " + e.getMessage());
                        }
                    }
                }
            };
            AQuery aQuery = new AQuery(this);
            ajaxCallback.header("AccessToken",getAccessToken());
            ajaxCallback.header("Content-Type","application/json");
            JSONObject jsonObject= new JSONObject();
            jsonObject.putOpt("id",mSessionDetailRootid);
            String url= UtilityNetworkService.GLOBAL_URL + "session/declined";
            aQuery.post(url, jsonObject,JSONObject.class,ajaxCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows an indefinite snackbar on the content view that stays until it is dismissed. Its Open
     * action starts VideoActivity with REORDER_TO_FRONT, which brings a running call screen
     * forward instead of creating another one.
     */
    public void showSnackbarPopup() {

            mSnackbar = Snackbar.make(findViewById(android.R.id.content),"Tap open to return to call.",
                    Snackbar.LENGTH_INDEFINITE);
        mSnackbar.setAction("Open", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSnackbar.dismiss();
                Intent callIntent = new Intent(DorviliaAppCompactActivity.this,VideoActivity.class);
                callIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(callIntent);
            }
        });

        mSnackbar.show();
            }


    /**
     * Does nothing when no snackbar has been created yet or when it is already hidden.
     */
    public void dismissSnackbarPopup() {
        if(isValid(mSnackbar)) {
            if(mSnackbar.isShown())
                mSnackbar.dismiss();
        }
    }


    /**
     * Returns true only when the app is exempt from battery optimisation according to
     * isIgnoringBatteryOptimizations. It returns false below API 23, when the service is missing,
     * or when the call throws a NullPointerException.
     */
    public boolean isAppBatteryOptimised() {
        // Battery optimisations don't exist before M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        if(isValid(powerManager)) {
            try {
                return powerManager.isIgnoringBatteryOptimizations(getPackageName());
            }catch (NullPointerException e)
            {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Stores the prompt time under last_batt_optimization_prompt before opening the system dialog,
     * so that time is saved even if startActivity then throws. The platform requires the app to
     * hold REQUEST_IGNORE_BATTERY_OPTIMIZATIONS for this intent action.
     */
    public void requestIgnoreBatteryOptimisation() {
        // Battery optimisations don't exist before M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        PrefManager.getInstance(this).putLong("last_batt_optimization_prompt",System.currentTimeMillis());

        Intent callIntent;

        callIntent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + getPackageName()));

        startActivity(callIntent);

    }

    public void signInCreatedUser(final Context context) {
    }

    /**
     * Hook that every concrete subclass implements. It is declared to throw Exception, so any
     * caller must catch or propagate it.
     */
    public abstract void onSetValues() throws Exception;


}
