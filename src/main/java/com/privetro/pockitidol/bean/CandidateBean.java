/*
 * Plain data holder for one candidate in a vote: ids for the record, activity, group and user, the
 * post time, display names, avatar, and two vote counts. It has no logic beyond getters and
 * setters.
 */
package com.privetro.pockitidol.bean;

public class CandidateBean {

    /**
     * id : 4
     * activityid : 3
     * acgroupid : 33
     * userid : 1
     * posttime : 1478833194
     * vote : 5
     * uservote : -2
     */

    private String id;
    private String activityid;
    private String acgroupid;
    private String userid;
    /**
     * Post time stays a string, so comparing two times needs parsing.
     */
    private String posttime;
    private String nickname;
    private String avatar;
    private String username;
    /**
     * Only the two vote counts are typed int, while the other fields stay strings.
     */
    private int vote;
    /**
     * The sample record shows -2, so this value can be negative and callers should not assume it
     * is zero or more.
     */
    private int uservote;

    public String getAcgroupid() {
        return acgroupid;
    }

    public String getActivityid() {
        return activityid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public int getUservote() {
        return uservote;
    }

    public int getVote() {
        return vote;
    }

    public void setAcgroupid(String acgroupid) {
        this.acgroupid = acgroupid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUservote(int uservote) {
        this.uservote = uservote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }
}
