/*
 * Declares the view callbacks and actions for paper reports: sending a report by SMS, loading
 * week, analysis and paper reports, and unlocking report modules for a user's paper record.
 */
package app.report;

import com.lorvono.module_base.entity.PaperReportEntity;

import base.BaseView;

public interface PaperReportContract {
    interface PaperReportView extends BaseView {
        void onSmsSent();

        void showWeekReport(PaperReportEntity weekReport);

        void onModuleUnlocked();

        void showAnalysis(PaperReportEntity analysis);

        void showPaperReport(PaperReportEntity paperReport);
    }

    interface PaperReportActions {
        void sendPaperSms(String mobile, String paperRecordId);

        void getWeekReport(String weekId);

        void getAnalysisReport(String userId, String paperRecordId);

        /**
         * Variant of getAnalysisReport that also identifies the paper by its id.
         */
        void getAnalysisReportByPaper(String userId, String paperId, String paperRecordId);

        void getPaperReport(String id, String paperId);

        void unlockModule(String userId, String paperRecordId, String module);
    }
}
