/*
 * Data holder for one comment list item, with its id, upload id, content, support count, author
 * id, ip, nickname, creation time, and reply fields for parent, replied user and reply count.
 * Every field is a String reached through plain getters and setters, with no parsing or checks.
 */
package com.privetro.pockitidol.bean;

//  评论列表 item Bean

public class CommentBean {

    /**
     * id : 1
     * uploadid : 3
     * content : hello
     * support : 4
     * userid : 1
     * creat_at : 0000-00-00 00:00:00
     * parentid : 0
     * replyuserid : 0
     * replynickname : null
     * replyusername : null
     * replynum : 2
     */

    private String id;
    private String uploadid;
    private String content;
    private String support;
    private String userid;
    /**
     * Not in the sample record, so it may be absent from some responses and read as null.
     */
    private String ip;
    private String nickname;
    /**
     * Named creat_at to match the source field; the sample holds a date-time string, which is
     * stored as text without parsing.
     */
    private String creat_at;
    /**
     * The sample has parentid and replyuserid as "0" and the reply names as null, so the reply
     * getters can return null.
     */
    private String parentid;
    private String replyuserid;
    private String replynickname;
    private String replyusername;
    /**
     * The reply count is a string, so it must be parsed before it is used as a number.
     */
    private String replynum;

    public String getContent() {
        return content;
    }

    public String getCreat_at() {
        return creat_at;
    }

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getNickname() {
        return nickname;
    }

    public String getParentid() {
        return parentid;
    }

    public String getReplynickname() {
        return replynickname;
    }

    public String getReplynum() {
        return replynum;
    }

    public String getReplyuserid() {
        return replyuserid;
    }

    public String getReplyusername() {
        return replyusername;
    }

    public String getSupport() {
        return support;
    }

    public String getUploadid() {
        return uploadid;
    }

    public String getUserid() {
        return userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreat_at(String creat_at) {
        this.creat_at = creat_at;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setReplynickname(String replynickname) {
        this.replynickname = replynickname;
    }

    public void setReplynum(String replynum) {
        this.replynum = replynum;
    }

    public void setReplyuserid(String replyuserid) {
        this.replyuserid = replyuserid;
    }

    public void setReplyusername(String replyusername) {
        this.replyusername = replyusername;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public void setUploadid(String uploadid) {
        this.uploadid = uploadid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
