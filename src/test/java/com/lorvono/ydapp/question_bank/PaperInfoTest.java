/*
 * Builds PaperInfoActivity from an intro intent made by SubjectTestInfoTest's helpers, with the
 * API server running around each test. It checks the screen's title and that tapping the start
 * button opens the paper, checked through the shared assertion. It also checks that an
 * introduction with no parts shows empty content.
 */
package com.lorvono.ydapp.question_bank;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.question_bank.previous_paper_exam.PaperInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lorvono.ydapp.question_bank.SubjectTestInfoTest.assertOpensThePaper;
import static com.lorvono.ydapp.question_bank.SubjectTestInfoTest.intro;
import static com.lorvono.ydapp.question_bank.SubjectTestInfoTest.parts;
import static org.junit.Assert.assertEquals;

/** A mock or past paper's introduction starts it. */
@RunWith(RobolectricTestRunner.class)
public class PaperInfoTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 开始 opens the paper with the same type and parts and closes the introduction; an introduction without parts lists none. */
    @Test
    public void theIntroductionListsThePartsAndStartsThePaper() {
        PaperInfoActivity info = Robolectric.buildActivity(PaperInfoActivity.class,
                intro(PaperInfoActivity.class, parts("单选题", "多选题"))).setup().get();
        assertEquals("试卷介绍", info.title.getText().toString());
        // The start button is tapped before the shared assertion, which then inspects the intent
        // this activity started.
        info.beginTest.performClick();
        assertOpensThePaper(info, 11, 2);

        PaperInfoActivity none = Robolectric.buildActivity(PaperInfoActivity.class,
                intro(PaperInfoActivity.class, parts())).setup().get();
        // An empty parts list must leave the content text as an empty string, not some filler
        // text.
        assertEquals("", none.content.getText().toString());
    }
}
