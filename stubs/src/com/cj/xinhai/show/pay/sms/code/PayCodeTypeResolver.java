/*
 * setChannel writes both maps, so an operator's billed price is the last code set for it. After
 * reset, resolve(2) gives 10; a later setChannel(2, "30", 5) makes it 30, and reset brings back
 * 10.
 */
package com.cj.xinhai.show.pay.sms.code;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the SMS billing back end's pay-code table: which channel type bills a price point's pay code on
 * each operator's SIM (1 Mobile, 2 Telecom, 3 Unicom), and whether the user confirms the charge first. The table
 * holds the recharge and gift-bag price point, 10 yuan, on each operator: Mobile's by the strong-net channel (9),
 * confirmed first; Telecom's by the Tianyi screen (10); Unicom's by Luoke (14). It holds the SVIP terms' price
 * points, 100 and 280, too: Mobile's by strong net, Unicom's by Luoke, Telecom's by WeChat (2). A code it does not
 * hold resolves to 0 (no channel). A test's own call to setChannel puts in another code, and reset brings back the
 * table.
 */
public class PayCodeTypeResolver {

	private static final Map<String, Integer> CHANNELS = new HashMap<String, Integer>();
	private static final Map<Integer, Integer> PRICES = new HashMap<Integer, Integer>();
	private static final Set<String> CONFIRMED = new HashSet<String>();

	static {
		reset();
	}

	/** Back to the table, as a test that filled in its own codes leaves it. */
	public static void reset() {
		CHANNELS.clear();
		PRICES.clear();
		for (String svip : new String[] {"100", "280"}) {
			setChannel(1, svip, 9);
			setChannel(2, svip, 2);
			setChannel(3, svip, 14);
		}
		// Last, as setChannel also sets the price that recharge and the gift bag bill.
		setChannel(1, "10", 9);
		setChannel(2, "10", 10);
		setChannel(3, "10", 14);
		CONFIRMED.add("1:10");
	}

	public static void setChannel(int operatorType, String payCode, int channelType) {
		CHANNELS.put(operatorType + ":" + payCode, channelType);
		PRICES.put(operatorType, Integer.valueOf(payCode));
	}

	public static int getCmccType(String payCode) {
		return type(1, payCode);
	}

	public static int getTelecomType(String payCode) {
		return type(2, payCode);
	}

	public static int getUnicomType(String payCode) {
		return type(3, payCode);
	}

	/** The price in yuan that the gift bag is billed at on the operator's SIM. */
	public static int resolve(int operatorType) {
		Integer price = PRICES.get(operatorType);
		return price == null ? 0 : price;
	}

	/** True when the operator's pay code asks the user to confirm the charge before its channel starts. */
	public static boolean needsConfirm(int operatorType, String payCode) {
		return CONFIRMED.contains(operatorType + ":" + payCode);
	}

	private static int type(int operatorType, String payCode) {
		Integer type = CHANNELS.get(operatorType + ":" + payCode);
		return type == null ? 0 : type;
	}
}
