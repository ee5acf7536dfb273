/*
 * Holds one page of appointment bookings parsed from JSON: totalCount carries the server's total,
 * and results carries the Result entries. Gson fills each annotated field from the JSON key named
 * in its @SerializedName, and @Expose only matters when the Gson instance is built to exclude
 * fields that lack it. Nothing here validates or converts values: ids and timestamps stay strings,
 * loosely typed keys land in Object fields, and callers read everything through the plain getters
 * and setters.
 */
package com.dorvilia.pacifyrproviderapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvavia.model.dorvilia.MUser;

import java.io.Serializable;
import java.util.List;

public class AppointmentModel implements Serializable {

    /**
     * Integer rather than int, so a response without total_count leaves this null, and unboxing it
     * into an int then throws a NullPointerException.
     */
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    /**
     * When the response has no results key, this stays null, so getResults can return null as well
     * as an empty list.
     */
    @SerializedName("results")
    @Expose
    private List<AppointmentModel.Result> results = null;

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public List<AppointmentModel.Result> getResults() {
        return results;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up
     * through getResults.
     */
    public void setResults(List<Result> results) {
        this.results = results;
    }

    /**
     * Because this class is inner rather than static, each Result keeps a reference to an
     * enclosing AppointmentModel. Creating one directly therefore needs an outer instance, and
     * Java serialization of a Result also writes that enclosing object.
     */
    public class Result implements Serializable {

        @SerializedName("updatedAt")
        @Expose
        private String updatedAt;
        @SerializedName("createdAt")
        @Expose
        private String createdAt;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("dorviliaId")
        @Expose
        private String dorviliaId;
        /**
         * This key is parsed as a nested object into MUser, while the sibling dorvilia key further
         * down is left as an untyped Object.
         */
        @SerializedName("user")
        @Expose
        private MUser user;
        /**
         * Kept as the raw string from the response; no parsing or time-zone handling happens
         * anywhere in this class.
         */
        @SerializedName("startTimeGMT")
        @Expose
        private String startTimeGMT;
        @SerializedName("id")
        @Expose
        private String id;
        /**
         * Typed as Object, so Gson fills it with whatever shape the JSON holds: a map for an
         * object, a Double for a number, a String, or null. Callers must check the runtime type
         * before casting.
         */
        @SerializedName("dorvilia")
        @Expose
        private Object dorvilia;
        @SerializedName("scheduleId")
        @Expose
        private String scheduleId;
        @SerializedName("timeSlotId")
        @Expose
        private String timeSlotId;
        /**
         * The same Object typing applies here and to visitNote, cancelReason, rejectReason and
         * preVisitNote, so each needs a type check before use.
         */
        @SerializedName("visitNoteInternal")
        @Expose
        private Object visitNoteInternal;
        @SerializedName("visitNote")
        @Expose
        private Object visitNote;
        /**
         * The status flags are boxed Boolean, so a missing key leaves null, which is neither true
         * nor false. A test such as if (getConfirmed()) then throws a NullPointerException for
         * that record.
         */
        @SerializedName("confirmed")
        @Expose
        private Boolean confirmed;
        @SerializedName("completed")
        @Expose
        private Boolean completed;
        @SerializedName("cancelReason")
        @Expose
        private Object cancelReason;
        @SerializedName("rejected")
        @Expose
        private Boolean rejected;
        @SerializedName("rejectReason")
        @Expose
        private Object rejectReason;
        @SerializedName("cancelled")
        @Expose
        private Boolean cancelled;

        /**
         * Filled from its own isCompleted key, separate from the completed field above. The two
         * are never reconciled here, so one record can carry different values in each.
         */
        @SerializedName("isCompleted")
        @Expose
        private Boolean  isCompleted;
        @SerializedName("preVisitNote")
        @Expose
        private Object preVisitNote;

        /**
         * Arrives as ready display text; no code here derives it from the boolean status flags.
         */
        @SerializedName("statusText")
        @Expose
        private String statusText;

        @SerializedName("extended")
        @Expose
        private Boolean extended;

        public Boolean getExtended() {
            return extended;
        }

        public void setExtended(Boolean extended) {
            this.extended = extended;
        }

        public String getStatusText() {
            return statusText;
        }
        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        /**
         * Returns the field behind the isCompleted key, not the completed field that getCompleted
         * reads.
         */
        public Boolean getisCompleted() {
            return isCompleted;
        }

        public void setisCompleted(Boolean isCompleted) {
            this.isCompleted = isCompleted;
        }

        public Object getVisitNoteInternal() {
            return visitNoteInternal;
        }

        public void setVisitNoteInternal(Object visitNoteInternal) {
            this.visitNoteInternal = visitNoteInternal;
        }

        public Object getVisitNote() {
            return visitNote;
        }

        public void setVisitNote(Object visitNote) {
            this.visitNote = visitNote;
        }

        public Boolean getConfirmed() {
            return confirmed;
        }

        public void setConfirmed(Boolean confirmed) {
            this.confirmed = confirmed;
        }

        public Boolean getCompleted() {
            return completed;
        }

        public void setCompleted(Boolean completed) {
            this.completed = completed;
        }

        public Object getPreVisitNote() {
            return preVisitNote;
        }

        public void setPreVisitNote(Object preVisitNote) {
            this.preVisitNote = preVisitNote;
        }

        public Object getCancelReason() {
            return cancelReason;
        }

        public void setCancelReason(Object cancelReason) {
            this.cancelReason = cancelReason;
        }

        public Boolean getRejected() {
            return rejected;
        }

        public void setRejected(Boolean rejected) {
            this.rejected = rejected;
        }

        public Object getRejectReason() {
            return rejectReason;
        }

        public void setRejectReason(Object rejectReason) {
            this.rejectReason = rejectReason;
        }

        public Boolean getCancelled() {
            return cancelled;
        }

        public void setCancelled(Boolean cancelled) {
            this.cancelled = cancelled;
        }
        public String getTimeSlotId() {
            return timeSlotId;
        }

        public void setTimeSlotId(String timeSlotId) {
            this.timeSlotId = timeSlotId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getStartTimeGMT() {
            return startTimeGMT;
        }

        public void setStartTimeGMT(String startTimeGMT) {
            this.startTimeGMT = startTimeGMT;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getDorvilia() {
            return dorvilia;
        }

        public void setDorvilia(Object dorvilia) {
            this.dorvilia = dorvilia;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getDorviliaId() {
            return dorviliaId;
        }

        public void setDorviliaId(String dorviliaId) {
            this.dorviliaId = dorviliaId;
        }

        public MUser getUser() {
            return user;
        }

        public void setUser(MUser user) {
            this.user = user;
        }


        public String getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

    }
}
