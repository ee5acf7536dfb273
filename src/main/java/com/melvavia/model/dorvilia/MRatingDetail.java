/*
 * Holds a set of session records for rating views as a single array, and getResultList returns
 * them as a new ArrayList, or null when none were set. Unlike MPastSessions, it keeps no total
 * count and offers no way to append further records. Each record is a nested Results object
 * carrying session times, text-valued costs and flags, session ratings and the two parties as
 * MUser objects.
 */
package com.melvavia.model.dorvilia;

import java.util.ArrayList;
import java.util.Arrays;

public class MRatingDetail {
    /**
     * May be null until setResults is called; getResultList passes that case on as a null list
     * rather than an empty one.
     */
    private Results[] results;

    public Results[] getResults ()
    {
        return results;
    }

    /**
     * Stores the given array itself, so later changes the caller makes to that array are visible
     * through getResults.
     */
    public void setResults (Results[] results)
    {
        this.results = results;
    }
    @Override
    public String toString() {
        // Concatenating an array prints its type and hash code, not the records it holds.
        return "ClassPojo [results = " + results + "]";
    }

    public ArrayList<MRatingDetail.Results> getResultList() {
        // Starts as null and stays so when results is null, whereas an empty array yields an empty
        // list.
        ArrayList<Results> resultList = null;
        try {
            if (results != null) {
                // Copies the array into a new ArrayList on each call, so adding or removing in the
                // returned list leaves results unchanged, though the Results objects are shared.
                resultList = new ArrayList<Results>(Arrays.asList(results));
            }
        }catch( Exception ex ){

        }
        return resultList;
    }
    /**
     * Same fields as MPastSessions.Results except three. declined, missed and dorviliaEarnings are
     * Strings, and there is no billedSession. Each instance needs an enclosing MRatingDetail.
     */
    public class Results {
        /**
         * Kept as text, like creditCardCharges and duration, with no numeric check when set.
         */
        private String sessionCost;

        private String connected;

        private String endTime;

        private String id;

        private String startTime;

        /**
         * Any string is accepted, and null is kept as null, so callers compare text rather than
         * test a flag.
         */
        private String declined;

        private String createdAt;

        private String userId;

        private String afterSessionCustomerEmotionId;

        private String customerRating;

        private String reasonForTheCall;

        /**
         * Array of MSessionRating stored and returned as the same reference, not copied.
         */
        private MSessionRating[] sessionRatings;

        private String creditCardCharges;

        private String sessionType;

        private String updatedAt;

        private String dorviliaId;

        private String afterSessionDorviliaEmotionId;

        private String duration;

        /**
         * Needs parsing before arithmetic: Double.parseDouble on 12.5 gives 12.5, and it throws on
         * null or non-numeric text.
         */
        private String dorviliaEarnings;

        private String stopped;

        private String anonymousCall;

        /**
         * The dorvilia party as an MUser, next to the plain dorviliaId text; nothing here keeps
         * the two in step.
         */
        private MUser dorvilia;

        private String scheduledSessionId;

        /**
         * Only a getMissed accessor exists, with no isMissed as in MPastSessions.Results.
         */
        private String missed;

        private MUser user;

        private String aggregationSessionId;

        public String getSessionCost ()
        {
            return sessionCost;
        }

        public void setSessionCost (String sessionCost)
        {
            this.sessionCost = sessionCost;
        }

        public String getConnected ()
        {
            return connected;
        }

        public void setConnected (String connected)
        {
            this.connected = connected;
        }

        public String getEndTime ()
        {
            return endTime;
        }

        public void setEndTime (String endTime)
        {
            this.endTime = endTime;
        }

        public String getId ()
        {
            return id;
        }

        public void setId (String id)
        {
            this.id = id;
        }

        public String getStartTime ()
        {
            return startTime;
        }

        public void setStartTime (String startTime)
        {
            this.startTime = startTime;
        }

        public String getDeclined ()
        {
            return declined;
        }

        public void setDeclined (String declined)
        {
            this.declined = declined;
        }

        public String getCreatedAt ()
        {
            return createdAt;
        }

        public void setCreatedAt (String createdAt)
        {
            this.createdAt = createdAt;
        }

        public String getUserId ()
        {
            return userId;
        }

        public void setUserId (String userId)
        {
            this.userId = userId;
        }

        public String getAfterSessionCustomerEmotionId ()
        {
            return afterSessionCustomerEmotionId;
        }

        public void setAfterSessionCustomerEmotionId (String afterSessionCustomerEmotionId)
        {
            this.afterSessionCustomerEmotionId = afterSessionCustomerEmotionId;
        }

        public String getCustomerRating () {
            return customerRating;
        }

        public void setCustomerRating(String customerRating) {
            this.customerRating = customerRating;
        }

        public String getReasonForTheCall() {
            return reasonForTheCall;
        }

        public void setReasonForTheCall(String reasonForTheCall) {
            this.reasonForTheCall = reasonForTheCall;
        }

        public MSessionRating[] getSessionRatings() {
            return sessionRatings;
        }

        public void setSessionRatings(MSessionRating[] sessionRatings) {
            this.sessionRatings = sessionRatings;
        }

        public String getCreditCardCharges() {
            return creditCardCharges;
        }

        public void setCreditCardCharges(String creditCardCharges) {
            this.creditCardCharges = creditCardCharges;
        }

        public String getSessionType() {
            return sessionType;
        }

        public void setSessionType(String sessionType) {
            this.sessionType = sessionType;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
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

        public String getDorviliaEarnings() {
            return dorviliaEarnings;
        }

        public void setDorviliaEarnings(String dorviliaEarnings) {
            this.dorviliaEarnings = dorviliaEarnings;
        }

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

        public MUser getDorvilia() {
            return dorvilia;
        }

        public void setDorvilia(MUser dorvilia) {
            this.dorvilia = dorvilia;
        }

        public String getScheduledSessionId() {
            return scheduledSessionId;
        }

        public void setScheduledSessionId(String scheduledSessionId) {
            this.scheduledSessionId = scheduledSessionId;
        }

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

        public String getAggregationSessionId() {
            return aggregationSessionId;
        }

        public void setAggregationSessionId(String aggregationSessionId) {
            this.aggregationSessionId = aggregationSessionId;
        }

        @Override
        public String toString() {
            // Joins every field into one line; sessionRatings prints as an array reference rather
            // than its contents, and unset fields print as null.
            return "ClassPojo [sessionCost = " + sessionCost + ", connected = " + connected + ", endTime = " + endTime + ", id = " + id + ", startTime = " + startTime + ", declined = " + declined + ", createdAt = " + createdAt + ", userId = " + userId + ", afterSessionCustomerEmotionId = " + afterSessionCustomerEmotionId + ", customerRating = " + customerRating + ", reasonForTheCall = " + reasonForTheCall + ", sessionRatings = " + sessionRatings + ", creditCardCharges = " + creditCardCharges + ", sessionType = " + sessionType + ", updatedAt = " + updatedAt + ", dorviliaId = " + dorviliaId + ", afterSessionDorviliaEmotionId = " + afterSessionDorviliaEmotionId + ", duration = " + duration + ", dorviliaEarnings = " + dorviliaEarnings + ", stopped = " + stopped + ", anonymousCall = " + anonymousCall + ", dorvilia = " + dorvilia + ", scheduledSessionId = " + scheduledSessionId + ", missed = " + missed + ", user = " + user + ", aggregationSessionId = " + aggregationSessionId + "]";
        }
    }
}
