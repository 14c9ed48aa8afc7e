/*
 * Robolectric tests of the owner's map screen (HelpActivity), each against a freshly started
 * BackendServer. Setup opens the map through MapJobs and waits for asynchronously loaded state;
 * teardown closes the map before stopping the server. Drawer rows are built from the list adapter
 * and matched by their texts. Point markers are the map view's children whose tag is a Marker with
 * extra info. The back-press test swaps in a SecurityManager so that System.exit becomes a
 * catchable exception, and it restores the previous manager afterwards.
 */
package com.garteto.app.modules.help.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.garteto.app.R;
import com.garteto.app.Screens;
import com.garteto.app.modules.login.ui.LoginActivity;
import com.garteto.app.modules.usercenter.ui.AboutActivity;
import com.garteto.app.modules.usercenter.ui.CouponActivity;
import com.garteto.app.modules.usercenter.ui.DriverActivity;
import com.garteto.app.modules.usercenter.ui.MessageActivity;
import com.garteto.app.modules.usercenter.ui.PersonalSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The owner's map screen: nearby points, the drawer's entries and logout, the double back press. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {
	/**
	 * Started anew in each setup, so orders and changes made by one test do not carry into the
	 * next.
	 */
	private BackendServer server;
	private ActivityController<HelpActivity> controller;
	private HelpActivity help;

	@Before
	public void ownerOnTheMap() {
		server = BackendServer.start();
		controller = MapJobs.openMap(server, MapJobs.OWNER);
		help = controller.get();
		// The type dialog and the start field are filled asynchronously; without this wait,
		// chooseType and the start assertions could see an empty dialog or field.
		Screens.waitFor("the point types and the address", () -> help.bdTypeListEntity != null
				&& text(R.id.startEditText).length() > 0);
	}

	@After
	public void leave() {
		// Closing first cancels the screen's timer and drains pending tasks while the server is
		// still answering.
		MapJobs.close(controller);
		server.stop();
	}

	@Test
	public void aTypesPointsShowOnTheMapAndATappedOneBecomesTheEnd() {
		help.findViewById(R.id.modelEditText).performClick();
		// A model must be chosen before any estimate appears; the final expected price uses this
		// model's rates.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 小面包车
		chooseType("批发市场");
		Screens.waitFor("the market", () -> points().equals(Arrays.asList("新发地市场")));
		chooseType("火车站");
		// The second type replaces the first type's markers rather than adding to them, so exactly
		// one name remains.
		Screens.waitFor("only the station", () -> points().equals(Arrays.asList("北京西站")));

		ViewGroup map = (ViewGroup) help.findViewById(R.id.help_baidu_mv);
		// Matches by identity on the view tag, so only the view carrying the current-position
		// marker is clicked.
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i).getTag() == help.curMarker) {
				map.getChildAt(i).performClick(); // the position marker is no point: the end stays empty
			}
		}
		assertEquals("", text(R.id.endEditText));
		// After the filter this is the only point marker, 北京西站, which the tap copies into the end
		// field.
		markers().get(0).performClick();
		assertEquals("北京西站", text(R.id.endEditText));
		// 天安门 -> 北京西站 6660 m: 6 km, 30 start price within 5 km + 1 km * 2.5
		Screens.waitFor("the estimate", () -> "全程约6.0公里   费用估计:32.5元".equals(text(R.id.moneyText)));
	}

	@Test
	public void theOwnersEntriesOpenTheirScreensAndLogoutEndsTheMap() {
		help.findViewById(R.id.userCenterImage).performClick();
		assertEquals(View.VISIBLE, help.findViewById(R.id.left).getVisibility());
		List<String> labels = new ArrayList<String>();
		ListView list = (ListView) help.findViewById(R.id.left_listview);
		// getView with a null convert view builds a fresh row, so the labels are read whether or
		// not the ListView has laid out any children.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.addAll(Screens.texts(list.getAdapter().getView(i, null, list)));
		}
		// an owner (type 1) gets the recruitment entry and not the driver's order entry
		assertEquals(Arrays.asList("我的行程", "个人资料", "车主招募", "我的钱包", "优惠券", "系统通知", "联系我们", "周边地址",
				"退出登录"), labels);

		// Aligned by index with the first seven labels; 周边地址 opens a dialog (as chooseType uses)
		// and 退出登录 is checked separately, so neither appears here.
		Class<?>[] screens = { MyRouteActivity.class, PersonalSettingActivity.class, DriverActivity.class,
				RechargeActivity.class, CouponActivity.class, MessageActivity.class, AboutActivity.class };
		for (int i = 0; i < screens.length; i++) {
			row(labels.get(i)).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// activity started by its own click.
			assertEquals(screens[i].getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
			assertEquals(View.GONE, help.findViewById(R.id.left).getVisibility());
		}
		// Checked before logout, so the later isFinishing result can only come from the logout
		// tap.
		assertFalse(help.isFinishing());
		row("退出登录").performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		assertTrue(help.isFinishing());
	}

	@Test
	public void backTwiceWithinTwoSecondsEndsTheApp() {
		// The first press only warns with a toast and keeps the screen.
		back();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(help.isFinishing());

		// Kept so the finally block restores it and later tests run without the throwing manager.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Empty so every other permission check passes, including the setSecurityManager call
			// in finally.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Stops System.exit from ending the test JVM and carries the status into the
				// message for the catch to compare.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			back();
			fail("System.exit was not called");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The screen is finishing even though exit was interrupted, so finish happens before
		// System.exit is reached.
		assertTrue(help.isFinishing());
	}

	private void back() {
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private String text(int id) {
		return ((TextView) help.findViewById(id)).getText().toString();
	}

	private void chooseType(String type) {
		row("周边地址").performClick();
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		// Finds the type by its label among the dialog items, so the test does not depend on the
		// order of the types.
		shadowOf(types).clickOnItem(Arrays.asList(shadowOf(types).getItems()).indexOf(type));
	}

	/**
	 * Returns the first row whose texts include the label, built fresh from the adapter; no match
	 * fails the test with an AssertionError.
	 */
	private View row(String label) {
		ListView list = (ListView) help.findViewById(R.id.left_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (Screens.texts(row).contains(label)) {
				return row;
			}
		}
		throw new AssertionError("no entry " + label);
	}

	/** The point markers on the map (the position marker carries no name), in the order they were added. */
	private List<View> markers() {
		List<View> markers = new ArrayList<View>();
		ViewGroup map = (ViewGroup) help.findViewById(R.id.help_baidu_mv);
		for (int i = 0; i < map.getChildCount(); i++) {
			Object tag = map.getChildAt(i).getTag();
			// The extra-info check drops the position marker and keeps only point markers, in
			// child order.
			if (tag instanceof Marker && ((Marker) tag).getExtraInfo() != null) {
				markers.add(map.getChildAt(i));
			}
		}
		return markers;
	}

	private List<String> points() {
		List<String> names = new ArrayList<String>();
		for (View marker : markers()) {
			// Each point marker's extra info carries its label under the "name" key.
			names.add(((Marker) marker.getTag()).getExtraInfo().getString("name"));
		}
		return names;
	}
}
