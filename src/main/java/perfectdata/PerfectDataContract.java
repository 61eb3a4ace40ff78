package perfectdata;

import com.lorvono.module_base.entity.UserExamInfoEntity;

import java.util.Map;

import base.BaseView;

/**
 * The user's exam data (mock report's "完善报考资料"): what is saved with the choices offered, and
 * saving what was chosen.
 */
public interface PerfectDataContract {

    interface View2 extends BaseView {
        void showUserExamInfo(UserExamInfoEntity entity);

        /**
         * Called only after a successful save; a failed save only toasts the server's message.
         */
        void onSubmitSuccess();
    }

    interface Presenter {
        void getUserExamInfo(String userId);

        void submitUserExamInfo(Map<String, Object> params);
    }
}
