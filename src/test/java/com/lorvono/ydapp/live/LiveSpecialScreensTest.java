package com.lorvono.ydapp.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvono.module_base.entity.LiveHotSpecialEntity;
import com.lorvono.module_base.entity.TeacherEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live tab's "more" screens (the hot topics and the teachers it passes on), and the topic and teacher
 * screens they open, each listing its lives from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSpecialScreensTest {

    /**
     * Started before and stopped after each test; the assertions read its request log.
     */
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        PrefsUtils.putPreference(app, "isFirst", false);
        app.initAppServices(); // Fresco, for the lists' images
        // A stored userId makes the taps below run as a signed-in user.
        PrefsUtils.putPreference(app, "userId", "7");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the first row and answers the screen it opens (a live in progress is checked with the server first). */
    private static Intent tapFirstRow(Activity activity, int listId) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // Idling first lets the list lay out its rows; without it
        // findViewHolderForAdapterPosition(0) can return null and the click throws.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Polls up to 100 times, 50 ms apart, for a started activity. getNextStartedActivity then
        // takes it off the queue, so a later call sees only later starts.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Waits the same way until the lives list has an adapter and returns it, or returns null after
     * about 5 seconds.
     */
    private static RecyclerView.Adapter<?> awaitLives(Activity activity) throws InterruptedException {
        RecyclerView lives = activity.findViewById(R.id.liveRecyclerView);
        for (int i = 0; i < 100 && lives.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return lives.getAdapter();
    }

    @Test
    public void aHotTopicOpensWithItsLives() throws Exception {
        // The topic carries only an id, a name and a description; the details screen shows the
        // name taken from it.
        LiveHotSpecialEntity topic = new Gson().fromJson("{\"id\":\"1\",\"name\":\"执业医师冲刺专题\",\"description\":\"考前冲刺直播\"}",
                LiveHotSpecialEntity.class);
        Intent more = new Intent(RuntimeEnvironment.getApplication(), HotSpecialMoreActivity.class)
                .putParcelableArrayListExtra("hotList", new ArrayList<>(Collections.singletonList(topic)));
        // The more screen lists only the one topic passed in, so row 0 is that topic.
        Intent next = tapFirstRow(Robolectric.buildActivity(HotSpecialMoreActivity.class, more).setup().get(), R.id.recyclerView);
        assertEquals(HotSpecialDetailsActivity.class.getName(), next.getComponent().getClassName());

        HotSpecialDetailsActivity details = Robolectric.buildActivity(HotSpecialDetailsActivity.class, next).setup().get();
        assertEquals("执业医师冲刺专题", ((TextView) details.findViewById(R.id.nameText)).getText().toString());
        // One live comes back for topic 1, through the getGoodsSectionByGoodsIdList call asserted
        // just below.
        assertEquals(1, awaitLives(details).getItemCount());
        assertTrue(server.requests().toString().contains("app/topic/getGoodsSectionByGoodsIdList"));
        // Tapping the live opens the course details with goods 31; the polling in tapFirstRow
        // covers the server check that a live in progress gets first.
        Intent live = tapFirstRow(details, R.id.liveRecyclerView);
        assertEquals(LiveCourseDetailsActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("31", live.getStringExtra("goodsId"));
    }

    @Test
    public void aTeacherOpensWithTheirLives() throws Exception {
        // Unlike the topic, the teacher also carries a tag list.
        TeacherEntity teacher = new Gson().fromJson("{\"id\":\"2\",\"name\":\"王老师\",\"description\":\"内科学主讲\",\"tagList\":[\"内科\"]}",
                TeacherEntity.class);
        Intent more = new Intent(RuntimeEnvironment.getApplication(), TeacherSpecialMoreActivity.class)
                .putParcelableArrayListExtra("teacherList", new ArrayList<>(Collections.singletonList(teacher)));
        Intent next = tapFirstRow(Robolectric.buildActivity(TeacherSpecialMoreActivity.class, more).setup().get(), R.id.recyclerView);
        assertEquals(TeacherDetailsActivity.class.getName(), next.getComponent().getClassName());

        TeacherDetailsActivity details = Robolectric.buildActivity(TeacherDetailsActivity.class, next).setup().get();
        // The teacher screen shows the name in teacherNameText rather than in nameText.
        assertEquals("王老师", ((TextView) details.findViewById(R.id.teacherNameText)).getText().toString());
        assertEquals(1, awaitLives(details).getItemCount());
        // The teacher's one live is goods 33, the same paid course that
        // LiveCourseDetailsActivityTest opens.
        assertEquals("33", tapFirstRow(details, R.id.liveRecyclerView).getStringExtra("goodsId"));
    }
}
