// Stand-in for Twilio Conversations (com.twilio.conversations; the library is not served anywhere):
// a message of a conversation: author, ISO-8601 UTC creation time, text body, and optional media
// whose bytes the stand-in keeps in a temporary file, handed out as a file:// URL.
package com.twilio.conversations;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Only Conversation.sendMessage builds a message, passing as its index the count of earlier
 * messages plus the temp file from upload. Type and file name are kept only when that file exists.
 */
public class Message {
    /**
     * The library's enum has values such as BODY and ATTRIBUTES; this stub's enum is empty, so no
     * message update is reported.
     */
    public enum UpdateReason {
    }

    final String sid;
    final long index;
    private final String author;
    private final String body;
    private final String dateCreated;
    private final String mediaType;
    private final String mediaFileName;
    private final File media;

    Message(long index, String author, Options options, File media) {
        this.sid = ConversationsClient.newSid("IM");
        this.index = index;
        this.author = author;
        this.body = options.body == null ? "" : options.body;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.dateCreated = format.format(new Date());
        this.media = media;
        this.mediaType = media == null ? null : options.mediaType;
        this.mediaFileName = media == null ? null : options.mediaFileName;
    }

    public static Options options() {
        return new Options();
    }

    public String getAuthor() {
        return author;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getMessageBody() {
        return body;
    }

    public boolean hasMedia() {
        return media != null;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaFileName() {
        return mediaFileName;
    }

    public long getMediaSize() {
        return media == null ? 0 : media.length();
    }

    public void getMediaContentTemporaryUrl(final CallbackListener<String> listener) {
        if (media != null && media.isFile()) {
            final String url = "file://" + media.getAbsolutePath();
            ConversationsClient.post(() -> listener.onSuccess(url));
        } else {
            ConversationsClient.post(() -> listener.onError(new ErrorInfo(ErrorInfo.NOT_FOUND, "Message has no media")));
        }
    }

    /**
     * What to send: a text body, or media read from a stream (fully, when the message is sent).
     */
    public static class Options {
        String body;
        InputStream media;
        String mediaType;
        String mediaFileName;
        ProgressListener progressListener;

        public Options withBody(String body) {
            this.body = body;
            return this;
        }

        public Options withMedia(InputStream media, String contentType) {
            this.media = media;
            this.mediaType = contentType;
            return this;
        }

        public Options withMediaFileName(String mediaFileName) {
            this.mediaFileName = mediaFileName;
            return this;
        }

        public Options withMediaProgressListener(ProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }
    }
}
