/*
 * Read-only holder with getters only, so every value comes from reflective filling of the goods
 * list reply.
 */
package com.project.haocai.voicechat.module.mine.bean;

/**
 * One buyable item (VIP plan or diamond pack) of /v1/goods/getList. Amounts are kept as the
 * server writes them; tag is never null (empty when there is no badge).
 */
public class GoodsInfo {
    /**
     * The value 购买 sends to PayWayDialogFragment under the key goodId.
     */
    private int id;
    /**
     * 1 marks the item DiamondTopUpActivity preselects; any other value leaves the item
     * unselected.
     */
    private int isDefault;
    private String name;
    private String descri;
    private String originAmount;
    private String realAmount;
    private String tag = "";
    private String pricePerDay;

    public int getId() {
        return id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getName() {
        return name;
    }

    public String getDescri() {
        return descri;
    }

    public String getOriginAmount() {
        return originAmount;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public String getTag() {
        return tag;
    }

    public String getPricePerDay() {
        return pricePerDay;
    }
}
