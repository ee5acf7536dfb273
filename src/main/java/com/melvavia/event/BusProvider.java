package com.melvavia.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one otto bus. {@code com.dorvilia.pacifyrproviderapp.event.BusProvider} hands on to
 * it, so that posts from either name reach every subscriber.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
