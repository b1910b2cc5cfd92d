package com.privetro.pockitidol.Event;

/**
 * 照片变动: 1 上传, 2 删除
 */
public class PhotoEvent {
    private int i;

    public PhotoEvent(int i) {
        this.i = i;
    }

    public int getI() {
        return i;
    }
}
