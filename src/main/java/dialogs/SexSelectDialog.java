/*
 * Dialog for choosing between two options coded as "0" and "1", whose layout ids name them boy and
 * girl. onCreate looks up the views and attaches click handling; a tap records the code, shows the
 * matching check image, notifies the listener and dismisses the dialog. setSex preselects a value
 * but only works once the views exist.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.lorvono.ydapp.R;

/**
 * 性别选择弹窗
 */
public class SexSelectDialog extends Dialog implements View.OnClickListener {

    public LinearLayout contentLayout;
    public RelativeLayout boyLayout;
    public RelativeLayout girlLayout;
    public ImageView boyImage;
    public ImageView girlImage;
    public String sex;
    public GradientDrawable background;
    public OnSexSelectedListener listener;
    public Context context;

    public SexSelectDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * 设置点击事件
     */
    public final void setClickListeners() {
        boyLayout.setOnClickListener(this);
        girlLayout.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    public void initView() {
        // Uses the container id from the state-view library's R class; its background must be a
        // GradientDrawable and becomes a borderless white fill.
        contentLayout = (LinearLayout) findViewById(com.github.nukc.stateview.R.id.linearLayout);
        background = (GradientDrawable) contentLayout.getBackground();
        background.setStroke(0, 0);
        background.setColor(context.getResources().getColor(R.color.white));
        boyLayout = (RelativeLayout) findViewById(R.id.boy_layout);
        girlLayout = (RelativeLayout) findViewById(R.id.girl_layout);
        boyImage = (ImageView) findViewById(R.id.boy_image);
        girlImage = (ImageView) findViewById(R.id.girl_image);

    }

    /**
     * Must run after onCreate, because the image fields are null before it; any value other than
     * "0" or "1" is stored but leaves both images as they were.
     */
    public void setSex(String sex) {
        this.sex = sex;
        if ("0".equals(sex)) {
            boyImage.setVisibility(View.VISIBLE);
            girlImage.setVisibility(View.GONE);
        } else if ("1".equals(sex)) {
            boyImage.setVisibility(View.GONE);
            girlImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each branch needs a listener already set through setSexClickListener. dismiss is used rather
     * than cancel, so an OnCancelListener is not notified.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boy_layout:
                sex = "0";
                boyImage.setVisibility(View.VISIBLE);
                girlImage.setVisibility(View.GONE);
                listener.onSexSelected(sex);
                dismiss();
                break;
            case R.id.girl_layout:
                sex = "1";
                boyImage.setVisibility(View.GONE);
                girlImage.setVisibility(View.VISIBLE);
                listener.onSexSelected(sex);
                dismiss();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_sex);
        initView();
        setClickListeners();
    }

    /**
     * 设置选择回调
     */
    public void setSexClickListener(OnSexSelectedListener listener) {
        this.listener = listener;
    }


    public interface OnSexSelectedListener {
        void onSexSelected(String sex);
    }
}
