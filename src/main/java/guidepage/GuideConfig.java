package guidepage;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a newbie guide: the layout laid over the screen, the ids in it that close the page,
 * the views left uncovered, and whether a tap anywhere closes it.
 */
public class GuideConfig {

    public enum Shape {
        RECTANGLE, CIRCLE
    }

    public int layoutRes;
    /**
     * Empty rather than null, so a page whose layout was never set has no close ids.
     */
    public int[] closeIds = new int[0];
    public boolean cancelable = true;
    /**
     * highLights and shapes are parallel lists: shapes.get(i) is the shape of highLights.get(i).
     * Only addHighLight adds to them, and it adds to both, so they stay the same length.
     */
    public final List<View> highLights = new ArrayList<>();
    public final List<Shape> shapes = new ArrayList<>();

    public static GuideConfig newInstance() {
        return new GuideConfig();
    }

    public GuideConfig setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public GuideConfig setLayoutRes(@LayoutRes int layoutRes, @IdRes int... closeIds) {
        this.layoutRes = layoutRes;
        this.closeIds = closeIds;
        return this;
    }

    public GuideConfig addHighLight(View view) {
        // With no shape given, the view is left uncovered as a rectangle.
        return addHighLight(view, Shape.RECTANGLE);
    }

    public GuideConfig addHighLight(View view, Shape shape) {
        highLights.add(view);
        shapes.add(shape);
        return this;
    }
}
