/*
 * Requests either one collection's child collections or its papers through the API service, then
 * forwards the list to the view along with the tap context (isAddClick, node, position) the caller
 * passed in. Both requests share an inner observer. It shows loading on start and hides it on
 * completion. On failure it shows a toast and, for a first load only, puts the base empty layout
 * into the tree adapter. The tree adapter is handed in after construction through its setter, so
 * it may still be null when a request fails.
 */
package com.lorvono.module_exam.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_exam.adapter.ReelTreeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.LoggingApiClient;
import api2.ResponseObserver;
import base.BasePresenter;

/**
 * Loads the child collections or the papers of a paper collection for the tree page. A failed
 * first load leaves the tree's empty view in place of the loading view the page's refresh set.
 */
public class ReelPresenter extends BasePresenter<ReelContract.View> {
    /** The page's list; the page hands it before its views are bound, so it may be null. */
    public RecyclerView recyclerView;
    public ReelTreeAdapter treeAdapter;

    public ReelPresenter(ReelContract.View view, RecyclerView recyclerView) {
        super(view);
        this.recyclerView = recyclerView;
    }

    public void setTreeAdapter(ReelTreeAdapter treeAdapter) {
        this.treeAdapter = treeAdapter;
    }

    /**
     * Both loads send the collection id under the same key; they differ only in the endpoint and
     * in which view callback receives the result.
     */
    public void loadReelNodes(String paperCollectionId, boolean isAddClick, BaseNode node, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("paperCollectionId", paperCollectionId);
        LoggingApiClient.getApiService()
                .listChildPaperCollections(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new Observer<List<ReelEntity>>(isAddClick) {
                    @Override
                    public void onSuccess(List<ReelEntity> list, String msg) {
                        // The list is passed on exactly as received; handling an empty list is
                        // left to the view.
                        view.onChildrenLoaded(list, isAddClick, node, position);
                    }
                });
    }

    public void loadTestPapers(String paperCollectionId, boolean isAddClick, BaseNode node, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("paperCollectionId", paperCollectionId);
        LoggingApiClient.getApiService()
                .getChildPaperCollectionAndPapers(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new Observer<List<TestPaperEntity>>(isAddClick) {
                    @Override
                    public void onSuccess(List<TestPaperEntity> list, String msg) {
                        view.onPapersLoaded(list, isAddClick, node, position);
                    }
                });
    }

    /** Shows the loading state while a request runs and tells the user when it fails. */
    private abstract class Observer<T> extends ResponseObserver<T> {
        private final boolean isAddClick;

        Observer(boolean isAddClick) {
            this.isAddClick = isAddClick;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Loading is shown for tapped loads as well as first loads.
            view.showLoading();
        }

        @Override
        public void onFailure(String msg) {
            // A server-side failure shows the server's own message, whereas a thrown error,
            // handled first by the superclass, shows a fixed message.
            view.showToast(msg);
            failed();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            view.showToast("获取数据失败");
            failed();
        }

        @Override
        public void onComplete() {
            super.onComplete();
            view.hideLoading();
        }

        private void failed() {
            // A failed tapped load leaves the tree as it is, so rows already shown stay. A failed
            // first load shows the empty layout only if the adapter has been set; otherwise only
            // the toast appears.
            if (!isAddClick && treeAdapter != null) {
                treeAdapter.setEmptyView(com.lorvono.module_base.R.layout.base_empty);
            }
        }
    }
}
