/*
 * Shows the downloaded items of one course section for the current user, opens a finished item for
 * playback, and in edit mode lets the user pick items and delete them. initView reads the
 * DownloadEntity passed under the "entity" extra and calls refreshList. refreshList queries the
 * greenDAO table with that entity's subject, course, parent and file type and feeds the rows to a
 * DownloadAdapter. selectedVids is the one selection list shared by onClick, onItemClick and
 * deleteSelected, and each change to it is pushed back with adapter.setSelectedVids and
 * notifyDataSetChanged. deleteSelected removes database rows and the matching download files, then
 * reloads through refreshList, which also leaves edit mode.
 */
package com.lorvono.ydapp.course;

import app.download.DownloadAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.DownloadType;
import com.baijiayun.videoplayer.ui.playback.PBRoomUI;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.CoursePlayBJDetailsActivity;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.my.PlayLandscapeVideoActivity;

import java.util.ArrayList;
import java.util.List;

import database.DaoManager;

import org.greenrobot.greendao.AbstractDao;

import app.dialog2.ConfirmDialog;

/**
 * 下载视频或音频列表
 */
public class DownloadVAActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    /**
     * Bound with an id from the StateView library's R class, not the app's; initView wraps this
     * layout with StateView.inject.
     */
    @BindView(com.github.nukc.stateview.R.id.linearLayout)
    public LinearLayout linearLayout;
    @BindView(R.id.listView)
    public ListView listView;
    @BindView(R.id.all_select)
    public TextView allSelect;
    @BindView(R.id.select_number)
    public TextView selectNumber;
    @BindView(R.id.delete_layout)
    public LinearLayout deleteLayout;
    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;

    /**
     * Empty/content overlay attached to linearLayout; refreshList switches it between showContent
     * and showEmpty.
     */
    public StateView stateView2;
    /**
     * The item handed in by the caller: its parent name becomes the title, and its subject,
     * course, parent and file type are the query filters in refreshList.
     */
    public DownloadEntity courseEntity;
    public List<DownloadEntity> entityList;
    public DownloadAdapter adapter;
    /**
     * Video ids of the rows picked in edit mode; selection is keyed by vid, not by list position.
     */
    public List<String> selectedVids;
    /**
     * Used only for platform 1 items, both to find a task for playback and to delete it.
     */
    public DownloadManager downloadManager;

    @Override
    public void initView() {
        downloadManager = DownloadManager.getInstance(this);
        selectedVids = new ArrayList<>();
        // Precondition: the launching page must put a DownloadEntity under "entity", because the
        // next line dereferences it.
        courseEntity = (DownloadEntity) getIntent().getSerializableExtra("entity");
        title.setText(courseEntity.getParentName());
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("编辑");

        stateView2 = StateView.inject(linearLayout);
        // refreshList reads stateView2 and courseEntity, so it has to run after both are set.
        refreshList();
    }

    @Override
    public void initData() {
        // The activity handles every click itself; onClick dispatches on the view id.
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        allSelect.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_av;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.delete_layout:
                // Delete is only offered once at least one vid is picked; deleteSelected repeats
                // the same check after the dialog is confirmed.
                if (selectedVids == null || selectedVids.size() <= 0) {
                    showToast("请选择要删除的课程");
                    return;
                }
                new ConfirmDialog() {
                    @Override
                    public void onConfirm() {
                        deleteSelected();
                    }
                }.showDialog(this, "温馨提示", "确认要删除选中的课程吗?", "取消", "删除");
                break;
            // Toggles edit mode. The selection is cleared on every tap, and nothing else happens
            // before refreshList has built the adapter or while the list is empty.
            case R.id.right_layout:
                if (adapter == null) {
                    return;
                }
                selectedVids.clear();
                if (entityList == null || entityList.size() <= 0) {
                    return;
                }
                // Leaving edit mode hides the bottom bar; entering it shows the bar with a blank
                // count and the select-all label reset.
                if (adapter.getEditMode()) {
                    rightText.setText("编辑");
                    adapter.setEditMode(false);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    rightText.setText("完成");
                    adapter.setEditMode(true);
                    bottomLayout.setVisibility(View.VISIBLE);
                    selectNumber.setText("");
                    allSelect.setText("全部选择");
                }
                adapter.setSelectedVids(selectedVids);
                adapter.notifyDataSetChanged();
                break;
            case R.id.left_layout:
                this.onBackPressed();
                break;
            case R.id.all_select:
                // Works as a toggle: if every row is already selected it clears all, otherwise it
                // adds each missing vid. Example: with 5 rows and 2 selected, the other 3 are
                // added and the count shows 5.
                if (selectedVids.size() == entityList.size()) {
                    selectedVids.clear();
                    selectNumber.setText("");
                    allSelect.setText("全部选择");
                } else {
                    for (DownloadEntity entity : entityList) {
                        // The contains check keeps a vid from being added twice when some rows
                        // were already picked.
                        if (!selectedVids.contains(entity.getVid())) {
                            selectedVids.add(entity.getVid());
                        }
                    }
                    selectNumber.setText("(已选" + selectedVids.size() + ") ");
                    allSelect.setText("取消全选");
                }

                adapter.setSelectedVids(selectedVids);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item at the tapped position is read as a DownloadEntity, so adapter and
        // entityList must describe the same rows.
        DownloadEntity entity = (DownloadEntity) adapter.getItem(position);
        // In edit mode a tap toggles this row's vid; otherwise the tap tries to open the item.
        if (adapter.getEditMode()) {
            String vid = entity.getVid();
            if (selectedVids.contains(vid)) {
                selectedVids.remove(vid);
            } else {
                selectedVids.add(vid);
            }
            // Three label states: all rows selected shows the count and the deselect-all label,
            // some selected shows the count with the select-all label, and none blanks the count.
            if (selectedVids.size() > 0 && selectedVids.size() == entityList.size()) {
                selectNumber.setText("(已选" + selectedVids.size() + ") ");
                allSelect.setText("取消全选");
            } else if (selectedVids.size() > 0) {
                selectNumber.setText("(已选" + selectedVids.size() + ") ");
                allSelect.setText("全部选择");
            } else {
                selectNumber.setText("");
                allSelect.setText("全部选择");
            }
            adapter.setSelectedVids(selectedVids);
            adapter.notifyDataSetChanged();
        } else {
            // The platform value decides how the item is played; values other than 0 and 1 do
            // nothing.
            int platform = entity.getPlatform();
            switch (platform) {
                case 0:
                    // Platform 0 opens only a complete download, where percent equals a nonzero
                    // total. Example: percent 40 of total 100 returns without opening.
                    if (entity.getTotal() == 0 || entity.getPercent() != entity.getTotal()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", entity.getVid());
                    // fileType 1 adds playType "audio" to the extras; other file types send only
                    // the vid.
                    if (entity.getFileType() == 1) {
                        bundle.putString("playType", "audio");
                    }
                    startPage(PlayLandscapeVideoActivity.class, bundle);
                    break;
                case 1:
                    // Platform 1 looks tasks up by a numeric video id, so the vid is parsed as a
                    // long. An empty or non-numeric vid leaves task null and the tap is ignored.
                    String vid = entity.getVid();
                    if (TextUtils.isEmpty(vid)) {
                        return;
                    }
                    DownloadTask task = null;
                    try {
                        task = downloadManager.getTaskByVideoId(Long.parseLong(vid));
                    } catch (Exception e) {
                        // vid不是数字时忽略
                    }
                    if (task == null) {
                        return;
                    }
                    // Only finished tasks open; any other status does nothing. Video downloads
                    // open CoursePlayBJDetailsActivity offline with the row's title, and other
                    // download types enter a local playback room with the video and signal
                    // download info.
                    switch (task.getTaskStatus()) {
                        case Finish:
                            if (task.getDownloadType() == DownloadType.Video) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putBoolean("isOffline", true);
                                bundle1.putSerializable("entity", task.getVideoDownloadInfo());
                                bundle1.putString("customTitle", entity.getTitle());
                                startPage(CoursePlayBJDetailsActivity.class, bundle1);
                            } else {
                                PBRoomUI.enterLocalPBRoom(this, task.getVideoDownloadInfo(), task.getSignalDownloadInfo(), null);
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Reloads this section's rows for the current userId and appType, sorted by course, then
     * parent, then section sort key.
     */
    public final void refreshList() {
        DownloadEntityDao dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        entityList = dao.queryBuilder().where(
                DownloadEntityDao.Properties.UserId.eq(userId),
                DownloadEntityDao.Properties.AppType.eq(appType),
                DownloadEntityDao.Properties.Type.eq("course"),
                DownloadEntityDao.Properties.SubjectId.eq(courseEntity.getSubjectId()),
                DownloadEntityDao.Properties.CourseId.eq(courseEntity.getCourseId()),
                DownloadEntityDao.Properties.ParentId.eq(courseEntity.getParentId()),
                DownloadEntityDao.Properties.FileType.eq(courseEntity.getFileType()))
                .orderAsc(DownloadEntityDao.Properties.CourseSort, DownloadEntityDao.Properties.ParentSort, DownloadEntityDao.Properties.SectionSort)
                .build().list();
        // A null or empty result falls to the else branch and shows the empty state.
        if (entityList != null && entityList.size() > 0) {
            stateView2.showContent();
            // The adapter is built once, on the first non-empty result. Later loads reuse it and
            // drop any selection and edit mode.
            if (adapter == null) {
                adapter = new DownloadAdapter(this, listView, entityList);
                listView.setAdapter(adapter);
            } else {
                selectedVids.clear();
                adapter.setEditMode(false);
                adapter.setSelectedVids(selectedVids);
                adapter.setEntities(entityList);
                adapter.notifyDataSetChanged();
            }
        } else {
            // An empty result is still handed to an existing adapter, so rows that were just
            // deleted disappear behind the empty state.
            if (adapter != null) {
                adapter.setEntities(entityList);
                adapter.notifyDataSetChanged();
            }
            stateView2.showEmpty();
        }
    }

    /**
     * For each loaded row whose vid is selected, deletes the database row and then the downloaded
     * file through that platform's downloader.
     */
    public void deleteSelected() {
        if (selectedVids == null || selectedVids.size() <= 0) {
            showToast("请选择要删除的课程");
            return;
        }
        AbstractDao dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        if (entityList != null && entityList.size() > 0) {
            for (DownloadEntity entity : entityList) {
                String vid = entity.getVid();
                // Rows whose vid is not in the selection are kept.
                if (!selectedVids.contains(vid)) {
                    continue;
                }
                // The vid is taken out of the selection as its row is handled.
                selectedVids.remove(vid);
                dao.delete(entity);
                // Platform 0 clears the downloader registered for this vid and bitrate and deletes
                // its video. Platform 1 finds the task by the numeric vid and deletes it, skipping
                // empty or non-numeric vids.
                int platform = entity.getPlatform();
                switch (platform) {
                    case 0:
                        PolyvDownloader polyvDownloader = PolyvDownloaderManager.clearPolyvDownload(vid, entity.getBitrate());
                        if (polyvDownloader != null) {
                            polyvDownloader.deleteVideo();
                        }
                        break;
                    case 1:
                        DownloadTask task = null;
                        if (!TextUtils.isEmpty(vid)) {
                            try {
                                task = downloadManager.getTaskByVideoId(Long.parseLong(vid));
                            } catch (Exception e) {
                                // vid不是数字时忽略
                            }
                            if (task != null) {
                                downloadManager.deleteTask(task);
                            }
                        }
                        break;
                }
            }
        }
        // refreshList rebuilds the list and clears selection and edit mode in the adapter; the
        // bottom bar and the edit label are reset here to match.
        refreshList();
        bottomLayout.setVisibility(View.GONE);
        rightText.setText("编辑");
    }
}
