/*
 * Renders a schedule list where view types 2 and 3 share the course layout and type 4 uses the
 * practice layout. For course rows, convert first resets the badge, button and completion mark to
 * defaults. It then overrides them by the entity's type string and, for live courses, by its live
 * status. Recorded courses and live replays then go through updateDownloadStatus, which appends a
 * download note to the teacher line. Platform 0 reads that note from the map given to
 * setDownloadMap, and platform 1 asks the shared DownloadManager. The map has to be set before the
 * list is bound or refreshed for platform-0 rows to show any download note.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;

import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

/**
 * 课表课程/练习题列表adapter
 */
public class CalendarCourseAdapter extends BaseMultiItemQuickAdapter<CourseEntity, BaseViewHolder> {
    public Context context;
    // 下载任务
    public DownloadManager downloadManager;
    // 下载的map
    public Map<String, DownloadEntity> downloadMap;

    public CalendarCourseAdapter(Context context, List<CourseEntity> data) {
        super(data);
        this.context = context;
        // The manager instance is fetched once here and reused for every platform-1 lookup in
        // updateDownloadStatus.
        downloadManager = DownloadManager.getInstance(context);
        // 课程  item_calendar_course
        addItemType(2, R.layout.item_calendar_course);
        // Types 2 and 3 get the same layout; convert tells recorded from live by the entity's type
        // string, not by the view type.
        addItemType(3, R.layout.item_calendar_course);
        // 练习题  item_calendar_practice
        addItemType(4, R.layout.item_calendar_practice);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseEntity item) {
        // A view type other than 2, 3 or 4 matches no branch, so such a row is left unbound.
        int itemType = helper.getItemViewType();
        if (itemType == 2 || itemType == 3) {    // 课表课程
            helper.setText(R.id.name, item.getName());
            helper.setText(R.id.time, item.getStartTimeStr() + "-" + item.getEndTimeStr());
            helper.setText(R.id.teacher, item.getTeacherName());
            // The layout must give course_state a GradientDrawable background or this cast throws;
            // the badge is restroked and refilled in place on every bind.
            GradientDrawable drawable = (GradientDrawable) helper.getView(R.id.course_state).getBackground();
            drawable.setStroke(1, ContextCompat.getColor(context, R.color.color_ff6633));
            drawable.setColor(Color.WHITE);
            // These defaults are applied before the type branches because recycled rows may still
            // carry another row's button style, label or tick; the branches below only override
            // what differs.
            helper.setBackgroundResource(R.id.liji_study, R.drawable.rectangle_44b9ff_3499f8_radius100_bg);
            helper.setTextColor(R.id.liji_study, Color.WHITE);
            helper.setText(R.id.liji_study, "立即听课");
            helper.setGone(R.id.success_image, true);
            // 2 录播 3 直播
            if (TextUtils.equals(item.getType(), "2")) {
                helper.setText(R.id.course_state, "录播");
                // 是否已完成
                if (item.getStudyStatus() == 2) {
                    // 设置勾选框
                    helper.setVisible(R.id.success_image, true);
                }
                // 设置更新下载状态
                updateDownloadStatus(helper, item);
            } else if (TextUtils.equals(item.getType(), "3")) {
                // 直播状态 start 直播中及未开始 back 回放
                helper.setText(R.id.course_state, "直播");
                // 获取直播状态
                String liveStatus = item.getLiveStatus();
                // Only "start" and "back" are handled; any other live status keeps the defaults
                // set above. For "start", isIsTodayLive picks between the 今日开课 and 未开课 labels.
                if (TextUtils.equals(liveStatus, "start")) {
                    if (item.isIsTodayLive()) {    // 今日直播
                        helper.setText(R.id.liji_study, "今日开课");
                    } else {
                        helper.setText(R.id.liji_study, "未开课");
                    }
                    // A new rounded drawable replaces the button's gradient background set above,
                    // so not-yet-started lives show a flat tinted pill instead.
                    TextView mLijiStudyTV = helper.getView(R.id.liji_study);
                    GradientDrawable drawable2 = new GradientDrawable();
                    drawable2.setShape(GradientDrawable.RECTANGLE);
                    drawable2.setCornerRadius(100);
                    drawable2.setColor(ContextCompat.getColor(context, R.color.color_ffdcd0));
                    mLijiStudyTV.setBackground(drawable2);
                    helper.setTextColor(R.id.liji_study, ContextCompat.getColor(context, R.color.color_ff6633));
                } else if (TextUtils.equals(liveStatus, "back")) {
                    // 直播回放
                    helper.setText(R.id.course_state, "回放");
                    // 设置更新下载状态
                    updateDownloadStatus(helper, item);
                }
            }
        } else if (itemType == 4) {
            helper.setText(R.id.practice_name, item.getName());
            TextView mPracticeStateTV = helper.getView(R.id.practice_state);
            // A study status of 2 counts as completed here, the same value that shows the tick on
            // recorded courses.
            if (item.getStudyStatus() == 2) { // 已完成
                GradientDrawable drawable2 = new GradientDrawable();
                drawable2.setShape(GradientDrawable.RECTANGLE);
                drawable2.setCornerRadius(100);
                drawable2.setColor(ContextCompat.getColor(context, R.color.color_f1));
                mPracticeStateTV.setBackground(drawable2);
                helper.setText(R.id.practice_state, "已完成");
                helper.setTextColor(R.id.practice_state, ContextCompat.getColor(context, R.color.color_66));
            } else {    // 未完成
                helper.setBackgroundResource(R.id.practice_state, R.drawable.rectangle_ff6633_radius100_bg);
                helper.setTextColor(R.id.practice_state, Color.WHITE);
                helper.setText(R.id.practice_state, "去完成");
            }
        }
    }


    /**
     * 设置更新下载状态
     *
     * @param helper
     * @param item
     */
    public final void updateDownloadStatus(@NonNull BaseViewHolder helper, CourseEntity item) {
        // 课程来源平台
        int platform = item.getPlatform();
        // Platform 0 looks the course up by id in the map supplied through setDownloadMap. If the
        // map is null or empty, or lacks the id, the teacher line stays as convert set it.
        if (platform == 0) {
            if (downloadMap != null && downloadMap.size() > 0 && downloadMap.containsKey(item.getId())) {
                DownloadEntity downloadEntity = downloadMap.get(item.getId());
                if (downloadEntity != null) {
                    // The course counts as downloaded only when getPercent equals getTotal; e.g.
                    // 100 of 100 shows 已下载, while 40 of 100 shows 下载中.
                    if (downloadEntity.getPercent() == downloadEntity.getTotal()) {
                        // 已下载
                        helper.setText(R.id.teacher, item.getTeacherName() + " | 已下载");
                    } else {
                        helper.setText(R.id.teacher, item.getTeacherName() + " | 下载中");
                    }
                }
            }
        } else if (platform == 1) {  // 百家云下载任务
            // Platform 1 asks the download manager for a task. The key is the video id for
            // recorded courses, and the room and session for live replays.
            DownloadTask task = null;
            // 表示录播
            if (TextUtils.equals("2", item.getType())) {
                // The recorded video id is read from videoUrl and must parse as a long; a
                // non-numeric value throws inside the try, so task stays null.
                String videoId = item.getVideoUrl();
                if (!TextUtils.isEmpty(videoId)) {
                    try {
                        task = downloadManager.getTaskByVideoId(Long.parseLong(videoId));
                    } catch (Exception e) {
                    }
                }
            } else if (TextUtils.equals("3", item.getType())) {
                // 直播回放按房间号查找
                String videoId = item.getRoomId();
                if (!TextUtils.isEmpty(videoId)) {
                    try {
                        String sessionId = item.getSessionId();
                        // A missing session id is passed as -1; e.g. room "123" with no session
                        // queries getTaskByRoom(123, -1).
                        task = downloadManager.getTaskByRoom(Long.parseLong(videoId), Long.parseLong(TextUtils.isEmpty(sessionId) ? "-1" : sessionId));
                    } catch (Exception e) {
                    }
                }
            }
            // With no task found, no download note is added and the teacher line keeps just the
            // teacher name.
            if (task != null) {
                if (task.getTaskStatus() == TaskStatus.Finish) {
                    // 已下载
                    helper.setText(R.id.teacher, item.getTeacherName() + " | 已下载");
                } else {
                    // 下载中
                    helper.setText(R.id.teacher, item.getTeacherName() + " | 下载中");
                }
            }
        }
    }

    public void setDownloadMap(Map<String, DownloadEntity> downloadMap) {
        this.downloadMap = downloadMap;
    }
}
