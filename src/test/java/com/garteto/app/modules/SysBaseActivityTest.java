/*
 * Builds two SysBaseActivity subclasses. The first back key on one of them shows the exit hint and
 * finishes nothing. A second back key finishes both, so the exit reaches an activity other than
 * the one that got the key.
 */
package com.garteto.app.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Two back presses within 2 s finish every activity registered with SysApplication. */
@RunWith(RobolectricTestRunner.class)
public class SysBaseActivityTest {
	/**
	 * Two distinct classes show that the second press also finishes an activity that never
	 * received the key.
	 */
	public static class First extends SysBaseActivity {
	}

	public static class Second extends SysBaseActivity {
	}

	@Test
	public void secondBackPressFinishesEveryActivity() {
		First first = Robolectric.buildActivity(First.class).setup().get();
		Second second = Robolectric.buildActivity(Second.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		second.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(first.isFinishing() || second.isFinishing());

		// Sent right after the first press, well within the time window, so this press exits.
		second.dispatchKeyEvent(back);
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
	}
}
