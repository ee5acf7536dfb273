package com.dorvilia.pacifyrproviderapp.netconnectionlistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvilia.pacifyrproviderapp.event.InternetConnectionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives connectivity changes and posts an InternetConnectionEvent on the greenrobot EventBus
 * whenever the connection comes or goes. The first broadcast only records the state; screens
 * check it themselves with CheckInternetConnection on resume.
 */
public class ConnectionCheckBroadcast extends BroadcastReceiver {

    private static Boolean lastConnected;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = CheckInternetConnection(context);
        if (lastConnected != null && lastConnected != connected) {
            EventBus.getDefault().post(new InternetConnectionEvent(connected));
        }
        lastConnected = connected;
    }

    public static boolean CheckInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
