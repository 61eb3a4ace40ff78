/*
 * Binds each order row in a paged list. The order's trxStatus chooses the status label, its colour
 * and which action buttons show, and the order's detail entries fill a nested vertical list. Taps
 * on the five action views reach the adapter's child-click listener because they are registered in
 * init. The nested RecyclerView is set up once per row view, while a new child adapter is made on
 * every bind.
 */
package com.lorvono.ydapp.my.adapters

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.entity.OrderEntity
import com.lorvono.ydapp.R
import com.chad.library.adapter.base.module.LoadMoreModule

class MyOrderNewAdapter(private val mContext: Context, orderList: MutableList<OrderEntity>) :
    BaseQuickAdapter<OrderEntity, BaseViewHolder>(R.layout.item_my_order_new,orderList),
    LoadMoreModule {

    init {
        // Only ids registered here are passed to the adapter's child-click listener, so a new
        // action view must be added to this list.
        addChildClickViewIds(R.id.cancel_order_text,
            R.id.liji_pay_text,
            R.id.look_other_text,
            R.id.liji_comment_text,
            R.id.look_express_text)
    }

    override fun convert(helper: BaseViewHolder, item: OrderEntity) {
        var state: String
        // A recycled row may still show these two buttons from an earlier order, so they are
        // hidden first. Only the SUCCESS branch shows them again.
        helper.setGone(R.id.liji_comment_text, true)
            .setGone(R.id.look_express_text, true)
        state = StringUtils.nonNull(item.trxStatus)
        if (TextUtils.equals(state, "INIT")) {
            helper.setText(R.id.order_state_text, "待支付")
            helper.setTextColor(R.id.order_state_text,
                ContextCompat.getColor(mContext, R.color.color_ff6633))
            helper.setVisible(R.id.cancel_order_text, true).setVisible(R.id.liji_pay_text, true)
                .setGone(R.id.look_other_text, true)
        } else if (TextUtils.equals(state, "SUCCESS")) {
            helper.setText(R.id.order_state_text, "已完成")
            helper.setTextColor(R.id.order_state_text,
                ContextCompat.getColor(mContext, R.color.color_9f))
            val postType: String? = item.getPostType()
            // The express button shows only when postType is exactly "post". Null or empty leaves
            // it hidden from the reset above.
            if (!TextUtils.isEmpty(postType)) {
                if (TextUtils.equals("post", postType))
                    helper.setVisible(R.id.look_express_text, true)
            }
            if (TextUtils.equals(item.getType(), "book")) {
                //可以评价去评价
                helper.setVisible(R.id.liji_comment_text, true)
                // Any assessStatus other than "yes", null included, gets the second label.
                if (TextUtils.equals("yes", item.getAssessStatus())) {
                    helper.setText(R.id.liji_comment_text, "已评价")
                } else {
                    helper.setText(R.id.liji_comment_text, "去评价")
                }
            }
            helper.setGone(R.id.cancel_order_text, true).setGone(R.id.liji_pay_text, true)
                .setGone(R.id.look_other_text, true)
        } else if (TextUtils.equals(state, "REFUND")) {
            helper.setText(R.id.order_state_text, "已退款")
            helper.setTextColor(R.id.order_state_text,
                ContextCompat.getColor(mContext, R.color.color_9b))
            helper.setGone(R.id.cancel_order_text, true).setGone(R.id.liji_pay_text, true)
                .setGone(R.id.look_other_text, true)
        } else if (TextUtils.equals(state, "CANCEL")) {
            helper.setText(R.id.order_state_text, "已取消")
            helper.setTextColor(R.id.order_state_text,
                ContextCompat.getColor(mContext, R.color.color_9b))
            helper.setGone(R.id.cancel_order_text, true).setGone(R.id.liji_pay_text, true)
                .setGone(R.id.look_other_text, true)
        }
        val recyclerView: RecyclerView =
            helper.getView<View>(R.id.recyclerView) as RecyclerView
        // The tag is null only on the first bind of this row view. Storing the decoration there
        // makes later binds skip this block, so dividers and layout managers are not added again.
        if (recyclerView.getTag() == null) {
            recyclerView.setHasFixedSize(true)
            val linearLayoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            recyclerView.setLayoutManager(linearLayoutManager)
            val decoration = LinearDividerDecoration(context.resources
                .getDimensionPixelSize(R.dimen.dp750_15), 0)
            recyclerView.addItemDecoration(decoration)
            recyclerView.setTag(decoration)
        }
        val subItems: MutableList<OrderEntity> = item.getDetailList()
        val shopItemRecylerAdapter =
            MyOrderChildAdapter(mContext, subItems)
        recyclerView.setAdapter(shopItemRecylerAdapter)
        // Each touch on the inner list is handed to the row's own view. The row's result tells
        // whether the event was consumed.
        recyclerView.setOnTouchListener(View.OnTouchListener { v: View?, event: MotionEvent ->
            helper.itemView.onTouchEvent(event)
        })
        // The count is the size of the detail list, so three detail entries give 共3件商品.
        helper.setText(R.id.content, "共" + subItems.size + "件商品，应付")
        helper.setText(R.id.price_text, item.getAmount())
    }
}
