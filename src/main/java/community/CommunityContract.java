/*
 * Declares the community screen's contract. CommunityActions lists the follow and paged-load
 * requests a presenter carries out, and CommunityView lists the callbacks that report each outcome
 * back. The list position is passed through so the view can update that one row.
 */
package community;

import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.module_base.entity.ExaminationEntity;

import base.BaseView;

public interface CommunityContract {
    interface CommunityActions {
        void followOther(String subjectId, String type, String action, int pos);

        void followTopic(String subjectId, String type, int pos);

        void loadExaminations(String subjectId, String type, int page);

        void followForum(String subjectId, String type, String action, int pos);

        void loadCommunities(String subjectId, String type, int page);
    }

    interface CommunityView extends BaseView {
        void onForumJoined(String action, int pos);

        void onTopicJoined(String action, int pos);

        void onTopicActionDone(int pos);

        void showExamination(ExaminationEntity data);

        void showCommunity(CommunityEntity data);
    }
}
