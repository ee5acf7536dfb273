/*
 * Callback whose one method, sendMsg, hands a String to the implementer.
 */
package com.melvavia.interfaces;

public interface Communicate {

    public void sendMsg(String msg);
}
