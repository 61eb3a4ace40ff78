/*
 * Pager adapter for four pages in fixed order: goods info, catalogue, teacher info and comments,
 * with the page count and titles taken from titles. getItem creates each fragment lazily and
 * caches it in a field. instantiateItem overwrites that field with whichever instance the pager
 * actually attaches, which after a state restore can be a fragment the FragmentManager recreated
 * rather than one getItem made. refreshAll and selectChapter reach the pages only through these
 * fields and skip any that are still null.
 */
package com.lorvono.ydapp.course.adapters;

import android.os.Parcelable;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.course.fragments.GoodsCatalogueFragment;
import com.lorvono.ydapp.course.fragments.GoodsCommentFragment;
import com.lorvono.ydapp.course.fragments.GoodsInfoFragment;
import com.lorvono.ydapp.course.fragments.TeacherInfoFragment;

public class GoodsDetailsFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * getCount returns its length, but getItem only knows positions 0 to 3.
     */
    public String[] titles;
    public GoodsInfoFragment infoFragment;//商品详情
    public GoodsCatalogueFragment catalogueFragment;//目录
    public TeacherInfoFragment teacherFragment;//教师简介
    public GoodsCommentFragment commentFragment;//评论

    public GoodsDetailsFragmentAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    /**
     * Only pages whose field is set get onRefresh, so a page never instantiated is skipped.
     */
    public void refreshAll() {
        if (infoFragment != null) {
            infoFragment.onRefresh();
        }
        if (catalogueFragment != null) {
            catalogueFragment.onRefresh();
        }
        if (teacherFragment != null) {
            teacherFragment.onRefresh();
        }
        if (commentFragment != null) {
            commentFragment.onRefresh();
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (infoFragment != null) {
                    return infoFragment;
                }
                infoFragment = new GoodsInfoFragment();
                return infoFragment;
            case 1:
                if (catalogueFragment != null) {
                    return catalogueFragment;
                }
                catalogueFragment = new GoodsCatalogueFragment();
                return catalogueFragment;
            case 2:
                if (teacherFragment != null) {
                    return teacherFragment;
                }
                teacherFragment = new TeacherInfoFragment();
                return teacherFragment;
            case 3:
                if (commentFragment != null) {
                    return commentFragment;
                }
                commentFragment = new GoodsCommentFragment();
                return commentFragment;
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super either reuses a fragment already held by the FragmentManager, such as one restored
        // from saved state, or calls getItem. The instanceof checks copy a matching instance into
        // its field so that later calls act on the fragment that is on screen.
        Object item = super.instantiateItem(container, position);
        if (position == 0 && item instanceof GoodsInfoFragment) {
            infoFragment = (GoodsInfoFragment) item;
        } else if (position == 1 && item instanceof GoodsCatalogueFragment) {
            catalogueFragment = (GoodsCatalogueFragment) item;
        } else if (position == 2 && item instanceof TeacherInfoFragment) {
            teacherFragment = (TeacherInfoFragment) item;
        } else if (position == 3 && item instanceof GoodsCommentFragment) {
            commentFragment = (GoodsCommentFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * 选择相关章节
     */
    public void selectChapter(int index) {
        // Does nothing until the catalogue page exists; the index is passed unchanged to
        // showSection.
        if (catalogueFragment != null) {
            catalogueFragment.showSection(index);
        }
    }

    /**
     * Saved pager state is restored; instantiateItem keeps the cached fields on the instances shown.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }
}
