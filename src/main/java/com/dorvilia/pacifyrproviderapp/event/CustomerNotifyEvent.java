package com.dorvilia.pacifyrproviderapp.event;

/**
 * Tells CustomerDetailActivity that a past-sessions request is done, and whether it was a further
 * page.
 */
public class CustomerNotifyEvent {
    public boolean isSuccess;
    public boolean isPaged;

    public CustomerNotifyEvent(boolean isSuccess, boolean isPaged) {
        this.isSuccess = isSuccess;
        this.isPaged = isPaged;
    }
}
