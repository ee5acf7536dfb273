/*
 * A plain holder for one education entry: form and profile code set and read each field through
 * its accessors, and nothing here checks a value or links one field to another. The text fields
 * and the error flags are separate state, so a caller that changes a value must also set or clear
 * the matching flag itself.
 */
package com.melvavia.model.dorvilia;

import java.io.Serializable;
import java.util.List;

/**
 * One education entry of a provider's profile, with the edit form's error flags. Serializable
 * because it travels in Intents and MUser holds it; documents must hold Serializable values
 * (file names).
 */
public class Education implements Serializable {

    /**
     * Every field starts as null or false until a setter or deserialization fills it, and no
     * getter supplies a default, so callers must handle null text.
     */
    private String title;
    private String location;
    private String qualification;
    private String duration;
    /**
     * from and to are stored apart from the month and year pairs below, and no method here builds
     * one from the other, so setting fromMonth leaves from unchanged.
     */
    private String from;
    private String to;
    private String fromMonth;
    private String fromYear;
    private String toMonth;
    private String toYear;
    /**
     * pursuing is a plain flag; setting it does not clear toMonth or toYear.
     */
    private boolean pursuing;
    /**
     * Java serialization of this object also writes this list, so any element that is not
     * Serializable makes the write fail with NotSerializableException.
     */
    private List<Object> documents;

    /**
     * Each flag defaults to false; only toMonthError, toYearError and documentsError have setters
     * here, so the others stay false unless deserialization sets them.
     */
    private boolean titleError;
    private boolean locationError;
    private boolean qualificationError;
    private boolean fromMonthError;
    private boolean fromYearError;
    private boolean toMonthError;
    private boolean toYearError;
    private boolean documentsError;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getDuration() {
        return duration;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFromMonth() {
        return fromMonth;
    }

    public void setFromMonth(String fromMonth) {
        this.fromMonth = fromMonth;
    }

    public String getFromYear() {
        return fromYear;
    }

    public void setFromYear(String fromYear) {
        this.fromYear = fromYear;
    }

    public String getToMonth() {
        return toMonth;
    }

    public void setToMonth(String toMonth) {
        this.toMonth = toMonth;
    }

    public String getToYear() {
        return toYear;
    }

    public void setToYear(String toYear) {
        this.toYear = toYear;
    }

    public boolean isPursuing() {
        return pursuing;
    }

    public void setPursuing(boolean pursuing) {
        this.pursuing = pursuing;
    }

    /**
     * Returns the stored list itself, as setDocuments keeps the caller's reference, so edits made
     * through either one change this entry.
     */
    public List<Object> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Object> documents) {
        this.documents = documents;
    }

    public boolean isTitleError() {
        return titleError;
    }

    public boolean isLocationError() {
        return locationError;
    }

    public boolean isQualificationError() {
        return qualificationError;
    }

    public boolean isFromMonthError() {
        return fromMonthError;
    }

    public boolean isFromYearError() {
        return fromYearError;
    }

    public boolean isToMonthError() {
        return toMonthError;
    }

    public void setToMonthError(boolean toMonthError) {
        this.toMonthError = toMonthError;
    }

    public boolean isToYearError() {
        return toYearError;
    }

    public void setToYearError(boolean toYearError) {
        this.toYearError = toYearError;
    }

    public boolean isDocumentsError() {
        return documentsError;
    }

    public void setDocumentsError(boolean documentsError) {
        this.documentsError = documentsError;
    }
}
