package com.melvavia.network;

import android.content.Context;

import com.dorvilia.pacifyrproviderapp.utility.AWSManager;

import java.io.File;
import java.net.URI;

/**
 * Server addresses, keys and build flags. Every address comes from one setting, the Java system
 * property {@code pacifyr.api.url} (default {@code http://127.0.0.1:8089/api/}): the API base,
 * and on the same host the uploaded files ({@code /files/}) and the web pages ({@code /web/...}).
 */
public class UtilityNetworkService {

    private static final String API_URL_PROPERTY = "pacifyr.api.url";
    private static final String DEFAULT_API_URL = "http://127.0.0.1:8089/api/";

    /** Not final: DorviliaActivity.selectRemoteConfigUrl may point it elsewhere in production. */
    public static String GLOBAL_URL;
    public static String GLOBAL_IMAGE_URL;
    public static String PAYOUT_URL;
    public static String business_agreement;
    public static String STRIPE_PUBLISH_KEY = "pk_test_placeholder";
    public static boolean isProd = false;
    /** Release builds verify the phone number by OTP before registration (SignUpActivity). */
    public static boolean isRelease = true;
    public static String root_file_path;
    public static String AWS_PROJECT = AWSManager.AWS_PROJECT;

    static {
        readUrls();
    }

    public static void init(Context context) {
        readUrls();
        File dir = context.getExternalFilesDir(null);
        root_file_path = new File(dir != null ? dir : context.getFilesDir(), "images").getPath();
    }

    private static void readUrls() {
        String url = System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
        GLOBAL_URL = url.endsWith("/") ? url : url + "/";
        URI uri = URI.create(GLOBAL_URL);
        String host = uri.getScheme() + "://" + uri.getRawAuthority();
        GLOBAL_IMAGE_URL = host + "/files/";
        PAYOUT_URL = host + "/web/payout";
        business_agreement = host + "/web/business-agreement";
    }
}
