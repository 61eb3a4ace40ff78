/*
 * Shows a two-level course outline in a RecyclerView: each group header is a chapter, and its
 * child sections appear only while the chapter's id is in selectedIds. Child rows are bound as
 * either a lesson row or a homework row, and lesson rows also carry download controls. Downloads
 * follow two paths chosen by the section's platform: platform 0 fetches video info and drives a
 * PolyvDownloader, and platform 1 fetches a token and creates a DownloadTask through
 * DownloadManager. Both paths store a DownloadEntity through greenDAO, put it into
 * downloadEntityMap and refresh, so the next bind reads status from that map or from the task.
 * Progress listeners keep the bound holder and its adapter position, and they touch the row only
 * while it still shows the same section.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.download.DownloadListener;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.lorvono.library_network.scheduler.RxScheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;

import app.util.DeviceInfo;

import api2.ApiObserver;
import api2.LoggingApiClient;

import app.util4.DownloadErrorMessages;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import database.DaoManager;

import dialogs.LoadingDialog;

import video.polyv.GetVideoInfoTask;

/**
 * Supplies the per-group counts, layouts and bind logic that GroupedRecyclerViewAdapter asks for.
 * Expansion state lives outside the adapter in selectedIds, which the caller sets through
 * setSelectedIds.
 */
public class CourseOutlineAdapter extends GroupedRecyclerViewAdapter {

    /**
     * View-type codes returned by getChildViewType and mapped to layouts in getChildLayout.
     * TYPE_COURSE is also the fallback for any unknown section type.
     */
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_PRACTICE = 2;
    public Context context;
    public List<CourseEntity> courseList;
    /**
     * Ids of the groups that are currently expanded. The field has no default, so setSelectedIds
     * must be called before the adapter binds or counts children, because isGroupExpanded reads it
     * directly.
     */
    public List<String> selectedIds;
    /**
     * Section id to download record. Entries are added after a download is queued, and the entity
     * objects are the same ones that PolyvProgressListener updates in place. A rebind therefore
     * sees the latest percent and total without reloading from the database.
     */
    public Map<String, DownloadEntity> downloadEntityMap = new HashMap<>();
    public String userId;
    public String appType;
    /**
     * Bitrate used for the next Polyv download. startPolyvDownload overwrites it from the video's
     * bitrate list. When that list is null or empty, the value left by the previous call is
     * reused, which is 2 before any call.
     */
    public int bitrate = 2;

    public CourseOutlineAdapter.OnChildClickListener childClickListener;
    public DownloadManager downloadManager;

    public LoadingDialog loadingHelper;

    /**
     * Takes the DownloadManager instance for this context and creates one LoadingDialog. That
     * dialog is reused by every showLoading and hideLoading call across all download flows.
     */
    public CourseOutlineAdapter(Context context, List<CourseEntity> courseList) {
        super(context);
        this.context = context;
        this.courseList = courseList;
        downloadManager = DownloadManager.getInstance(context);
        loadingHelper = new LoadingDialog(context);
    }

    /**
     * Only replaces the reference. The caller must trigger a refresh so the grouped positions are
     * recomputed.
     */
    public void setCourseList(List<CourseEntity> courseList) {
        this.courseList = courseList;
    }

    @Override
    public int getGroupCount() {
        // A null or empty list gives zero groups, so the base adapter can fall back to its empty
        // view.
        return (courseList != null && courseList.size() > 0) ? courseList.size() : 0;
    }

    /**
     * A group counts as expanded when its id is in selectedIds. For example, selectedIds ["a"]
     * expands only the group whose getId() is "a".
     */
    public boolean isGroupExpanded(int groupPosition) {
        CourseEntity group = courseList.get(groupPosition);
        return selectedIds.contains(group.getId());
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Collapsed groups report zero children, so their rows are removed rather than hidden.
        // selectGroup and unselectGroup change selectedIds before notifying, so this count is
        // already correct when the base adapter asks for it.
        if (!isGroupExpanded(groupPosition)) return 0;
        List<CourseEntity> children = courseList.get(groupPosition).getChildSections();
        return (children != null && children.size() > 0) ? children.size() : 0;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_course_outline_group;
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // Section type "2" or "3" gives a lesson row and "4" gives a homework row. Any other
        // value, including null, keeps the TYPE_COURSE default.
        CourseEntity child = courseList.get(groupPosition).getChildSections().get(childPosition);
        String type = child.getType();
        int viewType = TYPE_COURSE;
        if (TextUtils.equals("2", type) || TextUtils.equals("3", type)) {
            viewType = TYPE_COURSE;
        } else if (TextUtils.equals("4", type)) {
            viewType = TYPE_PRACTICE;
        }
        return viewType;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        // Zero is never inflated, because hasFooter returns false for every group.
        return 0;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getChildLayout(int viewType) {
        if (viewType == TYPE_PRACTICE) {
            return R.layout.item_course_outline_child_practice;
        } else {
            return R.layout.item_course_outline_child;
        }
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        // Uses mContext from the base adapter rather than the context field; both come from the
        // constructor argument.
        return LayoutInflater.from(mContext).inflate(R.layout.base_empty, parent,
                false);
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Binds the chapter header: name, a finished/total label such as "3/10节", and a progress
        // bar whose max is the class-hour count.
        CourseEntity group = courseList.get(groupPosition);
        List<CourseEntity> childSections = group.getChildSections();
        holder.setText(R.id.name, group.getName());
        holder.setText(R.id.section_number, group.getFinishHour() + "/" + group.getClassHour() + "节");
        ProgressBar progressBar = holder.get(R.id.pb_progress);
        // The max is set before the progress, so the progress is measured against this group's
        // class-hour count and not a max left from a recycled row.
        progressBar.setMax(group.getClassHour());
        progressBar.setProgress(group.getFinishHour());
        if (group.isIsLastStudy()) {
            holder.setVisible(R.id.last_study_image, true);
        } else {
            holder.setVisible(R.id.last_study_image, false);
        }

        // The arrow icon follows the expanded state. The open-style background is used only when
        // the group is expanded and actually has child sections; an expanded empty group keeps the
        // closed rounded background.
        if (isGroupExpanded(groupPosition)) {
            holder.setImageResource(R.id.image, R.drawable.q_up);
            if (childSections != null && childSections.size() > 0) {
                holder.setBackgroundRes(com.github.nukc.stateview.R.id.linearLayout, R.drawable.course_outline_group_open_bg);
            } else {
                holder.setBackgroundRes(com.github.nukc.stateview.R.id.linearLayout, R.drawable.rectangle_f5f9fc_radius20_bg);
            }
        } else {
            holder.setImageResource(R.id.image, R.drawable.q_open);
            holder.setBackgroundRes(com.github.nukc.stateview.R.id.linearLayout, R.drawable.rectangle_f5f9fc_radius20_bg);
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Binds either a homework row or a full lesson row for the section at childPosition. Every
        // visual attribute that varies between rows is set on each pass, because holders are
        // recycled between different sections.
        CourseEntity group = courseList.get(groupPosition);
        List<CourseEntity> childSections = group.getChildSections();
        CourseEntity child = childSections.get(childPosition);
        int studyStatus = child.getStudyStatus();
        GradientDrawable gradientDrawable;
        // 课后作业样式
        if (TYPE_PRACTICE == getChildViewType(groupPosition, childPosition)) {
            holder.setText(R.id.practice_position, (childPosition + 1) + "");
            holder.setText(R.id.practice_name, child.getName());
            if (studyStatus == 2) {
                TextView textView = holder.get(R.id.practice_state);
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(100f);
                gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_f1));
                textView.setBackground(gradientDrawable);
                holder.setText(R.id.practice_state, "已完成");
                holder.setTextColor(R.id.practice_state, ContextCompat.getColor(context, R.color.color_66));
            } else {
                holder.setBackgroundRes(R.id.practice_state, R.drawable.rectangle_ff6633_radius100_bg);
                holder.setTextColor(R.id.practice_state, Color.WHITE);
                holder.setText(R.id.practice_state, "去完成");
            }
        } else {
            // 课程名称
            holder.setText(R.id.name, child.getName());
            holder.setText(R.id.teacher, child.getTeacherName());
            holder.setText(R.id.time, child.getStartTimeStr() + "-" + child.getEndTimeStr());
            if (child.isIsLastStudy()) {
                holder.setVisible(R.id.last_study_image, true);
            } else {
                holder.setVisible(R.id.last_study_image, false);
            }
            // Download controls start hidden and not clickable, and only the platform branches
            // below reveal them. This clears whatever a recycled holder last showed.
            RelativeLayout downloadLayout = holder.get(R.id.download_layout);
            downloadLayout.setVisibility(View.GONE);
            ProgressBar progressBar = holder.get(R.id.progressBar);
            // Tags the bar with the section id so the bar is tied to the section it was last bound
            // for.
            progressBar.setTag(child.getId());
            downloadLayout.setClickable(false);
            // Platform 0 uses Polyv download state from downloadEntityMap, and platform 1 uses
            // DownloadManager tasks. Any other platform value leaves the download area hidden.
            switch (child.getPlatform()) {
                case 0:
                    // A record for this section means a download was queued. Its percent field
                    // holds bytes done, not a percentage, so equality with total means the
                    // download is finished.
                    if (downloadEntityMap != null && downloadEntityMap.size() > 0 && downloadEntityMap.containsKey(child.getId())) {
                        downloadLayout.setVisibility(View.VISIBLE);
                        DownloadEntity downloadEntity = downloadEntityMap.get(child.getId());
                        long percent = downloadEntity.getPercent();
                        long total = downloadEntity.getTotal();
                        if (percent == total) {
                            holder.setText(R.id.download_text, "已下载");
                            progressBar.setProgress(100);
                        } else {
                            // For an unfinished record, the live downloader decides the label: it
                            // shows downloading, then waiting in the queue, otherwise paused.
                            PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(downloadEntity.getVid(), downloadEntity.getBitrate(), downloadEntity.getFileType());
                            if (polyvDownloader.isDownloading()) {
                                holder.setText(R.id.download_text, "下载中");
                            } else if (PolyvDownloaderManager.isWaitingDownload(downloadEntity.getVid(), downloadEntity.getBitrate())) {
                                holder.setText(R.id.download_text, "等待中");
                            } else {
                                holder.setText(R.id.download_text, "暂停中");
                            }
                            // Converts bytes to a percentage and guards against a zero total. For
                            // example, percent 250 and total 1000 give 250*100/1000 = 25; a total
                            // of 0 gives 0.
                            progressBar.setProgress(total != 0 ? (int) (percent * 100 / total) : 0);
                            // Listeners are attached only for unfinished downloads. They carry the
                            // holder's current adapter position so later callbacks can tell
                            // whether the holder has been reused.
                            bindDownloadListeners(polyvDownloader, downloadEntity, holder, groupPosition, childPosition, holder.getAdapterPosition(), child.getId());
                        }
                    } else {
                        holder.setText(R.id.teacher, child.getTeacherName());
                        String type = child.getType();
                        // With no record, a download button is offered for recorded sections (type
                        // "2"). Live sections (type "3") qualify only when their live status is
                        // "back" and their back type is 0.
                        if (TextUtils.equals("2", type)
                                || (TextUtils.equals("3", type)
                                && TextUtils.equals("back", child.getLiveStatus())
                                && child.getBackType() == 0
                        )) {
                            downloadLayout.setVisibility(View.VISIBLE);
                            holder.setText(R.id.download_text, "下载");
                            progressBar.setProgress(0);
                            downloadLayout.setClickable(true);
                            // The click listener captures this group and child, so a tap queues
                            // exactly the section this row was bound to.
                            downloadLayout.setOnClickListener(new CourseOutlineAdapter.DownloadClickListener(group, child));
                        }
                    }
                    break;
                case 1:
                    String digest = child.getType();
                    DownloadTask task = null;
                    // Looks up an existing DownloadManager task: by video id for type "2", or by
                    // room and session for type "3".
                    if (TextUtils.equals("2", digest)) {
                        String videoId = child.getVideoUrl();
                        if (!TextUtils.isEmpty(videoId)) {
                            try {
                                // A video id that is not a number throws here. The exception is
                                // swallowed, task stays null, and the row falls through to the
                                // plain download button branch.
                                task = downloadManager.getTaskByVideoId(Long.parseLong(videoId));
                            } catch (Exception e) {
                            }
                        }
                    } else if (TextUtils.equals("3", digest)) {
                        String roomId = child.getRoomId();
                        if (!TextUtils.isEmpty(roomId)) {
                            try {
                                String sessionIdStr = child.getSessionId();
                                // An empty session id is passed as -1. Non-numeric room or session
                                // ids are swallowed the same way and leave task null.
                                task = downloadManager.getTaskByRoom(Long.parseLong(roomId), Long.parseLong(TextUtils.isEmpty(sessionIdStr) ? "-1" : sessionIdStr));
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (task != null) {
                        downloadLayout.setVisibility(View.VISIBLE);
                        // Error sets its label and then falls into the empty default. Statuses
                        // with no case keep whatever label the holder already had.
                        switch (task.getTaskStatus()) {
                            case Downloading:
                                holder.setText(R.id.download_text, "下载中");
                                break;
                            case Pause:
                                holder.setText(R.id.download_text, "暂停中");
                                break;
                            case Finish:
                                holder.setText(R.id.download_text, "已下载");
                                break;
                            case Error:
                                holder.setText(R.id.download_text, "下载错误");
                            default:
                                break;
                        }
                        // Fraction of bytes done, scaled to 0–100. For example, 300 of 1200 bytes
                        // gives 0.25, which becomes 25.
                        float progress = (float) task.getDownloadedLength() / task.getTotalLength();
                        progressBar.setProgress((int) (progress * 100));
                        // Finished tasks need no further updates, so no listener is set for them.
                        if (task.getTaskStatus() != TaskStatus.Finish) {
                            task.setDownloadListener(new CourseOutlineAdapter.TaskProgressListener(holder, groupPosition, childPosition, holder.getAdapterPosition(), child.getId()));
                        }
                    } else {
                        // With no task, recorded sections and "back" live sections get the
                        // download button; unlike platform 0, the back type is not checked here.
                        holder.setText(R.id.teacher, child.getTeacherName());
                        if (TextUtils.equals("2", digest)
                                || (TextUtils.equals("3", digest) && TextUtils.equals("back", child.getLiveStatus()))) {
                            downloadLayout.setVisibility(View.VISIBLE);
                            holder.setText(R.id.download_text, "下载");
                            progressBar.setProgress(0);
                            downloadLayout.setClickable(true);
                            downloadLayout.setOnClickListener(new CourseOutlineAdapter.DownloadClickListener(group, child));
                        }
                    }
                    break;
            }
            // 加入评论控件
            TextView commentTextView = holder.get(R.id.liji_comment);
            // Casts the layout's background, so the comment view's background must be a
            // GradientDrawable; each bind resets its stroke and fill.
            GradientDrawable liComment = (GradientDrawable) commentTextView.getBackground();
            liComment.setStroke(1, ContextCompat.getColor(context, R.color.color_d2));
            // A positive count is shown in the label, such as "评论(5)"; zero or a negative count
            // shows the plain label.
            int commentNum = child.getCommentNum();
            liComment.setColor(Color.WHITE);
            if (commentNum > 0) {
                holder.setText(R.id.liji_comment, "评论(" + commentNum + ")");
            } else {
                holder.setText(R.id.liji_comment, "评论");
            }
            // Made clickable for every row here. The live "start" branch below turns clickability
            // off again afterwards, so that later call wins for those rows.
            commentTextView.setClickable(true);
            commentTextView.setOnClickListener(v -> handleCommentClick(child, v));
            // Hidden by default; updateStudyButton shows it only for study status 2.
            holder.setVisible(R.id.success_image, false);
            // 课程状态：直播/录播
            View courseState = holder.get(R.id.course_state);
            // mutate() gives this view its own drawable state, so the stroke and fill set here do
            // not leak into other rows that share the same background resource.
            GradientDrawable gradientDrawable_ = (GradientDrawable) courseState.getBackground().mutate();
            gradientDrawable_.setStroke(1, ContextCompat.getColor(context, R.color.color_ff6633));
            gradientDrawable_.setColor(Color.WHITE);
            // 立即听课
            holder.setBackgroundRes(R.id.liji_study, R.drawable.rectangle_44b9ff_3499f8_radius100_bg);
            holder.setTextColor(R.id.liji_study, Color.WHITE);
            holder.setText(R.id.liji_study, "立即听课");
            // 课后作业初始化
            holder.setBackgroundRes(R.id.practice_state, R.drawable.rectangle_ff6633_radius100_bg);
            holder.setTextColor(R.id.practice_state, Color.WHITE);
            holder.setText(R.id.position_text, (childPosition + 1) + "");
            // Recorded sections get the orange "录播" badge, and the study button label follows the
            // study status.
            if (TextUtils.equals(child.getType(), "2")) {
                holder.setVisible(R.id.course_layout, true);
                holder.setVisible(R.id.practice_layout, false);
                holder.setText(R.id.course_state, "录播");
                holder.setTextColor(R.id.course_state, ContextCompat.getColor(context, R.color.color_ff6633));
                updateStudyButton(holder, child);
            } else if (TextUtils.equals(child.getType(), "3")) {
                gradientDrawable_.setStroke(1, ContextCompat.getColor(context, R.color.color_main));
                holder.setVisible(R.id.course_layout, true);
                holder.setVisible(R.id.practice_layout, false);
                holder.setText(R.id.course_state, "直播");
                holder.setTextColor(R.id.course_state, ContextCompat.getColor(context, R.color.color_main));
                String liveStatus = child.getLiveStatus();
                if (TextUtils.equals(liveStatus, "start")) {
                    // 修改课程按钮状态
                    commentTextView.setClickable(false);
                    if (child.isIsTodayLive()) {
                        holder.setText(R.id.liji_study, "今日开课");
                    } else {
                        holder.setText(R.id.liji_study, "未开课");
                    }
                    TextView liJiStudy = holder.get(R.id.liji_study);
                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadius(100f);
                    gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.color_d2));
                    gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_f1));
                    liJiStudy.setBackground(gradientDrawable);
                    holder.setTextColor(R.id.liji_study, ContextCompat.getColor(context, R.color.color_99));
                } else if (TextUtils.equals(liveStatus, "back")) {
                    holder.setText(R.id.course_state, "回放");
                    updateStudyButton(holder, child);
                }
            }

            // 课后作业
            RelativeLayout practiceLayout = holder.get(R.id.practice_layout);
            int paperNum = child.getPaperNum();
            int finishPaperNum = child.getFinishPaperNum();
            // A positive paper count shows the homework strip with a done/total label, such as
            // "课后作业 (1/3)". Study status 2 with all papers done shows "已完成", status 2 with papers
            // left shows "去完成", and any other study status shows the locked "未解锁" pill.
            if (paperNum > 0) {
                practiceLayout.setOnClickListener(v -> handlePracticeClick(child, v));
                practiceLayout.setVisibility(View.VISIBLE);
                holder.setBackgroundColor(R.id.practice_layout, ContextCompat.getColor(context, R.color.color_fff9f7));
                holder.setText(R.id.practice_position, "");
                holder.setText(R.id.practice_name, "课后作业" + " (" + finishPaperNum + "/" + paperNum + ")");
                if (studyStatus == 2) {
                    if (paperNum == finishPaperNum) {
                        TextView textView = holder.get(R.id.practice_state);
                        gradientDrawable = new GradientDrawable();
                        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                        gradientDrawable.setCornerRadius(100f);
                        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_f1));
                        textView.setBackground(gradientDrawable);
                        holder.setText(R.id.practice_state, "已完成");
                        holder.setTextColor(R.id.practice_state, ContextCompat.getColor(context, R.color.color_66));
                    } else {
                        holder.setText(R.id.practice_state, "去完成");
                        holder.setBackgroundRes(R.id.practice_state, R.drawable.rectangle_ff6633_radius100_bg);
                        holder.setTextColor(R.id.practice_state, Color.WHITE);
                    }
                } else {
                    TextView textView = holder.get(R.id.practice_state);
                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadius(100f);
                    gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_ffc8b5));
                    textView.setBackground(gradientDrawable);
                    holder.setText(R.id.practice_state, "未解锁");
                    holder.setTextColor(R.id.practice_state, ContextCompat.getColor(context, R.color.color_ff6633));
                }
            } else {
                practiceLayout.setVisibility(View.GONE);
            }
        }
        // The divider under the last child of a group is made transparent; every other child gets
        // a grey divider.
        if (childPosition == childSections.size() - 1) {
            holder.setBackgroundColor(R.id.view, Color.TRANSPARENT);
        } else {
            holder.setBackgroundColor(R.id.view, ContextCompat.getColor(context, R.color.color_d2));
        }
    }

    /**
     * Maps study status to the button label: 0 and 2 read "立即听课", and 1 reads "继续听课". Status 2
     * also shows the success image; other values leave the label as the caller set it.
     */
    public final void updateStudyButton(BaseViewHolder holder, CourseEntity child) {
        switch (child.getStudyStatus()) {
            case 0:
                holder.setText(R.id.liji_study, "立即听课");
                break;
            case 1:
                holder.setText(R.id.liji_study, "继续听课");
                break;
            case 2:
                holder.setText(R.id.liji_study, "立即听课");
                holder.setVisible(R.id.success_image, true);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the click to the registered listener; nothing happens if none is set.
     */
    private void handleCommentClick(CourseEntity entity, View view) {
        if (childClickListener != null) {
            childClickListener.onCommentClick(entity);
        }
    }

    private void handlePracticeClick(CourseEntity entity, View view) {
        if (childClickListener != null) {
            childClickListener.onPracticeClick(entity);
        }
    }

    public Object getGroupItem(int groupPosition) {
        return courseList.get(groupPosition);
    }

    public Object getChildItem(int groupPosition, int childPosition) {
        return courseList.get(groupPosition).getChildSections().get(childPosition);
    }

    /**
     * Adds the group id only when it is absent, so repeated calls never duplicate it. With isAdd
     * the base adapter animates the newly counted children in; otherwise the whole list is
     * refreshed.
     */
    public void selectGroup(int groupPosition, boolean isAdd) {
        String groupNo = courseList.get(groupPosition).getId();
        if (!selectedIds.contains(groupNo)) {
            selectedIds.add(groupNo);
        }
        if (isAdd) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * Removes the group id when present. With isAdd the children are removed with animation;
     * otherwise the whole list is refreshed. selectedIds must already be updated so
     * getChildrenCount returns zero at notify time.
     */
    public void unselectGroup(int groupPosition, boolean isAdd) {
        String groupNo = courseList.get(groupPosition).getId();
        if (selectedIds.contains(groupNo)) {
            selectedIds.remove(groupNo);
        }
        if (isAdd) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * Expands without the insert animation by taking selectGroup's full-refresh branch.
     */
    public void selectGroupSilently(int groupPosition) {
        selectGroup(groupPosition, false);
    }

    public void unselectGroupSilently(int groupPosition) {
        unselectGroup(groupPosition, false);
    }

    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    /**
     * The map replaces the default empty one. Later downloads put their records into whichever map
     * is current, so a map shared by the caller sees those additions too.
     */
    public void setDownloadEntityMap(Map<String, DownloadEntity> downloadEntityMap) {
        this.downloadEntityMap = downloadEntityMap;
    }

    /**
     * Both values are copied into each new DownloadEntity and used in the duplicate-check queries.
     */
    public void setUserAndAppType(String userId, String appType) {
        this.userId = userId;
        this.appType = appType;
    }

    public void setOnChildClickChildListener(CourseOutlineAdapter.OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    /**
     * Tablets download from the section's video URL and phones from its mobile video URL. The
     * loading dialog stays up until startPolyvDownload hides it on either the failure or the
     * completion path.
     */
    public void fetchVideoAndDownload(CourseEntity copyGroup, CourseEntity copyChild) {
        String videoId = DeviceInfo.isTablet(context) ? copyChild.getVideoUrl() : copyChild.getMobileVideoUrl();
        showLoading();
        new GetVideoInfoTask(polyvVideoVO -> startPolyvDownload(copyChild, copyGroup, polyvVideoVO))
                .execute(videoId);
    }

    private void startPolyvDownload(CourseEntity child, CourseEntity copyGroup, PolyvVideoVO polyvVideoVO) {
        // A null result means the video info could not be fetched, so the user is told to retry
        // and the dialog is dismissed.
        if (polyvVideoVO == null) {
            Toast.makeText(context, "获取下载信息失败，请重试", Toast.LENGTH_SHORT).show();
            hideLoading();
            return;
        }
        List<PolyvBitRate> polyvBitRates = PolyvBitRate.getBitRateList(polyvVideoVO.getDfNum());
        if (polyvBitRates != null && polyvBitRates.size() > 0) {
            // 取码率 2，列表中没有时停在最后一项
            for (PolyvBitRate polyvBitRate : polyvBitRates) {
                int num = polyvBitRate.getNum();
                bitrate = num;
                if (num == 2) {
                    break;
                }
            }
        }
        DownloadEntity download = new DownloadEntity();
        download.setVid(polyvVideoVO.getVid());
        download.setUserId(userId);
        download.setSpeed(Video.HlsSpeedType.SPEED_1X.getName());
        download.setCourseId(child.getCourseId());
        download.setCourseName(child.getCourseName());
        download.setSubjectId(copyGroup.getParentId());
        download.setSubjectName(copyGroup.getParentName());
        download.setParentId(child.getParentId());
        download.setParentName(child.getParentName());
        download.setSectionId(child.getId());
        download.setTitle(child.getName());
        download.setAppType(appType);
        download.setParentSort(copyGroup.getSort());
        download.setSectionSort(child.getSort());
        download.setType("course");
        download.setDuration(polyvVideoVO.getDuration());
        // Total is the expected byte size at the chosen bitrate. Percent starts unset and is
        // filled in later by PolyvProgressListener.onDownload.
        download.setTotal(polyvVideoVO.getFileSize(bitrate));
        download.setFileSize(polyvVideoVO.getFileSizeMatchVideoType(bitrate, 0));
        download.setBitrate(bitrate);
        download.setFileType(0);
        DownloadEntityDao downloadEntityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        // Looks up an existing record with the same vid, app type, section and file type. A match
        // means the download is already queued, so nothing is inserted or started.
        DownloadEntity downloadEntity = downloadEntityDao.queryBuilder().where(
                DownloadEntityDao.Properties.Vid.eq(download.getVid()),
                DownloadEntityDao.Properties.AppType.eq(download.getAppType()),
                DownloadEntityDao.Properties.SectionId.eq(download.getSectionId()),
                DownloadEntityDao.Properties.FileType.eq(download.getFileType())
        ).build().unique();
        if (downloadEntity == null) {
            // Inserts first, then starts the downloader, then caches the record in the map before
            // refreshing. The refresh then finds the record and binds the status and progress
            // listeners.
            downloadEntityDao.insertWithoutSettingPk(download);
            PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(polyvVideoVO.getVid(), bitrate);
            polyvDownloader.start(context);
            Toast.makeText(context, "已加入下载列表", Toast.LENGTH_SHORT).show();
            downloadEntityMap.put(download.getSectionId(), download);
            notifyDataChanged();
        } else {
            Toast.makeText(context, "已在下载队列", Toast.LENGTH_SHORT).show();
        }
        hideLoading();
    }

    /**
     * Sets the progress, start, stop and waiting callbacks on the downloader so they point at this
     * holder. Each callback checks that the holder still sits at adapterPosition before writing to
     * it.
     */
    public void bindDownloadListeners(PolyvDownloader polyvDownloader, DownloadEntity entity, BaseViewHolder holder, int groupPosition, int childPosition, int adapterPosition, String childId) {
        PolyvProgressListener progressListener = new CourseOutlineAdapter.PolyvProgressListener(context, entity, holder, groupPosition, childPosition, adapterPosition, childId);
        polyvDownloader.setPolyvDownloadProressListener2(progressListener);
        polyvDownloader.setPolyvDownloadStartListener2(() -> showDownloading(holder, adapterPosition));
        polyvDownloader.setPolyvDownloadStopListener(() -> showPaused(holder, adapterPosition));
        polyvDownloader.setPolyvDownloadWaitingListener(() -> showWaiting(holder, adapterPosition));
    }

    public static void showDownloading(BaseViewHolder holder, int adapterPosition) {
        // A holder recycled to another position reports a different adapter position, so the
        // update is dropped instead of labelling an unrelated row.
        boolean sameAdapterPosition = holder != null && adapterPosition == holder.getAdapterPosition();
        if (!sameAdapterPosition) return;
        holder.setText(R.id.download_text, "下载中");
    }

    public static void showPaused(BaseViewHolder holder, int adapterPosition) {
        boolean sameAdapterPosition = holder != null && adapterPosition == holder.getAdapterPosition();
        if (!sameAdapterPosition) return;
        holder.setText(R.id.download_text, "暂停中");
    }

    public static void showWaiting(BaseViewHolder holder, int adapterPosition) {
        boolean sameAdapterPosition = holder != null && adapterPosition == holder.getAdapterPosition();
        if (!sameAdapterPosition) return;
        holder.setText(R.id.download_text, "等待中");
    }

    /**
     * Created per bind with the row's group and child, so the click starts the download for the
     * section that row was bound to.
     */
    public class DownloadClickListener implements View.OnClickListener {

        public CourseEntity group;
        public CourseEntity child;

        public DownloadClickListener(CourseEntity group, CourseEntity child) {
            this.group = group;
            this.child = child;
        }

        @Override
        public void onClick(View v) {
            // Platform 1 goes through the token request; every other platform goes through the
            // Polyv video-info path. Any exception dismisses the loading dialog so it is not left
            // open.
            try {
                if (child.getPlatform() == 1) {
                    fetchTokenAndDownload(group, child);
                } else {
                    fetchVideoAndDownload(group, child);
                }
            } catch (Exception e) {
                hideLoading();
            }
        }
    }

    /**
     * Requests a token for the section id. On success it starts a DownloadManager task, and an
     * empty token is rejected with a toast. onStart shows the loading dialog and onComplete
     * dismisses it.
     */
    public final void fetchTokenAndDownload(CourseEntity group, CourseEntity child) {
        LoggingApiClient.getApiService().getCourseSection(child.getId())
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String token, String extraInfo) {
                        try {
                            if (TextUtils.isEmpty(token)) {
                                Toast.makeText(context, "token为空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Any exception thrown while building the task dismisses the dialog
                            // instead of propagating into the observer.
                            startDownload(group, child, token);
                        } catch (Exception ex) {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        hideLoading();
                    }
                });
    }

    /**
     * Builds the record for a DownloadManager download. Type "3" stores room and session ids with
     * play type 3, and other types use play type 2. The same four-field duplicate check as the
     * Polyv path prevents queueing a section twice.
     */
    public void startDownload(CourseEntity group, CourseEntity child, String token) {
        DownloadEntity download = new DownloadEntity();
        download.setPlatform(child.getPlatform());
        download.setVid(child.getVideoUrl());
        download.setUserId(userId);
        download.setCourseId(child.getCourseId());
        download.setCourseName(child.getCourseName());
        download.setSubjectId(group.getParentId());
        download.setSubjectName(group.getParentName());
        download.setParentId(child.getParentId());
        download.setParentName(child.getParentName());
        download.setSectionId(child.getId());
        download.setTitle(child.getName());
        download.setAppType(appType);
        download.setParentSort(group.getSort());
        download.setSectionSort(child.getSort());
        download.setType("course");
        download.setFileType(0);
        if (TextUtils.equals(child.getType(), "3")) {
            download.setPlayType(3);
            download.setRoomId(child.getRoomId());
            download.setSessionId(child.getSessionId());
        } else {
            download.setPlayType(2);
        }
        DownloadEntityDao downloadEntityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        DownloadEntity unique = downloadEntityDao.queryBuilder().where(
                DownloadEntityDao.Properties.Vid.eq(download.getVid()),
                DownloadEntityDao.Properties.AppType.eq(download.getAppType()),
                DownloadEntityDao.Properties.SectionId.eq(download.getSectionId()),
                DownloadEntityDao.Properties.FileType.eq(download.getFileType())
        ).build().unique();
        if (unique == null) {
            // Only types "2" and "3" create a task. Any other type does nothing: no task, no
            // record and no toast.
            switch (child.getType()) {
                case "2":
                    showLoading();
                    // The video id must parse as a long. Results are observed on the main thread
                    // because both callbacks write to the database, the adapter and toasts.
                    downloadManager.newVideoDownloadTask(child.getName(), Long.parseLong(child.getVideoUrl()), token, "")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(task -> saveAndStartVideo(downloadEntityDao, download, task), throwable -> onVideoTaskError(throwable));
                    break;
                case "3":
                    showLoading();
                    String sessionId = child.getSessionId();
                    downloadManager.newPlaybackDownloadTask(
                            child.getName(),
                            Long.parseLong(child.getRoomId()),
                            Long.parseLong(TextUtils.isEmpty(sessionId) ? "-1" : sessionId),
                            token, "",
                            child.getVersionOfBack()
                    ).observeOn(AndroidSchedulers.mainThread()).subscribe(task -> saveAndStartPlayback(downloadEntityDao, download, task), throwable -> onPlaybackTaskError(throwable));
                    break;
            }
        } else {
            Toast.makeText(context, "已在下载队列", Toast.LENGTH_SHORT).show();
        }
    }

    public final void showLoading() {
        if (loadingHelper != null) {
            loadingHelper.showLoading();
        }
    }

    public final void hideLoading() {
        if (loadingHelper != null) {
            loadingHelper.dismissLoading();
        }
    }

    /**
     * Declared to throw Exception to match RxJava's Consumer signature. The record is put into the
     * map before the refresh so the rebound row finds the task.
     */
    private void saveAndStartVideo(DownloadEntityDao downloadEntityDao, DownloadEntity download, DownloadTask task) throws Exception {
        downloadEntityDao.insertWithoutSettingPk(download);
        downloadEntityMap.put(download.getSectionId(), download);
        task.start();
        notifyDataChanged();
        Toast.makeText(context, "已加入下载列表", Toast.LENGTH_SHORT).show();
        hideLoading();
    }

    /**
     * Shows the throwable's message and dismisses the loading dialog that startDownload opened.
     */
    private void onVideoTaskError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_LONG).show();
        hideLoading();
    }

    /**
     * Mirrors saveAndStartVideo for playback tasks: persist, map, start, refresh, toast, dismiss.
     */
    private void saveAndStartPlayback(DownloadEntityDao downloadEntityDao, DownloadEntity download, DownloadTask task) throws Exception {
        downloadEntityDao.insertWithoutSettingPk(download);
        downloadEntityMap.put(download.getSectionId(), download);
        task.start();
        notifyDataChanged();
        Toast.makeText(context, "已加入下载列表", Toast.LENGTH_SHORT).show();
        hideLoading();
    }

    private void onPlaybackTaskError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_LONG).show();
        hideLoading();
    }

    /**
     * Receives DownloadManager callbacks for one bound row. It keeps the holder, its adapter
     * position at bind time and the section id so that each callback can check the row still shows
     * that section.
     */
    public class TaskProgressListener implements DownloadListener {
        public BaseViewHolder holder;
        public int groupPosition;
        public int childPosition;
        public int adapterPosition;
        public String sectionId;

        public TaskProgressListener(BaseViewHolder holder, int groupPosition, int childPosition, int adapterPosition, String sectionId) {
            this.holder = holder;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.adapterPosition = adapterPosition;
            this.sectionId = sectionId;
        }

        @Override
        public void onProgress(DownloadTask task) {
            // Drops the update if the holder has moved to another position since it was bound.
            if (holder == null || adapterPosition != holder.getAdapterPosition()) {
                return;
            }
            String id = "";
            try {
                // The list may have changed since the bind, for example by a group collapse or a
                // new list. A missing index leaves id empty, and the id mismatch below then stops
                // the update.
                id = courseList.get(groupPosition).getChildSections().get(childPosition).getId();
            } catch (Exception e) {
            }
            if (!TextUtils.equals(sectionId, id)) {
                return;
            }
            ProgressBar progressBar = holder.get(R.id.progressBar);
            float progress = (float) task.getDownloadedLength() / task.getTotalLength();
            progressBar.setProgress((int) (progress * 100));
        }

        @Override
        public void onStarted(DownloadTask task) {
        }

        /**
         * Finish, pause, error and delete only check the holder position, not the section id,
         * before relabelling the row.
         */
        @Override
        public void onFinish(DownloadTask task) {
            if (holder == null || adapterPosition != holder.getAdapterPosition()) {
                return;
            }
            holder.setText(R.id.download_text, "已下载");
            ProgressBar progressBar = holder.get(R.id.progressBar);
            progressBar.setProgress(100);
        }

        @Override
        public void onPaused(DownloadTask task) {
            if (holder == null || adapterPosition != holder.getAdapterPosition()) {
                return;
            }
            holder.setText(R.id.download_text, "暂停中");
        }

        @Override
        public void onError(DownloadTask task, HttpException e) {
            if (holder == null || adapterPosition != holder.getAdapterPosition()) {
                return;
            }
            holder.setText(R.id.download_text, "下载错误");
        }

        @Override
        public void onDeleted(DownloadTask task) {
            if (holder == null || adapterPosition != holder.getAdapterPosition()) {
                return;
            }
            // After a delete the row returns to the plain "下载" label with an empty bar.
            holder.setText(R.id.download_text, "下载");
            ProgressBar progressBar = holder.get(R.id.progressBar);
            progressBar.setProgress(0);
        }
    }

    /**
     * Receives Polyv progress for one record. It updates the in-memory entity shared with
     * downloadEntityMap and mirrors percent and total into the stored database row. The bound row
     * is updated only while the holder still shows the same section.
     */
    public class PolyvProgressListener implements IPolyvDownloaderProgressListener2 {
        public WeakReference<Context> contextRef;
        public long total;
        public DownloadEntity entity;
        /**
         * The database row matching this record, loaded on first use and reused so later progress
         * callbacks skip the query.
         */
        public DownloadEntity cachedEntity;
        public DownloadEntityDao dao;
        public BaseViewHolder holder;
        public int groupPosition;
        public int childPosition;
        public int adapterPosition;
        public String sectionId;

        public PolyvProgressListener(Context context, DownloadEntity entity, BaseViewHolder holder, int groupPosition, int childPosition, int adapterPosition, String sectionId) {
            contextRef = new WeakReference<>(context);
            this.entity = entity;
            this.holder = holder;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.adapterPosition = adapterPosition;
            this.sectionId = sectionId;
            dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        @Override
        public void onDownload(long current, long total) {
            // Non-positive progress is ignored, so neither the entity nor the database is touched
            // before bytes arrive.
            if (current <= 0) return;
            // Remembered so onDownloadSuccess can write a matching total even though it receives
            // no size.
            this.total = total;
            entity.setPercent(current);
            entity.setTotal(total);
            if (cachedEntity == null) {
                // Matches on app type, the "course" type, vid, section and file type. unique()
                // yields null when no row matches.
                cachedEntity = dao.queryBuilder().where(DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                        DownloadEntityDao.Properties.Type.eq("course"),
                        DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                        DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId()),
                        DownloadEntityDao.Properties.FileType.eq(entity.getFileType())).build().unique();
            }

            // Without a stored row, progress is kept only in memory and the row on screen is not
            // updated.
            if (cachedEntity == null) {
                return;
            }
            cachedEntity.setPercent(current);
            cachedEntity.setTotal(total);
            dao.update(cachedEntity);

            if (holder == null || adapterPosition != holder.getAdapterPosition()) {
                return;
            }
            String id = "";
            try {
                id = courseList.get(groupPosition).getChildSections().get(childPosition).getId();
            } catch (Exception e) {
            }
            if (!TextUtils.equals(sectionId, id)) {
                return;
            }
            ProgressBar progressBar = holder.get(R.id.progressBar);
            // Byte counts become a percentage with a zero guard. For example, current 512 and
            // total 2048 give 51200/2048 = 25.
            int progress = total != 0 ? (int) ((current * 100) / total) : 0;
            progressBar.setProgress(progress);
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason errorReason) {
            // Builds the text from the error type and the record's file type and appends the
            // numeric code. The toast is skipped if the context has already been collected.
            String message = DownloadErrorMessages.getMessage(errorReason.getType(), entity.getFileType()) + "(error code " + errorReason.getType().getCode() + ")";
            if (contextRef.get() != null) {
                Toast.makeText(contextRef.get(), message, Toast.LENGTH_LONG).show();
            }
            if (holder == null || adapterPosition != holder.getAdapterPosition()) {
                return;
            }
            holder.setText(R.id.download_text, "下载错误");
        }

        @Override
        public void onDownloadSuccess(int type) {
            // If success arrives before any progress callback, total is still 0 and is raised to
            // 1. Percent then equals total, and the bind's percent == total check shows the row as
            // downloaded.
            if (total == 0) {
                total = 1;
            }
            entity.setPercent(total);
            entity.setTotal(total);
            if (cachedEntity == null) {
                cachedEntity = dao.queryBuilder().where(DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                        DownloadEntityDao.Properties.Type.eq("course"),
                        DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                        DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId()),
                        DownloadEntityDao.Properties.FileType.eq(entity.getFileType())).build().unique();
            }

            if (cachedEntity == null) {
                return;
            }

            cachedEntity.setPercent(total);
            cachedEntity.setTotal(total);
            dao.update(cachedEntity);

            if (holder == null || adapterPosition != holder.getAdapterPosition()) {
                return;
            }
            holder.setText(R.id.download_text, "已下载");
            ProgressBar progressBar = holder.get(R.id.progressBar);
            progressBar.setProgress(100);
        }
    }

    /**
     * Host callbacks for taps on a lesson's comment button and its homework strip; set through
     * setOnChildClickChildListener.
     */
    public interface OnChildClickListener {
        void onCommentClick(CourseEntity entity);

        void onPracticeClick(CourseEntity entity);
    }
}
