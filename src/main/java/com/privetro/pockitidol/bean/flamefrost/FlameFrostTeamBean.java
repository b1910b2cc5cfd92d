/*
 * Wraps a single Datas object, read and written through getdata and setdata.
 */
package com.privetro.pockitidol.bean.flamefrost;

public class FlameFrostTeamBean {
	private Datas data;

	public Datas getdata() {
		return data;
	}

	public void setdata(Datas data) {
		this.data = data;
	}

}
