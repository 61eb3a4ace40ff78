/*
 * Lets the user pick a playback route. It shows a centred row of two labels, "线路1" and "线路2", and
 * starts hidden. show makes the row visible. A tap on a label hides the row and passes that
 * label's route number, 1 or 2, to changeRouteListener if one is set.
 */
package com.lorvono.ydapp.polyvsdk.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * 播放出错后选择播放线路: 线路1/线路2, 选中后隐藏并交给IChangeRouteListener
 */
public class PolyvPlayerPlayRouteView extends LinearLayout {
    public IChangeRouteListener changeRouteListener;

    public PolyvPlayerPlayRouteView(Context context) {
        this(context, null);
    }

    public PolyvPlayerPlayRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        for (int route = 1; route <= 2; route++) {
            TextView routeText = new TextView(context);
            routeText.setTextColor(Color.WHITE);
            routeText.setText("线路" + route);
            // A lambda can capture only an effectively final local, and route changes with each
            // pass. Copying it fixes 1 for the first label and 2 for the second.
            final int selected = route;
            routeText.setOnClickListener(v -> {
                setVisibility(View.GONE);
                if (changeRouteListener != null) {
                    changeRouteListener.changeRoute(selected);
                }
            });
            addView(routeText);
        }
        // The row stays hidden until show is called.
        setVisibility(View.GONE);
    }

    public void show(PolyvVideoView videoView) {
        // videoView is not read; showing is only a change of visibility.
        setVisibility(View.VISIBLE);
    }

    public void setChangeRouteListener(IChangeRouteListener changeRouteListener) {
        this.changeRouteListener = changeRouteListener;
    }

    public interface IChangeRouteListener {
        void changeRoute(int route);
    }
}
