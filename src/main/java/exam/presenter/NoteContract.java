/*
 * Declares the note screen's contract. NotePresenter requests user statistics, the OSS voucher,
 * notes, comments, favourites and a paper's collection data. NoteView receives each of those
 * results. NoteApi types the paper-collection request as an Observable of HttpResult holding a map
 * of QuestionBusinessEntity values.
 */
package exam.presenter;

import app.util.ActivityType;
import com.lorvono.library_network.HttpResult;
import com.lorvono.module_base.entity.CommentsEntity;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.entity.QuestionBusinessEntity;
import com.lorvono.module_base.entity.UserStatisticsEntity;

import java.util.List;
import java.util.Map;

import base.BaseView;

public interface NoteContract {

    interface NotePresenter {

        void loadUserStatistics(List<String> userIdList);

        void loadOssInfo();

        void addNote(ActivityType type, Map<String, Object> params, String firstNodeName);

        void addComment(Map<String, Object> params);

        void toggleFavorite(ActivityType type, String firstNodeName, Map<String, Object> params);

        void loadPaperCollection(boolean showProgress, String paperId, String paperCollectionId);
    }


    interface NoteView extends BaseView {

        /**
         * NotePresenterImpl calls this after a failed paper-collection load and passes back the
         * showProgress flag it was given.
         */
        void showCollectionState(boolean showProgress);

        void showUserStatistics(Map<String, UserStatisticsEntity> info);

        void showPaperCollection(Map<String, QuestionBusinessEntity> entityMap);

        void showOssInfo(OSSEntity info);

        void onNoteAdded();

        /**
         * Receives the exact params map of a failed note request when the activity type is
         * EXERCISE or RECITE.
         */
        void onNoteChanged(Map<String, Object> params);

        void onFavoriteSuccess();

        void onFavoriteChanged(Map<String, Object> params);

        void showNewComment(CommentsEntity entity);
    }

    interface NoteApi {
        io.reactivex.Observable<HttpResult<Map<String, QuestionBusinessEntity>>> fetchPaperCollection(Map<String, Object> params);
    }
}
