package mvp;

import com.lorvono.module_base.entity.CourseEntity;

import java.util.List;

import base.BaseView;

/**
 * 有笔记或收藏的课程 (NoteCollectCourseActivity)
 */
public interface NoteCollectContract {

    /**
     * showCourses always comes before showEmpty or showContent, even for null or empty lists.
     */
    interface View extends BaseView {

        /**
         * The courses of the subject that hold notes or favourites, each with its sections.
         */
        void showCourses(List<CourseEntity> entities);
    }
}
