/*
 * Draws a downward-pointing arrow, a shaft with a 45-degree head, that fills the drawable's bounds
 * using the base class's paint. The outline is kept in path, and lastWidth and lastHeight record
 * the size it was built for.
 */
package ui.arrow;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import ui.drawable.SpinnerBaseDrawable;

/**
 * 图标
 */

public class ArrowDrawable extends SpinnerBaseDrawable {
    public int lastWidth = 0;
    public int lastHeight = 0;
    public Path path = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        int width = rect.width();
        int height = rect.height();
        // the path is rebuilt only when the bounds change
        if (lastWidth != width || lastHeight != height) {
            // Integer arithmetic: width 225 gives a shaft 30 wide, and width 100 gives 3000 / 225
            // = 13.
            int lineWidth = width * 30 / 225;
            path.reset();
            // 0.70710677 is cos 45 degrees, so arrowTail and arrowHead are the offsets that give a
            // 45-degree edge its lineWidth thickness; with lineWidth 30 they are about 21.2 and
            // 42.4.
            float arrowTail = (float) lineWidth * 0.70710677f;
            float arrowHead = lineWidth / 0.70710677f;
            // The outline starts at the tip at bottom centre, goes to the left wing, up the left
            // side of the shaft to the top edge, then back down the mirrored right side.
            path.moveTo(width / 2f, height);
            path.lineTo(0f, height / 2f);
            path.lineTo(arrowTail, (height / 2f) - arrowTail);
            path.lineTo((width / 2f) - (lineWidth / 2f), (height - arrowHead) - (lineWidth / 2f));
            path.lineTo((width / 2f) - (lineWidth / 2f), 0f);
            path.lineTo((width / 2f) + (lineWidth / 2f), 0f);
            path.lineTo((width / 2f) + (lineWidth / 2f), (height - arrowHead) - (lineWidth / 2f));
            path.lineTo(width - arrowTail, (height / 2f) - arrowTail);
            path.lineTo(width, height / 2f);
            path.close();
            lastWidth = width;
            lastHeight = height;
        }
        canvas.drawPath(path, paint);
    }
}
