// Stand-in for Twilio Conversations (com.twilio.conversations; the library is not served anywhere):
// one client's view of a conversation held by the in-process service (ConversationsClient). Its
// status is JOINED once the client's identity has joined; only participants send, type and hear the
// conversation's events. Typing ends 5 s after the last typing() call, or when that participant
// sends a message. Every message sent goes to the app's server too (ConversationsClient.onMessageAdded).
package com.twilio.conversations;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each client gets one Conversation per Shared record through ConversationsClient.view, so
 * listeners belong to one client while participants, messages and typing deadlines are shared
 * under LOCK. Every event is fanned out by looping over clientsOf(shared) and posting a callback
 * per client to the main thread.
 */
public class Conversation {
    public enum ConversationStatus {
        JOINED, NOT_PARTICIPATING
    }

    /**
     * Only LAST_MESSAGE exists here, while the library's enum has more reasons, such as STATUS and
     * ATTRIBUTES; this stub reports a conversation update only when a message is added.
     */
    public enum UpdateReason {
        LAST_MESSAGE
    }

    static final long TYPING_TIMEOUT_MS = 5000;

    /**
     * The conversation itself, shared by every client's view; guarded by ConversationsClient.LOCK.
     */
    static class Shared {
        final String sid = ConversationsClient.newSid("CH");
        final String uniqueName;
        final List<String> participants = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
        final Map<String, Long> typingUntil = new HashMap<>();

        Shared(String uniqueName) {
            this.uniqueName = uniqueName;
        }
    }

    final ConversationsClient client;
    final Shared shared;
    final List<ConversationListener> listeners = new CopyOnWriteArrayList<>();

    Conversation(ConversationsClient client, Shared shared) {
        this.client = client;
        this.shared = shared;
    }

    public String getUniqueName() {
        return shared.uniqueName;
    }

    public ConversationStatus getStatus() {
        synchronized (ConversationsClient.LOCK) {
            return shared.participants.contains(client.identity) ? ConversationStatus.JOINED : ConversationStatus.NOT_PARTICIPATING;
        }
    }

    public void addListener(ConversationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConversationListener listener) {
        listeners.remove(listener);
    }

    public void join(final StatusListener listener) {
        boolean added;
        synchronized (ConversationsClient.LOCK) {
            added = !shared.participants.contains(client.identity) && shared.participants.add(client.identity);
        }
        ConversationsClient.post(listener::onSuccess);
        if (added) {
            final Participant participant = new Participant(client.identity);
            for (final ConversationsClient c : ConversationsClient.clientsOf(shared)) {
                final Conversation view = c.view(shared);
                ConversationsClient.post(() -> {
                    for (ConversationListener l : view.listeners) {
                        l.onParticipantAdded(participant);
                    }
                    if (c.identity.equals(client.identity)) {
                        for (ConversationsClientListener l : c.listeners) {
                            l.onConversationAdded(view);
                        }
                    }
                });
            }
        }
    }

    public void getLastMessages(int count, final CallbackListener<List<Message>> listener) {
        final List<Message> last;
        synchronized (ConversationsClient.LOCK) {
            int size = shared.messages.size();
            last = new ArrayList<>(shared.messages.subList(Math.max(0, size - Math.max(0, count)), size));
        }
        ConversationsClient.post(() -> listener.onSuccess(last));
    }

    public void sendMessage(Message.Options options, final CallbackListener<Message> listener) {
        if (getStatus() != ConversationStatus.JOINED) {
            ConversationsClient.post(() -> listener.onError(new ErrorInfo(ErrorInfo.NOT_PARTICIPANT, "User is not a participant of the conversation")));
            return;
        }
        File media = null;
        if (options.media != null) {
            try {
                media = upload(options);
            } catch (IOException e) {
                ConversationsClient.post(() -> listener.onError(new ErrorInfo(ErrorInfo.MEDIA_FAILED, "Media upload failed: " + e.getMessage())));
                return;
            }
        }
        final Message message;
        synchronized (ConversationsClient.LOCK) {
            message = new Message(shared.messages.size(), client.identity, options, media);
            shared.messages.add(message);
        }
        endTyping(client.identity, true);
        ConversationsClient.post(() -> listener.onSuccess(message));
        for (final ConversationsClient c : ConversationsClient.clientsOf(shared)) {
            final Conversation view = c.view(shared);
            final boolean notify = c.fcmToken != null && !c.identity.equals(client.identity);
            ConversationsClient.post(() -> {
                for (ConversationListener l : view.listeners) {
                    l.onMessageAdded(message);
                }
                for (ConversationsClientListener l : c.listeners) {
                    l.onConversationUpdated(view, UpdateReason.LAST_MESSAGE);
                    if (notify) {
                        l.onNewMessageNotification(shared.sid, message.sid, message.index);
                    }
                }
            });
        }
        if (ConversationsClient.onMessageAdded != null) {
            ConversationsClient.onMessageAdded.accept(this, message);
        }
    }

    /**
     * Reads the media stream fully into a temporary file named after the media, reporting progress.
     */
    private File upload(Message.Options options) throws IOException {
        final String mediaSid = ConversationsClient.newSid("ME");
        final ProgressListener progress = options.progressListener;
        if (progress != null) {
            ConversationsClient.post(progress::onStarted);
        }
        File dir = Files.createTempDirectory("media-" + mediaSid).toFile();
        dir.deleteOnExit();
        String name = options.mediaFileName == null || options.mediaFileName.isEmpty() ? mediaSid : new File(options.mediaFileName).getName();
        File file = new File(dir, name);
        file.deleteOnExit();
        InputStream in = options.media;
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[64 * 1024];
            long total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
                final long bytes = total;
                if (progress != null) {
                    ConversationsClient.post(() -> progress.onProgress(bytes));
                }
            }
        }
        if (progress != null) {
            ConversationsClient.post(() -> progress.onCompleted(mediaSid));
        }
        return file;
    }

    public void typing() {
        if (getStatus() != ConversationStatus.JOINED) {
            return;
        }
        final String identity = client.identity;
        boolean started;
        synchronized (ConversationsClient.LOCK) {
            started = shared.typingUntil.put(identity, SystemClock.uptimeMillis() + TYPING_TIMEOUT_MS) == null;
        }
        if (started) {
            fireTyping(identity, true);
        }
        // Each call posts its own check, and endTyping ends typing only after the latest deadline
        // has passed. For example, with calls at 0 and 3000 ms the deadline becomes 8000; the
        // check at 5000 sees 8000 > 5000 and returns, and the one at 8000 ends typing.
        ConversationsClient.postDelayed(() -> endTyping(identity, false), TYPING_TIMEOUT_MS);
    }

    private void endTyping(String identity, boolean now) {
        synchronized (ConversationsClient.LOCK) {
            Long until = shared.typingUntil.get(identity);
            if (until == null || (!now && until > SystemClock.uptimeMillis())) {
                return;
            }
            shared.typingUntil.remove(identity);
        }
        fireTyping(identity, false);
    }

    /**
     * Tells the other participants that identity started or stopped typing.
     */
    private void fireTyping(String identity, final boolean started) {
        final Participant participant = new Participant(identity);
        for (ConversationsClient c : ConversationsClient.clientsOf(shared)) {
            if (c.identity.equals(identity)) {
                continue;
            }
            final Conversation view = c.view(shared);
            ConversationsClient.post(() -> {
                for (ConversationListener l : view.listeners) {
                    if (started) {
                        l.onTypingStarted(view, participant);
                    } else {
                        l.onTypingEnded(view, participant);
                    }
                }
            });
        }
    }
}
