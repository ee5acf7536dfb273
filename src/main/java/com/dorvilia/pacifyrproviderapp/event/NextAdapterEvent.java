/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.dorvilia.pacifyrproviderapp.event;

public class NextAdapterEvent {

    public NextAdapterEvent() {
    }
}
