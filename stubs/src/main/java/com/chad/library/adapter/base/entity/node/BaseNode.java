// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): only the members this app calls.
package com.chad.library.adapter.base.entity.node;

import java.util.List;

/** A node of a tree shown by BaseNodeAdapter; its children, if any, follow it in the list. */
public abstract class BaseNode {
    public abstract List<BaseNode> getChildNode();
}
