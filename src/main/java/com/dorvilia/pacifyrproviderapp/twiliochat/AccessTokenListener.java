/*
 * Callback that carries a fetched access token, or the error that stopped it.
 */
package com.dorvilia.pacifyrproviderapp.twiliochat;

interface AccessTokenListener {
    void receivedAccessToken(String token, Exception error);
}
