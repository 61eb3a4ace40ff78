/*
 * Declares the home screen's contract: View2 adds refresh, load-failure and display callbacks for
 * a TiDanEntity, posters and exam views to BaseView, Presenter declares the three loads that feed
 * them, and HomeApi declares a poster request.
 */
package exam.presenter;

import com.lorvono.library_network.HttpResult;
import com.lorvono.module_base.entity.ExamViewEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.module_base.entity.TiDanEntity;

import java.util.List;

import reactive.HttpObservable;
import base.BaseView;

public interface HomeContract {
    interface View2 extends BaseView {
        void startRefresh();

        void showLoadFailed();

        void showTiDan(TiDanEntity tiDanEntity);

        void showPosters(List<PosterEntity> list);

        void showExamViews(List<ExamViewEntity> list);

    }

    interface Presenter {
        void loadTiDan(String userId, String formId);

        /**
         * HomePresenter finishes the refresh on completion only when pull is true.
         */
        void loadPosters(String id, boolean pull);

        void loadExamViews();

    }

    interface HomeApi {
        HttpObservable<HttpResult<List<PosterEntity>>> fetchPosters(String id);
    }
}
