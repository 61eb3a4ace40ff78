/*
 * Shows an answer card as a full-width dialog anchored to the bottom of the screen, listing
 * questions either as a six-column grid or as expandable paper groups. Callers construct it with a
 * position and mode. They must then call the data setters, setExpand and setChangeListener before
 * the first show, because onCreate reads those fields once when it builds the adapter. Grid item
 * taps and the submit row report back through AnswerCardListener, while in expand mode the
 * listener is handed to the expand adapter. Mode 1 shows the submit row, and mode 2 also passes
 * the exams map to the adapter.
 */
package com.lorvono.ydapp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.question_exam.adapters.AnswerCardAdapter;
import com.lorvono.ydapp.question_exam.adapters.AnswerCardExpandAdapter;

import java.util.List;
import java.util.Map;

/**
 * @describe 答题卡
 */

public class AnswerCardDialog extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.submit_layout)
    public LinearLayout submitLayout;
    @BindView(R.id.correct_layout)
    public LinearLayout correctLayout;
    @BindView(R.id.error_layout)
    public LinearLayout errorLayout;
    @BindView(R.id.yi_layout)
    public LinearLayout yiLayout;
    @BindView(R.id.wei_layout)
    public LinearLayout weiLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Set through setChangeListener and may stay null, so the dialog checks it before each of its
     * own calls; the expand adapter receives it as is.
     */
    public AnswerCardListener listener;
    public Context context;
    /**
     * Current question index, forwarded with mode to the adapter's setDisplayMode; it is not the
     * index that onItemClick reports.
     */
    public int position;
    //模式 1 显示交卷按钮 2 显示对错统计
    public int mode;
    //显示类型 true为折叠 false为列表
    public boolean expand = false;
    /**
     * Grid data, read only when expand is false.
     */
    public List<QuestionEntity> questions;
    /**
     * Paper list for the expandable view, read only when expand is true.
     */
    public List<PaperInfoEntity> papers;
    public AnswerCardAdapter answerCardAdapter;
    public AnswerCardExpandAdapter expandAdapter;
    /**
     * Used only in mode 2, where it is passed to whichever adapter is built.
     */
    public Map<Long, ExamEntity> exams;
    /**
     * Passed to the expand adapter in both modes; the grid never reads it.
     */
    public Map<Long, List<QuestionEntity>> questionGroups;

    /**
     * Leaves mode at 0, so onCreate builds no adapter unless mode is assigned before the first
     * show.
     */
    public AnswerCardDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public AnswerCardDialog(@NonNull Context context, int position, int mode) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.position = position;
        this.mode = mode;
    }

    /**
     * Like the other setters, this only takes effect if called before the first show, since
     * onCreate reads the value once.
     */
    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setQuestions(List<QuestionEntity> questions) {
        this.questions = questions;
    }

    public void setPapers(List<PaperInfoEntity> papers) {
        this.papers = papers;
    }

    public void setQuestionGroups(Map<Long, List<QuestionEntity>> questionGroups) {
        this.questionGroups = questionGroups;
    }

    public void setExams(Map<Long, ExamEntity> exams) {
        this.exams = exams;
    }

    @Override
    public void onClick(View view) {
        // Only the submit row is wired to this listener, and only in mode 1.
        switch (view.getId()) {
            case R.id.submit_layout:
                if (listener != null)
                    listener.onSubmit();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before ButterKnife.bind so that the annotated views exist when
        // they are looked up.
        setContentView(R.layout.dialog_answer_card);
        ButterKnife.bind(this);
        Window dialogWindow = this.getWindow();
        // Bottom gravity plus MATCH_PARENT width makes the card a full-width sheet; the attributes
        // must be written back with setAttributes for the width to apply.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.answer_card_animator);
        recyclerView.setHasFixedSize(true);
        // Any other mode, including the 0 left by the one-argument constructor, leaves the list
        // with no layout manager or adapter.
        if (mode == 1 || mode == 2) {
            // In mode 2 these rows keep whatever visibility the layout gives them.
            if (mode == 1) {
                //显示交卷按钮
                submitLayout.setVisibility(View.VISIBLE);
                submitLayout.setOnClickListener(this);
                correctLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                yiLayout.setVisibility(View.VISIBLE);
            }
            switch (mode) {
                case 1: {
                    if (expand) {
                        //折叠
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        expandAdapter = new AnswerCardExpandAdapter(context, papers);
                        expandAdapter.setDisplayMode(mode, position);
                        expandAdapter.setQuestionMap(questionGroups);
                        // The current listener value is handed over now, so a later
                        // setChangeListener call does not reach this adapter.
                        expandAdapter.setChangeListener(listener);
                        recyclerView.setAdapter(expandAdapter);
                    } else {
                        //列表
                        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
                        answerCardAdapter = new AnswerCardAdapter(context, questions);
                        answerCardAdapter.setDisplayMode(mode, position);
                        recyclerView.setAdapter(answerCardAdapter);
                        // Registered only for the grid; in expand mode this dialog registers no
                        // item click handler.
                        answerCardAdapter.setOnItemClickListener(this);
                    }
                    break;
                }
                case 2: {
                    if (expand) {
                        //折叠
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        expandAdapter = new AnswerCardExpandAdapter(context, papers);
                        expandAdapter.setDisplayMode(mode, position);
                        // Both mode 2 paths differ from mode 1 only in also receiving the exams
                        // map.
                        expandAdapter.setExamMap(exams);
                        expandAdapter.setQuestionMap(questionGroups);
                        expandAdapter.setChangeListener(listener);
                        recyclerView.setAdapter(expandAdapter);
                    } else {
                        //列表
                        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
                        answerCardAdapter = new AnswerCardAdapter(context, questions);
                        answerCardAdapter.setDisplayMode(mode, position);
                        answerCardAdapter.setExamMap(exams);
                        recyclerView.setAdapter(answerCardAdapter);
                        answerCardAdapter.setOnItemClickListener(this);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Must be called before the first show for expand mode, since onCreate passes the value held
     * at that moment to the expand adapter.
     */
    public void setChangeListener(AnswerCardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null)
            listener.onItemSelected(position);
    }

    public interface AnswerCardListener {
        void onItemSelected(int position);

        void onSubmit();
    }

}
