/*
 * Robolectric tests that drive the exam module's screens end to end, against a local server
 * answering the app's API calls and the seeded exam database, with user "7" set. They cover
 * chapter practice, answer records and how they come back after local data is wiped, notes,
 * comments and favourites, mock-exam papers, an exam with its report and ranking, and the answer
 * sheet after re-creation. Each screen is started with start(), usually from the intent the
 * previous screen started. Asynchronous loads are awaited with waitFor and by idling the main
 * looper.
 */
package com.lorvono.module_exam.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.lorvono.module_base.entity.CollectCommentEntity;
import com.lorvono.module_base.entity.CommentsEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.dialog.AnswerSheetDialog;
import com.lorvono.module_exam.fragment.BaseQuestionFragment;
import com.lorvono.module_exam.fragment.CollectCommentFragment;
import com.lorvono.module_exam.fragment.QuestionBankFragmentTest;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.route.RouteTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import api.ExamDatabase;
import api2.AppApi;
import api2.LoggingApiClient;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import app.util.ActivityType;
import app.util.PrefsUtils;
import knowledge.model.KnowledgeNode;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionPracticeTest {

    /**
     * Started before and stopped after each test. Its requests() list is searched by endpoint path
     * to prove that a call was made.
     */
    private ApiStandInServer server;
    /**
     * The chapter answer sheet opened by the last openPractice, kept so a later step of the same
     * test can reset it.
     */
    private QuestionAnswerSheetActivity sheet;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        // The user id that the screens and the database lookups below share.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "7");
    }

    @After
    public void tearDown() {
        server.stop();
        // The exam database is reset after each test, since the tests write records and notes into
        // it.
        ExamDatabase.reset();
    }

    private static BaseQuickAdapter<?, ?> waitForAdapter(RecyclerView view) throws InterruptedException {
        // A list gets its adapter only after its data loads asynchronously, so waitFor polls for
        // the adapter before casting it.
        waitFor(() -> view.getAdapter() != null);
        return (BaseQuickAdapter<?, ?>) view.getAdapter();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass lets an empty Intent, or one taken from getNextStartedActivity, start the given
        // class; setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Subject -> chapter -> answer sheet -> the practice screen on the tapped question. */
    private StartPracticeActivity openPractice() throws InterruptedException {
        return openPractice(0, "细胞的基本功能");
    }

    private StartPracticeActivity openPractice(int chapter, String chapterName) throws InterruptedException {
        // The first subject for user "7" and id 1L. Its header 2章·4题 means two chapters with four
        // questions.
        KnowledgeNode subject = ExamDatabase.getInstance().getClassifyProgress("7", 1L).get(0);
        QuestionSubjectActivity subjectPage = start(QuestionSubjectActivity.class, new Intent().putExtra("entity", subject));
        BaseQuickAdapter<?, ?> chapters = waitForAdapter(subjectPage.findViewById(R.id.recyclerView));
        assertEquals("2章·4题", ((TextView) subjectPage.findViewById(R.id.contentText)).getText().toString());
        // Calls the adapter's click listener directly, as a tap would.
        chapters.getOnItemClickListener().onItemClick(chapters, subjectPage.findViewById(R.id.recyclerView), chapter);

        sheet = start(QuestionAnswerSheetActivity.class, shadowOf(subjectPage).getNextStartedActivity());
        assertEquals(chapterName, ((TextView) sheet.findViewById(R.id.contentText)).getText().toString());
        BaseQuickAdapter<?, ?> questions = waitForAdapter(sheet.findViewById(R.id.recyclerView));
        // Whichever chapter is opened must hold two questions, so the subject's four split 2 and
        // 2; question 0 is then opened.
        assertEquals(2, questions.getData().size());
        questions.getOnItemClickListener().onItemClick(questions, sheet.findViewById(R.id.recyclerView), 0);

        return start(StartPracticeActivity.class, shadowOf(sheet).getNextStartedActivity());
    }

    private static BaseQuestionFragment currentQuestion(BaseQuestionActivity<?> practice) {
        // instantiateItem returns the fragment the pager holds for the current page. Idling the
        // main looper lets pending fragment work finish, so the fragment's views exist.
        BaseQuestionFragment fragment = (BaseQuestionFragment) practice.viewPager.getAdapter()
                .instantiateItem(practice.viewPager, practice.viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void openingAChapterShowsItsFirstQuestion() throws Exception {
        StartPracticeActivity practice = openPractice();
        // A chapter opened from its answer sheet runs in EXERCISE mode.
        assertEquals(ActivityType.EXERCISE, practice.mode);
        assertEquals("细胞的基本功能", practice.titleTextView.getText().toString());
        BaseQuestionFragment question = currentQuestion(practice);
        assertEquals("细胞膜内外正常的Na+和K+浓度差的形成与维持是由于", question.getNameText().getText().toString());

        // 纠错: nothing to send until something is typed
        question.getView().findViewById(R.id.error_correction_text).performClick();
        // The correction link starts QuestionCorrectionActivity, whose submit button stays
        // disabled while the stem text is empty.
        QuestionCorrectionActivity correction = start(QuestionCorrectionActivity.class, shadowOf(practice).getNextStartedActivity());
        View submit = correction.findViewById(R.id.submitButton);
        assertFalse(submit.isEnabled());
        ((EditText) correction.findViewById(R.id.stemEditText)).setText("选项有误");
        assertTrue(submit.isEnabled());
    }

    /** A collected comment opens its question to practise; the search shows a question with its number. */
    @Test
    public void aCollectedCommentOpensItsQuestionAndTheSearchNumbersTheQuestions() throws Exception {
        CollectCommentActivity comments = start(CollectCommentActivity.class,
                new Intent().putExtra("sectionEntity", new Gson().fromJson("{\"id\":\"111\"}", CollectCommentEntity.class)));
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> kept = waitForAdapter(list);
        // Idles so the rows are bound before findViewHolderForAdapterPosition reads them.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.collectButton).performClick(); // its star: no longer kept
        // The star click sends an unfavourite request; waitFor holds until the row's entity
        // reflects it.
        waitFor(() -> !((CommentsEntity) kept.getItem(0)).isFavorite());
        // onItemChildClick on row 0 starts practice on that comment's question.
        comments.onItemChildClick(kept, list, 0);
        StartPracticeActivity practice = start(StartPracticeActivity.class, shadowOf(comments).getNextStartedActivity());
        assertEquals("细胞膜内外正常的Na+和K+浓度差的形成与维持是由于", currentQuestion(practice).getNameText().getText().toString());

        QuestionSearchActivity search = start(QuestionSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.editText)).setText("诊断");
        // Typing runs the search. After idling, each row shows its question's stem after a
        // bracketed number.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView found = search.findViewById(R.id.questionRecyclerView);
        assertEquals("[2022-7] 该患者最可能的诊断是", ((TextView) found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameText)).getText().toString());
        assertEquals("[2022-8] 为明确诊断首选的检查是", ((TextView) found.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nameText)).getText().toString());
    }

    /** A fill-blank question confirmed while practising a chapter shows its answers. */
    @Test
    public void aConfirmedFillBlankQuestionShowsItsAnswers() throws Exception {
        // Chapter 1, 血液, opens on a fill-blank question.
        BaseQuestionFragment blank = currentQuestion(openPractice(1, "血液"));
        // Confirming with nothing typed still shows the explanation layout.
        blank.getAffirmAnswerButton().performClick();
        assertEquals(View.VISIBLE, blank.getParseLayout().getVisibility());
        assertEquals(2, ((RecyclerView) blank.getView().findViewById(R.id.answerRecyclerView)).getAdapter().getItemCount()); // 4.0, 5.5
    }

    @Test
    public void aConfirmedWrongAnswerIsRecordedAndListedInTheErrorBook() throws Exception {
        StartPracticeActivity practice = openPractice();
        BaseQuestionFragment question = currentQuestion(practice);
        BaseQuickAdapter<?, ?> options = (BaseQuickAdapter<?, ?>) question.getRecyclerView().getAdapter();
        options.getOnItemClickListener().onItemClick(options, question.getRecyclerView(), 0); // A; the answer is D
        question.getAffirmAnswerButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming both posts the record to the server and stores it locally: choice A is found
        // under ERROR for section 111 of user "7".
        assertTrue(server.requests().toString().contains("clientExam/addExamQuestionRecordList"));
        assertEquals("A", ExamDatabase.getInstance().getQuestionsBySection("west", "7", 111L, ActivityType.ERROR)
                .get(0).getQuestionRecord().getUserChoiceAnswerList().get(0));

        ErrorCollectNoteActivity errorBook = start(ErrorCollectNoteActivity.class, new Intent().putExtra("enumType", ActivityType.ERROR));
        // The error book counts that one wrong answer.
        assertEquals("共1道", ((TextView) errorBook.findViewById(R.id.contentText)).getText().toString());

        // a note kept, then deleted from the note sheet (an empty note)
        CompileNoteActivity note = start(CompileNoteActivity.class, new Intent().putExtra("entity", question.getQuestionsEntity()));
        ((TextView) note.findViewById(R.id.editText)).setText("钠泵耗能");
        // saveText stores the note and finishes the screen, and waitFor watches for that.
        note.findViewById(R.id.saveText).performClick();
        waitFor(note::isFinishing);
        NoteSheetActivity notes = start(NoteSheetActivity.class, new Intent().putExtra("enumType", ActivityType.NOTE)
                .putExtra("entity", ExamDatabase.getInstance().getChapterProgress("west", "7", 11L).get(0)));
        // DeleteNoteAction.onConfirm is called directly, in place of tapping the delete dialog's
        // confirm button.
        new NoteSheetActivity.DeleteNoteAction(question.getQuestionsEntity(), notes).onConfirm();
        waitFor(notes::isFinishing);

        // a new install: the home gets the wrong answer and no note back from the server
        ExamDatabase.getInstance().execSql("delete from exam_question_record");
        ExamDatabase.getInstance().execSql("delete from user_note");
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "isFirst", false);
        ((MyApplication) RuntimeEnvironment.getApplication()).initAppServices();
        RecyclerView subjects = QuestionBankFragmentTest.home().getView().findViewById(R.id.subjectRecyclerView);
        // A doneNum of 1 on the first subject shows the wrong answer came back; the note doesn't,
        // because its deletion reached the server.
        waitFor(() -> subjects.getAdapter() != null && ((KnowledgeNode) ((BaseQuickAdapter<?, ?>) subjects.getAdapter()).getItem(0)).getDoneNum() == 1);
        assertEquals(1, ExamDatabase.getInstance().getQuestionsBySection("west", "7", 111L, ActivityType.ERROR).size());
        assertTrue(ExamDatabase.getInstance().getQuestionsBySection("west", "7", 111L, ActivityType.NOTE).isEmpty());

        // the chapter's answer sheet reset, then its second question answered: a new install gets only that answer back
        sheet.findViewById(R.id.anewImageView).performClick();
        // anewImageView opens a confirm dialog; attributeOne confirms it, which sends
        // removeByUserIdAndQuestionIdList.
        ShadowDialog.getLatestDialog().findViewById(R.id.attributeOne).performClick();
        waitFor(() -> server.requests().toString().contains("clientExam/removeByUserIdAndQuestionIdList"));
        practice.viewPager.setCurrentItem(1);
        BaseQuestionFragment second = currentQuestion(practice);
        options = (BaseQuickAdapter<?, ?>) second.getRecyclerView().getAdapter();
        options.getOnItemClickListener().onItemClick(options, second.getRecyclerView(), 0);
        second.getAffirmAnswerButton().performClick();
        // Two record uploads in all: the first answer earlier and this one. Requests are matched
        // by the end of their path.
        waitFor(() -> server.requests().stream().filter(request -> request.endsWith("clientExam/addExamQuestionRecordList")).count() == 2);
        ExamDatabase.getInstance().execSql("delete from exam_question_record");
        // With local records wiped again and userDataTimewest set to 0, a doneNum of 1 now counts
        // only the second answer, since the reset removed the first on the server.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userDataTimewest", 0L);
        RecyclerView again = QuestionBankFragmentTest.home().getView().findViewById(R.id.subjectRecyclerView);
        waitFor(() -> again.getAdapter() != null && ((KnowledgeNode) ((BaseQuickAdapter<?, ?>) again.getAdapter()).getItem(0)).getDoneNum() == 1);
    }

    /** A question's comments (QuestionCommentListActivity) and the favourite comments by subject (CollectActivity). */
    @Test
    public void aPostedCommentIsListedAndAFavouriteCountsUnderItsSubject() throws Exception {
        QuestionCommentListActivity list = Robolectric.buildActivity(QuestionCommentListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                QuestionCommentListActivity.class).putExtra("type", 0).putExtra("entityId", "1001")).setup().get();
        // Entity 1001 of type 0 starts with one comment, and the first of its hottest comments is
        // already a favourite.
        waitFor(() -> list.comments.size() == 1);
        assertTrue(list.hottestComments.get(0).isFavorite()); // the user's favourite

        list.commentText.performClick();
        // Tapping commentText opens commentDialog, whose send button posts the typed text.
        list.commentDialog.editText.setText("钠泵每次泵出3个Na+");
        list.commentDialog.sendButton.performClick();
        waitFor(() -> list.comments.size() == 2);
        assertEquals("钠泵每次泵出3个Na+", list.comments.get(0).getContent()); // the newest first
        assertEquals("学员0001", shownName(list.recyclerView, "钠泵每次泵出3个Na+")); // under the exam module's user
        assertEquals("avatar/1001.png", list.comments.get(0).getAvatar());
        // A bare View carrying collectButton's id is passed to onCommentChildClick; waitFor then
        // shows the new comment became a favourite.
        android.view.View keep = new android.view.View(list);
        keep.setId(R.id.collectButton);
        list.onCommentChildClick(list.adapter, keep, list.comments.get(0), 0, 0);
        waitFor(() -> list.comments.get(0).isFavorite());

        CollectActivity kept = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // The comments tab is found among the activity's fragments by its type.
        CollectCommentFragment comments = (CollectCommentFragment) kept.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CollectCommentFragment).findFirst().get();
        ViewPager tabs = kept.findViewById(R.id.viewPager);
        TextView count = kept.findViewById(R.id.countText);
        tabs.setCurrentItem(1); // 评论
        waitFor(() -> comments.getListView().getExpandableListAdapter() != null);
        com.lorvono.module_base.entity.CollectCommentEntity subject = (com.lorvono.module_base.entity.CollectCommentEntity) comments.getListView().getExpandableListAdapter().getGroup(0);
        assertEquals("生理", subject.getName()); // as the question database names subject 11 in the 题目 tab
        // Two favourites under 生理: the one held before and the one just added.
        assertEquals(2, subject.getTotalNum());
        assertEquals("共2条", count.getText().toString());
        tabs.setCurrentItem(0); // 题目 shows its own count
        shadowOf(Looper.getMainLooper()).idle();
        // Both tabs write their totals into the same countText; switching back to the questions
        // tab shows 共0道.
        assertEquals("共0道", count.getText().toString());
    }

    /** A photo of the comment being written opens its preview once storage access is granted. */
    @Test
    public void aCommentPhotoOpensItsPreviewOnceStorageIsGranted() {
        QuestionCommentListActivity list = start(QuestionCommentListActivity.class, new Intent().putExtra("type", 0).putExtra("entityId", "1001"));
        list.commentText.performClick();
        list.commentDialog.listener.onPhotoClick(new ArrayList<>(Collections.singletonList("/sdcard/DCIM/1.jpg")), 0); // asks for storage
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The permission is granted on the shadow, then the result is delivered by hand with the
        // activity's request code, which starts the preview with the tapped photo.
        list.onRequestPermissionsResult(QuestionCommentListActivity.PREVIEW_PHOTO_REQUEST_CODE, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(BGAPhotoPickerPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("[/sdcard/DCIM/1.jpg]", preview.getStringArrayListExtra("EXTRA_PREVIEW_PHOTOS").toString());
    }

    /** The name that the list's row of the comment "content" shows. */
    private static String shownName(RecyclerView list, String content) {
        // Idles so rows are bound. Only laid-out children are searched, so a row that is off
        // screen gives null.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.content);
            if (text != null && content.equals(text.getText().toString())) {
                return ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString();
            }
        }
        return null;
    }

    /** The papers of the mock exam 内科模拟考试, listed. */
    private static QuestionDanDetailsActivity mockExam() throws InterruptedException {
        // isFirst false sends initAppServices down the path of a later launch.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "isFirst", false);
        ((MyApplication) RuntimeEnvironment.getApplication()).initAppServices(); // a later run: Fresco for the cover
        ReelEntity reel = new Gson().fromJson("{\"id\":\"7\",\"paperCollectionId\":\"7\",\"name\":\"内科模拟考试\","
                + "\"paperCollectionNodeType\":2,\"examAnswerPatternList\":[{\"key\":\"1\",\"value\":\"考场\"}]}", ReelEntity.class);
        QuestionDanDetailsActivity list = start(QuestionDanDetailsActivity.class, new Intent().putExtra("reelEntity", reel));
        ExpandableListView papers = list.findViewById(R.id.expandableListView);
        // Papers load asynchronously; the list gets its adapter once they have.
        waitFor(() -> papers.getExpandableListAdapter() != null);
        return list;
    }

    @Test
    public void aMockExamListsItsPapersAndATappedPaperOpensItsDetails() throws Exception {
        QuestionDanDetailsActivity list = mockExam();
        ExpandableListView papers = list.findViewById(R.id.expandableListView);
        // Two papers; the first, 内科模拟卷一, has id 70.
        assertEquals(2, papers.getExpandableListAdapter().getGroupCount());
        assertEquals("内科模拟卷一", ((TestPaperEntity) papers.getExpandableListAdapter().getGroup(0)).getName());

        list.onGroupClick(papers, null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TestPaperDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("70", ((TestPaperEntity) next.getSerializableExtra("paperEntity")).getId());
        list.onGroupClick(papers, null, 1, 1); // a paper without questions opens nothing
        assertNull(shadowOf(list).getNextStartedActivity());

        // 收藏 lists only the paper holding a favourite (1201 of 内科模拟卷一), 错题 none before anything is answered
        list.findViewById(R.id.favoriteText).performClick();
        QuestionDanCollectNoteErrorListActivity favourites = start(QuestionDanCollectNoteErrorListActivity.class, shadowOf(list).getNextStartedActivity());
        ExpandableListView kept = favourites.findViewById(R.id.expandableListView);
        waitFor(() -> kept.getExpandableListAdapter() != null);
        // Only paper 70 holds a favourite, so there is one group.
        assertEquals(1, kept.getExpandableListAdapter().getGroupCount());
        assertEquals("70", ((TestPaperEntity) kept.getExpandableListAdapter().getGroup(0)).getId());
        // its question opened from the paper's answer sheet shows as a favourite once the paper's favourites arrive
        favourites.onGroupClick(kept, null, 0, 0);
        QuestionDanCollectNoteErrorSheetActivity sheet = start(QuestionDanCollectNoteErrorSheetActivity.class, shadowOf(favourites).getNextStartedActivity());
        // paperQuestions is private, so it is read by reflection; once set, the sheet's data has
        // loaded and onAnswerSheetClick can use it.
        waitFor(() -> ReflectionHelpers.getField(sheet, "paperQuestions") != null);
        sheet.onAnswerSheetClick(0);
        StartPracticeActivity practice;
        BaseQuestionFragment question;
        synchronized (server) { // the stand-in answers nothing while its lock is held: the page is made first, as on a slow network
            practice = start(StartPracticeActivity.class, shadowOf(sheet).getNextStartedActivity());
            question = currentQuestion(practice);
        }
        // businessLoaded marks that the favourite state arrived after the page was built; only
        // then does the label read 已收藏.
        waitFor(() -> practice.businessLoaded);
        assertEquals("已收藏", question.getCollectText().getText().toString());
        list.findViewById(R.id.errorText).performClick();
        QuestionDanCollectNoteErrorListActivity errors = start(QuestionDanCollectNoteErrorListActivity.class, shadowOf(list).getNextStartedActivity());
        // Nothing has been answered, so the empty layout shows and no adapter is set.
        waitFor(() -> errors.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        assertNull(((ExpandableListView) errors.findViewById(R.id.expandableListView)).getExpandableListAdapter());

        // another user, signed in, keeps no favourite
        ProfileScreenTest.signInOnTheLoginScreen("13800000003", "secret789");
        list.findViewById(R.id.favoriteText).performClick();
        QuestionDanCollectNoteErrorListActivity none = start(QuestionDanCollectNoteErrorListActivity.class, shadowOf(list).getNextStartedActivity());
        waitFor(() -> none.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        assertNull(((ExpandableListView) none.findViewById(R.id.expandableListView)).getExpandableListAdapter());
    }

    @Test
    public void aPaperStartsAfterTheInstructionsAndItsAnswersAreSubmittedForTheReport() throws Exception {
        // as a paper list hands it on
        TestPaperEntity paper = new Gson().fromJson("{\"id\":\"70\",\"paperCollectionId\":\"7\",\"name\":\"内科模拟卷一\","
                + "\"questionNumber\":2,\"answerTime\":600,\"examAnswerPatternList\":[{\"key\":\"1\",\"value\":\"考场\"}]}", TestPaperEntity.class);
        TestPaperDetailsActivity details = start(TestPaperDetailsActivity.class, new Intent().putExtra("paperEntity", paper));
        assertEquals("内科模拟卷一", ((TextView) details.findViewById(R.id.nameText)).getText().toString());
        // answerTime 600 is shown as 10, that is divided by 60.
        assertEquals("10", ((TextView) details.findViewById(R.id.timeText)).getText().toString());

        // the first start shows the instructions; coming back from them starts the exam
        details.findViewById(R.id.beginButton).performClick();
        // beginButton starts the instructions for a result. Delivering RESULT_OK back makes the
        // details screen start the exam with type EXAM.
        Intent instructions = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(TestStateActivity.class.getName(), instructions.getComponent().getClassName());
        shadowOf(details).receiveResult(instructions, Activity.RESULT_OK, null);
        Intent examIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(ActivityType.EXAM, examIntent.getSerializableExtra("enumType"));

        StartExamActivity exam = start(StartExamActivity.class, examIntent);
        waitFor(() -> exam.viewPager.getAdapter() != null);
        assertEquals("内科模拟卷一", exam.titleTextView.getText().toString());
        assertEquals(2, exam.questions.size());

        // a single choice is final on tap and moves on to the next question
        BaseQuestionFragment first = currentQuestion(exam);
        BaseQuickAdapter<?, ?> options = (BaseQuickAdapter<?, ?>) first.getRecyclerView().getAdapter();
        options.getOnItemClickListener().onItemClick(options, first.getRecyclerView(), 0);
        // Tapping option 0 of a single-choice question records it and moves the pager from page 0
        // to page 1.
        assertEquals(1, exam.viewPager.getCurrentItem());

        exam.confirmSubmit();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // With 2 questions and 1 answered, the confirm dialog counts 1 unanswered; attributeOne
        // submits.
        assertEquals("您还有1题未作答,是否交卷?", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.attributeOne).performClick();
        waitFor(exam::isFinishing); // the report replaces the exam

        assertTrue(server.requests().toString().contains("paperRecord/addExamRecord"));
        // the list shows the paper taken, with its score
        TestPaperEntity taken = (TestPaperEntity) ((ExpandableListView) mockExam().findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroup(0);
        assertTrue(taken.isDone());
        assertEquals(50f, taken.getUserScore(), 0);
        Intent report = shadowOf(exam).getNextStartedActivity();
        assertEquals(TestReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("70", ((TestPaperEntity) report.getSerializableExtra("paperEntity")).getId());
        TestReportActivity scored = start(TestReportActivity.class, report);
        waitFor(() -> "50".contentEquals(((TextView) scored.findViewById(R.id.userScoreText)).getText())); // one of two right

        // 全部解析: the first question's explanation offers its video analysis, which plays the seeded point video
        waitFor(() -> ReflectionHelpers.getField(scored, "paperQuestions") != null);
        scored.findViewById(R.id.allAnswerText).performClick();
        ReportAnswerSheetActivity answers = start(ReportAnswerSheetActivity.class, shadowOf(scored).getNextStartedActivity());
        answers.onAnswerSheetClick(0);
        // Question 0 opened from the report's answer sheet shows its video layout.
        View video = currentQuestion(start(StartPracticeActivity.class, shadowOf(answers).getNextStartedActivity())).getView().findViewById(R.id.video_layout);
        assertEquals(View.VISIBLE, video.getVisibility());
        RouteTest.startRouter(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the instructions, started for a result above, are still listed
        video.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The video click goes through the router, so the started activity is read from the
        // application's shadow; its video id and token come from question 1201's seeded data.
        PlayVerifyEntity played = (PlayVerifyEntity) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("entity");
        assertEquals("7302", played.getVideoId());
        assertEquals("pv-token-1201", played.getToken());

        // 排行: the paper's ranking, which opens its rules
        scored.findViewById(R.id.rankMoreText).performClick();
        RankListActivity ranks = start(RankListActivity.class, shadowOf(scored).getNextStartedActivity());
        // The title starts with 排行榜( once the ranking has loaded; the state button then opens
        // RankStateActivity.
        waitFor(() -> ((TextView) ranks.findViewById(R.id.titleText)).getText().toString().startsWith("排行榜("));
        ranks.findViewById(R.id.stateImageButton).performClick();
        start(RankStateActivity.class, shadowOf(ranks).getNextStartedActivity());

        // the mind-map favourites of the paper: its favourite question (1201) only, not 1202
        MindMapDetailsActivity map = start(MindMapDetailsActivity.class, new Intent().putExtra("paperEntity", paper));
        map.findViewById(R.id.favoriteLayout).performClick();
        MindMapFavoriteActivity favourites = start(MindMapFavoriteActivity.class, shadowOf(map).getNextStartedActivity());
        ExpandableListView kept = favourites.findViewById(R.id.expandableListView);
        waitFor(() -> kept.getExpandableListAdapter() != null);
        // One child in group 0: question 1201, the paper's only favourite.
        assertEquals(1, kept.getExpandableListAdapter().getChildrenCount(0));
    }

    /** An exam screen re-created (rotation, process restore) with its answer sheet open comes back without the sheet, which opens anew. */
    @Test
    public void anExamRecreatedWithItsAnswerSheetOpenComesBack() throws Exception {
        TestPaperEntity paper = new Gson().fromJson("{\"id\":\"70\",\"paperCollectionId\":\"7\",\"name\":\"内科模拟卷一\",\"answerTime\":600}", TestPaperEntity.class);
        ActivityController<StartExamActivity> exam = Robolectric.buildActivity(StartExamActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartExamActivity.class)
                .putExtra("paperEntity", paper).putExtra("enumType", ActivityType.EXAM)).setup();
        waitFor(() -> exam.get().viewPager.getAdapter() != null);
        // showAnswerSheet opens an AnswerSheetDialog; idling lets its fragment transaction run.
        exam.get().showAnswerSheet();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exam.get().answerSheetDialog.get().isShowing());

        exam.recreate(); // the re-created sheet, without its paper, closes
        waitFor(() -> exam.get().viewPager.getAdapter() != null);
        // After recreate, the restored sheet dismissed itself in AnswerSheetDialog.onCreate, so no
        // such fragment is left.
        assertTrue(exam.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AnswerSheetDialog));
        // A second showAnswerSheet builds a fresh sheet with the paper.
        exam.get().showAnswerSheet();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exam.get().answerSheetDialog.get().isShowing());
    }

    /** The ranking asks for its first page once on opening, and for the next as the list's end shows. */
    @Test
    public void theRankingAsksForEachPageOnce() throws Exception {
        // Fresco is set up here, since this test doesn't run initAppServices.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // Each ranking request gets this canned page of two rows with totalPageSize 2, so two
        // pages give four rows.
        server.answer("rank/getUserRank", "{\"totalUserCount\":40,\"totalPageSize\":2,\"rankList\":[{\"userName\":\"张三\"},{\"userName\":\"李四\"}]}");
        AppApi api = LoggingApiClient.getApiService();
        List<Object> pages = new ArrayList<>();
        // A dynamic proxy over AppApi records the pageNum of each getUserRank call and passes
        // every call on to the saved service.
        LoggingApiClient.apiService = (AppApi) Proxy.newProxyInstance(AppApi.class.getClassLoader(), new Class<?>[]{AppApi.class}, (proxy, method, args) -> {
            if (method.getName().equals("getUserRank")) {
                pages.add(((Map<?, ?>) args[0]).get("pageNum"));
            }
            return method.invoke(api, args);
        });
        try {
            TestPaperEntity paper = new Gson().fromJson("{\"id\":\"70\",\"paperCollectionId\":\"7\",\"name\":\"内科模拟卷一\"}", TestPaperEntity.class);
            RecyclerView list = start(RankListActivity.class, new Intent().putExtra("paperEntity", paper)).findViewById(R.id.recyclerView);
            waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 4);
            // Pages 1 and 2, each asked for once; a repeated request would add an extra entry.
            assertEquals(Arrays.asList(1, 2), pages);
        } finally {
            // Puts the saved service back, so later tests don't go through the proxy.
            LoggingApiClient.apiService = api;
        }
    }
}
