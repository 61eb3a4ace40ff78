/*
 * Feeds the recite pager one fragment per point in the list, passing each point to a fresh
 * fragment through its arguments; as a state pager adapter it may destroy off-screen fragments and
 * keep only their saved state.
 */
package com.lorvono.ydapp.question_bank.test_recite;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.entitys.RecitePointEntity;
import com.lorvono.ydapp.question_bank.test_recite.fragment.TestReciteContentFragment;

import java.util.List;

public class TestReciteContentFragmentAdapter extends FragmentStatePagerAdapter {

    public List<RecitePointEntity> entities;

    public TestReciteContentFragmentAdapter(FragmentManager fm, List<RecitePointEntity> entities) {
        super(fm);
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // The list must be non-null, and the page count follows its current size.
        return entities.size();
    }

    @Override
    public Fragment getItem(int position) {
        return TestReciteContentFragment.newInstance(entities.get(position));
    }
}
