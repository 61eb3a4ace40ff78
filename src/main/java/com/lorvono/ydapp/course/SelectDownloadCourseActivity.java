/*
 * Shows the sections of one course in an expandable list and lets the user pick sections to cache
 * offline through the Polyv downloader, keeping one DownloadEntity row per section in greenDAO.
 * initView first loads this user's local records for the course into downloadedEntities and
 * downloadingList, then requests the section tree and flattens it into groups of sections for
 * CourseSelectAdapter. The selection state is selectedList, groupSelected and groupDownloaded; the
 * same list objects are handed to the adapter, so every change here must be followed by
 * notifyDataSetChanged. The download button turns each selected section into a record and a
 * downloader via addDownloadTask. DownloadProgressListener then writes progress back to the
 * database and updates the badge and the list.
 */
package com.lorvono.ydapp.course;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.NetworkUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import app.util.PrefsUtils;
import lib.shared.core.adapter.course.CourseSelectAdapter;
import app.dialog2.ConfirmDialog;
import com.lorvono.ydapp.http.ResultObserver;
import network.ApiClient;
import database.DaoManager;
import app.util4.DownloadErrorMessages;

/** 缓存列表课程 */
public class SelectDownloadCourseActivity extends BaseActivity implements CourseSelectAdapter.OnClickSelectLayoutListener,
        ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    /**
     * The generated SelectDownloadCourseActivity_ViewBinding assigns these views and sets them
     * back to null on unbind.
     */
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.number_text)
    public TextView numberText;
    @BindView(R.id.right_layout)
    public RelativeLayout rightLayout;
    @BindView(R.id.download)
    public TextView download;
    @BindView(R.id.expandableListView)
    public ExpandableListView expandableListView;
    @BindView(R.id.stateView)
    public StateView stateView;
    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;
    @BindView(R.id.select_image)
    public ImageView selectImage;
    @BindView(R.id.select_text)
    public TextView selectText;
    @BindView(R.id.select_all_layout)
    public LinearLayout selectAllLayout;
    /**
     * Comes from the "courseId" intent extra. It is the request parameter for the section list and
     * the SubjectId filter for local records.
     */
    public String courseId;
    /**
     * Groups of the expandable list. Each one is a second-level entry whose childSections, the
     * sections, is non-null and non-empty.
     */
    public List<CourseEntity> sectionList = new ArrayList<>();
    public CourseSelectAdapter adapter;
    /**
     * Shared across addDownloadTask calls. A section with no positive entry in its size list
     * reuses the value left by the previous call, or 2 before any call.
     */
    public int bitrate = 2;
    public boolean allSelected = false;
    /**
     * Read from the "netWork" preference, which defaults to true. When false, new tasks are not
     * started off Wi-Fi and the download button asks for permission.
     */
    public boolean netWorkAllowed = false;//2g/3g/4g网络环境下允许下载

    /**
     * Indexed like sectionList. An entry is true when every child section already has a local
     * record.
     */
    public List<Boolean> groupDownloaded = new ArrayList<>();//列表存储是否全部下载完成
    /**
     * Indexed like sectionList. refreshSelectState sets an entry to true when every child without
     * a local record is in selectedList.
     */
    public List<Boolean> groupSelected = new ArrayList<>();
    /**
     * Keyed by section id. Holds every local record for this user and course, finished or still
     * running, so these sections cannot be selected.
     */
    public Map<String, DownloadEntity> downloadedEntities = new HashMap<>();
    /**
     * Records whose percent differs from total. The list's size is the number shown in numberText.
     */
    public List<DownloadEntity> downloadingList = new ArrayList<>();//正在缓存的视频列表

    /**
     * The same instance is passed to the adapter. contains and remove here depend on
     * CourseEntity.equals.
     */
    public List<CourseEntity> selectedList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_course;
    }

    @Override
    public void initListener() {

        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
        selectAllLayout.setOnClickListener(this);
        download.setOnClickListener(this);
    }

    @Override
    public void initView() {
        title.setText("选择要下载的视频");
        courseId = getIntent().getStringExtra("courseId");
        initStateView(stateView, false);
        expandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The stored value comes back as Object, so it is cast. The default true applies when the
        // key was never written.
        netWorkAllowed = (boolean) PrefsUtils.getPreference(this, "netWork", true);
        // Local records are loaded before the request so that showCourseList builds its group
        // states and adapter from a filled downloadedEntities. On this first call adapter is still
        // null, so resetSelection only resets the bottom bar.
        loadDownloadRecords();
        loadCourseList();
    }

    private void loadCourseList() {
        Map<String, Object> map = new HashMap<>();
        ApiClient.addCommonParams(map);
        map.put("userId", userId);
        map.put("courseId", courseId);
        // The request runs on the io scheduler and its callbacks run on the main thread, where the
        // views are touched.
        setSubscription(ApiClient.getApi().courseSectionList(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CourseEntity>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                        showEmpty();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showError();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(List<CourseEntity> result, String resultString) {
                        // Any exception thrown while building the list is caught and dropped, so
                        // the state view stays as showContent left it.
                        try {
                            showContent();
                            showCourseList(result);
                        } catch (Exception e) {
                        }
                    }
                }));
    }

    /**
     * Flattens a three-level tree: top-level entries are dropped, and each second-level entry with
     * sections becomes one group. For example, two top-level entries with three second-level
     * entries each, one of them with no sections, give five groups. Each section copies its
     * group's parentName and parentId into subjectName and subjectId, which addDownloadTask later
     * stores as the record's course name and id.
     */
    private void showCourseList(List<CourseEntity> result) {
        sectionList.clear();
        if (result != null && result.size() > 0) {

            for (CourseEntity itemEntity : result) {
                List<CourseEntity> firstSubjects = itemEntity.getChildSections();//二级科目
                if (firstSubjects != null && firstSubjects.size() > 0) {
                    for (CourseEntity firstSubjectsBean : firstSubjects) {
                        List<CourseEntity> sectionList1 = firstSubjectsBean.getChildSections();
                        if (sectionList1 != null && sectionList1.size() > 0) {

                            //重新数据结构
                            for (CourseEntity sectionBean : sectionList1) {
                                sectionBean.setSubjectName(firstSubjectsBean.getParentName());
                                sectionBean.setSubjectId(firstSubjectsBean.getParentId());
                            }
                            sectionList.add(firstSubjectsBean);
                        }
                    }
                }
            }
        }
        // The bottom bar is only shown here. An empty result shows the empty state and builds no
        // adapter.
        if (sectionList != null && sectionList.size() > 0) {

            bottomLayout.setVisibility(View.VISIBLE);
            // initGroupStates appends entries instead of replacing them, so the two state lists
            // must be empty here for their indices to match sectionList.
            initGroupStates();
            adapter = new CourseSelectAdapter(this, sectionList);
            adapter.setDownloadedMap(downloadedEntities);
            adapter.setGroupDownloaded(groupDownloaded);
            adapter.setGroupSelected(groupSelected);
            expandableListView.setAdapter(adapter);
            adapter.setOnClickSelectLayoutListener(this);
        } else {
            showEmpty();
        }
    }

    /**
     * Selects this user's records with SubjectId equal to courseId and FileType 0, ordered by
     * SectionSort, and rebuilds both collections from scratch.
     */
    private void loadDownloadRecords() {
        List<DownloadEntity> downloadEntities = DaoManager.getInstance().getDaoSession().getDownloadEntityDao().queryBuilder()
                .where(DownloadEntityDao.Properties.UserId.eq(userId),
                        DownloadEntityDao.Properties.SubjectId.eq(courseId),
                        DownloadEntityDao.Properties.FileType.eq(0)).orderAsc(DownloadEntityDao.Properties.SectionSort).build().list();
        downloadedEntities.clear();
        downloadingList.clear();
        if (downloadEntities != null && downloadEntities.size() > 0) {

            for (DownloadEntity downloadEntity : downloadEntities) {
                downloadedEntities.put(downloadEntity.getSectionId(), downloadEntity);
                // A record inserted by addDownloadTask starts with total set to the chosen size,
                // such as 300. It counts as downloading until a progress callback makes percent
                // equal to total.
                if (downloadEntity.getPercent() != downloadEntity.getTotal()) {
                    downloadingList.add(downloadEntity);
                    // Unfinished records get a listener again, so progress made while this screen
                    // is open updates both the stored row and this entity.
                    PolyvDownloader downloader = PolyvDownloaderManager
                            .getPolyvDownloader(downloadEntity.getVid(), downloadEntity.getBitrate(), downloadEntity.getFileType());
                    downloader.setPolyvDownloadProressListener2(new DownloadProgressListener(this, downloadEntity));
                }
            }
        }
        if (downloadingList.size() > 0) {
            rightLayout.setVisibility(View.VISIBLE);
            numberText.setText(downloadingList.size() + "");
        } else {
            rightLayout.setVisibility(View.GONE);
        }
        // The set of recorded sections may have changed, so any old selection and group flags are
        // rebuilt.
        resetSelection();
    }

    //点击了刷新按钮
    @Override
    public void onRefresh() {
        super.onRefresh();
        loadCourseList();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Returning to this screen, for example from the downloading list, reloads records so that
        // the badge and the selectable sections are current.
        loadDownloadRecords();
    }

    /**
     * Clears the selection and rebuilds both group lists from downloadedEntities, but only once an
     * adapter exists. The bottom bar is reset to "全选" and a grey "下载" in every case.
     */
    private void resetSelection() {
        if (adapter != null) {
            allSelected = false;
            selectedList.clear();
            groupSelected.clear();
            groupDownloaded.clear();
            initGroupStates();
            adapter.setDownloadedMap(downloadedEntities);
            adapter.setGroupSelected(groupSelected);
            adapter.setGroupDownloaded(groupDownloaded);
            adapter.setSelectedList(selectedList);
            adapter.notifyDataSetChanged();
        }
        selectImage.setImageResource(R.drawable.img_lesson_item_mark_unchecked);
        selectText.setText("全选");
        download.setTextColor(ContextCompat.getColor(this, R.color.color_4a));
        download.setText("下载");
    }

    /**
     * groupDownloaded starts as true and turns false at the first child with no record. For
     * example, children A and B with only A recorded give false. A group with no children gives
     * true when some record exists and false when there are none. groupSelected always starts as
     * false.
     */
    private void initGroupStates() {
        if (downloadedEntities != null && downloadedEntities.size() > 0) {

            for (int i = 0; i < sectionList.size(); i++) {
                groupSelected.add(false);
                groupDownloaded.add(true);
                List<CourseEntity> list = sectionList.get(i).getChildSections();
                if (list != null && list.size() > 0) {
                    for (CourseEntity sectionBean : list) {
                        if (!downloadedEntities.containsKey(sectionBean.getId())) {
                            groupDownloaded.set(i, false);
                            break;
                        }
                    }
                }
            }
        } else {
            //没有下载完成的，都设置为false
            for (int i = 0; i < sectionList.size(); i++) {
                groupDownloaded.add(false);
                groupSelected.add(false);
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets ExpandableListView expand and collapse the group itself.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // A section that already has a record, finished or not, is not toggled. Returning false
        // leaves the click to the list view.
        CourseEntity entity = (CourseEntity) adapter.getChild(groupPosition, childPosition);
        if (downloadedEntities.containsKey(entity.getId())) {
            return false;
        }
        if (selectedList.contains(entity)) {
            selectedList.remove(entity);
        } else {
            selectedList.add(entity);
        }
        // The group flags and the bottom bar are recomputed before the adapter is told to redraw.
        refreshSelectState();
        adapter.setSelectedList(selectedList);
        adapter.setGroupSelected(groupSelected);
        adapter.notifyDataSetChanged();
        return true;
    }

    //重写包含缓存的列表点击事件接口
    @Override
    public void onClickSelectLayout(int position, CourseEntity bean, boolean groupIsSelect) {
        if (groupIsSelect) {
            // No null check is needed here because showCourseList only keeps groups with a
            // non-empty child list.
            for (CourseEntity entity : bean.getChildSections()) {
                if (selectedList.contains(entity)) {
                    selectedList.remove(entity);
                }
            }
        } else {
            for (CourseEntity entity : bean.getChildSections()) {
                if (!(downloadedEntities.containsKey(entity.getId())) && !selectedList.contains(entity)) {
                    selectedList.add(entity);
                }
            }
        }
        groupSelected.set(position, !groupIsSelect);
        adapter.setSelectedList(selectedList);
        adapter.setGroupSelected(groupSelected);
        adapter.notifyDataSetChanged();
        // This recomputes every group flag, overriding the single flip made above when they
        // disagree.
        refreshSelectState();
    }

    /**
     * isAllSelected stays false and serves as the "not fully selected" marker. For example, group
     * 0 with A recorded and B selected, and group 1 with C unselected, gives [true, false], so the
     * bar shows "全选". This needs a non-null adapter and a groupSelected at least as long as the
     * group count.
     */
    public void refreshSelectState() {
        boolean isAllSelected = false;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            groupSelected.set(i, true);
            List<CourseEntity> list = ((CourseEntity) adapter.getGroup(i)).getChildSections();
            if (list != null && list.size() > 0) {
                for (CourseEntity entity : list) {
                    if (!downloadedEntities.containsKey(entity.getId())
                            && !selectedList.contains(entity)) {
                        groupSelected.set(i, isAllSelected);
                        break;
                    }
                }
            }
        }
        // With zero groups the list holds no false, so the bar would read "取消全选".
        if (groupSelected.contains(isAllSelected)) {
            selectImage.setImageResource(R.drawable.img_lesson_item_mark_unchecked);
            selectText.setText("全选");
            allSelected = false;
        } else {
            allSelected = true;
            selectImage.setImageResource(R.drawable.img_lesson_item_mark_checked);
            selectText.setText("取消全选");
        }
        if (selectedList.size() > 0) {
            download.setTextColor(ContextCompat.getColor(this, R.color.color_main));
            // The label carries the count, for example "下载(3)" for three sections.
            download.setText("下载(" + selectedList.size() + ")");
        } else {
            download.setTextColor(ContextCompat.getColor(this, R.color.color_4a));
            download.setText("下载");
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                openActivity(CourseDownloadingActivity.class);
                break;
            // Toggles on allSelected. Clearing empties the selection and every group flag;
            // selecting adds every unrecorded section of every group and marks all groups. The
            // flag is flipped after either branch.
            case R.id.select_all_layout:
                if (allSelected) {
                    selectedList.clear();
                    for (int i = 0; i < groupSelected.size(); i++) {
                        groupSelected.set(i, false);
                    }
                    adapter.setSelectedList(selectedList);
                    adapter.setGroupSelected(groupSelected);
                    adapter.notifyDataSetChanged();
                    selectImage.setImageResource(R.drawable.img_lesson_item_mark_unchecked);
                    selectText.setText("全选");
                    download.setTextColor(ContextCompat.getColor(this, R.color.color_4a));
                    download.setText("下载");
                } else {
                    selectedList.clear();
                    for (int i = 0; i < sectionList.size(); i++) {
                        groupSelected.set(i, true);
                        List<CourseEntity> list = sectionList.get(i).getChildSections();
                        if (list != null && list.size() > 0) {
                            for (CourseEntity entity : list) {
                                if (!downloadedEntities.containsKey(entity.getId())) {
                                    selectedList.add(entity);
                                }
                            }
                        }
                    }
                    adapter.setSelectedList(selectedList);
                    adapter.setGroupSelected(groupSelected);
                    adapter.notifyDataSetChanged();
                    selectImage.setImageResource(R.drawable.img_lesson_item_mark_checked);
                    selectText.setText("取消全选");
                    download.setTextColor(ContextCompat.getColor(this, R.color.color_main));
                    download.setText("下载(" + selectedList.size() + ")");
                }
                allSelected = !allSelected;
                break;
            case R.id.download:
                if (selectedList != null && selectedList.size() > 0) {
                    // Each call adds new records to downloadingList and downloadedEntities, so the
                    // badge below and the rebuilt group states include them.
                    for (CourseEntity item : selectedList) {
                        addDownloadTask(item);
                    }
                    if (downloadingList.size() > 0) {
                        rightLayout.setVisibility(View.VISIBLE);
                        numberText.setText(downloadingList.size() + "");
                    } else {
                        rightLayout.setVisibility(View.GONE);
                    }
                    // This must follow the loop, since it clears selectedList.
                    resetSelection();
                    // The prompt appears only off Wi-Fi and when the stored permission is false.
                    // Tasks created in that state were inserted but not started, and confirming
                    // starts the downloaders held by PolyvDownloaderManager.
                    if (!NetworkUtils.isWifi(this)) {
                        if (!netWorkAllowed) {
                            //缓存列表没有确定允许提交网络请求的状态。提示对话框
                            //流量提醒
                            new ConfirmDialog() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    PrefsUtils.putPreference(getApplicationContext(), "netWork", true);
                                    netWorkAllowed = true;
                                    PolyvDownloaderManager.startAll(getApplicationContext());
                                }
                            }.show(this,
                                    getResources().getString(R.string.move_net_hint),
                                    getResources().getString(R.string.move_net_message), "取消", "允许");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a record for one section. SubjectId takes the section's courseId, and CourseId takes
     * its subjectId, which is the group's parentId. The record's vid is the section's videoUrl.
     */
    public void addDownloadTask(CourseEntity entity) {
        DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.setUserId(userId);
        downloadEntity.setSubjectId(entity.getCourseId());
        downloadEntity.setSubjectName(entity.getCourseName());
        downloadEntity.setCourseId(entity.getSubjectId());
        downloadEntity.setCourseName(entity.getSubjectName());
        downloadEntity.setParentId(entity.getParentId());
        downloadEntity.setParentName(entity.getParentName());
        downloadEntity.setSectionId(entity.getId());
        downloadEntity.setTitle(entity.getName());
        downloadEntity.setAppType(getAppType());
        downloadEntity.setType("course");
        downloadEntity.setVid(entity.getVideoUrl());
        downloadEntity.setSpeed(Video.HlsSpeedType.SPEED_1X.getName());
        downloadEntity.setDuration(entity.getDuration());
        // Keeps the last positive size among the first three entries and sets bitrate to its index
        // plus one. For example, [100, 0, 300, 400] gives size 300 and bitrate 3, and [100, 200]
        // gives 200 and 2. A null list, an empty list, or no positive entry keeps size 1 and the
        // current bitrate.
        long defaultSize = 1;
        List<Long> fileSizeList = entity.getFileSizeList();
        if (fileSizeList != null && fileSizeList.size() > 0) {
            for (int i = 0; i < fileSizeList.size(); i++) {
                long size = fileSizeList.get(i);
                if (size > 0) {
                    defaultSize = size;
                    bitrate = i + 1;
                    if (i == 2) {
                        //分辨率最高都找到了。不再需要寻找。如果不是，继续寻找分辨率大于该值的
                        break;
                    }
                }
            }
        }
        downloadEntity.setTotal(defaultSize);
        downloadEntity.setFileSize(defaultSize);
        downloadEntity.setBitrate(bitrate);
        downloadEntity.setFileType(0);
        // Looks for an existing record on seven columns. A match means the section was already
        // queued and nothing is inserted or started.
        final DownloadEntityDao dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        //查询是否已经存在
        DownloadEntity downByUniqueSql = dao.queryBuilder()
                .where(DownloadEntityDao.Properties.UserId.eq(downloadEntity.getUserId()),
                        DownloadEntityDao.Properties.Vid.eq(downloadEntity.getVid()),
                        DownloadEntityDao.Properties.AppType.eq(downloadEntity.getAppType()),
                        DownloadEntityDao.Properties.SubjectId.eq(downloadEntity.getSubjectId()),
                        DownloadEntityDao.Properties.CourseId.eq(downloadEntity.getCourseId()),
                        DownloadEntityDao.Properties.FileType.eq(downloadEntity.getFileType()),
                        DownloadEntityDao.Properties.SectionId.eq(downloadEntity.getSectionId())).build().unique();
        PolyvDownloader downloader = PolyvDownloaderManager
                .getPolyvDownloader(entity.getVideoUrl(), bitrate, downloadEntity.getFileType());
        // The listener is attached even when the record already exists. It then tracks this
        // unsaved entity, and its lookup by columns finds the stored row.
        downloader.setPolyvDownloadProressListener2(new DownloadProgressListener(this, downloadEntity));
        if (downByUniqueSql == null) {
            // The insert does not write the generated key back to downloadEntity, which is why the
            // listener looks the row up by columns before calling update.
            dao.insertWithoutSettingPk(downloadEntity);

            // On Wi-Fi, or with mobile data allowed, the download starts now. Otherwise it waits
            // for the dialog's startAll.
            if (NetworkUtils.isWifi(this)) {
                downloader.start(getApplicationContext());
            } else {
                if (netWorkAllowed) {
                    downloader.start(getApplicationContext());
                }
            }
                // Adding the entity to both collections right away makes the section unselectable
                // and counts it in the badge before any progress arrives.
                downloadingList.add(downloadEntity);
                downloadedEntities.put(downloadEntity.getSectionId(), downloadEntity);

        }
    }

    //下载结束后使得缓存选择列表刷新
    public class DownloadProgressListener implements IPolyvDownloaderProgressListener2 {
        public DownloadEntity entity;
        public DownloadEntity cachedEntity;
        public WeakReference<Context> contextRef;
        public DownloadEntityDao dao;
        /**
         * The last total reported by onDownload. onDownloadSuccess uses it as both percent and
         * total.
         */
        public long size;

        public DownloadProgressListener(Context context, DownloadEntity entity) {
            this.contextRef = new WeakReference<>(context);
            this.entity = entity;
            this.dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }


        @Override
        public void onDownload(long current, long total) {
            // Zero or negative progress is ignored, so neither the size nor the stored row
            // changes.
            if (current <= 0) {
                return;
            }
            size = total;
            entity.setPercent(current);
            entity.setTotal(total);
            // The row is looked up once and reused. If no row matches userId, vid, sectionId and
            // courseId, only the in-memory entity is updated.
            if (cachedEntity == null) {
                cachedEntity = dao.queryBuilder()
                        .where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                                DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                                DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId()),
                                DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId())).build().unique();
            }
            if (cachedEntity == null) {
                return;
            }
            cachedEntity.setPercent(current);
            cachedEntity.setTotal(total);
            dao.update(cachedEntity);
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason error) {
            // Builds the message from the error type and the record's file type, with the numeric
            // error code appended in parentheses.
            String errorMsg = DownloadErrorMessages.getMessage(error.getType(), entity.getFileType())
                    + "(error code " + error.getType().getCode() + ")";
            if (contextRef.get() != null) {
                Toast.makeText(contextRef.get(), errorMsg, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onDownloadSuccess(int duration) {

            // If no progress callback ran, size is 0. Setting it to 1 makes percent and total
            // equal, so loadDownloadRecords treats the record as finished.
            if (size == 0) {
                size = 1;
            }
            entity.setPercent(size);
            entity.setTotal(size);
            if (cachedEntity == null) {
                // This lookup also filters on FileType, unlike the one in onDownload.
                cachedEntity = dao.queryBuilder()
                        .where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                                DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                                DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()),
                                DownloadEntityDao.Properties.FileType.eq(entity.getFileType()),
                                DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId())).build().unique();
            }
            // With no stored row, the badge and the list are left untouched.
            if (cachedEntity == null) {
                return;
            }
            cachedEntity.setPercent(size);
            cachedEntity.setTotal(size);
            dao.update(cachedEntity);
            // Removal relies on this being the same entity placed in downloadingList. An entity
            // created for a section that was already stored is never in the list, so the list is
            // skipped.
            if (downloadingList != null && downloadingList.contains(entity)) {
                downloadingList.remove(entity);
                // The views become null after unbind, and this callback can still arrive after
                // that.
                if (rightLayout != null) {
                    if (downloadingList.size() > 0) {
                        rightLayout.setVisibility(View.VISIBLE);
                        numberText.setText(downloadingList.size() + "");
                    } else {
                        rightLayout.setVisibility(View.GONE);
                    }
                }
            }
            //缓存选择列表的刷新
            if (downloadedEntities != null && downloadedEntities.containsKey(entity.getSectionId())) {
                downloadedEntities.put(entity.getSectionId(), entity);
            }
            if (adapter != null) {
                adapter.setDownloadedMap(downloadedEntities);
                adapter.notifyDataSetChanged();
            }
        }

    }
}
