/*
 * Searches posts and then articles by keyword, each in a fresh activity, and checks that exactly
 * one result of each kind comes back. search signs in, sets the type extra and starts the search
 * through the editor action, as the keyboard's search key would.
 */
package com.lorvono.ydapp.school;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.lorvono.ydapp.my.ProfileScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchCircleExperienceActivityTest extends ProfileScreenTest {

    private SearchCircleExperienceActivity search(String type, String keyword) {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCircleExperienceActivity.class).putExtra("type", type);
        SearchCircleExperienceActivity activity = Robolectric.buildActivity(SearchCircleExperienceActivity.class, intent).setup().get();
        activity.editText.setText(keyword);
        // Calls the activity's editor-action handler directly with IME_ACTION_SEARCH and no key
        // event, in place of pressing the key.
        activity.onEditorAction(activity.editText, EditorInfo.IME_ACTION_SEARCH, null);
        return activity;
    }

    /** Posts and articles are searched by the keyword: what contains it is listed. */
    @Test
    public void listsThePostsAndArticlesThatContainTheKeyword() throws Exception {
        SearchCircleExperienceActivity posts = search("forum", "复试");
        // A set adapter marks the results as arrived; the list size is read only after that.
        ForumTabTest.waitFor(() -> posts.circleAdapter != null);
        assertEquals(1, posts.circleList.size());
        assertEquals("72", posts.circleList.get(0).getId());

        SearchCircleExperienceActivity articles = search("article", "指南");
        ForumTabTest.waitFor(() -> articles.experienceAdapter != null);
        // The article search fills articleList and experienceAdapter, not the post fields.
        assertEquals(1, articles.articleList.size());
        assertEquals("执业医师备考指南", articles.articleList.get(0).getTitle());
    }
}
