/*
 * Same shape as the reward holder plus an int team, which defaults to 0 when never set; reach
 * defaults to false and the strings to null.
 */
package com.privetro.pockitidol.bean.flamefrost;

public class FlameFrostSkillsBean {
	private boolean reach;
	private String contents;
	private int team;
	private String zan;

	public String getContents() {
		return contents;
	}

	public int getTeam() {
		return team;
	}

	public String getZan() {
		return zan;
	}

	public boolean isReach() {
		return reach;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setReach(boolean reach) {
		this.reach = reach;
	}

	public void setTeam(int team) {
		this.team = team;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

}
