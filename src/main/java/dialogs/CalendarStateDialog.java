/*
 * Static legend dialog for the study calendar: onCreate restyles the backgrounds of five sample
 * labels, and tapping the close area cancels it.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.R;

/**
 * 学习日历状态弹窗
 */
public class CalendarStateDialog extends Dialog {

    public LinearLayout closeLayout;
    public TextView textOne, textTwo, textThree, textFour, textFive;
    public GradientDrawable background;
    public Context context;

    public CalendarStateDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar_state);
        closeLayout = (LinearLayout) findViewById(R.id.close_layout);
        textOne = (TextView) findViewById(R.id.text_one);
        textTwo = (TextView) findViewById(R.id.text_two);
        textThree = (TextView) findViewById(R.id.text_three);
        textFour = (TextView) findViewById(R.id.text_four);
        textFive = (TextView) findViewById(R.id.text_five);
        // mutate() gives this label its own drawable state, so changing its stroke and color does
        // not alter other views inflated from the same shape resource; the cast requires each
        // label background to be a GradientDrawable.
        background = (GradientDrawable) textOne.getBackground().mutate();
        // The first swatch is white with a 1 px main-colour border; the other four drop the border
        // (width 0) and differ only in fill: white, color_d4, color_ffd800 and color_main.
        background.setStroke(1, ContextCompat.getColor(context, R.color.color_main));
        background.setColor(Color.WHITE);
        // background is reused for each label in turn, so after onCreate it holds textFive's
        // drawable.
        background = (GradientDrawable) textTwo.getBackground().mutate();
        background.setStroke(0, 0);
        background.setColor(Color.WHITE);
        background = (GradientDrawable) textThree.getBackground().mutate();
        background.setStroke(0, 0);
        background.setColor(ContextCompat.getColor(context, R.color.color_d4));
        background = (GradientDrawable) textFour.getBackground().mutate();
        background.setStroke(0, 0);
        background.setColor(ContextCompat.getColor(context, R.color.color_ffd800));
        background = (GradientDrawable) textFive.getBackground().mutate();
        background.setStroke(0, 0);
        background.setColor(ContextCompat.getColor(context, R.color.color_main));
        closeLayout.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        cancel();
    }

}
