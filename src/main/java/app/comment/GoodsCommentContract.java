/*
 * Declares the view callbacks and the actions for posting a goods comment, which carries text, an
 * image path and an int mark.
 */
package app.comment;

import com.lorvono.module_base.entity.OSSEntity;

import base.BaseView;

public interface GoodsCommentContract {
    interface GoodsCommentView extends BaseView {
        void showOssEntity(OSSEntity ossEntity);

        void onCommentSuccess();
    }

    interface GoodsCommentActions {
        void fetchOssToken();

        void submitComment(String userId, String requestId, String goodsId, String content, String imagePath, int mark);
    }
}
