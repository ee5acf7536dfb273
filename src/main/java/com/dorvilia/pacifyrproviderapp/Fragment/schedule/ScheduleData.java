/*
 * Read-only Gson model of one schedule day; with no setters, every value stays as the server sent
 * it.
 */
package com.dorvilia.pacifyrproviderapp.Fragment.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One day of a schedule (entries of schedule/default/{id} and schedule/byWeek). Serializable
 * because it travels in a Bundle under "object".
 */
public class ScheduleData implements Serializable {

    /**
     * The string fields are null when their key is missing and are kept raw; no date or time
     * parsing happens here.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    /**
     * Read from the JSON key "available"; when the key is absent the primitive stays false.
     */
    @SerializedName("available")
    @Expose
    private boolean available;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean getAvailable() {
        return available;
    }
}
