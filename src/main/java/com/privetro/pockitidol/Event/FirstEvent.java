/*
 * Immutable carrier that pairs a MainImageBean with a list position, both fixed at construction
 * and read back through the two getters.
 */
package com.privetro.pockitidol.Event;

import com.privetro.pockitidol.bean.MainImageBean;

/**
 * 用于从account或ContactFragment中的打开详情页面的一个事件
 */


public class FirstEvent {
    public FirstEvent(MainImageBean bean, int position) {
        this.bean = bean;
        this.position = position;
    }

    private MainImageBean bean;
    private int  position;

    public MainImageBean getBean() {
        return bean;
    }

    public int getPosition() {
        return position;
    }
}
