/*
 * String constants for ARouter paths, grouped by module. Each path is a module root plus an
 * activity name, and the first segment serves as ARouter's route group. RouteNavigator builds its
 * Postcards from these, so each value must equal the path declared on its target activity.
 */
package app.route;

/**
 * <p>说明:路由常量
 */
public class RoutePaths {

    public static class MainRoutes {

        public static final String ROOT = "/module_main";
        public static final String WEB_VIEW_ACTIVITY = ROOT + "/WebViewActivity";
        public static final String AFFIRM_PAY_ACTIVITY = ROOT + "/AffirmPayActivity";

    }

    public static class CourseRoutes {
        public static final String ROOT = "/module_course";
        public static final String DETAILS_ACTIVITY = ROOT + "/CourseDetailsActivity";
        public static final String PLAY_DETAILS_ACTIVITY = ROOT + "/CoursePlayDetailsActivity";
        public static final String PLAY_BJ_DETAILS_ACTIVITY = ROOT + "/CoursePlayBJDetailsActivity";
        public static final String MY_DETAILS_ACTIVITY = ROOT + "/MyCourseDetailsActivity";
        public static final String LIVE_DETAILS_ACTIVITY = ROOT + "/LiveCourseDetailsActivity";
    }

    public static class LoginRoutes {
        public static final String ROOT = "/module_login";
        public static final String LOGIN_ACTIVITY = ROOT + "/LoginActivity";
    }

    public static class ExamRoutes {
        /**
         * This group has no ROOT constant; its module prefix is written inline.
         */
        public static final String TEST_PAPER_DETAILS_ACTIVITY = "/module_exam" + "/TestPaperDetailsActivity";
    }
}
