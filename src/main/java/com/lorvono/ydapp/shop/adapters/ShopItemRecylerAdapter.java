/*
 * Lists short text labels in a RecyclerView, each drawn on a rounded light-blue rectangle built in
 * code. Items are read from the public list when rows bind, so changes to that list appear only
 * after the adapter is notified.
 */
package com.lorvono.ydapp.shop.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.ydapp.R;

import java.util.List;

/**
 * 列表标签适配器
 *
 */
public class ShopItemRecylerAdapter extends RecyclerView.Adapter<ShopItemRecylerAdapter.ItemViewHolder> {
    public Context context;
    public List<String> items;

    public ShopItemRecylerAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // A new drawable is made on every bind, so no background state is shared between rows.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The corner radius comes from the dimension dp750_5, converted to whole pixels.
        drawable.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.dp750_5));
        drawable.setColor(ContextCompat.getColor(context, R.color.color_eaf6ff));
        holder.itemText.setBackground(drawable);
        holder.itemText.setText(items.get(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout params and leaves
        // attaching the row to the RecyclerView.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_list_tab, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, so nothing is shown and get is never called on a null
        // list.
        return items == null || items.size() <= 0 ? 0 : items.size();
    }

    /**
     * 自定义ViewHolder
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder so onBindViewHolder can set text and background without
         * searching again.
         */
        public TextView itemText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.textView);
        }
    }
}
