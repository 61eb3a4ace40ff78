package trainingb;

import com.lorvono.library_network.HttpResult;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.TextBookEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.LoggingApiClient;
import base.BasePresenter;
import lib.app.core.question.textbook.mvp.BookShelfPresenter;
import io.reactivex.Observable;

/**
 * The audio lessons the user keeps, grouped by subject (each group's lessons in its vipList).
 */
public class TrainingBCollectPresenter extends BasePresenter<TrainingBContract.View2> {

    public void loadTextBooks(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Subclasses pass a different request to show(), so both screens share one display path.
        show(LoggingApiClient.getApiService().listAudioVipFavorites(params));
    }

    /** Shows the lessons a request answers; a failed request shows the retry page. */
    protected void show(Observable<HttpResult<List<TextBookEntity>>> call) {
        // show() accepts any request of this shape; TrainingBPresenter passes the list of all
        // lessons here.
        call.compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle())
                .subscribe(BookShelfPresenter.listObserver(view, books -> view.showTextBooks(books)));
    }
}
