/*
 * MV entry that MVFragment fills through Gson, which matches field names to JSON keys by default;
 * that is why start_time and end_time keep their underscores.
 */
package com.privetro.pockitidol.bean;

/**
 * MV列表项; times are epoch seconds as text
 */
public class LiveMVBean {
    private String thumb;
    private String title;
    private String describe;
    private String start_time;
    private String end_time;

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
