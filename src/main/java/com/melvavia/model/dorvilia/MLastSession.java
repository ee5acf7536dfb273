/*
 * Holds one session record, mostly as strings, with cost, timing, participant and rating data,
 * plus helpers that turn timestamp strings into display text. getFormatTime parses a timestamp,
 * shifts it by the device zone's offset and formats it back. getDaysSincePosted applies the same
 * shift to endTime and turns the elapsed time into text such as "3 days ago", falling back to
 * createdAt read as epoch milliseconds. The helpers read fields and the clock and assign no field.
 */
package com.melvavia.model.dorvilia;

import android.util.Log;

import com.melvavia.LogUtilsutility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MLastSession {
    /**
     * Read by getDaysSincePosted as epoch milliseconds in text form when endTime is null or cannot
     * be parsed.
     */
    private String createdAt;
    public MSessionRating[] sessionRatings;
    private String sessionCost;
    private String updatedAt;
    public MSessionRating[] getSessionRatings() {
        return sessionRatings;
    }

    public void setSessionRatings(MSessionRating[] sessionRatings) {
        this.sessionRatings = sessionRatings;
    }

    public String getSessionCost() {
        return sessionCost;
    }

    public void setSessionCost(String sessionCost) {
        this.sessionCost = sessionCost;
    }

    public String getCreditCardCharges() {
        return creditCardCharges;
    }

    public void setCreditCardCharges(String creditCardCharges) {
        this.creditCardCharges = creditCardCharges;
    }

    private String creditCardCharges;
    private String startTime;
    private String connected;
    private String sessionType;
    /**
     * getDaysSincePosted expects this in the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z'.
     */
    private String endTime;
    private String id;
    private String duration;
    private String userId;
    private MUser user;
    /**
     * The only numeric field; other amounts such as sessionCost and creditCardCharges are held as
     * strings.
     */
    private Double dorviliaEarnings;
    private String stopped;
    private MUser dorvilia;
    private String dorviliaId;
    private String aggregationSessionId;
    private String afterSessionDorviliaEmotionId;
    private String afterSessionCustomerEmotionId;
    private String customerRating;

    public String getConnected() {
        return connected;
    }

    public void setConnected(String connected) {
        this.connected = connected;
    }


    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }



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


    public String getDorviliaId() {
        return dorviliaId;
    }

    public void setDorviliaId(String dorviliaId) {
        this.dorviliaId = dorviliaId;
    }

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

    public Double getDorviliaEarnings() {
        return dorviliaEarnings;
    }

    public void setDorviliaEarnings(Double dorviliaEarnings) {
        this.dorviliaEarnings = dorviliaEarnings;
    }

    public String getStopped() {
        return stopped;
    }

    public void setStopped(String stopped) {
        this.stopped = stopped;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public MUser getDorvilia() {
        return dorvilia;
    }

    public void setDorvilia(MUser dorvilia) {
        this.dorvilia = dorvilia;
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

    public MUser getUser() {
        return user;
    }

    public void setUser(MUser user) {
        this.user = user;
    }

    public String getAggregationSessionId() {
        return aggregationSessionId;
    }

    public void setAggregationSessionId(String aggregationSessionId) {
        this.aggregationSessionId = aggregationSessionId;
    }

    public String getCustomerRating() {
        return customerRating;
    }

    public void setCustomerRating(String customerRating) {
        this.customerRating = customerRating;
    }

    /**
     * Parses with the given format, shifts by the device zone's offset at the parsed instant,
     * then formats with the same pattern. For example, a +05:30 offset turns 10:00:00 into
     * 15:30:00. Returns null if parsing fails.
     */
    public String getFormatTime(String stringTodate,SimpleDateFormat format)
    {
        // The caller's formatter is used as is, so its pattern, locale and zone govern both the
        // parse and the output, and the same object serves both steps.
        SimpleDateFormat simpledateformat = format;
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(simpledateformat.parse(stringTodate));
            long time = cal.getTimeInMillis();
            time = time + java.util.TimeZone.getDefault().getOffset(cal.getTimeInMillis());
            return simpledateformat.format(new Date(time));

        } catch (Exception error) {

            error.printStackTrace();
            // Any exception, including one raised by a null stringTodate, is caught here, printed
            // and turned into a null return.
            return null;
        }


    }
    /**
     * The 'Z' is matched as a literal, so the text is parsed in the device's default zone and then
     * shifted by that zone's offset at that instant.
     */
    public String getFormatTime(String stringTodate)
    {
        // A new formatter is built on every call, so calls share no formatter state.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(simpledateformat.parse(stringTodate));
            long time = cal.getTimeInMillis();
            time = time + java.util.TimeZone.getDefault().getOffset(cal.getTimeInMillis());
            return simpledateformat.format(new Date(time));

        } catch (Exception error) {

            error.printStackTrace();
            // On failure, such as text that does not match the pattern exactly, the method returns
            // null instead of throwing.
            return null;
        }


    }
    /**
     * Returns relative text for how long ago the session ended. Elapsed milliseconds are
     * integer-divided into days, hours and minutes, each truncated toward zero, and the largest
     * unit picks the text. Only ParseException is caught, so a null or unparsable endTime switches
     * to createdAt while other exceptions propagate.
     */
    public String getDaysSincePosted() {

        String timetxt=null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.ENGLISH);
        Calendar chatMsgTimeCal = Calendar.getInstance();

        try {
            // Turning a missing endTime into a ParseException sends it to the same createdAt
            // fallback as unparsable text.
            if (this.endTime == null) throw new ParseException("endTime", 0);
            chatMsgTimeCal.setTime(format.parse(this.endTime));
            // Adds the device zone's offset at the parsed instant, as getFormatTime does, before
            // comparing with the current time.
            long newTime = chatMsgTimeCal.getTimeInMillis() + TimeZone.getDefault().getOffset(chatMsgTimeCal.getTimeInMillis());
            chatMsgTimeCal.setTimeInMillis(newTime);
            Log.e("Server Time=====>>", "" + chatMsgTimeCal.getTime());
            Log.e("Current Time=====>>", "" + Calendar.getInstance().getTime());
            LogUtilsutility.LOGD("morgan", "newtime....." + newTime);

            // Each unit reads the clock again, so the three values come from slightly different
            // instants. Example: 50 hours elapsed gives days 2, hours 50 and minutes 3000.
            long days = (Calendar.getInstance().getTimeInMillis() - chatMsgTimeCal.getTimeInMillis()) / (24 * 60 * 60 * 1000);
            LogUtilsutility.LOGD("morgan", "days...." + days);
            long hours = (Calendar.getInstance().getTimeInMillis() - chatMsgTimeCal.getTimeInMillis()) / (60 * 60 * 1000);
            LogUtilsutility.LOGD("morgan", "hours...." + hours + "   " + Calendar.getInstance().getTimeInMillis());

            long minutes = (Calendar.getInstance().getTimeInMillis() - chatMsgTimeCal.getTimeInMillis()) / (60 * 1000);
            LogUtilsutility.LOGD("morgan", "minutes...." + minutes);

            // Days 1 gives " Yesterday" with a leading space, and 2 or more gives "N days ago";
            // negative days match no branch and return null.
            if (days == 1) {
                timetxt = " Yesterday";
            }
            else if (days > 1) {
                timetxt = String.valueOf(days)+" days ago";
            } else if (days == 0) {
                // Within a day, any positive hour count reads "N hours ago", above 12 or not; 90
                // minutes elapsed gives hours 1 and "1 hours ago".
                if(hours>12)
                {
                    timetxt =String.valueOf(hours)+" hours ago";
                }
                else
                {
                    if(hours<=0)
                    {
                        // An endTime in the future gives negative minutes;
                        // clamping makes it read "Moments ago".
                        if(minutes<0){
                            minutes=0;
                        }

                        // Example: 30 minutes elapsed gives hours 0 and "30 minutes ago", and
                        // under one minute gives "Moments ago".
                        if(minutes==0)
                        {
                            timetxt = "Moments ago";
                        }
                        else {
                            timetxt = String.valueOf(minutes) + " minutes ago";
                        }
                    } else
                    {
                        timetxt =String.valueOf(hours)+" hours ago";
                    }
                }

            }

            // Returning here skips the createdAt fallback, which runs only after a caught
            // ParseException.
            return timetxt;


        } catch (ParseException error) {
            error.printStackTrace();
        }
        // Fall back to createdAt as epoch milliseconds when endTime cannot be parsed
        chatMsgTimeCal.setTimeInMillis(Long.valueOf(this.createdAt));
        // No zone shift is applied on this path; the epoch value is compared with the clock
        // directly. Example: createdAt 7,200,000 ms before now gives days 0, hours 2, minutes 120
        // and "2 hours ago".
        long days=(Calendar.getInstance().getTimeInMillis() - chatMsgTimeCal.getTimeInMillis())/ (24 * 60 * 60 * 1000);

        long hours= (Calendar.getInstance().getTimeInMillis() - chatMsgTimeCal.getTimeInMillis())/ (60 * 60 * 1000);
        long minutes= (Calendar.getInstance().getTimeInMillis() - chatMsgTimeCal.getTimeInMillis())/ (60  * 1000);

        // A negative days value leaves the result null.
        if(days==1)
            timetxt="Yesterday";
        else if(days>1)
            timetxt=String.valueOf(days)+" days ago";
        else if(minutes==0)
            timetxt="moments ago";
        else if(hours==0 && minutes>0)
            timetxt=String.valueOf(minutes)+" minutes ago";
        else if(days==0)
            timetxt=String.valueOf(hours)+" hours ago";


        // The fallback texts differ from the endTime path: "Yesterday" has no leading space and
        // "moments ago" is lowercase, and positive minutes within the first hour give "N minutes
        // ago".
        return timetxt;



    }
    /**
     * Concatenates every field; sessionRatings, dorvilia and user print through their own
     * toString, which for the array gives its type and hash rather than its elements.
     */
    @Override
    public String toString() {
        return "ClassPojo [sessionRatings = "+sessionRatings+", sessionCost = "+sessionCost+", creditCardCharges = "+creditCardCharges+", connected = "+connected+", sessionType = "+sessionType+", endTime = "+endTime+", updatedAt = "+updatedAt+", id = "+id+", startTime = "+startTime+", dorviliaId = "+dorviliaId+", afterSessionDorviliaEmotionId = "+afterSessionDorviliaEmotionId+", duration = "+duration+", dorviliaEarnings = "+dorviliaEarnings+", stopped = "+stopped+", createdAt = "+createdAt+", dorvilia = "+dorvilia+", userId = "+userId+", afterSessionCustomerEmotionId = "+afterSessionCustomerEmotionId+", user = "+user+", aggregationSessionId = "+aggregationSessionId+", customerRating = "+customerRating+"]";
    }
}
