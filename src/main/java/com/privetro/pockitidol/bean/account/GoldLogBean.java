/*
 * Wraps a list of GoldLog entries; data stays null until setData is called.
 */
package com.privetro.pockitidol.bean.account;

import java.util.List;

public class GoldLogBean {
	private List<GoldLog> data;

	public List<GoldLog> getData() {
		return data;
	}

	public void setData(List<GoldLog> data) {
		this.data = data;
	}

}
