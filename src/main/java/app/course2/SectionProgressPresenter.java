/*
 * Records section progress by sending userId and sectionId to finishUserStudy, with no loading UI
 * and no result handling in this class.
 */
package app.course2;

import base.BasePresenter;
import com.lorvono.library_network.scheduler.RxScheduler;
import api2.ApiObserver;
import network.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class SectionProgressPresenter extends BasePresenter<SectionStatusContract.SectionStatusView> implements SectionStatusContract.SectionStatusPresenter {

    @Override
    public void saveSectionProgress(String userId, String sectionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sectionId", sectionId);
        // The anonymous ApiObserver overrides nothing, so every callback keeps ApiObserver's
        // default behaviour and this class adds no view updates.
        ApiClient.getApiService().finishUserStudy(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<String>() {
        });
    }
}
