/*
 * Binds one subject card per knowledge node, with an icon and progress bar colors chosen by the
 * node's exact name and a completion percentage from its done and total counts. On each bind it
 * loads the layered progress drawable and mutates it. It then recolors the background layer and
 * the shape inside the progress layer, and installs the result on the row's ProgressBar.
 */
package com.lorvono.module_exam.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_exam.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import androidx.annotation.NonNull;

import knowledge.model.KnowledgeNode;

public class QuestionHomeSubjectAdapter extends BaseQuickAdapter<KnowledgeNode, BaseViewHolder> {
    /**
     * Used to load drawables and colors on every bind.
     */
    public Context context;

    public QuestionHomeSubjectAdapter(Context context, List<KnowledgeNode> data) {
        super(R.layout.item_question_home_subject, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, KnowledgeNode model) {
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.relativeLayout);
        ImageView imageView = (ImageView) holder.getView(R.id.imageView);
        TextView content = (TextView) holder.getView(R.id.content);
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);
        // mutate() gives this row its own drawable state, so recoloring it does not change other
        // rows or any other use of the same resource. The resource must be a layer list, or the
        // cast fails.
        LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.question_subject_progressbar).mutate();

        // 绘制背景的
        GradientDrawable backgroundDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(android.R.id.background);
        // 处理第二层ScaleDrawable
        ScaleDrawable progressDrawable = (ScaleDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);
        // The progress layer must be a ScaleDrawable wrapping a GradientDrawable, or these casts
        // throw ClassCastException.
        GradientDrawable radiusColor = (GradientDrawable) progressDrawable.getDrawable();

        // Names must match exactly; several subjects share a color pair, such as 方剂学 and 生化, or
        // 中医内科学 and 内科.
        switch (model.getName()) {
            case "方剂学":
                imageView.setImageResource(R.drawable.zy_fjx);
                // 背景的颜色
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_e5edff));
                // 绘制第二层颜色的
                radiusColor.setColor(ContextCompat.getColor(context, R.color.color_3370ff));
                break;
            case "人文精神":
                imageView.setImageResource(R.drawable.zy_rwjs);
                // 背景的颜色
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_fff0e5));
                // 绘制第二层颜色的
                radiusColor.setColor(ContextCompat.getColor(context, R.color.color_ff8d3b));
                break;
            case "中药学":
                imageView.setImageResource(R.drawable.zy_zyx);
                // 背景的颜色
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_f2fff2));
                // 绘制第二层颜色的
                radiusColor.setColor(ContextCompat.getColor(context, R.color.color_4db84b));
                break;
            case "中医基础理论":
                imageView.setImageResource(R.drawable.zy_zyjcll);
                // 背景的颜色
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_e5ffff));
                // 绘制第二层颜色的
                radiusColor.setColor(ContextCompat.getColor(context, R.color.color_00d2e6));
                break;
            case "中医内科学":
                imageView.setImageResource(R.drawable.zy_zynkx);
                // 背景的颜色
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_ffe5f2));
                // 绘制第二层颜色的
                radiusColor.setColor(ContextCompat.getColor(context, R.color.color_ff52a8));
                break;
            case "中医诊断学":
                imageView.setImageResource(R.drawable.zy_zyzdx);
                // 背景的颜色
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_fff7e5));
                // 绘制第二层颜色的
                radiusColor.setColor(ContextCompat.getColor(context, R.color.color_ffb300));
                break;
            case "针灸学":
                imageView.setImageResource(R.drawable.zy_zjx);
                // 背景的颜色
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_fb));
                // 绘制第二层颜色的
                radiusColor.setColor(ContextCompat.getColor(context, R.color.color_b5a260));
                break;
            case "生理":
                imageView.setImageResource(R.drawable.shengli);
                // 背景的颜色
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_e5f6ff));
                // 绘制第二层颜色的
                radiusColor.setColor(ContextCompat.getColor(context, R.color.color_33adff));
                break;
            case "生化":
                imageView.setImageResource(R.drawable.shenghua);
                // 背景的颜色
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_e5edff));
                // 绘制第二层颜色的
                radiusColor.setColor(ContextCompat.getColor(context, R.color.color_3370ff));
                break;
            case "病理":
                imageView.setImageResource(R.drawable.bingli);
                // 背景的颜色
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_e5cfe6));
                // 绘制第二层颜色的
                radiusColor.setColor(ContextCompat.getColor(context, R.color.color_e046e3));
                break;
            case "内科":
                imageView.setImageResource(R.drawable.neike);
                // 背景的颜色
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_ffe5f2));
                // 绘制第二层颜色的
                radiusColor.setColor(ContextCompat.getColor(context, R.color.color_ff52a8));
                break;
            case "外科":
                imageView.setImageResource(R.drawable.waike);
                // 背景的颜色
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_d1e8e2));
                // 绘制第二层颜色的
                radiusColor.setColor(ContextCompat.getColor(context, R.color.color_00bf8f));
                break;
            case "人文":
                imageView.setImageResource(R.drawable.renwen);
                // 背景的颜色
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_fff0e5));
                // 绘制第二层颜色的
                radiusColor.setColor(ContextCompat.getColor(context, R.color.color_ff8d3b));
                break;
            // For any other name no icon is set, and both layers keep the colors from the drawable
            // resource.
            default:
                break;
        }
        // The freshly colored drawable is installed on every bind, replacing the one from the
        // row's previous item.
        progressBar.setProgressDrawable(layerDrawable);

        int totalNum = model.getTotalNum();
        int doneNum = model.getDoneNum();
        // 总数为0时进度按0计算
        float percent = totalNum > 0 ? doneNum / (totalNum * 1.0f) * 100 : 0;
        // Locale.US keeps the decimal point a dot so BigDecimal can parse the formatted text.
        // Stripping trailing zeros without an exponent then shortens it: 33.333… becomes "33.33",
        // 12.5 becomes "12.5", 50 becomes "50" and 0 becomes "0".
        content.setText("已做完" + " "+ new BigDecimal(String.format(Locale.US, "%.2f", percent)).stripTrailingZeros().toPlainString() + "%");
        // The bar uses the raw counts as max and progress, so 1 of 3 fills a third of it.
        progressBar.setMax(totalNum);
        progressBar.setProgress(doneNum);

    }

}
