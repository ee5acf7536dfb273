// Stand-in for Twilio Conversations (com.twilio.conversations; the library is not served anywhere):
// a client of one in-process conversations service that every client in this process shares. The
// client's identity comes from the access token: the "identity" (or grants.identity) of a JWT-like
// token's payload, else the token itself. Every callback runs on the main thread. A conversation is
// found by its sid or its unique name; createConversation takes the name as both friendly and unique
// name. A client of another identity acts as the other side of a conversation. The app's server, in
// the same process, has the service's part the server uses: it puts both users into a conversation
// (addParticipants, for the service's API) and hears of every message added (onMessageAdded, for its
// webhook).
package com.twilio.conversations;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class ConversationsClient {
    public enum ConnectionState {
        CONNECTED
    }

    public enum SynchronizationStatus {
        COMPLETED
    }

    public static class Properties {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            public Properties createProperties() {
                return new Properties();
            }
        }
    }

    public static class FCMToken {
        final String token;

        public FCMToken(String token) {
            this.token = token;
        }
    }

    /** Guards the service: its clients, its conversations and their state. */
    static final Object LOCK = new Object();
    private static final List<ConversationsClient> CLIENTS = new ArrayList<>();
    private static final List<Conversation.Shared> CONVERSATIONS = new ArrayList<>();

    /** The app's server's webhook: told of each message added, with the sender's view of its conversation. */
    public static volatile BiConsumer<Conversation, Message> onMessageAdded;

    final String identity;
    final List<ConversationsClientListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Conversation> views = new HashMap<>();
    volatile String fcmToken;
    private volatile boolean synchronised;

    private ConversationsClient(String identity) {
        this.identity = identity;
    }

    public static void create(Context context, String token, Properties properties, final CallbackListener<ConversationsClient> listener) {
        String identity = identityOf(token);
        if (identity == null) {
            post(() -> listener.onError(new ErrorInfo(ErrorInfo.INVALID_TOKEN, "Access token is empty")));
            return;
        }
        final ConversationsClient client = new ConversationsClient(identity);
        synchronized (LOCK) {
            CLIENTS.add(client);
        }
        post(() -> listener.onSuccess(client));
        post(() -> {
            client.synchronised = true;
            for (ConversationsClientListener l : client.listeners) {
                l.onConnectionStateChange(ConnectionState.CONNECTED);
                l.onClientSynchronization(SynchronizationStatus.COMPLETED);
            }
        });
    }

    /**
     * A listener added after the client has synchronised is told the current state.
     */
    public void addListener(final ConversationsClientListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (synchronised) {
            post(() -> {
                listener.onConnectionStateChange(ConnectionState.CONNECTED);
                listener.onClientSynchronization(SynchronizationStatus.COMPLETED);
            });
        }
    }

    public void createConversation(String friendlyName, final CallbackListener<Conversation> listener) {
        String uniqueName = friendlyName == null || friendlyName.isEmpty() ? null : friendlyName;
        Conversation.Shared shared = null;
        synchronized (LOCK) {
            if (uniqueName == null || find(uniqueName) == null) {
                shared = new Conversation.Shared(uniqueName);
                CONVERSATIONS.add(shared);
            }
        }
        if (shared == null) {
            post(() -> listener.onError(new ErrorInfo(ErrorInfo.UNIQUE_NAME_TAKEN, "Conversation with provided unique name already exists")));
        } else {
            final Conversation conversation = view(shared);
            post(() -> listener.onSuccess(conversation));
        }
    }

    public void getConversation(String sidOrUniqueName, final CallbackListener<Conversation> listener) {
        Conversation.Shared shared;
        synchronized (LOCK) {
            shared = find(sidOrUniqueName);
        }
        if (shared == null) {
            post(() -> listener.onError(new ErrorInfo(ErrorInfo.NOT_FOUND, "Conversation not found: " + sidOrUniqueName)));
        } else {
            final Conversation conversation = view(shared);
            post(() -> listener.onSuccess(conversation));
        }
    }

    /** For the app's server: the conversation of this unique name (made if there is none) gets these participants. */
    public static void addParticipants(String uniqueName, String... identities) {
        synchronized (LOCK) {
            Conversation.Shared shared = find(uniqueName);
            if (shared == null) {
                shared = new Conversation.Shared(uniqueName);
                CONVERSATIONS.add(shared);
            }
            for (String identity : identities) {
                if (!shared.participants.contains(identity)) {
                    shared.participants.add(identity);
                }
            }
        }
    }

    /** The conversations this client's identity has joined. */
    public List<Conversation> getMyConversations() {
        List<Conversation> mine = new ArrayList<>();
        synchronized (LOCK) {
            for (Conversation.Shared shared : CONVERSATIONS) {
                if (shared.participants.contains(identity)) {
                    mine.add(view(shared));
                }
            }
        }
        return mine;
    }

    public void registerFCMToken(FCMToken token, final StatusListener listener) {
        if (token == null || token.token == null || token.token.isEmpty()) {
            post(() -> listener.onError(new ErrorInfo(ErrorInfo.INVALID_TOKEN, "Push token is empty")));
            return;
        }
        fcmToken = token.token;
        post(() -> {
            listener.onSuccess();
            for (ConversationsClientListener l : listeners) {
                l.onNotificationSubscribed();
            }
        });
    }

    public void unregisterFCMToken(FCMToken token, final StatusListener listener) {
        fcmToken = null;
        post(listener::onSuccess);
    }

    /** A new token must carry this client's identity. */
    public void updateToken(String token, final StatusListener listener) {
        if (identity.equals(identityOf(token))) {
            post(listener::onSuccess);
        } else {
            post(() -> listener.onError(new ErrorInfo(ErrorInfo.INVALID_TOKEN, "Token identity does not match the client")));
        }
    }

    /** This client's one view of a conversation. */
    Conversation view(Conversation.Shared shared) {
        synchronized (LOCK) {
            Conversation view = views.get(shared.sid);
            if (view == null) {
                view = new Conversation(this, shared);
                views.put(shared.sid, view);
            }
            return view;
        }
    }

    /** The clients whose identity takes part in the conversation. */
    static List<ConversationsClient> clientsOf(Conversation.Shared shared) {
        List<ConversationsClient> clients = new ArrayList<>();
        synchronized (LOCK) {
            for (ConversationsClient c : CLIENTS) {
                if (shared.participants.contains(c.identity)) {
                    clients.add(c);
                }
            }
        }
        return clients;
    }

    private static Conversation.Shared find(String sidOrUniqueName) {
        for (Conversation.Shared shared : CONVERSATIONS) {
            if (shared.sid.equals(sidOrUniqueName) || (shared.uniqueName != null && shared.uniqueName.equals(sidOrUniqueName))) {
                return shared;
            }
        }
        return null;
    }

    static String identityOf(String token) {
        if (token == null || token.trim().isEmpty()) {
            return null;
        }
        token = token.trim();
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                byte[] payload = Base64.decode(parts[1].replace('+', '-').replace('/', '_'),
                        Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                JSONObject json = new JSONObject(new String(payload, StandardCharsets.UTF_8));
                JSONObject grants = json.optJSONObject("grants");
                String identity = json.optString("identity", grants == null ? "" : grants.optString("identity", ""));
                if (!identity.isEmpty()) {
                    return identity;
                }
            } catch (Exception e) {
                // Not a JWT: the token itself is the identity.
            }
        }
        return token;
    }

    static String newSid(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
