/*
 * Mutable, serializable profile of one account: identity and contact values, team, group, vip,
 * lock and review flags, points and gold, version strings, and registration and login data. Every
 * field is a String, including flags, counts and dates, so any numeric, boolean or date reading is
 * done by callers. Accessors assign and return the field directly with no validation, and every
 * field is null until set.
 */
package com.privetro.pockitidol.bean;

import java.io.Serializable;

/**
 * No equals or hashCode is declared, so two instances with the same userid compare unequal and act
 * as distinct keys in a HashMap or HashSet.
 */
public class UserInfo implements Serializable{
	
	private String email;
	private String userid;
	private String vouche;//vouche  用于显示apa
	private String teamname;
	private String modelid;
	private String groupid;
	private String avatar;
	private String connectid;
	private String vip;
	/**
	 * islock, isreview and vip are Strings rather than booleans; callers comparing them should
	 * call equals on the constant side, since each field is null until set.
	 */
	private String islock;
	/**
	 * point and gold are Strings too, so arithmetic on them needs parsing first; Integer.parseInt
	 * rejects decimal text such as "1.5", while Double.parseDouble accepts it.
	 */
	private String point;
	private String username;
	private String versionsdesc;
	private String sinapage;
	/**
	 * getRealname returns Object although the field and setter use String, so callers need a cast
	 * or toString to get text back, and toString on an unset value throws NullPointerException.
	 */
	private String realname;
	/**
	 * versions, version and versionsdesc are three separate Strings with no link kept between
	 * them; setting one leaves the others as they were.
	 */
	private String versions;
	private String from;
	private String version;
	private String nickname;
	private String message;
	/**
	 * overduedate, lastdate, regdate and birthday are raw text; comparing them as Strings orders
	 * them by characters, not by time, unless every value uses one fixed-width format.
	 */
	private String overduedate;
	private String lastdate;
	private String gold;
	private String status;
	private String regcode;
	private String isreview;
	private String birthday;
	private String mobile;
	private String areaid;//areaid  显示城市id
	private String lastfrom;
	private String tag;
	private String regdate;
	private String siteid;
	private String introduced;
	private String teamid;
	/**
	 * Kept as a String, so incrementing it means Integer.parseInt, adding one, then
	 * String.valueOf, so that "4" becomes "5"; parseInt throws NumberFormatException on null or
	 * non-numeric text.
	 */
	private String loginnum;//loginnum  显示登陆次数
	private String phpssouid;
	private String area;
	public String getArea() {
		return area;
	}
	public String getAreaid() {
		return areaid;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getConnectid() {
		return connectid;
	}
	public String getEmail() {
		return email;
	}
	public String getFrom() {
		return from;
	}
	public String getGold() {
		return gold;
	}
	public String getGroupid() {
		return groupid;
	}
	public String getIntroduced() {
		return introduced;
	}
	public String getIslock() {
		return islock;
	}
	public String getIsreview() {
		return isreview;
	}
	public String getLastdate() {
		return lastdate;
	}
	public String getLastfrom() {
		return lastfrom;
	}
	public String getLoginnum() {
		return loginnum;
	}
	public String getMessage() {
		return message;
	}
	public String getMobile() {
		return mobile;
	}
	public String getModelid() {
		return modelid;
	}
	public String getNickname() {
		return nickname;
	}
	public String getOverduedate() {
		return overduedate;
	}
	public String getPhpssouid() {
		return phpssouid;
	}
	public String getPoint() {
		return point;
	}
	public Object getRealname() {
		return realname;
	}
	public String getRegcode() {
		return regcode;
	}
	public String getRegdate() {
		return regdate;
	}
	public String getSinapage() {
		return sinapage;
	}
	public String getSiteid() {
		return siteid;
	}
	public String getStatus() {
		return status;
	}
	public String getTag() {
		return tag;
	}
	public String getTeamid() {
		return teamid;
	}
	public String getTeamname() {
		return teamname;
	}
	public String getUserid() {
		return userid;
	}
	public String getUsername() {
		return username;
	}
	public String getVersion() {
		return version;
	}
	public String getVersions() {
		return versions;
	}
	public String getVersionsdesc() {
		return versionsdesc;
	}
	public String getVip() {
		return vip;
	}
	public String getVouche() {
		return vouche;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setConnectid(String connectid) {
		this.connectid = connectid;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public void setIntroduced(String introduced) {
		this.introduced = introduced;
	}
	public void setIslock(String islock) {
		this.islock = islock;
	}
	public void setIsreview(String isreview) {
		this.isreview = isreview;
	}
	public void setLastdate(String lastdate) {
		this.lastdate = lastdate;
	}
	public void setLastfrom(String lastfrom) {
		this.lastfrom = lastfrom;
	}
	public void setLoginnum(String loginnum) {
		this.loginnum = loginnum;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setModelid(String modelid) {
		this.modelid = modelid;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOverduedate(String overduedate) {
		this.overduedate = overduedate;
	}
	public void setPhpssouid(String phpssouid) {
		this.phpssouid = phpssouid;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public void setRegcode(String regcode) {
		this.regcode = regcode;
	}
	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}
	public void setSinapage(String sinapage) {
		this.sinapage = sinapage;
	}
	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setTeamid(String teamid) {
		this.teamid = teamid;
	}
	public void setTeamname(String teamname) {
		this.teamname = teamname;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setVersions(String versions) {
		this.versions = versions;
	}
	public void setVersionsdesc(String versionsdesc) {
		this.versionsdesc = versionsdesc;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public void setVouche(String vouche) {
		this.vouche = vouche;
	}

}
