package com.lorvono.module_exam.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.activity.QuestionSubjectActivity;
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

import api.ExamDatabase;
import app.util.PrefsUtils;
import knowledge.model.KnowledgeNode;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankFragmentTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        PrefsUtils.putPreference(app, "isFirst", false);
        PrefsUtils.putPreference(app, "userId", "7");
        app.initAppServices();
    }

    @After
    public void tearDown() {
        server.stop();
        ExamDatabase.reset();
    }

    /** The question bank's tab of the main screen (a later run, with the app's services). */
    public static QuestionBankFragment home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (QuestionBankFragment) main.getSupportFragmentManager().findFragmentByTag(main.tabhost.getCurrentTabTag());
    }

    @Test
    public void tabListsTheSubjectsAndATappedSubjectOpensItsChapters() throws Exception {
        QuestionBankFragment fragment = home();
        MainActivity main = (MainActivity) fragment.requireActivity();
        RecyclerView subjects = fragment.getView().findViewById(R.id.subjectRecyclerView);
        Banner<?, ?> banner = fragment.getView().findViewById(R.id.topBanner);
        for (int i = 0; i < 100 && (subjects.getAdapter() == null || banner.getAdapter() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) subjects.getAdapter();
        // major 1, first classification 临床执业医师: its subjects from the shipped question database
        assertEquals(2, adapter.getData().size());
        assertEquals("生理学", ((KnowledgeNode) adapter.getItem(0)).getName());
        assertEquals(1, banner.getRealCount()); // the app type's poster

        adapter.getOnItemClickListener().onItemClick(adapter, subjects, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionSubjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Long.valueOf(11), ((KnowledgeNode) next.getSerializableExtra("entity")).getId());

        // the selected 题单 of the exam type, from the server
        RecyclerView forms = fragment.getView().findViewById(R.id.danRecyclerView);
        waitFor(() -> forms.getAdapter() != null);
        assertEquals("精选题单", ((TextView) fragment.getView().findViewById(R.id.choicenessName)).getText().toString());
        assertEquals(2, forms.getAdapter().getItemCount());
    }
}
