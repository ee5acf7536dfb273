/*
 * Follows a customer-begun chat through the provider's conversation list. The provider opens the
 * list from the dashboard; the customer then begins a chat via ChatSide, sends a message, and a
 * push for it is broadcast. The row's unread badge must then show 1, and opening the row must show
 * the message. The provider's reply must reach the customer's client as p1.
 */
package com.dorvilia.pacifyrproviderapp.twiliochat;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static com.dorvilia.pacifyrproviderapp.TestSupport.withText;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.twilio.conversations.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The conversation list, refreshed after a chat push; a chat the customer began takes the reply. */
@RunWith(RobolectricTestRunner.class)
public class TwilioCoversationListActivityTest {
    /**
     * The conversation the backend holds for customer c3 and provider p1, named in the push below.
     */
    private static final String SID = "CH0f9e8d7c6b5a49382716051f2e3d4c5b"; // with customer c3

    @Test
    public void customerMessageShowsAsUnreadAfterThePushAndTakesTheReply() throws IOException {
        TestSupport.signInSeededProvider();
        DorviliaDashboardActivity dashboard = Robolectric.buildActivity(DorviliaDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.mssages_llay).performClick();
        TwilioCoversationListActivity list = next(dashboard, TwilioCoversationListActivity.class);
        ViewGroup rows = list.findViewById(R.id.RecyclerView_chatParticipants);
        // The seeded provider has two conversations listed.
        waitFor(() -> rows.getChildCount() == 2);
        View row = (View) withText(rows, "Tomás Ortega").getParent();
        // Before the customer writes, the row shows no unread badge.
        assertEquals(View.GONE, row.findViewById(R.id.chat_unread_txv).getVisibility());

        // begin asks the backend for the c3–p1 conversation; join then gives the customer their
        // own view of it.
        Conversation conversation = ChatSide.join("c3", ChatSide.begin("c3", "p1"));
        ChatSide.send(conversation, "Can we move Friday's session?");
        // Waits until the chat service holds the message before the push, so a refresh can find
        // it.
        waitFor(() -> ChatSide.held(conversation).size() == 1);
        ChatSide.push("Tomás:Can we move Friday's session?", SID);
        // The row is looked up again on each poll, since the refreshed list may rebuild its rows;
        // the badge must be visible and read "1".
        waitFor(() -> {
            View r = withText(rows, "Tomás Ortega");
            TextView unread = r == null ? null : ((View) r.getParent()).findViewById(R.id.chat_unread_txv);
            return unread != null && unread.getVisibility() == View.VISIBLE && "1".equals(unread.getText().toString());
        });

        ((View) withText(rows, "Tomás Ortega").getParent()).performClick();
        TwilioConversationActivity chat = next(list, TwilioConversationActivity.class);
        waitFor(() -> withText(chat.findViewById(R.id.messagesRecyclerView), "Can we move Friday's session?") != null);
        ((EditText) chat.findViewById(R.id.writeMessageEditText)).setText("Monday works too");
        chat.findViewById(R.id.sendChatMessageButton).performClick();
        // The reply must reach the customer's client with the provider p1 as author.
        waitFor(() -> ChatSide.held(conversation).stream().anyMatch(m -> "p1".equals(m.getAuthor()) && "Monday works too".equals(m.getMessageBody())));
    }
}
