/*
 * Event payload wrapping a MainImageBean list, kept by reference as given and handed back
 * unchanged by getList.
 */
package com.privetro.pockitidol.Event;

import com.privetro.pockitidol.bean.MainImageBean;

import java.util.ArrayList;

/**
 * 首页列表更新
 */
public class MainListEvent {
    private ArrayList<MainImageBean> list;

    public MainListEvent(ArrayList<MainImageBean> list) {
        this.list = list;
    }

    public ArrayList<MainImageBean> getList() {
        return list;
    }
}
