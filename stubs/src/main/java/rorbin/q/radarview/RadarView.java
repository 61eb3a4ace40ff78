// Stand-in for RadarView (q.rorbin:RadarView): draws a polygon web with a titled vertex per axis and each data series over it.
package rorbin.q.radarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a still chart: five grey rings, each series scaled against the largest value across all
 * series, and titles at 1.2 times the radius. The rotation flag is stored, but unlike the library,
 * where it lets a drag turn the chart, nothing here rotates it.
 */
public class RadarView extends View {
    private static final int LAYERS = 5;

    private final List<RadarData> dataList = new ArrayList<>();
    private final List<String> vertexText = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float layerLineWidth = 1f;
    private boolean rotationEnable = true;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setRotationEnable(boolean enable) {
        rotationEnable = enable;
    }

    public void setVertexText(List<String> texts) {
        vertexText.clear();
        if (texts != null) {
            vertexText.addAll(texts);
        }
        invalidate();
    }

    public void addData(RadarData data) {
        dataList.add(data);
        invalidate();
    }

    public float getLayerLineWidth() {
        return layerLineWidth;
    }

    private int vertexCount() {
        int count = vertexText.size();
        for (RadarData data : dataList) {
            count = Math.max(count, data.values.size());
        }
        return count;
    }

    private float maxValue() {
        float max = 0f;
        for (RadarData data : dataList) {
            for (Float value : data.values) {
                max = Math.max(max, value == null ? 0f : value);
            }
        }
        return max > 0f ? max : 1f;
    }

    private float x(float cx, float radius, int i, int count) {
        return (float) (cx + radius * Math.sin(2 * Math.PI * i / count));
    }

    private float y(float cy, float radius, int i, int count) {
        return (float) (cy - radius * Math.cos(2 * Math.PI * i / count));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = vertexCount();
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.7f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(layerLineWidth);
        paint.setColor(Color.LTGRAY);
        for (int layer = 1; layer <= LAYERS; layer++) {
            canvas.drawPath(polygon(cx, cy, radius * layer / LAYERS, null, 1f, count), paint);
        }
        float max = maxValue();
        for (RadarData data : dataList) {
            paint.setColor(data.color);
            paint.setStrokeWidth(data.lineWidth);
            canvas.drawPath(polygon(cx, cy, radius, data.values, max, count), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < vertexText.size(); i++) {
            canvas.drawText(vertexText.get(i), x(cx, radius * 1.2f, i, count), y(cy, radius * 1.2f, i, count), paint);
        }
    }

    private Path polygon(float cx, float cy, float radius, List<Float> values, float max, int count) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float r = radius;
            if (values != null) {
                Float value = i < values.size() ? values.get(i) : null;
                r = radius * (value == null ? 0f : value) / max;
            }
            if (i == 0) {
                path.moveTo(x(cx, r, i, count), y(cy, r, i, count));
            } else {
                path.lineTo(x(cx, r, i, count), y(cy, r, i, count));
            }
        }
        path.close();
        return path;
    }
}
