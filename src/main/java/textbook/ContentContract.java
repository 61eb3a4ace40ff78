/*
 * Contract for the textbook content screen. TextBookActions lists token, list and purchase
 * requests, and ContentView lists the callbacks that receive their results. Its default
 * showLoadError falls back to BaseView's error view.
 */
package textbook;

import com.lorvono.module_base.entity.TextBookEntity;

import java.util.List;

import base.BaseView;

public interface ContentContract {
    interface TextBookActions {
        void fetchVideoToken(String userId, String type, boolean isRole);

        void fetchTextBooks(String userId, String subjectId);

        void fetchAudioToken(TextBookEntity entity, String subjectId);

        void buyAudioVip(String userId, String audioType, String priceId);

        void loadPurchasedTextBooks(String subjectId);
    }

    interface ContentView extends BaseView {
        void showVideoToken(TextBookEntity entity, boolean isType);

        void showTextBooks(List<TextBookEntity> entity);

        void showAudio(TextBookEntity token);

        /**
         * Receives the priceId that was passed to buyAudioVip once that order succeeds.
         */
        void onOrderSuccess(String priceId);

        void showSearchResults(List<TextBookEntity> entity);

        /** A list failed to load: the state page shows its retry layout. */
        default void showLoadError() {
            showErrorView();
        }
    }
}
