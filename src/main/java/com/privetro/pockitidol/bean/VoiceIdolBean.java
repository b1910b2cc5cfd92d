/*
 * Mutable holder of two Strings, sid and snickname, both null until set; unlike most beans here,
 * it is not Serializable.
 */
package com.privetro.pockitidol.bean;

public class VoiceIdolBean {

	/**
	 * "sid":"sid",
"snickname":"snickname"
	 */
	
	private String sid;
	private String snickname;
	public String getSid() {
		return sid;
	}
	public String getSnickname() {
		return snickname;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setSnickname(String snickname) {
		this.snickname = snickname;
	}
	
}
