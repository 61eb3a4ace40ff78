/*
 * Download management screen with two tabs, finished and in-progress, each backed by its own
 * fragment in a ViewPager. Edit-mode state lives in the label texts of rightText ("编辑" or "完成")
 * and allSelect ("全部选择" or "取消全选") together with currentTab. onClick forwards select-all, delete
 * and mode changes to the fragment of the current tab only. Changing page, or confirming a delete,
 * drops back out of edit mode. The public helpers updateSelectAllText, updateSelectedCount,
 * onTabContentChanged and refreshSuccessList let other code update the bottom bar or reload the
 * finished list.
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
import com.lorvono.ydapp.my.fragments.DownLoadExpandSuccessFragment;
import com.lorvono.ydapp.my.fragments.DownLoadingExpandFragment;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.ConfirmDialog;

/**
 * 下载管理页面
 */
public class DownLoadExpandListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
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

    public List<Fragment> fragmentList;
    public DownLoadTabFragmentAdapter pagerAdapter;
    /**
     * Titles are matched to fragmentList by index, so index 0 is the finished tab and index 1 the
     * in-progress tab, the same numbering that currentTab uses.
     */
    public String[] tabTitles = {"已下载", "下载中"};
    public DownLoadExpandSuccessFragment successFragment;
    public DownLoadingExpandFragment downloadingFragment;
    public int currentTab = 0;

    /**
     * 重置编辑状态 UI
     * 退出编辑模式，隐藏底部栏，重置文字
     */
    public final void resetEditMode() {
        // Only the fragment of the current tab is taken out of selection; the finished tab uses
        // setAllChecked(false) for this.
        rightText.setText("编辑");
        bottomLayout.setVisibility(View.GONE);
        selectNumber.setText("");
        updateSelectAllText(false);
        if (currentTab == 0) {
            successFragment.setAllChecked(false);
        } else if (currentTab == 1) {
            downloadingFragment.setSelectMode(false);
        }
    }

    public void updateSelectAllText(boolean isChecked) {
        if (isChecked) {
            allSelect.setText("取消全选");
        } else {
            allSelect.setText("全部选择");
        }
    }

    /**
     * Example: a count of 3 shows "(已选3) "; 0 or less clears the text.
     */
    public void updateSelectedCount(int count) {
        if (count > 0) {
            selectNumber.setText("(已选" + count + ") ");
        } else {
            selectNumber.setText("");
        }
    }

    /**
     * Hides the edit UI only when the changed tab is the visible one; unlike resetEditMode, it
     * leaves the fragments and the select-all label alone. The null check covers calls made before
     * binding or after unbind.
     */
    public void onTabContentChanged(int position) {
        if (viewPager == null) return;
        if (currentTab == position) {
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
        fragmentList = new ArrayList<>();
        title.setText(getResources().getString(R.string.offline_cache));
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("编辑");

        // The TabLayout follows the pager's adapter, so the tabs appear once the adapter is set
        // below.
        tabLayout.setupWithViewPager(viewPager);
        // Assigning inside add keeps the typed field references and the list order in step.
        fragmentList.add(successFragment = new DownLoadExpandSuccessFragment());
        fragmentList.add(downloadingFragment = new DownLoadingExpandFragment());
        pagerAdapter = new DownLoadTabFragmentAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initData() {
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
            case R.id.right_layout:
                // The label text itself is the edit-mode state.
                String text = rightText.getText().toString();
                if ("编辑".equals(text)) {
                    boolean editModeStarted = false;
                    if (currentTab == 0) {
                        // The return value tells whether there was anything to edit; on false a
                        // toast is shown and the label stays "编辑".
                        editModeStarted = successFragment.setAllChecked(true);
                        if (!editModeStarted) {
                            showToast("暂无下载完成的课程");
                        }
                    } else if (currentTab == 1) {
                        editModeStarted = downloadingFragment.setSelectMode(true);
                        if (!editModeStarted) {
                            showToast("暂无缓存中的课程");
                        }
                    }
                    if (editModeStarted) {
                        rightText.setText("完成");
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else if ("完成".equals(text)) {
                    resetEditMode();
                }
                break;

            case R.id.all_select:
                // The current label picks the direction: "全部选择" selects all, and any other text
                // deselects all.
                String selectText = allSelect.getText().toString();
                if (currentTab == 0) {
                    if ("全部选择".equals(selectText)) {
                        successFragment.setChildrenChecked(true);
                        allSelect.setText("取消全选");
                    } else {
                        successFragment.setChildrenChecked(false);
                        allSelect.setText("全部选择");
                    }
                } else if (currentTab == 1) {
                    if ("全部选择".equals(selectText)) {
                        downloadingFragment.selectAll(true);
                        allSelect.setText("取消全选");
                    } else {
                        downloadingFragment.selectAll(false);
                        allSelect.setText("全部选择");
                    }
                }
                break;
            case R.id.delete_layout:
                // On any tab other than 0 or 1, selectedVids stays null and only the "please
                // select" toast appears.
                List<String> selectedVids = null;
                if (currentTab == 0) {
                    selectedVids = successFragment.getSelectedVids();
                } else if (currentTab == 1) {
                    selectedVids = downloadingFragment.getSelectedVids();
                }

                if (selectedVids != null && selectedVids.size() > 0) {
                    new ConfirmDialog() {
                        @Override
                        public void onConfirm() {
                            // currentTab is read when the user confirms, not when the dialog
                            // opened.
                            if (currentTab == 0) {
                                successFragment.deleteSelected();
                            } else if (currentTab == 1) {
                                downloadingFragment.deleteSelected();
                            }
                            resetEditMode();
                        }
                    }.show(this, "温馨提示", "确认要删除选中的课程吗?", "取消", "删除");
                } else {
                    showToast("请选择要删除的课程");
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Leaves edit mode on every page change. currentTab is taken from the pager rather than
        // the position argument, and only the newly selected tab's fragment has its selection
        // turned off.
        rightText.setText("编辑");
        bottomLayout.setVisibility(View.GONE);
        selectNumber.setText("");
        currentTab = viewPager.getCurrentItem();
        if (currentTab == 0) {
            successFragment.setAllChecked(false);
        } else if (currentTab == 1) {
            downloadingFragment.setSelectMode(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Reloads only the finished-downloads fragment.
     */
    public void refreshSuccessList() {
        successFragment.loadData();
    }
}
