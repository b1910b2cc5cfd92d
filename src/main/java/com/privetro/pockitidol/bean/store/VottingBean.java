/*
 * Plain data for one store offer; VottingStoreAdapter reads appreciate, gold, increase and
 * goldtype from it to fill a row.
 */
package com.privetro.pockitidol.bean.store;

public class VottingBean {
    private String type;
    private int gold;
    /**
     * Currency kind; the adapter matches "voteticket" to show the coin icon.
     */
    private String goldtype;
    /**
     * Shown with an "x" prefix as the row's quantity.
     */
    private int appreciate;
    /**
     * Bonus percentage, shown as "+N%" only when it is above zero.
     */
    private int increase;
    private int id;
    private int appreciateCount;

    public int getAppreciate() {
        return appreciate;
    }

    public int getAppreciateCount() {
        return appreciateCount;
    }

    public int getGold() {
        return gold;
    }

    public String getGoldtype() {
        return goldtype;
    }

    public int getId() {
        return id;
    }

    public int getIncrease() {
        return increase;
    }

    public String getType() {
        return type;
    }

    public void setAppreciate(int appreciate) {
        this.appreciate = appreciate;
    }

    public void setAppreciateCount(int appreciateCount) {
        this.appreciateCount = appreciateCount;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setGoldtype(String goldtype) {
        this.goldtype = goldtype;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncrease(int increase) {
        this.increase = increase;
    }

    public void setType(String type) {
        this.type = type;
    }
}
