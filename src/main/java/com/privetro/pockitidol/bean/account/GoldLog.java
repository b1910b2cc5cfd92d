/*
 * Holds one gold log entry: a long date, an image descriptor, a num string, an int order and a
 * title, each stored and returned through plain accessors with no checks.
 */
package com.privetro.pockitidol.bean.account;

import com.privetro.pockitidol.bean.MainImageBean;

public class GoldLog {
	private long date;
	private MainImageBean imginfo;
	/**
	 * num is kept as text, so callers must parse it before doing any arithmetic.
	 */
	private String num;
	private int order;
	private String title;

	public long getDate() {
		return date;
	}

	public MainImageBean getImginfo() {
		return imginfo;
	}

	public String getNum() {
		return num;
	}

	public int getOrder() {
		return order;
	}

	public String getTitle() {
		return title;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setImginfo(MainImageBean imginfo) {
		this.imginfo = imginfo;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
