/*
 * Opens Baidu Map navigation from the current order's start point to its end point. When the map
 * app cannot navigate, it logs the error and asks the user whether to get the latest Baidu Map
 * app.
 */
package com.garteto.app.modules.help.biz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.garteto.app.modules.help.entity.LocationConstants;

public class NavigationUtil {


	/**
	 * 以当前订单的起点终点坐标启动导航
	 */
	public static void startNavi(final Context context) {
		// 构建 导航参数
		NaviPara para = new NaviPara();
		// startLocationf and endLocationf must read "lat,lng": the text before the comma is the
		// latitude and the text after it the longitude, e.g. "31.23,121.47" gives LatLng(31.23,
		// 121.47); a missing comma or a non-number throws, and that is not caught here.
		para.startPoint = new LatLng(Double.parseDouble(LocationConstants.order.startLocationf.split(",")[0]), Double.parseDouble(LocationConstants.order.startLocationf.split(",")[1]));
		para.startName = "从这里开始";
		para.endPoint = new LatLng(Double.parseDouble(LocationConstants.order.endLocationf.split(",")[0]), Double.parseDouble(LocationConstants.order.endLocationf.split(",")[1]));
		para.endName = "到这里结束";
		try {
			// Only BaiduMapAppNotSupportNaviException is caught, and it is the only failure that
			// leads to the install prompt.
			BaiduMapNavigation.openBaiduMapNavi(para, context);
		} catch (BaiduMapAppNotSupportNaviException e) {
			Log.e("BaiduMapUtils", "百度导航出错!", e);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The dialog is dismissed first, then the same context, captured through the
					// final parameter, is used to fetch the latest map app.
					BaiduMapNavigation.getLatestBaiduMapApp(context);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();
		}
	}
}
