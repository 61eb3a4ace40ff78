/*
 * Pairs downloading user data by version and uploading failed items with one view callback
 * signalling that syncing has finished.
 */
package app.community;

import java.util.List;

import knowledge.model.KnowledgeItem;

import base.BaseView;

public interface SyncContract {

    interface Actions {
        void syncUserData(String userId, long createTimeVersion, String timeVersion);

        void uploadFailedData(List<KnowledgeItem> list);
    }

    interface View2 extends BaseView {
        void showSyncComplete();
    }
}
