package router;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Starts ARouter, which opens the @Route screens by path.
 */
public class RouterProvider {

    /**
     * Must run before any ARouter navigation is made.
     */
    public static void init(Application application) {
        ARouter.init(application);
    }
}
