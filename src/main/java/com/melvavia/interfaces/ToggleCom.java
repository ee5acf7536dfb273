/*
 * Callback delivering one String through sendToggleSwitchMsg to the implementer.
 */
package com.melvavia.interfaces;

public interface ToggleCom {

    public void sendToggleSwitchMsg(String msg);
}
