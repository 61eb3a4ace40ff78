package weektest.mvp;

import com.lorvono.ydapp.entitys.WeekTestEntity;

import java.util.List;

import base.BaseView;

public interface WeekTestContract {

    /**
     * Requests that the presenter sends to the server for a week test.
     */
    interface Presenter {

        //提交周测
        void submitWeekTest(String userId, String parentPointIds, String pointIds, String userWeekTestId);

        //保存周测
        void saveWeekTest(String userId, String parentPointIds, String pointIds, String weekTest);

        //根据用户id获取周测数据
        void loadWeekTest(String userId, String weekTest);

    }


    /**
     * Callbacks the presenter uses to hand results back to the screen.
     */
    interface View2 extends BaseView {

        void showSubmitResult(WeekTestEntity weekTestEntity);

        void showWeekTestList(List<WeekTestEntity> weekTestList);

        void showSaveSuccess();

    }


    /**
     * The week-test home (the question bank's 周测 tab): the subjects, this week's remaining count
     * with the percent list, and the user's tests a page at a time.
     */
    interface WeekTestView extends BaseView {

        void onSubjectsLoaded(List<com.lorvono.ydapp.entitys.WeekTestEntity> subjects);

        void onWeekTestInfoLoaded(com.lorvono.ydapp.entitys.WeekTestEntity info);

        void onWeekTestsLoaded(com.lorvono.ydapp.entitys.WeekTestEntity weekTests);
    }
}
