/*
 * Callback with one method, sendFlag, passing a single String to the implementer.
 */
package com.melvavia.interfaces;

public interface AlertFlagCom {

    public void sendFlag(String msg);
}
