/*
 * Listener contract for clicks on call and chat events, with separate paths for exceptions and
 * error messages.
 */
package com.dorvilia.pacifyrproviderapp.model.interfaces;

import com.dorvilia.pacifyrproviderapp.event.CallEvent;
import com.dorvilia.pacifyrproviderapp.event.ChatEvent;

public interface CallChatEventListner {
    void onCallEventClick(CallEvent callEvent);

    void onChatEventClick(ChatEvent chatEvent);

    void onException(Exception e);

    void onError(String message);
}
