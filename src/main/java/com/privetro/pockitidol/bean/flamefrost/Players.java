/*
 * Pairs a group name with its list of Team entries, exposed through the lowercase accessors
 * getdata and setdata.
 */
package com.privetro.pockitidol.bean.flamefrost;

import java.util.List;

public class Players {
	private String groupname;
	private List<Team> data;

	public String getGroupname() {
		return groupname;
	}

	public List<Team> getdata() {
		return data;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public void setdata(List<Team> data) {
		this.data = data;
	}
	
}
