/*
 * Holds one content item: an image descriptor plus status, theme title, nickname and post time,
 * all kept exactly as given.
 */
package com.privetro.pockitidol.bean.store;

import com.privetro.pockitidol.bean.MainImageBean;

public class CustimContentBean {
	private MainImageBean imginfo;
	/**
	 * posttime is a String rather than a numeric time, so comparing or sorting by it needs parsing
	 * first.
	 */
	private String posttime;
	/**
	 * status is free text; no set of allowed values is enforced.
	 */
	private String status;
	private String themetitle;
	private String unickname;

	public MainImageBean getImginfo() {
		return imginfo;
	}

	public String getPosttime() {
		return posttime;
	}


	public String getStatus() {
		return status;
	}

	public String getThemetitle() {
		return themetitle;
	}

	public String getUnickname() {
		return unickname;
	}

	public void setImginfo(MainImageBean imginfo) {
		this.imginfo = imginfo;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setThemetitle(String themetitle) {
		this.themetitle = themetitle;
	}

	public void setUnickname(String unickname) {
		this.unickname = unickname;
	}

}
