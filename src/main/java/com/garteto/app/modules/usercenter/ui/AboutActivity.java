/*
 * Shows the contact page: it sets the title, puts the version name from VersionUtil in tvVersion
 * and wires the back image to close the page.
 */
package com.garteto.app.modules.usercenter.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.garteto.app.R;
import com.garteto.app.common.utils.VersionUtil;
import com.garteto.app.common.utils.ViewUtil;

/**
 * 联系我们
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.headtitle)).setText("联系我们");
		((TextView) findViewById(R.id.tvVersion)).setText("版本号：" + VersionUtil.getVersionName(this));
		ViewUtil.doReturn(this);
	}
}
