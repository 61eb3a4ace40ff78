/*
 * Robolectric test of SelectAllView's selection status. It builds the view from an attribute set
 * and then through its setter, and checks which drawable resource becomes its background. Status 2
 * gives the selected drawable, 1 the part-selected drawable, and -1 the unselected drawable.
 */
package com.baijiayun.liveuibase.toolbox.answerer.ranking;

import android.app.Activity;

import com.baijiayun.liveuibase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectAllViewTest {

    private static int backgroundOf(SelectAllView view) {
        // Robolectric records the resource id a drawable was created from, so backgrounds are
        // compared by resource rather than by pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The ranking's three-state "select all" box: the layout's status picks the look; an unknown status shows unselected. */
    @Test
    public void statusFromLayoutAndSetterPicksBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectAllView view = new SelectAllView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.selected_status, "2").build());
        assertEquals(2, view.getSelectedStatus());
        assertEquals(R.drawable.base_answer_ranking_selected, backgroundOf(view));

        view.setSelectStatus(1);
        assertEquals(R.drawable.base_answer_ranking_part_selected, backgroundOf(view));
        view.setSelectStatus(-1);
        assertEquals(R.drawable.base_answer_ranking_unselected, backgroundOf(view));
    }
}
