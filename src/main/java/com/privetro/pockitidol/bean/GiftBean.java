/*
 * Plain holder for a gift: a drawable resource id for its image, a display name and a float price,
 * each with a getter and setter.
 */
package com.privetro.pockitidol.bean;

/**
 * 礼物
 */
public class GiftBean {
    private int imageId;
    private String name;
    private float price;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
