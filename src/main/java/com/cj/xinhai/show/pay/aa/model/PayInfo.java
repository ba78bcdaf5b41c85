/*
 * Holds one payment's fields, filled by setters before a pay call and read by the pay code.
 * getPayCode derives the pay code from money on every call, so changing the amount also changes
 * the price point. PayHelper.startPay sets needConfirm just before paying.
 */
package com.cj.xinhai.show.pay.aa.model;

import java.io.Serializable;

/**
 * One payment: who pays, what for and how much. It travels as an Intent extra, so it is Serializable.
 */
public class PayInfo implements Serializable {

	/**
	 * Fixed at 1: if it changes, copies serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private int uid;
	private String sessionId;
	private String account;
	private String nickname;
	private String password;
	private int level;
	private int payWhy;
	private int payType;
	private int money;
	private String productName;
	private String appName;
	private boolean needConfirm;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setPayWhy(int payWhy) {
		this.payWhy = payWhy;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	/** The amount in yuan. */
	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	/** The SMS channels bill fixed price points; a price point's code is its price in yuan. */
	public String getPayCode() {
		// For example, money 30 gives the pay code "30"; money 0 gives "0".
		return String.valueOf(money);
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/** True when the user confirms the charge in a dialog before the channel starts. */
	public boolean needsConfirm() {
		return needConfirm;
	}

	public void setNeedConfirm(boolean needConfirm) {
		this.needConfirm = needConfirm;
	}
}
