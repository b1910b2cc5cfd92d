/*
 * Holds one entry with a String id, appreciate and appreciateCount values, gold and increase
 * amounts, and a goldtype string.
 */
package com.privetro.pockitidol.bean.store;

public class ZanBean {
	/**
	 * The id is a String here, while the gold entry uses an int id.
	 */
	private String id;
	private int appreciate;
	/**
	 * goldtype is text, so any value the caller stores is accepted unchanged.
	 */
	private String goldtype;
	private int increase;
	private int appreciateCount;
	private int gold;

	public int getAppreciate() {
		return appreciate;
	}

	public int getAppreciateCount() {
		return appreciateCount;
	}

	public int getGold() {
		return gold;
	}

	public String getGoldtype() {
		return goldtype;
	}

	public String getId() {
		return id;
	}

	public int getIncrease() {
		return increase;
	}

	public void setAppreciate(int appreciate) {
		this.appreciate = appreciate;
	}

	public void setAppreciateCount(int appreciateCount) {
		this.appreciateCount = appreciateCount;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setGoldtype(String goldtype) {
		this.goldtype = goldtype;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIncrease(int increase) {
		this.increase = increase;
	}
}
