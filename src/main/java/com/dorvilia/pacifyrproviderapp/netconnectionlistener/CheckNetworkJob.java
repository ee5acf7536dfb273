package com.dorvilia.pacifyrproviderapp.netconnectionlistener;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Scheduled by DorviliaDashboardActivity. While it runs it keeps a ConnectionCheckBroadcast
 * registered for connectivity changes, which posts them as InternetConnectionEvent.
 */
public class CheckNetworkJob extends JobService {

    private ConnectionCheckBroadcast receiver;

    @Override
    public boolean onStartJob(JobParameters params) {
        if (receiver == null) {
            receiver = new ConnectionCheckBroadcast();
            registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        return true;
    }
}
