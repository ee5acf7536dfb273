/*
 * Callback whose sendItemMsg method passes one String to the implementer.
 */
package com.melvavia.interfaces;

public interface SignupItemCom {
    public void sendItemMsg(String msg);
}
