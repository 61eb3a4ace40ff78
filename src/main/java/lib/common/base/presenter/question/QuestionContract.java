package lib.common.base.presenter.question;

import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.entity.SubmitPaperEntity;
import com.lorvono.ydapp.entitys.ExamEntity;

import java.util.List;
import java.util.Map;

/**
 * The question screens (papers, practice, parsers) and their presenter: favourites, notes,
 * comments with photos, the users' answer records and the paper submission.
 */
public interface QuestionContract {

    interface View {
        /**
         * The answer records of the shown questions, by question id.
         */
        void onExamMapLoaded(Map<Long, ExamEntity> map);

        void onQuestionsLoaded(List<ExamEntity> list);

        void onLoadComplete();

        void onOssLoaded(OSSEntity ossData);

        void onCommentAdded(CommentEntity commentEntity);

        void onRequestFinished();

        void onPaperSubmitted(SubmitPaperEntity submitPaperEntity);

        void onSubmitFinished();

        void showToast(String message);
    }

    interface Presenter {
        void collectQuestion(Map<String, Object> params, boolean isFavorite);

        void saveNote(Map<String, Object> params);

        void loadOssConfig();

        void addComment(Map<String, Object> params);

        void loadPaperRecord(String userId, String paperRecordId);

        void loadQuestionAnswers(String userId, String questionIds, int examType);

        void submitPaper(Map<String, Object> params);
    }
}
