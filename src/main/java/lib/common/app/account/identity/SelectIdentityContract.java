package lib.common.app.account.identity;

import com.lorvono.module_base.entity.AppSubjectEntity;
import com.lorvono.module_base.entity.LoginRegisterEntity;

import java.util.List;

import base.BaseView;

/**
 * The identity (exam subject) choice: the subjects to choose from, the upload of the user's local
 * answers before the switch and the download of the user's data for the new subject.
 */
public interface SelectIdentityContract {

    interface View extends BaseView {

        void showSubjects(List<AppSubjectEntity> list);

        /** The local answers were uploaded: the local tables may be emptied. */
        void onClearData();

        /** The new subject's question database is there or is fetched first. */
        void checkDatabase();

        /** The user's data for the new subject could not be fetched. */
        void onSyncFailed();

        /** The local answers could not be uploaded. */
        void showSyncErrorDialog();

        /** The user's answers, notes, favourites and locks for the new subject. */
        void onLoginSuccess(LoginRegisterEntity entity);
    }

    /**
     * uploadUserData answers onClearData or showSyncErrorDialog; downloadUserData answers
     * onLoginSuccess or onSyncFailed.
     */
    interface Presenter {

        void getSubjectList();

        /**
         * Sends this user's local answers before the switch.
         */
        void uploadUserData(String userId);

        /**
         * oldTime is sent as questionTime; only data changed since then comes back.
         */
        void downloadUserData(String userId, Long oldTime);
    }
}
