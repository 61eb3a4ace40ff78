package com.lorvono.ydapp.question_bank.testrecite.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.entitys.RecitePointEntity;
import com.lorvono.ydapp.question_bank.testrecite.fragments.ReciteContentFragment;

import java.util.List;

/**
 * fragment适配器
 */
public class ReciteContentFragmentAdapter extends FragmentStatePagerAdapter {
    public List<RecitePointEntity> pointEntities;

    /**
     * 构造函数
     */
    public ReciteContentFragmentAdapter(FragmentManager fm, List<RecitePointEntity> pointEntities) {
        super(fm);
        this.pointEntities = pointEntities;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a fresh page from its entity; the list is read on every call, so it
        // must not shrink below getCount() while the pager is showing.
        return ReciteContentFragment.newInstance(pointEntities.get(position));
    }

    @Override
    public int getCount() {
        // Page count follows the shared list directly; a null list throws here.
        return pointEntities.size();
    }
}
