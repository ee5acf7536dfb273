/*
 * Converts JSON that org.json has already parsed into the app's model objects using Gson, with
 * mostly one method per target type. Each method turns its JSONObject or JSONArray back into text
 * and hands that text to a Gson instance built for that call. It returns the resulting object or
 * list. Any exception during that round trip is caught and printed, and the method then returns
 * null, so a caller learns of a bad payload only from a null result. Instances keep no data of
 * their own. getInstance hands out one shared instance created on first use, and the methods can
 * be called in any order.
 */
package com.dorvilia.pacifyrproviderapp.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorvilia.pacifyrproviderapp.Fragment.listofcustomers.CustomerListObject;
import com.dorvilia.pacifyrproviderapp.Fragment.schedule.ScheduleData;
import com.dorvilia.pacifyrproviderapp.Fragment.schedule.Slot;
import com.dorvilia.pacifyrproviderapp.Payment.PayoutCard;
import com.dorvilia.pacifyrproviderapp.model.AppointmentModel;
import com.dorvilia.pacifyrproviderapp.model.DeclieRejectStatus;
import com.dorvilia.pacifyrproviderapp.model.MCustomerList;
import com.dorvilia.pacifyrproviderapp.model.ModelSpecialityByCategory;
import com.dorvilia.pacifyrproviderapp.model.ModelSpecialityByEmotion;
import com.dorvilia.pacifyrproviderapp.model.Organisation;
import com.dorvilia.pacifyrproviderapp.model.DorviLiaRegTokenValidate;
import com.dorvilia.pacifyrproviderapp.model.DorviLiaRegisterRequestResponce;
import com.dorvilia.pacifyrproviderapp.model.PrescriptionList;
import com.dorvilia.pacifyrproviderapp.model.PreviousPrescription;
import com.dorvilia.pacifyrproviderapp.model.ResourceUrlStatus;
import com.dorvilia.pacifyrproviderapp.model.SubscriptionMain;
import com.dorvilia.pacifyrproviderapp.model.SubscriptionSavedCard;
import com.dorvilia.pacifyrproviderapp.model.UserDetailsModel;
import com.dorvilia.pacifyrproviderapp.notes.Notes;
import com.dorvilia.pacifyrproviderapp.twilio.TwilioAccessToken;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.melvavia.LogUtilsutility;
import com.melvavia.model.dorvilia.LoginModel;
import com.melvavia.model.dorvilia.MAdminDashboardByWeek;
import com.melvavia.model.dorvilia.MAdminDashboardMonth;
import com.melvavia.model.dorvilia.MAdminDashboardYear;
import com.melvavia.model.dorvilia.MAllSessionsWithDateRange;
import com.melvavia.model.dorvilia.MConnectSessionRoot;
import com.melvavia.model.dorvilia.MEarningsRoot;
import com.melvavia.model.dorvilia.MGetAllDorviliaSessions;
import com.melvavia.model.dorvilia.MGetSavedCards;
import com.melvavia.model.dorvilia.MGetSessionDetails;
import com.melvavia.model.dorvilia.MGetSessionRating;
import com.melvavia.model.dorvilia.MListAllEmotions;
import com.melvavia.model.dorvilia.MListEmployees;
import com.melvavia.model.dorvilia.MListNegativeEmotions;
import com.melvavia.model.dorvilia.MListPositiveEmotions;
import com.melvavia.model.dorvilia.MPastSessions;
import com.melvavia.model.dorvilia.MRatingDetail;
import com.melvavia.model.dorvilia.MRatingStat;
import com.melvavia.model.dorvilia.MReviews;
import com.melvavia.model.dorvilia.MSessionDetailRoot;
import com.melvavia.model.dorvilia.MSessionRoot;
import com.melvavia.model.dorvilia.MUser;
import com.melvavia.model.dorvilia.Mbonus;
import com.melvavia.model.dorvilia.ModelCustomerDashboard;
import com.melvavia.model.dorvilia.ModelCustomerDashboard2;
import com.melvavia.model.dorvilia.ModelFacebook;
import com.melvavia.model.dorvilia.ModelDorviliaDashboard;
import com.melvavia.model.dorvilia.ModelPhoneLogin;
import com.melvavia.model.dorvilia.ModelSearchDorvilia;
import com.melvavia.model.dorvilia.ModelSessonsOfCustomer;
import com.melvavia.model.dorvilia.ModelSpecialist;
import com.melvavia.model.dorvilia.ModelSpecialistRegister;
import com.melvavia.model.dorvilia.ModelStatistics;
import com.melvavia.model.dorvilia.ModelUserProfile;
import com.melvavia.model.dorvilia.RespPostEditProfile;
import com.melvavia.model.dorvilia.RespSearchDorviliaWOption;
import com.melvavia.model.dorvilia.RespSetSessionAsConnected;
import com.melvavia.model.dorvilia.RespStartSessionWithDorvilia;
import com.melvavia.model.dorvilia.StopBillingModel;
import com.melvavia.model.dorvilia.post.PRegistrationModel;
import com.melvavia.model.dorvilia.post.PSearchDorviliaWOptionRequest;
import com.melvavia.model.dorvilia.post.PStartSessionWithDorvilia;
import com.melvavia.model.dorvilia.post.PostEditProfileRequest;
import com.melvavia.model.dorvilia.post.PostRateCustomerSession;
import com.melvavia.model.dorvilia.post.PostRateDorvilia;
import com.melvavia.model.dorvilia.post.PostRateDorviliaSession;
import com.melvavia.model.dorvilia.post.PostRegisterModel;
import com.melvavia.model.dorvilia.post.PostResponse;
import com.melvavia.model.dorvilia.post.PostStopSessionWithDorvilia;
import com.melvavia.model.response.ResponseMessage;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GsonUtils<T> {
    /**
     * Shared instance behind getInstance. It is null until the first call to getInstance and is
     * reused for every later call. It is declared with the raw type, so callers receive an
     * unparameterised GsonUtils.
     */
    static GsonUtils gson ;
    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call. The class holds no per-instance data, so any instance would convert JSON in exactly
     * the same way.
     */
    public static GsonUtils getInstance() {
        if (gson == null) {
            gson = new GsonUtils<>();
        }
        return gson;
    }
    /**
     * Every converter below follows this shape: start with a null result, build a Gson, parse the
     * argument's text into the target class, and return either the parsed object or the still-null
     * result if anything threw. Here the target is PostRegisterModel. JSON keys are matched to its
     * fields by Gson's naming rules, and keys it has no field for are ignored.
     */
    public PostRegisterModel gsonToPostRegisterModel(JSONObject jsonObject) {
        // Stays null unless the parse completes, which is what makes every failure path return
        // null.
        PostRegisterModel toModelClassObject = null;
        try {
            // A new Gson is built on each call, so no state from one conversion carries into the
            // next one.
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // The JSONObject is written back to a JSON string because this Gson call parses text.
            // A null argument makes toString throw a NullPointerException inside the try, so the
            // method returns null instead of propagating it.
            toModelClassObject = gson.fromJson(jsonObject.toString(), PostRegisterModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }
    /**
     * Reads a login response into LoginModel. A missing key leaves its field as Gson constructed
     * it: the field initialiser if the class has a no-argument constructor, otherwise null, 0 or
     * false. So {} still yields a non-null LoginModel.
     */
    public LoginModel gsonToLoginModel(JSONObject jsonObject) {
        LoginModel toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), LoginModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }

    /**
     * Targets PRegistrationModel, the same class as gsonToPRegistrationModel, so both return
     * objects with equal field values for the same input.
     */
    public PRegistrationModel gsonToRegistrationModel(JSONObject jsonObject) {
        PRegistrationModel toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), PRegistrationModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }

    /**
     * Nested objects and arrays in the JSON are filled into ModelSpecialityByCategory's nested
     * fields recursively, provided each nested value's JSON type fits the field that receives it.
     */
    public ModelSpecialityByCategory gsonToModelSpecialityByCategory(JSONObject jsonObject) {
        ModelSpecialityByCategory toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), ModelSpecialityByCategory.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }

    /**
     * Parses a phone-login payload into ModelPhoneLogin, returning null when the argument is null
     * or any value fails to fit its field.
     */
    public ModelPhoneLogin gsonToModelPhoneLogin(JSONObject jsonObject) {
        ModelPhoneLogin toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), ModelPhoneLogin.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }


    /**
     * Reads a single specialist object into ModelSpecialist. For array input,
     * gsonToModelSpecialistfromRegister returns a list of a different class,
     * ModelSpecialistRegister.
     */
    public ModelSpecialist gsonToModelSpecialist(JSONObject jsonObject) {
        ModelSpecialist toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), ModelSpecialist.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }

    /**
     * Takes a JSONArray and returns a List of ModelSpecialistRegister, one element per array entry
     * in the same order. For [{...},{...}] the list has size 2, and for [] it is an empty list
     * rather than null, so null still means only a failure.
     */
    public List<ModelSpecialistRegister> gsonToModelSpecialistfromRegister(JSONArray jsonObject) {
        List<ModelSpecialistRegister> toModelClassObject = null;
        try {
            // The anonymous TypeToken subclass keeps the full List<ModelSpecialistRegister> type
            // at run time. Passing List.class instead would lose the element type to erasure, so
            // Gson would fill the list with generic maps and reading an element as
            // ModelSpecialistRegister would throw ClassCastException.
            Type collectionType = new TypeToken<List<ModelSpecialistRegister>>() {
            }.getType();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // The parse is all or nothing: one array entry that fails to fit the element class
            // makes the whole call return null, never a partial list.
            toModelClassObject = gson.fromJson(jsonObject.toString(), collectionType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }



    /**
     * Reads a session-detail response into MSessionDetailRoot, a separate class from
     * MGetSessionDetails, which gsonMGetSessionDetails produces.
     */
    public MSessionDetailRoot gsonToMSessionDetailRoot(JSONObject jsonObject) {
        MSessionDetailRoot toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MSessionDetailRoot.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }

    /**
     * Parses a stop-billing payload into StopBillingModel. Like the other converters, it gives
     * null both for a null argument and for any value that does not match its field's type.
     */
    public StopBillingModel gsonToStopBillingModel(JSONObject jsonObject) {
        StopBillingModel toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), StopBillingModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }


    /**
     * Parses into ModelSessonsOfCustomer. gsonToModelSessonsOfUser targets the same class, so the
     * two give the same result for the same input.
     */
    public ModelSessonsOfCustomer gsonToModelSessonsOfCustomer(JSONObject jsonObject) {
        ModelSessonsOfCustomer toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), ModelSessonsOfCustomer.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }


    /**
     * Reads a statistics payload into ModelStatistics. Keys that ModelStatistics has no field for
     * are skipped silently, not treated as errors.
     */
    public ModelStatistics gsonToModelStatistics(JSONObject jsonObject) {
        ModelStatistics toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), ModelStatistics.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }


    /**
     * Parses rating statistics into MRatingStat, a separate class from the MRatingDetail that
     * gsonToMRatingDetail produces.
     */
    public MRatingStat gsonToMRatingStat(JSONObject jsonObject) {
        MRatingStat toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MRatingStat.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }

    /**
     * Parses a connect-session payload into MConnectSessionRoot. On failure it also writes the
     * exception message to the debug log under the tag "session" before printing the stack trace,
     * then returns null as the others do.
     */
    public MConnectSessionRoot gsonToMConnectSessionRoot(JSONObject jsonObject) {
        MConnectSessionRoot toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MConnectSessionRoot.class);
        } catch (Exception e) {
            LogUtils.LOGD("session","gsonToMConnectSessionRoot exce "+e.getMessage());
            e.printStackTrace();
        }
        return toModelClassObject;
    }

    /**
     * Reads a search result into ModelSearchDorvilia. It is a separate class from
     * RespSearchDorviliaWOption, which the option-based search converters return.
     */
    public ModelSearchDorvilia gsonToModelSearchDorvilia(JSONObject jsonObject) {
        ModelSearchDorvilia toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), ModelSearchDorvilia.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }

    /**
     * Parses the option-based search response. gsonToPSearchDorviliaWOptionResponse targets the
     * same class, so either converter can read this payload.
     */
    public RespSearchDorviliaWOption gsonToRespSearchDorviliaWOption(JSONObject jsonObject) {
        RespSearchDorviliaWOption toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), RespSearchDorviliaWOption.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }

    /**
     * Parses a session payload into MSessionRoot. A value whose JSON type clashes with its field
     * makes the whole call return null.
     */
    public MSessionRoot gsonToMSessionRoot(JSONObject jsonObject) {
        MSessionRoot toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MSessionRoot.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }

    /**
     * Despite its name, it targets ModelSessonsOfCustomer, the same class as
     * gsonToModelSessonsOfCustomer. A change to one method's body does not carry over to the
     * other.
     */
    public ModelSessonsOfCustomer gsonToModelSessonsOfUser(JSONObject jsonObject) {
        ModelSessonsOfCustomer toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), ModelSessonsOfCustomer.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }

   /**
    * Reads a customer dashboard payload into ModelCustomerDashboard.
    */
   public ModelCustomerDashboard gsonToModelCustomerDashboard(JSONObject jsonObject){
        ModelCustomerDashboard toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), ModelCustomerDashboard.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
   }

   /**
    * Targets ModelCustomerDashboard2, a separate class from ModelCustomerDashboard. Handing a
    * payload to the wrong one of the two converters fills only the keys the classes share and
    * leaves the rest at their defaults, unless a shared key's type differs, which makes the call
    * return null.
    */
   public ModelCustomerDashboard2 gsonToModelCustomerDashboard2(JSONObject jsonObject){
        ModelCustomerDashboard2 toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), ModelCustomerDashboard2.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
   }
    /**
     * Parses a generic reply into ResponseMessage. A failure shows only as the printed stack trace
     * and a null return, with nothing written to the app's debug log.
     */
    public ResponseMessage gsonToResponseMessageProfile(JSONObject jsonObject){
        ResponseMessage toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), ResponseMessage.class);
        }catch (Exception e){
            e.printStackTrace();
            e.getMessage();
        }
        return  toModelClassObject;
    }

/**
 * Reads user details into UserDetailsModel. This is a separate class from MUser and
 * ModelUserProfile, which have their own converters.
 */
public    UserDetailsModel gsonToUserDetailsModel(JSONObject jsonObject){
        UserDetailsModel toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), UserDetailsModel.class);
        }catch (Exception e){
            e.printStackTrace();
            e.getMessage();
        }
        return  toModelClassObject;
    }

    /**
     * Parses a user object into MUser, returning null for a null argument or mismatched value
     * types.
     */
    public    MUser gsonToMUser(JSONObject jsonObject){
        MUser toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MUser.class);
        }catch (Exception e){
            e.printStackTrace();
            e.getMessage();
        }
        return  toModelClassObject;
    }

    /**
     * Reads a resource-URL status reply into ResourceUrlStatus.
     */
    public  ResourceUrlStatus gsonToResourceUrlStatus(JSONObject jsonObject){
        ResourceUrlStatus toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), ResourceUrlStatus.class);
        }catch (Exception e){
            e.printStackTrace();
            e.getMessage();
        }
        return  toModelClassObject;
    }

    /**
     * Week, month and year admin dashboards each have their own converter and class. Pick the one
     * that matches the request that produced the JSON, because a mismatched class keeps only
     * overlapping keys.
     */
    public MAdminDashboardByWeek gsonToMAdminDashboardByWeek(JSONObject jsonObject){
        MAdminDashboardByWeek toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MAdminDashboardByWeek.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Month variant of the admin dashboard; it returns MAdminDashboardMonth.
     */
    public MAdminDashboardMonth gsonToMAdminDashboardMonth(JSONObject jsonObject){
        MAdminDashboardMonth toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MAdminDashboardMonth.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Year variant of the admin dashboard; it returns MAdminDashboardYear.
     */
    public MAdminDashboardYear gsonToMAdminDashboardYear(JSONObject jsonObject){
        MAdminDashboardYear toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MAdminDashboardYear.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses sessions listed within a date range into MAllSessionsWithDateRange.
     */
    public MAllSessionsWithDateRange gsonToMAllSessionsWithDateRange(JSONObject jsonObject){
        MAllSessionsWithDateRange toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MAllSessionsWithDateRange.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Returns an MEarningsRoot built from an earnings payload, or null if the argument is null or
     * any value fails to fit.
     */
    public MEarningsRoot gsonToMEarningsAPI(JSONObject jsonObject){
        MEarningsRoot toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MEarningsRoot.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Reads the list of all sessions into MGetAllDorviliaSessions. Its JSON arrays are expected
     * nested inside the top-level object, since the argument is a JSONObject.
     */
    public MGetAllDorviliaSessions gsonToMGetAllDorviliaSessions(JSONObject jsonObject){
        MGetAllDorviliaSessions toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MGetAllDorviliaSessions.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses saved payment cards into MGetSavedCards. The subscription saved-card converter takes
     * a bare JSONArray and returns a list of a different class.
     */
    public MGetSavedCards gsonToMGetSavedCards(JSONObject jsonObject){
        MGetSavedCards toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MGetSavedCards.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Reads session details into MGetSessionDetails and returns null on any failure, the same as
     * the gsonTo-prefixed converters.
     */
    public MGetSessionDetails gsonMGetSessionDetails(JSONObject jsonObject){
        MGetSessionDetails toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MGetSessionDetails.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses a registration request response into DorviLiaRegisterRequestResponce.
     */
    public DorviLiaRegisterRequestResponce gsonDorviLiaRegisterRequestResponce(JSONObject jsonObject){
        DorviLiaRegisterRequestResponce toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), DorviLiaRegisterRequestResponce.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses a Twilio access-token payload into TwilioAccessToken. On failure it logs through
     * LogUtilsutility rather than LogUtils, under the tag "exception", then prints the stack trace
     * and returns null.
     */
    public TwilioAccessToken gsonToTwilioAccessToken(JSONObject jsonObject){
        TwilioAccessToken toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), TwilioAccessToken.class);
        }catch (Exception e){
            LogUtilsutility.LOGD("exception","NS ModelClassParentDetail "+e.getMessage());
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Reads a session rating into MGetSessionRating.
     */
    public MGetSessionRating gsonToMGetSessionRating(JSONObject jsonObject){
        MGetSessionRating toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MGetSessionRating.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses the full emotion list into MListAllEmotions. The negative and positive lists have
     * their own converters and classes.
     */
    public MListAllEmotions gsonToMListAllEmotionsI(JSONObject jsonObject){
        MListAllEmotions toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MListAllEmotions.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * The only object converter that takes a String instead of a JSONObject, so the text goes
     * straight to Gson without a toString step. A null string makes Gson return null without
     * throwing, which callers cannot tell apart from a failed parse. Text that is not valid JSON
     * throws JsonSyntaxException, which is caught.
     */
    public DeclieRejectStatus gsonToDeclieRejectStatus(String jsonObject){
        DeclieRejectStatus toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject, DeclieRejectStatus.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Reads an employee listing into MListEmployees.
     */
    public MListEmployees gsonToMListEmployees(JSONObject jsonObject){
        MListEmployees toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MListEmployees.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses negative emotions into MListNegativeEmotions.
     */
    public MListNegativeEmotions gsonToMListNegativeEmotions(JSONObject jsonObject){
        MListNegativeEmotions toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MListNegativeEmotions.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Overloaded with the JSONArray version below. Java picks between them at compile time from
     * the argument's declared type, so passing a bare null literal is ambiguous and does not
     * compile. This form returns a single ModelSpecialityByEmotion.
     */
    public ModelSpecialityByEmotion  gsonToModelSpeciltyByEmotion(JSONObject jsonObject){
        ModelSpecialityByEmotion toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), ModelSpecialityByEmotion.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * List form of the overload. Each array entry becomes one ModelSpecialityByEmotion, in order,
     * using a TypeToken so the element type survives erasure.
     */
    public List<ModelSpecialityByEmotion>  gsonToModelSpeciltyByEmotion(JSONArray jsonObject){
        List<ModelSpecialityByEmotion> toModelClassObject = null;
        try{
            Type collectionType = new TypeToken<List<ModelSpecialityByEmotion>>() {}.getType();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), collectionType);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses positive emotions into MListPositiveEmotions.
     */
    public MListPositiveEmotions gsonToMListPositiveEmotions(JSONObject jsonObject){
        MListPositiveEmotions toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MListPositiveEmotions.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Reads the provider dashboard into ModelDorviliaDashboard.
     */
    public ModelDorviliaDashboard gsonToModelDorviliaDashboard(JSONObject jsonObject){
        ModelDorviliaDashboard toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), ModelDorviliaDashboard.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Targets the request class PostEditProfileRequest, so it reads request-shaped JSON. The
     * matching response is read by gsonPostEditProfileResponse into RespPostEditProfile.
     */
    public PostEditProfileRequest gsonToPostEditProfileRequestData(JSONObject jsonObject){
        PostEditProfileRequest toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), PostEditProfileRequest.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses the edit-profile response into RespPostEditProfile.
     */
    public RespPostEditProfile gsonPostEditProfileResponse(JSONObject jsonObject){
        RespPostEditProfile toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), RespPostEditProfile.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Reads JSON shaped like a customer-session rating request into PostRateCustomerSession.
     */
    public PostRateCustomerSession gsonToPostRateCustomerSession(JSONObject jsonObject){
        PostRateCustomerSession toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), PostRateCustomerSession.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses into PostRateDorvilia, which is separate from the per-session rating class that
     * gsonToPostRateDorviliaSession returns.
     */
    public PostRateDorvilia gsonToPostRateDorvilia(JSONObject jsonObject){
        PostRateDorvilia toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), PostRateDorvilia.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses into PostRateDorviliaSession.
     */
    public    PostRateDorviliaSession gsonToPostRateDorviliaSession(JSONObject jsonObject){
        PostRateDorviliaSession toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), PostRateDorviliaSession.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Reads a generic post reply into PostResponse. A missing key leaves its field at the value
     * the new instance started with.
     */
    public   PostResponse gsonToPostResponse(JSONObject jsonObject){
        PostResponse toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), PostResponse.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses the reply to marking a session as connected into RespSetSessionAsConnected.
     */
    public   RespSetSessionAsConnected gsonToPostSetSessionAsConnectedResponse(JSONObject jsonObject){
        RespSetSessionAsConnected toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), RespSetSessionAsConnected.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Reads stop-session JSON into PostStopSessionWithDorvilia.
     */
    public  PostStopSessionWithDorvilia gsonToPostStopSessionWithDorvilia(JSONObject jsonObject){
        PostStopSessionWithDorvilia toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), PostStopSessionWithDorvilia.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Same target class as gsonToRegistrationModel, so either name gives equal results. Editing
     * one method's body does not affect the other.
     */
    public PRegistrationModel gsonToPRegistrationModel(JSONObject jsonObject){
        PRegistrationModel toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), PRegistrationModel.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Reads option-search request JSON into PSearchDorviliaWOptionRequest.
     */
    public  PSearchDorviliaWOptionRequest gsonToPSearchDorviliaWOptionRequest(JSONObject jsonObject){
        PSearchDorviliaWOptionRequest toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), PSearchDorviliaWOptionRequest.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Targets RespSearchDorviliaWOption, the same class as gsonToRespSearchDorviliaWOption, so both
     * give the same result for the same input.
     */
    public    RespSearchDorviliaWOption gsonToPSearchDorviliaWOptionResponse(JSONObject jsonObject){
        RespSearchDorviliaWOption toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), RespSearchDorviliaWOption.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses start-session request JSON into PStartSessionWithDorvilia. The response goes through
     * gsonToPStartSessionWithDorviliaResponse.
     */
    public   PStartSessionWithDorvilia gsonToPStartSessionWithDorviliaRequest(JSONObject jsonObject){
        PStartSessionWithDorvilia toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), PStartSessionWithDorvilia.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Reads a customer listing into MCustomerList. This is a separate class from the
     * CustomerListObject returned by gsonToCustomerListObject.
     */
    public    MCustomerList gsonToMCustomerList(JSONObject jsonObject){
        MCustomerList toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MCustomerList.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses the start-session response into RespStartSessionWithDorvilia.
     */
    public   RespStartSessionWithDorvilia gsonToPStartSessionWithDorviliaResponse(JSONObject jsonObject){
        RespStartSessionWithDorvilia toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), RespStartSessionWithDorvilia.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Reads one rating's details into MRatingDetail.
     */
    public    MRatingDetail gsonToMRatingDetail(JSONObject jsonObject){
        MRatingDetail toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MRatingDetail.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses past sessions into MPastSessions.
     */
    public  MPastSessions gsonToMPastSessions(JSONObject jsonObject){
        MPastSessions toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MPastSessions.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Reads reviews into MReviews. It returns null rather than an empty object when the payload
     * cannot be parsed.
     */
    public   MReviews gsonToMReviews(JSONObject jsonObject){
        MReviews toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), MReviews.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses a Facebook login payload into ModelFacebook.
     */
    public  ModelFacebook gsonToModelFacebook(JSONObject jsonObject){
        ModelFacebook toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), ModelFacebook.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Reads bonus data into Mbonus.
     */
    public  Mbonus gsonToMbonus(JSONObject jsonObject){
        Mbonus toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), Mbonus.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses a payout card object into PayoutCard.
     */
    public  PayoutCard gsonToPayoutCardModel(JSONObject jsonObject){
        PayoutCard toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), PayoutCard.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }
    /**
     * Array converter for schedule data. Each array entry must be an object whose values fit
     * ScheduleData's fields, otherwise the whole call returns null. An empty array gives an empty
     * list.
     */
    public  List<ScheduleData> gsonToModelScheduleData(JSONArray jsonObject){
        List<ScheduleData> toModelClassObject = null;
        try{
            Type collectionType = new TypeToken<List<ScheduleData>>() {}.getType();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), collectionType);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }
    /**
     * Returns one Slot per array entry, keeping the array's order.
     */
    public    List<Slot> gsonToModelSlotesModel(JSONArray jsonObject){
        List<Slot> toModelClassObject = null;
        try{
            Type collectionType = new TypeToken<List<Slot>>() {}.getType();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), collectionType);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses a JSON array of subscriptions into a List of SubscriptionMain, with the element type
     * carried by the TypeToken.
     */
    public    List<SubscriptionMain> gsonToModelSubscriptionModel(JSONArray jsonObject){
        List<SubscriptionMain> toModelClassObject = null;
        try{
            Type collectionType = new TypeToken<List<SubscriptionMain>>() {}.getType();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), collectionType);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Reads saved subscription cards from a bare JSONArray into a List of SubscriptionSavedCard.
     */
    public    List<SubscriptionSavedCard> gsonToModelSubscriptionSavedCardModel(JSONArray jsonObject){
        List<SubscriptionSavedCard> toModelClassObject = null;
        try{
            Type collectionType = new TypeToken<List<SubscriptionSavedCard>>() {}.getType();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), collectionType);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses registration-token validation into DorviLiaRegTokenValidate.
     */
    public     DorviLiaRegTokenValidate gsonDorviLiaRegTokenValidate(JSONObject jsonObject){
        DorviLiaRegTokenValidate toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), DorviLiaRegTokenValidate.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }
    /**
     * Reads one customer entry into CustomerListObject.
     */
    public     CustomerListObject gsonToCustomerListObject(JSONObject jsonObject){
        CustomerListObject toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), CustomerListObject.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses notes into Notes.
     */
    public Notes gsonToNotes(JSONObject jsonObject) {
        Notes toModelClassObject = null;
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), Notes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toModelClassObject;
    }

    /**
     * Reads an appointment into AppointmentModel.
     */
    public AppointmentModel gsonToAppointmentModel(JSONObject jsonObject){
         AppointmentModel  toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), AppointmentModel.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

         /**
          * Parses a user profile into ModelUserProfile. Like the other converters, it gives null
          * for a null argument or a type mismatch.
          */
         public  ModelUserProfile gsonToModelUserProfile(JSONObject jsonObject){
                ModelUserProfile toModelClassObject = null;
                try{
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    toModelClassObject = gson.fromJson(jsonObject.toString(), ModelUserProfile.class);
                }catch (Exception e){
                    e.printStackTrace();
                    e.getMessage();
                }
                return  toModelClassObject;
            }
    /**
     * Reads a JSON array of organisations into a List of Organisation. Entries that are JSON null
     * become null list elements, not failures.
     */
    public    List<Organisation> gsonToOrganisation(JSONArray jsonObject){
        List<Organisation> toModelClassObject = null;
        try{
            Type collectionType = new TypeToken<List<Organisation>>() {}.getType();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), collectionType);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Parses a prescription listing into PrescriptionList.
     */
    public PrescriptionList gsonToPrescriptionList(JSONObject jsonObject){
        PrescriptionList toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), PrescriptionList.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

    /**
     * Reads earlier prescriptions into PreviousPrescription, a separate class from
     * PrescriptionList.
     */
    public PreviousPrescription gsonToPreviousPrescription(JSONObject jsonObject){
        PreviousPrescription toModelClassObject = null;
        try{
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            toModelClassObject = gson.fromJson(jsonObject.toString(), PreviousPrescription.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  toModelClassObject;
    }

}
