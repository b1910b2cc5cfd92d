/*
 * Month and count pair, both kept as strings; with no setters, the fields can only be filled by
 * reflection.
 */
package com.privetro.pockitidol.bean;

/**
 * 月人气记录: momth is yyyyMM
 */
public class IdolRankBean {
    private String momth;
    private String counts;

    public String getMomth() {
        return momth;
    }

    public String getCounts() {
        return counts;
    }
}
