/*
 * Registers this device with the backend's installation endpoint and can remove that registration.
 * register first looks for a push token in preferences, then asks Firebase, and stops with a toast
 * if neither yields one. Only then does installationWeb post a JSON body of user id, endpoint,
 * device id, stored FCM token and device details, with the saved access token as a header. A
 * successful reply sets the static installationIsSuccess flag and persists the device id, which
 * deleteInstallationWeb later puts in the DELETE path. The remaining getters read single
 * preference values.
 */
package com.dorvilia.pacifyrproviderapp.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.dorvilia.pacifyrproviderapp.model.Installation;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.FCMMasterToken;
import com.melvavia.ToastHandler;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import org.json.JSONObject;

public class AmazonSNSTokenHandler {

    public static String TAG = AmazonSNSTokenHandler.class.getSimpleName();
    private final Context context;
    private Installation installation;
    private String token;
    /**
     * Static, so it reflects the last installation reply seen by any instance; a failed reply
     * resets it to false.
     */
    public static boolean installationIsSuccess = false;

    public AmazonSNSTokenHandler(Context context) {
        this.context = context;

    }


    public void register() {

        // Firebase is asked only when the preference is absent; an empty stored token is rejected
        // below rather than replaced, unlike in getFcmToken.
        token = PrefManager.getInstance(context).getSharedString("fcm_pref_token", null);
        // If registrationToken is not available then get it via FirebaseInstanceId API
        if (token == null) {
            token = FirebaseInstanceId.getInstance().getToken();
        }

        // Exit if registration token is empty
        if (token == null || token.isEmpty() ) {
            ToastHandler.newInstance(context).showToast("Token empty cannot subscribe for notifications");
            Log.d(TAG, "Invalid Token exiting...");
            return;
        }
        Log.w("FIREBASETOKEN",token);

        // The checked token is not passed on: the request body takes devicetoken from
        // FCMMasterToken's stored value instead.
        installationWeb();

    }

    public void installationWeb(){
        LogUtils.LOGD("install","installationWeb");
        try{

            // Final so that the callback saves exactly the id that was sent.
            final String udid = getUDID();
            LogUtils.LOGD("install","installationWeb "+udid);

            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    Auth.httpStatusFilter(context, status.getCode());
                    FirebaseLogging.getConstantArgsLoggedIn(context);
                    // AQuery passes a null JSON object when the request fails or the reply does
                    // not parse; status holds the code and message.
                    if (json == null) {
                        LogUtils.LOGD("install","installationWeb fail : "+status.getMessage());
                        installationIsSuccess = false;
                    }
                    else {
                        try {
                            installationIsSuccess = true;
                            // Storing the id makes later getUDID calls return it, so
                            // deleteInstallationWeb targets the same installation.
                            saveUDID(udid);
                            LogUtils.LOGD("install","installationWeb suceess : "+new Gson().toJson(json));
                        }

                        catch (Exception e) {
                            ToastHandler.newInstance(context).showToast("Please Try again");
                            LogUtils.LOGD("install","installationWeb exception callback : "+e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            };

            AQuery aq = new AQuery(context);
            cb.header("Content-Type","application/json");
            cb.header("AccessToken",getAccessToken());
            JSONObject params= new JSONObject();
            // putOpt skips null values, so a missing user id or endpoint simply leaves that key
            // out of the body.
            params.putOpt("userId", getUserID());
            params.putOpt("arn", getAWSEndPoint());
            params.putOpt("udid", udid);
            params.putOpt("devicetoken", FCMMasterToken.getFCMTokenFromUTility(context));
            params.putOpt("deviceType", "android");
            params.putOpt("applicationname", UtilityNetworkService.AWS_PROJECT);
            // Manufacturer and model are joined by one space; "NA" is sent when either is null.
            if(isValid(Build.MODEL) && isValid(Build.MANUFACTURER)) {
                params.putOpt("deviceModel", Build.MANUFACTURER +" "+Build.MODEL);
            }else{
                params.putOpt("deviceModel", "NA");
            }
            params.putOpt("appVersion", FirebaseLogging.getAppVersion(context));
            params.putOpt("osVersion", FirebaseLogging.getAndroidVersion());
            LogUtils.LOGD("install", "installationWeb : "+new Gson().toJson(params));
            // Asynchronous POST: cb runs later with the reply, so this method returns before the
            // outcome is known.
            aq.post(NetworkService.GLOBAL_URL+"installation", params, JSONObject.class, cb);
            LogUtils.LOGD("install", "installation url: "+NetworkService.GLOBAL_URL+"installation");
        } catch (Exception e) {
            // Any failure while building or sending is only logged, and installationIsSuccess is
            // left unchanged.
            LogUtils.LOGD("install", "installationWeb Exception : "+e.getMessage());
        }
    }

    public void deleteInstallationWeb(){

        try{

            final String udid = getUDID();
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {}
            };

            AQuery aq = new AQuery(context);
            cb.header("Content-Type","application/json");
            cb.header("AccessToken",getAccessToken());
            // The device id goes straight into the path, and the reply is ignored.
            aq.delete(NetworkService.GLOBAL_URL+"installation/"+udid, JSONObject.class, cb);

        } catch (Exception e) {
            LogUtils.LOGD("install", "installationWeb Exception : "+e.getMessage());
        }
    }


    public Boolean isValid(Object object){
        // Only null counts as invalid; empty strings pass.
        return object != null;
        //if object is null, not valid
    }

    public String getUDID() {
        String udidStored =  PrefManager.getInstance(context).getSharedString("udid", null);
        // Prefers the id saved after a successful installation and falls back to the device's
        // ANDROID_ID.
        return udidStored==null?Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID):udidStored;
    }
    public void saveUDID(String udidStored) {
        PrefManager.getInstance(context).putSharedString("udid", udidStored);
    }
    public String getAccessToken() {
        return  PrefManager.getInstance(context).getSharedString("AccessToken",null);
    }
    public String getUserID() {
        return  PrefManager.getInstance(context).getSharedString( "Userid", null);
    }
    public String getAWSEndPoint() { return PrefManager.getInstance(context).getSharedString("aws_endpoint", null); }
    public String getFcmToken() {
        String fcmTkn = PrefManager.getInstance(context).getSharedString("fcm_pref_token", null);
        // Falls back to Firebase when the stored token is null or empty.
        return (fcmTkn == null || fcmTkn.isEmpty()) ? FirebaseInstanceId.getInstance().getToken() : fcmTkn;
    }
    public String getProfileName() {
        // Missing names default to empty strings, so only a first name yields that name plus a
        // trailing space, and no names yield a single space.
        return getProfileFName()+" "+getProfileLName();
    }
    public String getProfileFName() {
        return  PrefManager.getInstance(context).getSharedString( "UserFirstName","");
    }
    public String getProfileLName() {
        return  PrefManager.getInstance(context).getSharedString( "UserLastName", "");
    }



}
