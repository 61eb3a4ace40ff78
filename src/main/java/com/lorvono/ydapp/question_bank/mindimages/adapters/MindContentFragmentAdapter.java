/*
 * Supplies a pager with one MindImagesContentFragment for each MindImagesEntity. The list's size
 * sets the page count, and each page's fragment is built from the entity at that page's index.
 */
package com.lorvono.ydapp.question_bank.mindimages.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.entitys.MindImagesEntity;
import com.lorvono.ydapp.question_bank.mindimages.MindImagesContentFragment;

import java.util.List;

public class MindContentFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * This holds the caller's list itself, so later changes to that list show up in getCount and
     * getItem.
     */
    public List<MindImagesEntity> entities;

    public MindContentFragmentAdapter(FragmentManager fm, List<MindImagesEntity> entities) {
        super(fm);
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, and a null list throws here.
        return entities.size();
    }

    @Override
    public Fragment getItem(int position) {
        return MindImagesContentFragment.newInstance(entities.get(position));
    }
}
