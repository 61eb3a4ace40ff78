/*
 * Supplies one pager page for each classify entry, choosing the fragment type from that entry's
 * type string. Some types get a new fragment on every getItem call, while others are created once
 * and kept in fields for reuse. Each getItem call also records the classify it was asked for in
 * currentClassify. restoreState is overridden to do nothing, so saved page state is not passed
 * back to the base pager, and pages come from getItem again.
 */
package com.lorvono.ydapp.question_bank.adapters;

import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.entitys.TiKuClassifyEntity;
import com.lorvono.ydapp.question_bank.fragments.TiKuMockFragment;
import com.lorvono.ydapp.question_bank.fragments.TiKuSmartFragment;
import com.lorvono.ydapp.question_bank.fragments.TiKuSubjectTestFragment;
import com.lorvono.ydapp.question_bank.fragments.TiKuTestPracticeFragment;
import com.lorvono.ydapp.question_bank.fragments.ZhenTiMockFragment;

import java.util.List;

public class TiKuFragmentAdapter extends FragmentStatePagerAdapter {

    public List<TiKuClassifyEntity> classifies;
    public ZhenTiMockFragment zhenTiMockFragment;
    public TiKuSubjectTestFragment subjectTestFragment;
    public TiKuSmartFragment smartFragment;
    public TiKuMockFragment mockFragment;
    /**当前的分类对象*/
    public TiKuClassifyEntity currentClassify;

    public TiKuFragmentAdapter(FragmentManager fm, List<TiKuClassifyEntity> datas) {
        super(fm);
        this.classifies = datas;
    }

    /**
     * Leaving out the super call skips restoring the pager's saved fragments, so after recreation
     * every page is built again through getItem.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public int getCount() {
        // One page for each classify entry; the list must not be null.
        return classifies.size();
    }

    @Override
    public Fragment getItem(int position) {
        TiKuClassifyEntity classify = classifies.get(position);
        currentClassify = classify;
        String type = classify.getType();
        // The type string picks the page, compared with TextUtils.equals. "khzy", "rycs" and
        // "mzmk" build a new fragment on every call. "zttj", "xkcs", "znzj" and "kqmk" reuse a
        // cached one. Any other type returns null.
        if(TextUtils.equals(type, "khzy")){
            // 课后作业
            return TiKuTestPracticeFragment.newInstance("homeworkAfterClass");
        }else if(TextUtils.equals(type, "rycs")){
            // This mock page is built with argument 6 and is not cached, unlike the "kqmk" page
            // built with argument 2 and stored in mockFragment.
            return TiKuMockFragment.newInstance(6);
        }else if(TextUtils.equals(type, "mzmk")){
            // 每周模考
            return TiKuTestPracticeFragment.newInstance("weeklyTest");
        }else if(TextUtils.equals(type, "zttj")){
            if(zhenTiMockFragment == null){
                zhenTiMockFragment = new ZhenTiMockFragment();
            }
            return zhenTiMockFragment;
        }else if(TextUtils.equals(type, "xkcs")){
            // 学科测试
            if(subjectTestFragment == null){
                subjectTestFragment = new TiKuSubjectTestFragment();
            }
            return subjectTestFragment;
        }else if(TextUtils.equals(type, "znzj")){
            if(smartFragment == null){
                smartFragment = new TiKuSmartFragment();
            }
            return smartFragment;
        }else if(TextUtils.equals(type, "kqmk")){
            if(mockFragment == null){
                mockFragment = TiKuMockFragment.newInstance(2);
            }
            return mockFragment;
        }
        return null;
    }
}
