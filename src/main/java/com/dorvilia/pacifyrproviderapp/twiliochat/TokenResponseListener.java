/*
 * Receives a token request's outcome: success flag, error and response text.
 */
package com.dorvilia.pacifyrproviderapp.twiliochat;

public interface TokenResponseListener {

    void receivedTokenResponse(boolean success, Exception exception, String requestResponse);
}
