/*
 * Shows one banner page per KnowledgeNode, each with a subject icon, a completion percentage and a
 * tinted progress bar. onCreateHolder inflates the page layout, stretches it to fill the banner
 * and records it in views. onBindView looks up the page's children, picks an icon and a color pair
 * from the node's name, and fills the text and bar from the node's done and total counts.
 * replaceData swaps the backing list in place and redraws, and getViews hands out the recorded
 * pages.
 */
package com.lorvono.module_exam.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.module_exam.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import app.util.Logger;

import knowledge.model.KnowledgeNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuestionSubjectBannerAdapter extends BannerAdapter<KnowledgeNode, QuestionSubjectBannerAdapter.ViewHolder> {
    /**
     * onCreateHolder appends every page view it creates here, and nothing in this class removes
     * one, so the list holds each page ever inflated, in creation order.
     */
    public List<View> views;
    public Context context;

    public int position;

    public QuestionSubjectBannerAdapter(Context context, List<KnowledgeNode> mData) {
        super(mData);
        this.context = context;

        views = new ArrayList<>();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = BannerUtils.getView(parent, R.layout.item_question_subject_banner);
        // Both dimensions are set to MATCH_PARENT so the page fills the banner instead of keeping
        // the inflated layout's size.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        views.add(view);
        return new ViewHolder(view);
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindView(ViewHolder holder, KnowledgeNode data, int position, int size) {
        ImageView imageView = holder.bannerView.findViewById(R.id.imageView);
        TextView content = holder.bannerView.findViewById(R.id.content);
        ProgressBar progressBar = holder.bannerView.findViewById(R.id.progressBar);

        // Logs the image view's current width and height; before the first layout pass both are 0.
        Logger.info(imageView.getWidth() + "..." + imageView.getHeight());

        // A fresh drawable is loaded on every bind, and mutate() gives it its own state, so the
        // colors set below tint only this page's bar. The casts require a layer list whose
        // background layer is a shape and whose progress layer is a scale wrapping a shape; any
        // other structure throws ClassCastException.
        LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.question_subject_progressbar).mutate();
        GradientDrawable background = (GradientDrawable) layerDrawable.findDrawableByLayerId(android.R.id.background);
        ScaleDrawable layerProgressDrawable = (ScaleDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);
        GradientDrawable shapeDrawable = (GradientDrawable) layerProgressDrawable.getDrawable();

        // Each subject name picks an icon, a light track color and a stronger fill color, and some
        // names share a color pair. A name that matches no case leaves the recycled image as it
        // was and keeps the resource's own bar colors. A null name throws NullPointerException
        // from the string switch.
        switch (data.getName()) {
            case "内科":
                imageView.setImageResource(R.drawable.neike);
                background.setColor(ContextCompat.getColor(context, R.color.color_ffe5f2));
                shapeDrawable.setColor(ContextCompat.getColor(context, R.color.color_ff52a8));
                break;
            case "外科":
                imageView.setImageResource(R.drawable.waike);
                background.setColor(ContextCompat.getColor(context, R.color.color_d1e8e2));
                shapeDrawable.setColor(ContextCompat.getColor(context, R.color.color_00bf8f));
                break;
            case "生理":
                imageView.setImageResource(R.drawable.shengli);
                background.setColor(ContextCompat.getColor(context, R.color.color_e5f6ff));
                shapeDrawable.setColor(ContextCompat.getColor(context, R.color.color_33adff));
                break;
            case "病理":
                imageView.setImageResource(R.drawable.bingli);
                background.setColor(ContextCompat.getColor(context, R.color.color_e5cfe6));
                shapeDrawable.setColor(ContextCompat.getColor(context, R.color.color_e046e3));
                break;
            case "生化":
                imageView.setImageResource(R.drawable.shenghua);
                background.setColor(ContextCompat.getColor(context, R.color.color_e5edff));
                shapeDrawable.setColor(ContextCompat.getColor(context, R.color.color_3370ff));
                break;
            case "人文":
                imageView.setImageResource(R.drawable.renwen);
                background.setColor(ContextCompat.getColor(context, R.color.color_fff0e5));
                shapeDrawable.setColor(ContextCompat.getColor(context, R.color.color_ff8d3b));
                break;
            case "中医基础理论":
                imageView.setImageResource(R.drawable.zy_zyjcll);
                background.setColor(ContextCompat.getColor(context, R.color.color_e5ffff));
                shapeDrawable.setColor(ContextCompat.getColor(context, R.color.color_00d2e6));
                break;
            case "中药学":
                imageView.setImageResource(R.drawable.zy_zyx);
                background.setColor(ContextCompat.getColor(context, R.color.color_f2fff2));
                shapeDrawable.setColor(ContextCompat.getColor(context, R.color.color_4db84b));
                break;
            case "方剂学":
                imageView.setImageResource(R.drawable.zy_fjx);
                background.setColor(ContextCompat.getColor(context, R.color.color_e5edff));
                shapeDrawable.setColor(ContextCompat.getColor(context, R.color.color_3370ff));
                break;
            case "针灸学":
                imageView.setImageResource(R.drawable.zy_zjx);
                background.setColor(ContextCompat.getColor(context, R.color.color_fb));
                shapeDrawable.setColor(ContextCompat.getColor(context, R.color.color_b5a260));
                break;
            case "中医内科学":
                imageView.setImageResource(R.drawable.zy_zynkx);
                background.setColor(ContextCompat.getColor(context, R.color.color_ffe5f2));
                shapeDrawable.setColor(ContextCompat.getColor(context, R.color.color_ff52a8));
                break;
            case "中医诊断学":
                imageView.setImageResource(R.drawable.zy_zyzdx);
                background.setColor(ContextCompat.getColor(context, R.color.color_fff7e5));
                shapeDrawable.setColor(ContextCompat.getColor(context, R.color.color_ffb300));
                break;
            case "人文精神":
                imageView.setImageResource(R.drawable.zy_rwjs);
                background.setColor(ContextCompat.getColor(context, R.color.color_fff0e5));
                shapeDrawable.setColor(ContextCompat.getColor(context, R.color.color_ff8d3b));
                break;
        }
        // The drawable is installed after recoloring so the bar draws the tinted copy.
        progressBar.setProgressDrawable(layerDrawable);

        int total = data.getTotalNum();
        int correctProgress = data.getDoneNum();

        // Percentage is done / total * 100 in float, formatted to two decimals with Locale.US so
        // the separator is a dot that BigDecimal can parse. Trailing zeros are then stripped, and
        // toPlainString keeps the number out of exponent form: 3 of 8 gives 37.50, then 37.5%; 8
        // of 8 gives 100.00, stripped to 1E+2, printed as 100%. Total must be non-zero, since 0
        // yields NaN or Infinity, which BigDecimal rejects with NumberFormatException.
        content.setText("已完成 " + new BigDecimal(String.format(Locale.US, "%.2f", (correctProgress / ((float)total * 1)) * 100f)).stripTrailingZeros().toPlainString() + "%");
        // The bar uses the raw counts, so its filled share matches the text.
        progressBar.setMax(total);
        progressBar.setProgress(correctProgress);
    }

    /**
     * Holds only the page's root view; onBindView finds the children on it at each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View bannerView;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.bannerView = view;
        }
    }

    /**
     * Clears and refills the base class's list in place rather than replacing it; passing that
     * same list in would empty it before addAll copies anything.
     */
    public void replaceData(List<KnowledgeNode> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list itself, so callers see later additions.
     */
    public List<View> getViews() {
        return views;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
