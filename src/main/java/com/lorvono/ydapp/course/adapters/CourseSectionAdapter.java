/*
 * Binds each course section row: cover image, name, duration, comment count and a study marker,
 * then a choice between a lock icon and a download button. The download button appears only when
 * the section is ok and either has no lock, or has a lock with an empty H5 url and a num of zero
 * or less. In every other case the lock icon replaces the button. Once the button is shown,
 * refreshDownloadState checks downloadMap to set its icon and clickability. Taps on downLayout are
 * registered as child clicks.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;

import util.StringUtils;

import java.util.List;
import java.util.Map;

public class CourseSectionAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {

    public Context context;
    /**
     * Keyed by course id and null until setDownloadMap is called. A null map counts as nothing
     * downloaded.
     */
    public Map<String, DownloadEntity> downloadMap;

    public CourseSectionAdapter(Context context, @Nullable List<CourseEntity> data) {
        super(R.layout.item_course_section, data);
        this.context = context;
        addChildClickViewIds(R.id.downLayout);
    }

    @Override
    public void convert(BaseViewHolder helper, CourseEntity item) {
        Uri uri = Uri.parse(StringUtils.nullToEmpty(item.getVideoImg()));
        SimpleDraweeView draweeView = helper.getView(R.id.draweeView);
        draweeView.setImageURI(uri);
        helper.setText(R.id.name, StringUtils.nullToEmpty(item.getName()));
        helper.setText(R.id.time, StringUtils.nullToEmpty(item.getDuration()));
        helper.setText(R.id.commentNumber, item.getCommentNum() + " 评论");
        // The study marker is shown or removed on every bind, so a recycled row never keeps the
        // previous item's marker.
        if (item.isIsStudy()) {
            helper.setVisible(R.id.study_layout, true);
        } else {
            helper.setGone(R.id.study_layout, true);
        }

        // Worked cases: ok with a lock of num 3 and no H5 url shows the lock. Ok with a lock of
        // num 0 and no H5 url shows the download button. Ok with any non-empty H5 url shows the
        // lock. Not ok always shows the lock.
        if (item.isIsOk()) {
            LockEntity lockEntity = item.getLock();
            if (lockEntity != null) {
                if (TextUtils.isEmpty(lockEntity.getH5Url())) {
                    if (lockEntity.getNum() > 0) {
                        helper.setVisible(R.id.lock_image, true);
                        helper.setGone(R.id.downLayout, true);
                    } else {
                        helper.setGone(R.id.lock_image, true);
                        helper.setVisible(R.id.downLayout, true);
                        refreshDownloadState(helper, item);
                    }
                } else {
                    helper.setVisible(R.id.lock_image, true);
                    helper.setGone(R.id.downLayout, true);
                }
            } else {
                helper.setGone(R.id.lock_image, true);
                helper.setVisible(R.id.downLayout, true);
                refreshDownloadState(helper, item);
            }
        } else {
            helper.setVisible(R.id.lock_image, true);
            helper.setGone(R.id.downLayout, true);
        }
    }

    /**
     * A section id present in downloadMap means it is downloaded: the complete icon is shown and
     * the layout becomes unclickable. Otherwise the pending icon is shown and the layout is
     * clickable again, which undoes state left by a recycled row.
     */
    public final void refreshDownloadState(BaseViewHolder helper, CourseEntity item) {
        RelativeLayout download_layout = helper.getView(R.id.downLayout);
        if (downloadMap != null && downloadMap.containsKey(item.getId())) {
            helper.setImageResource(R.id.down_image, R.mipmap.download_complete);
            download_layout.setClickable(false);
        } else {
            helper.setImageResource(R.id.down_image, R.mipmap.download_conduct);
            download_layout.setClickable(true);
        }
    }

    /**
     * Only stores the reference. Rows reflect the new map the next time convert runs for them.
     */
    public void setDownloadMap(Map<String, DownloadEntity> downloadMap){
        this.downloadMap = downloadMap;
    }
}
