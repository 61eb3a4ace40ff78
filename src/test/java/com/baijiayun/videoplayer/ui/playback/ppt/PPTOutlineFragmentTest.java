/*
 * Robolectric tests of the playback outline page, which is hosted in a bare FragmentActivity and
 * fed by the player that VideoPlayTripleViewModel follows. Each test calls openOutline first,
 * builds timed entries with addEntry and hands them to the player through setVideoInfo. The main
 * looper is idled after each step so posted updates reach the RecyclerView before its rows are
 * read. The tests then check which row is selected after a tap on a row or a seek of the player.
 */
package com.baijiayun.videoplayer.ui.playback.ppt;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.StandInVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.bean.TripartiteScreen;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.viewmodel.VideoPlayTripleViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PPTOutlineFragmentTest {

    /**
     * Both fields are set only by openOutline, so every test must call it before touching them.
     */
    private StandInVideoPlayer player;
    private PPTOutlineFragment fragment;

    /** Opens the outline page on a player that the triple-screen view model follows. */
    private void openOutline() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The cast throws ClassCastException unless the builder returns a StandInVideoPlayer,
        // because the tests need its setVideoInfo and seek.
        player = (StandInVideoPlayer) new VideoPlayerFactory.Builder().setContext(activity).build();
        // The player is subscribed before the fragment is added, so the video info set later in
        // the tests goes through the activity-scoped view model.
        new ViewModelProvider(activity).get(VideoPlayTripleViewModel.class).subscribe(player);
        fragment = PPTOutlineFragment.Companion.newInstance(true);
        // commitNow attaches the fragment synchronously, so requireView works straight after
        // openOutline returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /**
     * Appends one entry to the item's outline content. A null outline is allowed; the first test
     * shows such a row as "Page " plus its page number.
     */
    private static void addEntry(VideoItem item, int time, int page, String outline) {
        TripartiteScreen.Content content = new TripartiteScreen.Content();
        content.time = time;
        content.page = page;
        content.outline = outline;
        item.tripartiteScreen.txt.content.add(content);
    }

    private static String rowText(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.content_tv)).getText().toString();
    }

    /** The playback's outline page: entries in time order, a tap seeks the player, the playing time moves the mark. */
    @Test
    public void outlineListsEntriesSeeksOnTapAndFollowsPlayingTime() {
        openOutline();

        VideoItem item = new VideoItem();
        // Entries are added out of time order (120, 0, 300), so the list must sort them: row 0 is
        // time 0 "Intro", row 1 is time 120 with no outline ("Page 3"), and row 2 is time 300.
        addEntry(item, 120, 3, null);
        addEntry(item, 0, 1, "Intro");
        addEntry(item, 300, 5, "Summary");
        player.setVideoInfo(item);
        // Idling runs the work posted by setVideoInfo; without it the list still has no rows.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        assertEquals(3, list.getChildCount());
        assertEquals("Intro", rowText(list, 0));
        assertEquals("Page 3", rowText(list, 1));
        assertTrue(list.getChildAt(0).isSelected());

        // Row 2 is the entry at time 300, so the tap seeks the player to 300 and moves the mark
        // from row 0 to row 2.
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, player.getCurrentPosition());
        assertTrue(list.getChildAt(2).isSelected());
        assertFalse(list.getChildAt(0).isSelected());

        // 130 lies between the entries at 120 and 300, so the mark goes to the last entry not
        // later than 130, which is row 1.
        player.seek(130);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildAt(1).isSelected());
        assertFalse(list.getChildAt(2).isSelected());
    }

    /** A new outline after a pick starts on row 0 again, and a seek back before the second entry marks row 0. */
    @Test
    public void newOutlineStartsOnFirstRowAndSeekBackMarksIt() {
        openOutline();

        VideoItem first = new VideoItem();
        addEntry(first, 0, 1, "Intro");
        addEntry(first, 120, 3, "Middle");
        addEntry(first, 300, 5, "Summary");
        player.setVideoInfo(first);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A new item replaces the list while row 2 of the old one is marked. With only two
        // entries, row 2 would no longer exist, so the mark must go back to row 0.
        VideoItem next = new VideoItem();
        addEntry(next, 0, 1, "Part 1");
        addEntry(next, 100, 2, "Part 2");
        player.setVideoInfo(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertTrue(list.getChildAt(0).isSelected());

        // 150 is past the entry at 100 and 50 is before it, so the mark moves to row 1 and then
        // back to row 0.
        player.seek(150);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildAt(1).isSelected());
        player.seek(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildAt(0).isSelected());
        assertFalse(list.getChildAt(1).isSelected());
    }
}
