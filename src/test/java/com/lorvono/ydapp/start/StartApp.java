/*
 * Walks at most four screens from the launcher activity that the package manager resolves,
 * building each from the intent the previous screen started and printing every visible non-empty
 * text. On the way it accepts a shown dialog that has a yesText view, picks the westButton major
 * and confirms on the major screen, and taps the question bank's search on the main screen, so
 * that each step starts the next screen. One server serves the single test, started before the
 * class and stopped after it.
 */
package com.lorvono.ydapp.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import app.util.PrefsUtils;

/**
 * Not a test: the README's start command. Starts the API stand-in server, lets Robolectric create the
 * Application from the manifest, starts the launcher as Android would and prints what the first
 * screens show. Run it with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static ApiStandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiStandInServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("API stand-in server: " + server.url());
        System.out.println("Application: " + app.getClass().getName() + ", onCreate ran");
        // Prints true on a fresh run, as nothing has stored isFirst yet.
        System.out.println("first run (pref isFirst): " + PrefsUtils.getPreference(app, "isFirst", true));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // A build whose manifest declares no launcher prints a note and ends without failing.
        if (launchers.isEmpty()) {
            System.out.println("no launcher activity in the build yet");
            return;
        }
        // Only the first launcher match is used; setClassName gives the intent the component the
        // loop reads.
        Intent next = launch.setClassName(app, launchers.get(0).activityInfo.name);
        // Up to four screens; the loop stops early when a screen starts nothing, since
        // getNextStartedActivity then returns null.
        for (int screen = 1; screen <= 4 && next != null && next.getComponent() != null; screen++) {
            // Loads the started activity by name; asSubclass throws at once if that class is not
            // an Activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            // Idling the main looper runs posted work, so texts set after setup are printed too.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("screen " + screen + ": " + cls.getName());
            printTexts(activity.getWindow().getDecorView(), "  ");
            // The latest dialog from any screen so far; the isShowing check skips one already
            // dismissed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog " + dialog.getClass().getName() + ":");
                printTexts(dialog.getWindow().getDecorView(), "    ");
                // Only a dialog with yesText is accepted; any other stays shown and the loop goes
                // on.
                View agree = dialog.findViewById(R.id.yesText);
                if (agree != null) {
                    System.out.println("  (taps \"" + ((TextView) agree).getText() + "\")");
                    agree.performClick();
                    Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                }
            }
            // Picking a major and confirming is what makes this screen start the next.
            if (activity instanceof SelectMajorActivity) {
                System.out.println("  (taps \"" + ((TextView) activity.findViewById(R.id.westButton)).getText() + "\", then \""
                        + ((TextView) activity.findViewById(R.id.affirmButton)).getText() + "\")");
                activity.findViewById(R.id.westButton).performClick();
                activity.findViewById(R.id.affirmButton).performClick();
            }
            if (activity instanceof MainActivity) {
                // signed out, the question bank's search is a locked action: it opens login by route (ARouter)
                System.out.println("  (taps the question bank's search, signed out)");
                activity.findViewById(com.lorvono.module_exam.R.id.searchLayout).performClick();
            }
            // Read from the Application's shadow rather than the activity's, so starts made
            // through the application context are seen too.
            next = Shadows.shadowOf(app).getNextStartedActivity();
        }
    }

    private static void printTexts(View view, String indent) {
        // A hidden view cuts off its whole subtree, so texts inside a hidden container are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextView subclasses, so their texts print too; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list, not a tree.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
