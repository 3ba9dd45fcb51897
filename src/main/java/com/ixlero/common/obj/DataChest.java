/*
 * Carries one chest reply: the profile's name, level, tip, server state and error text, the
 * upcoming chests and the upcoming shop offers. It is Serializable, as are its Chest and ShopOffer
 * lists, so MainActivity can pass it to NextChestActivity as the "dataChest" extra.
 */
package com.ixlero.common.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class DataChest implements Serializable {

    /**
     * The reply does not carry it, so it stays null after parsing until setTag runs; MainActivity
     * stamps the searched tag here before it opens the chest screen.
     */
    private String tag;
    private String username;
    private String level;
    private String tip;
    /**
     * The profile's state on the server, one of Constants.PROFILE_TYPE_*.
     */
    private String error;
    private String errorText;
    private ArrayList<Chest> data;
    private ArrayList<ShopOffer> dataUpcommingShopOffer;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUsername() {
        return username;
    }

    public String getLevel() {
        return level;
    }

    public String getTip() {
        return tip;
    }

    public String getError() {
        return error;
    }

    public String getErrorText() {
        return errorText;
    }

    public ArrayList<Chest> getData() {
        return data;
    }

    public ArrayList<ShopOffer> getDataUpcommingShopOffer() {
        return dataUpcommingShopOffer;
    }
}
