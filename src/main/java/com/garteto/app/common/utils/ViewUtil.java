/*
 * Small UI helpers: toasts of short or long duration, and wiring a title bar's left image so it
 * closes its activity.
 */
package com.garteto.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.garteto.app.R;

/**
 * 界面工具类
 */
public class ViewUtil {

	/**
	 * 短时间提示
	 */
	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 长时间提示
	 */
	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 标题栏的返回按钮关闭当前页面
	 */
	public static void doReturn(final Activity activity) {
		View leftView = activity.findViewById(R.id.leftimage);
		// Must run after setContentView; a layout without that view is silently left with no back
		// handler.
		if (leftView != null) {
			leftView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}
}
