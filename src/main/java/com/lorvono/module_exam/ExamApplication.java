/*
 * Runs the base application setup, then passes this application to AppInitializer's shared
 * instance for initialization.
 */
package com.lorvono.module_exam;

import com.lorvono.module_base.base.BaseApplication;

import initializer.AppInitializer;

public class ExamApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.getInstance().init(this);
    }
}
