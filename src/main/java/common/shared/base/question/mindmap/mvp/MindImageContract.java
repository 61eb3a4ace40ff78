package common.shared.base.question.mindmap.mvp;

import com.lorvono.module_base.entity.TextBookEntity;

import java.util.List;

import base.BaseView;

/**
 * The mind-map shelf's screen, as MindImagePresenter calls it back.
 */
public interface MindImageContract {

    interface View extends BaseView {
        /**
         * The shelf's books, as BookShelfPresenter hands them to showBooks.
         */
        void showTextBooks(List<TextBookEntity> bookList);

        /** A share counted towards the tapped book's lock. */
        void updateLockAfterShare();
    }
}
