/*
 * Wraps an ArrayList of content items; getData returns the stored list itself, so changes made
 * through it are seen by this object.
 */
package com.privetro.pockitidol.bean.store;

import java.util.ArrayList;

public class CustimVoiceBean {
	private ArrayList<CustimContentBean> data;

	public ArrayList<CustimContentBean> getData() {
		return data;
	}

	public void setData(ArrayList<CustimContentBean> data) {
		this.data = data;
	}

}
