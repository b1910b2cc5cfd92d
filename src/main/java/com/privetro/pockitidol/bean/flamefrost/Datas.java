/*
 * Groups two Grade lists, a list of Players and a Surplus record into one container, all
 * replaceable through setters without checks.
 */
package com.privetro.pockitidol.bean.flamefrost;

import java.util.List;

public class Datas {
	private List<Grade> groupgrade;
	private List<Grade> persongrade;
	/**
	 * Stored under the field name data but read and written only through getPlayers and
	 * setPlayers.
	 */
	private List<Players> data;
	private Surplus surplus;

	public List<Grade> getGroupgrade() {
		return groupgrade;
	}

	public List<Grade> getPersongrade() {
		return persongrade;
	}

	public List<Players> getPlayers() {
		return data;
	}

	public Surplus getSurplus() {
		return surplus;
	}

	public void setGroupgrade(List<Grade> groupgrade) {
		this.groupgrade = groupgrade;
	}

	public void setPersongrade(List<Grade> persongrade) {
		this.persongrade = persongrade;
	}

	public void setPlayers(List<Players> data) {
		this.data = data;
	}

	public void setSurplus(Surplus surplus) {
		this.surplus = surplus;
	}

}
