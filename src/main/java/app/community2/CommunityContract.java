/*
 * Pairs a presenter that loads community data and posts an action on one item with a view that
 * shows the data and updates that item.
 */
package app.community2;

import com.lorvono.module_base.entity.CommunityEntity;

import java.util.Map;

import base.BaseView;

public interface CommunityContract {
    interface Presenter {
        void loadCommunities(Map<String, Object> map);
        void submitCommunityAction(Map<String, Object> map, String url, int position);
    }

    interface View2 extends BaseView {
        void showCommunity(CommunityEntity entity);
        void onItemUpdated(int position);
    }
}
