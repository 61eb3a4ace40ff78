/*
 * Pairs presenter actions for following, loading a community list and sending a message with view
 * callbacks that show the list, update follow status at a position, and confirm sending.
 */
package app.community;

import com.lorvono.module_base.entity.CommunityEntity;

import java.util.List;
import java.util.Map;

import base.BaseView;

public interface CommunityContract {

    interface Actions {
        void followUser(String userId, String otherId, String type, int position);

        void loadCommunities(Map<String, Object> params);

        void sendMessage(String userId, String sendUserId, String content);

    }

    interface View2 extends BaseView {
        void showCommunities(List<CommunityEntity> communityEntities);

        void updateFollowStatus(String type, int position);

        void showPostSent();
    }
}
