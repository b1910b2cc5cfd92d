/*
 * Mutable event that holds a list position plus three values a receiver reads back: a reduce flag,
 * an upzan count starting at 0 and a num starting at 1.
 */
package com.privetro.pockitidol.Event;

/**
 * 控制音乐Item的ui问题
 */


public class MusicEvent {





    /**
     * Leaves position at 0 until setPosition is called.
     */
    public MusicEvent() {

    }


    public MusicEvent(int position) {
        this.position = position;
    }

    int position;
    boolean isReduce;
    int upzan = 0;


    public void setUpzan(int upzan) {
        this.upzan = upzan;
    }

    int num = 1;

    public boolean isReduce() {
        return isReduce;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setIsReduce(boolean reduce) {
        isReduce = reduce;
    }

    public int getUpzan() {
        return upzan;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public int getPosition() {
        return position;
    }
}
