/*
 * Robolectric test that opens the courses CourseDetailsActivity for goods 71 on a phone-sized 360
 * by 640 dp screen, switches to the catalogue page and checks that its first row is really drawn.
 * Server setup and waitFor come from ProfileScreenTest, which it extends.
 */
package com.lorvono.ydapp.courses;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.fragment.CourseCatalogueFragment;
import com.lorvono.ydapp.my.ProfileScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen
public class CourseCatalogueTest extends ProfileScreenTest {

    /** Course details → 课程目录 of a course with a section: its chapters' rows show, the trial lessons first. */
    @Test
    public void theCatalogueShowsTheSectionsRows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("goodsId", "71");
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        waitFor(() -> details.fragmentAdapter != null);
        // Selecting page 1 without animation attaches the catalogue fragment at once, without a
        // scroll in progress.
        details.viewPager.setCurrentItem(1, false); // 课程目录
        // The fragment is taken from the adapter rather than the pager, and its catalogueAdapter
        // is null until the sections have loaded.
        CourseCatalogueFragment catalogue = (CourseCatalogueFragment) details.fragmentAdapter.getCatalogueFragment();
        waitFor(() -> catalogue.catalogueAdapter != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // drawn
        // isShown and getGlobalVisibleRect together check that the list and its first row lie
        // inside the visible window, not only that the row holds the right text.
        assertTrue(catalogue.recyclerView.isShown());
        View first = catalogue.recyclerView.getChildAt(0);
        assertEquals("试听课", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertTrue(first.getGlobalVisibleRect(new Rect()));
    }
}
