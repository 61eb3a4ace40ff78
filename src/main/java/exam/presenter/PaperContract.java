/*
 * Declares the paper screen's contract: View2 adds question, report and user-rank display
 * callbacks to BaseView, and Presenter declares the three requests behind them.
 */
package exam.presenter;

import com.lorvono.module_base.entity.PaperExamReportEntity;
import com.lorvono.module_base.entity.PaperQuestionEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_base.entity.UserRankEntity;

import java.util.List;
import java.util.Map;

import base.BaseView;

public interface PaperContract {

    interface View2 extends BaseView {
        /**
         * The presenter does not interpret flag; PaperReportPresenter hands back the value that
         * was given to loadQuestions.
         */
        void showQuestions(List<PaperQuestionEntity> list, int flag);

        void showReport(PaperExamReportEntity reportEntity);

        void showUserRank(UserRankEntity rankEntity);
    }

    interface Presenter {
        void loadQuestions(Map<String, Object> params, int flag);

        void submitReport(Map<String, Object> params);

        void loadUserRank(TestPaperEntity testPaperEntity, int pageNum);
    }
}
