/*
 * Holds one session's record as a serializable bean: identifiers, timing text, billing flags and
 * amounts, call-room names, ratings and the two MUser records involved, each read and written
 * through plain getters and setters. Timestamps are kept as strings, and getMyTime and the two
 * getFormatTime methods turn such text into display strings on request without changing any field.
 * getSessionRatingList and getDorviliaEarningsWithSign derive display values from stored fields.
 * No method checks that a field was set, so callers see null, false or 0 for anything not filled
 * in.
 */
package com.melvavia.model.dorvilia;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Serialization writes every non-transient field, so each object-typed field here must itself be
 * serializable; MUser declares Serializable in its own class.
 */
public class MSessionDetailRoot implements Serializable {

    /**
     * Duration and all timestamps are plain text; nothing in this class parses them except the
     * formatting helpers, which take their input as an argument.
     */
    private String duration;
    private String startTime;

    private String prescriptionFile;

    private boolean scheduled;
    private String timeSlotBookingId;
    private boolean extendedSession;
    private String billingStartTime;

    private boolean billedSession;

    private String twilioRoomName;
    private String twilioRoomSID;

    private String afterSessionCustomerEmotionId;
    /**
     * A primitive double, so an unset cost reads as 0.0 rather than null.
     */
    private double sessionCost;

    /**
     * These status fields are strings, not booleans, so callers compare text and an unset value is
     * null.
     */
    private String connected;
    private String anonymousCall;
    private String missed;
    private String endTime;
    private String stopped;

    public boolean isScheduled() {
        return scheduled;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public boolean isExtendedSession() {
        return extendedSession;
    }

    public void setExtendedSession(boolean extendedSession) {
        this.extendedSession = extendedSession;
    }

    public String getBillingStartTime() {
        return billingStartTime;
    }

    public void setBillingStartTime(String billingStartTime) {
        this.billingStartTime = billingStartTime;
    }

    public String getTwilioRoomName() {
        return twilioRoomName;
    }

    public void setTwilioRoomName(String twilioRoomName) {
        this.twilioRoomName = twilioRoomName;
    }

    public String getTwilioRoomSID() {
        return twilioRoomSID;
    }

    public void setTwilioRoomSID(String twilioRoomSID) {
        this.twilioRoomSID = twilioRoomSID;
    }

    public String getTimeSlotBookingId() {
        return timeSlotBookingId;
    }

    public void setTimeSlotBookingId(String timeSlotBookingId) {
        this.timeSlotBookingId = timeSlotBookingId;
    }

    public String getPrescriptionFile() {
        return prescriptionFile;
    }

    public void setPrescriptionFile(String prescriptionFile) {
        this.prescriptionFile = prescriptionFile;
    }

    public double getSessionCost() {
        return sessionCost;
    }

    public void setSessionCost(double sessionCost) {
        this.sessionCost = sessionCost;
    }

    public String getConnected() {
        return connected;
    }

    public void setConnected(String connected) {
        this.connected = connected;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Reads the id field, which is declared further down beside createdAt; field position in the
     * class body does not affect access from methods.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    private String declined;

    private String reasonForTheCall;

    /**
     * The array is kept as received; getSessionRatingList hands out a list built from it.
     */
    private MSessionRating[] sessionRatings;


    public String getDeclined() {
        return declined;
    }

    public void setDeclined(String declined) {
        this.declined = declined;
    }

    private String customerRating;
    private String afterSessionDorviliaEmotionId;

    private String userId;

    private String aggregationSessionId;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAfterSessionCustomerEmotionId() {
        return afterSessionCustomerEmotionId;
    }

    public void setAfterSessionCustomerEmotionId(String afterSessionCustomerEmotionId) {
        this.afterSessionCustomerEmotionId = afterSessionCustomerEmotionId;
    }

    public String getCustomerRating() {
        return customerRating;
    }

    public void setCustomerRating(String customerRating) {
        this.customerRating = customerRating;
    }

    private String createdAt; private String id;

    public String getReasonForTheCall() {
        return reasonForTheCall;
    }

    public void setReasonForTheCall(String reasonForTheCall) {
        this.reasonForTheCall = reasonForTheCall;
    }

    public MSessionRating[] getSessionRatings() {
        return sessionRatings;
    }

    /**
     * Builds an ArrayList from the ratings array for callers that need a List.
     */
    public ArrayList<MSessionRating> getSessionRatingList() {
        ArrayList<MSessionRating> sessionRatingArrayList = null;
        try {
            if (sessionRatings != null) {
                // Arrays.asList only wraps the array, so the copy into a new ArrayList lets the
                // caller add or remove entries without resizing or altering sessionRatings; the
                // MSessionRating objects themselves are shared, not copied.
                sessionRatingArrayList = new ArrayList<MSessionRating>(Arrays.asList(sessionRatings));
            }
        } catch (Exception e) {

        }

        // Null when no ratings array was set, and an empty list when the array has length zero.
        return sessionRatingArrayList;
    }

    public void setSessionRatings(MSessionRating[] sessionRatings) {
        this.sessionRatings = sessionRatings;
    }

    /**
     * Uses the caller's formatter both to parse and to format, so the output text follows the same
     * pattern as the input; the formatter's own zone applies to both steps. On a parse failure it
     * prints the stack trace and returns null.
     */
    public String getFormatTime(String time,SimpleDateFormat simpleDateFormat){
        // shifts the parsed time by the device's time zone offset at that instant
        Long milliseconds;
        String CurentServerDate = null;
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        try {
            cal.setTime(simpleDateFormat.parse(time));

            milliseconds= cal.getTimeInMillis();
            // The offset is the one in effect at the parsed instant. At +05:30
            // this adds 19,800,000 ms.
            milliseconds=milliseconds + (long)(tz.getOffset(cal.getTimeInMillis()));
            CurentServerDate = simpleDateFormat.format(new Date(milliseconds));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  CurentServerDate;
    }


    /**
     * Reads a stamp with milliseconds and a trailing Z, for example text ending in T14:05:00.000Z,
     * and returns it as month-day-year plus 12-hour time in the device's default zone. Returns
     * null, after printing the stack trace, when the text does not match, for example when the
     * millisecond part is missing.
     */
    public String getMyTime(String time){
        String myDate=null;

        try {

            // adjust timezone
            TimeZone timezone = TimeZone.getDefault();
            // The quoted 'Z' is matched as a literal letter, not read as a zone, so the text is
            // read in the formatter's zone: UTC, which the 'Z' stands for.
            DateFormat dateFormat1z = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            // The time is shown in the device's zone: at +05:30 a text ending in
            // T14:05:00.000Z shows 07:35 PM.
            dateFormat1z.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date date = dateFormat1z.parse(time);


            // Two literal spaces separate date and time, and Locale.ENGLISH keeps the AM/PM marker
            // in English whatever the device language.
            SimpleDateFormat currentDate = new SimpleDateFormat("MM-dd-yyyy'  'hh:mm a", Locale.ENGLISH);
            // The device zone captured at the start of the method governs the output; the input
            // was read as UTC.
            currentDate.setTimeZone(timezone);
            String CurentServerDate = currentDate.format(date);
            myDate = CurentServerDate;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  myDate;
    }

    /**
     * Parses the fixed millisecond pattern with a trailing literal Z and outputs MM-dd-yyyy, two
     * spaces, hh:mm a. Neither formatter has a zone set, so both reading and writing use the
     * default zone, and only the added offset moves the result: at +05:30, a stamp ending in
     * T10:00:00.000Z is read as 10:00 local, moved forward 5.5 hours, and shown as 03:30 PM.
     */
    public String getFormatTime(String time){
        // shifts the parsed time by the device's time zone offset at that instant
        Long milliseconds;
        String CurentServerDate = null;

        try {


            Calendar cal = Calendar.getInstance();
            TimeZone tz = TimeZone.getDefault();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);


            try {
                // A parse failure jumps to the inner catch, leaving CurentServerDate null, which
                // is then returned.
                cal.setTime(simpleDateFormat.parse(time));

                milliseconds= cal.getTimeInMillis();

                SimpleDateFormat currentDate = new SimpleDateFormat("MM-dd-yyyy'  'hh:mm a", Locale.ENGLISH);

                milliseconds=milliseconds + (long)(tz.getOffset(cal.getTimeInMillis()));
                CurentServerDate = currentDate.format(new Date(milliseconds));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return  CurentServerDate;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if building the calendar, zone or formatter throws before the inner try
        // runs.
        return null;
    }

    public String getCreditCardCharges() {
        return creditCardCharges;
    }

    public void setCreditCardCharges(String creditCardCharges) {
        this.creditCardCharges = creditCardCharges;
    }

    private String creditCardCharges;


    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    private String sessionType;

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    private String updatedAt;

    public String getDorviliaId() {
        return dorviliaId;
    }

    public void setDorviliaId(String dorviliaId) {
        this.dorviliaId = dorviliaId;
    }

    private String dorviliaId;

    public String getAfterSessionDorviliaEmotionId() {
        return afterSessionDorviliaEmotionId;
    }

    public void setAfterSessionDorviliaEmotionId(String afterSessionDorviliaEmotionId) {
        this.afterSessionDorviliaEmotionId = afterSessionDorviliaEmotionId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public double getDorviliaEarnings() {
        return dorviliaEarnings;
    }

    /**
     * Chooses the rupee sign only when country equals "India" exactly (case-sensitive) and the
     * dollar sign for anything else. The amount uses Java's default double text, so 250.0 gives "
     * ₹ 250.0" and 1e7 gives " $ 1.0E7". country must be non-null or the equals call throws
     * NullPointerException.
     */
    public String getDorviliaEarningsWithSign(String country) {
        if (country.equals("India"))
            return " ₹ " + dorviliaEarnings;
        else
            return " $ " + dorviliaEarnings;

    }

    public void setDorviliaEarnings(double dorviliaEarnings) {
        this.dorviliaEarnings = dorviliaEarnings;
    }

    /**
     * A primitive double, so earnings read as 0.0 until set.
     */
    private double dorviliaEarnings;


    public String getStopped() {
        return stopped;
    }

    public void setStopped(String stopped) {
        this.stopped = stopped;
    }

    public String getAnonymousCall() {
        return anonymousCall;
    }

    public void setAnonymousCall(String anonymousCall) {
        this.anonymousCall = anonymousCall;
    }


    /**
     * Two MUser references are kept per session, one behind getDorvilia and one behind getUser;
     * each is null until its setter runs.
     */
    public MUser getDorvilia() {
        return dorvilia;
    }

    public void setDorvilia(MUser dorvilia) {
        this.dorvilia = dorvilia;
    }

    private MUser dorvilia;

    public String getScheduledSessionId() {
        return scheduledSessionId;
    }

    public void setScheduledSessionId(String scheduledSessionId) {
        this.scheduledSessionId = scheduledSessionId;
    }

    private String scheduledSessionId;

    public String getMissed() {
        return missed;
    }

    public void setMissed(String missed) {
        this.missed = missed;
    }

    public MUser getUser() {
        return user;
    }

    public void setUser(MUser user) {
        this.user = user;
    }

    private MUser user;

    public String getAggregationSessionId() {
        return aggregationSessionId;
    }

    public void setAggregationSessionId(String aggregationSessionId) {
        this.aggregationSessionId = aggregationSessionId;
    }

    /**
     * A primitive boolean, so it reads false until set, as do scheduled and extendedSession.
     */
    public boolean isBilledSession() {
        return billedSession;
    }

    public void setBilledSession(boolean billedSession) {
        this.billedSession = billedSession;
    }

    /**
     * Returns an empty string, so logging or concatenating this object shows none of its fields.
     */
    @Override
    public String toString() {
        return "";
    }
}
