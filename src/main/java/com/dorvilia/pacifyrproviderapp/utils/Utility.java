package com.dorvilia.pacifyrproviderapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.model.PermissionModel;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.quickblox.App;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.melvavia.utils.Constants;
import com.melvavia.utils.PrefManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers: the server's UTC timestamps ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") and plain dates
 * ("yyyy-MM-dd") turned into display text and milliseconds, the currency sign of the user's
 * country, permission requests, and small file and keyboard helpers.
 */
public class Utility {

    private static final String TAG = Utility.class.getSimpleName();
    private static final String LOGGING_KEY = "firebase_realtime_logging";
    private static final int PERMISSION_REQUEST = 131;
    /** TwilioConversationActivity.onRequestPermissionsResult handles this code. */
    private static final int CHAT_PERMISSION_REQUEST = 132;

    // ----------------------- dates and times ------------------------

    private static Date parseUtc(String time) throws ParseException {
        ParseException last = new ParseException(String.valueOf(time), 0);
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(time);
            } catch (ParseException e) {
                last = e;
            }
        }
        throw last;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * Start time in local time, day first for India and month first elsewhere, e.g.
     * "05-07-2021  02:05 PM": the date comes before the first space. Unreadable text is returned
     * as it is.
     */
    public static String getStartFormatDate(String utcTime, Context context) {
        try {
            boolean india = "India".equals(PrefManager.getInstance(context).getCountry());
            return format(india ? "dd-MM-yyyy'  'hh:mm a" : "MM-dd-yyyy'  'hh:mm a", parseUtc(utcTime));
        } catch (Exception e) {
            return utcTime;
        }
    }

    public static String ConvertUpdatedDateToTime(String updatedAt) {
        try {
            return format("MMM dd, yyyy hh:mm a", parseUtc(updatedAt));
        } catch (Exception e) {
            return updatedAt;
        }
    }

    /** Day of a chat message: "Today", "Yesterday" or "MMM dd, yyyy"; "" when unreadable. */
    public static String getFormattedDate(Context context, String utcTime) {
        try {
            String day = format("yyyy-MM-dd", parseUtc(utcTime));
            if (day.equals(format("yyyy-MM-dd", new Date()))) {
                return "Today";
            }
            if (day.equals(format("yyyy-MM-dd", new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000)))) {
                return "Yesterday";
            }
            return format("MMM dd, yyyy", parseUtc(utcTime));
        } catch (Exception e) {
            return "";
        }
    }

    /** Local clock time of a chat message, e.g. "02:05 PM". */
    public static String getTime(String utcTime) {
        try {
            return format("hh:mm a", parseUtc(utcTime));
        } catch (Exception e) {
            return "";
        }
    }

    /** Schedule time "HH:mm" (seconds optional) as "hh:mm am|pm", e.g. "21:30" gives "09:30 pm". */
    public static String convertTime(String time) {
        try {
            Date date = new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(time);
            return format("hh:mm a", date).replace("AM", "am").replace("PM", "pm");
        } catch (Exception e) {
            return time;
        }
    }

    /** "HH:mm:ss" rounded to whole minutes, e.g. "00:05:40" gives "6 min", "01:02:10" "1 hr 2 min". */
    public static String getCorrectRoundedDuration(String duration) {
        try {
            String[] parts = duration.trim().split(":");
            long seconds = 0;
            for (String part : parts) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
            long minutes = Math.round(seconds / 60.0);
            return minutes >= 60 ? (minutes / 60) + " hr " + (minutes % 60) + " min" : minutes + " min";
        } catch (Exception e) {
            return duration;
        }
    }

    /** Local midnight of a "yyyy-MM-dd" date (a timestamp counts by its first ten characters); 0 when unreadable. */
    public static long converToMilliSecondsForSession(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date.substring(0, 10)).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getMilliFromDate(String date) {
        return converToMilliSecondsForSession(date);
    }

    public static boolean isToday(String date) {
        return isValid(date) && date.length() >= 10 && date.substring(0, 10).equals(format("yyyy-MM-dd", new Date()));
    }

    /** Today as "dd/MM/yyyy", the form the schedule reminder stores and parses. */
    public static String getCurrentDate() {
        return format("dd/MM/yyyy", new Date());
    }

    public static long getCurrentDateinMilliSeconds() {
        return System.currentTimeMillis();
    }

    /** Milliseconds of a UTC timestamp; 0 when unreadable. */
    public static long getLocalTimeFromUtc(String utcTime) {
        try {
            return parseUtc(utcTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The device's offset from UTC now, e.g. "+05:30" or "-04:00". */
    public static String timeZoneOffset() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.ENGLISH, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /** Now as the server writes timestamps. */
    public static String getTimeStamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Keeps the account's creation day ("yyyy-MM-dd") and year in DorviliaDashboardActivity, where
     * the week, month and year pickers start.
     */
    public static void getUserCreatedDayMonthYear(String createdAt) {
        try {
            Date created = parseUtc(createdAt);
            DorviliaDashboardActivity.CreatedDay = format("yyyy-MM-dd", created);
            DorviliaDashboardActivity.CreatedYear = format("yyyy", created);
        } catch (Exception e) {
            LogUtils.LOGD(TAG, "getUserCreatedDayMonthYear " + e.getMessage());
        }
    }

    // ----------------------- money, files, sizes ------------------------

    /** "₹" for a user in India, "$" otherwise. */
    public static String getPriceSign(Context context) {
        String country = PrefManager.getInstance(context).getCountry();
        if (!isValid(country) && NetworkService.mCurrentUser != null) {
            country = NetworkService.mCurrentUser.getCountry();
        }
        return "India".equalsIgnoreCase(country) ? "₹" : "$";
    }

    /** Writes the bitmap as JPEG into the cache folder under the given name; null on failure. */
    public static File saveFileInCache(Context context, Bitmap bitmap, String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (Exception e) {
            LogUtils.LOGD(TAG, "saveFileInCache " + e.getMessage());
            return null;
        }
    }

    public static String getStringSizeLengthFile(long size) {
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.ENGLISH, "%.1f KB", size / 1024.0);
        }
        return String.format(Locale.ENGLISH, "%.1f MB", size / (1024.0 * 1024.0));
    }

    public static boolean isValid(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static boolean isValid(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isValid(Object[] array) {
        return array != null && array.length > 0;
    }

    /** Shows the text, or defaultText when it is blank; a missing view is skipped. */
    public static void defSetText(TextView textView, String text, String defaultText) {
        if (textView != null) {
            textView.setText(isValid(text) ? text : defaultText);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ----------------------- permissions ------------------------

    private static String[] missing(Activity activity, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /**
     * True when the permissions for "camera", "gallery" or "essential" (camera and microphone)
     * are granted; otherwise asks for the missing ones and returns false.
     */
    public static boolean checkPermission(Activity activity, String type) {
        String[] wanted;
        if ("camera".equals(type)) {
            wanted = new String[]{Manifest.permission.CAMERA};
        } else if ("gallery".equals(type)) {
            wanted = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            wanted = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        }
        String[] missing = missing(activity, wanted);
        if (missing.length == 0) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing, PERMISSION_REQUEST);
        return false;
    }

    /**
     * Camera and storage for chat attachments. When some are missing both are requested under
     * code 132 (the caller opens the sheet when both come back granted); popup is true when the
     * system will show its request dialog with a rationale.
     */
    public static PermissionModel checkDevicePermission(Activity activity, String type) {
        String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        String[] missing = missing(activity, wanted);
        if (missing.length == 0) {
            return new PermissionModel(false, true);
        }
        boolean popup = false;
        for (String permission : missing) {
            popup = popup || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        ActivityCompat.requestPermissions(activity, wanted, CHAT_PERMISSION_REQUEST);
        return new PermissionModel(popup, false);
    }

    // ----------------------- app events and settings ------------------------

    /**
     * The alert for an HTTP status, posted on the otto bus where the screens' onAlertTypeEvent
     * receive it: id is the code, type "success" (2xx), "unauthorized" (401) or "error".
     */
    public static AlertTypeEvent checkStatusCode(int code) {
        boolean ok = code >= 200 && code < 300;
        String type = ok ? "success" : code == 401 ? "unauthorized" : "error";
        String desc = ok ? "OK" : code == 401 ? "Session expired, please sign in again"
                : code <= 0 ? "Please check network connection" : "Please try later";
        AlertTypeEvent event = new AlertTypeEvent(String.valueOf(code), desc, type);
        event.isSilentNotify = ok;
        return event;
    }

    /**
     * Stores the Remote Config switch "firebase_realtime_logging" (1 on, 0 off) that FirebaseLogging
     * reads. When the switch is not configured the stored value stays as it is.
     */
    public static void getRealTimeLogging(Activity activity) {
        try {
            FirebaseRemoteConfig config = ((App) activity.getApplication()).getRemoteConfig();
            FirebaseRemoteConfigValue value = config.getValue(LOGGING_KEY);
            if (value.getSource() != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                PrefManager.getInstance(activity).putSharedInteger(LOGGING_KEY, (int) value.asLong());
            }
        } catch (Exception e) {
            LogUtils.LOGD(TAG, "getRealTimeLogging " + e.getMessage());
        }
    }

    /**
     * A link that opens the app with a "token" query parameter resumes a pending registration:
     * the token is stored where the registration screens look for it.
     */
    public static void handleDeepLink(Activity activity, Intent intent) {
        try {
            Uri data = intent != null ? intent.getData() : null;
            if (data == null) {
                return;
            }
            LogUtils.LOGD(TAG, "deep link " + data);
            String token = data.getQueryParameter("token");
            if (isValid(token)) {
                PrefManager.getInstance(activity).putSharedString(Constants.RegisterToken, token);
            }
        } catch (Exception e) {
            LogUtils.LOGD(TAG, "handleDeepLink " + e.getMessage());
        }
    }
}
