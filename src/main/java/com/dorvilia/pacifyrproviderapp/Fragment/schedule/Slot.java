/*
 * Holds one schedule time slot as Gson reads it from JSON, with each field bound to a JSON key
 * through @SerializedName. It is Serializable, so a Slot can be placed in a Bundle. Two separate
 * keys, "isAvailable" and "available", are kept in separate fields; the slot adapter reads and
 * writes only available. Booking state comes in the nested TimeSlotBooking object. The wrapper
 * Boolean fields stay null when their key is missing from the JSON.
 */
package com.dorvilia.pacifyrproviderapp.Fragment.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Slot implements Serializable {

    @SerializedName("scheduleId")
    @Expose
    private String scheduleId;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    /**
     * Mapped from "isAvailable" and independent of the available field below; setting one never
     * changes the other.
     */
    @SerializedName("isAvailable")
    @Expose
    private Boolean isAvailable;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("booked")
    @Expose
    private Boolean booked;
    /**
     * Typed as Object, so Gson fills it with its generic maps, lists, strings or numbers,
     * depending on the JSON value.
     */
    @SerializedName("bookedUserModel")
    @Expose
    private Object bookedUserModel;
    /**
     * The flag that the slot adapter shows in its checkbox and changes on each toggle.
     */
    @SerializedName("available")
    @Expose
    private Boolean available;
    @SerializedName("dorviliaId")
    @Expose
    private String dorviliaId;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    /**
     * "default" is a Java keyword, so the field is named _default and mapped back to the key by
     * the annotation.
     */
    @SerializedName("default")
    @Expose
    private Boolean _default;
    @SerializedName("bookedUserId")
    @Expose
    private Object bookedUserId;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * Nested booking object; it is null when the JSON has no "timeSlotBooking" key.
     */
    @SerializedName("timeSlotBooking")
    @Expose
    private TimeSlotBooking timeSlotBooking;


    public TimeSlotBooking getTimeSlotBooking() {
        return timeSlotBooking;
    }

    public void setTimeSlotBooking(TimeSlotBooking timeSlotBooking) {
        this.timeSlotBooking = timeSlotBooking;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getBooked() {
        return booked;
    }

    public void setBooked(Boolean booked) {
        this.booked = booked;
    }

    public Object getBookedUserModel() {
        return bookedUserModel;
    }

    public void setBookedUserModel(Object bookedUserModel) {
        this.bookedUserModel = bookedUserModel;
    }

    /**
     * Returns the wrapper, which is null when the key was missing. Callers that unbox it into a
     * boolean throw in that case.
     */
    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public String getDorviliaId() {
        return dorviliaId;
    }

    public void setDorviliaId(String dorviliaId) {
        this.dorviliaId = dorviliaId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Boolean getDefault() {
        return _default;
    }

    public void setDefault(Boolean _default) {
        this._default = _default;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Object getBookedUserId() {
        return bookedUserId;
    }

    public void setBookedUserId(Object bookedUserId) {
        this.bookedUserId = bookedUserId;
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


        /**
         * Its fields have no annotations, so Gson matches them by field name, such as the JSON
         * "cancelled" key to cancelled. Missing keys leave the primitive flags false and the
         * strings null.
         */
        public class  TimeSlotBooking implements Serializable{

        public String id;
        public boolean completed;
        public boolean confirmed;
        public boolean rejected;

        public boolean isRejected() {
                return rejected;
        }

        public void setRejected(boolean rejected) {
                this.rejected = rejected;
        }

        public String getDorviliaId() {
                return dorviliaId;
        }

        public void setDorviliaId(String dorviliaId) {
                this.dorviliaId = dorviliaId;
        }

        /**
         * The booking's own dorviliaId, separate from the enclosing Slot's field of the same name.
         */
        public String dorviliaId;

        public boolean isConfirmed() {
                return confirmed;
        }

        public void setConfirmed(boolean confirmed) {
                this.confirmed = confirmed;
        }

        public String getId() {
                return id;
        }

        public void setId(String id) {
                this.id = id;
        }

        public boolean isCompleted() {
                return completed;
        }

        public void setCompleted(boolean completed) {
                this.completed = completed;
        }

        public boolean isCancelled() {
                return cancelled;
        }

        public void setCancelled(boolean cancelled) {
                this.cancelled = cancelled;
        }

        public boolean cancelled;
        /**
         * Empty no-argument constructor for creating an instance with default values.
         */
        public TimeSlotBooking(){

        }

}
}
