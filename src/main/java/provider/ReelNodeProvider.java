/*
 * Binds one level of the paper-collection tree. Each instance is fixed to a level that also serves
 * as its item view type, so the adapter keeps one provider per level. A row shows its name,
 * indented by level, and its done-over-total questions, and a tap is forwarded with the level so
 * the listener can tell tree depths apart.
 */
package provider;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_exam.R;

import app.util.ActivityType;
import listener.OnReelNodeClickListener;

/**
 * A collection row of the paper-collection tree at one level (0 to 2): its name, indented by its
 * level, and how many of its questions were done; a tap goes to the listener with the level.
 */
public class ReelNodeProvider extends BaseNodeProvider {
    protected final Context context;
    private final int level;
    /**
     * Left protected and settable so a subclass can read the current exam type when it binds.
     */
    protected ActivityType examType;
    private final OnReelNodeClickListener listener;

    public ReelNodeProvider(Context context, int level, ActivityType examType, OnReelNodeClickListener listener) {
        this.context = context;
        this.level = level;
        this.examType = examType;
        this.listener = listener;
    }

    public void setExamType(ActivityType examType) {
        this.examType = examType;
    }

    @Override
    public int getItemViewType() {
        return level;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_reel_node;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        ReelEntity entity = (ReelEntity) item;
        // The indent is 16 dp per level, in pixels: level 2 on a density of 3.0 gives 16*2*3 = 96
        // px, and level 0 has no indent.
        int indent = (int) (16 * level * context.getResources().getDisplayMetrics().density);
        helper.itemView.setPadding(indent, 0, 0, 0);
        helper.setText(R.id.reelName, entity.getName());
        helper.setText(R.id.reelCount, entity.getDoNumber() + "/" + entity.getQuestionNumber());
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        if (listener != null) {
            listener.onItemClick(data, level, position);
        }
    }
}
