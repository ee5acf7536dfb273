/*
 * Request body that is filled through setters and serialized by Gson; there are no getters, so
 * Java code never reads it back.
 */
package com.dorvilia.pacifyrproviderapp.Fragment.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of schedule/default/edit/{id} and schedule/edit/{id}. Times, slots and deletedSlots left
 * unset are null and so left out of the JSON.
 */
public class PostSlotModel {

    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    /**
     * As a primitive this field is always written, as false unless set, while the unset object
     * fields are left out.
     */
    @SerializedName("isAvailable")
    @Expose
    private boolean isAvailable;
    @SerializedName("slots")
    @Expose
    private List<Slot> slots;
    @SerializedName("deletedSlots")
    @Expose
    private List<Slot> deletedSlots;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    /**
     * The list is stored by reference, so changes made to it before serialization show up in the
     * body.
     */
    public void setSlots(List<Slot> slots) {
        this.slots = slots;
    }

    public void setDeletedSlots(List<Slot> deletedSlots) {
        this.deletedSlots = deletedSlots;
    }
}
