/*
 * Shows a subject's courses as an expandable list with pull-to-refresh and paging, and starts
 * offline video downloads for sections. Pages arrive in onLoadSuccess, which clears the list on
 * page 1, pushes the data into the shared adapter and advances pageNum only while more pages
 * remain. Playing a section checks that it is purchased and that the network setting allows it,
 * then fetches the video info asynchronously. startDownload then saves a DownloadEntity row in the
 * local database before starting the Polyv downloader, whose listener writes the final byte count
 * back to that row. A header row opens the downloads, notes and favourites screens, each of which
 * requires a signed-in user.
 */
package com.lorvono.ydapp.course.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import adapter.CourseExpandAdapter;

import course.CourseContract;
import course.CoursePresenter;

import butterknife.BindView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseMvpLazyFragment;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.course.CourseDownloadActivity;
import com.lorvono.ydapp.course.CourseSectionActivity;
import com.lorvono.ydapp.course.NoteCollectCourseActivity;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.my.SystemActivity;
import com.lorvono.ydapp.views.ExpandableRefreshLayout;

import app.util.DeviceInfo;
import app.util.NetworkUtils;
import app.util.PrefsUtils;

import app.dialog2.ConfirmDialog;

import app.util4.DownloadErrorMessages;

import video.polyv.GetVideoInfoTask;

import database.DaoManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

/**
 * 课程内容
 *
 */
public class CourseChildFragment extends BaseMvpLazyFragment<CoursePresenter> implements CourseContract.CourseView, ExpandableRefreshLayout.OnLoadListener, CourseExpandAdapter.OnDownloadClickListener,
    ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {
  @BindView(com.lorvono.module_base.R.id.refreshLayout) public ExpandableRefreshLayout refreshLayout;
  @BindView(R.id.expandableListView) public ExpandableListView expandableListView;
  @BindView(R.id.stateView) public StateView stateView;
  /**
   * Next page to request: set back to 1 on refresh or reset, and incremented in onLoadSuccess only
   * when the server reports more pages.
   */
  public int pageNum = 1;
  /**
   * Position of the one open group, or -1 when none is open; onGroupClick, onGroupExpand and
   * expandTargetSection keep it in step with the list.
   */
  public int expandedGroup = -1;
  /**
   * This fragment's own id, read from the "id" argument; it is separate from the base class's
   * subjectId, and both are passed to the presenter.
   */
  public String subjectId;
  public List<CourseEntity> courseList;
  public CourseExpandAdapter adapter;
  public CourseEntity selectedCourse;
  public View headerView;
  /**
   * Id of a section waiting to be expanded once list data is present; it is cleared to empty after
   * each attempt.
   */
  public String pendingSectionId;
  /**
   * Map handed in by the adapter on a download click; startDownload adds the new entity under its
   * section id and refreshes the adapter.
   */
  public Map<String, DownloadEntity> downloadMap;
  /**
   * Bitrate used for the latest download; each call to startDownload overwrites it.
   */
  public int bitrate = 2;

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_child_course, container, false);
  }

  public static CourseChildFragment newInstance(String subjectId) {
    CourseChildFragment fragment = new CourseChildFragment();
    Bundle bundle = new Bundle();
    // The "id" key must match the one initView reads back.
    bundle.putString("id", subjectId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onRefresh() {
    super.onRefresh();
    // Refresh restarts paging and turns off load-more until the reply shows whether more pages
    // exist.
    pageNum = 1;
    refreshLayout.setIsMore(false);
    presenter.loadCourseList(userId, super.subjectId, subjectId, pageNum);
  }

  @Override
  public void onLoadMore() {
    // Swipe refresh stays disabled while more is loading; onLoadComplete turns it back on.
    refreshLayout.setEnabled(false);
    // Waits one second, then requests pageNum, which onLoadSuccess already moved to the next page.
    new CountDownTimer(1000, 1000) {
      @Override
      public void onTick(long arg0) {
      }

      @Override
      public void onFinish() {
        // Inside the anonymous timer, the base class field is reached through the qualified
        // CourseChildFragment.super form.
        presenter.loadCourseList(userId, CourseChildFragment.super.subjectId, subjectId, pageNum);
      }
    }.start();
  }

  @Override
  public void initListener() {
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setOnLoadListener(this);
    expandableListView.setOnGroupClickListener(this);
    expandableListView.setOnChildClickListener(this);
    expandableListView.setOnGroupExpandListener(this);
  }

  @Override
  public void initView() {
    courseList = new ArrayList<>();
    Bundle arguments = getArguments();
    // Without arguments, subjectId stays null.
    if (arguments != null) {
      subjectId = arguments.getString("id");
    }

    refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
        android.R.color.holo_red_light);
    refreshLayout.setView(expandableListView);
    setSwipeRefreshLayout(refreshLayout);
    bindStateView(stateView, true);
    // On first creation the adapter starts with no data; it is kept if the view is rebuilt with this
    // instance, and each new list view gets the adapter and its own header.
    if (adapter == null) {
      adapter = new CourseExpandAdapter(getActivity(), null);
      adapter.setOnDownClickListener(this);
      adapter.setUserId(userId);
    }
    expandableListView.setAdapter(adapter);
    // Each new list view gets a freshly inflated header, because the old header belonged to the
    // old view.
    initHeaderView();
    expandableListView.addHeaderView(headerView);
    // Requests the current pageNum, which is 1 on first creation.
    presenter.loadCourseList(userId, super.subjectId, subjectId, pageNum);
  }

  // 专业笔记收藏下载
  public final void initHeaderView() {
    // Inflated without a parent; clicks on its three entries come back to this fragment's onClick.
    headerView = LayoutInflater.from(getContext()).inflate(R.layout.include_course_head, null);
    LinearLayout down_layout = headerView.findViewById(R.id.down_layout);
    LinearLayout note_layout = headerView.findViewById(R.id.note_layout);
    LinearLayout collect_layout = headerView.findViewById(R.id.collect_layout);
    down_layout.setOnClickListener(this);
    note_layout.setOnClickListener(this);
    collect_layout.setOnClickListener(this);
  }

  /**
   * 初始化 Presenter
   */
  @Override
  public void initPresenter() {
    presenter = new CoursePresenter();
    presenter.attachView(this);
  }

  @Override
  public void onLoadSuccess(CourseEntity course) {
    PageEntity page = course.getPage();
    // Page 1 replaces the list and later pages append to it, so a refresh never duplicates rows.
    if (pageNum == 1) {
      courseList.clear();
    }
    List<CourseEntity> list = course.getCourseList();
    courseList.addAll(list);
    if (courseList != null && courseList.size() > 0) {
      if (adapter == null) {
        adapter = new CourseExpandAdapter(getActivity(), courseList);
        adapter.setOnDownClickListener(this);
        adapter.setUserId(userId);
        expandableListView.setAdapter(adapter);
        // Both branches then try to expand a pending target section, now that data is present.
        expandTargetSection();
      } else {
        adapter.setUserId(userId);
        adapter.updateData(courseList);
        adapter.notifyDataSetChanged();
        expandTargetSection();
      }
      // Example: with 3 total pages, page 2 arriving moves pageNum to 3 and keeps load-more on;
      // page 3 arriving leaves pageNum at 3 and turns load-more off.
      if (pageNum >= page.getTotalPageSize()) {
        refreshLayout.setIsMore(false);
      } else {
        pageNum++;
        refreshLayout.setIsMore(true);
      }
    } else {
      adapter.notifyDataSetChanged();
      // With no rows at all, the state view shows its empty state.
      stateView.showEmpty();
    }
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
    // Opening a different group collapses the current one first, so at most one group is open;
    // returning true stops the list's own toggle.
    if (expandedGroup != groupPosition) {
      expandableListView.collapseGroup(expandedGroup);
      expandableListView.expandGroup(groupPosition);
      expandedGroup = groupPosition;
      return true;
    }
    // Clicking the already open group resets the tracked position and returns false, so the list
    // collapses the group itself.
    expandedGroup = -1;
    return false;
  }

  @Override
  public void onDownloadClick(CourseEntity course, RelativeLayout relativeLayout, ImageView imageView, Map<String, DownloadEntity> downloadEntityMap) {
    // Keeps the adapter's map so startDownload can later record the new download into it.
    downloadMap = downloadEntityMap;
    presenter.queryDownloadStatus(userId, course.getId());
  }

  @Override
  public void onCheckPlay(CourseEntity course) {
    // An unpurchased course only shows a toast. On Wi-Fi the video info is fetched at once;
    // otherwise it is fetched only if the "netWork" preference is true, and if not, a dialog
    // offers to open the settings screen.
    if (course.isIsOk()) {
      if (NetworkUtils.isWifiConnected(getContext())) {
        fetchVideoInfo(course);
      } else {
        boolean netWork = (boolean) PrefsUtils.getPreference(getContext(), "netWork", false);
        if (netWork) {
          fetchVideoInfo(course);
        } else {
          new ConfirmDialog() {
            @Override
            public void onConfirm() {
              Intent intent = new Intent(CourseChildFragment.this.getContext(), SystemActivity.class);
              CourseChildFragment.this.startActivity(intent);
            }
          }.show(getContext(), "温馨提示", "未设置非WIFI状态下播放或下载课程,是否去设置?", "取消", "设置");
        }
      }
    } else {
      showToast("请先购买");
    }
  }

  @Override
  public void onLoadComplete() {
    // The binding sets refreshLayout to null on unbind, so a late completion must not touch it.
    if (refreshLayout != null) {
      refreshLayout.setLoading(false);
      refreshLayout.setEnabled(true);
    }
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
    // A tap without a signed-in user opens the login screen instead.
    if (TextUtils.isEmpty(userId)) {
      startActivity3(LoginActivity.class);
    } else {
      CourseEntity course = (CourseEntity) adapter.getGroup(groupPosition);
      selectedCourse = (CourseEntity) adapter.getChild(groupPosition, childPosition);
      // The child section takes its group's subject id, and the group name as its course name,
      // before it is sent serialized to the section screen.
      selectedCourse.setSubjectId(course.getSubjectId());
      selectedCourse.setCourseName(course.getName());
      Bundle bundle = new Bundle();
      bundle.putSerializable("entity", selectedCourse);
      startActivity2(CourseSectionActivity.class, bundle);
    }
    return false;
  }

  @Override
  public void onClick(View v) {
    // The base class handles the click first; this switch then covers only the three header
    // entries.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.down_layout:
        if (TextUtils.isEmpty(userId)) {
          startActivity3(LoginActivity.class);
        } else {
          // The download screen opens only if at least one cached course row exists for this app
          // type, user and subject; otherwise a toast says nothing is cached.
          List<DownloadEntity> entities =
              DaoManager.getInstance().getDaoSession().getDownloadEntityDao().queryBuilder().where(DownloadEntityDao.Properties.AppType.eq(getAppType()),
                  DownloadEntityDao.Properties.Type.eq("course"), DownloadEntityDao.Properties.UserId.eq(userId), DownloadEntityDao.Properties.SubjectId.eq(subjectId))
                  .build().list();
          if (entities != null && entities.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("subjectId", subjectId);
            startActivity2(CourseDownloadActivity.class, bundle);
          } else {
            showToast("该专业暂无缓存的课程");
          }
        }
        break;
      case R.id.note_layout:
        if (TextUtils.isEmpty(userId)) {
          startActivity3(LoginActivity.class);
        } else {
          Bundle bundle = new Bundle();
          bundle.putString("type", "note");
          bundle.putString("subjectId", subjectId);
          startActivity2(NoteCollectCourseActivity.class, bundle);
        }
        break;
      case R.id.collect_layout:
        if (TextUtils.isEmpty(userId)) {
          startActivity3(LoginActivity.class);
        } else {
          Bundle bundle1 = new Bundle();
          bundle1.putString("type", "favorite");
          bundle1.putString("subjectId", subjectId);
          startActivity2(NoteCollectCourseActivity.class, bundle1);
        }
        break;
    }
  }

  @Override
  public void onResume() {
    // When the signed-in user or the chosen subject changed while away, the list is reloaded from
    // page 1 with the new values. userId and the base subjectId are updated first so later requests use
    // them.
    if (!isHidden()) {
      String currentUserId = getUserId();
      String currentSubjectId = getSubjectId();
      if (!TextUtils.equals(userId, currentUserId) || !TextUtils.equals(super.subjectId, currentSubjectId)) {
        userId = currentUserId;
        super.subjectId = currentSubjectId;
        pageNum = 1;
        // Passes 1 directly, matching the pageNum reset just above.
        presenter.loadCourseList(currentUserId, currentSubjectId, subjectId, 1);
      }
    }
    super.onResume();
  }

  @Override
  public void onGroupExpand(int groupPosition) {
    expandedGroup = groupPosition;
  }

  /**
   * 请求播放视频信息
   */
  public final void fetchVideoInfo(CourseEntity entity) {
    // Tablets use the regular video URL; other devices use the mobile URL.
    String videoUrl = DeviceInfo.isTablet(getContext()) ? entity.getVideoUrl() : entity.getMobileVideoUrl();
    // startDownload runs with whatever info the task returns and handles a null result with a
    // toast.
    GetVideoInfoTask task = new GetVideoInfoTask(polyvVideoVO -> startDownload(entity, polyvVideoVO));
    task.execute(videoUrl);
  }

  public void setTargetSection(String id) {
    pendingSectionId = id;
    // With no data yet, the id stays pending until onLoadSuccess calls expandTargetSection.
    if (courseList != null && courseList.size() > 0) {
      expandTargetSection();
    }
  }

  /**
   * 展开目标章节
   */
  public final void expandTargetSection() {
    if (!TextUtils.isEmpty(pendingSectionId)) {
      for (int i = 0; i < courseList.size(); i++) {
        CourseEntity data = courseList.get(i);
        if (data.getId().equals(pendingSectionId)) {
          // Expands only a section that has class hours and is unlocked, meaning lockNum is 0 or
          // less or shareNum is greater than lockNum. Example: with lockNum 3, shareNum 4 expands
          // but shareNum 3 does not.
          if (data.getClassHour() > 0) {
            int lockNum = data.getLockNum();
            int shareNum = data.getShareNum();
            if (lockNum <= 0 || shareNum > lockNum) {
              // 正常展开 章节
              if (expandedGroup != i) {
                expandableListView.collapseGroup(expandedGroup);
                expandableListView.expandGroup(i);
                expandedGroup = i;
                expandableListView.setSelectedGroup(i);
              }
            }
          }
          // Stops at the first matching id; afterwards the pending id is cleared whether or not
          // anything expanded.
          break;
        }
      }
      pendingSectionId = "";
    }
  }

  private void startDownload(CourseEntity course, PolyvVideoVO polyvVideoVO) {
    if (polyvVideoVO == null) {
      showToast("获取下载信息失败，请重试");
      return;
    }
    // Use bitrate 2 if offered, otherwise the last listed bitrate
    List<PolyvBitRate> bitRateList = PolyvBitRate.getBitRateList(polyvVideoVO.getDfNum());
    // Example: offered bitrates [1, 3] end the loop at 3, while [1, 2, 3] stop at 2. An empty list
    // keeps the previous value, which starts at 2.
    if (bitRateList != null && bitRateList.size() > 0) {
      for (PolyvBitRate bitRate : bitRateList) {
        bitrate = bitRate.getNum();
        if (bitrate == 2) {
          break;
        }
      }
    }
    DownloadEntity entity = new DownloadEntity();
    entity.setVid(polyvVideoVO.getVid());
    entity.setUserId(userId);
    entity.setSpeed(Video.HlsSpeedType.SPEED_1X.getName());
    entity.setSubjectId(course.getSubjectId());
    entity.setSubjectName(course.getSubjectName());
    entity.setCourseId(course.getCourseId());
    entity.setCourseName(course.getCourseName());
    entity.setParentId(course.getParentId());
    entity.setParentName(course.getParentName());
    entity.setSectionId(course.getSectionId());
    entity.setTitle(course.getSectionName());
    entity.setImageUrl(course.getVideoImg());
    entity.setAppType(getAppType());
    entity.setType("course");
    entity.setDuration(polyvVideoVO.getDuration());
    // The total and the file size are both taken for the chosen bitrate, so they describe the same
    // file.
    entity.setTotal(polyvVideoVO.getFileSize(bitrate));
    entity.setCourseSort(course.getCourseSort());
    entity.setParentSort(course.getParentSort());
    entity.setSectionSort(course.getSectionSort());
    entity.setFileSize(polyvVideoVO.getFileSizeMatchVideoType(bitrate, 0));
    entity.setBitrate(bitrate);
    entity.setFileType(0);
    AbstractDao dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
    // A download counts as a duplicate when user, vid, app type, course id and file type all
    // match.
    DownloadEntity unique = (DownloadEntity) dao.queryBuilder().where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
        DownloadEntityDao.Properties.Vid.eq(entity.getVid()), DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
        DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()), DownloadEntityDao.Properties.FileType.eq(entity.getFileType())).build().unique();
    if (unique == null) {
      dao.insertWithoutSettingPk(entity);
    } else {
      // For a duplicate, no row is inserted, no download starts and no toast is shown.
      return;
    }
    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(polyvVideoVO.getVid(), bitrate);
    // The listener gets the same entity that was just inserted, so it can find and update that
    // row.
    downloader.setPolyvDownloadProressListener2(new DownloadProgressListener(getContext(), entity));
    downloader.start(getContext());
    showToast("下载任务开始,快去" + getResources().getString(R.string.cache_folder) + "中查看吧!");
    // The map is present only after an adapter download click; it lets the row show the new
    // download at once.
    if (downloadMap != null) {
      downloadMap.put(course.getSectionId(), entity);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Tracks one download: it keeps the last reported byte count and, on success, writes it into the
   * matching database row. The context is held weakly, and error toasts are skipped once it is
   * gone.
   */
  public static class DownloadProgressListener implements IPolyvDownloaderProgressListener2 {
    public DownloadEntity entity;
    public WeakReference<Context> contextWeakReference;
    public DownloadEntityDao dao;
    public DownloadEntity unique;
    /**
     * Most recent downloaded byte count from onDownload; stays 0 until the first progress call.
     */
    public long bytes;

    public DownloadProgressListener(Context context, DownloadEntity entity) {
      contextWeakReference = new WeakReference<>(context);
      this.entity = entity;
      dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
    }

    @Override
    public void onDownloadFail(@NonNull PolyvDownloaderErrorReason polyvDownloaderErrorReason) {
      // The message is chosen from both the error type and the entity's file type.
      String message = DownloadErrorMessages.getMessage(polyvDownloaderErrorReason.getType(), entity.getFileType());
      if (contextWeakReference.get() != null) {
        Toast.makeText(contextWeakReference.get(), message, Toast.LENGTH_LONG).show();
      }
    }

    @Override
    public void onDownloadSuccess(int fileType) {
      // Raises a zero count to 1, so the stored percent and total are never 0 after success.
      if (bytes == 0) {
        bytes = 1;
      }
      if (unique == null) {
        // Looked up once and cached, using the same key fields as the duplicate check in
        // startDownload.
        unique = dao.queryBuilder().where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()), DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
            DownloadEntityDao.Properties.AppType.eq(entity.getAppType()), DownloadEntityDao.Properties.FileType.eq(entity.getFileType()),
            DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId())).build().unique();
      }
      if (unique == null) {
        // If the row has been deleted, there is nothing to update.
        return;
      }
      // Percent and total both get the final byte count, which marks the row as fully downloaded.
      unique.setPercent(bytes);
      unique.setTotal(bytes);
      dao.update(unique);
    }

    @Override
    public void onDownload(long total, long bytes) {
      this.bytes = bytes;
    }
  }
}
