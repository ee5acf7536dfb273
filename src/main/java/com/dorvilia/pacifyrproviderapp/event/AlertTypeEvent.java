/*
 * Holds an alert's id, description, type and collection, and every constructor stamps receiveddate
 * with the current time. The two boolean constructors set isSilentNotify and set id and desc to
 * null; any field a constructor does not set stays null. getTitle and setTitle read and write the
 * id field.
 */
package com.dorvilia.pacifyrproviderapp.event;

import java.util.Date;

public class AlertTypeEvent {
    String id;
    String desc;
    String collection;
    String type;
    public Date receiveddate;
    public boolean isSilentNotify=false;

    public AlertTypeEvent(String id,String desc ,String type) {
        this.id = id;
        this.desc = desc;
        this.type = type;
        receiveddate=new Date();
    }
    /**
     * Leaves desc and collection null.
     */
    public AlertTypeEvent(String id ,String type) {
        this.id = id;
        this.type = type;
        receiveddate=new Date();
    }
    public AlertTypeEvent(String id,String desc ,String type, String collection) {
        this.id = id;
        this.type = type;
        this.desc = desc;
        this.collection = collection;
        receiveddate=new Date();
    }
    /**
     * Leaves type null as well, so only collection and the silent flag are set.
     */
    public AlertTypeEvent(boolean isSilentNotify,String collection) {
        this.id = null;
        this.desc = null;
        this.collection = collection;
        this.receiveddate=new Date();
        this.isSilentNotify=isSilentNotify;
    }

    /**
     * Like the constructor above, but also sets type.
     */
    public AlertTypeEvent(boolean isSilentNotify, String type, String collection) {
        this.id = null;
        this.type = type;
        this.desc = null;
        this.collection = collection;
        this.receiveddate=new Date();
        this.isSilentNotify=isSilentNotify;
    }


    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the same value as getId; there is no separate title field.
     */
    public String getTitle() {
        return id;
    }

    public void setTitle(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
