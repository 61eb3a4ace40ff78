/*
 * Shows one exam category's paper collection as an expandable tree and opens a paper when its row
 * is tapped. initView reads the entity and exam type written by newInstance, builds the
 * ReelTreeAdapter with this fragment as its click listener, gives the adapter to the presenter and
 * starts loading. The presenter answers through onChildrenLoaded and onPapersLoaded. On the first
 * load these replace the whole list; after a tap they insert children under the tapped node.
 * Tapping a paper opens the answer sheet or the exam screen, and onActivityResult writes the
 * returned done count onto the paper's parent reel.
 */
package com.lorvono.module_exam.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.lorvono.module_base.base.BaseMvpLazyFragment;
import com.lorvono.module_base.entity.ExamViewEntity;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import app.util.ActivityType;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.activity.QuestionPracticeAnswerSheetActivity;
import com.lorvono.module_exam.activity.StartExamActivity;
import com.lorvono.module_exam.adapter.ReelTreeAdapter;
import com.lorvono.module_exam.contract.ReelContract;
import com.lorvono.module_exam.contract.ReelPresenter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import listener.OnReelNodeClickListener;

public class ReelFragment extends BaseMvpLazyFragment<ReelPresenter> implements ReelContract.View, OnReelNodeClickListener {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Read from the arguments; its paper collection id and node type decide what the first load
     * requests.
     */
    private ExamViewEntity examEntity;
    private ActivityType examType;

    //index depth
    private int nodeType;
    private ReelTreeAdapter treeAdapter;

    /**
     * Running total that countExpandedChildren only adds to, so it must be reset to 0 before each
     * count.
     */
    private int expandedCount;
    private Bundle extras;
    /**
     * Holds the reel tapped last, or the parent of the paper tapped last, which is null when no
     * parent is found; onActivityResult updates its done count.
     */
    private ReelEntity currentEntity;
    /**
     * Tags the answer-sheet launch so that onActivityResult reacts only to that result.
     */
    private final int requestCode = 1001;

    /**
     * The keys "entity" and "enumType" are the ones initView reads back; both values must be
     * Serializable.
     */
    public static ReelFragment newInstance(ExamViewEntity entity, ActivityType examType) {
        ReelFragment fragment = new ReelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        bundle.putSerializable("enumType", examType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPresenter() {
        presenter = new ReelPresenter(this, recyclerView);
    }

    @Override
    public void showLoading() {

    }


    @Override
    public void hideLoading() {

    }

    /**
     * Before initView has run, treeAdapter is null and only the field changes, and initView then
     * overwrites examType with the value from the arguments.
     */
    public void setExamType(ActivityType examType) {
        this.examType = examType;
        if (treeAdapter != null) {
            treeAdapter.setExamType(examType);
            treeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 展开或收起节点，首级节点展开时按已展开的子节点个数调整滚动位置
     */
    private void expandOrCollapse(int position, ReelEntity entity) {
        if (entity.getNodeType() == nodeType) {
            expandedCount = 0;
            countExpandedChildren(treeAdapter.getData());
            if (entity.isExpanded()) {
                treeAdapter.collapse(position);
            } else {
                treeAdapter.expandAndCollapseOther(position);
                entity.setExpanded(true);
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                if (position > expandedCount) {
                    layoutManager.scrollToPositionWithOffset(position - expandedCount, 0);
                } else {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        } else if (entity.isExpanded()) {
            treeAdapter.collapse(position);
        } else {
            treeAdapter.expandAndCollapseOther(position);
        }
    }

    /**
     * 统计首个已展开节点路径上的子节点个数
     */
    public void countExpandedChildren(List<BaseNode> data) {
        // The walk descends only into the first expanded node at each level, because of the break.
        // Example: a top node expanded with 3 children, where the second child is expanded with 2
        // children, adds 5.
        for (BaseNode node : data) {
            // Every node in the list is cast to ReelEntity, so a TestPaperEntity in the list
            // throws ClassCastException.
            ReelEntity entity = (ReelEntity) node;
            if (entity.isExpanded()) {
                List<BaseNode> nodeList = entity.getChildNode();
                if (nodeList != null && nodeList.size() > 0) {
                    expandedCount += nodeList.size();
                    countExpandedChildren(entity.getChildNode());
                }
                break;
            }
        }
    }

    /**
     * 树结构子节点加载完毕
     */
    @Override
    public void onChildrenLoaded(List<ReelEntity> result, boolean isAddClick, BaseNode node, int position) {
        // An empty or null result sets the empty view, both on the first load and after a tap.
        if (CollectionUtils.isNotEmpty(result)) {
            // After a tap, the loaded nodes become the first children of the tapped node, and the
            // flag of that node decides the next step: a node not yet marked expanded is expanded
            // to show them.
            if (isAddClick) {
                List<BaseNode> nodes = new ArrayList<>(result);
                /**
                 * 自动展开效果
                 */
                for (ReelEntity entity : result) {
                    entity.setExpand(true);
                }
                ReelEntity entity = (ReelEntity) node;
                treeAdapter.nodeAddData(node, 0, nodes);
                if (entity.isExpanded()) {
                    treeAdapter.collapse(position);
                } else {
                    treeAdapter.expand(position);
                }
            } else {
                // On the first load, the type of the first top-level row is recorded here and
                // expandOrCollapse compares against it; for example, a first node of type 1 sets
                // nodeType to 1.
                nodeType = result.get(0).getNodeType();
                List<BaseNode> nodes = new ArrayList<>(result);
                treeAdapter.setList(nodes);
            }
        } else {
            treeAdapter.setEmptyView(createEmptyView(recyclerView, true));
        }
    }

    public void onLoadNodesFailed(List<BaseNode> nodes, String message) {

    }

    @Override
    public void onPapersLoaded(List<TestPaperEntity> result, boolean isAddClick, BaseNode node, int position) {
        // An empty result only shows a toast and leaves the list as it is.
        if (CollectionUtils.isNotEmpty(result)) {
            List<BaseNode> nodes = new ArrayList<>(result);
            if (isAddClick) {
                ReelEntity entity = (ReelEntity) node;
                treeAdapter.nodeAddData(node, 0, nodes);
                if (entity.isExpanded()) {
                    treeAdapter.collapse(position);
                } else {
                    treeAdapter.expand(position);
                }
            } else {
                recyclerView.setAdapter(treeAdapter);
                treeAdapter.setList(nodes);
            }
        } else {
            showToast("暂无试卷列表");
        }
    }

    @Override
    public void onItemClick(BaseNode data, int nodeType, int position) {
        // A depth 0 or 1 reel whose children are already loaded is toggled in place. Without
        // loaded children, it asks for child reels and passes the node and position so the answer
        // can be inserted under it.
        switch (nodeType) {
            case 0:
            case 1:
                currentEntity = (ReelEntity) data;
                if (data.getChildNode() != null && data.getChildNode().size() > 0) {
                    if (currentEntity.isExpanded()) {
                        treeAdapter.collapse(position);
                    } else {
                        treeAdapter.expand(position);
                    }
                } else {
                    presenter.loadReelNodes(currentEntity.getId(), true, data, position);
                }
                break;
            // Depth-2 reels behave the same way, except that their children are loaded as papers.
            case 2:
                currentEntity = (ReelEntity) data;
                if (data.getChildNode() != null && data.getChildNode().size() > 0) {
                    if (currentEntity.isExpanded()) {
                        treeAdapter.collapse(position);
                    } else {
                        treeAdapter.expand(position);
                    }
                } else {
                    presenter.loadTestPapers(currentEntity.getId(), true, data, position);
                }
                break;
            case 3:
                //试卷
                int parentPosition = treeAdapter.findParentNode(data);
                currentEntity = parentPosition >= 0 ? (ReelEntity) treeAdapter.getItem(parentPosition) : null;
                // Only PRACTICE, RECITE and EXAM open a screen; a null examType makes this switch
                // throw NullPointerException.
                switch (examType) {
                    case PRACTICE:
                    case RECITE:
                        extras = new Bundle();
                        extras.putSerializable("paperEntity", (TestPaperEntity) data);
                        extras.putSerializable("enumType", examType);
                        // Only this launch carries requestCode, so only results from the answer
                        // sheet reach the update in onActivityResult; EXAM mode uses
                        // startActivity2 with no request code.
                        startActivityForResult2(QuestionPracticeAnswerSheetActivity.class, extras, requestCode);
                        break;
                    case EXAM:
                        extras = new Bundle();
                        extras.putSerializable("paperEntity", (TestPaperEntity) data);
                        extras.putSerializable("enumType", examType);
                        startActivity2(StartExamActivity.class, extras);
                        break;
                }
                break;
        }
    }

    @Override
    public void initView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        Bundle bundle = getArguments();
        // Without arguments no adapter is created and nothing is loaded.
        if (bundle != null) {
            examEntity = (ExamViewEntity) bundle.getSerializable("entity");
            examType = (ActivityType) bundle.getSerializable("enumType");
            treeAdapter = new ReelTreeAdapter(getContext(), examType, this);
            recyclerView.setAdapter(treeAdapter);
            // The presenter gets the same adapter instance that the list shows.
            presenter.setTreeAdapter(treeAdapter);
            loadPapers();
        }
    }

    private void loadPapers() {
        if (examEntity != null) {
            // With an empty collection id nothing is requested and the list keeps what it shows.
            if (TextUtils.isEmpty(examEntity.getPaperCollectionId())) {
                return;
            }
            // Types 0 and 1 load reel nodes and type 2 loads papers directly. The arguments false,
            // null and 0 make the callbacks replace the whole list.
            switch (examEntity.getNodeType()) {
                case 0:
                case 1:
                    presenter.loadReelNodes(examEntity.getPaperCollectionId(), false, null, 0);
                    break;
                case 2:
                    presenter.loadTestPapers(examEntity.getPaperCollectionId(), false, null, 0);
                    break;
                case 3:
                    break;
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reel, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The count is written only for RESULT_OK with a non-empty "paperCollectionId"
                // extra; a missing "doNumber" extra writes 0.
                if (data != null && currentEntity != null && !TextUtils.isEmpty(data.getStringExtra("paperCollectionId"))) {
                    int doNumber = data.getIntExtra("doNumber", 0);
                    currentEntity.setDoNumber(doNumber);
                    treeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The loading layout is shown as the empty view until the reload's callbacks fill the list
        // again.
        treeAdapter.setEmptyView(com.lorvono.module_base.R.layout.base_loading);
        loadPapers();
    }
}
