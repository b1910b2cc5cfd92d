/*
 * Mutable, serializable record of one message: sender and recipient ids and nicknames, folder,
 * subject, content, time, status and reply id, plus an optional nested OrderEntity and three
 * boolean flags. Every value except the booleans and the nested entity is a String, so any numeric
 * or date meaning is left to callers to parse. No constructor is declared, so a fresh instance has
 * null Strings, a null order and false flags until setters run. Getters and setters only read and
 * write their own field, with no checks, so callers share whatever reference they pass in.
 */
package com.privetro.pockitidol.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be written whole by Java serialization; every
 * non-transient field goes with it, including the boolean flags and the nested order.
 */
public class MailBean implements Serializable{

	/**
	 * Like the other two booleans, it is not transient, so its value survives serialization along
	 * with the message data.
	 */
	private boolean isOpen;//是否展开详情
	private boolean isOpenCheck;
	private String send_from_nickname;
	private String folder;
	private String send_to_nickname;
	private String send_from_id;
	private String content;
	private String send_to_id;
	/**
	 * isdiy and isidol are Strings rather than booleans despite the is prefix; the class applies
	 * no check on the text they carry, so any comparison is up to the caller.
	 */
	private String isdiy;
	private String status;
	private String isidol;
	/**
	 * Kept as raw text; no parsing or ordering is done here, so sorting messages by time needs a
	 * conversion by the caller.
	 */
	private String message_time;
	private String del_type;
	private String subject;
	private String messageid;
	/**
	 * May stay null, since nothing here sets it by default; callers reading order fields must
	 * check for null first.
	 */
	private OrderEntity order;
	private String replyid;
    /**
     * Defaults to false and is independent of isOpen and isOpenCheck; no method here changes one
     * flag when another changes.
     */
    private boolean isChecked;//是否被选择。自定义属性给flag使用

	public String getSend_from_nickname() {
		return send_from_nickname;
	}
	public void setSend_from_nickname(String send_from_nickname) {
		this.send_from_nickname = send_from_nickname;
	}
	public String getFolder() {
		return folder;
	}
	public void setFolder(String folder) {
		this.folder = folder;
	}
	public String getSend_to_nickname() {
		return send_to_nickname;
	}
	public void setSend_to_nickname(String send_to_nickname) {
		this.send_to_nickname = send_to_nickname;
	}
	public String getSend_from_id() {
		return send_from_id;
	}
	public void setSend_from_id(String send_from_id) {
		this.send_from_id = send_from_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSend_to_id() {
		return send_to_id;
	}
	public void setSend_to_id(String send_to_id) {
		this.send_to_id = send_to_id;
	}
	public String getIsdiy() {
		return isdiy;
	}
	public void setIsdiy(String isdiy) {
		this.isdiy = isdiy;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIsidol() {
		return isidol;
	}
	public void setIsidol(String isidol) {
		this.isidol = isidol;
	}
	public String getMessage_time() {
		return message_time;
	}
	public void setMessage_time(String message_time) {
		this.message_time = message_time;
	}
	public String getDel_type() {
		return del_type;
	}
	public void setDel_type(String del_type) {
		this.del_type = del_type;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getMessageid() {
		return messageid;
	}
	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}
	public OrderEntity getOrder() {
		return order;
	}
	public void setOrder(OrderEntity order) {
		this.order = order;
	}
	
	public String getReplyid() {
		return replyid;
	}
	public void setReplyid(String replyid) {
		this.replyid = replyid;
	}
	
	public boolean isChecked() {
		return isChecked;
	}
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public boolean isOpen() {
		return isOpen;
	}
	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public boolean isOpenCheck() {
		return isOpenCheck;
	}
	public void setIsOpenCheck(boolean isOpenCheck) {
		this.isOpenCheck = isOpenCheck;
	}
	/**
	 * Static nested class, so it can be built and serialized without an enclosing MailBean; it
	 * must implement Serializable itself, because serializing a MailBean whose order is non-null
	 * otherwise fails with NotSerializableException.
	 */
	public static class OrderEntity implements Serializable{
		private String sid;
		private String contents;
		/**
		 * Price, counts, width, height and duration in this entity are all Strings, unlike the int
		 * width and height in MainImageBean, so copying between the two needs explicit parsing.
		 * For example, Integer.parseInt on a width of "640" gives 640 but throws
		 * NumberFormatException on empty or non-numeric text.
		 */
		private String price;
		private String admirenum;
		private String nickname;
		private String commentnum;
		private String photoid;
		/**
		 * Also a String here, while MainImageBean keeps uploadtime as a long.
		 */
		private String uploadtime;
		private String collectnum;
		private String width;
		private String height;
		private String title;
		private String describe;
		private String duration;
		private String lable;
		private String thumb;
		private String orderid;
		private String photo;
		private String videourl;
		private String videodesc;
		private String sound;
		private String sharenum;
		private String themetitle;
		private String themecontent;
		private String themenickname;
		public String getSid() {
			return sid;
		}
		public void setSid(String sid) {
			this.sid = sid;
		}
		public String getContents() {
			return contents;
		}
		public void setContents(String contents) {
			this.contents = contents;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getAdmirenum() {
			return admirenum;
		}
		public void setAdmirenum(String admirenum) {
			this.admirenum = admirenum;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getCommentnum() {
			return commentnum;
		}
		public void setCommentnum(String commentnum) {
			this.commentnum = commentnum;
		}
		public String getPhotoid() {
			return photoid;
		}
		public void setPhotoid(String photoid) {
			this.photoid = photoid;
		}
		public String getUploadtime() {
			return uploadtime;
		}
		public void setUploadtime(String uploadtime) {
			this.uploadtime = uploadtime;
		}
		public String getCollectnum() {
			return collectnum;
		}
		public void setCollectnum(String collectnum) {
			this.collectnum = collectnum;
		}
		public String getWidth() {
			return width;
		}
		public void setWidth(String width) {
			this.width = width;
		}
		public String getHeight() {
			return height;
		}
		public void setHeight(String height) {
			this.height = height;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getDescribe() {
			return describe;
		}
		public void setDescribe(String describe) {
			this.describe = describe;
		}
		public String getDuration() {
			return duration;
		}
		public void setDuration(String duration) {
			this.duration = duration;
		}
		public String getLable() {
			return lable;
		}
		public void setLable(String lable) {
			this.lable = lable;
		}
		public String getThumb() {
			return thumb;
		}
		public void setThumb(String thumb) {
			this.thumb = thumb;
		}
		public String getOrderid() {
			return orderid;
		}
		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}
		public String getPhoto() {
			return photo;
		}
		public void setPhoto(String photo) {
			this.photo = photo;
		}
		public String getVideourl() {
			return videourl;
		}
		public void setVideourl(String videourl) {
			this.videourl = videourl;
		}
		public String getVideodesc() {
			return videodesc;
		}
		public void setVideodesc(String videodesc) {
			this.videodesc = videodesc;
		}
		public String getSound() {
			return sound;
		}
		public void setSound(String sound) {
			this.sound = sound;
		}
		public String getSharenum() {
			return sharenum;
		}
		public void setSharenum(String sharenum) {
			this.sharenum = sharenum;
		}
		public String getThemetitle() {
			return themetitle;
		}
		public void setThemetitle(String themetitle) {
			this.themetitle = themetitle;
		}
		public String getThemecontent() {
			return themecontent;
		}
		public void setThemecontent(String themecontent) {
			this.themecontent = themecontent;
		}
		public String getThemenickname() {
			return themenickname;
		}
		public void setThemenickname(String themenickname) {
			this.themenickname = themenickname;
		}
		
		
		
	}
	
}
