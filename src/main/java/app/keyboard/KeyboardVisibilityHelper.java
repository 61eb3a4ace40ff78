/*
 * Detects the soft keyboard opening and closing by comparing the window's full height with its
 * visible display frame on every global layout pass of an activity's content root. observeKeyboard
 * registers one layout listener that remembers the last state it saw and calls the given listener
 * only when that state flips.
 */
package app.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityHelper {
    public KeyboardListener listener;
    public Context context;

    public KeyboardVisibilityHelper(Context context) {
        this.context = context;
    }

    /**
     * Needs the activity's content view to hold a child already, as after setContentView, because
     * that child is the view observed.
     */
    public void observeKeyboard(final KeyboardListener listener, Activity activity) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        final View rootView = contentView.getChildAt(0);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public final int baseDp = 100;
            // The gap threshold is 148 dp in all, converted to pixels on each layout pass using
            // the current display metrics.
            public final int thresholdDp = 48 + baseDp;
            public final Rect visibleFrame = new Rect();
            public boolean keyboardVisible;


            @Override
            public void onGlobalLayout() {
                // Convert the dp to pixels.
                int heightPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        thresholdDp, rootView.getResources().getDisplayMetrics());
                // Conclude whether the keyboard is shown or not.
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                // Example at density 2.0: the threshold is 296 px, and a root height of 1920 with
                // a visible frame 1100 tall gives 820, so the keyboard counts as shown.
                int heightDifference = rootView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
                boolean isVisible = heightDifference >= heightPixels;
                // keyboardVisible starts false, so layouts with the keyboard hidden report nothing
                // until the keyboard first appears.
                if (isVisible == keyboardVisible) {
                    Log.e("Keyboard state", "Ignoring global layout change...");
                    return;
                }
                keyboardVisible = isVisible;
                listener.onVisibilityChanged(keyboardVisible);
            }
        });
    }

    public interface KeyboardListener {
        void onVisibilityChanged(boolean visible);
    }

    public KeyboardListener getListener() {
        return listener;
    }
}
