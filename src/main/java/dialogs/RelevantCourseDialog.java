/*
 * Shows a full-width bottom sheet describing one course: its name, price, an optional
 * struck-through original price and the number of buyers. It also shows a flex list of alternative
 * versions taken from the course's alias list. updateView fills every field from the current
 * course and runs at the end of onCreate and from setCourse. Tapping a different version only
 * reports its id through CourseSelectListener and leaves the current course unchanged. The close
 * label and the confirm button both just cancel the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.adapter.CourseClassTypeAdapter;

import java.util.List;

import listener.BaseListener;

public class RelevantCourseDialog extends Dialog implements View.OnClickListener, BaseListener {

    public Context context;

    public TextView closeText;

    public TextView nameText;

    public TextView priceText;

    public TextView originalPriceText;

    public TextView classifyText;

    public TextView studyCountText;

    public RecyclerView recyclerView;

    public Button affirmButton;

    public CourseClassTypeAdapter adapter;

    public CourseSelectListener listener;

    public CourseEntity course;

    public RelevantCourseDialog(@NonNull Context context, CourseEntity course) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.course = course;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_relevance_course);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_anim_style);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        setCancelable(false);
        closeText = findViewById(R.id.close_text);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // A large corner radius on a rectangle gives the close label pill-shaped ends.
        gradientDrawable.setCornerRadius(100);
        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_ee));
        closeText.setBackground(gradientDrawable);
        closeText.setOnClickListener(this);
        nameText = findViewById(R.id.name);
        priceText = findViewById(R.id.price_text);
        originalPriceText = findViewById(R.id.source_price);
        classifyText = findViewById(R.id.course_classify_text);
        studyCountText = findViewById(org.jaltavia.R.id.content);
        recyclerView = findViewById(R.id.recyclerView);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.STRETCH);
        recyclerView.setLayoutManager(manager);
        LinearDividerDecoration decoration = new LinearDividerDecoration(true, false, context.getResources().getDimensionPixelSize(R.dimen.dp21),
                context.getResources().getDimensionPixelSize(R.dimen.dp22), 0, 0);
        recyclerView.addItemDecoration(decoration);
        affirmButton = findViewById(R.id.affirm_button);
        affirmButton.setOnClickListener(this);
        updateView();
    }


    /**
     * Reads the views found in onCreate, so this method, and setCourse which calls it, must run
     * only after onCreate.
     */
    public final void updateView() {
        nameText.setText(course.getName());

        // The label price decides what is shown. For example, "29.9" is shown as ¥29.9, while an
        // empty string or "0" shows the free text. A non-numeric value makes parseDouble throw.
        String price = course.getLabelPrice();
        if (!TextUtils.isEmpty(price) && Double.parseDouble(price) > 0) {
            priceText.setText("¥" + price);
        } else {
            priceText.setText("免费");
        }

        int discountType = course.getDiscountType();
        // The original price appears only when discountType is 1, getLimitTime is above 1000 and
        // getPrice is a positive number. Every other case hides the view, so a previous course's
        // value does not linger after setCourse.
        if (discountType == 1) {
            if (course.getLimitTime() > 1000) {
                String sourcePriceText = course.getPrice();
                if (!TextUtils.isEmpty(sourcePriceText) && Double.parseDouble(sourcePriceText) > 0) {
                    originalPriceText.setVisibility(View.VISIBLE);
                    // setPaintFlags replaces all existing paint flags with the strike-through flag
                    // alone.
                    originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceText.setText("¥ " + sourcePriceText);
                } else {
                    originalPriceText.setVisibility(View.GONE);
                }
            } else {
                originalPriceText.setVisibility(View.GONE);
            }
        } else {
            originalPriceText.setVisibility(View.GONE);
        }
        int sutdyCount = course.getStudyNum();
        String text = "已有" + sutdyCount + "人购买";
        SpannableString spanString = new SpannableString(text);
        // The span starts after the two-character prefix and runs to 3 plus the number of digits.
        // For 25 buyers the text is "已有25人购买" and the span covers positions 2 to 5, which is the
        // number and the character after it.
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff6633)), 2, 3 + String.valueOf(sutdyCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        studyCountText.setText(spanString);
        List<CourseEntity> entities = course.getAliasList();
        if (entities != null && entities.size() > 0) {
            classifyText.setVisibility(View.VISIBLE);
            // The adapter and its click listener are created only once. Later updates reuse the
            // adapter and only replace the selected id and the data.
            if (adapter == null) {
                adapter = new CourseClassTypeAdapter(context, entities);
                adapter.setSelectedId(course.getId());
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
            } else {
                adapter.setSelectedId(course.getId());
                adapter.setList(entities);
            }
        } else {
            classifyText.setVisibility(View.GONE);
            // With no aliases, an existing adapter receives the null or empty list, so versions
            // from the previous course are cleared.
            if (adapter != null) {
                adapter.setList(entities);
            }
        }
    }

    public void setCourse(CourseEntity course) {
        this.course = course;
        updateView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_text:
                cancel();
                break;
            case R.id.affirm_button:
                cancel();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        CourseEntity entity = (CourseEntity) baseQuickAdapter.getItem(i);
        if (entity != null) {
            // Tapping the version already shown does nothing; only a different id is reported.
            if (!TextUtils.equals(entity.getId(), course.getId())) {
                if (listener != null) {
                    listener.onCourseSelected(entity.getId());
                }
            }
        }
    }

    public void setSelectListener(CourseSelectListener listener) {
        this.listener = listener;
    }

    public interface CourseSelectListener {
        void onCourseSelected(String id);
    }
}
