/*
 * Fetches a fresh chat access token in the background and stores it in preferences. Each handled
 * intent posts the device id, push credential name and device type to the token endpoint, with the
 * stored app access token as a header. The response callback parses the token with Gson and saves
 * it only when Utility.isValid accepts it. It then stops the service.
 */
package com.dorvilia.pacifyrproviderapp.twiliochat;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import org.json.JSONObject;

public class TwilioChatIntentService extends IntentService {

    public TwilioChatIntentService() {
        super("TwilioChatIntentService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {

        // Every intent triggers the same request; the intent's contents are not read.
        retrieveToken(this);
    }

    private void retrieveToken(final Context context) {

        PrefManager prefM = PrefManager.getInstance(context);
        String accessToken = prefM.getAccessToken();
        prefM.getUserID();

        final String URL = NetworkService.GLOBAL_URL + "twilio/chat/generateToken";

        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    Log.d("TWILIO", "Response from server received");
                    String token;
                    Gson gson = new Gson();
                    TokenResponse tokenResponse = gson.fromJson(json.toString(), TokenResponse.class);
                    token = tokenResponse.token;
                    // Only a token accepted by Utility.isValid replaces the stored one, so a
                    // missing token keeps the previous value.
                    if(Utility.isValid(token)){
                        prefM.setTwilioAccessToken(token);
                    }
                    // Reached after any parse that does not throw, whether or not a token was
                    // saved. A null response makes json.toString() throw, and the catch skips this
                    // stopSelf call.
                    TwilioChatIntentService.this.stopSelf();
                    Log.d("TWILIO", "Retrieved access token from server");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        AQuery aq = new AQuery(context);
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", accessToken);

        try {
            JSONObject payloadObject = new JSONObject();
            payloadObject.putOpt("deviceId", Auth.getDeviceId(context));
            String pushCredentialName;
            // UtilityNetworkService.isProd chooses the push credential name: the test name unless
            // isProd is set.
            if (!UtilityNetworkService.isProd) {
                pushCredentialName = "android-test-provider";
            } else {
                pushCredentialName = "android-prod-provider";
            }
            payloadObject.putOpt("pushCredentialName", pushCredentialName);
            payloadObject.putOpt("deviceType", "android");
            aq.post(URL, payloadObject, JSONObject.class, cb);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson target for the response; only the token field is mapped.
     */
    private class TokenResponse {
        String token;
    }
}
