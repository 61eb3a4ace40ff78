/*
 * Feeds a pager with one content fragment per catalogue entry, built on demand from the entry at
 * that page index. The page count is the list size, so the list must not be null.
 */
package com.lorvono.ydapp.question_bank.textbook.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.entitys.BookContentEntity;
import com.lorvono.ydapp.question_bank.textbook.TextBookContentFragment;

import java.util.List;

public class TextBookContentFragmentAdapter extends FragmentStatePagerAdapter {

    public List<BookContentEntity> entities;

    public TextBookContentFragmentAdapter(FragmentManager fm, List<BookContentEntity> entities) {
        super(fm);
        this.entities = entities;
    }

    @Override
    public Fragment getItem(int position) {
        return TextBookContentFragment.newInstance(entities.get(position));
    }

    @Override
    public int getCount() {
        return entities.size();
    }
}
