/*
 * Hosts child activities inside one container view. A static Handler receives MsgObj messages and
 * calls showActivity, which clears the container, starts the requested class through the local
 * activity manager and adds its window's decor view. On forward moves, the class of the activity
 * being replaced is pushed onto a stack. When the static returning flag is set, the next show pops
 * instead and resets the flag.
 */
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
	private Stack<Class<?>> activityStack = new Stack<Class<?>>();

	/**
	 * Static, so other screens can post to whichever group was created last; it stays null until
	 * onCreate runs.
	 */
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
				MsgObj msgObj = (MsgObj) msg.obj;
				Class<?> curcls = msgObj.clz;
				showActivity(curcls, msgObj.forwardType);// 跳转页面
			}
		};

	}

	public void showActivity(Class<?> cls, String forwardType) {

		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		Activity shownActivity = getCurrentActivity();
		System.out.println("vv====" + shownActivity);

		curActivity = cls.toString();

		// With a child showing and returning unset, the child's class is pushed. With returning
		// set, one entry is popped and the flag is cleared, so the flag affects only one call.
		if (shownActivity != null && !returning) {

			System.out.println("ActivityStack___push====" + activityStack.size());
			activityStack.push(shownActivity.getClass());
			System.out.println("ActivityStack___push====" + activityStack.size());
			Log.e("stack", "push " + shownActivity.toString());
		} else if (returning) {

			System.out.println("ActivityStack___pop====" + activityStack.size());
			activityStack.pop();
			Log.e("stack", "pop " + shownActivity.toString());
			returning = false;
			System.out.println("ActivityStack___pop====" + activityStack.size());
		}
		Intent intent = new Intent(ToolCommonGroup.this, cls);
		if (forwardType != null) {
			intent.putExtra("forwardType", forwardType);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The class string serves as the child's id in the local activity manager, so each class
		// maps to one id within this group.
		Window childActivity = getLocalActivityManager().startActivity(curActivity, intent);
		container.addView(childActivity.getDecorView());

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches the group receives are passed to the current child, and the event is always
		// reported as handled.
		Activity currentChild = getLocalActivityManager().getCurrentActivity();
		System.out.println("subV====" + currentChild);
		if (currentChild != null) {
			currentChild.onTouchEvent(event);
		}
		return true;
	}
}
