// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): only the members this app calls.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Shows a tree as a flat list: each node is followed by its children while it is expanded. Every
 * view type is drawn by its own BaseNodeProvider.
 */
public abstract class BaseNodeAdapter extends BaseQuickAdapter<BaseNode, BaseViewHolder> {

    private final SparseArray<BaseNodeProvider> providers = new SparseArray<>();

    public BaseNodeAdapter() {
        super(0, null);
    }

    /** The view type of the node at position in data. */
    public abstract int getItemType(List<? extends BaseNode> data, int position);

    public void addNodeProvider(BaseNodeProvider provider) {
        provider.setAdapter(this);
        providers.put(provider.getItemViewType(), provider);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(getData(), position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseNodeProvider provider = providers.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("ViewType: " + viewType + " no such provider found，please use addNodeProvider() first!");
        }
        return createBaseViewHolder(parent, provider.getLayoutId());
    }

    /** A row's click goes to the OnItemClickListener if set, else to the row's provider. */
    @Override
    protected void bindViewClickListener(BaseViewHolder holder) {
        // Unlike the library, which also routes long clicks to the OnItemLongClickListener or to
        // the provider's onLongClick, this stub's override sets no long-click listener, so node
        // rows ignore long clicks.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            position -= getHeaderLayoutCount();
            if (getOnItemClickListener() != null) {
                getOnItemClickListener().onItemClick(this, v, position);
                return;
            }
            BaseNodeProvider provider = providers.get(holder.getItemViewType());
            if (provider != null) {
                provider.onClick(holder, v, getData().get(position), position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseNode item) {
        BaseNodeProvider provider = providers.get(holder.getItemViewType());
        if (provider != null) {
            provider.convert(holder, item);
        }
    }

    /** Shows the given top-level nodes, each followed by its visible descendants. */
    @Override
    public void setList(Collection<? extends BaseNode> list) {
        super.setList(flatData(list));
    }

    /**
     * Unlike the library, which appends a NodeFooterImp node's footer node after that node's
     * children, this stub never adds footer nodes to the flat list.
     */
    private static List<BaseNode> flatData(Collection<? extends BaseNode> list) {
        List<BaseNode> flat = new ArrayList<>();
        if (list == null) {
            return flat;
        }
        for (BaseNode node : list) {
            flat.add(node);
            flat.addAll(visibleChildren(node));
        }
        return flat;
    }

    private static List<BaseNode> visibleChildren(BaseNode node) {
        List<BaseNode> children = node.getChildNode();
        if (children == null || children.isEmpty()) {
            return new ArrayList<>();
        }
        if (node instanceof BaseExpandNode && !((BaseExpandNode) node).isExpanded()) {
            return new ArrayList<>();
        }
        return flatData(children);
    }

    /** Opens the node at position (data position): its children appear below it. */
    public void expand(int position) {
        BaseNode node = getData().get(position);
        if (!(node instanceof BaseExpandNode) || ((BaseExpandNode) node).isExpanded()) {
            return;
        }
        ((BaseExpandNode) node).setExpanded(true);
        List<BaseNode> children = visibleChildren(node);
        getData().addAll(position + 1, children);
        int adapterPosition = position + getHeaderLayoutCount();
        notifyItemChanged(adapterPosition);
        notifyItemRangeInserted(adapterPosition + 1, children.size());
    }

    /** Closes the node at position (data position): its descendants leave the list. */
    public void collapse(int position) {
        BaseNode node = getData().get(position);
        if (!(node instanceof BaseExpandNode) || !((BaseExpandNode) node).isExpanded()) {
            return;
        }
        int count = visibleChildren(node).size();
        ((BaseExpandNode) node).setExpanded(false);
        getData().subList(position + 1, position + 1 + count).clear();
        int adapterPosition = position + getHeaderLayoutCount();
        notifyItemChanged(adapterPosition);
        notifyItemRangeRemoved(adapterPosition + 1, count);
    }

    /** Opens the node at position and closes its open siblings. */
    public void expandAndCollapseOther(int position) {
        BaseNode node = getData().get(position);
        List<? extends BaseNode> siblings = siblingsOf(node, position);
        for (BaseNode sibling : siblings) {
            if (sibling != node) {
                int index = getData().indexOf(sibling);
                if (index >= 0) {
                    collapse(index);
                }
            }
        }
        expand(getData().indexOf(node));
    }

    private List<? extends BaseNode> siblingsOf(BaseNode node, int position) {
        List<BaseNode> data = getData();
        for (int i = position - 1; i >= 0; i--) {
            List<BaseNode> children = data.get(i).getChildNode();
            if (children != null && children.contains(node)) {
                return children;
            }
        }
        List<BaseNode> roots = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (!isChildInList(data.get(i), i)) {
                roots.add(data.get(i));
            }
        }
        return roots;
    }

    private boolean isChildInList(BaseNode node, int position) {
        for (int i = position - 1; i >= 0; i--) {
            List<BaseNode> children = getData().get(i).getChildNode();
            if (children != null && children.contains(node)) {
                return true;
            }
        }
        return false;
    }

    /** The data position of the node whose children hold node, or -1. */
    public int findParentNode(BaseNode node) {
        int position = getData().indexOf(node);
        for (int i = position - 1; i >= 0; i--) {
            List<BaseNode> children = getData().get(i).getChildNode();
            if (children != null && children.contains(node)) {
                return i;
            }
        }
        return -1;
    }

    /** Inserts children into parentNode at childIndex; shown at once if parentNode is open. */
    public void nodeAddData(BaseNode parentNode, int childIndex, Collection<? extends BaseNode> newData) {
        List<BaseNode> children = parentNode.getChildNode();
        if (children == null) {
            return;
        }
        children.addAll(childIndex, newData);
        if (parentNode instanceof BaseExpandNode && !((BaseExpandNode) parentNode).isExpanded()) {
            return;
        }
        int parentIndex = getData().indexOf(parentNode);
        if (parentIndex < 0) {
            return;
        }
        int insertAt = parentIndex + 1;
        for (int i = 0; i < childIndex; i++) {
            insertAt += 1 + visibleChildren(children.get(i)).size();
        }
        List<BaseNode> flat = flatData(newData);
        getData().addAll(insertAt, flat);
        notifyItemRangeInserted(insertAt + getHeaderLayoutCount(), flat.size());
    }
}
