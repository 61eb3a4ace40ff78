/*
 * Defines the view and action interfaces that pair a paper screen with its presenter: actions
 * request an unlock, paper info or a paged list, and the view receives each result.
 */
package paper.mvp;

import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;

import java.util.List;

import base.BaseView;

public interface PaperContract {

    interface PaperView extends BaseView{
        void showPaperInfos(List<PaperInfoEntity> paperInfos);

        void showPaper(PaperEntity paper);

        void onUnlockSuccess();
    }

    interface PaperActions{

        void unlockModule(String userId, String type);

        void loadPaperInfos(String userId, String paperId);

        void loadPaperPage(String userId, String moduleType, int pageNum);
    }
}
