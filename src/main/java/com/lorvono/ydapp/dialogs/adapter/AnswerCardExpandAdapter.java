/*
 * Lists paper sections, each row showing the section's name above a six-column grid of its
 * questions drawn by a new AnswerCardAdapter. Before rows are bound, callers provide questionMap
 * (question lists by section id), mode and subMode, a change listener, and in mode 2 an examMap;
 * convert passes these to each inner adapter. Tapping a grid cell reports that question's
 * currentPosition to the listener.
 */
package com.lorvono.ydapp.dialogs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;

import util.StringUtils;
import lib.app.base.listener.QuestionChangeListener;

import java.util.List;
import java.util.Map;

public class AnswerCardExpandAdapter extends BaseQuickAdapter<PaperInfoEntity, BaseViewHolder> {

    public Context context;
    public Map<Long, List<QuestionEntity>> questionMap;
    public Map<Long, ExamEntity> examMap;
    public int mode;
    public int subMode;
    public QuestionChangeListener changeListener;
    /**
     * Only the inner adapter created by the most recent convert call.
     */
    public AnswerCardAdapter cardAdapter;

    public AnswerCardExpandAdapter( Context context, @Nullable List<PaperInfoEntity> data) {
        super(R.layout.item_answer_card_expand, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, PaperInfoEntity item) {
        TextView nameTv = helper.getView(R.id.content);
        if (item == null) {
            return;
        }
        nameTv.setText(StringUtils.nullToEmpty(item.getName()));
        // Without a questionMap a row shows only its name, and its grid is left as it was.
        if (questionMap == null) {
            return;
        }
        List<QuestionEntity> questionList = questionMap.get(item.getId());
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Six columns. Vertical scrolling is turned off so the grid does not scroll by itself
        // inside the outer list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 6){
            @Override
            public boolean canScrollVertically() {
                //禁止列表内部自己滚动
                return false;
            }
        });
        // A new inner adapter for each bind, so no row shares grid state with another and the
        // night preference is read again.
        cardAdapter = new AnswerCardAdapter(context, questionList);
        // examMap is passed only in mode 2, the only mode that reads it.
        if (mode == 2) {
            cardAdapter.setExamMap(examMap);
        }
        cardAdapter.setDisplayMode(mode,subMode);
        recyclerView.setAdapter(cardAdapter);

        cardAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (changeListener != null) {
                // position indexes questionList, the same list the inner adapter shows. The
                // listener receives the question's stored position, not the grid index.
                QuestionEntity answerBean = questionList.get(position);
                changeListener.onQuestionChange(answerBean.getCurrentPosition());
            }
        });
    }

    public void setExamMap(Map<Long, ExamEntity> examMap) {
        this.examMap = examMap;
    }

    public void setQuestionMap(Map<Long, List<QuestionEntity>> questionMap) {
        this.questionMap = questionMap;
    }


    /**
     * Takes effect for rows bound after this call; rows already bound keep their old inner
     * adapter.
     */
    public void setDisplayMode(int mode,int subMode) {
        this.mode = mode;
        this.subMode = subMode;
    }


    public void setChangeListener(QuestionChangeListener changeListener) {
        this.changeListener = changeListener;
    }


}
