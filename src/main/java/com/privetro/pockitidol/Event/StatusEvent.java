/*
 * Carries one int status, fixed at construction and read through getStatus.
 */
package com.privetro.pockitidol.Event;

/**
 * 用于切换模式的状态事件
 */


public class StatusEvent {

    private int status;

    public StatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
