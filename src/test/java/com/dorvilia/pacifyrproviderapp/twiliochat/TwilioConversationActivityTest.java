/*
 * Drives the chat screen against the in-process backend and chat service. Provider p1 signs in,
 * and the screen opens from a push snackbar, from an intent carrying conversation_sid, or from a
 * missed-call row. ChatSide then plays the customer, who types, sends and reads. conversation
 * snapshots the backend's record, which gives the unread counts and lastMessage. Messages are read
 * through the customer's own client. Most tests first wait in providerJoined until the provider's
 * client holds the conversation, so what the customer does reaches a member. The attachment tests
 * follow the attach icon through the permission request, the bottom sheet, the picker result and
 * the sent media.
 */
package com.dorvilia.pacifyrproviderapp.twiliochat;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static com.dorvilia.pacifyrproviderapp.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.home.MissedandDeclinedActivity;
import com.dorvilia.pacifyrproviderapp.utility.PdfViewer;
import com.google.gson.JsonObject;
import com.opensooq.supernova.gligar.GligarPickerActivity;
import com.twilio.conversations.Conversation;
import com.twilio.conversations.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import pacifyr.backend.Store;

/** Opening a chat from a push, starting one with a customer, and chatting. */
@RunWith(RobolectricTestRunner.class)
public class TwilioConversationActivityTest {
    /**
     * A seeded conversation: customer c1, two messages unread by the provider.
     */
    private static final String JONAS_SID = "CHa1b2c3d4e5f60718293a4b5c6d7e8f90"; // with c1, 2 unread

    /**
     * Copies the matching record under the store's lock, so callers read a snapshot without
     * holding the lock; null when no record carries the sid.
     */
    private static JsonObject conversation(String sid) {
        Store store = TestSupport.backend().getStore();
        synchronized (store) {
            for (JsonObject c : store.list("conversations")) {
                // Every conversation record must carry twilioConversationId, or
                // get(...).getAsString throws.
                if (sid.equals(c.get("twilioConversationId").getAsString())) return c.deepCopy();
            }
        }
        return null;
    }

    /** Waits until the provider's chat client has joined the conversation. */
    private static void providerJoined(String sid) {
        // Matches on the unique name, which equals the sid as ChatSide.join's
        // createConversation(sid, ...) sets it.
        waitFor(() -> TwilioMainConversationsClient.getInstance() != null
                && TwilioMainConversationsClient.getInstance().getMyConversations().stream().anyMatch(c -> sid.equals(c.getUniqueName())));
    }

    @Test
    public void pushSnackbarOpensTheChatWhereTheCustomerWritesAndTypes() {
        TestSupport.signInSeededProvider();
        DorviliaDashboardActivity dashboard = Robolectric.buildActivity(DorviliaDashboardActivity.class).setup().get();
        waitFor(() -> TwilioMainConversationsClient.getInstance() != null); // the chat client is set up at start
        // The push text is "Name:body"; the snackbar is expected to show only the body.
        ChatSide.push("Jonas:Are you there? We said 5:30", JONAS_SID);
        View root = dashboard.getWindow().getDecorView();
        waitFor(() -> withText(root, "Are you there? We said 5:30") != null);
        ((View) withText(root, "Are you there? We said 5:30").getParent()).performClick();
        TwilioConversationActivity chat = next(dashboard, TwilioConversationActivity.class);
        // The header shows the customer's full name, fetched after the screen opens.
        waitFor(() -> "Jonas Berg".equals(((TextView) chat.findViewById(R.id.left_txv)).getText().toString()));

        providerJoined(JONAS_SID);
        Conversation jonas = ChatSide.join("c1", JONAS_SID);
        // Typing should raise the status line; the message below should hide it again.
        jonas.typing();
        waitFor(() -> TestSupport.shown(chat, R.id.tv_status));
        ChatSide.send(jonas, "I'm here, just running late");
        ViewGroup messages = chat.findViewById(R.id.messagesRecyclerView);
        waitFor(() -> withText(messages, "I'm here, just running late") != null);
        assertTrue(!TestSupport.shown(chat, R.id.tv_status));
        // With the chat open, the provider's unread count for this conversation drops to 0.
        waitFor(() -> conversation(JONAS_SID).getAsJsonObject("unread").get("p1").getAsInt() == 0); // read receipt

        // A push for the conversation already on screen raises no snackbar, checked after one
        // second of looper time.
        ChatSide.push("Jonas:One more thing", JONAS_SID); // the open conversation's push shows no snackbar
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(withText(root, "One more thing"));
    }

    @Test
    public void aChatOpenedOverAnotherAndClosedLeavesTheFirstOnItsOwnConversation() {
        TestSupport.signInSeededProvider();
        Intent first = new Intent(RuntimeEnvironment.getApplication(), TwilioConversationActivity.class).putExtra("conversation_sid", JONAS_SID);
        ActivityController<TwilioConversationActivity> jonasChat = Robolectric.buildActivity(TwilioConversationActivity.class, first).setup();
        Conversation jonas = ChatSide.join("c1", JONAS_SID);
        ChatSide.send(jonas, "Are you free?");
        waitFor(() -> withText(jonasChat.get().findViewById(R.id.messagesRecyclerView), "Are you free?") != null); // on its conversation
        // Paused as Android pauses a screen before another opens over it.
        jonasChat.pause();
        String sid = "CH0f9e8d7c6b5a49382716051f2e3d4c5b"; // with c3, opened from a push
        Intent second = new Intent(RuntimeEnvironment.getApplication(), TwilioConversationActivity.class).putExtra("conversation_sid", sid);
        ActivityController<TwilioConversationActivity> other = Robolectric.buildActivity(TwilioConversationActivity.class, second).setup();
        providerJoined(sid);
        other.pause();
        // The first screen resumes before the second is stopped and destroyed, as when going back.
        jonasChat.resume();
        other.stop().destroy();

        ChatSide.send(jonas, "Still there?");
        waitFor(() -> withText(jonasChat.get().findViewById(R.id.messagesRecyclerView), "Still there?") != null);
        waitFor(() -> conversation(JONAS_SID).getAsJsonObject("unread").get("p1").getAsInt() == 0); // read receipt
    }

    @Test
    public void cameraPhotoGoesOutAsAnImage() throws IOException {
        String sid = "CH0f9e8d7c6b5a49382716051f2e3d4c5b"; // with c3, opened as from a push
        TestSupport.signInSeededProvider();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TwilioConversationActivity.class).putExtra("conversation_sid", sid);
        TwilioConversationActivity chat = Robolectric.buildActivity(TwilioConversationActivity.class, open).setup().get();
        providerJoined(sid);
        // Both permissions are granted up front, so the attach icon opens the sheet without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.attach_imv).performClick();
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("AttachBottomSheet") != null);
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("AttachBottomSheet")).getDialog()
                .findViewById(R.id.attach_camera_txv).performClick();
        // The camera option starts GligarPickerActivity for a result.
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(GligarPickerActivity.class.getName(), camera.intent.getComponent().getClassName());
        // A real 64×48 JPEG in the cache dir, so the screen has a readable file at the path it
        // gets back.
        File photo = new File(chat.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker's result carries the chosen paths as the string array "images".
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("images", new String[]{photo.getPath()}));
        // Guarded with has(), since the record has no lastMessage until something is sent.
        waitFor(() -> "Sent an image".equals(conversation(sid).has("lastMessage") ? conversation(sid).get("lastMessage").getAsString() : null));
        // Checked from the customer's side: the first message with media is the photo, typed
        // "image/jpg".
        Message image = ChatSide.held(ChatSide.join("c3", sid)).stream().filter(Message::hasMedia).findFirst().get();
        assertEquals("image/jpg", image.getMediaType());
    }

    @Test
    public void attachingAsksForCameraAndStorageAndOpensTheSheetWhenBothAreGranted() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TwilioConversationActivity.class).putExtra("conversation_sid", JONAS_SID);
        TwilioConversationActivity chat = Robolectric.buildActivity(TwilioConversationActivity.class, open).setup().get();
        chat.findViewById(R.id.attach_imv).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(chat).getLastRequestedPermission();
        // Both permissions are asked in one request, camera first.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        assertNull(chat.getSupportFragmentManager().findFragmentByTag("AttachBottomSheet"));
        // The grant is fed straight to the screen's callback; only then should the sheet appear.
        chat.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("AttachBottomSheet") != null);
    }

    @Test
    public void missedCallRowStartsAChatThatCarriesTextAndDocuments() throws IOException {
        TestSupport.signInSeededProvider();
        MissedandDeclinedActivity missed = Robolectric.buildActivity(MissedandDeclinedActivity.class).setup().get();
        ViewGroup rows = missed.findViewById(R.id.missed_rcv);
        waitFor(() -> rows.getChildCount() > 0);
        while (shadowOf(missed).getNextStartedActivity() != null) ; // the sign-in's dashboard
        // Tapping the first missed-call row creates a conversation with that customer and opens
        // it.
        rows.getChildAt(0).findViewById(R.id.top_llay).performClick();
        waitFor(() -> shadowOf(missed).peekNextStartedActivity() != null);
        TwilioConversationActivity chat = next(missed, TwilioConversationActivity.class);
        // The new conversation's id arrives in the "object" extra as a TwilioConversationCreate.
        String sid = ((TwilioConversationCreate) chat.getIntent().getSerializableExtra("object")).getTwilioConversationId();
        JsonObject created = conversation(sid);
        assertEquals("c4", created.get("userId").getAsString());
        assertEquals("p1", created.get("dorviliaId").getAsString());

        // The provider must be in the conversation before sending, or the text has no conversation
        // to land in.
        providerJoined(sid);
        ((EditText) chat.findViewById(R.id.writeMessageEditText)).setText("Sorry I missed your call");
        chat.findViewById(R.id.sendChatMessageButton).performClick();
        Conversation ada = ChatSide.join("c4", sid);
        // The provider's text is the first message the customer's client holds.
        Message text = ChatSide.held(ada).get(0);
        assertEquals("p1", text.getAuthor());
        assertEquals("Sorry I missed your call", text.getMessageBody());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.attach_imv).performClick();
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("AttachBottomSheet") != null);
        DialogFragment sheet = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("AttachBottomSheet");
        sheet.getDialog().findViewById(R.id.attach_document_txv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // The document option uses the system's open-document picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        // A minimal PDF in the app's external Pictures dir; FileProvider.getUriForFile throws
        // IllegalArgumentException unless that dir is configured for the named authority.
        File pdf = new File(chat.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "plan.pdf");
        pdf.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        Uri uri = FileProvider.getUriForFile(chat, "com.dorvilia.pacifyrproviderapp.android.fileprovider", pdf);
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        waitFor(() -> "Sent a file".equals(conversation(sid).has("lastMessage") ? conversation(sid).get("lastMessage").getAsString() : null));
        // The customer's unread count is 2: one for the text and one for the file.
        assertEquals(2, conversation(sid).getAsJsonObject("unread").get("c4").getAsInt()); // the text and the file
        // The second message is the PDF, sent under its original file name.
        Message media = ChatSide.held(ada).get(1);
        assertEquals("application/pdf", media.getMediaType());
        assertEquals("plan.pdf", media.getMediaFileName());

        ViewGroup messages = chat.findViewById(R.id.messagesRecyclerView);
        waitFor(() -> withText(messages, "plan.pdf") != null);
        ((View) withText(messages, "plan.pdf").getParent()).findViewById(R.id.iv_file).performClick();
        // Waits for the PdfViewer intent in particular; intents with no component fail the check.
        waitFor(() -> {
            Intent started = shadowOf(chat).peekNextStartedActivity();
            return started != null && started.getComponent() != null && PdfViewer.class.getName().equals(started.getComponent().getClassName());
        });
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        // The viewer gets a local copy of the file, which must not be empty.
        assertTrue(((File) viewer.getSerializableExtra("file")).length() > 0);
    }
}
