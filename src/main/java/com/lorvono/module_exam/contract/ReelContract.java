package com.lorvono.module_exam.contract;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.List;

import base.BaseView;

/**
 * Contract of one page of the paper-collection tree: its child collections and its papers, loaded
 * either as the page's first rows or, on a tap (isAddClick), under the tapped node at position.
 */
public interface ReelContract {

    interface View extends BaseView {
        /**
         * node and position come back exactly as the request received them, so the page can place
         * the result.
         */
        void onChildrenLoaded(List<ReelEntity> result, boolean isAddClick, BaseNode node, int position);

        void onPapersLoaded(List<TestPaperEntity> result, boolean isAddClick, BaseNode node, int position);
    }
}
