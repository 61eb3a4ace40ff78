/*
 * Binds each shop card in a paged list: the logo image, name, price, sold count and a horizontal
 * list of label strings. The label list gets its layout manager and divider once per card view,
 * marked by its tag. Its adapter is replaced or cleared on every bind.
 */
package com.lorvono.ydapp.shop.adapters

import android.content.Context
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.StringUtils
import api2.ApiConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.lorvono.module_base.entity.ShopEntity
import com.lorvono.ydapp.R
import com.chad.library.adapter.base.module.LoadMoreModule

class ShopListAdapter(mContext: Context, data: MutableList<ShopEntity>) :
    BaseQuickAdapter<ShopEntity,
            BaseViewHolder>(R.layout.item_shop, data), LoadMoreModule {
    private val mContext: Context

    override fun convert(holder: BaseViewHolder, entity: ShopEntity) {
        // The image address is the base URL with the logo path appended as text. No separator is
        // added between them.
        val uri = Uri.parse(ApiConfig.IMAGE_BASE_URL + StringUtils.nonNull(entity.logo))
        val draweeView = holder.getView<SimpleDraweeView>(R.id.draweeView)
        draweeView.setImageURI(uri)
        holder.setText(R.id.title, StringUtils.nonNull(entity.name))
        holder.setText(R.id.money, StringUtils.nonNull(entity.labelPrice))
        holder.setText(R.id.sell_number, "已销售" + entity.studyNum)
        val subItems: MutableList<String>? = entity.labelList
        val recyclerView: RecyclerView = holder.getView<View>(R.id.recyclerView) as RecyclerView
        // The stored decoration marks this view as set up, so a recycled card does not stack a
        // second divider.
        if (recyclerView.tag == null) {
            recyclerView.setHasFixedSize(true)
            val linearLayoutManager: LinearLayoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.layoutManager = linearLayoutManager
            val decoration = DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL)
            // The divider drawable must exist, because a null from getDrawable makes the not-null
            // assertion throw.
            decoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.custom_divider)!!)
            recyclerView.addItemDecoration(decoration)
            recyclerView.tag = decoration
        }
        // With no labels this clears the adapter and returns, so a recycled card shows none of
        // the labels of the entity it showed before.
        if (subItems == null || subItems.size <= 0) {
            recyclerView.adapter = null
            return
        }
        val shopItemRecylerAdapter = ShopItemRecylerAdapter(mContext, subItems)
        recyclerView.adapter = shopItemRecylerAdapter
        // Touches on the label list are passed to the card view, and its result decides whether
        // they are consumed.
        recyclerView.setOnTouchListener(View.OnTouchListener { v: View?, event: MotionEvent ->
            holder.itemView.onTouchEvent(event)
        })
    }

    init {
        // Kept so convert can build the layout manager, divider and child adapters.
        this.mContext = mContext
    }
}
