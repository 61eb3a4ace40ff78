/*
 * Declares a presenter that saves a user's section progress and a view that adds no methods.
 */
package app.course2;

import base.BaseView;

public interface SectionStatusContract {
    interface SectionStatusView extends BaseView {

    }

    interface SectionStatusPresenter {
        void saveSectionProgress(String userId, String sectionId);
    }
}
