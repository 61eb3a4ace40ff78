/*
 * Supplies one page fragment per question to a pager. The page type comes from the collection
 * business type: 2 gives RecitePointFragment pages, and any other value gives MindImageFragment
 * pages. The page count follows questionList.size, so a replaced or resized list only shows after
 * notifyDataSetChanged is called.
 */
package com.lorvono.module_exam.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.fragment.MindImageFragment
import com.lorvono.module_exam.fragment.RecitePointFragment

class MindImageFragmentAdapter(
    fm: FragmentManager,
    behavior: Int,
    paperCollectionBusinessType: Int,
    questionList: MutableList<QuestionsEntity>
) : FragmentStatePagerAdapter(fm, behavior) {
    var questionList = questionList
    var businessType = paperCollectionBusinessType

    override fun getItem(position: Int): Fragment {
        return if (businessType == 2) {
            RecitePointFragment.newInstance(questionList[position])
        } else {
            MindImageFragment.newInstance(questionList[position])
        }
    }

    override fun getCount(): Int {
        return questionList.size
    }
}
