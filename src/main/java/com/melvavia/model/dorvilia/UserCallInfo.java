/*
 * A plain holder whose public fields are set and read directly; sessionId starts as null.
 */
package com.melvavia.model.dorvilia;

public class UserCallInfo {

    public String sessionId=null;
    public String OpponentUserid;
    public String imageAvathar;
    public String firstName;
    public String lastName;
}
