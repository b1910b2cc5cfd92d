/*
 * Serializable holder for one of a week's top three brokers, carrying an avatar, an int sid and a
 * nickname through plain getters and setters.
 */
package com.privetro.pockitidol.bean;

import java.io.Serializable;

/**
 *  一周Top三，中介1中介2中介三  Bean
 *
 */
public class FirstbrokerBean implements Serializable {
    /**
     * sid : 1
     */

    private String avatar;
    private int sid;
    private String snickname;

    public String getAvatar() {
        return avatar;
    }

    public int getSid() {
        return sid;
    }

    public String getSnickname() {
        return snickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSnickname(String snickname) {
        this.snickname = snickname;
    }
}
