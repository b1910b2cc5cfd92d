/*
 * Mutable holder for two ints, a position and an enroll value, with plain getters and setters and
 * no other logic.
 */
package com.privetro.pockitidol.Event;

public class ActivityEvent {
    private int position;
    private int enroll;

    public int getEnroll() {
        return enroll;
    }

    public int getPosition() {
        return position;
    }

    public void setEnroll(int enroll) {
        this.enroll = enroll;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
