package shared.app.core.mvp.subjectivity;

import com.lorvono.module_base.entity.OSSEntity;

import base.BaseView;

/**
 * Editing a subjective answer: its media is uploaded with the OSS credentials the server hands out.
 */
public interface AnswerContract {

    /**
     * On success the loading is left showing; whoever handles submitAnswer must end it.
     */
    interface AnswerView extends BaseView {
        /**
         * The credentials have come: upload the answer's audio and images.
         */
        void submitAnswer(OSSEntity ossEntity);

        /**
         * Called when the credentials can't be had, to drop the loading shown before the request.
         */
        void dismissLoading();
    }

    interface Presenter {
        void loadOssEntity();
    }
}
