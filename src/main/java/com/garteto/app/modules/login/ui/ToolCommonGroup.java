package com.garteto.app.modules.login.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.garteto.app.R;
import com.garteto.app.modules.login.entity.MsgObj;

import java.util.Stack;

/**
 * 共用的 ActivityGroup
 */
public class ToolCommonGroup extends ActivityGroup {

	// 存放已创建过的activity的类
	private Stack<Class<?>> ActivityStack = new Stack<Class<?>>();

	public static Handler handler;
	ViewGroup container;
	private String curActivity;
	private String forwardType;
	static boolean returning = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commongroup);
		container = (ViewGroup) findViewById(R.id.linearLayout1);

		container.setBackgroundColor(Color.WHITE);

		forwardType = getIntent().getStringExtra("forwardType");
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				MsgObj ms = (MsgObj) msg.obj;
				Class<?> curcls = ms.clz;
				showCameraListView(curcls, ms.forwardType);// 跳转页面
			}
		};

	}

	public void showCameraListView(Class<?> cls, String forwardType) {

		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		Activity vv = getCurrentActivity();
		System.out.println("vv====" + vv);

		curActivity = cls.toString();

		if (vv != null && !returning) {

			System.out.println("ActivityStack___push====" + ActivityStack.size());
			ActivityStack.push(vv.getClass());
			System.out.println("ActivityStack___push====" + ActivityStack.size());
			Log.e("stack", "push " + vv.toString());
		} else if (returning) {

			System.out.println("ActivityStack___pop====" + ActivityStack.size());
			ActivityStack.pop();
			Log.e("stack", "pop " + vv.toString());
			returning = false;
			System.out.println("ActivityStack___pop====" + ActivityStack.size());
		}
		Intent intent = new Intent(ToolCommonGroup.this, cls);
		if (forwardType != null) {
			intent.putExtra("forwardType", forwardType);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window childActivity = getLocalActivityManager().startActivity(curActivity, intent);
		container.addView(childActivity.getDecorView());

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Activity subV = getLocalActivityManager().getCurrentActivity();
		System.out.println("subV====" + subV);
		if (subV != null) {
			subV.onTouchEvent(event);
		}
		return true;
	}
}
