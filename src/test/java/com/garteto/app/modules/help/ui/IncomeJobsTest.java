/*
 * Robolectric tests of IncomeActivity, the driver's order list and income, against a fresh
 * BackendServer in each test. The first test opens the map, seeds a taken and a delivered order
 * directly in server.orders, and opens the list from the drawer; tapping the taken order returns
 * to the map's panel 3. The second test logs in without the map, rates the owner of the seeded
 * order that awaits rating through AssessActivity, and checks that the row reloads.
 */
package com.garteto.app.modules.help.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garteto.app.R;
import com.garteto.app.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

/** The driver's orders and income, from the drawer menu, and back to the map with a taken order. */
@RunWith(RobolectricTestRunner.class)
public class IncomeJobsTest {
	private BackendServer server;
	private ActivityController<HelpActivity> map;

	@Before
	public void setUp() {
		server = BackendServer.start();
	}

	@After
	public void tearDown() {
		MapJobs.close(map);
		server.stop();
	}

	@Test
	public void myOrdersShowIncomeAndATappedTakenOrderReturnsToPanel3() {
		map = MapJobs.openMap(server, MapJobs.DRIVER);
		HelpActivity help = map.get();
		// Both orders are placed through the backend and then given a status and a driver
		// directly, so no take flow is needed.
		String taken = MapJobs.placeOrder("北京西站", "39.89492,116.32152", "新发地市场", "39.81821,116.38635", 30);
		server.orders.get(taken).statusf = 1;
		server.orders.get(taken).driverIdf = MapJobs.DRIVER;
		// The price has four decimals, while the income below reads with two.
		String delivered = MapJobs.placeOrder("天安门", "39.908722,116.397499", "首都机场", "40.07985,116.603112", 33.3333f);
		server.orders.get(delivered).statusf = 2;
		server.orders.get(delivered).driverIdf = MapJobs.DRIVER;

		Intent open = MapJobs.menu(help, "我的订单");
		IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class, open).setup().get();
		final ListView rows = (ListView) income.findViewById(R.id.ds_content_lv);
		// Three rows: the two orders placed here plus the server's seed order for this driver.
		Screens.waitFor("the orders", () -> rows.getChildCount() == 3);
		assertEquals("80.83", ((TextView) income.findViewById(R.id.incometx)).getText().toString());
		assertEquals(Arrays.asList("已送达，待支付", "已接单", "待评价"),
				Arrays.asList(status(rows, 0), status(rows, 1), status(rows, 2)));

		// Row 1 is the taken order; tapping it finishes the list and sends the map to that order.
		rows.getChildAt(1).performClick();
		assertTrue(income.isFinishing());
		shadowOf(help).receiveResult(open, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, help.lines.get(3).getVisibility());
		// 12.0 km is the kmCountf that placeOrder always sends, and 30.0 is this order's price.
		assertEquals(Arrays.asList("北京西站", "新发地市场", "电话", "导航", "全程约12.0公里    费用估计:30.0元"),
				Screens.texts(help.findViewById(R.id.endline)).subList(0, 5));
	}

	@Test
	public void theDriverRatesTheOwnerFromTheAwaitingRow() {
		MapJobs.login(server, MapJobs.DRIVER);
		// Built without an intent and without the map; the login above is all it needs.
		IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class).setup().get();
		final ListView rows = (ListView) income.findViewById(R.id.ds_content_lv);
		Screens.waitFor("the orders", () -> rows.getChildCount() == 1);
		assertEquals("待评价", status(rows, 0));

		rows.getChildAt(0).performClick();
		Intent assess = shadowOf(income).getNextStartedActivity();
		assertEquals(AssessActivity.class.getName(), assess.getComponent().getClassName());
		// Type "0" with the owner's mobile means the driver is rating the owner.
		assertEquals("0", assess.getStringExtra("assessType"));
		assertEquals(MapJobs.OWNER, assess.getStringExtra("mobile"));
		Activity screen = Robolectric.buildActivity(AssessActivity.class, assess).setup().get();
		screen.findViewById(R.id.scoreImage5).performClick();
		Screens.waitFor("the rating", screen::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.orders.get("20240301093000001").assessOwerf);

		// RESULT_OK makes the list reload; waitForTasks lets that reload finish before the status
		// is read.
		shadowOf(income).receiveResult(assess, Activity.RESULT_OK, null);
		Screens.waitForTasks();
		assertEquals("已评价", status(rows, 0));
	}

	/**
	 * Reads a laid-out child of the list, so row i must already be on screen.
	 */
	private static String status(ListView rows, int i) {
		return ((TextView) rows.getChildAt(i).findViewById(R.id.statusTextTv)).getText().toString();
	}
}
