/*
 * Pairs a view that shows a list of CourseMajorEntity items with a presenter that loads that list.
 */
package app.course2;

import base.BaseView;
import com.lorvono.module_base.entity.CourseMajorEntity;

import java.util.List;

public interface MajorContract {
    interface MajorView extends BaseView {
        void showMajors(List<CourseMajorEntity> entities);
    }

    interface MajorPresenter {
        void loadMajors();
    }
}
