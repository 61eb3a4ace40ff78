// Stand-in for RadarView's RadarData (q.rorbin:RadarView): one series of values, one per vertex, with its colour and line width.
package rorbin.q.radarview;

import java.util.ArrayList;
import java.util.List;

public class RadarData {
    final List<Float> values;
    int color = 0xFF00BFFF;
    float lineWidth = 1f;

    public RadarData(List<Float> values) {
        this.values = values == null ? new ArrayList<>() : values;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
