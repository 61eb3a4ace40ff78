package trainingb;

import com.lorvono.module_base.entity.TextBookEntity;

import java.util.List;

import base.BaseView;

/**
 * The audio lessons' screens, as TrainingBPresenter (all lessons) and TrainingBCollectPresenter (the kept ones)
 * call them back.
 */
public interface TrainingBContract {

    interface View2 extends BaseView {
        void showTextBooks(List<TextBookEntity> textBooks);
    }

    /**
     * Extends View2 so that TrainingBPresenter can reuse the inherited show(); only this view
     * receives share progress.
     */
    interface TrainingBView extends View2 {
        /** A share counted towards the tapped lesson's lock. */
        void onShareProgress();
    }
}
