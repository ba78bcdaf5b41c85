/*
 * Refreshes the owner's coin balance label with the current user's coin count whenever a
 * login-state change reports success; a failure leaves the label as it is.
 */
package com.cydero.m95xiu.View;

import com.cydero.m95xiu.listener.CoinListener;
import com.cydero.m95xiu.util.UserManager;

class CoinBalanceCallback implements CoinListener{
	final MineHeadView owner;
	
	CoinBalanceCallback(MineHeadView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onLoginChanged(boolean success, String data) {
		if (success) {
			owner.coinView.setText(
					"秀币余额：" + UserManager.getInstance().getUser().getCoins() + "秀币");
		}
	}
}
