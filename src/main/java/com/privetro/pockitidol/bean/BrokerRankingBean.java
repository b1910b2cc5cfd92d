/*
 * Serializable holder for one broker ranking record, with user id, sid, avatar, nickname, daily
 * and monthly view counts, level name, group id and update time, exposed through plain getters and
 * setters. Because it is Serializable, it can be put into an Intent extra or a Bundle whole.
 */
package com.privetro.pockitidol.bean;

import java.io.Serializable;

/**
 *  中介日排行 Bean
 *
 */
public class BrokerRankingBean implements Serializable {
    /**
     * userid : 1
     * sid : 1
     * todayviews : 4284
     * monthviews : 4284
     * lvname : 新人中介
     * groupid : 2
     * updatetime : 1467874981
     */

    private String userid;
    /**
     * Kept as a string here, unlike FirstbrokerBean, which types sid as int.
     */
    private String sid;
    private String avatar;
    private String nickname;
    /**
     * The view counts are stored as strings, so any arithmetic or sorting on them needs parsing
     * first.
     */
    private String todayviews;
    private String monthviews;
    private String lvname;
    private String groupid;
    /**
     * Stored as the raw string received, and nothing here converts it.
     */
    private String updatetime;

    public String getAvatar() {
        return avatar;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getLvname() {
        return lvname;
    }

    public String getMonthviews() {
        return monthviews;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSid() {
        return sid;
    }

    public String getTodayviews() {
        return todayviews;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setLvname(String lvname) {
        this.lvname = lvname;
    }

    public void setMonthviews(String monthviews) {
        this.monthviews = monthviews;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTodayviews(String todayviews) {
        this.todayviews = todayviews;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
