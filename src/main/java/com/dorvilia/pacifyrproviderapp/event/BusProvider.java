package com.dorvilia.pacifyrproviderapp.event;

import com.squareup.otto.Bus;

/**
 * Hands out the app's one otto bus, the one held by {@link com.melvavia.event.BusProvider}, so
 * posts through either name reach every subscriber.
 */
public final class BusProvider {

    private BusProvider() {
    }

    public static Bus getInstance() {
        return com.melvavia.event.BusProvider.getInstance();
    }
}
