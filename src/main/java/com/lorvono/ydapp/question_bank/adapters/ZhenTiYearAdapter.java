/*
 * Binds one row per exam year, showing the year and one of three displays chosen on each bind.
 * With no stored user id the row shows a not-started label; in count mode it shows a question
 * count with optional selection marks. Otherwise it shows the user's progress, with a lock mark
 * driven by a single LockEntity shared by all rows. The user id is read in the constructors and
 * again in setLockEntity.
 */
package com.lorvono.ydapp.question_bank.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.ExamYearEntity;
import com.lorvono.ydapp.entitys.LockEntity;

import app.util.PrefsUtils;

import java.util.List;

/**
 * 真题
 */
public class ZhenTiYearAdapter extends BaseQuickAdapter<ExamYearEntity, BaseViewHolder> {
    public LockEntity lockEntity;
    /**
     * Fixed at construction; only the three-argument constructor can turn it on.
     */
    public boolean countMode = false;
    public boolean selectable = false;
    /**
     * Year strings whose row shows the selected mark, matched against each item's getYear.
     */
    public List<String> selectedYears;
    public Context context;
    public String userId;


    public ZhenTiYearAdapter(Context context, @Nullable List<ExamYearEntity> data) {
        super(R.layout.item_zhenti_year, data);
        this.context = context;
        userId = (String) PrefsUtils.getPreference(context, "userId", "");
    }

    public ZhenTiYearAdapter(Context context, @Nullable List<ExamYearEntity> data, boolean countMode) {
        super(R.layout.item_zhenti_year, data);
        this.context = context;
        this.countMode = countMode;
        userId = (String) PrefsUtils.getPreference(context, "userId", "");
    }

    @Override
    public void convert(BaseViewHolder helper, ExamYearEntity item) {
        helper.setText(R.id.name, item.getYear());
        // With no stored user id every row reads 未开始答题, whatever mode is set.
        if (TextUtils.isEmpty(userId)) {
            helper.setText(R.id.content, "未开始答题");
        } else {
            if (countMode) {
                helper.setText(R.id.content, item.getNum() + "");
                if (selectable) {
                    // setGone with false makes the mark visible, and with true removes it from
                    // layout.
                    helper.setGone(R.id.select_image, false);
                    if (selectedYears != null && selectedYears.size() > 0) {
                        if (selectedYears.contains(item.getYear())) {
                            helper.setImageResource(R.id.select_image, R.drawable.select_icon_s);
                        } else {
                            helper.setImageResource(R.id.select_image, R.drawable.select_icon_n);
                        }
                    } else {
                        helper.setImageResource(R.id.select_image, R.drawable.select_icon_n);
                    }
                } else {
                    helper.setGone(R.id.select_image, true);
                }
            } else {
                // One lock entry covers every row: an H5 url or a positive num hides the count and
                // shows the lock image; otherwise the count shows and the image is removed from
                // layout.
                if (lockEntity != null) {
                    if (!TextUtils.isEmpty(lockEntity.getH5Url())) {
                        helper.setGone(R.id.content, true);
                        helper.setVisible(R.id.image, true);
                    } else {
                        if (lockEntity.getNum() > 0) {
                            helper.setGone(R.id.content, true);
                            helper.setVisible(R.id.image, true);
                        } else {
                            helper.setVisible(R.id.content, true);
                            helper.setGone(R.id.image, true);
                        }
                    }
                } else {
                    helper.setVisible(R.id.content, true);
                    helper.setGone(R.id.image, true);
                }
                int num = item.getUserNum();
                helper.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.color_4a));
                // The progress text is written even when the count view is hidden; for userNum 5
                // of 30 it reads "5/30", with "5" recoloured below.
                helper.setText(R.id.content, num + "/" + item.getNum());
                if (num > 0) {
                    String numStr = num + "";
                    SpannableStringBuilder builder = new SpannableStringBuilder(num + "/" + item.getNum());
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main));
                    builder.setSpan(blueSpan, 0, numStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.content, builder);
                }
            }
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }


    /**
     * Also re-reads the user id, so a login since construction is picked up on the next bind; rows
     * are not refreshed here.
     */
    public void setLockEntity(LockEntity lockEntity) {
        this.lockEntity = lockEntity;
        userId = (String) PrefsUtils.getPreference(context, "userId", "");
    }


    public void setSelectedYears(List<String> selectedYears) {
        this.selectedYears = selectedYears;
    }
}
