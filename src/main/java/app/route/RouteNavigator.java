/*
 * Static helpers that open screens through ARouter. Each builds a Postcard for a path from
 * RoutePaths, attaches the screen's extras under fixed keys and calls navigation(). The exception
 * is buildAffirmPayPostcard, which resolves the route and returns the Postcard without navigating.
 * The extra key names used here must match what each target screen reads.
 */
package app.route;

import com.alibaba.android.arouter.facade.Postcard;
import com.baijiayun.download.DownloadModel;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * <p>说明:路由跳转辅助类
 */
public class RouteNavigator {


    public static Postcard buildAffirmPayPostcard(OrderEntity entity) {

        // The order entity is carried under the key "entity", and the caller decides when and how
        // to start the screen.
        Postcard PostCard = ARouter.getInstance()
                .build(RoutePaths.MainRoutes.AFFIRM_PAY_ACTIVITY)
                .withSerializable("entity", entity);
        // completion looks the path up in ARouter's route table and fills in the destination and
        // route type, so the returned Postcard can be inspected or started later. A path with no
        // registered route makes ARouter throw here.
        LogisticsCenter.completion(PostCard);
        return PostCard;
    }

    public static void openCourseDetails(String id) {
        // The course details and live course screens both read their id from "goodsId", while
        // openMyCourse sends "courseId".
        ARouter.getInstance().build(RoutePaths.CourseRoutes.DETAILS_ACTIVITY).withSerializable("goodsId", id).navigation();
    }


    public static void openOfflinePlay(String title, DownloadModel videoQuality) {
        // Offline playback uses the same screen and "entity" key as openPlayBJ but passes a
        // DownloadModel, so the target must check "isOffline" before treating the extra as either
        // type.
        ARouter.getInstance().build(RoutePaths.CourseRoutes.PLAY_BJ_DETAILS_ACTIVITY).withBoolean("isOffline", true).withString("customTitle", title).withSerializable("entity", videoQuality).navigation();

    }

    public static void openPlayBJ(PlayVerifyEntity entity) {
        ARouter.getInstance().build(RoutePaths.CourseRoutes.PLAY_BJ_DETAILS_ACTIVITY).withSerializable("entity", entity).navigation();
    }

    public static void openPlay(PlayVerifyEntity entity) {
        ARouter.getInstance().build(RoutePaths.CourseRoutes.PLAY_DETAILS_ACTIVITY).withSerializable("entity", entity).navigation();
    }

    public static void openLiveCourse(String classNumber) {
        ARouter.getInstance().build(RoutePaths.CourseRoutes.LIVE_DETAILS_ACTIVITY).withSerializable("goodsId", classNumber).navigation();
    }

    public static void openLoginSingle(boolean isSingle) {
        ARouter.getInstance().build(RoutePaths.LoginRoutes.LOGIN_ACTIVITY).withBoolean("isSingle", isSingle).navigation();
    }

    public static void openLogin() {
        // No "isSingle" extra is set, so the login screen gets whatever default it uses for a
        // missing key.
        ARouter.getInstance().build(RoutePaths.LoginRoutes.LOGIN_ACTIVITY).navigation();
    }

    public static void openMyCourse(String id) {
        ARouter.getInstance().build(RoutePaths.CourseRoutes.MY_DETAILS_ACTIVITY).withSerializable("courseId", id).navigation();
    }

    public static void openTestPaper(TestPaperEntity self) {
        ARouter.getInstance().build(RoutePaths.ExamRoutes.TEST_PAPER_DETAILS_ACTIVITY).withSerializable("paperEntity", self).navigation();
    }

    public static void openWebView(String type, String url) {
        ARouter.getInstance().build(RoutePaths.MainRoutes.WEB_VIEW_ACTIVITY).withString("type", type).withString("url", url).navigation();
    }
}
