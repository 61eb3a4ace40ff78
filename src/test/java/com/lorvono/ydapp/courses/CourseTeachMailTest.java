package com.lorvono.ydapp.courses;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.lorvono.module_base.entity.CourseTeachEntity;
import com.lorvono.stubs.server.ApiStandInServer;

import dialogs.TeachingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTeachMailTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Course materials by mail: tapping a material asks for an address; an empty one is refused, a
     * valid one is sent with the material's file.
     */
    @Test
    public void aMaterialIsMailedOnlyToAnAddressGiven() throws Exception {
        ArrayList<CourseTeachEntity> materials = new ArrayList<>();
        materials.add(new Gson().fromJson("{\"teachPng\":\"teach/51.pdf\",\"name\":\"内科学讲义\"}", CourseTeachEntity.class));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CourseTeachActivity.class).putParcelableArrayListExtra("teachList", materials);
        CourseTeachActivity activity = Robolectric.buildActivity(CourseTeachActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        TeachingDialog dialog = activity.emailDialog;

        dialog.editText.setText("");
        dialog.attributeTwo.performClick();
        assertEquals("请输入邮箱地址", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().toString().contains("teachPng/mail"));

        dialog.editText.setText("student@example.com");
        dialog.attributeTwo.performClick();
        waitFor(() -> server.requests().toString().contains("teachPng/mail"));
    }
}
