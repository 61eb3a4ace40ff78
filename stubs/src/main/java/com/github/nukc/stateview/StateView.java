// Stand-in for StateView (com.github.nukc.stateview): only the members this app calls.
package com.github.nukc.stateview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * An invisible, zero-sized view put into a page's layout; it shows an empty, retry or loading view
 * over the page's content (filling the same parent) and hides it again with {@link #showContent()}.
 * The state views are made the first time they are shown. The empty view gives way while the content it
 * covers lists rows or pages (callers show it before the rows arrive).
 */
public class StateView extends View {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public interface OnEmptyClickListener {
        void onEmptyClick();
    }

    private View emptyView;
    private View retryView;
    private View loadingView;
    private OnRetryClickListener onRetryClickListener;
    private OnEmptyClickListener onEmptyClickListener;
    private final ViewTreeObserver.OnPreDrawListener giveWay = () -> {
        if (emptyView != null && emptyView.getVisibility() == VISIBLE && hasRows((View) getParent())) {
            emptyView.setVisibility(GONE);
        }
        return true;
    };

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    /** Declared in a layout: it then covers its parent's other children when a state shows. */
    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    /** Puts a StateView over the activity's content. */
    public static StateView inject(Activity activity) {
        return inject((ViewGroup) activity.findViewById(android.R.id.content));
    }

    /**
     * Puts a StateView over the given view. A layout whose children may overlap takes it directly;
     * any other view is first wrapped, in its parent, by a FrameLayout that then holds both.
     */
    public static StateView inject(View view) {
        ViewGroup host;
        if (view instanceof FrameLayout || view instanceof RelativeLayout
                || view instanceof ConstraintLayout || view instanceof CoordinatorLayout) {
            host = (ViewGroup) view;
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup p = (ViewGroup) parent;
                int index = p.indexOfChild(view);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                p.removeViewAt(index);
                FrameLayout wrapper = new FrameLayout(view.getContext());
                wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                p.addView(wrapper, index, lp);
                host = wrapper;
            } else if (view instanceof ViewGroup) {
                host = (ViewGroup) view;
            } else {
                throw new IllegalStateException("view must be a ViewGroup or have a parent");
            }
        }
        StateView stateView = new StateView(view.getContext());
        host.addView(stateView, new ViewGroup.LayoutParams(0, 0));
        return stateView;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.onRetryClickListener = listener;
    }

    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        this.onEmptyClickListener = listener;
    }

    public void showContent() {
        hide(emptyView);
        hide(retryView);
        hide(loadingView);
    }

    public View showEmpty() {
        if (emptyView == null) {
            emptyView = addStateView(text("暂无数据"));
            emptyView.setOnClickListener(v -> {
                if (onEmptyClickListener != null) {
                    onEmptyClickListener.onEmptyClick();
                }
            });
            getViewTreeObserver().addOnPreDrawListener(giveWay);
        }
        return show(emptyView);
    }

    /** The retry view; a click on it shows loading and asks the OnRetryClickListener. */
    public View showRetry() {
        if (retryView == null) {
            retryView = addStateView(text("加载失败，点击重试"));
            retryView.setOnClickListener(v -> {
                if (onRetryClickListener != null) {
                    showLoading();
                    onRetryClickListener.onRetryClick();
                }
            });
        }
        return show(retryView);
    }

    public View showLoading() {
        if (loadingView == null) {
            FrameLayout frame = new FrameLayout(getContext());
            frame.setClickable(true);
            ProgressBar progressBar = new ProgressBar(getContext());
            frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = addStateView(frame);
        }
        return show(loadingView);
    }

    private boolean hasRows(View view) {
        if (view == null || view == emptyView || view == retryView || view == loadingView || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter != null && adapter.getItemCount() > 0;
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            return adapter != null && adapter.getCount() > 0;
        }
        if (view instanceof ViewPager) {
            return ((ViewPager) view).getAdapter() != null && ((ViewPager) view).getAdapter().getCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasRows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each state here is a plain centred text (empty, retry) or a bare ProgressBar (loading); the
     * library inflates layout resources for them, which an app can set to its own.
     */
    private TextView text(String message) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(message);
        return view;
    }

    private View addStateView(View view) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            throw new IllegalStateException("StateView must have a parent");
        }
        view.setVisibility(GONE);
        parent.addView(view, parent.indexOfChild(this) + 1, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private View show(View view) {
        for (View v : new View[]{emptyView, retryView, loadingView}) {
            if (v != null && v != view) {
                hide(v);
            }
        }
        view.setVisibility(VISIBLE);
        view.bringToFront();
        return view;
    }

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }
}
