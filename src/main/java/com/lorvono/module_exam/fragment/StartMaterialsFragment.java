/*
 * Shows a material-based question: the material text fills a scroll view, and a child fragment
 * picked by the entity's type code fills the answer panel below it. The user drags the handle
 * button to resize that panel, and the scroll view's bottom margin follows the new height.
 * Dragging is split across two paths. The button's own touch listener records where the drag
 * starts and sets isDragging. The hosting BaseQuestionActivity forwards later touch events to
 * onTouchEvent, which does the resizing. Size limits and the starting height come from one-shot
 * layout listeners. onDestroyView unregisters from the activity and clears the child fragment
 * reference.
 */
package com.lorvono.module_exam.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseFragment;
import com.lorvono.module_base.entity.QuestionsEntity;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.activity.BaseQuestionActivity;

import app.util.ActivityType;

/**
 * 页面：答题
 */
public class StartMaterialsFragment extends BaseFragment implements BaseQuestionActivity.TouchListener {
    /**
     * These four fields are filled by StartMaterialsFragment_ViewBinding once the view exists, and
     * are null again after unbind.
     */
    @BindView(R.id.materials_text)
    public TextView materialsText;
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;
    @BindView(R.id.button)
    public ImageButton button;
    @BindView(R.id.linearLayout)
    public LinearLayout linearLayout;

    /**
     * This is the Y where the drag started: the panel's on-screen top plus the touch Y inside the
     * button. It is compared against the Y of events the activity forwards.
     */
    public int touchStartY;
    /**
     * This is the panel height a drag measures from. It is set after the first layout pass and
     * again on each ACTION_UP, so the next drag starts from the size the last one left.
     */
    public int initialHeight;
    /**
     * These are the panel's own layout params. They stay null until the first layout pass, and
     * onTouchEvent then changes their height in place.
     */
    public RelativeLayout.LayoutParams layoutParams;
    public boolean isDragging = false; // 标志是否正在拖动
    /**
     * Both bounds stay 0 until the button's first layout pass, which sets them from the button and
     * scroll view heights.
     */
    public int minHeight;
    public int maxHeight;

    /**
     * This is assigned in onAttach by a cast, so hosting this fragment in any other activity type
     * throws ClassCastException.
     */
    public BaseQuestionActivity activity;
    public FragmentManager childFragmentManager;
    public QuestionsEntity entity;

    public StartChoiceFragment choiceFragment;
    public StartFillBlankFragment fillBlankFragment;
    public StartSubjectiveFragment subjectiveFragment;

    /**
     * The same Bundle is later passed unchanged to the child question fragment, so "enumType" and
     * "index" reach it as well.
     */
    public static StartMaterialsFragment newInstance(ActivityType type, QuestionsEntity entity, int index) {

        StartMaterialsFragment fragment = new StartMaterialsFragment();
        Bundle args = new Bundle();
        args.putSerializable("enumType", type);
        args.putSerializable("entity", entity);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_materials, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        // onAttach has already registered this listener, so removing it first keeps it from being
        // registered twice.
        if (activity != null) {
            activity.removeTouchListener(this);
            activity.addTouchListener(this);
        }

        Bundle bundle = getArguments();
        if (bundle == null)
            return;

        // The flag is written into the fragment's own arguments Bundle, which is the one handed to
        // the child fragment below.
        bundle.putBoolean("isMaterials", true); // 是否材料题

        entity = (QuestionsEntity) bundle.getSerializable("entity");
        if (entity == null)
            return;

        materialsText.setText(entity.getMaterial());

        // Heights are 0 until layout has run, so they are read in a global layout listener that
        // removes itself and fires only once.
        button.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                button.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                minHeight = button.getHeight();
                maxHeight = scrollView.getHeight();
            }
        });

        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initialHeight = linearLayout.getHeight();
                layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                RelativeLayout.LayoutParams mlayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                // The margin is the panel height minus the handle height. For example, 600 - 48 =
                // 552, so the scroll area stops clear of the panel except for the handle strip.
                mlayoutParams.bottomMargin = layoutParams.height - button.getHeight();
                scrollView.setLayoutParams(mlayoutParams);
            }
        });

        button.setOnTouchListener((v, event) -> onDragTouch(v, event));

        childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();

        // Codes 0 and 1 both use the choice fragment. Any code other than 0 to 3 adds no child and
        // leaves the transaction uncommitted.
        switch (entity.getType()) {
            case 0:
            case 1:
                choiceFragment = StartChoiceFragment.newInstance(bundle);
                // Capping the child at RESUMED lets it reach the resumed state along with this
                // fragment.
                transaction.replace(R.id.frameLayout, choiceFragment).setMaxLifecycle(choiceFragment, Lifecycle.State.RESUMED).commit();
                break;

            case 2:
                fillBlankFragment = StartFillBlankFragment.newInstance(bundle);
                transaction.replace(R.id.frameLayout, fillBlankFragment).setMaxLifecycle(fillBlankFragment, Lifecycle.State.RESUMED).commit();
                break;

            case 3:
                subjectiveFragment = StartSubjectiveFragment.newInstance(bundle);
                transaction.replace(R.id.frameLayout, subjectiveFragment).setMaxLifecycle(subjectiveFragment, Lifecycle.State.RESUMED).commit();
                break;

        }
    }

    /**
     * This listener returns false for every action, so it never consumes the event. Resizing on
     * ACTION_MOVE happens in onTouchEvent through the activity, not here.
     */
    private boolean onDragTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int[] location = new int[2];
                linearLayout.getLocationOnScreen(location);
                // getY is relative to the button, and the panel's screen top is added to it. For
                // example, a top of 800 and a touch at 20 give 820.
                touchStartY = (int) (location[1] + event.getY());
                isDragging = true; // 设置拖动标志为true
                return false;
            case MotionEvent.ACTION_UP:
                initialHeight = linearLayout.getHeight();
                isDragging = false; // 设置拖动标志为false
                return false;
        }
        return false;
    }

    @Override
    public void initListener() {

    }

    /**
     * This registers for forwarded touch events as soon as the fragment is attached, before
     * initView runs.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (BaseQuestionActivity) context;
        activity.addTouchListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (activity != null)
            activity.removeTouchListener(this);

        // If initView returned early, no child fragment was set up and there is nothing to clear.
        if (childFragmentManager == null || entity == null)
            return;
        FragmentTransaction transaction = childFragmentManager.beginTransaction();

        switch (entity.getType()) {
            case 0:
            case 1:
                if (choiceFragment == null)
                    return;

                if (!transaction.isEmpty())
                    transaction.remove(choiceFragment).commit();
                // Nulling the reference means a later initView creates a new child rather than
                // reusing this one.
                choiceFragment = null;
                break;
            case 2:
                if (fillBlankFragment == null)
                    return;

                if (!transaction.isEmpty()) {
                    transaction.remove(fillBlankFragment).commit();
                }
                fillBlankFragment = null;
                break;
            case 3:
                if (subjectiveFragment == null)
                    return;

                if (!transaction.isEmpty()) {
                    transaction.remove(subjectiveFragment).commit();
                }
                subjectiveFragment = null;
                break;
        }
    }

    // 拖动时调整材料区域高度，并同步滚动区域的底部边距
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only moves made while a drag is active resize the panel. Moves outside a drag, and every
        // other action, are ignored.
        if (event.getAction() == MotionEvent.ACTION_MOVE && isDragging) {

            if (event.getY() > touchStartY) {
                // Moving the finger down shrinks the panel. For example, 600 - (870 - 820) = 550,
                // which is applied only if it is at least minHeight. Otherwise the height keeps
                // its last value.
                int newHeight = initialHeight - (int) (event.getY() - touchStartY);
                if (newHeight >= minHeight) {
                    layoutParams.height = newHeight;
                }
            } else if (event.getY() < touchStartY) {
                // Moving the finger up grows the panel. For example, 600 + (820 - 760) = 660,
                // which is kept only if it is no more than maxHeight.
                int newHeight = initialHeight + (int) (touchStartY - event.getY());
                if (newHeight <= maxHeight) {
                    layoutParams.height = newHeight;
                }
            }

            // The params are reapplied on every move even when the height did not change, and the
            // scroll margin is recomputed with the same formula used at first layout.
            linearLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams mlayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            mlayoutParams.bottomMargin = layoutParams.height - button.getHeight();
            scrollView.setLayoutParams(mlayoutParams);
        }

        // Every event is reported as not consumed.
        return false;
    }
}
