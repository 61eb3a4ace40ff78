/*
 * Shows offline cache in two tabs, video at page 0 and audio at page 1, with a title button that
 * toggles batch-delete mode on the current tab's fragment. The editing flag mirrors that button. A
 * click asks the current fragment for the opposite mode and keeps whatever state the fragment
 * returns. Changing page turns edit mode off in the page just left and resets the flag.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.adapters.DownLoadTabFragmentAdapter;
import com.lorvono.ydapp.my.fragments.DownloadAudioExpandListFragment;
import com.lorvono.ydapp.my.fragments.DownloadVideoExpandListFragment;

import java.util.ArrayList;
import java.util.List;

/*
* 离线缓存（视频 / 音频）
* */
public class DownloadAVExpandActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;


    public List<Fragment> fragments;
    public DownLoadTabFragmentAdapter pagerAdapter;
    public DownloadVideoExpandListFragment videoFragment;
    public DownloadAudioExpandListFragment audioFragment;
    /**
     * Loaded from a string array in initView, and its order must match the fragments list, video
     * first.
     */
    public String[] tabTitles;
    /**
     * 当前是否处于批量删除模式
     * 切换 tab 时由 onPageSelected 复位为 false，由右上角点击更新
     */
    public boolean editing = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_av_expand;
    }

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.offline_cache));
        rightText.setText(getResources().getString(R.string.edit));

        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabTitles = getResources().getStringArray(R.array.auTabFlag);
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_9b), getResources().getColor(R.color.color_main));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_main));
        tabLayout.setupWithViewPager(viewPager);
        fragments = new ArrayList<Fragment>();
        // The fields and the list share the same instances, so videoFragment is page 0 and
        // audioFragment is page 1.
        fragments.add(videoFragment = new DownloadVideoExpandListFragment());
        fragments.add(audioFragment = new DownloadAudioExpandListFragment());
        // A limit equal to the page count keeps both fragments alive off screen, so the page being
        // left can still receive setEditMode(false).
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new DownLoadTabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.right_layout:
                // 取反：根据当前页对应的子 fragment.setEditMode() 的实际结果更新按钮文案
                if (viewPager.getCurrentItem() == 0) {
                    // The boolean returned by setEditMode, not the requested value, becomes the
                    // new editing state and title text.
                    setEditing(videoFragment.setEditMode(!editing));
                } else {
                    setEditing(audioFragment.setEditMode(!editing));
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 切换 tab 时复位编辑状态
        if (position == 0) {
            // Landing on page 0 means the audio page was left, and landing on page 1 means the
            // video page was left. Only that fragment is told to leave edit mode, and only if
            // editing was on.
            if (editing) audioFragment.setEditMode(false);
        } else if (position == 1) {
            if (editing) videoFragment.setEditMode(false);
        }
        editing = false;
        setEditing(false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置标题按钮状态
     *
     * @param editing 当前是否处于批量删除模式
     */
    public void setEditing(boolean editing) {
        // The field is assigned first, so the next title click requests the opposite of the state
        // now shown.
        this.editing = editing;
        if (editing) {
            rightText.setText("完成");
        } else {
            rightText.setText("编辑");
        }
    }


}
