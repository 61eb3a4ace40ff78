/*
 * Declares the exam home screen's presenter requests and the view callbacks that receive their
 * results. ExamHomePresenterImpl reports back through these callbacks and through BaseView's
 * loading and toast methods. showTestPapers and showFavoriteStatus get back the same entities that
 * were passed into loadTestPapers and queryFavoriteStatus.
 */
package exam.presenter;

import com.lorvono.module_base.entity.ExamViewEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.List;

import base.BaseView;
import knowledge.model.KnowledgeItem;

public interface ExamHomeContract {

    interface ExamHomePresenter {
        void loadSelectedPapers(String majorKey);

        void loadPosters(String majorKey);

        void loadSpecialItems(String majorKey);

        /**
         * The implementation sends only timeVersion. It saves the returned data under userId and
         * builds its timestamp preference key from id.
         */
        void syncUserData(String userId,long timeVersion,String id);

        void loadTestPapers(ReelEntity item);

        void queryFavoriteStatus(ReelEntity reelEntity, TestPaperEntity entity);

        void loadReelDetail(String id);

        void uploadFailedData(List<KnowledgeItem> data);

    }

    interface ExamHomeView extends BaseView {
        void showSelectedPapers(List<ExamViewEntity> data);

        void showPosters(List<PosterEntity> data);

        void showSpecialItems(List<ExamViewEntity> data);

        void onSyncComplete();

        void showTestPapers(List<TestPaperEntity> data,ReelEntity item);

        void showFavoriteStatus(boolean data, ReelEntity reelEntity, TestPaperEntity entity);

        void showPosterError();

        void showReelDetail(ReelEntity entity);
    }
}
