package course;

import com.lorvono.module_base.entity.CourseClassifyEntity;
import com.lorvono.module_base.entity.CourseEntity;

import base.BaseView;

/**
 * 课程页面: the course tab (CourseFragment: its classify tabs) and each tab's page
 * (CourseChildFragment: the course list and the download check). Each screen overrides the
 * callbacks of its own requests; the others do nothing.
 */
public interface CourseContract {

    interface CourseView extends BaseView {
        /**
         * 显示课程分类(栏目)
         */
        default void showClassify(CourseClassifyEntity classifyEntity) {
        }

        /**
         * 分类加载失败: 显示缓存的栏目
         */
        default void restoreCachedTabs() {
        }

        /**
         * 显示一页课程
         */
        default void onLoadSuccess(CourseEntity course) {
        }

        /**
         * 课程列表请求结束(成功或失败)
         */
        default void onLoadComplete() {
        }

        /**
         * 下载前的课程校验结果(是否购买, 视频地址)
         */
        default void onCheckPlay(CourseEntity course) {
        }
    }

    interface Presenter {
        /**
         * An empty userId is sent as 0.
         */
        void loadClassify(String userId);

        /**
         * pageNum starts at 1. Only page 1 shows the loading and error pages; later pages only
         * show a toast on failure.
         */
        void loadCourseList(String userId, String professionId, String subjectId, int pageNum);

        /**
         * courseId is checked as a section id, and the answer comes back through onCheckPlay.
         */
        void queryDownloadStatus(String userId, String courseId);
    }
}
