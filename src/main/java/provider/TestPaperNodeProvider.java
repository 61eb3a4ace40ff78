package provider;

import android.content.Context;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_exam.R;

import app.util.ActivityType;
import listener.OnReelNodeClickListener;

/**
 * A paper row (level 3) of the paper-collection tree: its name and its question count, or as an
 * exam the score against the full marks; a tap goes to the listener with level 3.
 */
public class TestPaperNodeProvider extends ReelNodeProvider {

    public TestPaperNodeProvider(Context context, ActivityType examType, OnReelNodeClickListener listener) {
        // Level 3 is both this row's view type and the level passed with its taps.
        super(context, 3, examType, listener);
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        TestPaperEntity paper = (TestPaperEntity) item;
        // A fixed 48dp, the same as 16dp per level at level 3.
        int indent = (int) (48 * context.getResources().getDisplayMetrics().density);
        helper.itemView.setPadding(indent, 0, 0, 0);
        helper.setText(R.id.reelName, paper.getName());
        // Only ActivityType.EXAM shows the score, e.g. "85/100"; other types show the question
        // count.
        helper.setText(R.id.reelCount, examType == ActivityType.EXAM
                ? paper.getUserScore() + "/" + paper.getScore()
                : String.valueOf(paper.getQuestionNumber()));
    }
}
