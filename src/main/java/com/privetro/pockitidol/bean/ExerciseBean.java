/*
 * Serializable description of a trainee activity: ids and list order, status, start and end times,
 * count limits, an introduction with optional url and image, a title, form flags for ID, ID front
 * and back, phone and area, images, participation type and a group limit. It holds no logic, only
 * getters and setters. Because it is Serializable, it can travel whole in an Intent extra or a
 * Bundle between screens.
 */
package com.privetro.pockitidol.bean;

import java.io.Serializable;

/*
* 偶像主页 练习生bean
 */
public class ExerciseBean implements Serializable{

    /**
     * id : 42
     * listorder : 0
     * status : 6
     * start_time : 1451924940
     * end_time : 1452069083
     * activityid : 6
     * maxCount : 500
     * introduce: 活动介绍：<br>1.1;<br>
     * introduceurl : null
     * introduceimg : null
     * isform : null
     * formID : null
     * formIDfront : null
     * formIDopposite : null
     * formPhone : null
     * formArea : null
     *
     * */
    private  String id;
    private  String listorder;
    /**
     * The sample status is the string "6", kept as text and not as an enum or number.
     */
    private  String status;
    /**
     * Only the two times are typed long, so they can be compared or subtracted directly, while
     * counts such as maxCount stay strings.
     */
    private  long start_time;
    private long end_time;
    private  String activityid;
    /**
     * maxCount appears in the sample; maxNum further down does not, so maxNum may read null.
     */
    private  String maxCount;
    /**
     * The sample text holds "<br>" tags, so showing it as plain text would display the tags; it
     * needs HTML-aware rendering.
     */
    private  String introduce;
    /**
     * The sample has null for the url, the image and every form field, so these getters can return
     * null.
     */
    private  String introduceurl;
    private  String introduceimg;
    private  String title;
    /**
     * The sample shows null here, so a null check is needed before comparing this flag.
     */
    private  String isform;
    private  String formID;
    private  String formIDfront;
    private  String formIDopposite;
    private  String formPhone;
    private  String formArea;
    /**
     * A single string, not a list; any splitting into several images happens outside this bean.
     */
    private  String images;
    private  String maxNum;
    private  String partakeType;
    /**
     * Kept as a string like the other ids, and not in the sample record.
     */
    private  String limitgroupid;

    public String getActivityid() {
        return activityid;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getFormArea() {
        return formArea;
    }

    public String getFormID() {
        return formID;
    }

    public String getFormIDfront() {
        return formIDfront;
    }

    public String getFormIDopposite() {
        return formIDopposite;
    }

    public String getFormPhone() {
        return formPhone;
    }

    public String getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getIntroduceimg() {
        return introduceimg;
    }

    public String getIntroduceurl() {
        return introduceurl;
    }

    public String getIsform() {
        return isform;
    }

    public String getLimitgroupid() {
        return limitgroupid;
    }

    public String getListorder() {
        return listorder;
    }

    public String getMaxCount() {
        return maxCount;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getPartakeType() {
        return partakeType;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setFormArea(String formArea) {
        this.formArea = formArea;
    }

    public void setFormID(String formID) {
        this.formID = formID;
    }

    public void setFormIDfront(String formIDfront) {
        this.formIDfront = formIDfront;
    }

    public void setFormIDopposite(String formIDopposite) {
        this.formIDopposite = formIDopposite;
    }

    public void setFormPhone(String formPhone) {
        this.formPhone = formPhone;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIntroduceimg(String introduceimg) {
        this.introduceimg = introduceimg;
    }

    public void setIntroduceurl(String introduceurl) {
        this.introduceurl = introduceurl;
    }

    public void setIsform(String isform) {
        this.isform = isform;
    }

    public void setLimitgroupid(String limitgroupid) {
        this.limitgroupid = limitgroupid;
    }

    public void setListorder(String listorder) {
        this.listorder = listorder;
    }

    public void setMaxCount(String maxCount) {
        this.maxCount = maxCount;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }

    public void setPartakeType(String partakeType) {
        this.partakeType = partakeType;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
