/*
 * Holds one page of past session records plus a total count, and lets callers append further
 * records to the same object. getResultsList copies the array into a new ArrayList, and addResults
 * builds a fresh array from that copy followed by the new records, so the stored array is replaced
 * rather than grown in place. total_count is kept separately, and no method here updates it when
 * records are added. Each record is a nested Results object tied to an enclosing MPastSessions and
 * carrying times, costs, ratings, the two parties as MUser objects and outcome flags.
 */
package com.melvavia.model.dorvilia;

import java.util.ArrayList;
import java.util.Arrays;

public class MPastSessions {

    /**
     * May be null until setResults or addResults assigns it; getResultsList reports that case as a
     * null list.
     */
    private Results[] results;
    /**
     * Set only through setTotal_count and not derived from the length of results, so the two can
     * differ, for example 5 held records against a total of 40.
     */
    private long total_count;
    public Results[] getResults ()
    {
        return results;
    }

    public ArrayList<Results> getResultsList ()
    {
        // Starts as null and is returned unchanged when results is null, so callers must check for
        // null rather than for an empty list.
        ArrayList <Results> resultList = null;
        try {
            if (results != null) {
                // Copies the array into a new ArrayList; adding or removing in the list leaves
                // results unchanged, though the Results objects themselves are shared.
                resultList = new ArrayList<>(Arrays.asList(results));
            }
        }catch( Exception ex ){

        }
        return resultList;
    }

    public void addResults(Results[] resultsParams ){
        // A new list on each call, so the merged array is built from scratch and the old array is
        // left as it was.
        ArrayList <Results> resultList = new ArrayList<>();
        // getResultsList is called twice here, making two separate copies; the second copy is the
        // one added.
        if( getResultsList()!= null){
            resultList.addAll(getResultsList());
        }
        if( resultsParams != null ){
            // Appends after the existing records in their given order, with no removal of
            // duplicates: 3 held plus 2 passed gives 5, with the new two last.
            resultList.addAll(Arrays.asList(resultsParams));
        }
        // Always assigns a non-null array, even when both the held and passed arrays are null;
        // then results becomes an empty array and getResultsList returns an empty list instead of
        // null.
        this.results = resultList.toArray(new Results[resultList.size()]);
    }

    public long getTotal_count() {
        return total_count;
    }

    public void setTotal_count(long total_count) {
        this.total_count = total_count;
    }

    public void setResults (Results[] results)
    {
        this.results = results;
    }

    @Override
    public String toString()
    {
        // Concatenating an array prints its type and hash code, not the records it holds.
        return "ClassPojo [results = "+results+"]";
    }
    /**
     * Non-static nested class, so each instance needs an enclosing MPastSessions and is created as
     * outer.new Results() when built by hand.
     */
    public class Results {
        private String sessionCost;

        private String connected;

        private String endTime;

        private String id;

        private String startTime;

        /**
         * Primitive boolean, so it reads false when unset; isDeclined and getDeclined both return
         * this same field.
         */
        private boolean declined;

        private String createdAt;

        private String userId;

        private String afterSessionCustomerEmotionId;

        private String customerRating;

        private String reasonForTheCall;

        private MSessionRating[] sessionRatings;

        private String creditCardCharges;

        private String sessionType;

        private String updatedAt;

        private String dorviliaId;

        private String afterSessionDorviliaEmotionId;

        private String duration;

        /**
         * Stored as a double, unlike the text-valued money fields such as sessionCost, so it reads
         * 0.0 when unset.
         */
        private double dorviliaEarnings;

        private String stopped;

        private String anonymousCall;

        private MUser dorvilia;

        private String scheduledSessionId;

        /**
         * Primitive like declined; isMissed and getMissed return the same value.
         */
        private boolean missed;

        private MUser user;

        private String aggregationSessionId;

        /**
         * Boxed Boolean, so unlike declined and missed it can be null; the getter returns it as
         * is, and unboxing null into a boolean throws NullPointerException.
         */
        private Boolean billedSession;

        public boolean isDeclined() {
            return declined;
        }

        public boolean isMissed() {
            return missed;
        }

        public Boolean getBilledSession() {
            return billedSession;
        }

        public void setBilledSession(Boolean billedSession) {
            this.billedSession = billedSession;
        }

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

        public boolean getDeclined ()
        {
            return declined;
        }

        public void setDeclined (boolean declined)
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

        public double getDorviliaEarnings() {
            return dorviliaEarnings;
        }

        public void setDorviliaEarnings(double dorviliaEarnings) {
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

        public boolean getMissed() {
            return missed;
        }

        public void setMissed(boolean missed) {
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
            // Joins every field except billedSession into one line; sessionRatings prints as an
            // array reference rather than its contents, and dorvilia and user use MUser's own
            // toString.
            return "ClassPojo [sessionCost = " + sessionCost + ", connected = " + connected + ", endTime = " + endTime + ", id = " + id + ", startTime = " + startTime + ", declined = " + declined + ", createdAt = " + createdAt + ", userId = " + userId + ", afterSessionCustomerEmotionId = " + afterSessionCustomerEmotionId + ", customerRating = " + customerRating + ", reasonForTheCall = " + reasonForTheCall + ", sessionRatings = " + sessionRatings + ", creditCardCharges = " + creditCardCharges + ", sessionType = " + sessionType + ", updatedAt = " + updatedAt + ", dorviliaId = " + dorviliaId + ", afterSessionDorviliaEmotionId = " + afterSessionDorviliaEmotionId + ", duration = " + duration + ", dorviliaEarnings = " + dorviliaEarnings + ", stopped = " + stopped + ", anonymousCall = " + anonymousCall + ", dorvilia = " + dorvilia + ", scheduledSessionId = " + scheduledSessionId + ", missed = " + missed + ", user = " + user + ", aggregationSessionId = " + aggregationSessionId + "]";
        }
    }
}
