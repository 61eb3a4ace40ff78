package com.lorvono.ydapp.question_bank.mock_exam.adapters;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.module_base.entity.PaperEntity;

import app.shared.core.utils.DateUtils;
import app.shared.core.utils.StringUtils;

import java.util.Date;
import java.util.List;

public class MockExamAdapter extends BaseQuickAdapter<PaperEntity, BaseViewHolder> {

    public Context context;

    public MockExamAdapter(Context context, @Nullable List<PaperEntity> data) {
        super(R.layout.item_mock_exam, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, PaperEntity item) {
        helper.R(R.id.content, true);
        helper.R(R.id.exam_time_count, true);
        String startTimeStr = StringUtils.nullToEmpty(item.getStartTimeStr());
        String endTimeStr = StringUtils.nullToEmpty(item.getEndTimeStr());
        Date date = DateUtils.parse(startTimeStr, "yyyy-MM-dd HH:mm:ss");
        String startTimeYear = DateUtils.format(date, "yyyy/MM/dd") + "\n" + DateUtils.format(date, "HH:mm") + "\n至\n" + DateUtils.format(DateUtils.parse(endTimeStr, "yyyy-MM-dd HH:mm:ss"), "yyyy/MM/dd");
        helper.N(R.id.time_year, startTimeYear);
        int finish = item.getFinish();
        if (finish == -1) {
            LockEntity entity = item.getLock();
            long currentTime = System.currentTimeMillis();
            long startTime = DateUtils.toMillis("yyyy-MM-dd HH:mm:ss", startTimeStr);
            long endTime = DateUtils.toMillis("yyyy-MM-dd HH:mm:ss", endTimeStr);
            if (currentTime < startTime) {
                if (entity != null) {
                    helper.N(R.id.time, "预约考试");
                    helper.O(R.id.time, ContextCompat.getColor(context, R.color.color_main));
                    if (TextUtils.isEmpty(entity.getH5Url()) && entity.getNum() <= 0) {
                        helper.N(R.id.time, "预约成功");
                        helper.O(R.id.time, ContextCompat.getColor(context, R.color.color_FF7A2F));
                    }
                } else {
                    helper.N(R.id.time, "预约成功");
                    helper.O(R.id.time, ContextCompat.getColor(context, R.color.color_FF7A2F));
                }
                helper.t(R.id.lock_image, false);
            } else if (currentTime > endTime) {
                helper.N(R.id.time, "已结束");
                helper.O(R.id.time, ContextCompat.getColor(context, R.color.color_9b));
                helper.t(R.id.lock_image, false);
            } else {
                if (entity != null) {
                    helper.N(R.id.time, "解锁答题");
                    helper.R(R.id.lock_image, true);
                    helper.O(R.id.time, ContextCompat.getColor(context, R.color.color_FF7A2F));
                    if (TextUtils.isEmpty(entity.getH5Url()) && entity.getNum() <= 0) {
                        helper.N(R.id.time, "开始答题");
                        helper.t(R.id.lock_image, false);
                        helper.O(R.id.time, ContextCompat.getColor(context, R.color.color_main));
                    }
                } else {
                    helper.N(R.id.time, "开始答题");
                    helper.t(R.id.lock_image, false);
                    helper.O(R.id.time, ContextCompat.getColor(context, R.color.color_main));
                }
            }
        } else if (finish == 3) {
            helper.N(R.id.time, "等待报告");
            helper.O(R.id.time, ContextCompat.getColor(context, R.color.color_main));
            helper.t(R.id.lock_image, false);
        } else {
            helper.N(R.id.time, "查看解析");
            helper.O(R.id.time, ContextCompat.getColor(context, R.color.color_main));
            helper.t(R.id.lock_image, false);
        }
        helper.N(R.id.name, item.getName());
        helper.N(R.id.content, item.getInfo());
        helper.N(R.id.exam_time_count, "考试时长" + item.getReplyTime() + "分钟   共" + item.getQuestionNum() + "题");
    }
}
