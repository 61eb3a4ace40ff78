/*
 * Checks the question search screen against the exam database. Three questions are inserted, an
 * empty search is refused with a toast, and a search for 心率 lists the two questions whose content
 * holds it. A listed row opens the answer view, and a newly built screen lists the word in its
 * history.
 */
package com.lorvono.ydapp.main;

import android.view.View;

import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.question_exam.LookParserQuestionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import api.ExamDatabase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchQuestionTest extends ProfileScreenTest {

    @After
    public void closeDatabase() {
        ExamDatabase.reset();
    }

    /** An empty word is refused; a word lists the questions holding it, opens one, and is kept for the next search. */
    @Test
    public void searchListsTheMatchingQuestionsAndKeepsTheWord() {
        signIn();
        // Questions 901 and 902 contain 心率 and 903 does not, so 2 rows are expected, with 902
        // second.
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO question (id, type, no_number, CONTENT, ANSWER) VALUES "
                + "(901, 1, 1, '心输出量与心率的关系', 'C'), (902, 1, 2, '正常成人的心率', 'A'), (903, 1, 3, '肾小球滤过率', 'B')");
        SearchQuestionActivity search = Robolectric.buildActivity(SearchQuestionActivity.class).setup().get();

        search.searchText.performClick();
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

        search.editText.setText("心率");
        search.searchText.performClick();
        assertEquals(View.VISIBLE, search.contentLayout.getVisibility());
        assertEquals(2, search.listView.getAdapter().getCount());
        assertEquals(902L, (long) ((QuestionEntity) search.listView.getAdapter().getItem(1)).getId());
        // Clicks position 1, which is question 902; the click is made without a view.
        search.listView.performItemClick(null, 1, 1);
        assertEquals(LookParserQuestionActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // Only 心率 is in the history, so the refused empty search added nothing.
        SearchQuestionActivity later = Robolectric.buildActivity(SearchQuestionActivity.class).setup().get();
        assertEquals(1, later.searchList.getAdapter().getCount());
        assertEquals("心率", later.searchList.getAdapter().getItem(0));
    }
}
