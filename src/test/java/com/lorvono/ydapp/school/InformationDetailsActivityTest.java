/*
 * Opens article 1's details while signed in, collects it, then opens a second instance to check
 * that the collected state and the count come back from the server.
 */
package com.lorvono.ydapp.school;

import android.content.Intent;

import com.lorvono.ydapp.my.ProfileScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InformationDetailsActivityTest extends ProfileScreenTest {

    /**
     * Each call builds a new activity for article 1 and returns only once its article has loaded,
     * so isFavorite is read after the server answered.
     */
    private InformationDetailsActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailsActivity.class).putExtra("otherId", "1");
        InformationDetailsActivity activity = Robolectric.buildActivity(InformationDetailsActivity.class, intent).setup().get();
        ForumTabTest.waitFor(() -> activity.article != null);
        return activity;
    }

    /** An article collected shows collected, with its count, when it is opened again. */
    @Test
    public void aCollectedArticleShowsCollectedWhenOpenedAgain() throws Exception {
        signIn();
        InformationDetailsActivity article = open();
        assertEquals("评论数  1", article.commentNumberText.getText().toString());
        assertFalse(article.isFavorite);
        article.collectLayout.performClick();
        // The click only starts the request; the flag turns true once its answer arrives.
        ForumTabTest.waitFor(() -> article.isFavorite);

        InformationDetailsActivity again = open();
        assertTrue(again.isFavorite);
        // One collection so far, so the count shows 1.
        assertEquals("1", again.collectText.getText().toString());
    }
}
