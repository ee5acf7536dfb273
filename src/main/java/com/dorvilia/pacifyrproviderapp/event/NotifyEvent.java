/*
 * Carries the result of an operation as one object: a success flag that starts true, an optional
 * exception and AjaxStatus, a paged flag, a priority string, a width and height, and a photo list
 * size. Each constructor sets one combination of these and leaves the others at their field
 * defaults.
 */
package com.dorvilia.pacifyrproviderapp.event;

import com.androidquery.callback.AjaxStatus;

public class NotifyEvent {

    public Boolean isSuccess = true;
    public Boolean isPaged = false;
    public Exception e = null;
    AjaxStatus status = null;
    String classname = null;
    public String priority = null;
    public int height;
    public int width;
    public int photolistsize = 0;
    /**
     * Sets only the dimensions; every other field keeps its declared default, so isSuccess stays
     * true and e, status and priority stay null.
     */
    public NotifyEvent(int height, int width){
        isSuccess = isSuccess;
        e = e;
        status = status;
        priority = priority;
        this.height=height;
        this.width=width;
    }
    public NotifyEvent(Boolean status) {
        this.isSuccess = status;
        this.status = null;
        this.e = null;
        this.classname = null;
        this.priority = null;
        this.height=-100;
        this.width=-100;

    }

    public NotifyEvent(Boolean status, AjaxStatus ajaxstatus) {
        this.isSuccess = status;
        this.status = ajaxstatus;
        this.e = null;
        this.classname = null;
        this.priority = null;
        this.height=-100;
        this.width=-100;

    }

    /**
     * status is not assigned here and so stays at its null default.
     */
    public NotifyEvent(Boolean status, Boolean paged) {
        this.isSuccess = status;
        this.isPaged = paged;
        this.e = null;
        this.classname = null;
        this.priority = null;
        this.height=-100;
        this.width=-100;

    }

    /**
     * Only priority is set; height and width stay 0 instead of the -100 that five of the other
     * constructors assign.
     */
    public NotifyEvent(String priority) {
        isSuccess = isSuccess;
        e = e;
        status = status;
        this.priority = priority;
        this.height=height;
        this.width=width;
    }

    public NotifyEvent(Boolean status, Exception e) {
        this.isSuccess = status;
        this.status = null;
        this.e = e;
        this.classname = null;
        this.priority = null;
        this.height=-100;
        this.width=-100;

    }

    public NotifyEvent() {
        isSuccess = isSuccess;
        this.e = null;
        this.status = null;
        this.priority = null;
        this.height=-100;
        this.width=-100;

    }

    /**
     * Sets only photolistsize; height and width are left at 0 and isSuccess at true.
     */
    public NotifyEvent(int size) {
        isSuccess = isSuccess;
        this.e = null;
        this.status = null;
        this.priority = null;
        this.photolistsize=size;
    }
}
