/*
 * Mutable, serializable snapshot of one user's grade data: lvname and lvid, sid, team, nickname, a
 * group of obj-prefixed int counters, six PCT-prefixed float values and int fields such as
 * appreciateMax, isSign, isChampion and surplusTime. Every field is read and written through a
 * plain accessor with no range checks, so values such as a negative counter pass through
 * unchanged.
 */
package com.privetro.pockitidol.bean;

import java.io.Serializable;

public class UserGradeBean implements  Serializable{

	private String lvname;
	private String lvid;
	/**
	 * Stored as a float, which holds every integer exactly only up to 16,777,216 (2^24); a larger
	 * id such as 16,777,217 is rounded to 16,777,216 when assigned. Other beans here keep userid
	 * as a String.
	 */
	private float  userid;
	/**
	 * An int here, while the other beans keep sid as a String, so comparisons across them need
	 * Integer.parseInt or String.valueOf.
	 */
	private int sid;
	private String teamid;
	private String nickname;
	private String teamname;
	private int minute;
	private int objsignedNum;
	private int objuploadNum;
	private int objreplyNum;
	private int objsuccessNum;
	private int objcommentsNum;
	private int objappreciateNum;
	private int objgroupid;
	private String objavatar;
	/**
	 * The six PCT fields are floats and default to 0.0f; nothing here keeps them summing to any
	 * total or inside a range.
	 */
	private float PCTwellknown;
	private float PCTability;
	private float PCTcure;
	private float PCTsuccess;
	private float PCTpopularity;
	private float PCTself;
	/**
	 * A String, while the neighbouring appreciate values are ints, so arithmetic with
	 * appreciateMax or appreciateStock needs it parsed first.
	 */
	private String appreciateCounts;
	private int appreciateMax;
	private int appreciateStock;
	private int surplusAppreciate;
	/**
	 * isSign and isChampion are ints, not booleans; any non-zero test is left to callers, and an
	 * unset value reads as 0.
	 */
	private int isSign;
	private int isChampion;
	private int surplusTime;
	
	public String getAppreciateCounts() {
		return appreciateCounts;
	}
	public int getAppreciateMax() {
		return appreciateMax;
	}
	public int getAppreciateStock() {
		return appreciateStock;
	}
	public int getIsChampion() {
		return isChampion;
	}
	public int getIsSign() {
		return isSign;
	}
	public String getLvid() {
		return lvid;
	}
	public String getLvname() {
		return lvname;
	}
	public int getMinute() {
		return minute;
	}
	public String getNickname() {
		return nickname;
	}
	public int getObjappreciateNum() {
		return objappreciateNum;
	}
	public String getObjavatar() {
		return objavatar;
	}
	public int getObjcommentsNum() {
		return objcommentsNum;
	}
	public int getObjgroupid() {
		return objgroupid;
	}
	public int getObjreplyNum() {
		return objreplyNum;
	}
	public int getObjsignedNum() {
		return objsignedNum;
	}
	public int getObjsuccessNum() {
		return objsuccessNum;
	}
	public int getObjuploadNum() {
		return objuploadNum;
	}
	public float getPCTability() {
		return PCTability;
	}
	public float getPCTcure() {
		return PCTcure;
	}
	public float getPCTpopularity() {
		return PCTpopularity;
	}
	public float getPCTself() {
		return PCTself;
	}
	public float getPCTsuccess() {
		return PCTsuccess;
	}
	public float getPCTwellknown() {
		return PCTwellknown;
	}
	public int getSid() {
		return sid;
	}
	public int getSurplusAppreciate() {
		return surplusAppreciate;
	}
	public int getSurplusTime() {
		return surplusTime;
	}
	public String getTeamid() {
		return teamid;
	}
	public String getTeamname() {
		return teamname;
	}
	public float getUserid() {
		return userid;
	}
	public void setAppreciateCounts(String appreciateCounts) {
		this.appreciateCounts = appreciateCounts;
	}
	public void setAppreciateMax(int appreciateMax) {
		this.appreciateMax = appreciateMax;
	}
	public void setAppreciateStock(int appreciateStock) {
		this.appreciateStock = appreciateStock;
	}
	public void setIsChampion(int isChampion) {
		this.isChampion = isChampion;
	}
	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}
	public void setLvid(String lvid) {
		this.lvid = lvid;
	}
	public void setLvname(String lvname) {
		this.lvname = lvname;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setObjappreciateNum(int objappreciateNum) {
		this.objappreciateNum = objappreciateNum;
	}
	public void setObjavatar(String objavatar) {
		this.objavatar = objavatar;
	}
	public void setObjcommentsNum(int objcommentsNum) {
		this.objcommentsNum = objcommentsNum;
	}
	public void setObjgroupid(int objgroupid) {
		this.objgroupid = objgroupid;
	}
	public void setObjreplyNum(int objreplyNum) {
		this.objreplyNum = objreplyNum;
	}
	public void setObjsignedNum(int objsignedNum) {
		this.objsignedNum = objsignedNum;
	}
	public void setObjsuccessNum(int objsuccessNum) {
		this.objsuccessNum = objsuccessNum;
	}
	public void setObjuploadNum(int objuploadNum) {
		this.objuploadNum = objuploadNum;
	}
	/**
	 * The parameter name differs from the field only in case, so the bare assignment writes the
	 * field. Renaming the parameter to PCTability would shadow the field and turn this into a
	 * self-assignment that leaves the field unchanged.
	 */
	public void setPCTability(float pCTability) {
		PCTability = pCTability;
	}
	public void setPCTcure(float pCTcure) {
		PCTcure = pCTcure;
	}
	public void setPCTpopularity(float pCTpopularity) {
		PCTpopularity = pCTpopularity;
	}
	public void setPCTself(float pCTself) {
		PCTself = pCTself;
	}
	public void setPCTsuccess(float pCTsuccess) {
		PCTsuccess = pCTsuccess;
	}
	public void setPCTwellknown(float pCTwellknown) {
		PCTwellknown = pCTwellknown;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public void setSurplusAppreciate(int surplusAppreciate) {
		this.surplusAppreciate = surplusAppreciate;
	}
	public void setSurplusTime(int surplusTime) {
		this.surplusTime = surplusTime;
	}
	public void setTeamid(String teamid) {
		this.teamid = teamid;
	}
	public void setTeamname(String teamname) {
		this.teamname = teamname;
	}
	public void setUserid(float userid) {
		this.userid = userid;
	}

}
