package refreshlistener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Pull-to-refresh of a SmartRefreshLayout, and the reload asked for by the retry and empty pages.
 */
public interface PageStateCallback {

    /**
     * The layout is handed over so the implementer can finish the refresh on it.
     */
    void onSmartRefresh(@NonNull RefreshLayout refreshLayout);
}
