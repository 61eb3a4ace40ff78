/*
 * Pairs the presenter actions of a user's community feed with view callbacks. The actions load the
 * feed and send three like or follow requests, each keyed by an Android View and a list position.
 * The callbacks show the list or report which row was liked.
 */
package app.community;

import android.view.View;

import com.lorvono.module_base.entity.CommunityEntity;

import java.util.List;

import base.BaseView;

public interface CommunityFeedContract {

    interface Actions {
        void loadCommunities(String userId);

        void likeItem(View view, String userId, String otherId, String type, int position);

        void likeTopic(View view, String userId, String otherId, int position);

        void likeForum(View view, String userId, String otherId, String type, int position);
    }

    interface View2 extends BaseView {
        void showCommunities(List<CommunityEntity> communityEntities);

        void onTopicLiked(View view, String type, int position);

        void onItemLiked(View view, int position);

        void onForumLiked(View view, String type, int position);
    }
}
