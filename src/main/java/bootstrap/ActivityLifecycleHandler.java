/*
 * Tracks the live activities in creation order. Each activity is appended when it is created and
 * removed when it is destroyed, so the list holds only activities not yet destroyed, oldest first.
 */
package bootstrap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the started activities in order, registered by the Application; the newest is last.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * The list is not synchronized, and the lifecycle callbacks that change it arrive on the main
     * thread, so read it there too.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    /**
     * Returns the live list itself, not a copy, so a caller that changes it changes what the
     * handler tracks.
     */
    public static List<Activity> getActivities() {
        return ACTIVITIES;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ACTIVITIES.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes by Activity identity, so a recreated activity counts as a separate entry from
        // the instance it replaced.
        ACTIVITIES.remove(activity);
    }
}
