package com.privetro.pockitidol.bean.flamefrost;

/**
 * Holds four int counters about appreciation and time; they are stored independently and nothing
 * is computed, so keeping surplusAppreciate within appreciateMax is left to whoever fills the
 * object.
 */
public class Surplus {
	private int appreciateMax;
	/**
	 * minute and surplusTime are separate fields; neither is derived from the other.
	 */
	private int minute;
	private int surplusAppreciate;
	private int surplusTime;

	public int getAppreciateMax() {
		return appreciateMax;
	}

	public int getMinute() {
		return minute;
	}

	public int getSurplusAppreciate() {
		return surplusAppreciate;
	}

	public int getSurplusTime() {
		return surplusTime;
	}

	public void setAppreciateMax(int appreciateMax) {
		this.appreciateMax = appreciateMax;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setSurplusAppreciate(int surplusAppreciate) {
		this.surplusAppreciate = surplusAppreciate;
	}

	public void setSurplusTime(int surplusTime) {
		this.surplusTime = surplusTime;
	}

}
