/*
 * Tab item for FlycoTabLayout's CustomTabEntity. The three getters return the public title and
 * icon fields, and the constructor sets only the title, so both icon ids stay 0 unless assigned
 * afterwards.
 */
package com.lorvono.module_base.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

public class CommonTabEntity implements CustomTabEntity {
    public String title;
    public int selectedIcon;
    public int unSelectedIcon;

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }

    public CommonTabEntity(String title) {
        this.title = title;
    }
}
