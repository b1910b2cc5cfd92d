/*
 * Mutable holder of one sign record: user id, name and nickname, sid with sname and snickname,
 * signid, createtime, avatar and lvname, all Strings, plus the boolean buttontext.
 */
package com.privetro.pockitidol.bean;

/**
 * Unlike MailBean, MainImageBean, UserGradeBean and UserInfo, it does not implement Serializable,
 * so writing one to an ObjectOutputStream throws NotSerializableException.
 */
public class SignBean {
	
	private String userid;
	private String username;
	private String usernickname;
	private String sid;
	private String sname;
	private String snickname;
	/**
	 * Kept as raw text, so no date parsing or ordering happens here.
	 */
	private String createtime;
	private String signid;
	private String avatar;
	private String lvname;
	/**
	 * Holds a boolean, not text; it is read through isButtontext and is false until set.
	 */
	private boolean buttontext;
	
	public String getAvatar() {
		return avatar;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getLvname() {
		return lvname;
	}
	public String getSid() {
		return sid;
	}
	public String getSignid() {
		return signid;
	}
	public String getSname() {
		return sname;
	}
	public String getSnickname() {
		return snickname;
	}
	public String getUserid() {
		return userid;
	}
	public String getUsername() {
		return username;
	}
	public String getUsernickname() {
		return usernickname;
	}
	public boolean isButtontext() {
		return buttontext;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setButtontext(boolean buttontext) {
		this.buttontext = buttontext;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setLvname(String lvname) {
		this.lvname = lvname;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setSignid(String signid) {
		this.signid = signid;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public void setSnickname(String snickname) {
		this.snickname = snickname;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setUsernickname(String usernickname) {
		this.usernickname = usernickname;
	}

}
