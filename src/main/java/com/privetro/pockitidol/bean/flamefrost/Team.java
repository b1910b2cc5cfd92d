/*
 * Describes one participant entry within an activity group: numeric identifiers, vote counts, a
 * post time, display strings and a win flag. Every field is set on its own, so the class does not
 * check that ids, votes or the win flag agree with one another.
 */
package com.privetro.pockitidol.bean.flamefrost;

public class Team {
	/**
	 * All identifiers are longs and default to 0 when never set.
	 */
	private long id;
	private long activityid;
	/**
	 * vote and uservote are kept apart; updating one leaves the other unchanged.
	 */
	private long vote;
	private String avatar;
	private long acgroupid;
	private long userid;
	private String nickname;
	private String username;
	/**
	 * A long here, unlike the String posttime in the store content bean.
	 */
	private long posttime;
	private long uservote;
	private boolean win;

	public long getAcgroupid() {
		return acgroupid;
	}

	public long getActivityid() {
		return activityid;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public long getPosttime() {
		return posttime;
	}

	public long getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public long getUservote() {
		return uservote;
	}

	public long getVote() {
		return vote;
	}

	public boolean isWin() {
		return win;
	}

	public void setAcgroupid(long acgroupid) {
		this.acgroupid = acgroupid;
	}

	public void setActivityid(long activityid) {
		this.activityid = activityid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPosttime(long posttime) {
		this.posttime = posttime;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUservote(long uservote) {
		this.uservote = uservote;
	}

	public void setVote(long vote) {
		this.vote = vote;
	}

	public void setWin(boolean win) {
		this.win = win;
	}
}
