/*
 * Logs "open " plus pageName once, when a pay screen is created; a subclass that has not set
 * pageName before super.onCreate logs "open null".
 */
package com.cj.xinhai.show.pay.aa.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cj.xinhai.show.pay.aa.util.Logger;

/** Base of the pay screens; pageName names the screen in the pay log. */
public class BasePayActivity extends Activity {

	protected String pageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("open " + pageName);
	}
}
