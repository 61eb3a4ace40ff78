/*
 * Shows the options of a vote in one of two modes chosen by voteMode. Before voting, each row
 * shows the option title and a checkbox that is checked only at checkedPosition. In vote mode the
 * checkbox is hidden, and each row shows a progress bar and a percentage measured against
 * maxVotes, plus a mark on options the item flags as voted. convert reads voteMode, maxVotes and
 * checkedPosition on every bind, so callers set them before the list binds or refresh it
 * afterwards.
 */
package com.lorvono.ydapp.school.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.entitys.CommunityEntity;
import com.lorvono.ydapp.R;

import util.StringUtils;

import java.util.List;

public class CircleVoteAdapter extends BaseQuickAdapter<CommunityEntity, BaseViewHolder> {

    public Context context;

    /**
     * -1 means no option is checked, since no adapter position equals it.
     */
    public int checkedPosition = -1;

    public boolean voteMode;
    public int maxVotes;

    /**
     * Colour resource ids, resolved when a bar is built and cycled by row position.
     */
    public int[] progressColors = new int[]{
            R.color.color_FCEEED,
            R.color.color_FDF4EF,
            R.color.color_FAF8E9,
            R.color.color_F6FAEC
    };

    public CircleVoteAdapter(Context context, @Nullable List<CommunityEntity> data) {
        super(R.layout.item_circle_vote, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, CommunityEntity item) {
        helper.setText(R.id.name, item.getTitle());

        if (voteMode) {
            helper.setGone(R.id.checkbox, true);
            helper.setVisible(R.id.percent, true);
            helper.setVisible(R.id.progressBar, true);

            int voteNum = item.getVoteNum();
            ProgressBar progressBar = helper.getView(R.id.progressBar);
            applyProgressDrawable(progressBar, helper.getAdapterPosition());
            // maxVotes is both the bar's maximum and the percentage denominator, so a bar is full
            // when voteNum equals maxVotes.
            progressBar.setMax(maxVotes);
            progressBar.setProgress(voteNum);
            if (voteNum > 0) {
                // E.g. 3 votes against a maxVotes of 8 give 37.5 and show "37.5%"; zero votes skip
                // the calculation and show 0% directly.
                helper.setText(R.id.percent, StringUtils.formatNumber((float) voteNum / (float) maxVotes * 100, "#.#") + "%");
            } else {
                helper.setText(R.id.percent, "0%");
            }

            if (item.isIsVote()) {
                helper.setVisible(R.id.select_image, true);
            } else {
                helper.setGone(R.id.select_image, true);
            }

        } else {
            helper.setVisible(R.id.checkbox, true);
            CheckBox checkBox = helper.getView(R.id.checkbox);
            // Compared with the holder's adapter position, so checkedPosition must use
            // RecyclerView adapter numbering.
            if (helper.getAdapterPosition() == checkedPosition) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }


    }

    /**
     * Builds a new drawable on each bind: a white background layer, and a filled colour layer
     * wrapped in a ClipDrawable that reveals it from the left. The colour index is position modulo
     * 4, so position 5 uses the second colour. Both shapes have zero corner radii.
     */
    public final void applyProgressDrawable(ProgressBar progressBar, int position){
        RoundRectShape rr = new RoundRectShape(new float[]{
                0, 0, 0, 0, 0, 0, 0, 0
        }, null, null);
        ShapeDrawable progress = new ShapeDrawable();
        progress.setShape(rr);

        progress.getPaint().setStyle(Paint.Style.FILL);
        progress.getPaint().setColor(ContextCompat.getColor(context, progressColors[position % 4]));
        ClipDrawable progressClip = new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        RoundRectShape bg = new RoundRectShape(new float[]{
                0, 0, 0, 0, 0, 0, 0, 0
        }, null, null);
        ShapeDrawable background = new ShapeDrawable();
        background.setShape(bg);
        background.getPaint().setStyle(Paint.Style.FILL);
        background.getPaint().setColor(ContextCompat.getColor(context, R.color.white));

        Drawable[] layers = new Drawable[]{
                background,
                progressClip
        };
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // These ids let ProgressBar find the layers; it sets the progress layer's level from
        // progress over max, and the clip turns that level into the filled width.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layerDrawable);
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public boolean isVoteMode() {
        return voteMode;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    public void setVoteMode(boolean voteMode) {
        this.voteMode = voteMode;
    }

    public void setMaxVotes(int maxVotes) {
        this.maxVotes = maxVotes;
    }
}
