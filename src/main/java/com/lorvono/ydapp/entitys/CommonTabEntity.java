package com.lorvono.ydapp.entitys;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab item for a tab bar view that reads its title and two icon ids through CustomTabEntity.
 */
public class CommonTabEntity implements CustomTabEntity {
    public String title;
    /**
     * Icons are not set by the constructor and stay 0 until assigned; 0 is not a valid resource
     * id.
     */
    public int selectedIcon;
    public int unSelectedIcon;

    public CommonTabEntity(String title) {
        this.title = title;
    }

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
}
