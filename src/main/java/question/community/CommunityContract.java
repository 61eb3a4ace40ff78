/*
 * Declares the presenter and view pair for the community screen: the presenter loads topic tabs
 * for a profession and a paged, searchable topic list, and the view receives them.
 */
package question.community;

import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.module_base.entity.TabEntity;

import java.util.List;

import base.BaseView;

public interface CommunityContract {
    interface CommunityPresenter {
        void loadTabs(String professionId);

        void loadCommunity(String userId, String professionId, String subjectId, String searchText, int page);
    }

    interface CommunityView extends BaseView {
        void showTabs(List<TabEntity> tabs);

        void showCommunity(CommunityEntity community);
    }
}
