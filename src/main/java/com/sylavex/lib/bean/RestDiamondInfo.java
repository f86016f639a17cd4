/*
 * A single-field response bean with no setter.
 */
package com.sylavex.lib.bean;

/**
 * Data of /v1/ta/giveGift: the sender's diamonds left after the gift.
 */
public class RestDiamondInfo {

    private int restDiamondNum;

    public int getRestDiamondNum() {
        return restDiamondNum;
    }
}
