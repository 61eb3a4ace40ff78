package base;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * What every MVP screen offers its presenter; BaseActivity and the base fragments implement it.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showContent();

    void showEmpty();

    /**
     * A load failed: the state page shows its retry layout.
     */
    void showErrorView();

    void onDataLoadFailed();

    void showToast(String message);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void finishRefresh();

    /**
     * A page load failed: the state page shows its retry layout.
     */
    default void showPageError() {
        // Screens that override only showErrorView cover page errors too. Override this to treat a
        // page error apart from other errors.
        showErrorView();
    }

    /**
     * A load-more request ended, whether it succeeded or not.
     */
    void finishLoadMore();

    void showRefreshing();

    /**
     * A later page failed to load; the first page's failure goes to showPageError.
     */
    void loadMoreFailed();

    /**
     * Ties a subscription to the screen's lifecycle, used as {@code .as(view.bindLifecycle())}.
     */
    <T> AutoDisposeConverter<T> bindLifecycle();
}
