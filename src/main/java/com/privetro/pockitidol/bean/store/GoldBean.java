/*
 * Holds one gold entry as five independent ints: gold, goldCount, id, increase and price.
 */
package com.privetro.pockitidol.bean.store;

public class GoldBean {
	private int gold;
	private int goldCount;
	private int id;
	/**
	 * increase is stored apart from gold; no total is computed from the two.
	 */
	private int increase;
	/**
	 * price is an int with no unit or currency fixed by this class.
	 */
	private int price;

	public int getGold() {
		return gold;
	}

	public int getGoldCount() {
		return goldCount;
	}

	public int getId() {
		return id;
	}

	public int getIncrease() {
		return increase;
	}

	public int getPrice() {
		return price;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setGoldCount(int goldCount) {
		this.goldCount = goldCount;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIncrease(int increase) {
		this.increase = increase;
	}

	public void setPrice(int price) {
		this.price = price;
	}

}
