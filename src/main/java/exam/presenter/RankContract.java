/*
 * Declares a rank view that shows a UserRankEntity and a presenter that loads one ranking page
 * from params, a page number and a page size.
 */
package exam.presenter;

import com.lorvono.module_base.entity.UserRankEntity;

import java.util.Map;

import base.BaseView;

public interface RankContract {

    interface View2 extends BaseView {
        void showUserRank(UserRankEntity rankEntity);
    }

    interface Presenter {
        void loadRankList(Map<String, Object> params, int pageNum, int pageSize);
    }
}
