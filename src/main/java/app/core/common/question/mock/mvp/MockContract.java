package app.core.common.question.mock.mvp;

import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;

import java.util.List;

import base.BaseView;

/**
 * Mock exams and past papers of the older question bank: a page of papers, a paper's parts, and a share
 * that opens a locked paper. Each screen implements the callbacks of the calls it makes.
 */
public interface MockContract {

    /**
     * Every callback defaults to doing nothing, so a screen overrides only those it needs.
     */
    interface MockView extends BaseView {
        /** A page of papers (paperList and page). */
        default void showPaperList(PaperEntity paperEntity) {
        }

        /**
         * Called right after showPaperList with the same page.
         */
        default void onPaperLoaded(PaperEntity paperEntity) {
        }

        /** The parts of a paper. */
        default void showPaperInfo(List<PaperInfoEntity> list) {
        }

        /**
         * Called right after showPaperInfo with the same list.
         */
        default void openPaper(List<PaperInfoEntity> list) {
        }

        /** A share counted towards a paper's lock. */
        default void onShareSuccess() {
        }

        /**
         * Called right after onShareSuccess. It carries no data from the answer.
         */
        default void updateLockProgress() {
        }

        /** A page that could not be loaded: the message, the answer's code and the paper type asked. */
        default void showRequestError(String msg, int code, int type) {
        }
    }
}
