/*
 * Supplies a ViewPager with one MindImageContentFragment per entity, created on demand from the
 * entity at that page position. The number of pages follows the size of the list.
 */
package com.lorvono.ydapp.question_bank.mindimage.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.entitys.MindImageEntity;
import com.lorvono.ydapp.question_bank.mindimage.MindImageContentFragment;

import java.util.List;

public class MindImageContentFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * The list is kept by reference, so getCount and getItem see any later changes to the same
     * list.
     */
    public List<MindImageEntity> entities;

    public MindImageContentFragmentAdapter(FragmentManager fm, List<MindImageEntity> bookEntities) {
        super(fm);
        this.entities = bookEntities;
    }

    @Override
    public Fragment getItem(int position) {
        return MindImageContentFragment.newInstance(entities.get(position));
    }

    @Override
    public int getCount() {
        return entities.size();
    }

}
