/*
 * An immutable value: the constructor sets both fields once and the getters only read them.
 */
package com.cj.xinhai.show.pay.core.model;

/** A gift bag on offer: its price in yuan and whether it is sold below its original price. */
public class GiftBag {

	private final int price;
	private final boolean onSale;

	public GiftBag(int price, boolean onSale) {
		this.price = price;
		this.onSale = onSale;
	}

	public int getPrice() {
		return price;
	}

	public boolean isOnSale() {
		return onSale;
	}
}
