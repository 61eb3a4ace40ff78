/*
 * Shows one course's outline: a horizontal strip of sections and, beneath it, a sticky grouped
 * list holding the chapters and lessons of the selected section. loadSections takes the course
 * detail from the hosting MyCourseDetailsActivity and loads this course's download records into a
 * map keyed by section id. It then builds or updates both adapters and passes one section to
 * showOutline. A section can be chosen from the strip (onItemClick) or from the drop-down popup
 * (selectSection); both paths update the strip's selection, scroll to it and call showOutline.
 * Lesson clicks play a finished local download when one exists and otherwise delegate to
 * detailsActivity.openPlayFor; refresh requests made while hidden wait for onResume.
 */
package com.lorvono.ydapp.courses.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.playback.PBRoomUI;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.github.nukc.stateview.StateView;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.base.BaseLazyFragment;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.MyCourseDetailsActivity;
import com.lorvono.ydapp.courses.adapter.CourseCatalogueClassifyAdapter;
import com.lorvono.ydapp.courses.adapter.CourseOutlineAdapter;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.main.CommentListActivity;
import com.lorvono.ydapp.views.CenterLayoutManager;

import app.route.RouteNavigator;

import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import database.DaoManager;

import org.jetbrains.annotations.NotNull;

import app.popup2.CourseClassifyPopup;

public class CourseOutlineFragment extends BaseLazyFragment implements
        GroupedRecyclerViewAdapter.OnChildClickListener, GroupedRecyclerViewAdapter.OnHeaderClickListener,
        CourseOutlineAdapter.OnChildClickListener {

    @BindView(R.id.stateView)
    public StateView stateView;
    @BindView(R.id.classify_layout)
    public RelativeLayout classifyLayout;
    @BindView(R.id.classifyRecyclerView)
    public RecyclerView classifyRecyclerView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.more_button)
    public ImageButton moreButton;
    @BindView(R.id.popupView)
    public View popupView;
    @BindView(R.id.stickyHeaderLayout)
    public StickyHeaderLayout stickyHeaderLayout;

    /**
     * Kept so that a chosen section can be smooth-scrolled into view in the strip.
     */
    public CenterLayoutManager classifyLayoutManager;
    public int sectionIndex = 0;
    public CourseCatalogueClassifyAdapter classifyAdapter;
    public CourseOutlineAdapter outlineAdapter;
    public MyCourseDetailsActivity detailsActivity;
    /**
     * Created on the first tap of the more button and reused afterwards, with its data refreshed
     * on each later tap.
     */
    public CourseClassifyPopup sectionPopup;
    /**
     * Replaced on each successful loadSections; onClick, selectSection and onItemClick read its
     * section list, so they rely on a load having succeeded first.
     */
    public CourseEntity course;
    public DownloadManager downloadManager;
    /**
     * The same list object is handed to the outline adapter on every showOutline call, so the
     * groups' expanded state carries over across section switches and reloads.
     */
    public List<String> expandedIds = new ArrayList<>();
    /**
     * Keyed by section id. The map object is never replaced, only cleared and refilled in
     * loadSections, and it is then handed to the adapter again.
     */
    public Map<String, DownloadEntity> downloadEntities = new HashMap<String, DownloadEntity>();

    public boolean loaded = false;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_outline, container, false);
    }

    @Override
    public void initView() {
        bindStateView(stateView, false);

        classifyRecyclerView.setHasFixedSize(true);
        classifyLayoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        classifyRecyclerView.setLayoutManager(classifyLayoutManager);
        classifyRecyclerView.addItemDecoration(new LinearDividerDecoration(false, 0,
                getContext().getResources().getDimensionPixelSize(R.dimen.dp10),
                true, getContext().getResources().getDimensionPixelSize(R.dimen.dp50), 0));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Used only in onChildClick, to find downloads that have already finished.
        downloadManager = DownloadManager.getInstance(getContext());

        // Sections load as soon as the views are ready; later reloads come through onRefresh and
        // onResume.
        loadSections();
    }

    @Override
    public void initListener() {
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        detailsActivity = (MyCourseDetailsActivity) context;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.more_button:
                // The popup's initial selection is the strip's selected id, or "" when the strip
                // has no adapter. That happens when the course has only one section and the strip
                // is hidden.
                if (sectionPopup == null) {
                    sectionPopup = new CourseClassifyPopup(getContext(), course.getSectionList(),
                            classifyAdapter != null ? classifyAdapter.getSelectedId() : "");
                    sectionPopup.setFocusable(true);
                    sectionPopup.setBackgroundDrawable(new BitmapDrawable());
                    // Picking an item in the popup goes through selectSection, which dismisses the
                    // popup before switching sections.
                    sectionPopup.setOnItemClickListener((position) -> selectSection(position));
                } else {
                    sectionPopup.updateData(course.getSectionList(), classifyAdapter != null ? classifyAdapter.getSelectedId() : "");
                }
                sectionPopup.showAsDropDown(popupView);
                break;
            default:
                break;
        }
    }

    /**
     * If the strip adapter does not exist, the popup is dismissed but the outline does not change.
     * The position indexes both the strip's items and course's section list, which loadSections
     * fills from the same list.
     */
    private void selectSection(int position) {
        sectionPopup.dismiss();
        if (classifyAdapter != null) {
            CourseEntity section = classifyAdapter.getItem(position);
            classifyAdapter.setSelectedId(section.getId());
            classifyAdapter.notifyDataSetChanged();
            // A fresh RecyclerView.State is created only because smoothScrollToPosition requires
            // one.
            classifyLayoutManager.smoothScrollToPosition(classifyRecyclerView, new RecyclerView.State(), position);
            showOutline(course.getSectionList().get(position));
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Before the first lazy load the refresh is skipped. A loaded but not-yet-shown fragment defers
        // it until onResume.
        if (!isFirstLoad) {
            if (isFragmentVisible) {
                loadSections();
            } else {
                needRefresh = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so a refresh that was deferred while hidden is
        // replayed exactly once.
        if (needRefresh) {
            needRefresh = false;
            loadSections();
        }
    }

    public final void loadSections() {
        String courseId;
        // Before onAttach there is no activity to read from, so nothing loads.
        if (detailsActivity == null) return;

        course = detailsActivity.getCourseDetail();
        // Without course detail, the fragment leaves whatever it already shows untouched.
        if (course == null || course.getCourse() == null) {
            return;
        }

        courseId = course.getCourse().getId();
        //查找下载信息
        List<DownloadEntity> downloadEntities = DaoManager.getInstance().getDaoSession().getDownloadEntityDao()
                .queryBuilder()
                .where(DownloadEntityDao
                            .Properties
                            .AppType
                            .eq(appType),
                        DownloadEntityDao
                            .Properties
                            .CourseId
                            .eq(courseId),
                        DownloadEntityDao
                            .Properties
                            .Type.eq("course"))
                .build()
                .list();

        // Clearing first drops the records of an earlier load. When two rows share a section id,
        // the later one in the query result replaces the earlier one in the map.
        this.downloadEntities.clear();
        if (downloadEntities != null && downloadEntities.size() > 0) {
            for (DownloadEntity downloadEntity : downloadEntities) {
                this.downloadEntities.put(downloadEntity.getSectionId(), downloadEntity);
            }
        }

        //分类数据
        List<CourseEntity> courseList = course.getSectionList();

        // With no outline adapter yet, this is the first build, which always opens on the first
        // section; later loads try to keep the current selection.
        if (outlineAdapter == null) {
            if (courseList != null && courseList.size() > 0) {
                // A single section hides the strip, so classifyAdapter can remain null for such a
                // course.
                if (courseList.size() == 1) {
                    classifyLayout.setVisibility(View.GONE);
                } else {
                    classifyLayout.setVisibility(View.VISIBLE);
                    String sectionId = courseList.get(0).getId();
                    if (classifyAdapter == null) {
                        classifyAdapter = new CourseCatalogueClassifyAdapter(getContext(), courseList);
                        classifyAdapter.setSelectedId(sectionId);
                        classifyRecyclerView.setAdapter(classifyAdapter);
                        classifyAdapter.setOnItemClickListener(this);
                    } else {
                        classifyAdapter.setSelectedId(sectionId);
                        classifyAdapter.setNewData(courseList);
                    }
                }
                //显示设置默认选中第一个
                showOutline(courseList.get(0));
            } else {
                // An empty or missing section list shows the empty state only on the first build;
                // on later loads the previous outline stays on screen.
                classifyLayout.setVisibility(View.GONE);
                showEmpty();
            }
        } else {
            if (courseList != null && courseList.size() > 0) {
                // The previously selected section is kept if its id is still in the list, and
                // index 0 is used otherwise. For example, with sections [A, B, C] and B selected,
                // selectedIndex becomes 1 and the outline shows B; if B has been removed, it falls
                // back to A.
                int selectedIndex = 0;
                if (courseList.size() == 1) {
                    classifyLayout.setVisibility(View.GONE);
                } else {
                    classifyLayout.setVisibility(View.VISIBLE);
                    String sectionId1 = courseList.get(0).getId();
                    if (classifyAdapter != null) {
                        String selectedId = sectionId1;
                        for (int i = 0; i < courseList.size(); i++) {
                            CourseEntity sectionCourse = courseList.get(i);
                            if (TextUtils.equals(sectionCourse.getId(), classifyAdapter.getSelectedId())) {
                                selectedId = sectionCourse.getId();
                                selectedIndex = i;
                                break;
                            }
                        }
                        classifyAdapter.setSelectedId(selectedId);
                        classifyAdapter.setNewData(courseList);
                    } else {
                        classifyAdapter = new CourseCatalogueClassifyAdapter(getContext(), courseList);
                        classifyAdapter.setSelectedId(sectionId1);
                        classifyRecyclerView.setAdapter(classifyAdapter);
                        classifyAdapter.setOnItemClickListener(this);
                    }
                }
                // Checks that the index is inside the list before reading it.
                if (courseList.size() - 1 >= selectedIndex) {
                    showOutline(courseList.get(selectedIndex));
                }
            }
        }
    }

    public void showOutline(CourseEntity section) {

        // The child sections of the chosen section become the groups of the outline list.
        List<CourseEntity> chapterList = section.getChildSections();

        if (outlineAdapter == null) {
            outlineAdapter = new CourseOutlineAdapter(getContext(), chapterList);
            outlineAdapter.setUserAndAppType(userId, appType);
            outlineAdapter.setSelectedIds(expandedIds);
            outlineAdapter.setDownloadEntityMap(downloadEntities);
            // In the live module, group 0 starts selected through the same call that onHeaderClick
            // uses to expand a collapsed group.
            if (detailsActivity.isLiveModule()) {
                outlineAdapter.selectGroupSilently(0);
            }
            recyclerView.setAdapter(outlineAdapter);
            // This runs after setAdapter, so the notifyDataChanged inside setStickyEnabled reaches
            // the new adapter.
            setStickyEnabled(true);
            outlineAdapter.setOnHeaderClickListener(this);
            outlineAdapter.setOnChildClickListener(this);
            outlineAdapter.setOnChildClickChildListener(this);
        } else {
            // When the adapter is reused, the new chapters, the refreshed download map and the
            // shared expanded-id list are handed over before a single notifyDataChanged.
            outlineAdapter.setCourseList(chapterList);
            outlineAdapter.setDownloadEntityMap(downloadEntities);
            outlineAdapter.setSelectedIds(expandedIds);
            outlineAdapter.notifyDataChanged();
        }
    }

    public void setStickyEnabled(boolean enabled) {
        // Does nothing when the views are unbound or the sticky state already matches. A real
        // toggle refreshes the list so that headers are redrawn.
        if (stickyHeaderLayout == null || stickyHeaderLayout.isSticky() == enabled) return;
        stickyHeaderLayout.setSticky(enabled);
        if (outlineAdapter != null) {
            outlineAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {

        // This local course shadows the field of the same name; from here on it refers to the
        // clicked lesson.
        CourseEntity course = (CourseEntity) outlineAdapter.getChildItem(groupPosition, childPosition);

        if (TextUtils.equals(course.getType(), "3")) {
            //直播课
            if (!TextUtils.equals(course.getLiveStatus(), "start")) {
                //回放
                String roomId = course.getRoomId();
                // Room and session ids are parsed as longs, and an empty session id becomes -1.
                // Any parse or lookup failure leaves task null, which leads to online playback.
                DownloadTask task = null;
                if (!TextUtils.isEmpty(roomId)) {
                    try {
                        String sessionId = course.getSessionId();
                        task = downloadManager.getTaskByRoom(Long.parseLong(roomId),
                                Long.parseLong(TextUtils.isEmpty(sessionId) ? "-1" : sessionId));
                    } catch (Exception e) {
                    }
                }
                // Only a task with status Finish plays offline, using the stored "currentMobile"
                // preference and subjectId as the player configuration.
                if (task != null && task.getTaskStatus() == TaskStatus.Finish) {
                    String mobile = (String) PrefsUtils.getPreference(getContext(), "currentMobile", "");
                    VideoPlayerConfig fileConfig = new VideoPlayerConfig(mobile, subjectId);

                    PBRoomUI.enterLocalPBRoom(this.getContext(),
                            task.getVideoDownloadInfo(),
                            task.getSignalDownloadInfo(),
                            course.getName(),
                            fileConfig);
                } else {
                    // No lesson is played when the live status equals "start", because this
                    // fallback sits inside the status check.
                    detailsActivity.openPlayFor(course);
                }
            }
        } else if (TextUtils.equals(course.getType(), "2")) {
            //录播课
            DownloadTask task = null;
            // The video URL field is parsed as a numeric video id for the download lookup; a
            // non-numeric value falls through to online playback.
            String videoId = course.getVideoUrl();
            if (!TextUtils.isEmpty(videoId)) {
                try {
                    task = downloadManager.getTaskByVideoId(Long.parseLong(videoId));
                } catch (Exception e) {
                }
            }
            if (task != null && task.getTaskStatus() == TaskStatus.Finish) {
                RouteNavigator.openOfflinePlay(course.getName(), task.getVideoDownloadInfo());
            } else {
                detailsActivity.openPlayFor(course);
            }
        } else {
            // Lessons of any other type always go straight to the activity's online player.
            detailsActivity.openPlayFor(course);
        }
    }

    @Override
    public void onCommentClick(CourseEntity course) {
        // Opens the comment list for this lesson, identified as type "section" with the lesson's
        // id.
        Bundle bundle = new Bundle();
        bundle.putString("type", "section");
        bundle.putString("otherId", course.getId());
        startActivity2(CommentListActivity.class, bundle);
    }

    @Override
    public void onPracticeClick(CourseEntity course) {
        // Practice opens only when the study status equals 2, and it also needs both the paper id
        // and the paper collection id. Otherwise a toast explains why nothing opened.
        if (course.getStudyStatus() == 2) {
            String papaCollectionId = course.getPaperCollectionId();
            String papaId = course.getPaperId();

            if (TextUtils.isEmpty(papaId) || TextUtils.isEmpty(papaCollectionId)) {
                showToast("试卷Id为空");
            } else {
                // The paper request goes through the hosting activity and is skipped if the
                // fragment is not attached.
                if (detailsActivity != null)
                    detailsActivity.requestData(papaCollectionId, papaId);
            }
        } else {
            showToast("先听完课程才能做练习哦");
        }
    }

    @Override
    public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
        // A header click toggles its group between expanded and collapsed.
        boolean groupExpanded = outlineAdapter.isGroupExpanded(groupPosition);
        if (groupExpanded) {
            outlineAdapter.unselectGroupSilently(groupPosition);
        } else {
            outlineAdapter.selectGroupSilently(groupPosition);
        }
    }

    @Override
    public void onItemClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int position) {
        // Same steps as selectSection except for the popup: the selection is marked, the strip
        // scrolls to it and its outline is shown. Nothing happens while the strip adapter is null.
        super.onItemClick(adapter, view, position);

        if (classifyAdapter != null) {
            CourseEntity section = classifyAdapter.getItem(position);
            classifyAdapter.setSelectedId(section.getId());
            classifyAdapter.notifyDataSetChanged();
            classifyLayoutManager.smoothScrollToPosition(classifyRecyclerView, new RecyclerView.State(), position);
            showOutline(course.getSectionList().get(position));
        }
    }
}
