/*
 * Callback whose sendItem method hands one String item to the implementer.
 */
package com.melvavia.interfaces;

public interface Communicate2 {

    public void sendItem(String item);
}
