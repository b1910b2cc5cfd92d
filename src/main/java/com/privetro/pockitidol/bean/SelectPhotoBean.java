/*
 * One photo slot: a url, which SelectPhotoAdapter treats as empty while null, and an isSet flag.
 */
package com.privetro.pockitidol.bean;

public class SelectPhotoBean {
    String url;
    boolean isSet;

    public SelectPhotoBean() {
        // New slots start unset and with no url.
        this.isSet = false;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSet() {
        return isSet;
    }

    public void setIsSet(boolean isSet) {
        this.isSet = isSet;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
