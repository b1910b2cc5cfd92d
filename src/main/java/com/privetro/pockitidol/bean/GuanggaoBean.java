/*
 * Mutable holder for one home-page ad: thumbnail, width, height, a type and the linked
 * ExerciseBean. The type is kept as text, so callers compare it as a string such as "3", not as a
 * number.
 */
package com.privetro.pockitidol.bean;

/**
 * 首页广告: type "3" leads to the store, any other to its activity
 */
public class GuanggaoBean {
    private String thumb;
    private int width;
    private int height;
    private String type;
    private ExerciseBean activity;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ExerciseBean getActivity() {
        return activity;
    }

    public void setActivity(ExerciseBean activity) {
        this.activity = activity;
    }
}
