/*
 * Binds order rows into item_my_order and enables the library's load-more paging. The constructor
 * registers the row's button ids for child clicks. convert fills the goods name, rule, price,
 * image and order number, then shows or hides the button groups according to the transaction
 * status. Only SUCCESS, INIT and CANCEL change visibility.
 */
package com.lorvono.ydapp.my.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.ydapp.R;

import api2.ApiConfig;
import util.StringUtils;

import java.util.List;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class MyOrderAdapter extends BaseQuickAdapter<OrderEntity, BaseViewHolder> implements LoadMoreModule {
    public Context context;

    public MyOrderAdapter(Context c, @Nullable List<OrderEntity> data) {
        super(R.layout.item_my_order, data);
        this.context = c;
        // Registering these ids is what lets the adapter's child-click listener fire for these
        // buttons, so any new button needs its id added here.
        addChildClickViewIds(R.id.delete_layout, R.id.phone_service, R.id.contact_service, R.id.go_evaluate, R.id.look_logistics, R.id.cancel_order, R.id.go_pay);
    }


    /**
     * setBackground needs API 16, hence the annotation. A new bordered drawable is built on every
     * bind. The first button takes it directly and the other three get new instances from its
     * constant state, so no single drawable object is attached to two views.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void convert(BaseViewHolder helper, OrderEntity item) {
        // A white drawable with a 2px grey border, one copy per button, backs all four service
        // and action buttons of this row.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(context.getResources().getColor(R.color.white));
        drawable.setStroke(2, context.getResources().getColor(R.color.color_4a));

        helper.setText(R.id.name, StringUtils.nullToEmpty(item.getGoodsName()));
        helper.setText(R.id.ruleName, StringUtils.nullToEmpty(item.getGoodsRuleName()));
        // The price goes through Double.parseDouble, so a null or non-numeric goodsPrice throws;
        // the number is then formatted with the #.## pattern behind the yuan sign.
        helper.setText(R.id.money, "￥" + StringUtils.formatNumber(Double.parseDouble(item.getGoodsPrice()), "#.##"));

        Uri uri = Uri.parse(ApiConfig.IMAGE_BASE_URL + StringUtils.nullToEmpty(item.getGoodsLogo()));
        SimpleDraweeView draweeView = helper.getView(R.id.draweeView);
        draweeView.setImageURI(uri);

        TextView phone_service = helper.getView(R.id.phone_service);
        phone_service.setBackground(drawable);
        TextView contact_service = helper.getView(R.id.contact_service);
        contact_service.setBackground(drawable.getConstantState().newDrawable());
        final TextView tv_look_logistics = helper.getView(R.id.look_logistics);
        tv_look_logistics.setBackground(drawable.getConstantState().newDrawable());
        final TextView tv_go_evaluate = helper.getView(R.id.go_evaluate);
        tv_go_evaluate.setBackground(drawable.getConstantState().newDrawable());

        helper.setText(R.id.orderNumber, item.getRequestId());

        // A status other than the three handled below changes no visibility, so the row keeps
        // whatever its reused view last showed.
        String status = StringUtils.nullToEmpty(item.getTrxStatus());
        // SUCCESS hides the pay/cancel group and shows the success group. Logistics appears only
        // for type book, and the evaluate button reads as already evaluated when assessStatus is
        // yes.
        if ("SUCCESS".equals(status)) {
            helper.setGone(R.id.cancel_pay_layout, true);
            helper.setVisible(R.id.success, true);
            tv_go_evaluate.setVisibility(View.VISIBLE);
            if (TextUtils.equals(item.getType(), "book")) {
                tv_look_logistics.setVisibility(View.VISIBLE);
            } else {
                tv_look_logistics.setVisibility(View.GONE);
            }
            if (TextUtils.equals("yes", item.getAssessStatus())) {
                tv_go_evaluate.setText("已评价");
            } else {
                tv_go_evaluate.setText("去评价");
            }
        } else if ("INIT".equals(status)) {
            helper.setVisible(R.id.cancel_pay_layout, true);
            helper.setGone(R.id.success, true);
            helper.setGone(R.id.cancel_success_order, true);
            helper.setVisible(R.id.cancel_order, true);
            helper.setVisible(R.id.go_pay, true);
            tv_look_logistics.setVisibility(View.GONE);
            tv_go_evaluate.setVisibility(View.GONE);
        } else if ("CANCEL".equals(status)) {
            helper.setVisible(R.id.cancel_pay_layout, true);
            helper.setGone(R.id.success, true);
            helper.setGone(R.id.go_pay, true);
            helper.setVisible(R.id.cancel_success_order, true);
            helper.setGone(R.id.cancel_order, true);
            tv_look_logistics.setVisibility(View.GONE);
            tv_go_evaluate.setVisibility(View.GONE);
        }

    }

}
