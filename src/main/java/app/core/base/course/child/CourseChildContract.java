package app.core.base.course.child;

import com.lorvono.module_base.entity.CourseEntity;

import java.util.Map;

import base.BaseView;

/**
 * The goods of one course category, page by page.
 */
public interface CourseChildContract {

    /**
     * Each page arrives after showContent, so the view has already left its loading state when the
     * goods come.
     */
    interface CourseChildView extends BaseView {
        /**
         * One page: the goods (getGoodsList) and the paging (getPage).
         */
        void showGoodsList(CourseEntity courseEntity);

        /**
         * The request ended, answered or not.
         */
        void onRequestComplete();
    }

    /**
     * The presenter sends these params unchanged and adds nothing.
     */
    interface Presenter {
        /**
         * params: professionId, subjectId (the category) and page.currentPage.
         */
        void getGoodsList(Map<String, Object> params);
    }
}
