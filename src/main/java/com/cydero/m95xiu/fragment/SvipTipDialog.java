/*
 * Tip dialog about SVIP's daily headline gift, shown from LiveMainFragment; only the OK button's
 * action is changed here.
 */
package com.cydero.m95xiu.fragment;

import android.content.Context;
import android.view.View;

import com.cydero.m95xiu.View.NormalDialog;

/**
 * Tells a user without SVIP that SVIP gets the headline gift daily; its OK button offers SVIP.
 */
class SvipTipDialog extends NormalDialog {
	final LiveMainFragment fragment;

	SvipTipDialog(LiveMainFragment fragment, Context context, int theme) {
		super(context, theme);
		this.fragment = fragment;
	}

	@Override
	public void onOkClick(View v) {
		fragment.showSvipDialog(0);
	}
}
