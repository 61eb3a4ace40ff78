/*
 * Builds a multi-page overlay tutorial and shows it over an activity's content view. with creates
 * the builder, setLabel and addPage configure it, and show checks and records the label in
 * preferences before posting the first page. Each page is a GuideLayout added on top of
 * android.R.id.content. Tapping one of its close views, or anywhere on the layer when the page is
 * cancelable, removes that page and adds the next, until the list runs out.
 */
package guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import guidepage.GuideConfig;

/**
 * Newbie guide: lays its pages one after another over the activity, leaving the highlighted views
 * uncovered. Each label is shown once; the shown labels are kept in the "guide" preferences.
 */
public class GuideBuilder {
    private static final String PREFS = "guide";

    private final Activity activity;
    private String label;
    private final List<GuideConfig> pages = new ArrayList<>();

    private GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GuideBuilder with(Activity activity) {
        return new GuideBuilder(activity);
    }

    public GuideBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideBuilder addPage(GuideConfig page) {
        pages.add(page);
        return this;
    }

    public void show() {
        SharedPreferences preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The label is the preference key, so setLabel has to come before show. A label already
        // stored as true skips the whole guide, and an empty page list returns without marking the
        // label.
        if (pages.isEmpty() || preferences.getBoolean(label, false)) {
            return;
        }
        // The label is marked before any page appears, so leaving the screen partway through still
        // counts the guide as seen.
        preferences.edit().putBoolean(label, true).apply();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Posting defers the first page to a later pass of the main thread's queue, after the
        // current layout work, so the highlighted views report real positions and sizes.
        content.post(() -> showPage(content, 0));
    }

    private void showPage(ViewGroup content, int index) {
        // Past the last page the chain ends, leaving the content view as it was.
        if (index >= pages.size()) {
            return;
        }
        GuideLayout layout = new GuideLayout(activity, pages.get(index));
        // Each listener removes its own page and then builds the next one, so pages appear
        // strictly one at a time in the order they were added.
        View.OnClickListener next = v -> {
            content.removeView(layout);
            showPage(content, index + 1);
        };
        // Ids that are absent from the inflated layout are skipped rather than causing a failure.
        for (int id : pages.get(index).closeIds) {
            View close = layout.findViewById(id);
            if (close != null) {
                close.setOnClickListener(next);
            }
        }
        if (pages.get(index).cancelable) {
            layout.setOnClickListener(next);
        }
        content.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The dimmed page: a translucent black layer with the highlighted views cut out, under the
     * page's own layout. It takes every touch, so the screen below cannot be used meanwhile.
     */
    @SuppressLint("ViewConstructor")
    static class GuideLayout extends FrameLayout {
        private final GuideConfig page;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuideConfig page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            // A software layer gives this view its own bitmap, so the CLEAR paint erases only the
            // dim colour and the views underneath show through the holes.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // Being clickable makes the layer consume touches even when the page is not
            // cancelable.
            setClickable(true);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (page.layoutRes != 0) {
                LayoutInflater.from(context).inflate(page.layoutRes, this, true);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.argb(0xB3, 0, 0, 0));
            int[] origin = new int[2];
            // Highlight positions come in window coordinates. Subtracting this layer's own window
            // origin converts them to canvas coordinates; for example, a view at (100, 300) under
            // a layer at (0, 75) is cut at (100, 225).
            getLocationInWindow(origin);
            for (int i = 0; i < page.highLights.size(); i++) {
                View view = page.highLights.get(i);
                // A null entry leaves no hole and still keeps its matching entry in shapes
                // aligned.
                if (view == null) {
                    continue;
                }
                int[] location = new int[2];
                view.getLocationInWindow(location);
                RectF rect = new RectF(location[0] - origin[0], location[1] - origin[1],
                        location[0] - origin[0] + view.getWidth(), location[1] - origin[1] + view.getHeight());
                // addHighLight appends to both highLights and shapes, so index i refers to the
                // same view in each. A circle uses the longer side as its diameter; for example, a
                // 40 by 80 view gets radius 40 around its centre.
                if (page.shapes.get(i) == GuideConfig.Shape.CIRCLE) {
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
                } else {
                    canvas.drawRect(rect, clearPaint);
                }
            }
        }
    }
}
