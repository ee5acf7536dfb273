/*
 * Holds one certification entry as title, duration and location strings, an optional document
 * list, and four Boolean error flags, one for each of those values, that start false. Nothing in
 * the class sets the flags from the values, so callers set and read them on their own. The class
 * is Serializable and also has a constructor that reads its values from a Parcel.
 */
package com.melvavia.model.dorvilia;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Certification implements Serializable {

    private String title;

    private String duration;
    /**
     * Wrapper Booleans initialised to false, so the is getters return false until set; passing
     * null to a setter makes its getter return null.
     */
    private Boolean titleError = false;
    private Boolean durationError = false;
    private Boolean locationError = false;
    private Boolean documentsError = false;

    public Boolean isTitleError() {
        return titleError;
    }

    public void setTitleError(Boolean titleError) {
        this.titleError = titleError;
    }

    public Boolean isDurationError() {
        return durationError;
    }

    public void setDurationError(Boolean durationError) {
        this.durationError = durationError;
    }

    public Boolean isLocationError() {
        return locationError;
    }

    public void setLocationError(Boolean locationError) {
        this.locationError = locationError;
    }

    public Boolean isDocumentsError() {
        return documentsError;
    }

    public void setDocumentsError(Boolean documentsError) {
        this.documentsError = documentsError;
    }

    private String location;
    /**
     * Stays null until setDocuments or the Parcel constructor supplies a list; setDocuments stores
     * the list it is given rather than a copy.
     */
    private List<Object> documents = null;
    public Certification(String title, String duration, String location){
        this.title= title;
        this.duration = duration;
        this.location = location;
    }

    public Certification() {
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<Object> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Object> documents) {
        this.documents = documents;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Reads title, duration, location and then the document list, in that order; the Parcel must
     * have been written in the same order or the values shift. documents is always a fresh
     * non-null list here.
     */
    protected Certification(Parcel in) {
        title = in.readString();
        duration = in.readString();
        location = in.readString();
        documents = new ArrayList<>();
        in.readList(documents, Certification.class.getClassLoader());
    }
}
