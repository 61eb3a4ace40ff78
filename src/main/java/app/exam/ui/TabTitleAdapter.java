/*
 * Supplies a navigator with one scaling title view per string and a single line indicator under
 * the selected tab. Each title gets a fixed text size, padding and normal and selected colours. It
 * also gets a click handler that reports the tab's index to the listener registered through
 * setOnTabClickListener. The indicator is a short rounded bar whose ends move with separate
 * interpolators.
 */
package app.exam.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.lorvono.module_exam.R;
import com.lorvono.module_exam.view.ScaleTransitionPagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import app.exam.listener.TabClickListener;
import app.exam.listener.TabSelectListener;
import app.navigator.IndicatorView;
import app.navigator.NavigatorAdapter;
import app.navigator.TitleView;
import app.navigator.util.DensityUtils;

public class TabTitleAdapter extends NavigatorAdapter {
    public List<String> titles;
    public TabClickListener tabListener;

    public TabTitleAdapter(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null title list gives zero tabs instead of throwing.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public TitleView createTitleView(Context context, final int index) {
        final ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);

        simplePagerTitleView.setText(titles.get(index));
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // These values go to setPadding, which takes pixels, so the gap does not scale with screen
        // density.
        simplePagerTitleView.setPadding(40, 0, 40, 0);

        simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_99));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_main));
        // The captured index is fixed when the view is built, so each tab reports its own
        // position.
        simplePagerTitleView.setOnClickListener(v -> onTabClick(index, v));

        simplePagerTitleView.setTabSelectListener(new TabSelectListener() {
            @Override
            public void onSelected(int i, int i1) {
                simplePagerTitleView.getPaint().setFakeBoldText(false);
            }

            @Override
            public void onDeselected(int i, int i1) {
                simplePagerTitleView.getPaint().setFakeBoldText(true);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IndicatorView createIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Exact mode draws the line at the lineWidth set below rather than at the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(DensityUtils.dpToPx(context, 3.0));
        indicator.setLineWidth(DensityUtils.dpToPx(context, 20.0));
        indicator.setRoundRadius(DensityUtils.dpToPx(context, 3.0));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(ContextCompat.getColor(context, R.color.color_main));
        return indicator;
    }

    public void setOnTabClickListener(TabClickListener listener) {
        tabListener = listener;
    }

    /**
     * Clicks before a listener is set are dropped. The listener receives the view first and then
     * the index.
     */
    private void onTabClick(int position, View v) {
        if (tabListener != null) {
            tabListener.onTabClick(v, position);
        }
    }
}
