package app.system;

import com.lorvono.module_base.entity.AppVersionEntity;

import java.util.List;

import base.BaseView;
import knowledge.model.KnowledgeItem;

/**
 * Contract for the settings screen: version check and update, and the upload of unsynced records
 * before logging out.
 */
public interface SystemContract {

    interface SystemView extends BaseView {
        /**
         * Called on every successful check, newer version or not.
         */
        void showVersionInfo(AppVersionEntity versionInfo);

        /**
         * The upload of the unsynced records failed: ask whether to log out anyway.
         */
        void showSyncDialog();

        /**
         * Called once the unsynced records were uploaded.
         */
        void logout();
    }

    interface SystemActions {
        /**
         * showTip: the user asked, so "already the newest version" is told too.
         */
        void getVersionInfo(String appType, boolean showTip);

        void downloadVersion(AppVersionEntity versionInfo);

        /**
         * Success leads to logout, and failure or error to showSyncDialog.
         */
        void uploadFailedData(List<KnowledgeItem> list);
    }
}
