/*
 * Gathers BaseQuickAdapter's item click, item child click and load-more listeners into one
 * interface, each with an empty default. A screen implements only the callbacks it uses and can
 * register itself for all three. Any callback not overridden does nothing when the adapter fires
 * it.
 */
package listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

/**
 * The list callbacks of BaseQuickAdapter in one interface: a screen overrides only those it uses.
 */
public interface BaseListener extends OnItemClickListener, OnItemChildClickListener, OnLoadMoreListener {

    @Override
    default void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
    }

    @Override
    default void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
    }

    @Override
    default void onLoadMore() {
    }
}
