/*
 * Shows one section per PaperInfoEntity: its name and, below it, a nested six-column grid of
 * AnswerCardAdapter cells for the questions questionMap holds under the paper's id. The display
 * mode and subMode set here, and examMap in mode 2, are passed on to each nested adapter. A cell
 * click reports that question's currentPosition to the listener. Until setQuestionMap has been
 * called, sections show only their names.
 */
package com.lorvono.ydapp.question_exam.adapters;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.dialogs.AnswerCardDialog;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;

import java.util.List;
import java.util.Map;

import util.StringUtils;

public class AnswerCardExpandAdapter extends BaseQuickAdapter<PaperInfoEntity,
        BaseViewHolder> {

    public Context context;

    public int displayMode;
    public int subMode;
    public AnswerCardDialog.AnswerCardListener changeListener;
    public Map<Long, ExamEntity> examMap;
    public Map<Long, List<QuestionEntity>> questionMap;
    /**
     * Replaced on every convert call, so it refers only to the grid of the section bound most
     * recently.
     */
    public AnswerCardAdapter answerCardAdapter;

    public AnswerCardExpandAdapter(Context context, @Nullable List<PaperInfoEntity> data) {
        super(R.layout.item_answer_card_expand, data);
        this.context = context;
    }

    /**
     * 设置显示模式
     *
     * @param mode
     * @param subMode
     */
    public void setDisplayMode(int mode, int subMode) {
        displayMode = mode;
        this.subMode = subMode;
    }

    /**
     * 设置切换监听
     *
     * @param listener
     */
    public void setChangeListener(AnswerCardDialog.AnswerCardListener listener) {
        changeListener = listener;
    }

    public void setExamMap(Map<Long, ExamEntity> examMap) {
        this.examMap = examMap;
    }

    @Override
    public void convert(BaseViewHolder helper, PaperInfoEntity item) {

        TextView content = helper.getView(R.id.content);

        if (item == null) {
            return;
        }

        content.setText(StringUtils.nullToEmpty(item.getName()));

        // Without a question map the section keeps only its title; the nested grid is not set up.
        if (questionMap == null) {
            return;
        }

        List<QuestionEntity> list = questionMap.get(item.getId());

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        // Disabling vertical scrolling lets the six-column grid lay out all its cells inside the
        // outer list instead of scrolling by itself.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 6) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A new nested adapter is built on each bind, so a recycled section view always shows the
        // current paper's questions.
        answerCardAdapter = new AnswerCardAdapter(context, list);

        // examMap is forwarded only in mode 2, the only mode in which AnswerCardAdapter reads it.
        if (displayMode == 2) {
            answerCardAdapter.setExamMap(examMap);
        }

        answerCardAdapter.setDisplayMode(displayMode, subMode);
        recyclerView.setAdapter(answerCardAdapter);
        answerCardAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (changeListener != null) {
                // position indexes this section's list; the listener gets the question's
                // currentPosition instead, which can differ from the cell's place in the grid.
                QuestionEntity entity = list.get(position);
                changeListener.onItemSelected(entity.getCurrentPosition());
            }
        });
    }

    /**
     * Stores the map only; sections already bound do not rebuild their grids until they are bound
     * again.
     */
    public void setQuestionMap(Map<Long, List<QuestionEntity>> questionMap) {
        this.questionMap = questionMap;
    }
}
