/*
 * Supplies up to six pages of a fragment pager, one fragment class per position, with the page
 * count taken from the titles array. Each page is created on first request and cached in its
 * field, so later getItem calls for the same position return that instance.
 */
package com.lorvono.ydapp.question_bank.adapters;

import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.question_bank.fragments.ZXMindImageFragment;
import com.lorvono.ydapp.question_bank.fragments.ZXPoliticsFragment;
import com.lorvono.ydapp.question_bank.fragments.ZXReciteFragment;
import com.lorvono.ydapp.question_bank.fragments.ZXTrainingAFragment;
import com.lorvono.ydapp.question_bank.fragments.ZXTrainingBFragment;
import com.lorvono.ydapp.question_bank.fragments.ZXWordFragment;

/**
 * 专项
 */
public class ZhuanXiangFragmentAdapter extends FragmentStatePagerAdapter {
    public String[] titles;
    public ZXReciteFragment reciteFragment;
    public ZXMindImageFragment mindImageFragment;
    public ZXTrainingAFragment trainingAFragment;
    public ZXTrainingBFragment trainingBFragment;
    public ZXPoliticsFragment politicsFragment;
    public ZXWordFragment wordFragment;

    public ZhuanXiangFragmentAdapter(FragmentManager fm, String[] titles) {
        // Uses the single-argument FragmentStatePagerAdapter constructor, so no behavior flag is
        // passed to the base adapter.
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A titles array longer than six makes getItem return null for positions 6 and up.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Position 0 uses ZXReciteFragment, the class ZhenTiFragmentAdapter shows on its page 3
        // for non-nursing exams; each adapter creates and keeps its own instance.
        switch (position) {
            case 0:
                if (reciteFragment == null) {
                    reciteFragment = new ZXReciteFragment();
                }
                fragment = reciteFragment;
                break;
            case 1:
                if (mindImageFragment == null) {
                    mindImageFragment = new ZXMindImageFragment();
                }
                fragment = mindImageFragment;
                break;
            case 2:
                if (trainingAFragment == null) {
                    trainingAFragment = new ZXTrainingAFragment();
                }
                fragment = trainingAFragment;
                break;
            case 3:
                if (trainingBFragment == null) {
                    trainingBFragment = new ZXTrainingBFragment();
                }
                fragment = trainingBFragment;
                break;
            case 4:
                if (politicsFragment == null) {
                    politicsFragment = new ZXPoliticsFragment();
                }
                fragment = politicsFragment;
                break;
            case 5:
                if (wordFragment == null) {
                    wordFragment = new ZXWordFragment();
                }
                fragment = wordFragment;
                break;
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Saved pages are handed back to the pager; the cached fragment fields supply only pages that
     * were not restored.
     */
    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        super.restoreState(state, loader);
    }
}
