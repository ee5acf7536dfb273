/*
 * Holds a url and an optional statUrl, both assigned through the setters; the one-argument
 * constructor leaves statUrl null, and either value can be changed later.
 */
package com.dorvilia.pacifyrproviderapp.event;

public class MonthRatingSetEvent {
    private String url;
    private String statUrl;

    public MonthRatingSetEvent(String url) {
        setUrl(url);
    }

    public MonthRatingSetEvent(String url, String statUrl) {
        setUrl(url);
        setStatUrl(statUrl);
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
}
