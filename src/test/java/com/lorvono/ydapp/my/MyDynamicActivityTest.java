/*
 * Opens MyDynamicActivity for a signed-in user and moves its ViewPager to the second tab. It
 * reaches the kept-posts fragment through the pager adapter's forumCollectFragment field. Once
 * that fragment's adapter is set, the first kept post's content is checked, and tapping its row
 * must start ForumDetailsActivity with topicId 72.
 */
package com.lorvono.ydapp.my;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.adapters.MyDynamicFragmentAdapter;
import com.lorvono.ydapp.my.fragments.MyForumCollectFragment;
import com.lorvono.ydapp.school.ForumDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDynamicActivityTest extends ProfileScreenTest {

    /** 我的动态's second tab lists the posts the user kept, as posts, and a tapped one opens. */
    @Test
    public void theKeptPostsTabListsThePostsKeptWhichOpen() throws Exception {
        signIn();
        MyDynamicActivity activity = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Index 1 is the second tab. The fragment is read from the adapter's field, so the wait
        // below can watch its adapter.
        pager.setCurrentItem(1);
        MyForumCollectFragment kept = ((MyDynamicFragmentAdapter) pager.getAdapter()).forumCollectFragment;
        waitFor(() -> kept.adapter != null);
        assertEquals("今年复试线出来了", kept.adapter.getItem(0).getContent());

        RecyclerView list = kept.recyclerView;
        // A 480 by 1600 layout gives position 0 a view holder whose item view can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("72", next.getStringExtra("topicId"));
    }
}
