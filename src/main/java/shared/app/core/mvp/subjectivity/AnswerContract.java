package shared.app.core.mvp.subjectivity;

import com.lorvono.module_base.entity.OSSEntity;

/**
 * Editing a subjective answer: its media is uploaded with the OSS credentials the server hands out.
 */
public interface AnswerContract {

    interface AnswerView {
        /**
         * The credentials have come: upload the answer's audio and images.
         */
        void submitAnswer(OSSEntity ossEntity);

        void showToast(String message);

        void showLoading();

        void dismissLoading();
    }

    interface Presenter {
        void loadOssEntity();
    }
}
