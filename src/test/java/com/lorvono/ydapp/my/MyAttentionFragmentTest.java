/*
 * Follows a signed-in user from their follows list to a followed user's page. MyAttentionFragment
 * is hosted alone in a bare FragmentActivity. Tapping the first row's avatar starts
 * DynamicActivity with that user's CommunityEntity, user 1002. The page built from that intent is
 * then checked twice: a praise must raise the first post's count by one, and the private-letter
 * dialog must name the user in its hint.
 */
package com.lorvono.ydapp.my;

import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.fragments.MyAttentionFragment;
import com.lorvono.ydapp.school.DynamicActivity;
import com.lorvono.ydapp.school.adapters.ForumAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog2.CommentDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAttentionFragmentTest extends ProfileScreenTest {

    @Test
    public void aFollowedUsersAvatarOpensTheirPageWhereAPraiseCountsAndALetterNamesThem() throws Exception {
        signIn();
        // the follows page of MyDynamicActivity ("我的关注"), on its own
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyAttentionFragment follows = new MyAttentionFragment();
        // commitNow attaches the fragment at once, so its views and its loading exist before the
        // wait on the adapter.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, follows).commitNow();
        waitFor(() -> follows.adapter != null);
        // The list is measured and laid out by hand because no window pass runs here. Without a
        // layout the RecyclerView has no children, and getChildAt(0) would be null.
        follows.recyclerView.measure(0, 0);
        follows.recyclerView.layout(0, 0, 480, 800);
        follows.recyclerView.getChildAt(0).findViewById(R.id.head_image).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", ((CommunityEntity) next.getSerializableExtra("entity")).getUserId());

        // their page (DynamicActivity): praising a post raises the count on its row
        DynamicActivity page = Robolectric.buildActivity(DynamicActivity.class, next).setup().get();
        RecyclerView posts = page.findViewById(R.id.recyclerView);
        waitFor(() -> !((ForumAdapter) posts.getAdapter()).getData().isEmpty());
        posts.measure(0, 0);
        posts.layout(0, 0, 480, 1600);
        View row = posts.findViewHolderForAdapterPosition(0).itemView;
        TextView count = row.findViewById(R.id.praise_number);
        // The count is kept as text so the wait ends on any change. The assertion then requires a
        // rise of exactly one, for example "3" becoming "4".
        String before = count.getText().toString();
        row.findViewById(R.id.praise_layout).performClick();
        waitFor(() -> !before.equals(count.getText().toString()));
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), count.getText().toString());

        // and its 私信 asks for a letter to them by name
        page.findViewById(R.id.privateLetterText).performClick();
        assertEquals("在这里写下你想对“研友小李”说的话", ((CommentDialog) ShadowDialog.getLatestDialog()).editText.getHint().toString());
    }
}
