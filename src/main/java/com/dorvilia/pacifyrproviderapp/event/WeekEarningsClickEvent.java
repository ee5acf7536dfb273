package com.dorvilia.pacifyrproviderapp.event;

/**
 * A tapped week in the earnings strip, carrying that week's request URL.
 */
public class WeekEarningsClickEvent {
    private final String url;

    public WeekEarningsClickEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
