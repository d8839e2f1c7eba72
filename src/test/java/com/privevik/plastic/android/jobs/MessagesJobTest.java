/*
 * Checks the message list and user-to-user chat through the app against the test server. The first
 * test makes the server produce a message by posting an enquiry and approving it as the admin,
 * then follows it through the red dot, the unread and read icons and deletion. The second sends a
 * chat from one user, views it as the receiver through the message list, then signs back in as the
 * sender to delete it. signIn switches the app's session, so the order of the sign-ins decides
 * whose view each step sees.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.SignInJobTest.mineTab;
import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.confirm;
import static com.privevik.plastic.android.jobs.Steps.open;
import static com.privevik.plastic.android.jobs.Steps.row;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.MainActivity;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.mvp.ui.activity.ChatFromActivity;
import com.privevik.plastic.android.mvp.ui.activity.ChatToActivity;
import com.privevik.plastic.android.mvp.ui.activity.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The message list (count, read, delete) and chat with another user (send, list, delete, read it). */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

    /**
     * Returns the data object of the signed-in user's message filter, holding the list and the
     * total the assertions read.
     */
    static JsonObject messages(JsonObject user) throws Exception {
        return TestServer.post("sms/message/filter", "{}", user).getAsJsonObject("data");
    }

    @Test
    public void approvedEnquiryMessageIsCountedReadAndDeleted() throws Exception {
        JsonObject user = signIn("13900100011");
        JsonObject enquiry = TestServer.post("bid/enquiry/new",
                "{\"title\":\"消息测试求购\",\"categoryId\":1,\"unitId\":1,\"quantity\":5}", user).getAsJsonObject("data");
        // Approving the enquiry as the admin is what creates the message; without it the red dot
        // and the row would never appear.
        TestServer.post("bid/admin/enquiry/audit/ok", "{\"id\":" + enquiry.get("id") + "}", TestServer.login("13800000000"));

        MainActivity main = mineTab();
        // The red dot on the mine tab is the message count; it must become visible before the list
        // is opened.
        Screens.waitFor(() -> main.findViewById(R.id.llRedDot).getVisibility() == View.VISIBLE);
        MessageListActivity list = open(main, main.findViewById(R.id.rlMessage), MessageListActivity.class);
        Screens.waitFor(() -> row(list, "您的求购通过了审核") != null);
        View item = row(list, "您的求购通过了审核");
        assertEquals(View.VISIBLE, item.findViewById(R.id.ivMessageUnRead).getVisibility());

        // Clicking the row marks it read, which swaps the unread icon for the read one.
        click(item.findViewById(R.id.llItemContainer));
        Screens.waitFor(() -> row(list, "您的求购通过了审核").findViewById(R.id.ivMessageRead).getVisibility() == View.VISIBLE);
        assertEquals(0, messages(user).getAsJsonArray("list").get(0).getAsJsonObject().get("read").getAsInt());

        click(row(list, "您的求购通过了审核").findViewById(R.id.ivItemDelete));
        Screens.waitFor(() -> row(list, "您的求购通过了审核") == null);
        // After deletion the server reports no messages at all for this user.
        assertEquals(0, messages(user).get("total").getAsInt());
    }

    @Test
    public void chatIsSentListedAndDeleted() throws Exception {
        JsonObject other = TestServer.login("13900100013");
        JsonObject user = signIn("13900100012");
        // The chat screen takes the other user's id from the "index" extra as the one to write to.
        Intent intent = new Intent().putExtra("index", other.get("id").getAsLong());
        ChatToActivity chat = Robolectric.buildActivity(ChatToActivity.class, intent).setup().get();
        click(chat.findViewById(R.id.llConfirm));
        // The send button opens a dialog whose text field and confirm button carry the message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etReview)).setText("请问还有货吗");
        dialog.findViewById(R.id.tvConfirm).performClick();
        Screens.waitFor(() -> row(chat, "请问还有货吗") != null);
        // Filtering the receiver's chats by the sender's id confirms the message reached the other
        // side.
        JsonObject received = TestServer.post("board/chat/filter", "{\"from\":" + user.get("id") + "}", other).getAsJsonObject("data");
        assertEquals("请问还有货吗", received.getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString());

        // Signing in as the receiver lets the message list show the notice and open the incoming
        // chat.
        signIn("13900100013");
        MainActivity main = mineTab();
        MessageListActivity list = open(main, main.findViewById(R.id.rlMessage), MessageListActivity.class);
        Screens.waitFor(() -> row(list, "有人给您留言了") != null);
        ChatFromActivity from = open(list, row(list, "有人给您留言了").findViewById(R.id.llItemContainer), ChatFromActivity.class);
        Screens.waitFor(() -> Screens.text(from.getWindow().getDecorView()).contains("请问还有货吗"));

        // Switching back to the sender before the long click makes the delete run under the
        // sender's session; the chat activity built earlier is still in use.
        signIn("13900100012");
        row(chat, "请问还有货吗").performLongClick();
        confirm();
        Screens.waitFor(() -> row(chat, "请问还有货吗") == null);
        // Filtering by fromStatus 1 counts the sender's chats still shown, and none may remain.
        assertEquals(0, TestServer.post("board/chat/filter", "{\"fromStatus\":1}", user).getAsJsonObject("data").get("total").getAsInt());
    }
}
