package com.privetro.pockitidol.bean;

import android.content.Intent;

/**
 * 侧滑菜单项: intro is the badge number, hidden when 0
 */
public class MyMenuItemBean {
    private int icon;
    private String title;
    private int intro;
    private Intent intent;

    public MyMenuItemBean(int icon, String title, int intro) {
        this.icon = icon;
        this.title = title;
        this.intro = intro;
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

    public int getIntro() {
        return intro;
    }

    public void setIntro(int intro) {
        this.intro = intro;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
