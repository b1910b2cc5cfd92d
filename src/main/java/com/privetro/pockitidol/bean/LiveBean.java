/*
 * Live entry with thumbnail, title and url strings; LiveFgAdapter shows only the thumbnail and the
 * title.
 */
package com.privetro.pockitidol.bean;

/**
 * 直播列表项: url is the live page
 */
public class LiveBean {
    private String thumb;
    private String title;
    private String url;

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
