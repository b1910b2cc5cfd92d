/*
 * Mutable, serializable record of one image or video post with its team, theme, counts and media
 * links, plus two boolean checkbox flags. Width, height, photoid and birthday are int and
 * uploadtime is long, while the counts stay Strings. Accessors only read or assign their own
 * field, with no validation.
 */
package com.privetro.pockitidol.bean;

import java.io.Serializable;

public class MainImageBean implements Serializable {
	
	private String teamname;
	private String collectnum;
	private String sound;
	private String photo; 
	/**
	 * Primitive, so an unset height reads as 0 rather than null, and a caller cannot tell a
	 * missing value from a real zero. Dividing width by height for an aspect ratio needs a zero
	 * check, because 640/0 as int division throws ArithmeticException.
	 */
	private int height;
	private String themenickname;
	private String describe;
	private String admirenum;
	/**
	 * An int here but a String in MailBean.OrderEntity, so matching the two needs Integer.parseInt
	 * or String.valueOf.
	 */
	private int photoid;
	private String videodesc;
	private int birthday;
	private int width;
	private String lable;
	private String thumb;
	/**
	 * A long, so values beyond the int maximum of 2,147,483,647 fit; unset, it reads as 0.
	 */
	private long uploadtime;
	private String videourl;
	private String sharenum;
	private String sid;
	private String themetitle;
	private String teamthumb;
	private String commentnum;
	/**
	 * Both flags start false and are independent. Nothing here clears isCheckedBox when
	 * isShowCheckbox turns false, so callers hiding the boxes must reset the checked state
	 * themselves if they want it gone.
	 */
	private boolean isCheckedBox;
	private boolean isShowCheckbox;
	
	public String getAdmirenum() {
		return admirenum;
	}
	public int getBirthday() {
		return birthday;
	}
	public String getCollectnum() {
		return collectnum;
	}
	public String getCommentnum() {
		return commentnum;
	}
	public String getDescribe() {
		return describe;
	}
	public int getHeight() {
		return height;
	}
	public String getLable() {
		return lable;
	}
	public String getPhoto() {
		return photo;
	}
	public int getPhotoid() {
		return photoid;
	}
	public String getSharenum() {
		return sharenum;
	}
	public String getSid() {
		return sid;
	}
	public String getSound() {
		return sound;
	}
	public String getTeamname() {
		return teamname;
	}
	public String getTeamthumb() {
		return teamthumb;
	}
	public String getThemenickname() {
		return themenickname;
	}
	public String getThemetitle() {
		return themetitle;
	}
	public String getThumb() {
		return thumb;
	}
	public long getUploadtime() {
		return uploadtime;
	}
	public String getVideodesc() {
		return videodesc;
	}
	public String getVideourl() {
		return videourl;
	}
	public int getWidth() {
		return width;
	}
	public void setAdmirenum(String admirenum) {
		this.admirenum = admirenum;
	}
	public void setBirthday(int birthday) {
		this.birthday = birthday;
	}
	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}
	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setLable(String lable) {
		this.lable = lable;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setPhotoid(int photoid) {
		this.photoid = photoid;
	}
	public void setSharenum(String sharenum) {
		this.sharenum = sharenum;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setSound(String sound) {
		this.sound = sound;
	}
	public void setTeamname(String teamname) {
		this.teamname = teamname;
	}
	public void setTeamthumb(String teamthumb) {
		this.teamthumb = teamthumb;
	}
	public void setThemenickname(String themenickname) {
		this.themenickname = themenickname;
	}
	public void setThemetitle(String themetitle) {
		this.themetitle = themetitle;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public void setUploadtime(long uploadtime) {
		this.uploadtime = uploadtime;
	}
	public void setVideodesc(String videodesc) {
		this.videodesc = videodesc;
	}
	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	
	public boolean isCheckedBox() {
		return isCheckedBox;
	}
	public boolean isShowCheckbox() {
		return isShowCheckbox;
	}
	public void setIsCheckedBox(boolean isCheckedBox) {
		this.isCheckedBox = isCheckedBox;
	}
	public void setIsShowCheckbox(boolean isShowCheckbox) {
		this.isShowCheckbox = isShowCheckbox;
	}
	
}
