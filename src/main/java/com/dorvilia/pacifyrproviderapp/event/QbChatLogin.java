package com.dorvilia.pacifyrproviderapp.event;

/**
 * Posted on the otto bus when the provider's online flag changes.
 */
public class QbChatLogin {
}
