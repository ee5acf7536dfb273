package com.melvavia.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Preference keys of the pending registration, the String events that close screens, and the
 * countries whose providers fill in states and insurance.
 */
public class Constants {

    public static final String RegisterToken = "RegisterToken";
    public static final String RegisterURL = "RegisterURL";
    public static final String CLOSE_CHAT_ACTIVITY = "CLOSE_CHAT_ACTIVITY";
    public static final String DestroySubScreenAfterEndCall = "DestroySubScreenAfterEndCall";

    public static List<String> getCountryChecks() {
        return Arrays.asList("US");
    }
}
