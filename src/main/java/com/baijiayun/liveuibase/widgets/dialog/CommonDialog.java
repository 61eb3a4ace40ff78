package com.baijiayun.liveuibase.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baijiayun.livecore.utils.CommonUtils;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.utils.DisplayUtils;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder;

/**
 * Common confirmation dialog. The dialog can be configured with
 * picture icon (optional), main display text (required),
 * subtitle display text (optional) and display mode.
 * <p>
 * The display mode has meanings
 * <ul>
 * <li>None - No buttons.</li>
 * <li>Single_Blue and Single_Red - One positive button is shown. Call `setPositive` to configure it.</li>
 * <li>Double - Two buttons are shown. Based on two display colors,
 * there are Double_Blue and Double_Red. For two buttons,
 * one is Positive that call `setPositive` to configure it,
 * and the other is Negative that call `setNegative` to configure it.</li>
 * </ul>
 */
public class CommonDialog extends BaseDialog {

    /**
     * Display mode of the dialog buttons.
     */
    public enum ChoiceMode {
        /**
         * The sign of mode selects the layout: negative values show the negative button beside the
         * positive one. The absolute value picks the positive button colour, 1 for blue and 2 for
         * red, so Single_Blue and Double_Blue share the blue button.
         */
        None(0), Single_Negative(3), Single_Blue(1), Single_Red(2), Double_Blue(-1), Double_Red(-2);

        public int mode;

        ChoiceMode(int mode) {
            this.mode = mode;
        }
    }

    /**
     * Text colour of the negative button. Gray takes the theme's dialog negative colour and Red
     * takes the warning colour.
     */
    public enum NegativeType {
        Gray, Red
    }

    private Context context;

    /**
     * Mode of showing button with 2 colors.
     */
    private ChoiceMode choiceMode = ChoiceMode.None;

    /**
     * Button Style of showing negative button with 2 colors.
     */
    private NegativeType negativeType = NegativeType.Gray;

    /* Sub component data */

    /**
     * Dialog icon.
     */
    private @DrawableRes int iconDrawableId;

    /**
     * Main display text.
     */
    private String mainDisplayText;

    /**
     * Subtitle display text, optional.
     */
    private String subtitleDisplayText;

    /**
     * Subtitle text color, default not set
     */
    private int subtitleTextColor = -1;

    /**
     * Null or empty text hides the matching button.
     */
    private String negativeText, positiveText;

    private DialogInterface.OnClickListener onNegativeClickListener, onPositiveClickListener;

    public boolean showStudyReport;

    private DialogInterface.OnClickListener onStudyReportClickListener;

    /**
     * Create dialog.
     *
     * @param context    context
     * @param choiceMode means display mode. there are None, Single, Double types.
     */
    public CommonDialog(@NonNull Context context, ChoiceMode choiceMode) {
        // Full-screen translucent theme with no title, so only the rounded card built in onCreate
        // is drawn.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
        this.choiceMode = choiceMode;
    }


    /**
     * Views are built once from the fields the setters filled, so every setter has to be called
     * before the dialog is first created. Later calls do not change the views already shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating with a non-null root attaches the layout to that root and returns the root. So
        // view is the centred wrapper, and setContentView shows that wrapper.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout parent = new LinearLayout(context);
        LinearLayout.LayoutParams parentLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(parentLP);
        parent.setGravity(Gravity.CENTER);
        View view = inflater.inflate(R.layout.uibase_base_dialog_layout, parent);
        ImageView icon = view.findViewById(R.id.bjysc_base_dialog_icon);
        TextView main_display_text = view.findViewById(R.id.bjysc_base_dialog_main_display);
        TextView subtitle_text = view.findViewById(R.id.bjysc_base_dialog_subtitle);
        TextView action_left = view.findViewById(R.id.bjysc_base_dialog_negative);
        TextView action_right = view.findViewById(R.id.bjysc_base_dialog_positive_blue);
        TextView action_right_red = view.findViewById(R.id.bjysc_base_dialog_positive_red);
        TextView check_study_report_btn = view.findViewById(R.id.bjysc_base_dialog_show_study_report);

        Drawable backgroundDrawable = new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeWidth(DisplayUtils.dip2px(context, 1.0f))
                .strokeColor(ContextCompat.getColor(context, R.color.base_live_bg_stroke_10))
                .build();

        view.findViewById(R.id.bjysc_common_dialog_root_container).setBackground(backgroundDrawable);
        /* set drawable resource of icon if need, else hide it */
        Drawable drawable = null;

        // An id of 0, which is the default when no icon was set, fails here, as does any unknown
        // id. The failure is only logged and the icon is hidden below.
        try {
            drawable = ContextCompat.getDrawable(context, iconDrawableId);
        } catch (Exception e) {
            LPLogger.e("CommonDialog", "iconDrawableId:(" + iconDrawableId + ") not found!!");
        }

        if (drawable != null) {
            icon.setImageDrawable(drawable);
        } else {
            icon.setVisibility(View.GONE);
        }

        /* Set text of main display */
        main_display_text.setText(mainDisplayText);

        /* Set text and visibility of subtitle */
        if (TextUtils.isEmpty(subtitleDisplayText)) {
            subtitle_text.setVisibility(View.GONE);
        } else {
            subtitle_text.setText(subtitleDisplayText);
            subtitle_text.setVisibility(View.VISIBLE);
        }

        // -1 means unset. Because -1 is the colour int 0xFFFFFFFF, opaque white cannot be set this
        // way and the layout's colour is kept.
        if (subtitleTextColor != -1){
            subtitle_text.setTextColor(subtitleTextColor);
        }

        /* Set negative button, only shown in double modes and Single_Negative */
        if (!TextUtils.isEmpty(negativeText) && (choiceMode.mode < 0 || choiceMode == ChoiceMode.Single_Negative)) {
            action_left.setText(negativeText);
            action_left.setTextColor(negativeType == NegativeType.Gray ? CommonUtils.getColorByAttributeId(context, R.attr.base_theme_dialog_negative_text_color) : getContext().getResources().getColor(R.color.base_live_warning_color));
            // The listener may be null. The dialog is dismissed after the click either way, and
            // the same holds for the other two buttons.
            action_left.setOnClickListener(v -> {
                if (onNegativeClickListener != null) {
                    onNegativeClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
            });
        } else {
            action_left.setVisibility(View.GONE);
        }

        /* Make sure both are NOT blue and red at the same time */
        if (TextUtils.isEmpty(positiveText)) {
            action_right.setVisibility(View.GONE);
            action_right_red.setVisibility(View.GONE);
        } else {
            TextView action_right_ptr = null;
            // abs folds Double_Blue into Single_Blue and Double_Red into Single_Red. A mode with
            // any other absolute value leaves action_right_ptr null, so no positive button is set
            // up.
            if (Math.abs(choiceMode.mode) == ChoiceMode.Single_Blue.mode) {
                action_right_red.setVisibility(View.GONE);
                action_right_ptr = action_right;
            } else if (Math.abs(choiceMode.mode) == ChoiceMode.Single_Red.mode) {
                action_right.setVisibility(View.GONE);
                action_right_ptr = action_right_red;
            }
            if (action_right_ptr != null) {
                action_right_ptr.setVisibility(View.VISIBLE);
                action_right_ptr.setText(positiveText);
                action_right_ptr.setOnClickListener(v -> {
                    if (onPositiveClickListener != null) {
                        onPositiveClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                    }
                    dismiss();
                });
            }
        }

        // When this is false, the study report button keeps the visibility the layout gives it.
        if (showStudyReport){
            check_study_report_btn.setVisibility(View.VISIBLE);
            check_study_report_btn.setOnClickListener(v -> {
                if (onStudyReportClickListener != null) {
                    // Reported as BUTTON_NEUTRAL so a shared listener can tell it apart from the
                    // positive and negative buttons.
                    onStudyReportClickListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
                }
                dismiss();
            });
        }

        setContentView(view);
    }

    public CommonDialog setNegative(String negativeText, DialogInterface.OnClickListener onNegativeClickListener) {
        this.negativeText = negativeText;
        this.onNegativeClickListener = onNegativeClickListener;
        return this;
    }

    public CommonDialog setPositive(String positiveText, DialogInterface.OnClickListener onPositiveClickListener) {
        this.positiveText = positiveText;
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    public CommonDialog setStudyReportBtn(boolean showStudyReport, DialogInterface.OnClickListener onStudyReportClickListener) {
        this.showStudyReport = showStudyReport;
        this.onStudyReportClickListener = onStudyReportClickListener;
        return this;
    }

    /**
     * Sets back-key cancelling through setCancelable and returns this so calls can be chained like
     * the other setters.
     */
    public CommonDialog setCancelOnPressBack(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public CommonDialog setDisplayMode(ChoiceMode mode) {
        this.choiceMode = mode;
        return this;
    }

    /**
     * 设置Icon资源
     *
     * @param resourceId 可能传 0
     * @return dialog
     */
    public CommonDialog setIconDrawableId(@DrawableRes int resourceId) {
        // 0 is accepted and leads to no icon.
        this.iconDrawableId = resourceId;
        return this;
    }

    public CommonDialog setMainDisplayText(String text) {
        this.mainDisplayText = text;
        return this;
    }

    public CommonDialog setNegativeType(NegativeType type) {
        this.negativeType = type;
        return this;
    }

    public CommonDialog setSubtitleDisplayText(String text) {
        this.subtitleDisplayText = text;
        return this;
    }

    /**
     * set subtitle text color
     * @param color             text color
     * @return self
     */
    public CommonDialog setSubtitleTextColor(@ColorInt int color) {
        this.subtitleTextColor = color;
        return this;
    }
}
