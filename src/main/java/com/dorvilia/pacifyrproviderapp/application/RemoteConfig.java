package com.dorvilia.pacifyrproviderapp.application;

/**
 * The key names must match the ones defined remotely. An interval of 3600 seconds is one hour.
 */
public class RemoteConfig {

    // ── Remote Config key names ──
    public static final String KEY_INDIA_URL    = "api_india";
    public static final String KEY_US_URL       = "api_us";
    public static final String KEY_FORCE_UPGRADE = "forced_upgrade";

    // ── How often to fetch (seconds) ──
    public static final long REMOTE_FETCH_INTERVAL_SECONDS = 3600L;

    // ── Timeout for each fetch attempt (seconds) ──
    public static final long REMOTE_FETCH_TIMEOUT_SECONDS  = 15L;
}
