/*
 * Serves three fixed pages, dynamics, forum favourites and followed users, creating each fragment
 * on first request and returning the same instance afterwards. The behavior flag is passed
 * straight to the state-saving pager adapter.
 */
package com.lorvono.ydapp.my.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.my.fragments.DynamicFragment;
import com.lorvono.ydapp.my.fragments.MyAttentionFragment;
import com.lorvono.ydapp.my.fragments.MyForumCollectFragment;

public class MyDynamicFragmentAdapter extends FragmentStatePagerAdapter {

    @Override
    public int getCount() {
        // Fixed at three to match the cases below.
        return 3;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                if (dynamicFragment == null) {
                    dynamicFragment = new DynamicFragment();
                }
                return dynamicFragment;
            case 1:
                if (forumCollectFragment == null) {
                    forumCollectFragment = new MyForumCollectFragment();
                }
                return forumCollectFragment;
            case 2:
                if (attentionFragment == null) {
                    attentionFragment = new MyAttentionFragment();
                }
                return attentionFragment;
            // Only reached for a position outside 0 to 2, and that fragment is not cached.
            default:
                return new DynamicFragment();
        }
    }

    /**
     * Cached per adapter instance; null until its page is first requested.
     */
    public MyAttentionFragment attentionFragment;
    public DynamicFragment dynamicFragment;
    public MyForumCollectFragment forumCollectFragment;

    public MyDynamicFragmentAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }
}
