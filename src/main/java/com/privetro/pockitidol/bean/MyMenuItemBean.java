/*
 * Data for one side-menu row: icon drawable id, title, badge count and an optional Intent. The
 * icon is fixed at construction, while the title and badge may change later. MyMenuAdapter reads
 * them on each getView, so its list must be notified after a change. The intent stays null until
 * setIntent is called.
 */
package com.privetro.pockitidol.bean;

import android.content.Intent;

/**
 * 侧滑菜单项: badgeCount is the badge number, hidden when 0
 */
public class MyMenuItemBean {
    private int icon;
    private String title;
    private int badgeCount;
    private Intent intent;

    public MyMenuItemBean(int icon, String title, int badgeCount) {
        this.icon = icon;
        this.title = title;
        this.badgeCount = badgeCount;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
