package work;

import com.lorvono.module_base.entity.WorkEntity;

import java.util.List;

import base.BaseView;

/**
 * Contract for the work unit / office / work time picker.
 */
public interface WorkContract {

    /**
     * showWorkList receives a whole level at once; this contract has no paging.
     */
    interface View extends BaseView {
        void showWorkList(List<WorkEntity> list);
    }

    interface Presenter {
        /**
         * Loads the items of one dictionary type below parentId.
         */
        void loadWorkList(String type, long parentId);
    }
}
