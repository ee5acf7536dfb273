/*
 * One-method callback: sendMessage passes a String message to whoever implements it.
 */
package com.melvavia.interfaces;

public interface Communicate1 {
    public void sendMessage(String message);
}
