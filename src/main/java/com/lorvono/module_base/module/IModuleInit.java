/*
 * Initialisation hook with two methods: one takes a plain Application, the other a
 * BaseApplication.
 */
package com.lorvono.module_base.module;

import android.app.Application;

import com.lorvono.module_base.base.BaseApplication;

public interface IModuleInit {

    boolean onInitAhead(Application appContext);

    boolean onInitAfter(BaseApplication appContext);
}
