package shared.core.app.dialog;

import android.content.Context;

import com.lorvono.ydapp.dialogs.AnswerCardDialog;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;

import java.util.List;
import java.util.Map;

import lib.common.base.listener.ExamView;

/**
 * The answer sheet shown while reviewing answers: the answer card with right/wrong counts, whose
 * taps ask the screen for that question's page.
 */
public class ParserDialog extends AnswerCardDialog {

    /**
     * examType and mode are passed to AnswerCardDialog unchanged.
     */
    public ParserDialog(Context context, int examType, int mode) {
        super(context, examType, mode);
    }

    /**
     * Taps ask the screen for the page by position; submit does nothing, as this sheet only
     * reviews.
     */
    public void setChangeListener(final ExamView view) {
        setChangeListener(new AnswerCardListener() {
            @Override
            public void onItemSelected(int position) {
                view.onPageRequested(position);
            }

            @Override
            public void onSubmit() {
            }
        });
    }

    /**
     * These setters pass straight through to AnswerCardDialog under the names the review screen
     * uses.
     */
    public void setExamMap(Map<Long, ExamEntity> examMap) {
        setExams(examMap);
    }

    /** Shows the questions grouped by paper section. */
    public void setShowAnalysis(boolean grouped) {
        setExpand(grouped);
    }

    public void setPaperInfoList(List<PaperInfoEntity> paperInfoList) {
        setPapers(paperInfoList);
    }

    public void setQuestionsByPaperInfo(Map<Long, List<QuestionEntity>> questionsByPaperInfo) {
        setQuestionGroups(questionsByPaperInfo);
    }
}
