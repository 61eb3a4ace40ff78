/*
 * Fills each item_mock_exam row from a PaperEntity with a date range, name, info, duration and
 * question count, plus a status label with its colour and lock icon. The finish code picks the
 * label first. For a paper whose code is -1, the label then depends on where the current time
 * falls against the start and end window, and on the paper's LockEntity.
 */
package com.lorvono.ydapp.question_bank.mock_exam.adapters;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.module_base.entity.PaperEntity;

import app.util.DateUtils;
import util.StringUtils;

import java.util.List;

public class MockExamAdapter extends BaseQuickAdapter<PaperEntity, BaseViewHolder> {

    public Context context;

    public MockExamAdapter(Context context, @Nullable List<PaperEntity> data) {
        super(R.layout.item_mock_exam, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, PaperEntity item) {
        // These two views are shown again on every bind, so a recycled row never keeps them
        // hidden.
        helper.setVisible(R.id.content, true);
        helper.setVisible(R.id.exam_time_count, true);
        String startTimeStr = StringUtils.nullToEmpty(item.getStartTimeStr());
        String endTimeStr = StringUtils.nullToEmpty(item.getEndTimeStr());
        // Both strings are parsed as yyyy-MM-dd HH:mm:ss. The text stacks the start date, the
        // start time, the 至 separator and the end date on four lines, and the end time of day is
        // dropped.
        long date = DateUtils.parseToMillis("yyyy-MM-dd HH:mm:ss", startTimeStr);
        String startTimeYear = DateUtils.formatMillis(date, "yyyy/MM/dd") + "\n" + DateUtils.formatMillis(date, "HH:mm") + "\n至\n" + DateUtils.formatMillis(DateUtils.parseToMillis("yyyy-MM-dd HH:mm:ss", endTimeStr), "yyyy/MM/dd");
        helper.setText(R.id.time_year, startTimeYear);
        int finish = item.getFinish();
        // Only -1 runs the time-window checks. A code of 3 gives the waiting-for-report label, and
        // every other value gives the view-analysis label.
        if (finish == -1) {
            LockEntity entity = item.getLock();
            long currentTime = System.currentTimeMillis();
            long startTime = DateUtils.parseToMillis("yyyy-MM-dd HH:mm:ss", startTimeStr);
            long endTime = DateUtils.parseToMillis("yyyy-MM-dd HH:mm:ss", endTimeStr);
            // The comparisons are strict, so a time exactly equal to the start or the end falls
            // into the open-window branch.
            if (currentTime < startTime) {
                if (entity != null) {
                    helper.setText(R.id.time, "预约考试");
                    helper.setTextColor(R.id.time, ContextCompat.getColor(context, R.color.color_main));
                    // A lock with an empty H5 URL and a num of 0 or less counts as no barrier. It
                    // gets the same orange booked label as a missing lock.
                    if (TextUtils.isEmpty(entity.getH5Url()) && entity.getNum() <= 0) {
                        helper.setText(R.id.time, "预约成功");
                        helper.setTextColor(R.id.time, ContextCompat.getColor(context, R.color.color_FF7A2F));
                    }
                } else {
                    helper.setText(R.id.time, "预约成功");
                    helper.setTextColor(R.id.time, ContextCompat.getColor(context, R.color.color_FF7A2F));
                }
                // Before the window opens, every path hides the lock icon.
                helper.setGone(R.id.lock_image, true);
            } else if (currentTime > endTime) {
                helper.setText(R.id.time, "已结束");
                helper.setTextColor(R.id.time, ContextCompat.getColor(context, R.color.color_9b));
                helper.setGone(R.id.lock_image, true);
            } else {
                // Inside the window, a lock with a URL or a positive num shows the unlock label
                // with the icon. Otherwise the start label shows without the icon.
                if (entity != null) {
                    helper.setText(R.id.time, "解锁答题");
                    helper.setVisible(R.id.lock_image, true);
                    helper.setTextColor(R.id.time, ContextCompat.getColor(context, R.color.color_FF7A2F));
                    if (TextUtils.isEmpty(entity.getH5Url()) && entity.getNum() <= 0) {
                        helper.setText(R.id.time, "开始答题");
                        helper.setGone(R.id.lock_image, true);
                        helper.setTextColor(R.id.time, ContextCompat.getColor(context, R.color.color_main));
                    }
                } else {
                    helper.setText(R.id.time, "开始答题");
                    helper.setGone(R.id.lock_image, true);
                    helper.setTextColor(R.id.time, ContextCompat.getColor(context, R.color.color_main));
                }
            }
        } else if (finish == 3) {
            helper.setText(R.id.time, "等待报告");
            helper.setTextColor(R.id.time, ContextCompat.getColor(context, R.color.color_main));
            helper.setGone(R.id.lock_image, true);
        } else {
            helper.setText(R.id.time, "查看解析");
            helper.setTextColor(R.id.time, ContextCompat.getColor(context, R.color.color_main));
            helper.setGone(R.id.lock_image, true);
        }
        // Unlike the time strings, the name and info are passed through without a null guard.
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.content, item.getInfo());
        helper.setText(R.id.exam_time_count, "考试时长" + item.getReplyTime() + "分钟   共" + item.getQuestionNum() + "题");
    }
}
