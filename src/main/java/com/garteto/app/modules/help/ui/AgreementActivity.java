/*
 * Shows the user agreement page: it sets the title, enables the back image and loads a bundled
 * HTML file from the app's assets into a WebView.
 */
package com.garteto.app.modules.help.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.garteto.app.R;
import com.garteto.app.common.utils.ViewUtil;

/**
 * 用户协议
 */
public class AgreementActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_layout);
		((TextView) findViewById(R.id.headtitle)).setText("用户协议");
		// Comes after setContentView because it looks up the title bar's view in the inflated
		// layout.
		ViewUtil.doReturn(this);
		((WebView) findViewById(R.id.agreementWV)).loadUrl("file:///android_asset/agreement.html");
	}
}
