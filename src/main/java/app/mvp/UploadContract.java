/*
 * Pairs each presenter request with the view callback that receives its result: getOssInfo feeds
 * onOssSuccess, updateUserInfo feeds onUpdateSuccess, and getUserInfo feeds onUserInfoSuccess.
 */
package app.mvp;

import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.entity.UserInfoEntity;

import java.util.Map;

import base.BaseView;

public interface UploadContract {

    interface UploadView extends BaseView {

        void onOssSuccess(OSSEntity data, String fileName);

        void onUpdateSuccess(Map<String, Object> whatEver, String path);

        void onUserInfoSuccess(UserInfoEntity data);

    }

    interface UploadPresenter {

        void getOssInfo(String fileName);

        void updateUserInfo(String userId, Map<String, Object> whatEver, String path);

        void getUserInfo(String userId, String project);
    }
}
