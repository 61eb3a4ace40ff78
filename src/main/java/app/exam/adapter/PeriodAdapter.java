/*
 * Lists purchasable periods as selectable cards. Each bind recycles the row through a holder and
 * outlines the card whose position equals selected in the main colour, while the rest get another
 * stroke and a white fill. It then writes the period's name, its price, a per-day price and an
 * optional description badge. The list and the selection change only through setPeriods and
 * setSelected; neither redraws, so the caller refreshes the list afterwards.
 */
package app.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import util.StringUtils;

import com.lorvono.module_base.entity.PeriodEntity;
import com.lorvono.ydapp.R;

import java.util.List;

public class PeriodAdapter extends BaseAdapter {

    public List<PeriodEntity> periods;
    public Context context;
    /**
     * Defaults to 0, so the first card shows as selected until setSelected is called. A value
     * outside the list highlights no card.
     */
    public int selected;

    public PeriodAdapter(Context context, List<PeriodEntity> periods) {
        this.context = context;
        this.periods = periods;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so the view asks for no rows before setPeriods
        // supplies data.
        return periods != null && periods.size() > 0 ? periods.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return periods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeriodViewHolder holder;
        View view = convertView;

        if (convertView == null) {
            holder = new PeriodViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false);

            PeriodViewHolder.setRoot(holder, view.findViewById(com.github.nukc.stateview.R.id.linearLayout));
            PeriodViewHolder.setName(holder, view.findViewById(R.id.name));
            PeriodViewHolder.setPrice(holder, view.findViewById(R.id.price));
            PeriodViewHolder.setMonthly(holder, view.findViewById(R.id.month_monty));
            PeriodViewHolder.setDiscount(holder, view.findViewById(R.id.discount));

            view.setTag(holder);
        } else {
            holder = (PeriodViewHolder) view.getTag();
        }

        // mutate gives this row its own drawable, so changing the stroke and fill for one card
        // does not recolour others that share the same background.
        GradientDrawable drawable = (GradientDrawable) PeriodViewHolder.getRoot(holder).getBackground().mutate();

        if (selected == position) {
            drawable.setStroke(2, ContextCompat.getColor(context, R.color.color_main));
            drawable.setColor(ContextCompat.getColor(context, R.color.color_d1e9ff));
        } else {
            drawable.setStroke(2, context.getResources().getColor(R.color.color_97));
            drawable.setColor(Color.WHITE);
        }

        PeriodEntity periodEntity = periods.get(position);

        PeriodViewHolder.getName(holder).setText(periodEntity.getName());
        // The price arrives as a string and must parse as a number. Double.parseDouble throws
        // NumberFormatException on non-numeric text and NullPointerException on null.
        PeriodViewHolder.getPrice(holder).setText(StringUtils.formatDouble(Double.parseDouble(periodEntity.getPrice()), "#.##"));
        // The per-day figure is price divided by days in double arithmetic; for example, 68 / 30 ≈
        // 2.267 is passed to formatDouble with "#.##". Zero days gives Infinity rather than an
        // exception.
        PeriodViewHolder.getMonthly(holder).setText(StringUtils.formatDouble(Double.parseDouble(periodEntity.getPrice())
                / periodEntity.getDays(), "#.##") + "元/天");

        // With no description the badge is hidden, which also clears a badge left visible by a
        // recycled row.
        if (TextUtils.isEmpty(periodEntity.getDescription())) {
            PeriodViewHolder.getDiscount(holder).setVisibility(View.GONE);
        } else {
            PeriodViewHolder.getDiscount(holder).setVisibility(View.VISIBLE);
            PeriodViewHolder.getDiscount(holder).setText(StringUtils.safeString(periodEntity.getDescription()));

            GradientDrawable drawable1 = (GradientDrawable) PeriodViewHolder.getDiscount(holder).getBackground();
            // A stroke width of 0 removes the outline, leaving only the fill colour.
            drawable1.setStroke(0, 0);
            drawable1.setColor(ContextCompat.getColor(context, R.color.color_86c5ff));
        }

        return view;
    }

    /**
     * Swaps the backing list by reference without refreshing the view.
     */
    public void setPeriods(List<PeriodEntity> periods) {
        this.periods = periods;
    }

    /**
     * Stores the index only. The card outlines change on the next getView, so call
     * notifyDataSetChanged after it.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public static class PeriodViewHolder {

        public LinearLayout root;

        public TextView name;

        public TextView price;

        public TextView monthly;

        public TextView discount;

        public static LinearLayout getRoot(PeriodViewHolder holder) {
            return holder.root;
        }

        public static LinearLayout setRoot(PeriodViewHolder holder, LinearLayout root) {
            holder.root = root;
            return root;
        }

        public static TextView getName(PeriodViewHolder holder) {
            return holder.name;
        }

        public static TextView setName(PeriodViewHolder holder, TextView name) {
            holder.name = name;
            return name;
        }

        public static TextView getPrice(PeriodViewHolder holder) {
            return holder.price;
        }

        public static TextView setPrice(PeriodViewHolder holder, TextView price) {
            holder.price = price;
            return price;
        }

        public static TextView getMonthly(PeriodViewHolder holder) {
            return holder.monthly;
        }

        public static TextView setMonthly(PeriodViewHolder holder, TextView monthly) {
            holder.monthly = monthly;
            return monthly;
        }

        public static TextView getDiscount(PeriodViewHolder holder) {
            return holder.discount;
        }

        public static TextView setDiscount(PeriodViewHolder holder, TextView discount) {
            holder.discount = discount;
            return discount;
        }

    }

}
