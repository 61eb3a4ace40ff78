/*
 * Drives the question bank tab of the main screen under Robolectric against the server that
 * ApiStandInServer starts. The tests check the subject list and banner, the selected lists and the
 * paper they open, and the special pages that lead to a mind map and to recite points. They also
 * check how failed submissions are uploaded. setUp writes the preferences before initAppServices,
 * so the main screen starts as a returning user 7. Each test builds its own MainActivity through
 * home() and polls, because adapters are set only after background loads post back to the main
 * looper.
 */
package com.lorvono.module_exam.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.module_base.entity.ExamViewEntity;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.activity.QuestionDanMoreActivity;
import com.lorvono.module_exam.activity.QuestionSubjectActivity;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_exam.activity.MindMapDetailsActivity;
import com.lorvono.module_exam.activity.RecitePointDetailsActivity;
import com.lorvono.module_exam.activity.SinglePaperDetailsActivity;
import com.lorvono.module_exam.activity.SpecialDetailsActivity;
import com.lorvono.module_exam.activity.TestPaperDetailsActivity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.main.MainActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.Collections;
import java.util.List;

import api.ExamDatabase;
import api2.ApiConfig;
import app.util.PrefsUtils;
import knowledge.model.KnowledgeItem;
import knowledge.model.KnowledgeNode;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankFragmentTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server is up before the services are initialized and before any activity is built,
        // so every request from here on reaches it.
        server = ApiStandInServer.startForApp();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // isFirst false makes this a later run rather than a first launch; user 7 is also the
        // owner of the failed rows the upload test writes.
        PrefsUtils.putPreference(app, "isFirst", false);
        PrefsUtils.putPreference(app, "userId", "7");
        // Runs with both preferences already stored, which is why they are written first.
        app.initAppServices();
    }

    @After
    public void tearDown() {
        server.stop();
        // Drops the shared database instance, so failed rows written by one test never reach the
        // next.
        ExamDatabase.reset();
    }

    /** The question bank's tab of the main screen (a later run, with the app's services). */
    public static QuestionBankFragment home() {
        // setup() carries the activity through create, start and resume. The fragment is then
        // found by the current tab's tag, and on a later run that tab is the question bank, which
        // the cast relies on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (QuestionBankFragment) main.getSupportFragmentManager().findFragmentByTag(main.tabhost.getCurrentTabTag());
    }

    @Test
    public void tabListsTheSubjectsAndATappedSubjectOpensItsChapters() throws Exception {
        QuestionBankFragment fragment = home();
        MainActivity main = (MainActivity) fragment.requireActivity();
        RecyclerView subjects = fragment.getView().findViewById(R.id.subjectRecyclerView);
        Banner<?, ?> banner = fragment.getView().findViewById(R.id.topBanner);
        // Up to 100 rounds of 50 ms, about five seconds, idling the main looper each round so the
        // posted results get delivered. The loop stops as soon as both adapters are set.
        for (int i = 0; i < 100 && (subjects.getAdapter() == null || banner.getAdapter() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) subjects.getAdapter();
        // major 1, first classification 临床执业医师: its subjects from the shipped question database
        assertEquals(2, adapter.getData().size());
        assertEquals("生理", ((KnowledgeNode) adapter.getItem(0)).getName());
        // Idles once more so the list lays out its rows; without a layout pass
        // findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView picture = subjects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView);
        assertEquals(R.drawable.shengli, shadowOf(picture.getDrawable()).getCreatedFromResId()); // picked by the name
        assertEquals(1, banner.getRealCount()); // the app type's poster

        // Calls the adapter's click listener directly for position 0. The intent it starts carries
        // the subject node, whose id is 11.
        adapter.getOnItemClickListener().onItemClick(adapter, subjects, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionSubjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Long.valueOf(11), ((KnowledgeNode) next.getSerializableExtra("entity")).getId());

        // the selected 题单 of the exam type, from the server
        RecyclerView forms = fragment.getView().findViewById(R.id.danRecyclerView);
        // The list adapter is set only once the server's reply arrives, unlike the subjects, which
        // come from the local database.
        waitFor(() -> forms.getAdapter() != null);
        assertEquals("精选题单", ((TextView) fragment.getView().findViewById(R.id.choicenessName)).getText().toString());
        assertEquals(3, forms.getAdapter().getItemCount());

        // the single paper's collection opens its paper's details, free: 开始答题 goes on to the paper
        BaseQuickAdapter<?, ?> danAdapter = (BaseQuickAdapter<?, ?>) forms.getAdapter();
        // The fragment itself serves as the list's item listener. Position 2 is the single paper's
        // collection among the three lists.
        fragment.onItemClick(danAdapter, forms, 2);
        // The details page starts only after a request returns. peek leaves the intent queued, so
        // the next line can still take it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SinglePaperDetailsActivity single = Robolectric.buildActivity(SinglePaperDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("呼吸内科全真模拟卷", ((TextView) single.findViewById(R.id.nameText)).getText().toString());
        Button begin = single.findViewById(R.id.startButton);
        assertEquals("开始答题", begin.getText().toString());
        begin.performClick();
        // Being free, the paper's start button goes straight on to TestPaperDetailsActivity, with
        // no purchase step in between.
        assertEquals(TestPaperDetailsActivity.class.getName(), shadowOf(single).getNextStartedActivity().getComponent().getClassName());

        // 更多 lists the same 题单, asked for by the major's id
        fragment.getView().findViewById(R.id.moreText).performClick();
        QuestionDanMoreActivity more = Robolectric.buildActivity(QuestionDanMoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView lists = more.findViewById(R.id.questionDanRecyclerView);
        waitFor(() -> lists.getAdapter() != null);
        // The first group of the 更多 page holds the same three lists counted on the tab.
        assertEquals(3, ((ExamViewEntity) ((BaseQuickAdapter<?, ?>) lists.getAdapter()).getItem(0)).getChildList().size());
    }

    @Test
    public void theSpecialsOpenAMindMapWithItsImageAndARecitePointsPaper() throws Exception {
        QuestionBankFragment fragment = home();
        RecyclerView specials = fragment.getView().findViewById(R.id.specialRecyclerView);
        waitFor(() -> specials.getAdapter() != null);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) specials.getAdapter();

        // 教材精读: a paper of 生理学 opens as a mind map, whose image (its answer) the server has. The page loads it from
        // FILE_URL, fixed when ApiConfig loads, as in a process: in this JVM perhaps under an earlier test's server, on whose
        // port the image is then served
        ApiStandInServer files = ApiConfig.FILE_URL.equals(server.url()) ? server : ApiStandInServer.start(URI.create(ApiConfig.FILE_URL).getPort());
        // Position 0 of the specials is 教材精读, and position 1 is 考点背诵.
        adapter.getOnItemClickListener().onItemClick(adapter, specials, 0);
        SpecialDetailsActivity reading = Robolectric.buildActivity(SpecialDetailsActivity.class,
                shadowOf(fragment.requireActivity()).getNextStartedActivity()).setup().get();
        RecyclerView groups = reading.findViewById(R.id.recyclerView);
        waitFor(() -> groups.getAdapter() != null);
        // Opens the first paper of the first group by calling onPaperClick directly.
        reading.onPaperClick(((TestPaperEntity) ((BaseQuickAdapter<?, ?>) groups.getAdapter()).getItem(0)).getPaperList().get(0));
        MindMapDetailsActivity map = Robolectric.buildActivity(MindMapDetailsActivity.class, shadowOf(reading).getNextStartedActivity()).setup().get();
        ViewPager maps = map.findViewById(R.id.viewPager);
        waitFor(() -> maps.getAdapter() != null);
        // The pager's first fragment holds the photo view, which fills in only after the image
        // download finishes.
        ImageView photo = map.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.photoView);
        waitFor(() -> photo.getDrawable() != null);
        assertEquals(64, photo.getDrawable().getIntrinsicWidth()); // the picture, not the load-error one
        // Only a server started by this test is stopped here; this test's own server is stopped in
        // tearDown.
        if (files != server) files.stop();

        // 考点背诵: its paper opens on its recite points
        adapter.getOnItemClickListener().onItemClick(adapter, specials, 1);
        SpecialDetailsActivity recite = Robolectric.buildActivity(SpecialDetailsActivity.class,
                shadowOf(fragment.requireActivity()).getNextStartedActivity()).setup().get();
        RecyclerView papers = recite.findViewById(R.id.recyclerView);
        waitFor(() -> papers.getAdapter() != null);
        // Calls the page's item listener directly for its first paper.
        recite.onItemClick((BaseQuickAdapter<?, ?>) papers.getAdapter(), papers, 0);
        RecitePointDetailsActivity points = Robolectric.buildActivity(RecitePointDetailsActivity.class, shadowOf(recite).getNextStartedActivity()).setup().get();
        ViewPager pages = points.findViewById(R.id.viewPager);
        waitFor(() -> pages.getAdapter() != null);
        // The paper has one page of recite points.
        assertEquals(1, pages.getAdapter().getCount());
    }

    /** The failed submissions' upload drops only the rows it sent: one kept while it was on its way stays for the next. */
    @Test
    public void uploadOfFailedDataKeepsARowKeptMeanwhile() throws Exception {
        QuestionBankFragment fragment = home();
        ExamDatabase db = ExamDatabase.getInstance();
        // Adds the failed row for entity 1001 of user 7, so the list read next holds that row.
        db.deleteFailedDataWithParams("7", 1, "1001", Collections.singletonMap("entityId", "1001"));
        List<KnowledgeItem> sent = db.getFailedDataList();
        // The upload runs off the main thread; the row for 1002 is added after the list was taken
        // but before the upload comes back.
        fragment.presenter.uploadFailedData(sent);
        db.deleteFailedDataWithParams("7", 1, "1002", Collections.singletonMap("entityId", "1002"));
        // The count drops from 2 to 1 once the upload removes the row it sent.
        waitFor(() -> db.getFailedDataList().size() < 2);
        assertEquals(1, db.getFailedDataList().size());
        // The row's subtitle holds its params map as JSON, which shows that the row left behind is
        // 1002's.
        assertEquals("{\"entityId\":\"1002\"}", db.getFailedDataList().get(0).getSubtitle());
    }
}
