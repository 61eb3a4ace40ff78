/*
 * Top-anchored, full-width action sheet that offers collect and report. The dialog is the click
 * handler for all four tappable views: the two plain views only close it, while the collect and
 * report labels pass an action string to the listener and then close it.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.R;

/**
 * 社区更多选择弹窗
 */
public class CommunityMoreDialog extends Dialog implements View.OnClickListener {

    public LinearLayout contentLayout;
    public View viewOne;
    public View viewTwo;
    public TextView collectText;
    public TextView reportText;
    public OnMoreClickListener listener;
    public Context context;

    public CommunityMoreDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The action strings are "collect" and "report". A listener must be set before either
        // label is tapped, because both branches call it without a null check.
        switch (v.getId()) {
            case R.id.view:
            case R.id.viewTwo:
                cancel();
                break;
            case R.id.collect:
                //收藏
                listener.onMoreAction("collect");
                cancel();
                break;
            case R.id.report:
                //举报
                listener.onMoreAction("report");
                cancel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_community_more);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // The container id comes from the state-view library's R class; the layout must contain a
        // view with that id, or the lookup returns null and the background access below fails.
        contentLayout = (LinearLayout) findViewById(com.github.nukc.stateview.R.id.linearLayout);
        // The background must be a GradientDrawable; its border is removed and its fill set to
        // white.
        GradientDrawable background = (GradientDrawable) contentLayout.getBackground();
        background.setStroke(0, 0);
        background.setColor(ContextCompat.getColor(context, R.color.white));
        viewOne = (View) findViewById(R.id.view);
        viewTwo = (View) findViewById(R.id.viewTwo);
        collectText = (TextView) findViewById(R.id.collect);
        reportText = (TextView) findViewById(R.id.report);
        viewOne.setOnClickListener(this);
        viewTwo.setOnClickListener(this);
        collectText.setOnClickListener(this);
        reportText.setOnClickListener(this);
    }

    public void setClickListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    public interface OnMoreClickListener {
        void onMoreAction(String action);
    }
}
