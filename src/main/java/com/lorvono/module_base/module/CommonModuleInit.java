/*
 * Registers app-wide refresh defaults and routing during early application startup. Default header
 * and footer creators are installed for SmartRefreshLayout, then RouterProvider is initialised
 * with the application. The later hook does nothing.
 */
package com.lorvono.module_base.module;

import android.app.Application;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lorvono.module_base.base.BaseApplication;

import router.RouterProvider;

import theme.ThemeColors;

/**
 * Description：公共依赖库的模块初始化
 */
public class CommonModuleInit implements IModuleInit {

    @Override
    public boolean onInitAhead(Application application) {
        // The creators are static defaults that SmartRefreshLayout uses for layouts without their
        // own header or footer, so they must be set before any such layout is built.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((cx, layout) -> {
            ClassicsHeader ch = new ClassicsHeader(cx);
            return ch.setPrimaryColor(ThemeColors.primaryColor);
        });
        // The footer's title text is 20 sp.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((cx, layout) ->
                new ClassicsFooter(cx).setTextSizeTitle(20.0F));
        // Runs only after the refresh defaults are set.
        RouterProvider.init(application);

        return false;
    }

    @Override
    public boolean onInitAfter(BaseApplication application) {
        return false;
    }
}
