package app.core.base.mvp.circle;

import com.lorvono.module_base.entity.OSSEntity;

import base.BaseView;

/**
 * 发布圈子 (PublishCircleActivity): a post is sent, with its pictures uploaded first.
 */
public interface PublishContract {

    /**
     * uploadImages comes before returnClassifyResult, because the pictures need the voucher and
     * must be uploaded before the post is sent.
     */
    interface IView extends BaseView {

        /**
         * The upload voucher came: the screen uploads the chosen pictures, then publishes.
         */
        void uploadImages(OSSEntity ossEntity);

        /**
         * The post was published.
         */
        void returnClassifyResult();
    }
}
