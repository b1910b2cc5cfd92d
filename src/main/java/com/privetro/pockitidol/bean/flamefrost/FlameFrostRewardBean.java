/*
 * Holds a reach flag and two text values, contents and zan; reach defaults to false and both
 * strings to null until set.
 */
package com.privetro.pockitidol.bean.flamefrost;

public class FlameFrostRewardBean {
	private boolean reach;
	private String contents;
	private String zan;

	public String getContents() {
		return contents;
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

	public void setZan(String zan) {
		this.zan = zan;
	}

}
