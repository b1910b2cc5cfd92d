/*
 * Pairs an image url with a flag that says whether the image is drawn with a black frame.
 */
package com.privetro.pockitidol.bean;

public class ImageVotBean {
    String url; //图片的url地址
    boolean isBlack; // 图片是否要用黑色框

    public ImageVotBean(String url, boolean isBlack) {
        this.url = url;
        this.isBlack = isBlack;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBlack() {
        return isBlack;
    }

    /**
     * Writes the same flag that isBlack() returns.
     */
    public void setIsBlask(boolean isBlask) {
        this.isBlack = isBlask;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
