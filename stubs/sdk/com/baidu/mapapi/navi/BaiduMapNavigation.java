// Stand-in for the Baidu navigation SDK: hands the navigation to the Baidu Maps app
// (package com.baidu.BaiduMap) by an ACTION_VIEW intent with its baidumap:// direction URI when
// the PackageManager has that app, else throws; getLatestBaiduMapApp opens its store page.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {
	static final String PACKAGE = "com.baidu.BaiduMap";

	public static void openBaiduMapNavi(NaviPara para, Context context) throws BaiduMapAppNotSupportNaviException {
		try {
			context.getPackageManager().getPackageInfo(PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new BaiduMapAppNotSupportNaviException("Baidu Maps app not installed");
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
				+ point(para.startPoint, para.startName) + "&destination=" + point(para.endPoint, para.endName)
				+ "&mode=driving"));
		intent.setPackage(PACKAGE);
		start(context, intent);
	}

	public static void getLatestBaiduMapApp(Context context) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)));
	}

	private static String point(LatLng p, String name) {
		return "latlng:" + p.latitude + "," + p.longitude + "|name:" + Uri.encode(name == null ? "" : name);
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
