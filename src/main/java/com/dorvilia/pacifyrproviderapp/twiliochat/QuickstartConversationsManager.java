/*
 * Connects the app to a Twilio Conversations chat. It fetches an access token from the app server,
 * creates or reuses the shared client, joins or creates the default conversation, and passes
 * messages, typing and media upload events to one registered listener. Control runs from
 * retrieveAccessTokenFromServer through retrieveToken to initializeWithAccessToken. The client
 * callback stores the client and registers the FCM token, and a completed client synchronization
 * triggers loadChannels, which joins the conversation and loads its history. The context,
 * conversation and message list are shared state filled in by these callbacks, so sending text,
 * typing and leaving do nothing until a conversation has been set.
 */
package com.dorvilia.pacifyrproviderapp.twiliochat;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.FCMMasterToken;
import com.twilio.conversations.CallbackListener;
import com.twilio.conversations.Conversation;
import com.twilio.conversations.ConversationListener;
import com.twilio.conversations.ConversationsClient;
import com.twilio.conversations.ConversationsClientListener;
import com.twilio.conversations.ErrorInfo;
import com.twilio.conversations.Message;
import com.twilio.conversations.Participant;
import com.twilio.conversations.ProgressListener;
import com.twilio.conversations.StatusListener;
import com.twilio.conversations.User;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuickstartConversationsManager {

    private static final String TAG = "TWILIO";

    /**
     * Set by retrieveAccessTokenFromServer and initializeWithAccessToken, and read later by the
     * client listeners for token refresh and FCM registration, so one of those two methods must
     * run first.
     */
    private Context context;
    private String tokenURL = "";
    private ConversationsClient conversationsClient;
    /**
     * The default conversation once joined. It is null until loadChannels or joinConversation sets
     * it, and it is the guard checked by sendMessage, messageTyping and leaveFromChat.
     */
    private Conversation conversation;
    /**
     * Limits the client-creation retry in mConversationsClientCallback.onError to one attempt for
     * the lifetime of this manager, since nothing resets it.
     */
    private boolean clientRetried;
    /**
     * Collects loaded history plus each message added afterwards; getMessages returns this same
     * list object.
     */
    private final ArrayList<Message> messages = new ArrayList<>();
    /**
     * Single receiver of UI events, replaced by setListener. Where a null check guards a call,
     * events that arrive before it is set are skipped.
     */
    private QuickstartConversationsManagerListener conversationsManagerListener;

    /**
     * On a token, saves it through PrefManager and builds or reuses the client. The listener hears
     * only about failures, always with an empty response string.
     */
    public void retrieveAccessTokenFromServer(final Context context, String identity, final TokenResponseListener listener) {
        this.context = context;
        this.tokenURL = NetworkService.GLOBAL_URL + "twilio/chat/generateToken";
        // The request starts on a new thread, so this method returns before any token arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                retrieveToken(context, new AccessTokenListener() {
                    @Override
                    public void receivedAccessToken(String token, Exception error) {
                        if (token != null) {
                            new PrefManager(context).saveTwilioAccessToken(token);
                            initializeWithAccessToken(context, token);
                        } else {
                            // Reached when the response has no token field or cannot be read.
                            // error is null when only the token field is missing.
                            listener.receivedTokenResponse(false, error, "");
                        }
                    }
                });
            }
        }).start();
    }

    public void initializeWithAccessToken(Context context, final String accessToken) {
        this.context = context;
        // When TwilioMainConversationsClient already holds a client, only
        // mConversationsClientListener is attached and no new client is made.
        if (TwilioMainConversationsClient.getInstance() != null) {
            TwilioMainConversationsClient.getInstance().addListener(mConversationsClientListener);
        } else {

            // Creates a client with default properties; the result arrives asynchronously at
            // mConversationsClientCallback.
            ConversationsClient.Properties props = ConversationsClient.Properties.newBuilder().createProperties();
            ConversationsClient.create(context, accessToken, props, mConversationsClientCallback);

        }
    }

    /**
     * Posts the device details to the token endpoint. The listener is called once per response.
     * If json is null or unparseable, the exception is printed and passed on with a null token.
     */
    private void retrieveToken(final Context context, final AccessTokenListener listener) {

        PrefManager prefManager = PrefManager.getInstance(context);
        // The app's own stored access token goes in the AccessToken header; it is separate from
        // the chat token this request returns.
        String accessToken = prefManager.getAccessToken();
        prefManager.getUserID();


        final String URL = NetworkService.GLOBAL_URL + "twilio/chat/generateToken";

        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                String token = null;
                Exception error = null;
                try {
                    Log.d("TWILIO", "Response from server received");


                    Gson gson = new Gson();
                    // Gson maps only the token field. A response of {"token":"abc"} yields abc,
                    // and a response without that field yields null with no error.
                    TokenResponse tokenResponse = gson.fromJson(json.toString(), TokenResponse.class);
                    token = tokenResponse.token;
                    Log.d("TWILIO", "Retrieved access token from server");
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e;
                }
                // Reached after either outcome, so the listener is called exactly once per
                // response.
                listener.receivedAccessToken(token, error);
            }
        };

        AQuery aq = new AQuery(context);
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", accessToken);

        try {
            JSONObject payloadObject = new JSONObject();
            payloadObject.putOpt("deviceId", Auth.getDeviceId(context));
            String pushCredentialName;
            // UtilityNetworkService.isProd chooses which push credential name the server is asked
            // to use: the test name unless isProd is set.
            if (!UtilityNetworkService.isProd) {
                pushCredentialName = "android-test-provider";
            } else {
                pushCredentialName = "android-prod-provider";
            }
            payloadObject.putOpt("pushCredentialName", pushCredentialName);
            payloadObject.putOpt("deviceType", "android");
            aq.post(URL, payloadObject, JSONObject.class, cb);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson target for the token response; only its token field is read.
     */
    private class TokenResponse {
        String token;
    }

    /**
     * Detaches the conversation listener so no further message or typing events reach the UI; the
     * conversation field stays set.
     */
    void leaveFromChat() {
        if (conversation != null) {
            conversation.removeListener(mDefaultConversationListener);
        }
    }

    /**
     * Sends a typing signal to the other participants; does nothing before a conversation is set.
     */
    void messageTyping() {
        if (conversation != null) {
            Log.d(TAG, "Msg typing........Clint: ");
            conversation.typing();
        }
    }

    /**
     * Only a successful send is reported, through messageSentCallback.
     */
    void sendMessage(String messageBody) {
        if (conversation != null) {
            Message.Options options = Message.options().withBody(messageBody);
            Log.d(TAG, "Message created");
            conversation.sendMessage(options, new CallbackListener<Message>() {
                @Override
                public void onSuccess(Message message) {
                    if (conversationsManagerListener != null) {
                        conversationsManagerListener.messageSentCallback();
                    }
                }
            });

        }

    }

    /**
     * Uploads a file as a media message. Both result callbacks close the descriptor and the
     * stream, so the caller must keep them open until one of the callbacks runs.
     */
    void sendMedia(final FileInputStream inputStream, final ParcelFileDescriptor parcelFileDescriptor, final String extension, final long fileSize, String fileName) throws FileNotFoundException {

        // An empty name becomes the current time in milliseconds.
        if (fileName.equals("")) {
            fileName = String.valueOf(System.currentTimeMillis());
        }
        String contentType;
        // For IMAGE, the name gains _image.jpg and the type becomes image/jpg. Any other extension
        // becomes application/<extension>, so pdf gives application/pdf, and the name is left as
        // is.
        if (extension.equals("IMAGE")) {
            fileName = fileName + "_image.jpg";
            contentType = "image/jpg";
        } else {
            contentType = "application/" + extension;
        }

        conversation.sendMessage(Message.options()
                        .withMedia(inputStream, contentType)
                        .withMediaFileName(fileName)
                        .withMediaProgressListener(new ProgressListener() {
                            // Shows the progress indicator and resets it to 0 before any bytes are
                            // reported.
                            @Override
                            public void onStarted() {
                                Log.d("sendMedia", "Upload started");
                                if (conversationsManagerListener != null) {
                                    conversationsManagerListener.uploadProgress(true);
                                    conversationsManagerListener.setProgressValue(0);
                                }
                            }

                            @Override
                            public void onProgress(long bytes) {
                                int progress;
                                try {
                                    // Percent of fileSize sent: 512000 of 1024000 bytes gives
                                    // 51200000 / 1024000 = 50. A fileSize of 0 makes the long
                                    // division throw ArithmeticException, and 50 is used instead.
                                    progress = (int) (bytes * 100 / fileSize);
                                } catch (Exception ex) {
                                    progress = 50;
                                }
                                Log.d("sendMedia", "Uploaded " + bytes + " bytes");

                                if (conversationsManagerListener != null) {
                                    conversationsManagerListener.setProgressValue(progress);
                                }
                            }

                            // Forces the bar to 100 and hides it, whatever the last onProgress
                            // value was.
                            @Override
                            public void onCompleted(String mediaSid) {
                                Log.d("sendMedia", "Upload completed");
                                if (conversationsManagerListener != null) {
                                    conversationsManagerListener.setProgressValue(100);
                                    conversationsManagerListener.uploadProgress(false);
                                }
                            }
                        }),
                new CallbackListener<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        conversationsManagerListener.sendMediaSuccess(extension);
                        // Success and error both close the descriptor and then the stream, so they
                        // are released on either outcome; a failure to close is only printed.
                        try {
                            if (parcelFileDescriptor != null) {
                                parcelFileDescriptor.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Log.d("sendMedia", "Successfully sent MEDIA message");
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        conversationsManagerListener.sendMediaError(errorInfo.getMessage());
                        try {
                            if (parcelFileDescriptor != null) {
                                parcelFileDescriptor.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Log.e("sendMedia", "Error sending MEDIA message");
                    }
                });

    }

    /**
     * Runs after client synchronization completes, and does nothing unless the shared client and
     * its conversation list exist. Looks up the conversation named
     * TwilioConversationActivity.DEFAULT_CONVERSATION_NAME.
     */
    private void loadChannels() {

        if(TwilioMainConversationsClient.getInstance() != null && TwilioMainConversationsClient.getInstance().getMyConversations() != null){

            TwilioMainConversationsClient.getInstance().getConversation(TwilioConversationActivity.DEFAULT_CONVERSATION_NAME, new CallbackListener<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    if (conversation != null) {
                        // JOINED attaches the listener and loads history without joining.
                        // Every other status goes through joinConversation.
                        if (conversation.getStatus() == Conversation.ConversationStatus.JOINED) {
                            Log.d(TAG, "Already Exists in Conversation: " + TwilioConversationActivity.DEFAULT_CONVERSATION_NAME);
                            QuickstartConversationsManager.this.conversation = conversation;
                            QuickstartConversationsManager.this.conversation.addListener(mDefaultConversationListener);
                            loadPreviousMessages(conversation);
                        } else {
                            Log.d(TAG, "Joining Conversation: " + TwilioConversationActivity.DEFAULT_CONVERSATION_NAME);
                            joinConversation(conversation);
                        }
                    }
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    Log.e(TAG, "Error retrieving conversation: " + errorInfo.getMessage());
                    // Any lookup failure is treated as the conversation not existing yet, so the
                    // same name is created and then joined.
                    createConversation(TwilioConversationActivity.DEFAULT_CONVERSATION_NAME);
                }
            });
        }
    }

    /**
     * Returns at once if there is no shared client. A creation error is only logged, so no
     * conversation gets set.
     */
    public void createConversation(String name) {
        Log.d(TAG, "Creating Conversation: " + name);
        if (TwilioMainConversationsClient.getInstance() == null) {
            return;
        }
        TwilioMainConversationsClient.getInstance().createConversation(name, new CallbackListener<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                // A null result is ignored and nothing is joined.
                if (conversation != null) {
                    Log.d(TAG, "Joining Conversation: " + name);
                    joinConversation(conversation);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                Log.e(TAG, "Error creating conversation: " + errorInfo.getMessage());
            }
        });
    }

    /**
     * An already joined conversation gets a typing signal and the listener, but no history load.
     * Otherwise a join is requested, and on success the field, the listener and the last messages
     * are set up in that order.
     */
    private void joinConversation(final Conversation conversation) {

        Log.d(TAG, "Joining Conversation: " + conversation.getUniqueName());
        if (conversation.getStatus() == Conversation.ConversationStatus.JOINED) {
            conversation.typing();
            this.conversation = conversation;
            Log.d(TAG, "Already joined default conversation");
            this.conversation.addListener(mDefaultConversationListener);
        } else {
            conversation.join(new StatusListener() {
                @Override
                public void onSuccess() {
                    QuickstartConversationsManager.this.conversation = conversation;
                    Log.d(TAG, "Joined default conversation");
                    QuickstartConversationsManager.this.conversation.addListener(mDefaultConversationListener);
                    loadPreviousMessages(conversation);
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    Log.e(TAG, "Error joining conversation: " + errorInfo.getMessage());
                }
            });
        }
    }

    private void loadPreviousMessages(Conversation conversation) {
        // Fetches up to the 200 most recent messages; only the success case is handled.
        conversation.getLastMessages(200, new CallbackListener<List<Message>>() {
            @Override
            public void onSuccess(List<Message> list) {
                // History is appended rather than replacing the list, while reloadMessages
                // receives only this batch.
                messages.addAll(list);
                if (conversationsManagerListener != null)
                    conversationsManagerListener.reloadMessages(list);
            }
        });
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }

    /**
     * Replaces any earlier listener. Set it before starting, because events that arrive while it
     * is null are skipped where a null check guards them.
     */
    public void setListener(QuickstartConversationsManagerListener conversationsManagerListener) {
        this.conversationsManagerListener = conversationsManagerListener;
    }

    /**
     * Receives events from the shared client. Most of them only log; the ones that act are a
     * completed synchronization and the two token-expiry events.
     */
    private final ConversationsClientListener mConversationsClientListener = new ConversationsClientListener() {
        @Override
        public void onConversationAdded(final Conversation conversation) {
            Log.w("####", "onConversationAdded");

        }

        @Override
        public void onConversationUpdated(Conversation conversation, Conversation.UpdateReason updateReason) {
            Log.w("####", "onConversationUpdated");
        }

        @Override
        public void onConversationDeleted(Conversation conversation) {
            Log.w("####", "onConversationDeleted");
        }

        @Override
        public void onConversationSynchronizationChange(Conversation conversation) {
            Log.w("####", "onConversationSynchronizationChange");
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            Log.w("####", "onError");
        }

        @Override
        public void onUserUpdated(User user, User.UpdateReason updateReason) {
            Log.w("####", "onUserUpdated");
        }

        @Override
        public void onUserSubscribed(User user) {
            Log.w("####", "onUserSubscribed");
        }

        @Override
        public void onUserUnsubscribed(User user) {
            Log.w("####", "onUserUnsubscribed");
        }

        @Override
        public void onClientSynchronization(ConversationsClient.SynchronizationStatus synchronizationStatus) {
            // Only COMPLETED triggers loadChannels; other synchronization states are ignored.
            if (synchronizationStatus == ConversationsClient.SynchronizationStatus.COMPLETED) {
                Log.w("####", "loadChannels");
                loadChannels();
            }
        }

        @Override
        public void onNewMessageNotification(String s, String s1, long l) {
            Log.w("####", "onNewMessageNotification");
        }

        @Override
        public void onAddedToConversationNotification(String s) {
            Log.w("####", "onAddedToConversationNotification");
        }

        @Override
        public void onRemovedFromConversationNotification(String s) {
            Log.w("####", "onRemovedFromConversationNotification");
        }

        @Override
        public void onNotificationSubscribed() {
            Log.w("####", "onNotificationSubscribed");
        }

        @Override
        public void onNotificationFailed(ErrorInfo errorInfo) {
            Log.w("####", "onNotificationFailed");
        }

        @Override
        public void onConnectionStateChange(ConversationsClient.ConnectionState connectionState) {
            Log.w("####", "onConnectionStateChange");
        }

        @Override
        public void onTokenExpired() {
            Log.w("####", "onTokenExpired");
            // Fetches a new chat token, saves it, and gives it to the shared client with
            // updateToken. If no token comes back, nothing further happens here.
            retrieveToken(context, new AccessTokenListener() {
                @Override
                public void receivedAccessToken(String token, Exception error) {
                    if (token != null) {
                        new PrefManager(context).saveTwilioAccessToken(token);
                        TwilioMainConversationsClient.getInstance().updateToken(token, new StatusListener() {
                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "Refreshed access token.");
                            }
                        });
                    }

                }
            });
        }

        @Override
        public void onTokenAboutToExpire() {
            Log.w("####", "onTokenExpired");
            // Same refresh as onTokenExpired, started before the token expires.
            retrieveToken(context, new AccessTokenListener() {
                @Override
                public void receivedAccessToken(String token, Exception error) {
                    if (token != null) {
                        new PrefManager(context).saveTwilioAccessToken(token);
                        TwilioMainConversationsClient.getInstance().updateToken(token, new StatusListener() {
                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "Refreshed access token.");
                            }
                        });
                    }

                }
            });
        }
    };

    /**
     * Receives the result of ConversationsClient.create started in initializeWithAccessToken.
     */
    private final CallbackListener<ConversationsClient> mConversationsClientCallback = new CallbackListener<ConversationsClient>() {
        @Override
        public void onSuccess(final ConversationsClient conversationsClient) {
            // Publishes the client through TwilioMainConversationsClient's static field before
            // getInstance is used; the rest of this class reads the client that way.
            TwilioMainConversationsClient.mConversationsClient = conversationsClient;
            TwilioMainConversationsClient.getInstance().addListener(mConversationsClientListener);
            Log.d(TAG, "Success creating Twilio Conversations Client");

            String FBToken = FCMMasterToken.getFCMTokenFromUTility(context);

            // Push registration is attempted only with a non-empty FCM token; otherwise it is
            // skipped.
            if (FBToken != null && !FBToken.isEmpty()) {
                Log.w("FIREBASETOKEN_tok_regh", "FCM token available");
                ConversationsClient.FCMToken token = new ConversationsClient.FCMToken(FBToken);
                TwilioMainConversationsClient.getInstance().registerFCMToken(token, new StatusListener() {
                    @Override
                    public void onSuccess() {
                        Log.w("BGBGBGBG", "registerFCMToken");
                        Log.w("BGBGBGBG", "registerFCMToken");
                    }
                });

            }
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            Log.e(TAG, "Error creating Twilio Conversations Client: " + errorInfo.getMessage());
            Log.e(TAG, "Error creating Twilio Conversations Client: " + errorInfo.getCode());
            Log.e(TAG, "Error creating Twilio Conversations Client: " + errorInfo.getCode());
            // Fetches a new token and starts over, once. On success, retrieveAccessTokenFromServer
            // itself saves the token and calls initializeWithAccessToken; a create that fails
            // again with the new token ends here.
            if (clientRetried) {
                return;
            }
            clientRetried = true;
            retrieveAccessTokenFromServer(context, "CONVERSATIONS_USER", new TokenResponseListener() {
                @Override
                public void receivedTokenResponse(boolean success, Exception exception, String requestResponse) {
                    if (success) {
                        new PrefManager(context).saveTwilioAccessToken(requestResponse);
                        initializeWithAccessToken(context, requestResponse);
                    }
                }
            });
        }
    };

    /**
     * Attached once the default conversation is set. It adds new messages to messages and forwards
     * them and the typing state to the UI; updates, deletions and participant changes are only
     * logged.
     */
    private final ConversationListener mDefaultConversationListener = new ConversationListener() {
        @Override
        public void onMessageAdded(Message message) {
            Log.d(TAG, "Message added");
            messages.add(message);
            if (conversationsManagerListener != null) {
                conversationsManagerListener.receivedNewMessage(message);
            }
        }

        @Override
        public void onMessageUpdated(Message message, Message.UpdateReason updateReason) {
            Log.d(TAG, "Message updated: " + message.getMessageBody());
        }

        @Override
        public void onMessageDeleted(Message message) {
            Log.d(TAG, "Message deleted");
        }

        @Override
        public void onParticipantAdded(Participant participant) {
            Log.d(TAG, "Participant added: " + participant.getIdentity());
        }

        @Override
        public void onParticipantUpdated(Participant participant, Participant.UpdateReason updateReason) {
            Log.d(TAG, "Participant updated: " + participant.getIdentity() + " " + updateReason.toString());
        }

        @Override
        public void onParticipantDeleted(Participant participant) {
            Log.d(TAG, "Participant deleted: " + participant.getIdentity());
        }

        @Override
        public void onTypingStarted(Conversation conversation, Participant participant) {
            Log.d(TAG, "Started Typing: " + participant.getIdentity());
            if (conversationsManagerListener != null) {
                // Typing start and end map to true and false on the same listener method.
                conversationsManagerListener.messageTyping(true);
            }
        }

        @Override
        public void onTypingEnded(Conversation conversation, Participant participant) {
            Log.d(TAG, "Ended Typing: " + participant.getIdentity());
            if (conversationsManagerListener != null) {
                conversationsManagerListener.messageTyping(false);
            }
        }

        @Override
        public void onSynchronizationChanged(Conversation conversation) {
            Log.d(TAG, "onSynchronizationChanged" + conversation);
        }
    };

}
