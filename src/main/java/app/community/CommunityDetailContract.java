/*
 * Pairs the presenter actions of a community detail screen with the view callbacks that report
 * each outcome: detail shown, message sent, item deleted or removed, topic or forum liked.
 */
package app.community;

import android.view.View;

import com.lorvono.module_base.entity.CommunityEntity;

import java.util.Map;

import base.BaseView;

public interface CommunityDetailContract {

    interface Actions {
        void followUser(String userId, String otherId, String type);

        void deleteItem(Map<String, Object> params, String type, int position);

        void sendMessage(String userId, String sendUserId, String content);

        void loadDetail(Map<String, Object> params);

        /**
         * The View and position given here come back unchanged through onItemLiked or
         * onForumLiked, so the view can update that row.
         */
        void likeTopic(View view, String userId, String otherId, int position);

        void likeForum(View view, String userId, String otherId, String type, int position);
    }

    interface View2 extends BaseView {
        void showDetail(CommunityEntity communityEntity);

        void showMessageSent();

        void showDeleted(String type);

        void removeItem(int position);

        void onItemLiked(View view, int position);

        void onForumLiked(View view, String type, int position);
    }
}
