/*
 * Mutable holder for three strings, a url, a statUrl and a weekType, each with its own getter and
 * setter.
 */
package com.dorvilia.pacifyrproviderapp.event;

public class WeekSetEvent {
    private String url;
    private String statUrl;
    private String weekType;

    /**
     * Only url is set here; statUrl and weekType stay null until their setters are called.
     */
    public WeekSetEvent(String url) {
        setUrl(url);
    }

    public WeekSetEvent(String url, String statUrl, String weekType) {
        setUrl(url);
        setStatUrl(statUrl);
        setWeekType(weekType);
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
}
