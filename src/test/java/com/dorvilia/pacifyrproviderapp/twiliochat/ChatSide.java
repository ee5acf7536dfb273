/*
 * Plays the customer in chat tests. begin asks the backend's messages/create endpoint, with a
 * token the store issues, to open a conversation and returns its Conversations id. join gives the
 * customer their own ConversationsClient and a joined conversation. send and held write and read
 * messages, and push fakes the local broadcast the app's push service makes for a chat push. The
 * Conversations SDK answers through callbacks, so join and held park the result in an
 * AtomicReference and block in waitFor until it is set.
 */
package com.dorvilia.pacifyrproviderapp.twiliochat;

import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.google.gson.JsonParser;
import com.twilio.conversations.CallbackListener;
import com.twilio.conversations.Conversation;
import com.twilio.conversations.ConversationsClient;
import com.twilio.conversations.Message;
import com.twilio.conversations.StatusListener;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The customer's side of a chat in tests: their app's call to the server and their own client of the in-process chat service. */
public final class ChatSide {
    /**
     * Static helpers only; no instances.
     */
    private ChatSide() {
    }

    /** The customer's app starting a chat with the provider (messages/create): the conversation's id. */
    static String begin(String customerId, String providerId) throws IOException {
        // The path is appended straight to baseUrl, so baseUrl must end with a slash.
        HttpURLConnection http = (HttpURLConnection) new URL(TestSupport.backend().baseUrl() + "messages/create").openConnection();
        // Turning on output makes HttpURLConnection send the request as a POST with the body
        // written below.
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // The token the store issues for customerId makes the backend treat the request as that
        // customer.
        http.setRequestProperty("AccessToken", TestSupport.backend().getStore().issueToken(customerId));
        try (OutputStream out = http.getOutputStream()) {
            // The ids are spliced into the JSON unescaped, so they must not contain quotes or
            // backslashes.
            out.write(("{\"userId\":\"" + customerId + "\",\"dorviliaId\":\"" + providerId + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an error status; otherwise the reply's
        // twilioConversationId is returned.
        try (InputStream in = http.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("twilioConversationId").getAsString();
        }
    }

    /** The customer's view of the conversation, joined (created first if nobody opened it yet). */
    public static Conversation join(String customerId, String sid) {
        // Carries the client out of the creation callback; waitFor polls it until it is set.
        AtomicReference<ConversationsClient> client = new AtomicReference<>();
        ConversationsClient.create(RuntimeEnvironment.getApplication(), customerId,
                ConversationsClient.Properties.newBuilder().createProperties(), new CallbackListener<ConversationsClient>() {
                    @Override
                    public void onSuccess(ConversationsClient c) {
                        client.set(c);
                    }
                });
        waitFor(() -> client.get() != null);
        AtomicReference<Conversation> conversation = new AtomicReference<>();
        // On success the conversation is joined first and only then published, so the caller gets
        // a joined conversation.
        CallbackListener<Conversation> found = new CallbackListener<Conversation>() {
            @Override
            public void onSuccess(Conversation c) {
                c.join(new StatusListener() {
                    @Override
                    public void onSuccess() {
                        conversation.set(c);
                    }
                });
            }

            @Override
            public void onError(com.twilio.conversations.ErrorInfo errorInfo) {
                // On a failed lookup, creates a conversation named by sid and reuses this
                // listener, so the new one is joined through onSuccess.
                client.get().createConversation(sid, this);
            }
        };
        client.get().getConversation(sid, found);
        waitFor(() -> conversation.get() != null);
        return conversation.get();
    }

    /**
     * Fire and forget: the empty callback means callers must check delivery themselves, for
     * example through held.
     */
    public static void send(Conversation conversation, String text) {
        conversation.sendMessage(Message.options().withBody(text), new CallbackListener<Message>() {
            @Override
            public void onSuccess(Message message) {
            }
        });
    }

    /** The messages the chat service holds for the conversation. */
    static List<Message> held(Conversation conversation) {
        AtomicReference<List<Message>> messages = new AtomicReference<>();
        // Fetches at most the 200 newest messages.
        conversation.getLastMessages(200, new CallbackListener<List<Message>>() {
            @Override
            public void onSuccess(List<Message> list) {
                messages.set(list);
            }
        });
        waitFor(() -> messages.get() != null);
        return messages.get();
    }

    /** The local broadcast the push service makes of a chat push. */
    static void push(String text, String sid) {
        // The text is in "Name:body" form, as the tests pass it; LocalBroadcastManager hands the
        // broadcast to receivers on the main looper.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("notify_intent_new_chat").putExtra("type", "twilio.conversations.new_message")
                        .putExtra("message", text).putExtra("conversation_sid", sid));
    }
}
