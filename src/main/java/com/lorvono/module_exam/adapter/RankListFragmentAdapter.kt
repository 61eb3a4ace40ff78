/*
 * Supplies the rank-list pages to a ViewPager, creating each one as a RankListFragment keyed by
 * its page index. The first three pages are kept in fields once created, so repeated getItem calls
 * for indexes 0 to 2 return the same instance. Any higher index gets a new fragment on each call.
 * The page count comes only from countNumber.
 */
package com.lorvono.module_exam.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lorvono.module_exam.fragment.RankListFragment

/**
 * countNumber is public and mutable, and getCount reads it on each call, so the pager sees a new
 * value only after the adapter is notified of the change.
 */
class RankListFragmentAdapter (fm: FragmentManager, behavior: Int, var countNumber: Int) :
    FragmentStatePagerAdapter(fm, behavior) {
    private var firstFragment:RankListFragment?=null
    private var secondFragment:RankListFragment?=null
    private var thirdFragment:RankListFragment?=null
    override fun getItem(position: Int): Fragment {
        when (position) {
            0-> {
                if (firstFragment==null){
                    firstFragment=RankListFragment.newInstance(position)
                }
                return firstFragment!!
            }
            1 -> {
                if (secondFragment==null){
                    secondFragment=RankListFragment.newInstance(position)
                }
                return secondFragment!!
            }
            2 -> {
                if (thirdFragment==null){
                    thirdFragment=RankListFragment.newInstance(position)
                }
                return thirdFragment!!
            }

        }
        // Only indexes above 2 reach this line, and each call builds a new, uncached instance.
        return RankListFragment.newInstance(position)
    }

    override fun getCount(): Int {
        return countNumber
    }
}
