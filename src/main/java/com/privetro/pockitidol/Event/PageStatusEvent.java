/*
 * Carries one page index, which stays -1 when the no-argument constructor is used.
 */
package com.privetro.pockitidol.Event;

/**
 * 此Event为主界面或者其他界面跳转到主界面所用到的一个事件
 */


public class PageStatusEvent {
    public PageStatusEvent() {
    }

    public PageStatusEvent(int index) {
        this.index = index;
    }

    private int index = -1;

    public int getIndex() {
        return index;
    }
}
