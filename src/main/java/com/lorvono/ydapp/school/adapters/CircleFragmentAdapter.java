/*
 * Supplies the pages of a tabbed pager: a fixed first page whose id is empty, then one page per
 * entry of communities, each created with its tab title and that community's id. Positions past 0
 * map to communities.get(position - 1), so the count is the list size plus one. instantiateItem
 * checks each page it gets back against the current list before showing it.
 */
package com.lorvono.ydapp.school.adapters;

import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.ydapp.school.fragments.ChildCircleFragment;

import java.util.List;

public class CircleFragmentAdapter extends FragmentStatePagerAdapter {

    public List<CommunityEntity> communities;

    public CircleFragmentAdapter(FragmentManager fm, int behavior, List<CommunityEntity> communities) {
        super(fm, behavior);
        this.communities = communities;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // The title passed on is the one getPageTitle returns, so tab and page agree.
            return ChildCircleFragment.newInstance(getPageTitle(position).toString(), "");
        } else {
            return ChildCircleFragment.newInstance(getPageTitle(position).toString(), communities.get(position - 1).getId());
        }
    }

    @Override
    public int getCount() {
        // One extra for the first page; an empty list still yields that single page.
        return communities.size() + 1;
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        // A restored page made for another list (reloaded after a subject or user change) is
        // replaced, so no tab shows another community's posts.
        String id = position == 0 ? "" : communities.get(position - 1).getId();
        // Relies on every page having non-null arguments with the id under the key "id"; a page
        // that lacks it does not match any community id and is rebuilt.
        if (!TextUtils.equals(id, page.getArguments().getString("id"))) {
            // destroyItem empties the slot, so the second super call builds a new page through
            // getItem with the current title and id.
            destroyItem(container, position, page);
            page = (Fragment) super.instantiateItem(container, position);
        }
        return page;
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
