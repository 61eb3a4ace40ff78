/*
 * Lets a TextView keep tappable links while still passing plain taps to its container. Touches go
 * to LinkMovementMethod first, and a finger-up that it did not handle becomes a performClick on
 * the parent ViewGroup.
 */
package app.exam.ui;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class ClickForwardingMovementMethod extends LinkMovementMethod {
    public static ClickForwardingMovementMethod instance;

    public static MovementMethod getInstance() {
        // Created lazily on the first call and then shared by every TextView that uses it.
        if (instance == null) instance = new ClickForwardingMovementMethod();
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean result = super.onTouchEvent(widget, buffer, event);
        // A tap that hit no link is passed on as a click to the parent view
        if (!result && event.getAction() == MotionEvent.ACTION_UP) {
            ViewParent parent = widget.getParent();
            if (parent instanceof ViewGroup) {
                return ((ViewGroup) parent).performClick();
            }
        }
        return result;
    }
}
