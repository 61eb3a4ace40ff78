/*
 * Lists the current userId's downloads whose PERCENT has not reached TOTAL, read from the local
 * greenDAO table and sorted by SectionSort. It lets the user start or pause all of them through
 * PolyvDownloaderManager, and delete selected rows in a manage mode. loadDownloadList builds the
 * adapter, and the adapter calls back through DownloadListener (onPausedChanged,
 * onDownloadSuccess2) to keep the list and the toolbar current. The click handlers and those
 * callbacks share manageMode, allSelected, allPaused and selectedSectionIds, and rows are matched
 * by section id rather than by position.
 */
package com.lorvono.ydapp.course;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.course.adapters.CourseDownloadingAdapter;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.library_widget.LinearDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import app.util.NetworkUtils;
import app.util.PrefsUtils;
import database.DaoManager;
import app.dialog2.ConfirmDialog;

import org.greenrobot.greendao.query.WhereCondition;

public class CourseDownloadingActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, CourseDownloadingAdapter.DownloadListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.select_image)
    public ImageView selectImage;
    @BindView(R.id.select_text)
    public TextView selectText;
    @BindView(R.id.select_all_layout)
    public LinearLayout selectAllLayout;
    @BindView(R.id.delete_text)
    public TextView deleteText;
    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;
    @BindView(R.id.linearLayout)
    public LinearLayout linearLayout;
    @BindView(R.id.start_stop_all_image)
    public ImageView startStopAllImage;
    @BindView(R.id.start_stop_all_text)
    public TextView startStopAllText;
    @BindView(R.id.start_stop_all_layout)
    public LinearLayout startStopAllLayout;

    /**
     * Set from the database query in loadDownloadList, and later replaced by the list the adapter
     * passes to onDownloadSuccess2.
     */
    public List<DownloadEntity> downloadList;
    public CourseDownloadingAdapter downloadAdapter;
    public DownloadEntityDao downloadDao;
    /**
     * Cached value of the "netWork" preference, read only when a start-all is requested without
     * Wi-Fi.
     */
    public boolean netWorkAllowed = true;
    public boolean manageMode = false;  //是否为管理模式
    public boolean allSelected = false; //是否全选
    /**
     * Starts true and is recomputed by updateStartStopAllView; toggleStartStopAll relies on it to
     * choose between startAll and stopAll.
     */
    public boolean allPaused = true; //是否全部暂停

    /**
     * Section ids of the rows checked in manage mode; it is cleared when the mode changes, after a
     * delete and before select-all refills it.
     */
    public List<String> selectedSectionIds = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_downloading;
    }

    @Override
    public void initListener() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        startStopAllLayout.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @Override
    public void initView() {
        title.setText("正在下载");
        // The injected state view is what showContent and showEmpty switch between.
        initStateView(StateView.inject(linearLayout), false);
        rightLayout.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(true, 24));
        loadDownloadList();
    }


    /**
     * Builds a new adapter on each call, so it also serves as the refresh after a delete; in
     * manage mode it recomputes allSelected against the fresh rows.
     */
    private void loadDownloadList() {
        downloadDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        // Raw SQL condition: only rows for this userId whose PERCENT differs from TOTAL, so
        // finished downloads stay out of this screen.
        downloadList = downloadDao.queryBuilder().where(new WhereCondition.StringCondition(
                "USER_ID = ? and PERCENT != TOTAL ", userId)).orderAsc(DownloadEntityDao.Properties.SectionSort).build().list();
        if (downloadList != null && downloadList.size() > 0) {
            updateStartStopAllView();
            rightText.setText("管理");
            showContent();
            downloadAdapter = new CourseDownloadingAdapter(this, downloadList);
            downloadAdapter.setEditMode(manageMode);
            recyclerView.setAdapter(downloadAdapter);
            downloadAdapter.setOnItemClickListener(this);
            downloadAdapter.setOnDownloadSuccessListener(this);
            // Outside manage mode there is no selection state to restore, so the select-all bar is
            // left alone.
            if (!manageMode) {
                return;
            }
            rightText.setText("取消");
            // allSelected stays true only if every row's section id is selected; with 3 rows and 2
            // selected it becomes false.
            allSelected = true;
            for (DownloadEntity downloadEntity : downloadList) {
                if (!selectedSectionIds.contains(downloadEntity.getSectionId())) {
                    allSelected = false;
                    break;
                }
            }
            updateSelectAllView();
            return;
        }
        // No unfinished rows: the "管理" label is hidden by clearing its text, and the empty state
        // is shown.
        rightText.setText("");
        showEmpty();
    }

    private void updateSelectAllView() {
        if (allSelected) {
            selectImage.setBackgroundResource(R.drawable.img_lesson_item_mark_checked);
            selectText.setText("取消全选");
        } else {
            selectImage.setBackgroundResource(R.drawable.img_lesson_item_mark_unchecked);
            selectText.setText("全选");
        }
        // With 2 selected ids the button reads "删除(2)" in color_main; with none it reads "删除" in
        // color_4a.
        if (selectedSectionIds != null && selectedSectionIds.size() > 0) {
            deleteText.setText("删除(" + selectedSectionIds.size() + ")");
            deleteText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
            return;
        }
        deleteText.setText("删除");
        deleteText.setTextColor(ContextCompat.getColor(this, R.color.color_4a));
    }


    /**
     * Calls startAll or stopAll based on the old allPaused, then flips the flag and redraws the
     * button and the rows to match the new state.
     */
    private void toggleStartStopAll() {
        if (allPaused) {
            PolyvDownloaderManager.startAll(this);
        } else {
            PolyvDownloaderManager.stopAll();
        }
        allPaused = !allPaused;
        if (allPaused) {
            startStopAllImage.setImageResource(R.drawable.icon_download_control_start_enable);
            startStopAllText.setText("全部开始");
        } else {
            startStopAllImage.setImageResource(R.drawable.icon_download_control_pause_enable);
            startStopAllText.setText("全部暂停");
        }
        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * allPaused becomes false as soon as any row's Polyv downloader reports isDownloading; only if
     * none does is the "全部开始" button shown.
     */
    public void updateStartStopAllView() {
        if (downloadList != null && downloadList.size() > 0) {
            allPaused = true;
            for (DownloadEntity downloadEntity : downloadList) {
                if (PolyvDownloaderManager.getPolyvDownloader(downloadEntity.getVid(), downloadEntity.getBitrate(), downloadEntity.getFileType()).isDownloading()) {
                    allPaused = false;
                    break;
                }
            }
            if (allPaused) {
                startStopAllImage.setImageResource(R.drawable.icon_download_control_start_enable);
                startStopAllText.setText("全部开始");
            } else {
                startStopAllImage.setImageResource(R.drawable.icon_download_control_pause_enable);
                startStopAllText.setText("全部暂停");
            }
        } else {
            rightText.setText("");
            showEmpty();
        }
    }

    /**
     * The adapter reports the combined paused state itself, so this method mirrors it without
     * querying the downloaders.
     */
    @Override
    public void onPausedChanged(boolean allPaused) {
        this.allPaused = allPaused;
        if (allPaused) {
            startStopAllImage.setImageResource(R.drawable.icon_download_control_start_enable);
            startStopAllText.setText("全部开始");
        } else {
            startStopAllImage.setImageResource(R.drawable.icon_download_control_pause_enable);
            startStopAllText.setText("全部暂停");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.delete_text:
                if (selectedSectionIds == null || selectedSectionIds.size() <= 0) {
                    return;
                }
                // Each selected row is removed from both the database and the Polyv downloader's
                // storage, and the list is then reloaded from the database.
                for (DownloadEntity downloadEntity : downloadList) {
                    String sectionId = downloadEntity.getSectionId();
                    if (selectedSectionIds.contains(sectionId)) {
                        String videoId = downloadEntity.getVid();
                        downloadDao.delete(downloadEntity);
                        PolyvDownloaderManager.clearPolyvDownload(videoId, downloadEntity.getBitrate(), downloadEntity.getFileType()).delete();
                    }
                }
                // Cleared before the reload, so the allSelected check in loadDownloadList starts
                // from an empty selection.
                selectedSectionIds.clear();
                loadDownloadList();
                return;
            case R.id.left_layout:
                finish();
                return;
            // The label and the bottom bar are set from the old mode, then the mode flips; the
            // selection is cleared in both directions.
            case R.id.right_layout:
                if (manageMode) {
                    rightText.setText("管理");
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    rightText.setText("取消");
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                selectedSectionIds.clear();
                manageMode = !manageMode;
                // With no rows no adapter exists, but manageMode has already flipped, so the
                // header still toggles.
                if (downloadAdapter == null) {
                    return;
                }
                downloadAdapter.setEditMode(manageMode);
                downloadAdapter.setSelectedSectionIds(selectedSectionIds);
                downloadAdapter.notifyDataSetChanged();
                allSelected = false;
                updateSelectAllView();
                return;
            case R.id.select_all_layout:
                // Clearing first makes a second tap deselect everything: when allSelected is true
                // nothing is added back.
                selectedSectionIds.clear();
                if (!allSelected) {
                    for (DownloadEntity downloadEntity : downloadList) {
                        selectedSectionIds.add(downloadEntity.getSectionId());
                    }
                }
                allSelected = !allSelected;
                if (downloadAdapter != null) {
                    downloadAdapter.setSelectedSectionIds(selectedSectionIds);
                    downloadAdapter.notifyDataSetChanged();
                }
                updateSelectAllView();
                return;
            case R.id.start_stop_all_layout:
                // Pausing is always allowed. Starting needs Wi-Fi, a stored "netWork" value of
                // true (which defaults to true), or the user's consent in the dialog.
                if (!allPaused) {
                    toggleStartStopAll();
                } else if (NetworkUtils.isWifiConnected(CourseDownloadingActivity.this)) {
                    toggleStartStopAll();
                } else {
                    // not on wifi: start only if mobile data downloads were allowed, otherwise ask first
                    netWorkAllowed = (boolean) PrefsUtils.getPreference(CourseDownloadingActivity.this, "netWork", true);
                    if (netWorkAllowed) {
                        toggleStartStopAll();
                    } else {
                        new ConfirmDialog() {
                            @Override
                            public void onConfirm() {
                                // Stores the consent so the next start off Wi-Fi skips the dialog.
                                PrefsUtils.putPreference(CourseDownloadingActivity.this.getApplicationContext(), "netWork", true);
                                toggleAllDownloading(CourseDownloadingActivity.this);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }.show(CourseDownloadingActivity.this, getResources().getString(R.string.move_net_hint),
                                getResources().getString(R.string.move_net_message), "取消", "允许");
                    }
                }
                return;
            default:
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the callback so the adapter no longer reports into this activity after it is
        // destroyed.
        if (downloadAdapter != null) {
            downloadAdapter.setOnDownloadSuccessListener(null);
        }
        super.onDestroy();
    }

    /**
     * Static entry point used by the dialog's onConfirm to run the toggle on the given activity.
     */
    public static void toggleAllDownloading(CourseDownloadingActivity downloadingActivity) {
        downloadingActivity.toggleStartStopAll();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Toggles the tapped row's section id in the selection, then checks whether every row is
        // now selected.
        DownloadEntity item = (DownloadEntity) baseQuickAdapter.getItem(i);
        String sectionId = item.getSectionId();
        if (selectedSectionIds.contains(sectionId)) {
            selectedSectionIds.remove(sectionId);
        } else {
            selectedSectionIds.add(sectionId);
        }
        downloadAdapter.setSelectedSectionIds(selectedSectionIds);
        downloadAdapter.notifyDataSetChanged();
        allSelected = true;
        for (DownloadEntity entity : downloadList) {
            if (!selectedSectionIds.contains(entity.getSectionId())) {
                allSelected = false;
                break;
            }
        }
        updateSelectAllView();
    }

    @Override
    public void onDownloadSuccess2(List<DownloadEntity> downloadList, DownloadEntity downloadEntity) {
        // Takes the adapter's list as the new source, so later select-all and delete passes run
        // over the rows that remain.
        this.downloadList = downloadList;
        if (manageMode) {
            // A finished download leaves the list, so its id is dropped from the selection;
            // otherwise the delete count would include it.
            if (downloadEntity != null && selectedSectionIds.contains(downloadEntity.getSectionId())) {
                selectedSectionIds.remove(downloadEntity.getSectionId());
            }
            allSelected = true;
            for (DownloadEntity entity : this.downloadList) {
                if (!selectedSectionIds.contains(entity.getSectionId())) {
                    allSelected = false;
                    break;
                }
            }
            updateSelectAllView();
        }
        // Runs in both modes; if the list is now empty this shows the empty state.
        updateStartStopAllView();
    }

}
