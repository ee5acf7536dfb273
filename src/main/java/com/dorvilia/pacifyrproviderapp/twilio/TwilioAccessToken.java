package com.dorvilia.pacifyrproviderapp.twilio;

/**
 * Parse target of GsonUtils.gsonToTwilioAccessToken; no caller reads a member.
 */
public class TwilioAccessToken {
}
