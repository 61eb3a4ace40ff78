package com.lorvono.ydapp.question.recite.mvp;

import com.lorvono.module_base.entity.TextBookEntity;

import java.util.List;

/**
 * 记忆口袋: the books of recite points, the user's place in a book, the kept points and the share unlock.
 */
public interface ReciteContract {

    /**
     * Implemented by the screen. The presenter calls it only while attached, and drops results
     * once detached.
     */
    interface ReciteView {
        void showToast(String message);

        void showTextBooks(List<TextBookEntity> dataList);

        void onUnlockSuccess();
    }
}
