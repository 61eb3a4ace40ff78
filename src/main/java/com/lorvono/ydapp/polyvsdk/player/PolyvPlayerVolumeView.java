/*
 * Shows the volume hint: a white, centred label built in code that starts hidden. showVolume
 * writes the percentage and shows or hides the hint in one call.
 */
package com.lorvono.ydapp.polyvsdk.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 手势调节音量时的提示: 显示当前音量百分比, 手指抬起后隐藏
 */
public class PolyvPlayerVolumeView extends FrameLayout {
    public TextView volumeText;

    public PolyvPlayerVolumeView(Context context) {
        this(context, null);
    }

    public PolyvPlayerVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        volumeText = new TextView(context);
        volumeText.setTextColor(Color.WHITE);
        addView(volumeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hide();
    }

    public void showVolume(int volume, boolean end) {
        // The value is printed as given, with no clamping, so 80 gives "音量 80%".
        volumeText.setText("音量 " + volume + "%");
        // With end set, the text is still updated but the hint is hidden, so the gesture's final
        // event closes it.
        setVisibility(end ? View.GONE : View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
