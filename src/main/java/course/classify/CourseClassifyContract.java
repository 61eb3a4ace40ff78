/*
 * Pairs a course-category view, which renders a CourseClassifyEntity or an error state, with a
 * presenter that loads the categories for a user id.
 */
package course.classify;

import com.lorvono.module_base.entity.CourseClassifyEntity;

import base.BaseView;

/**
 * 课程分类页面
 */
public interface CourseClassifyContract {
  interface View extends BaseView {
    /**
     * 显示课程分类
     *
     * @param classifyEntity
     */
    void showClassify(CourseClassifyEntity classifyEntity);

    /**
     * 显示错误提示
     */
    void showError();
  }

  interface Presenter {
    /**
     * 获取分类课程信息
     *
     * @param userId
     */
    void loadClassify(String userId);
  }
}
