/*
 * Declares the two roles for a community feed screen. The presenter loads paged lists and sends
 * like requests, and the view renders the results and updates the item that was tapped.
 */
package app.community3;

import com.lorvono.module_base.entity.CommunityEntity;

import base.BaseView;

public interface CommunityContract {

    interface View2 extends BaseView {
        void showCommunity(CommunityEntity communityEntity);

        /**
         * Receives the same thumb-up view and list position that were passed to the presenter, so
         * the view can update that one row.
         */
        void onLikeForumSuccess(android.view.View thumbUp, String forumId, int position);

        void onLikeReplySuccess(android.view.View thumbUp, String replyId, int position);

        void onLikeTopicSuccess(android.view.View thumbUp, int position);

    }

    interface Presenter {
        void loadCommunityList(String userId, String communityId, String tagId, int page);

        void likeForum(android.view.View thumbUp, String userId, String communityId, String forumId, int position);

        void likeReply(android.view.View thumbUp, String userId, String forumId, String replyId, int position);

        void likeTopic(android.view.View thumbUp, String userId, String topicId, int position);

    }
}
