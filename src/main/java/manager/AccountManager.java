package manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import bootstrap.ActivityLifecycleHandler;

/**
 * Closes open screens by class, over the activities the Application's lifecycle handler keeps.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Finishes every open screen of the given class.
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy, so the handler's list can change while screens finish without
        // breaking the loop.
        for (Activity activity : new ArrayList<>(ActivityLifecycleHandler.getActivities())) {
            // Exact class match: subclasses of cls are left open.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open screen but those of the given class.
     */
    public void finishAllExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(ActivityLifecycleHandler.getActivities())) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes the screens opened after the newest one of the given class, so that it is on top again.
     */
    public void clearTo(Class<?> cls) {
        List<Activity> activities = new ArrayList<>(ActivityLifecycleHandler.getActivities());
        // The newest screen is last; target ends at -1 when no screen of cls is open, and then
        // nothing is finished. Example: [A, B, C, D] with clearTo(B) finishes D, then C.
        int target = activities.size() - 1;
        while (target >= 0 && activities.get(target).getClass() != cls) {
            target--;
        }
        for (int i = activities.size() - 1; i > target && target >= 0; i--) {
            activities.get(i).finish();
        }
    }
}
