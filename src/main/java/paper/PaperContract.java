/*
 * Declares the paper screen's contract: PaperActions lists the requests a presenter runs, and
 * PaperView receives paper pages, paper details and a signal that an action succeeded.
 */
package paper;

import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;

import java.util.List;

import base.BaseView;

public interface PaperContract {

    interface PaperActions {

        /**
         * 获取试卷列表数据
         *
         * @param pharmacistType
         * @param type
         * @param currentPage
         */
        void loadPaper(String userType, String userId, int pharmacistType, int type, int currentPage);

        /**
         * 获取试卷详情数据
         *
         * @param userId
         * @param id
         */
        void loadPaperInfos(String userId, String id);

        /**
         * Requests an unlock of one paper for a user; the outcome arrives through onActionDone.
         */
        void unlockPaperMonth(String userId, String paperId);
    }

    interface PaperView extends BaseView {

        /**
         * 显示试卷列表数据
         *
         * @param paperEntity
         */
        void showPaper(PaperEntity paperEntity);

        /**
         * Called with no data once an unlock request succeeds.
         */
        void onActionDone();

        /**
         * 显示试卷详情数据
         *
         * @param paperInfoEntities
         */
        void showPaperInfos(List<PaperInfoEntity> paperInfoEntities);
    }
}
