package com.cj.xinhai.show.pay.sms.code;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SMS billing back end's pay-code table: which channel type bills a price point's pay code on
 * each operator's SIM (1 Mobile, 2 Telecom, 3 Unicom). The back end cannot be reached here, so the table is
 * empty: every pay code resolves to 0 (no channel) and every price to 0, until a test's own call to setChannel
 * fills it.
 */
public class PayCodeTypeResolver {

	private static final Map<String, Integer> CHANNELS = new HashMap<String, Integer>();
	private static final Map<Integer, Integer> PRICES = new HashMap<Integer, Integer>();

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

	private static int type(int operatorType, String payCode) {
		Integer type = CHANNELS.get(operatorType + ":" + payCode);
		return type == null ? 0 : type;
	}
}
