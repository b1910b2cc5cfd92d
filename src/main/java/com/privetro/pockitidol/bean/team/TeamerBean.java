package com.privetro.pockitidol.bean.team;

/**
 * 团队成员: userid is the member's idol id (the profile's sid)
 */
public class TeamerBean {
	/**
	 * Held as text, so compare it with equals and not ==.
	 */
	private String userid;
	private String nickname;

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}
}
