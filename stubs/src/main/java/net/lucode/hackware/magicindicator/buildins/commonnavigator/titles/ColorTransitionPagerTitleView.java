// Stand-in for MagicIndicator's ColorTransitionPagerTitleView (net.lucode.hackware.magicindicator): a tab title in its normal or selected colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Switches text colour at once on select or deselect, whereas MagicIndicator's blends the two
 * colours as the page scrolls.
 */
public class ColorTransitionPagerTitleView extends AppCompatTextView {
    private int normalColor;
    private int selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
