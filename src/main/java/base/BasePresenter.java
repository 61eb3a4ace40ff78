package base;

/**
 * Presenter base: holds the view between attachView (or the constructor) and detachView.
 */
public class BasePresenter<V extends BaseView> {

    public V view;

    public BasePresenter() {
    }

    public BasePresenter(V view) {
        this.view = view;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
