/*
 * Helpers for views and threads: a test for whether a view is attached, and a main-thread test
 * that compares loopers and is routed through AutoDispose's main-thread check hook.
 */
package app.view.util;

import android.os.Looper;
import android.view.View;

import androidx.annotation.RestrictTo;

import com.uber.autodispose.android.AutoDisposeAndroidPlugins;
import io.reactivex.functions.BooleanSupplier;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ViewUtils {

    public static final BooleanSupplier MAIN_THREAD_CHECKER =
            new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return (Looper.myLooper() == Looper.getMainLooper());
                }
            };

    public static boolean isViewAttached(View view) {
        // Counts a view as attached if it reports so or still holds a window token.
        return view.isAttachedToWindow() || view.getWindowToken() != null;
    }

    public static boolean isMainThread() {
        // The AutoDispose plugin hook may replace the default looper comparison given here.
        return AutoDisposeAndroidPlugins.onCheckMainThread(MAIN_THREAD_CHECKER);
    }
}
