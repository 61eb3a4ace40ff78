/*
 * Robolectric tests of the main screen's start-up work: the version check, the update dialog and
 * its download, question-data SQL patches, the poster, the mock paper cache, the unread-message
 * dots and a live push. Each test sets its server answers first, then builds MainActivity, whose
 * start-up requests read them. It then waits on fields of the activity or its presenter. server
 * and waitFor come from ProfileScreenTest, the Config swaps in RealTabHost shadows for the tab
 * assertions, and the exam database is reset after each test.
 */
package com.lorvono.ydapp.main;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.lorvono.module_base.update.DownloadIntentService;
import com.lorvono.module_exam.database.PaperCacheEntityDao;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.my.ClerkSystemMessageActivity;
import com.lorvono.ydapp.my.PrivateLetterActivity;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.entitys.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import api.ExamDatabase;
import api2.ApiConfig;
import app.dialog2.UpdateDialog;
import app.util.PrefsUtils;
import data.cache.PaperCacheEntity;
import data.cache.PaperCacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's start-up work on a later start (MainActivity with app.exam.paper.PaperPresenterImpl).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MainStartTest extends ProfileScreenTest {

    // The app is cast to MyApplication; its shadow reports started services and registered
    // receivers.
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @After
    public void resetDatabase() {
        ExamDatabase.reset();
    }

    // This builds a new MainActivity each call; several tests start it more than once to see a
    // later start.
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Builds the version-check answer with the given android_code. The apk address uses the host
    // from the ydapp.api.host property, so version("2") points the download at app/ydapp.apk on
    // that host.
    private static String version(String code) {
        return "{\"andtoid_flag\":\"y\",\"android_update\":\"n\",\"android_code\":\"" + code + "\",\"android_desc\":\"修复问题\","
                + "\"android_apk\":\"" + System.getProperty("ydapp.api.host") + "/app/ydapp.apk\"}";
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWhoseDownloadFetchesThePackage() throws Exception {
        // Started before the newer version is set, so the assertion below can show that this start
        // opened no dialog.
        MainActivity same = start(); // the seed answers the installed version

        server.answer("app/website/appwest", version("2"));
        // The server serves the text "package" as the apk body, which is read back from the
        // downloaded file.
        server.file("app/ydapp.apk", "package");
        MainActivity main = start();
        waitFor(() -> main.presenter.updateDialog != null);
        assertNull(same.presenter.updateDialog);
        UpdateDialog dialog = main.presenter.updateDialog;
        assertTrue(dialog.isShowing());
        assertEquals("修复问题", dialog.contentText.getText().toString());

        // Robolectric only records a started service, so the test builds the service itself and
        // calls onHandleIntent with the same intent.
        dialog.autoUpdateButton.performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadIntentService.class, download).create().get().onHandleIntent(download);
        File apk = new File(download.getStringExtra(DownloadIntentService.APK_PATH));
        assertEquals("package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theUpdateDialogHearsTheDownloadOnlyWhileItShows() throws Exception {
        server.answer("app/website/appwest", version("2"));
        MainActivity main = start();
        waitFor(() -> main.presenter.updateDialog != null);
        UpdateDialog dialog = main.presenter.updateDialog;
        // Closing the dialog must also unregister its DownloadReceiver for the "loading" action;
        // showing it again registers the receiver once more.
        dialog.closeLayout.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent("loading")).stream().anyMatch(r -> r instanceof UpdateDialog.DownloadReceiver));
        dialog.show(); // a later check shows it again
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("loading")).stream().anyMatch(r -> r instanceof UpdateDialog.DownloadReceiver));
    }

    // Counts the rows a raw query returns on the exam database. try-with-resources closes the
    // cursor.
    private static int rows(String sql) {
        try (Cursor c = ExamDatabase.Companion.getInstance().openDatabase().rawQuery(sql, null)) {
            return c.getCount();
        }
    }

    @Test
    public void questionDataTwoVersionsBehindTakesBothPatchesAndStopsAtOneThatFailsToDownload() throws Exception {
        // The download host (ApiConfig.DOWNLOAD_URL) is fixed when ApiConfig loads, as in a process: in this JVM
        // perhaps under an earlier test's server, on whose port the patches are then served
        ApiStandInServer files = ApiConfig.DOWNLOAD_URL.equals(server.url()) ? server
                : ApiStandInServer.start(URI.create(ApiConfig.DOWNLOAD_URL).getPort());
        try {
            // The local version starts at 29 by default. Against version 31 the patches are taken
            // one at a time, west_30 then west_31, with {version} replaced in filePath.
            server.answer("clientExam/getSqlFileVersion", "{\"filePath\":\"sql/west_{version}.sql\",\"version\":\"31\"}");
            files.file("sql/west_30.sql", "INSERT INTO exam_chapter (id, subject_id, name, sort)\nVALUES (9030, 11, '补充章节', 9);\n");
            files.file("sql/west_31.sql", "INSERT INTO exam_question (id, chapter_id, type, stem) VALUES ('9031', 9030, 1, '新题');\n");
            MainActivity main = start();
            // localVersion reaches 31 only after both patches are applied, and versionSqlwest
            // stores the same number.
            waitFor(() -> main.localVersion == 31);
            assertEquals(Integer.valueOf(31), PrefsUtils.getPreference(app, "versionSqlwest", 29));
            assertEquals(1, rows("SELECT * FROM exam_chapter WHERE id = 9030"));
            // The second patch's question points at chapter 9030 from the first patch, so this row
            // shows both ran.
            assertEquals(1, rows("SELECT * FROM exam_question WHERE id = '9031' AND chapter_id = 9030"));
            assertFalse(main.loadingDialog2.isShowing());

            // version 33 is out, but its first patch (32) cannot be downloaded: the version stays, the loading closes
            server.answer("clientExam/getSqlFileVersion", "{\"filePath\":\"sql/west_{version}.sql\",\"version\":\"33\"}");
            MainActivity later = start();
            waitFor(() -> files.requests().toString().contains("sql/west_32.sql") && !later.loadingDialog2.isShowing());
            assertEquals(31, later.localVersion);
            assertEquals(Integer.valueOf(31), PrefsUtils.getPreference(app, "versionSqlwest", 29));
            assertFalse(files.requests().toString().contains("sql/west_33.sql"));
        } finally {
            if (files != server) {
                files.stop();
            }
        }
    }

    @Test
    public void thePosterTheMockPaperCacheAndTheMessageCountShow() throws Exception {
        // The cache instance is cleared so the row checked below is the one this start writes.
        PaperCacheManager.instance = null; // no mock paper cached by an earlier start from the seed
        PrefsUtils.putPreference(app, "userId", "1001");
        server.answer("app/website/promptImagewest", "{\"is_show\":\"true\",\"url\":\"poster/1.png\",\"jump_type\":\"1\",\"jump_url\":\"h5/1.html\"}");
        // The mock paper answer gives collection 7, paper 70 and version 3, and its question list
        // holds id 701.
        server.answer("dynamicConfig/getExamClientConfig", "{\"mockExaminationPaperCollectionId\":\"7\",\"mockExaminationPaperId\":\"70\",\"mockExaminationPaperVersion\":\"3\"}");
        server.answer("paper/getPaperQuestionListForClientCache", "[{\"id\":\"701\"}]");
        MainActivity main = start();
        // All four start-up results arrive separately, so the test waits for the poster, the cache
        // entry and the dot together.
        waitFor(() -> main.promptLayout.getVisibility() == View.VISIBLE && main.paperCache != null && main.paperCache.getExamId() != null
                && main.tabhost.getTabWidget().getChildAt(main.TAB_ME).findViewById(R.id.dotView).getVisibility() == View.VISIBLE);

        assertEquals("poster/1.png", main.poster.getUrl());
        PaperCacheEntity cached = PaperCacheManager.getInstance().getClearedSession().getPaperCacheEntityDao().queryBuilder()
                .where(PaperCacheEntityDao.Properties.paperIdProperty.eq("70")).unique();
        assertEquals("7", cached.getPaperType()); // the paper collection
        assertEquals("3", cached.getUserId()); // the paper's version
        assertTrue(cached.getExamId().contains("701"));
        // The message count sets the sysMessage flag, which the dot on the me tab shows.
        assertEquals(true, PrefsUtils.getPreference(app, "sysMessage", false));
        assertTrue(server.requests().toString().contains("paper/getPaperQuestionListForClientCache"));

        main.draweeView.performClick(); // the poster opens its page
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("h5/1.html", web.getStringExtra("url"));

        // the user reads the system notices, the own notices and the letter: the next start shows no dot
        for (int type = 0; type < 2; type++) {
            ClerkSystemMessageActivity notices = Robolectric.buildActivity(ClerkSystemMessageActivity.class,
                    new Intent(app, ClerkSystemMessageActivity.class).putExtra("type", type)).setup().get();
            waitFor(() -> notices.adapter != null);
        }
        PrivateLetterActivity letters = Robolectric.buildActivity(PrivateLetterActivity.class,
                new Intent(app, PrivateLetterActivity.class).putExtra("otherUserId", "1002")).setup().get();
        waitFor(() -> letters.messages.size() == 1);
        // The flags are forced back on, so only the next start's own count, after the reads above,
        // can turn them off.
        for (String unread : new String[]{"sysMessage", "userMessage", "privateLetter"}) {
            PrefsUtils.putPreference(app, unread, true);
        }
        MainActivity later = start();
        // The same check is used both to wait and to assert, and each flag defaults to true if it
        // is missing.
        java.util.function.BooleanSupplier allRead = () -> !(Boolean) PrefsUtils.getPreference(app, "sysMessage", true)
                && !(Boolean) PrefsUtils.getPreference(app, "userMessage", true) && !(Boolean) PrefsUtils.getPreference(app, "privateLetter", true);
        waitFor(allRead);
        assertTrue(allRead.getAsBoolean());
        assertEquals(View.GONE, later.tabhost.getTabWidget().getChildAt(later.TAB_ME).findViewById(R.id.dotView).getVisibility());
    }

    @Test
    public void aLivePushWhileTheScreenIsInFrontOpensTheLiveTab() {
        MainActivity main = start();
        // The activity was resumed by setup(). The tab is asserted with no wait, so the switch
        // happens during post.
        EventBus.getDefault().post(new BaseEvent.PushLiveEntity());
        assertEquals(main.TAB_LIVE, main.tabhost.getCurrentTab());
    }
}
