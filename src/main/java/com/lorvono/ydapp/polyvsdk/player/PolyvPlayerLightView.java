/*
 * Shows the brightness hint: a white, centred label built in code that starts hidden.
 * showBrightness writes the percentage and shows or hides the hint in one call.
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
 * 手势调节亮度时的提示: 显示当前亮度百分比, 手指抬起后隐藏
 */
public class PolyvPlayerLightView extends FrameLayout {
    public TextView lightText;

    public PolyvPlayerLightView(Context context) {
        this(context, null);
    }

    public PolyvPlayerLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lightText = new TextView(context);
        lightText.setTextColor(Color.WHITE);
        addView(lightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hide();
    }

    public void showBrightness(int brightness, boolean end) {
        // The value is printed as given, with no clamping, so 60 gives "亮度 60%".
        lightText.setText("亮度 " + brightness + "%");
        // With end set, the text is still updated but the hint is hidden, so the gesture's final
        // event closes it.
        setVisibility(end ? View.GONE : View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
