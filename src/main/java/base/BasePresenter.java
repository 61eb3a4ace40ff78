package base;

/**
 * Presenter base: holds the view between attachView (or the constructor) and detachView.
 */
public class BasePresenter<V extends BaseView> {

    /**
     * Null until attachView when built with the no-argument constructor, and null again after
     * detachView.
     */
    public V view;

    /**
     * The same view under the name some presenters use; set and cleared together with view.
     */
    public V mView;

    public BasePresenter() {
    }

    public BasePresenter(V view) {
        this.view = view;
        this.mView = view;
    }

    public void attachView(V view) {
        this.view = view;
        this.mView = view;
    }

    public void detachView() {
        this.view = null;
        this.mView = null;
    }
}
