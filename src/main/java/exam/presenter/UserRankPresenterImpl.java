/*
 * Fetches one page of the user ranking and hands it to a RankContract.View2. The caller's filter
 * map and a separate paging map go to getUserRank as two arguments, and the page size is fixed at
 * 20.
 */
package exam.presenter;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.UserRankEntity;

import java.util.HashMap;
import java.util.Map;

import api2.LoggingApiClient;
import api2.ResponseObserver;
import base.BasePresenter;

public class UserRankPresenterImpl extends BasePresenter<RankContract.View2> implements RankContract.Presenter {
    @Override
    public void loadRankList(Map<String, Object> object, final int pageNum, int type) {
        // This writes type into the caller's own map, so that map is changed, and a map reused
        // across calls carries the latest type.
        object.put("type", type);
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        LoggingApiClient.getApiService().getUserRank(map, object)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<UserRankEntity>() {
                    @Override
                    public void onSuccess(UserRankEntity object, String msg) {
                        try {
                            view.showUserRank(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("获取数据失败");
                        // The empty view is shown only when page 1 fails; a failure on a later
                        // page gets just the toast.
                        if (pageNum == 1) {
                            view.showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure shows only the message, without the empty view, even on page
                        // 1.
                        view.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // hideLoading pairs with showLoading in onStart; the view's loading dialog
                        // is dismissed here as well.
                        view.hideLoading();
                        view.dismissLoadingDialog();
                        view.dismissLoadingDialog();
                    }
                });
    }

    public UserRankPresenterImpl(RankContract.View2 view) {
        super(view);
    }
}
