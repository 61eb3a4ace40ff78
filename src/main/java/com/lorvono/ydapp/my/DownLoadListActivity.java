/*
 * Presents offline course downloads in two pager tabs: finished at position 0 and in progress at
 * position 1. A shared batch-edit bar acts on whichever tab is current. initView builds the pager
 * and its two fragments, and initData routes clicks and page changes to this activity. The title's
 * right-hand text serves as the edit-mode flag, and currentPosition sends every select, select-all
 * and delete action to the current tab's fragment. The public update and reset methods change only
 * the bottom bar and title text, leaving fragment state alone.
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
import com.lorvono.ydapp.my.fragments.DownLoadSuccessFragment;
import com.lorvono.ydapp.my.fragments.DownLoadingFragment;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.ConfirmDialog;

/**
 * description：下载管理（已下载 / 下载中）
 */
public class DownLoadListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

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
    @BindView(R.id.all_select)
    public TextView allSelect;
    @BindView(R.id.select_number)
    public TextView selectNumber;
    @BindView(R.id.delete_layout)
    public LinearLayout deleteLayout;
    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;


    public List<Fragment> fragments;
    public DownLoadTabFragmentAdapter tabAdapter;
    /**
     * Order must match the fragments list built in initView: index 0 is the finished list and
     * index 1 the in-progress list, the same indexes currentPosition uses.
     */
    public String[] tabTitles = new String[]{"已下载", "下载中"};
    public DownLoadSuccessFragment successFragment;
    public DownLoadingFragment downloadingFragment;

    /**
     * 当前选中 tab 下标（0=已下载 / 1=下载中）
     */
    public int currentPosition = 0;


    /**
     * 切换"全部选择 / 取消全选" 文本
     */
    public void updateAllSelectText(boolean isAllChecked) {
        // The label names the action the next all_select click will take, and onClick reads this
        // same text back to choose between selecting and clearing all.
        if (isAllChecked) {
            allSelect.setText("取消全选");
        } else {
            allSelect.setText("全部选择");
        }
    }

    /**
     * 更新"已选(N)"显示
     * @param count 已选数量
     */
    public void updateSelectNumber(int count) {
        // Example: a count of 3 shows "(已选3) ". Zero or a negative count clears the text instead
        // of showing a number.
        if (count > 0) {
            selectNumber.setText("(已选" + count + ") ");
        } else {
            selectNumber.setText("");
        }
    }

    /**
     * 若给定位置为当前 tab，则复位编辑状态
     * @param position 目标 pager 位置（与 tab index 相同）
     */
    public void resetEditStateIfCurrent(int position) {
        // The binding's unbind sets the view fields to null, so this returns early after
        // unbinding. Only viewPager is checked because all bound views are cleared together.
        if (viewPager == null) return;
        // Only the given tab is reset, and the select-all label is not touched here, unlike the
        // done branch in onClick.
        if (currentPosition == position) {
            rightText.setText("编辑");
            bottomLayout.setVisibility(View.GONE);
            selectNumber.setText("");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_download_expand_list;
    }

    @Override
    public void initView() {
        fragments = new ArrayList<>();
        title.setText("离线下载");
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("编辑");
        tabLayout.setupWithViewPager(viewPager);
        // The fragment fields hold the same instances that are added to the list, reusing any
        // restored by the fragment manager, so currentPosition 0 and 1 always map to these two
        // instances.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof DownLoadSuccessFragment) {
                successFragment = (DownLoadSuccessFragment) f;
            } else if (f instanceof DownLoadingFragment) {
                downloadingFragment = (DownLoadingFragment) f;
            }
        }
        if (successFragment == null) {
            successFragment = new DownLoadSuccessFragment();
        }
        if (downloadingFragment == null) {
            downloadingFragment = new DownLoadingFragment();
        }
        // Adding in this order fixes the page indexes: page 0 is successFragment and page 1 is
        // downloadingFragment.
        fragments.add(successFragment);
        fragments.add(downloadingFragment);
        tabAdapter = new DownLoadTabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(tabAdapter);


    }

    @Override
    public void initData() {
        // All five listeners point to this activity, so onClick below must handle each id. Tab
        // switching itself comes from setupWithViewPager, not from a click listener.
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        allSelect.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.right_layout: {
                // The label text is the only edit-mode state: 编辑 means idle and 完成 means editing.
                // Changing either string in one place but not the other breaks this toggle.
                String rightTxt = rightText.getText().toString();
                if ("编辑".equals(rightTxt)) {
                    // Tab 0 enters edit mode through setAllChecked(true) and tab 1 through
                    // setSelectMode(true). Each boolean result decides whether the title flips and
                    // the bar appears; on false a toast is shown and the bar stays hidden.
                    boolean entered = false;
                    if (currentPosition == 0) {
                        entered = successFragment.setAllChecked(true);
                        if (!entered) {
                            showToast("暂无下载完成的课程");
                        }
                    } else if (currentPosition == 1) {
                        entered = downloadingFragment.setSelectMode(true);
                        if (!entered) {
                            showToast("暂无缓存中的课程");
                        }
                    }
                    if (entered) {
                        rightText.setText("完成");
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else if ("完成".equals(rightTxt)) {
                    // Leaving edit mode resets the title, hides the bar, clears the count and
                    // restores the select-all label before turning off checking in the current
                    // fragment.
                    rightText.setText("编辑");
                    bottomLayout.setVisibility(View.GONE);
                    selectNumber.setText("");
                    updateAllSelectText(false);
                    if (currentPosition == 0) {
                        successFragment.setAllChecked(false);
                    } else if (currentPosition == 1) {
                        downloadingFragment.setSelectMode(false);
                    }
                }
                break;
            }

            case R.id.all_select: {
                // As with the title, the label text decides the action: 全部选择 selects all and flips
                // the label, and any other text clears all.
                String str = allSelect.getText().toString();
                if (currentPosition == 0) {
                    if ("全部选择".equals(str)) {
                        successFragment.setChildrenChecked(true);
                        allSelect.setText("取消全选");
                    } else {
                        successFragment.setChildrenChecked(false);
                        allSelect.setText("全部选择");
                    }
                } else if (currentPosition == 1) {
                    if ("全部选择".equals(str)) {
                        downloadingFragment.selectAll(true);
                        allSelect.setText("取消全选");
                    } else {
                        downloadingFragment.selectAll(false);
                        allSelect.setText("全部选择");
                    }
                }
                break;
            }

            case R.id.delete_layout: {
                // Stays null when currentPosition is neither 0 nor 1, which falls through to the
                // toast branch below.
                List<String> deletedList = null;
                if (currentPosition == 0) {
                    deletedList = successFragment.getSelectedVids();
                } else if (currentPosition == 1) {
                    deletedList = downloadingFragment.getSelectedVids();
                }
                // A null or empty selection shows a toast without opening the dialog.
                if (deletedList != null && deletedList.size() > 0) {
                    new ConfirmDialog() {
                        @Override
                        public void onConfirm() {
                            // currentPosition is read when the user confirms, not when the dialog
                            // opens, so the delete acts on whichever tab is current at that
                            // moment.
                            if (currentPosition == 0) {
                                successFragment.deleteSelected();
                            } else if (currentPosition == 1) {
                                downloadingFragment.deleteSelected();
                            }
                        }
                    }.show(DownLoadListActivity.this, "温馨提示", "确认要删除选中的课程吗?", "取消", "删除");
                } else {
                    showToast("请选择要删除的课程");
                }
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // tab 切换：复位编辑状态
        rightText.setText("编辑");
        bottomLayout.setVisibility(View.GONE);
        selectNumber.setText("");
        // Takes the pager's current item rather than the position argument, then turns off
        // checking in the fragment of the newly selected page.
        currentPosition = viewPager.getCurrentItem();
        if (currentPosition == 0) {
            successFragment.setAllChecked(false);
        } else if (currentPosition == 1) {
            downloadingFragment.setSelectMode(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 刷新已下载列表
     */
    public void refreshSuccessList() {
        // Goes through successFragment, so it must not run before initView has set that field.
        successFragment.loadData();
    }


}
