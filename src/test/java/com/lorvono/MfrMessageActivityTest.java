/*
 * Robolectric tests of MfrMessageActivity, which turns a push message's JSON body into the next
 * screen. With a saved user id, a forum info message opens ForumDetailsActivity with infoId as
 * topicId. A user msg opens ClerkSystemMessageActivity with type 0. With an empty user id, the
 * body goes unchanged to MainActivity as pushMessage. An info message without infoType opens
 * nothing. The activity is finishing afterwards in each checked case that asserts it.
 */
package com.lorvono;

import android.content.Intent;

import com.lorvono.ydapp.main.MainActivity;
import com.lorvono.ydapp.my.ClerkSystemMessageActivity;
import com.lorvono.ydapp.school.ForumDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MfrMessageActivityTest {

    /** A push click: the push SDK starts the screen with the message JSON as "body" and hands it to onMessage. */
    private static MfrMessageActivity click(String userId, String body) {
        // The user id is saved before the activity is built, because the activity reads it to
        // choose between the signed-in and signed-out paths.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrMessageActivity.class).putExtra("body", body);
        MfrMessageActivity activity = Robolectric.buildActivity(MfrMessageActivity.class, intent).setup().get();
        // onMessage is called directly with the same intent, after setup has run the activity's
        // start.
        activity.onMessage(intent);
        return activity;
    }

    @Test
    public void signedInTheMessageOpensTheScreenItNames() {
        MfrMessageActivity forum = click("1001", "{\"extra\":{\"type\":\"info\",\"infoType\":\"forum\",\"infoId\":\"77\"}}");
        Intent next = shadowOf(forum).getNextStartedActivity();
        assertEquals(ForumDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("topicId"));
        // After forwarding, the activity finishes itself.
        assertTrue(forum.isFinishing());

        MfrMessageActivity user = click("1001", "{\"extra\":{\"type\":\"msg\",\"msgType\":\"user\"}}");
        next = shadowOf(user).getNextStartedActivity();
        assertEquals(ClerkSystemMessageActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default shows that the extra is really present and set to 0.
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void signedOutItOpensHomeWithTheMessageAndABrokenMessageOpensNothing() {
        String body = "{\"extra\":{\"type\":\"info\",\"infoType\":\"forum\",\"infoId\":\"77\"}}";
        Intent next = shadowOf(click("", body)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The body is passed through as the exact string received.
        assertEquals(body, next.getStringExtra("pushMessage"));

        // This info message has no infoType or infoId. Nothing starts, yet the activity still
        // finishes.
        MfrMessageActivity broken = click("1001", "{\"extra\":{\"type\":\"info\"}}");
        assertNull(shadowOf(broken).getNextStartedActivity());
        assertTrue(broken.isFinishing());
    }
}
