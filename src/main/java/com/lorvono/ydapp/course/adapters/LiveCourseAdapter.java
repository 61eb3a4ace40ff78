/*
 * Binds live course rows for a list that supports load-more paging. Each row shows a logo prefixed
 * with ApiConfig.IMAGE_URL, the name, show time, booking count, price and a status area. The
 * status area shows one of three views: live_layout for entering or replaying, make_layout for
 * booking, or end_text once the course has ended. The price branch always sets the booking view
 * first, and the liveStatus branch may then override it. A positive price shows the amount and a
 * booking state taken from isIsOk. An empty or non-positive price shows 免费 and leaves the booking
 * state to bindFreePrice.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.ydapp.R;

import util.StringUtils;
import api2.ApiConfig;

import java.util.List;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class LiveCourseAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> implements LoadMoreModule {

    public Context context;
    /**
     * The same list reference given to the base adapter. convert uses its size to find the last
     * row.
     */
    public List<CourseEntity> entities;

    public LiveCourseAdapter( Context context, @Nullable List<CourseEntity> data) {
        super(R.layout.item_live_course, data);
        this.context = context;
        this.entities = data;
    }

    @Override
    public void convert(BaseViewHolder helper, CourseEntity item) {
        // Hides the divider only on the last row. For example, with 5 entries the row at adapter
        // position 4 loses it and rows 0 to 3 show it.
        if(helper.getAdapterPosition() == entities.size() -1){
            helper.setGone(R.id.view,true);
        }else{
            helper.setVisible(R.id.view,true);
        }
        Uri uri = Uri.parse(ApiConfig.IMAGE_URL + StringUtils.nullToEmpty(item.getLogo()));
        SimpleDraweeView draweeView = helper.getView(R.id.draweeView);
        draweeView.setImageURI(uri);
        helper.setText(R.id.name, StringUtils.nullToEmpty(item.getName()));
        helper.setText(R.id.time, StringUtils.nullToEmpty(item.getShowTime()));
        helper.setText(R.id.person_number, "预约人数 " + item.getBookingNum());

        String price = StringUtils.nullToEmpty(item.getPrice());
        if (!TextUtils.isEmpty(price)) {
            // Double.parseDouble throws NumberFormatException on non-numeric text. A price of "0"
            // or "-2" takes the free branch. A price of "12.5" is shown with ￥ and the pattern
            // "#.##".
            double p = Double.parseDouble(price);
            if (p > 0) {
                helper.setText(R.id.money, StringUtils.nullToEmpty("￥" + StringUtils.formatNumber(p, "#.##")));
                helper.setTextColor(R.id.money, ContextCompat.getColor(context, R.color.color_f6a623));
                setBookingState(helper, item.isIsOk());
            } else {
                bindFreePrice(helper, item);
            }
        } else {
            bindFreePrice(helper, item);
        }
        // A status other than on, back or end keeps the booking view set above. on and back differ
        // only in icon and label. end hides both layouts and shows only the ended text.
        String liveStatus = StringUtils.nullToEmpty(item.getLiveStatus());
        if(liveStatus.equals("on")){
            helper.setVisible(R.id.live_layout,true);
            helper.setGone(R.id.make_layout,true);
            helper.setGone(R.id.end_text,true);
            helper.setBackgroundResource(R.id.state_image,R.mipmap.live_play);
            helper.setText(R.id.state_text,"进入直播间");
        }else if("back".equals(liveStatus)){
            helper.setVisible(R.id.live_layout,true);
            helper.setGone(R.id.make_layout,true);
            helper.setGone(R.id.end_text,true);
            helper.setBackgroundResource(R.id.state_image,R.mipmap.back_play);
            helper.setText(R.id.state_text,"查看回放");
        }else if("end".equals(liveStatus)){
            helper.setGone(R.id.live_layout,true);
            helper.setGone(R.id.make_layout,true);
            helper.setVisible(R.id.end_text,true);
        }
    }

    /**
     * For a free course, an ok item is shown as booked. Otherwise, a lock with a non-empty H5 url
     * or a num above zero gives the bookable state. A missing lock, or a lock with num zero or
     * less, gives the booked state.
     */
    public final void bindFreePrice(BaseViewHolder helper,CourseEntity item){
        helper.setText(R.id.money, "免费");
        helper.setTextColor(R.id.money, ContextCompat.getColor(context, R.color.color_49c425));
        if (item.isIsOk()) {
            setBookingState(helper, item.isIsOk());
        } else {
            LockEntity lockEntity = item.getLock();
            if (lockEntity != null) {
                if (TextUtils.isEmpty(lockEntity.getH5Url())) {
                    if (lockEntity.getNum() > 0) {
                        setBookingState(helper, false);
                    } else {
                        setBookingState(helper, true);
                    }
                } else {
                    setBookingState(helper, false);
                }

            } else {
                setBookingState(helper, true);
            }
        }
    }

    /**
     * When s is true, the row shows the grey 已预约 style with make_image hidden. When false, it
     * shows the main-colour 预约 style with the image. Both paths hide live_layout and end_text.
     */
    public void setBookingState(BaseViewHolder helper, boolean s) {
        helper.setGone(R.id.live_layout,true);
        helper.setGone(R.id.end_text,true);
        helper.setVisible(R.id.make_layout, true);
        View rl = helper.getView(R.id.make_layout);
        // mutate() gives this view its own drawable, so the stroke and fill changes do not spread
        // to other views sharing the background. The background must be a GradientDrawable, or
        // this cast throws.
        GradientDrawable gradientDrawable = (GradientDrawable) rl.getBackground().mutate();
        if (s) { //已预约
            gradientDrawable.setStroke(2, ContextCompat.getColor(context, R.color.color_9b));
            gradientDrawable.setColor(ContextCompat.getColor(context, R.color.white));
            helper.setGone(R.id.make_image, true);
            helper.setText(R.id.make_text, "已预约");
            helper.setTextColor(R.id.make_text,ContextCompat.getColor(context,R.color.color_9b));
        } else {
            gradientDrawable.setStroke(2, ContextCompat.getColor(context, R.color.color_main));
            gradientDrawable.setColor(ContextCompat.getColor(context, R.color.white));
            helper.setVisible(R.id.make_image, true);
            helper.setText(R.id.make_text, "预约");
            helper.setTextColor(R.id.make_text,ContextCompat.getColor(context,R.color.color_main));
        }
    }
}
