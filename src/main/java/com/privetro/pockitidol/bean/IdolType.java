/*
 * Idol category holding id, lablename and listorder, plus an isPress flag that parseJson never
 * sets and that is changed only through setIsPress. parseJson fills the three strings from a
 * JSONObject.
 */
package com.privetro.pockitidol.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  偶像类型 bean
 */
public class IdolType implements Serializable {
    private String id;
    private String lablename;
    private String listorder;
    private boolean isPress;

    public String getId() {
        return id;
    }

    public String getLablename() {
        return lablename;
    }

    public String getListorder() {
        return listorder;
    }

    public boolean isPress() {
        return isPress;
    }

    /**
     * getString throws JSONException for a missing key, and the catch ends parsing there, so
     * earlier fields are set and later ones keep their old values; for example, a missing
     * "lablename" sets id but leaves lablename and listorder unchanged.
     */
    public void parseJson(JSONObject object) {
        try {

            id = object.getString("id");
            lablename = object.getString("lablename");
            listorder = object.getString("listorder");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPress(boolean isPress) {
        this.isPress = isPress;
    }

    public void setLablename(String lablename) {
        this.lablename = lablename;
    }

    public void setListorder(String listorder) {
        this.listorder = listorder;
    }
}
