/*
 * Runs ToolCommonGroup with a real LocalActivityManager child: setup patches two host gaps and
 * teardown restores them. The test posts a MsgObj naming AboutActivity to the group's static
 * handler. It then checks that the child is started with the message's forwardType and that its
 * decor view is the only view in the group's container.
 */
package com.garteto.app.modules.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.garteto.app.R;
import com.garteto.app.Screens;
import com.garteto.app.modules.login.entity.MsgObj;
import com.garteto.app.modules.usercenter.ui.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToolCommonGroupTest {
	private Object flags;

	/**
	 * Host gaps, not the app's: LocalActivityManager launches through ActivityThread, whose system context
	 * Robolectric leaves null, and whose SDK-sandbox check asks a package manager call Robolectric lacks.
	 */
	@Before
	public void letTheHostLaunchLocalActivities() {
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext",
				RuntimeEnvironment.getApplication().getBaseContext());
		// The original flags are kept so restoreTheHost can put them back; the CustomFeatureFlags
		// set here answers false for every flag.
		flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", new CustomFeatureFlags((flag, impl) -> false));
	}

	@After
	public void restoreTheHost() {
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// Null again after the test, so later tests meet the context Robolectric leaves.
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", null);
	}

	@Test
	public void msgObjShowsThatActivityInsideTheGroup() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolCommonGroup.class).putExtra("forwardType", "1");
		ToolCommonGroup group = Robolectric.buildActivity(ToolCommonGroup.class, intent).setup().get();
		assertTrue(group.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0))); // no page shown yet
		MsgObj msg = new MsgObj();
		msg.clz = AboutActivity.class;
		msg.forwardType = "2";

		// Sent as what 0 with the MsgObj as obj; the main looper is then idled so the handler runs
		// before the checks.
		Message.obtain(ToolCommonGroup.handler, 0, msg).sendToTarget();
		ShadowLooper.idleMainLooper();

		ViewGroup container = (ViewGroup) group.findViewById(R.id.linearLayout1);
		Activity child = group.getLocalActivityManager().getCurrentActivity();
		assertTrue(child instanceof AboutActivity);
		assertEquals("2", child.getIntent().getStringExtra("forwardType"));
		// Exactly one view sits in the container, and it is the child's decor view.
		assertEquals(1, container.getChildCount());
		assertEquals(child.getWindow().getDecorView(), container.getChildAt(0));
		// Screens.texts(container) is also the failure message, so a miss shows what the container
		// did hold.
		assertTrue(Screens.texts(container).toString(), Screens.texts(container).contains("联系我们"));
	}
}
