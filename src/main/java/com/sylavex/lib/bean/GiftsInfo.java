/*
 * A gift bean whose server fields are read-only, plus one writable flag that the grid toggles to
 * mark a choice.
 */
package com.sylavex.lib.bean;

/**
 * A gift from /v1/gift/getList (also the items of UserDetailInfo.receiveGifts). selected is a
 * client-only flag for the gift grid, not sent by the server.
 */
public class GiftsInfo {

    private String code;
    private String name;
    private String icon;
    private int diamondCost;
    /**
     * transient makes Gson skip the field by default, so a parsed gift always starts unselected
     * and the flag is never serialised.
     */
    private transient boolean selected;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getDiamondCost() {
        return diamondCost;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
