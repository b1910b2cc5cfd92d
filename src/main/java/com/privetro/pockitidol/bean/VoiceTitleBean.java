package com.privetro.pockitidol.bean;

/**
 * 语音定制主题: id "1" is the user's own title
 */
public class VoiceTitleBean {
    private String id;
    private String title;
    /**
     * Held as text as sent, so parse it before any arithmetic.
     */
    private String price;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
