/*
 * Tests the course services page of user 1001's bought course 51. servers() opens
 * MyCourseDetailsActivity, waits for its details and moves the pager to the services page. The
 * tests check the express row, the copied number, and the account picture, including saving it
 * from a chunked reply. They also check that a course material is mailed only once an address is
 * entered. Requests go to the server, whose logged requests show whether the mail was asked for.
 */
package com.lorvono.ydapp.courses;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorvono.module_base.entity.CourseTeachEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.courses.fragment.CourseServersFragment;
import com.lorvono.ydapp.my.MyExpressActivity;
import com.sun.net.httpserver.HttpServer;

import dialogs.SavePhotoDialog;
import dialogs.TeachingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTeachMailTest {

    private ApiStandInServer server;
    private MyCourseDetailsActivity details;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 课程服务 of the user's bought course 51. */
    private CourseServersFragment servers() throws InterruptedException {
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
        Intent course = new Intent(RuntimeEnvironment.getApplication(), MyCourseDetailsActivity.class).putExtra("courseId", "51");
        details = Robolectric.buildActivity(MyCourseDetailsActivity.class, course).setup().get();
        // The details arrive from the server; paging before they arrive would find the services
        // page empty.
        waitFor(() -> details.courseDetail != null);
        // Page 2 is the services page; idling lets its fragment be created before the adapter's
        // field is read.
        details.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return details.fragmentAdapter.courseServersFragment;
    }

    /** The course's order's express, its QQ number (copied) and its official account's picture, each from its row. */
    @Test
    public void theExpressTheQqNumberAndTheAccountsPictureOpen() throws Exception {
        CourseServersFragment servers = servers();
        // All three rows show for this course.
        for (View row : new View[]{servers.lookExpressLayout, servers.qqLayout, servers.courseNumberLayout}) {
            assertEquals(View.VISIBLE, row.getVisibility());
        }
        servers.lookExpressLayout.performClick();
        MyExpressActivity express = Robolectric.buildActivity(MyExpressActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        waitFor(() -> express.adapter != null);
        assertEquals("SF1000000061", express.adapter.getItem(0).getNum());

        servers.qqLayout.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the number row copies it to the clipboard.
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        servers.courseNumberLayout.performClick();
        SavePhotoDialog picture = (SavePhotoDialog) ShadowDialog.getLatestDialog();
        // The dialog's url is relative; fetched from the server it is served as PNG.
        assertEquals("image/png", new URL(server.url() + "/" + picture.url).openConnection().getContentType()); // the picture it shows, served
    }

    /** The account's picture is saved also from a server that sends it without a length (chunked). */
    @Test
    public void thePictureIsSavedWhenItsLengthIsNotSent() throws Exception {
        servers().courseNumberLayout.performClick();
        SavePhotoDialog picture = (SavePhotoDialog) ShadowDialog.getLatestDialog();
        // The picture's bytes are fetched first, so the second server can send the same image.
        byte[] png = new URL(server.url() + "/" + picture.url).openStream().readAllBytes();
        // Bound to loopback on port 0, so the system picks a free port.
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", exchange -> {
            // A length of 0 makes the JDK server send the body chunked, with no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        chunked.start();
        try {
            // The server is stopped in finally, so it is stopped even when the download throws.
            picture.downloadImage("http://127.0.0.1:" + chunked.getAddress().getPort() + "/" + picture.url);
        } finally {
            chunked.stop(0);
        }
        // Idling delivers the toast that the save posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Course materials by mail, from the 资料 row of the bought course's services: tapping a material asks for an
     * address; an empty one is refused, a valid one is sent with the material's file.
     */
    @Test
    public void aMaterialIsMailedOnlyToAnAddressGiven() throws Exception {
        CourseServersFragment servers = servers();
        assertEquals(View.VISIBLE, servers.teachLayout.getVisibility());
        servers.teachLayout.performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals("内科学讲义", ((CourseTeachEntity) open.getParcelableArrayListExtra("teachList").get(0)).getName());
        CourseTeachActivity activity = Robolectric.buildActivity(CourseTeachActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        TeachingDialog dialog = activity.emailDialog;

        // With an empty address the dialog only shows a toast, and no mail request is logged.
        dialog.editText.setText("");
        dialog.attributeTwo.performClick();
        assertEquals("请输入邮箱地址", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().toString().contains("teachPng/mail"));

        dialog.editText.setText("student@example.com");
        dialog.attributeTwo.performClick();
        // A valid address sends the request, which is polled for in the server's request log.
        waitFor(() -> server.requests().toString().contains("teachPng/mail"));
    }
}
