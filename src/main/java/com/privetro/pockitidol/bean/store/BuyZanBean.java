/*
 * Wraps a list of ZanBean entries; data stays null until setData is called.
 */
package com.privetro.pockitidol.bean.store;

import java.util.List;

public class BuyZanBean {
	private List<ZanBean> data;

	public List<ZanBean> getData() {
		return data;
	}

	public void setData(List<ZanBean> data) {
		this.data = data;
	}
}
