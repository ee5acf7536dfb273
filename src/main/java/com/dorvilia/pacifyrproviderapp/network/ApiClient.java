package com.dorvilia.pacifyrproviderapp.network;

import android.os.Handler;
import android.os.Looper;

import com.melvavia.network.UtilityNetworkService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client for the multipart uploads, on the same base URL as every other call. It is
 * rebuilt when GLOBAL_URL has changed since the last call. Callbacks run on the main thread, as
 * Retrofit does on Android.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        String baseUrl = UtilityNetworkService.GLOBAL_URL;
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }
}
