/*
 * Mutable holder for one week's values: url, statUrl, weekType, a from and a to string, an
 * editable flag and a position, all read and written through plain getters and setters.
 */
package com.dorvilia.pacifyrproviderapp.event;

public class WeekSetSessionEvent {
    private String url;
    private String statUrl;
    private String weekType;
    private String fromDWeek;
    private String toDWeek;
    private boolean editable;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Sets only url; the other strings stay null, editable stays false and position stays 0 until
     * set.
     */
    public WeekSetSessionEvent(String url) {
        setUrl(url);
    }

    /**
     * Fills the five strings through their setters but leaves editable false and position 0, so
     * callers needing those must call setEditable or setPosition afterwards.
     */
    public WeekSetSessionEvent(String url, String statUrl, String weekType, String fromDWeek, String toDWeek) {
        setUrl(url);
        setStatUrl(statUrl);
        setWeekType(weekType);
        setFromDWeek(fromDWeek);
        setToDWeek(toDWeek);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatUrl() {
        return statUrl;
    }

    public void setStatUrl(String statUrl) {
        this.statUrl = statUrl;
    }

    public String getWeekType() {
        return weekType;
    }

    public void setWeekType(String weekType) {
        this.weekType = weekType;
    }

    public String getFromDWeek() {
        return fromDWeek;
    }

    public void setFromDWeek(String fromDWeek) {
        this.fromDWeek = fromDWeek;
    }

    public String getToDWeek() {
        return toDWeek;
    }

    public void setToDWeek(String toDWeek) {
        this.toDWeek = toDWeek;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
