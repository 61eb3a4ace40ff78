package lib.app.core.question.textbook.mvp;

import com.lorvono.module_base.entity.TextBookEntity;

import java.util.List;

import base.BaseView;

/**
 * The textbook shelf's screen, as ZXTrainingAPresenter calls it back.
 */
public interface ZXTrainingAView {

    interface ViewCallback extends BaseView {
        /**
         * Called only on a successful load; a failed one shows the error view instead.
         */
        void onTextBookList(List<TextBookEntity> list);

        /** A share counted towards the tapped book's lock. */
        void onUnlockSuccess();
    }
}
