/*
 * Event carrying one int change code, stored at construction and read back through getChange.
 */
package com.privetro.pockitidol.Event;

/**
 * 照片变动: 1 上传, 2 删除
 */
public class PhotoEvent {
    private int change;

    public PhotoEvent(int change) {
        this.change = change;
    }

    public int getChange() {
        return change;
    }
}
