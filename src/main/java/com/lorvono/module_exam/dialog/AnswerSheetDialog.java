/*
 * Shows an exam paper's sections and questions in a sheet along the bottom of the screen, built by
 * the host screen with the paper, the id of the question on screen and two callbacks.
 * onViewCreated wires three things: the list adapter to the select callback, the submit button to
 * the submit callback, and a scroll to the section holding the current question. The host pushes
 * the running clock in through setTimeText, which only has an effect once the view exists. A copy
 * that the system re-creates closes itself in onCreate.
 */
package com.lorvono.module_exam.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.module_base.entity.PaperQuestionEntity;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.adapter.AnswerSheetExpandAdapter;

import java.util.List;

import app.util.ActivityType;

/**
 * Answer sheet of the exam screen: the paper's sections with their questions; a tapped question is
 * handed back to the screen, and the submit button hands the submission back.
 */
public class AnswerSheetDialog extends DialogFragment {

    /**
     * Receives the position AnswerSheetExpandAdapter reports for a tapped question; this class
     * passes it on unchanged.
     */
    public interface OnQuestionSelectListener {
        void onQuestionSelected(int position);
    }

    public interface OnSubmitListener {
        void onSubmit();
    }

    /**
     * Handed to AnswerSheetExpandAdapter; this and the other final fields are null in a copy made
     * by the no-argument constructor.
     */
    private final ActivityType mode;
    private final List<PaperQuestionEntity> paperQuestions;
    private final String title;
    /**
     * Compared with each question's id to choose the section to scroll to; when null, no scroll
     * happens.
     */
    private final String currentQuestionId;
    private final OnQuestionSelectListener selectListener;
    private final OnSubmitListener submitListener;
    /**
     * Set in onViewCreated; before that, setTimeText does nothing and the text it was given is not
     * kept.
     */
    private TextView timeText;

    public AnswerSheetDialog(ActivityType mode, List<PaperQuestionEntity> paperQuestions, String title, String currentQuestionId,
                             OnQuestionSelectListener selectListener, OnSubmitListener submitListener) {
        this.mode = mode;
        this.paperQuestions = paperQuestions;
        this.title = title;
        this.currentQuestionId = currentQuestionId;
        this.selectListener = selectListener;
        this.submitListener = submitListener;
    }

    /**
     * For the system, which re-creates the sheet this way (rotation, process restore): such a copy has no paper
     * or listeners, so it closes in onCreate and the screen opens a new sheet when asked.
     */
    public AnswerSheetDialog() {
        this(null, null, null, null, null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system re-created this fragment. dismissAllowingStateLoss is
        // used because the host may already have saved its state, and plain dismiss would then
        // throw.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The exam clock, shown while the sheet is open.
     */
    public void setTimeText(String text) {
        if (timeText != null) {
            timeText.setText(text);
        }
    }

    public boolean isShowing() {
        // getDialog() is null before the dialog is built and after it is destroyed, and both cases
        // read as not showing.
        return getDialog() != null && getDialog().isShowing();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_answer_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.titleText)).setText(title);
        timeText = view.findViewById(R.id.timeText);
        view.findViewById(R.id.closeImageButton).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.submitButton).setOnClickListener(v -> {
            // dismiss runs before onSubmit, so the host handles the submission with the sheet
            // already closing.
            dismiss();
            submitListener.onSubmit();
        });
        AnswerSheetExpandAdapter adapter = new AnswerSheetExpandAdapter(requireContext(), paperQuestions, mode);
        adapter.setOnClickAnswerSheetListener(selectListener::onQuestionSelected);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        // Scrolls to the section holding the question on screen.
        for (int i = 0; paperQuestions != null && i < paperQuestions.size(); i++) {
            List<?> questions = paperQuestions.get(i).getQuestionList();
            for (int j = 0; questions != null && j < questions.size(); j++) {
                if (currentQuestionId != null && currentQuestionId.equals(paperQuestions.get(i).getQuestionList().get(j).getId())) {
                    recyclerView.scrollToPosition(i);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog's window exists by then; it pins the sheet to the
        // bottom edge at full width, with a height set by its content.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
