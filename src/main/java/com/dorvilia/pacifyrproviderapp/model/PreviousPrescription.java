/*
 * Holds the response to a previous-prescription lookup: a status string, a message string and one
 * nested Prescription, each filled by Gson from the key in its @SerializedName. Prescription
 * stores ids, timestamps, free text and a prescriptionFile string without parsing any of them, and
 * leaves user and dorvilia untyped. Both classes are Serializable with fixed serialVersionUID
 * values, so instances can pass through Java serialization.
 */
package com.dorvilia.pacifyrproviderapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreviousPrescription implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable after field-compatible changes;
     * changing this value makes previously written data fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = -1215534994363142993L;
    /**
     * Null when the response has no prescription object, so callers must check it before reading
     * any of its fields.
     */
    @SerializedName("prescription")
    @Expose
    private Prescription prescription;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private String status;

    public Prescription getPrescription() {
        return prescription;
    }

    public void setPrescription(Prescription prescription) {
        this.prescription = prescription;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Because this class is inner rather than static, each Prescription holds a reference to its
     * enclosing PreviousPrescription, and serializing one also writes that outer object.
     */
    public class Prescription implements Serializable {

        private static final long serialVersionUID = -3293144808206991688L;
        @SerializedName("createdAt")
        @Expose
        private String createdAt;
        @SerializedName("updatedAt")
        @Expose
        private String updatedAt;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("timeSlotBookingId")
        @Expose
        private String timeSlotBookingId;
        @SerializedName("dorviliaId")
        @Expose
        private String dorviliaId;
        /**
         * Typed as Object, unlike the String userId, so Gson fills it with a map for a JSON
         * object, a String, a Double for a number, or null. Callers must check the type before
         * casting.
         */
        @SerializedName("user")
        @Expose
        private Object user;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("dorvilia")
        @Expose
        private Object dorvilia;
        /**
         * This and the following string fields, text and prescriptionFile, are kept exactly as
         * received; a missing key leaves null, and an empty string is stored as it is.
         */
        @SerializedName("sessionId")
        @Expose
        private String sessionId;
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("prescriptionFile")
        @Expose
        private String prescriptionFile;

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getTimeSlotBookingId() {
            return timeSlotBookingId;
        }

        public void setTimeSlotBookingId(String timeSlotBookingId) {
            this.timeSlotBookingId = timeSlotBookingId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getPrescriptionFile() {
            return prescriptionFile;
        }

        public void setPrescriptionFile(String prescriptionFile) {
            this.prescriptionFile = prescriptionFile;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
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

        public Object getUser() {
            return user;
        }

        public void setUser(Object user) {
            this.user = user;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

    }

}
