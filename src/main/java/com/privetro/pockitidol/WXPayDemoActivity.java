/*
 * Shows a page that only sets the activity_wxpay_demo layout, with no further logic.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.os.Bundle;

public class WXPayDemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_demo);
	}

}
