package com.lorvono.ydapp.school.adapters;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.ydapp.school.fragments.ChildCircleFragment;

import java.util.List;

/**
 * Page 0 is a fixed "全部" tab with an empty id, so community i appears at page i + 1.
 */
public class CircleFragmentAdapter extends FragmentStatePagerAdapter {

    public List<CommunityEntity> communities;

    public CircleFragmentAdapter(FragmentManager fm, int behavior, List<CommunityEntity> communities) {
        super(fm, behavior);
        this.communities = communities;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ChildCircleFragment.newInstance(getPageTitle(position).toString(), "");
        } else {
            return ChildCircleFragment.newInstance(getPageTitle(position).toString(), communities.get(position - 1).getId());
        }
    }

    @Override
    public int getCount() {
        // The extra page is the leading "全部" tab.
        return communities.size() + 1;
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0)
            return "全部";
        else {
            return communities.get(position - 1).getName();
        }
    }
}
