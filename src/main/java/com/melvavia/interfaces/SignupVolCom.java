/*
 * Callback with one method, sendVolMsg, taking a single String message.
 */
package com.melvavia.interfaces;

public interface SignupVolCom {

    public void sendVolMsg(String msg);
}
