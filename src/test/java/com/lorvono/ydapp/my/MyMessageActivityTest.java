package com.lorvono.ydapp.my;

import android.content.Intent;

import com.lorvono.ydapp.main.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest extends ProfileScreenTest {

    @Test
    public void listsTheConversationsAfterTheTwoNoticeEntriesWhichOpenTheirNotices() throws Exception {
        signIn();
        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        // The first two entries are the fixed notice entries, so more than two means the
        // conversations have arrived.
        waitFor(() -> activity.messageList.size() > 2);
        assertEquals(3, activity.messageAdapter.getData().size());
        assertEquals("研友小李", activity.messageAdapter.getData().get(2).getNickname());

        // Position 1 is the second notice entry and opens its page with type 1. Type 0 lists the
        // user's own notices, as the last test shows.
        activity.messageAdapter.getOnItemClickListener().onItemClick(activity.messageAdapter, activity.recyclerView, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClerkSystemMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void theUnreadLetterFlagIsClearedOnlyOnceEveryConversationIsReadWhichListsItsLettersAndKeepsOneSent() throws Exception {
        signIn();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "privateLetter", true);
        ActivityController<MyMessageActivity> controller = Robolectric.buildActivity(MyMessageActivity.class).setup();
        MyMessageActivity activity = controller.get();
        waitFor(() -> activity.messageList.size() > 2);
        // Coming back reruns the unread check. With the conversation still unread, privateLetter
        // stays true.
        controller.stop().restart().start().resume();
        assertEquals(true, PrefsUtils.getPreference(activity, "privateLetter", false));

        // Position 2 is the first conversation, after the two notice entries.
        activity.messageAdapter.getOnItemClickListener().onItemClick(activity.messageAdapter, activity.recyclerView, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivateLetterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("otherUserId"));
        // Once the only conversation has been opened, coming back clears privateLetter.
        controller.stop().restart().start().resume();
        assertEquals(false, PrefsUtils.getPreference(activity, "privateLetter", true));

        PrivateLetterActivity letters = Robolectric.buildActivity(PrivateLetterActivity.class, next).setup().get();
        // The conversation starts with one letter, and sending adds a second.
        waitFor(() -> letters.messages.size() == 1);
        assertEquals("研友小李", letters.titleText.getText().toString());
        letters.sendMessage("收到");
        waitFor(() -> letters.messages.size() == 2);
        // A second screen built from the same intent loads the conversation afresh. This shows the
        // sent letter was kept, not only appended to the first screen's list.
        PrivateLetterActivity again = Robolectric.buildActivity(PrivateLetterActivity.class, next).setup().get();
        waitFor(() -> again.messages.size() == 2);
        assertEquals("收到", again.messages.get(1).getContent());

        // the conversation ends with the letter sent, and nothing in it is unread
        MyMessageActivity reopened = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        waitFor(() -> reopened.messageList.size() > 2);
        assertEquals("收到", reopened.messageList.get(2).getContent());
        // getNum is the unread count as a String, and it must be "0" after the user read and
        // replied.
        assertEquals("0", reopened.messageList.get(2).getNum());
    }

    @Test
    public void theSystemNoticesPageListsTheNoticesAndATappedOneOpensItsPage() throws Exception {
        signIn();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "sysMessage", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClerkSystemMessageActivity.class).putExtra("type", 1);
        ClerkSystemMessageActivity activity = Robolectric.buildActivity(ClerkSystemMessageActivity.class, intent).setup().get();
        waitFor(() -> activity.adapter != null);
        assertEquals("系统公告", activity.title.getText().toString());
        assertEquals(1, activity.messageList.size());
        assertEquals("系统维护通知", activity.messageList.get(0).getTitle());
        // Opening the page must both request app/user/notice and clear sysMessage.
        assertTrue(server.requests().toString().contains("app/user/notice"));
        assertEquals(false, PrefsUtils.getPreference(activity, "sysMessage", true));

        activity.adapter.getOnItemClickListener().onItemClick(activity.adapter, activity.recyclerView, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("notice", next.getStringExtra("type"));
        String page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get().url;
        // The page's url must point at the test server, and fetching it must return the notice's
        // text.
        assertTrue(page, page.startsWith(server.url()) && fetched(page).contains("12月20日凌晨维护"));

        // the user's own notices: a reply to the user's post, which opens the post
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), ClerkSystemMessageActivity.class).putExtra("type", 0);
        ClerkSystemMessageActivity notices = Robolectric.buildActivity(ClerkSystemMessageActivity.class, mine).setup().get();
        waitFor(() -> notices.adapter != null);
        assertEquals(1, notices.messageList.size());
        assertEquals("研友小李回复了你", notices.messageList.get(0).getTitle());
        notices.adapter.getOnItemClickListener().onItemClick(notices.adapter, notices.recyclerView, 0);
        // The reply opens the user's post, topic "71".
        assertEquals("71", shadowOf(notices).getNextStartedActivity().getStringExtra("topicId"));
    }

    /** The body of a page of the stand-in server. */
    public static String fetched(String page) throws java.io.IOException {
        // The delimiter "\A" matches only at the start of input, so next() returns the whole body
        // as one token. An empty body makes next() throw NoSuchElementException.
        // try-with-resources closes the stream.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(page).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
