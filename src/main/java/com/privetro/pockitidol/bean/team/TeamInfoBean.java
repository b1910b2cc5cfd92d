/*
 * Holds a team's display data: id, name, logo and three URL strings, stored exactly as set.
 */
package com.privetro.pockitidol.bean.team;

public class TeamInfoBean {
	/**
	 * id is a String, so leading zeros or non-numeric ids are kept unchanged.
	 */
	private String id;
	private String logo;
	/**
	 * The three URL fields are plain strings; nothing here checks that they are well formed or
	 * non-null.
	 */
	private String microblogUrl;
	private String officialUrl;
	private String scheduleUrl;
	private String teamname;

	public String getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public String getMicroblogUrl() {
		return microblogUrl;
	}

	public String getOfficialUrl() {
		return officialUrl;
	}

	public String getScheduleUrl() {
		return scheduleUrl;
	}

	public String getTeamname() {
		return teamname;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMicroblogUrl(String microblogUrl) {
		this.microblogUrl = microblogUrl;
	}

	public void setOfficialUrl(String officialUrl) {
		this.officialUrl = officialUrl;
	}

	public void setScheduleUrl(String scheduleUrl) {
		this.scheduleUrl = scheduleUrl;
	}

	public void setTeamname(String teamname) {
		this.teamname = teamname;
	}
}
