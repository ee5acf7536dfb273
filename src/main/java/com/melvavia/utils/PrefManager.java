package com.melvavia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvavia.LogUtilsutility;
import com.melvavia.event.BusProvider;
import com.melvavia.model.MLoginRoot;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * One object holds the preference handle, its editor and the context used to reopen them, so
 * getInstance hands every caller the same three fields.
 */
public class PrefManager {

    /**
     * The editor is created once and reused by every write, so edits from different setters go
     * through one shared Editor.
     */
    SharedPreferences sharedpreferences;
    Context context;
    SharedPreferences.Editor editor;


    /**
     * Name of the preference file that every accessor, clear and clearSharedAll work on.
     */
    public static final String LOGIN_PREFERENCES = "Login";
    public static final String LOGINTIME_STAMP = "LOGINTIME_STAMP";
    /**
     * Each constant is the exact key text on disk; changing one makes values saved under the old
     * text unreadable, because lookups match the key exactly.
     */
    public static final String ACCESSTOKEN = "AccessToken";
    public static final String SESSION_ID = "SESSION_ID";
    public static final String IS_CHAT_SUBSCRIPTION = "isChatEnable";
    public static final String IS_ONLINE = "isOnline";
    public static final String Country = "country";
    public static final String CARD_EXIST = "card_exist";
    public static final String FIRSTTIME_LOGIN_SCHEDULE = "FIRSTTIME_LOGIN_SCHEDULE";

    public static final String CALL_TYPE = "callType";

    public static final String PROFILE_IMAGE_URL = "profile_image_url";

    public static final String EMAIL = "EMAIL";
    public static final String USERID = "Userid";


    public static final String BASE_TOKEN = "baseToken";
    public static final String QB_TOKEN = "QBToken";

    public static final String QB_ID = "quickboxID";
    public static final String COUNTRY_CODE = "countryCode";

    public static final String UserFirstName = "UserFirstName";
    public static final String UserLastName = "UserLastName";
    public static final String CUSTOMER_ROLE = "CustomerRole";
    public static final String JSON_NEGATIVE_EMOTIONS = "NEGATIVE_EMOTIONS_JSON";
    public static final String JSON_POSITIVE_EMOTIONS = "POSITIVE_EMOTIONS_JSON";
    public static final String JSON_ALL_EMOTIONS = "ALL_EMOTIONS_JSON";
    public static final String JSON_DECLINED_REJECT_REASON = "JSON_DECLINED_REJECT_REASON";
    public static final String MLOGINROOT = "MLOGINROOT";

    public static final String JSON_KEY = "JSON_KEY";
    public static final String FB_NAME = "fbName";
    public static final String FIRST_TIME = "FirstTime";
    public static final String GCM_TOKEN = "gcm_pref_token";
    public static final String FCM_TOKEN = "fcm_pref_token";
    public static final String TYPE = "Type";
    public static final String CLASSID = "classid";
    public static final String CLASS_ACCESS = "classaccess";
    public static final String BADGE_VALUE = "badgeValue";
    public static final String MISSED_CALL_COUNT = "missedCallCount";


    public static final String DORVILIA_LABEL = "DorviliaLabel";
    /**
     * TWILIOACCESSTOKEN and TWILIO_ACCESS_TOKEN are separate entries:
     * saveTwilioAccessToken/getTWILIOAccessToken use the first,
     * setTwilioAccessToken/getTwilioAccessToken the second, so a value saved through one pair is
     * not seen by the other.
     */
    public static final String TWILIOACCESSTOKEN = "TWILIOACCESSTOKEN";
    public static final String TWILIO_ACCESS_TOKEN = "twilioAccessToken";
    public static final String DORVILIA_ID = "DorviliaID";
    public static final String WEBURL = "webUrl";
    public static final String COMPANY_ID = "companyID";
    public static final String ENABLESCHEDULE = "enableScheduling";

    public static final String UDID = "udid";
    public static final String DEVICETYPE = "android";
    public static final String LASTENABLEDSCHEDULE = "lastEnabledSchedlue";
    public static final String BILLING_STATUS = "billing_status";
    public static final String AWS_ENDPOINT = "aws_endpoint";

    /**
     * Set by the first getInstance call and kept for the life of the process.
     */
    private static PrefManager instance;

    /**
     * Leaves context, sharedpreferences and editor all null, so the reopen step in the helpers has
     * no context to use; only the Context constructor prepares a working object.
     */
    PrefManager() {
    }

    //Singleton
    public static PrefManager getInstance(Context context) {
        // The context from the first call is the one kept; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            instance = new PrefManager(context);
        }
        return instance;
    }


    /**
     * Instances built directly are separate from the singleton, but they open the same "Login"
     * file, so they read and write the same stored values.
     */
    public PrefManager(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        this.sharedpreferences = context.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        this.editor = sharedpreferences.edit();
    }

    public String getTwilioAccessToken() {
        return getSharedString(TWILIO_ACCESS_TOKEN, "");
    }

    public void setTwilioAccessToken(String twilioAccessToken) {
        putSharedString(TWILIO_ACCESS_TOKEN, twilioAccessToken);
    }

    //Get value from SharedPreference
    public String getUserID() {
        return getSharedString(USERID, "");
    }

    public String getDorviliaID() {
        return getSharedString(DORVILIA_ID, "");
    }

    public String getCompanyId() {
        return getSharedString(COMPANY_ID, "");
    }

    public String getCustomerRole() {
        return getSharedString(CUSTOMER_ROLE, "");
    }

    public String getDorviliaLabel() {
        return getSharedString(DORVILIA_LABEL, "");
    }

    public String getIsChatSubscriptionRequired() {
        return getSharedString(IS_CHAT_SUBSCRIPTION, "");
    }

    public String getIsOnline() {
        return getSharedString(IS_ONLINE, "");
    }

    public String getJsonKey() {
        return getSharedString(JSON_KEY, "");
    }

    public String getUserFirstName() {
        return getSharedString(UserFirstName, "");
    }

    public String getUserLastName() {
        return getSharedString(UserLastName, "");
    }

    public String geteMail() {
        return getSharedString(EMAIL, "");
    }

    public String getfbName() {
        return getSharedString(FB_NAME, "");
    }

    public String getAccessToken() {
        return getSharedString(ACCESSTOKEN, "");
    }

    /**
     * Joins both names with one space even when a part is missing, e.g. first "Ana" with no last
     * name gives "Ana ", and with neither saved the result is " ".
     */
    public String getUserName() {
        return getSharedString(UserFirstName, "") + " " + getSharedString(UserLastName, "");
    }

    public String getClassID() {
        return getSharedString(CLASSID, "");
    }

    /**
     * Reads the same EMAIL key as geteMail, but returns null instead of "" when nothing was saved,
     * so callers of this one must handle null.
     */
    public String getEmail() {
        return getSharedString(EMAIL, null);
    }

    public String getTWILIOAccessToken() {
        return getSharedString(TWILIOACCESSTOKEN, "");
    }

    public void saveTwilioAccessToken(String TwilioAccessToken) {
        putSharedString(TWILIOACCESSTOKEN, TwilioAccessToken);
    }

    /**
     * Returns null, not "", when no session id was saved.
     */
    public String getSessionId() {
        return getSharedString(SESSION_ID, null);
    }

    /**
     * getInt needs the key to have been stored as an int; a value written under BADGE_VALUE with
     * another type would make the read fail.
     */
    public Integer getBadgeValue() {
        return getSharedInteger(BADGE_VALUE, 0);
    }

    public void saveBadgeValue(Integer badgeValue) {
        putSharedInteger(BADGE_VALUE, badgeValue);
    }


    public void savemissedCallCount(Integer missedCallCount) {
        putSharedInteger(MISSED_CALL_COUNT, missedCallCount);
    }

    public Integer getMissedCallCount() {
        return getSharedInteger(MISSED_CALL_COUNT, 0);
    }


    public void saveSessionId(String sessionId) {
        putSharedString(SESSION_ID, sessionId);
    }

    public void saveLoginTimeStamp(String loginTimeStamp) {
        putSharedString(LOGINTIME_STAMP, loginTimeStamp);
    }

    public long getLoginTimeStamp() {
        // The timestamp is stored as text, so it must have been saved as digits, e.g.
        // "1700000000000" gives 1700000000000L. If nothing was saved it reads as 0, a login of
        // unknown age, which the dashboard treats as expired.
        return Long.parseLong(getSharedString(LOGINTIME_STAMP, "0"));
    }

    /**
     * Reads only the stored PROFILE_IMAGE_URL entry and returns null when none was saved.
     */
    public String getProfileImageURL(String profileImageURL) {
        return getSharedString(PROFILE_IMAGE_URL, null);
    }

    public void saveUserID(String userID) {
        putSharedString(USERID, userID);
    }

    public String getCallType() {
        return getSharedString(CALL_TYPE, "");
    }

    public void saveCallType(String callType) {
        putSharedString(CALL_TYPE, callType);
    }


    public void saveCountryCode(String callType) {
        putSharedString(COUNTRY_CODE, callType);
    }

    public String getCountryCode() {
        return getSharedString(COUNTRY_CODE, "");
    }

    //Save booleans

    public void saveFirstTime(boolean firstTime) {
        // With nothing saved, getIsFirstTime reads false, so a fresh install looks the same as one
        // where false was stored.
        putSharedBoolean(FIRST_TIME, firstTime);
    }

    public boolean getIsFirstTime() {
        return getSharedBoolean(FIRST_TIME, false);
    }

    public void saveDorviliaID(String dorviliaID) {
        putSharedString(DORVILIA_ID, dorviliaID);
    }

    public void saveCompanyID(String companyId) {
        putSharedString(COMPANY_ID, companyId);
    }

    public void saveCustomerRole(String customeRoleInfo) {
        putSharedString(CUSTOMER_ROLE, customeRoleInfo);
    }

    public void saveDorviliaLabel(String dorviliaLabel) {
        putSharedString(DORVILIA_LABEL, dorviliaLabel);
    }

    public void saveEnableSchedule(boolean enableSchedule) {
        putSharedBoolean(ENABLESCHEDULE, enableSchedule);
    }

    public void saveLastDisabledSchedule(String lastEnabledSchedule) {
        putSharedString(LASTENABLEDSCHEDULE, lastEnabledSchedule);
    }

    public String getLastDisabledSchedule() {
        return getSharedString(LASTENABLEDSCHEDULE, "");
    }

    public void saveisFirstTimeLogin(boolean enableSchedule) {
        putSharedBoolean(FIRSTTIME_LOGIN_SCHEDULE, enableSchedule);
    }

    public boolean getisFirstTimeLogin() {
        return getSharedBoolean(FIRSTTIME_LOGIN_SCHEDULE, false);
    }

    public boolean getEnableSchedule() {
        return getSharedBoolean(ENABLESCHEDULE, false);
    }

    public boolean isCardExist() {
        return getSharedBoolean(CARD_EXIST, false);
    }

    public void saveCardExist(boolean card_exist) {
        putSharedBoolean(CARD_EXIST, card_exist);
    }


    /**
     * Returns true only when the role label equals "dorvilia", ignoring case. Because getUserType
     * returns "error" on any failure, an unreadable profile yields false. The "customer" branch
     * never changes the result.
     */
    public boolean isPacifyer() {
        boolean IS_PACIFERY = false;
        try {
            String user_type = getUserType();
            if (user_type.equalsIgnoreCase("dorvilia")) {
                IS_PACIFERY = true;
            } else {
                // Only the "dorvilia" comparison can set true; the other branches leave or set
                // false.
                if (user_type.equals("customer")) {
                    IS_PACIFERY = false;
                }
            }
        } catch (Exception e) {
            IS_PACIFERY = false;
        }
        return IS_PACIFERY;
    }

    public boolean isCustomer() {
        boolean IS_CUSTOMER = false;
        try {
            String user_type = getUserType();
            // Unlike the "dorvilia" check, this comparison is case-sensitive: a label of
            // "Customer" makes isCustomer false while isPacifyer also stays false.
            if (user_type.equals("customer")) {
                IS_CUSTOMER = true;
            } else {
                if (user_type.equalsIgnoreCase("dorvilia")) {
                    IS_CUSTOMER = false;
                }
            }
        } catch (Exception e) {
            IS_CUSTOMER = false;
        }
        return IS_CUSTOMER;
    }

    /**
     * Walks the stored JSON_KEY text along user, roleModel, mainLabel; e.g.
     * {"user":{"roleModel":{"mainLabel":"Dorvilia"}}} returns "Dorvilia". An empty key, text that
     * is not JSON or any missing level throws inside the try and falls back to "error".
     */
    public String getUserType() {
        String user_type = "error";
        try {
            String jsonKey = getJsonKey();
            JSONObject jsonObject = new JSONObject(jsonKey);
            JSONObject user = jsonObject.getJSONObject("user");
            JSONObject roleModel = user.getJSONObject("roleModel");
            return roleModel.getString("mainLabel");
        } catch (Exception e) {
        }
        return user_type;
    }

    public void saveIsOnline(String isOnline) {
        putSharedString(IS_ONLINE, isOnline);
    }

    public void saveIsChatSubscriptionRequired(String isChatSubScription) {
        putSharedString(IS_CHAT_SUBSCRIPTION, isChatSubScription);
    }

    /**
     * Serialises the whole object to JSON text under MLOGINROOT; if serialising fails nothing is
     * written and any earlier saved value stays.
     */
    public void saveLOGINRoot(MLoginRoot mLoginRoot) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(mLoginRoot);
            putSharedString(MLOGINROOT, json);
        } catch (Exception e) {
        }
    }

    /**
     * With nothing saved the empty string deserialises to null, and malformed JSON is caught, so
     * callers get null in both cases and must check for it.
     */
    public MLoginRoot getLOGINRoot() {
        MLoginRoot mLoginRoot = null;
        try {
            String json = getSharedString(MLOGINROOT, "");
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            mLoginRoot = gson.fromJson(json, MLoginRoot.class);
        } catch (Exception e) {

        }
        return mLoginRoot;
    }


    public void saveAccessToken(String token) {
        putSharedString(ACCESSTOKEN, token);
    }

    public String getQBID() {
        return getSharedString(QB_ID, "");
    }

    public void saveQBID(String qbtoken) {
        putSharedString(QB_ID, qbtoken);
    }

    public String getQBToken() {
        return getSharedString(QB_TOKEN, "");
    }

    public void saveQBToken(String qbtoken) {
        putSharedString(QB_TOKEN, qbtoken);
    }

    public String getBaseToken() {
        return getSharedString(BASE_TOKEN, "");
    }

    public void saveBaseToken(String baseToken) {
        putSharedString(BASE_TOKEN, baseToken);
    }

    public void saveCountry(String callType) {
        putSharedString(Country, callType);
    }


    public void saveJsonKey(String token) {
        putSharedString(JSON_KEY, token);
    }

    /**
     * saveEmail and saveMail write the same EMAIL key, so the later call wins.
     */
    public void saveEmail(String email) {
        putSharedString(EMAIL, email);
    }

    public void saveProfileImageURL(String userID) {
        putSharedString(PROFILE_IMAGE_URL, userID);
    }

    public void saveUserFirstName(String first_name) {
        putSharedString(UserFirstName, first_name);
    }

    public void saveUserUserLastName(String userLastName) {
        putSharedString(UserLastName, userLastName);
    }

    public void saveMail(String eMail) {
        putSharedString(EMAIL, eMail);
    }

    public void savefbName(String fbName) {
        putSharedString(FB_NAME, fbName);
    }

    /**
     * Removes every key in the "Login" file, including tokens, the saved login object and the
     * first-time flags, and writes that at once with commit.
     */
    public void clear() {
        if (!isValid(sharedpreferences)) {
            this.sharedpreferences = context.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        }
        if (!isValid(editor))
            this.editor = sharedpreferences.edit();
        editor.clear();
        editor.commit();
    }

    public void saveClassID(String id) {
        putSharedString(CLASSID, id);
    }

    public boolean getClassAccess() {
        return getSharedBoolean(CLASS_ACCESS, false);
    }

    public void saveClassAccess(boolean access) {
        putSharedBoolean(CLASS_ACCESS, access);
    }

    /**
     * getTYPE, getRoleType and getRoleTYpe all read the same TYPE key and return the same value.
     */
    public String getTYPE() {
        return getSharedString(TYPE, "");
    }

    public String getRoleType() {
        return getSharedString(TYPE, "");
    }

    public String getCountry() {
        return getSharedString(Country, "");
    }

    public String getWEBURL() {
        return getSharedString(WEBURL, "");
    }

    public void saveWEBURL(String webUrl) {
        putSharedString(WEBURL, webUrl);
    }

    public String getRoleTYpe() {
        return getSharedString(TYPE, "");
    }


    /**
     * Queues the post on the main looper, so bus subscribers run on the UI thread; the call
     * returns before delivery happens.
     */
    void postEventOnMainThread(final Object event) {
        Handler UIHandler = new Handler(Looper.getMainLooper());
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(event);
            }
        });
    }


    /**
     * Parses and then formats with the same pattern, which returns the text in the pattern's
     * canonical form; any parse failure is logged and yields "".
     */
    private String getDayString(String toBeResolved, SimpleDateFormat _dateFormat) {
        String resolvedDay = "";
        try {
            Date date = _dateFormat.parse(toBeResolved);
            resolvedDay = _dateFormat.format(date);
        } catch (Exception e) {
            LogUtilsutility.LOGD("exception", "getDayString exception" + e.getMessage());
        }
        return resolvedDay;
    }

    /**
     * Same round trip with a fixed year-month-day pattern; a fresh formatter per call avoids
     * sharing one SimpleDateFormat between threads.
     */
    private String getDayString(String toBeResolved) {
        String resolvedDay = "";
        try {
            SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = _dateFormat.parse(toBeResolved);
            resolvedDay = _dateFormat.format(date);
        } catch (Exception e) {
            LogUtilsutility.LOGD("exception", "getDayString exception" + e.getMessage());
        }
        return resolvedDay;
    }

    /**
     * Moves the date back by daysAgo days through Calendar, which carries across month and year
     * ends; a negative count moves forward. If the Calendar step throws, the failure is logged and
     * the input is returned unchanged.
     */
    private Date getDate(int daysAgo, Date toBeResolved) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(toBeResolved);
            cal.add(Calendar.DAY_OF_YEAR, -daysAgo);
            toBeResolved = cal.getTime();
        } catch (Exception e) {
            LogUtilsutility.LOGD("exception", "getDate exception" + e.getMessage());
        }
        return toBeResolved;
    }


    /**
     * Every typed helper repeats this check-and-reopen step before touching the file, so reads and
     * writes work even after the fields were found null, as long as context is set.
     */
    public String getSharedString(String key, String defaultValue) {
        if (!isValid(sharedpreferences)) {
            this.sharedpreferences = context.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        }
        if (!isValid(editor))
            this.editor = sharedpreferences.edit();
        // The default is returned only when the key is absent; a key stored as another type makes
        // getString fail rather than fall back.
        return sharedpreferences.getString(key, defaultValue);
    }

    public Integer getSharedInteger(String key, Integer defaultValue) {
        if (!isValid(sharedpreferences)) {
            this.sharedpreferences = context.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        }
        if (!isValid(editor))
            this.editor = sharedpreferences.edit();
        return sharedpreferences.getInt(key, defaultValue);
    }

    public Long getSharedLong(String key, Long defaultValue) {
        if (!isValid(sharedpreferences)) {
            this.sharedpreferences = context.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        }
        if (!isValid(editor))
            this.editor = sharedpreferences.edit();
        return sharedpreferences.getLong(key, defaultValue);
    }

    public void putSharedString(String key, String defaultValue) {
        if (!isValid(sharedpreferences)) {
            this.sharedpreferences = context.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        }
        if (!isValid(editor))
            this.editor = sharedpreferences.edit();
        // commit writes to disk before returning; its success flag is ignored, so a failed write
        // is not reported to the caller.
        editor.putString(key, defaultValue).commit();
    }

    public void putSharedInteger(String key, Integer defaultValue) {
        if (!isValid(sharedpreferences)) {
            this.sharedpreferences = context.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        }
        if (!isValid(editor))
            this.editor = sharedpreferences.edit();
        editor.putInt(key, defaultValue).commit();
    }

    /**
     * Despite the method name, this overload stores a long; values written through it must be read
     * back with getSharedLong, not getSharedInteger.
     */
    public void putSharedInteger(String key, Long defaultValue) {
        if (!isValid(sharedpreferences)) {
            this.sharedpreferences = context.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        }
        if (!isValid(editor))
            this.editor = sharedpreferences.edit();
        editor.putLong(key, defaultValue).commit();
    }

    public boolean getSharedBoolean(String key, boolean defaultValue) {
        if (!isValid(sharedpreferences)) {
            this.sharedpreferences = context.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        }
        if (!isValid(editor))
            this.editor = sharedpreferences.edit();
        return sharedpreferences.getBoolean(key, defaultValue);
    }

    public void putSharedBoolean(String key, boolean defaultValue) {
        if (!isValid(sharedpreferences)) {
            this.sharedpreferences = context.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        }
        if (!isValid(editor))
            this.editor = sharedpreferences.edit();
        editor.putBoolean(key, defaultValue).commit();
    }

    /**
     * Private form of getSharedLong with a fixed 0 default for missing keys.
     */
    private Long getSharedLong(String key) {
        if (!isValid(sharedpreferences)) {
            this.sharedpreferences = context.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        }
        if (!isValid(editor))
            this.editor = sharedpreferences.edit();
        return sharedpreferences.getLong(key, 0);
    }

    private void putSharedLong(String key, long value) {
        if (!isValid(sharedpreferences)) {
            this.sharedpreferences = context.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        }
        if (!isValid(editor))
            this.editor = sharedpreferences.edit();
        editor.putLong(key, value).commit();
    }

    /**
     * Same result as clear; here the preference handle is reopened only when the editor also has
     * to be rebuilt.
     */
    public void clearSharedAll() {
        if (!isValid(editor)) {
            if (!isValid(sharedpreferences)) {
                this.sharedpreferences = context.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
            }
            this.editor = sharedpreferences.edit();
        }
        editor.clear().commit();
    }

    /**
     * These four accessors use the fields directly without the reopen step, so they rely on the
     * Context constructor having set them.
     */
    public String getString(String key, String defaultValue) {
        return sharedpreferences.getString(key, defaultValue);
    }

    public void putString(String key, String defaultValue) {
        editor.putString(key, defaultValue).commit();
    }

    public Long getLong(String key) {
        return sharedpreferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).commit();
    }

    /**
     * Lowercases the whole text and then uppercases the first character, e.g. "hELLO wORLD"
     * becomes "Hello world". Null or blank input is returned unchanged, and a leading space stays
     * first, so "  ab" stays "  ab".
     */
    public String getUpperCaseFirstLetter(String string) {
        if (isValid(string)) {
            StringBuilder sb = new StringBuilder(string.toLowerCase());
            char firstCharUppercase = Character.toUpperCase(sb.charAt(0));
            sb.setCharAt(0, firstCharUppercase);
            string = sb.toString();
        }

        return string;
    }

    public Boolean isValid(Object object) {
        if (object != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only strictly positive numbers count as valid; zero and negatives return false.
     */
    public Boolean isValid(int val) {
        if ((val) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Whitespace-only text counts as invalid because it is trimmed before the empty check.
     */
    public Boolean isValid(String object) {
        if (object != null) {
            return !object.trim().equalsIgnoreCase("");
        }
        return false;
    }

    /**
     * A list is valid only when it is non-null and holds at least one element.
     */
    public Boolean isValid(List list) {
        if (list != null) {
            if (list.size() > 0) {
                return true;
            }
        }
        return false;
    }

}
