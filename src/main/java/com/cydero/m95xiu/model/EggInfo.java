/*
 * Immutable description built only from constructor arguments; the class reads nothing on its own.
 */
package com.cydero.m95xiu.model;

/** One of the golden eggs: its type (the egg_type smashed) and price in coins, its pictures and its top prize. */
public class EggInfo {

    private final int type;
    private final int price;
    /**
     * selectorRes and resultRes are resource ids given by the caller; only selectorRes has a
     * getter.
     */
    private final int selectorRes;
    private final int resultRes;
    private final String prize;
    private final String worth;

    public EggInfo(int type, int price, int selectorRes, int resultRes, String prize, String worth) {
        this.type = type;
        this.price = price;
        this.selectorRes = selectorRes;
        this.resultRes = resultRes;
        this.prize = prize;
        this.worth = worth;
    }

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public int getSelectorRes() {
        return selectorRes;
    }
}
