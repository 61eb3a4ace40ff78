// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): only the members this app calls.
package com.chad.library.adapter.base.module;

/** Marks an adapter that gets a load-more footer (BaseQuickAdapter.getLoadMoreModule()). */
public interface LoadMoreModule {
}
