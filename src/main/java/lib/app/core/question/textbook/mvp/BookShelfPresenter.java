package lib.app.core.question.textbook.mvp;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.library_network.HttpResult;
import com.lorvono.module_base.entity.TextBookEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import api.ExamDatabase;
import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;
import base.BaseView;
import io.reactivex.Observable;

/**
 * The requests of a shelf of books (the textbook shelf, the mind-map shelf): the books of a subject type, the
 * user's reading place in a book, the user's kept pages (server and local table kept in step), and a share that
 * counts towards a book's lock.
 */
public abstract class BookShelfPresenter<V extends BaseView> extends BasePresenter<V> {

    /** Path type of the shelf's list and reading place ("book", "mindMap"). */
    private final String shelfType;
    /** Favourite type of the shelf's pages ("bookMining", "mindMap"). */
    private final String pageType;
    /** Local table of the pages the user keeps, and its one column. */
    private final String keptTable;
    private final String keptColumn;

    /**
     * keptTable and keptColumn are joined into SQL text rather than bound, so they must be plain
     * table and column names.
     */
    protected BookShelfPresenter(String shelfType, String pageType, String keptTable, String keptColumn) {
        this.shelfType = shelfType;
        this.pageType = pageType;
        this.keptTable = keptTable;
        this.keptColumn = keptColumn;
    }

    protected abstract void showBooks(List<TextBookEntity> books);

    protected abstract void showUnlocked();

    /**
     * A fresh map on each call, so callers can add their own keys.
     */
    private static Map<String, Object> params(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return params;
    }

    /**
     * Every request of the shelf goes through here; the subscription is bound to the view's
     * lifecycle through AutoDispose.
     */
    private <T> void request(Observable<HttpResult<T>> call, ApiObserver<T> observer) {
        call.compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(observer);
    }

    public void loadTextBooks(String userId) {
        // listObserver is static and takes the view, so other screens can reuse it.
        request(LoggingApiClient.getApiService().listSubjectsByType(shelfType, params(userId)), listObserver(view, this::showBooks));
    }

    /**
     * Shows the books a request answers on the view; a failed request shows the retry page. The pull-to-refresh
     * spinner turns while it runs.
     */
    public static ApiObserver<List<TextBookEntity>> listObserver(BaseView view, Consumer<List<TextBookEntity>> show) {
        return new ApiObserver<List<TextBookEntity>>() {
            @Override
            public void onStart() {
                view.showRefreshing();
            }

            @Override
            public void onSuccess(List<TextBookEntity> data, String msg) {
                // The spinner is stopped on success, failure and error alike.
                view.finishRefresh();
                show.accept(data);
            }

            @Override
            public void onFailure(String msg) {
                view.finishRefresh();
                view.showToast(msg);
                view.showErrorView();
            }

            @Override
            public void onError(Throwable e) {
                // ApiObserver's own error handling runs first; the retry page follows.
                super.onError(e);
                view.finishRefresh();
                view.showErrorView();
            }
        };
    }

    /** Stores in the local table the pages the server says the user keeps (ids joined by commas). */
    public void loadTextBookStatus(String userId) {
        request(LoggingApiClient.getApiService().queryUserFavoriteByType(pageType, params(userId)), new ApiObserver<String>() {
            @Override
            public void onSuccess(String ids, String msg) {
                // A null answer stores nothing. Rows already in the table are never removed here.
                if (ids == null) return;
                // "12, 15,,20" gives 12, 15 and 20: parts are trimmed and blank ones skipped.
                for (String id : ids.split(",")) {
                    if (!id.trim().isEmpty()) {
                        // OR IGNORE skips a row that would break a table constraint instead of
                        // failing, so loading again does not stop on ids already stored.
                        ExamDatabase.getInstance().openDatabase().execSQL(
                                "INSERT OR IGNORE INTO " + keptTable + " (" + keptColumn + ") VALUES (?)", new Object[]{id.trim()});
                    }
                }
            }
        });
    }

    /** Sends the ids of the locally kept pages (joined by commas) to the server. */
    public void uploadOpenId(String userId, String ids) {
        Map<String, Object> params = params(userId);
        params.put("otherIds", ids);
        // The result is left to ApiObserver's defaults.
        request(LoggingApiClient.getApiService().batchAddFavoritesByType(pageType, params), new ApiObserver<String>() {
        });
    }

    public void saveReadPosition(String userId, String bookId, int position) {
        Map<String, Object> params = params(userId);
        params.put("subjectId", bookId);
        params.put("userIndex", position);
        // The page index is stored under the shelf's path type, so each shelf keeps its own
        // reading place.
        request(LoggingApiClient.getApiService().updateSubjectUserIndex(shelfType, params), new ApiObserver<String>() {
        });
    }

    public void unlockByShare(String userId, String bookId, String lockType) {
        Map<String, Object> params = params(userId);
        params.put("otherId", bookId);
        params.put("type", lockType);
        // The book goes as otherId and the lock kind as type. Success goes to the subclass's
        // showUnlocked; failure only shows a toast.
        request(LoggingApiClient.getApiService().shareLock(params), new ApiObserver<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                showUnlocked();
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }
        });
    }
}
