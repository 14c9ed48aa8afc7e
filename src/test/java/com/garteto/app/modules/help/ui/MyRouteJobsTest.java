/*
 * Robolectric tests of MyRouteActivity, the owner's trips, against a fresh BackendServer with the
 * owner logged in and no map open. Orders are put straight into server.orders with chosen
 * statuses, and rows are found by order number in a list that is measured and laid out on demand.
 * The tests cover rating the driver of the seeded paid order, cancelling a waiting order, a
 * refused cancel of a taken order, and opening payment for a delivered one.
 */
package com.garteto.app.modules.help.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garteto.app.R;
import com.garteto.app.Screens;
import com.garteto.app.pay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** My trips, cancelling from them, paying and rating the driver. */
@RunWith(RobolectricTestRunner.class)
public class MyRouteJobsTest {
	/**
	 * The server's seed order, paid and awaiting the owner's rating of its driver.
	 */
	private static final String PAID = "20240301093000001";
	private BackendServer server;
	private MyRouteActivity route;

	@Before
	public void setUp() {
		server = BackendServer.start();
		// Each test starts logged in as the owner; no map screen is opened.
		MapJobs.login(server, MapJobs.OWNER);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void rateTheDriverOfThePaidOrder() {
		View row = openAndFind(PAID);
		assertEquals("待评价", text(row, R.id.statusTextTv));
		row.performClick();
		Intent assess = shadowOf(route).getNextStartedActivity();
		assertEquals(AssessActivity.class.getName(), assess.getComponent().getClassName());

		Activity screen = Robolectric.buildActivity(AssessActivity.class, assess).setup().get();
		// Four stars. The stored flag and the driver's new average below come from this tap.
		screen.findViewById(R.id.scoreImage4).performClick();
		Screens.waitFor("the rating", screen::isFinishing);
		assertEquals(1, server.orders.get(PAID).assessDriverf);
		assertEquals(4.4f, server.drivers.get("13900000002").scoref, 0.001f); // (5+4+5+4+4)/5
		shadowOf(route).receiveResult(assess, Activity.RESULT_OK, null);
		// The row is looked up again, because the reload can rebuild row views.
		Screens.waitFor("已评价", () -> "已评价".equals(text(row(PAID), R.id.statusTextTv)));
	}

	@Test
	public void listCancelAndPayFromTrips() {
		// Statuses 0, 1 and 2, together with the seed order, make the four rows counted below.
		BackendServer.Order waiting = order("20240302100000001", 0);
		BackendServer.Order taken = order("20240302100000002", 1);
		order("20240302100000003", 2);
		View row = openAndFind(waiting.orderNof);
		assertEquals(4, ((ListView) route.findViewById(R.id.lv)).getAdapter().getCount());

		row.findViewById(R.id.cancelBtn).performClick();
		confirm();
		// The status text changes in place on the same row view once the server has answered.
		Screens.waitFor("已取消", () -> "已取消".equals(text(row, R.id.statusTextTv)));
		assertEquals(-4, waiting.statusf);
		((BaseAdapter) ((ListView) route.findViewById(R.id.lv)).getAdapter()).notifyDataSetChanged(); // a redraw
		assertEquals("已取消", text(row(waiting.orderNof), R.id.statusTextTv));
		// Once cancelled, the row offers no cancel button.
		assertEquals(View.GONE, row(waiting.orderNof).findViewById(R.id.cancelBtn).getVisibility());

		row(taken.orderNof).findViewById(R.id.cancelBtn).performClick();
		confirm();
		// The refusal arrives asynchronously, so the test waits for any toast before reading it.
		Screens.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该订单已被司机抢单，无法取消", ShadowToast.getTextOfLatestToast());
		// A refused cancel leaves the server's status unchanged.
		assertEquals(1, taken.statusf);

		row("20240302100000003").performClick();
		Intent pay = shadowOf(route).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("20240302100000003", pay.getCharSequenceExtra("orderNo").toString());
		// The price comes from order(), which sets 47.5 for every inserted order.
		assertEquals("47.5", pay.getCharSequenceExtra("price").toString());
	}

	private BackendServer.Order order(String number, int status) {
		BackendServer.Order o = new BackendServer.Order();
		o.orderNof = number;
		o.ownerIdf = "13800000001";
		// Only orders past waiting (status above 0) have a driver.
		o.driverIdf = status > 0 ? "13900000002" : null;
		o.statusf = status;
		o.startAddrNamef = "北京市东城区东长安街";
		o.endAddrNamef = "北京市海淀区中关村大街";
		o.modelNamef = "小面包车";
		o.pricef = 47.5f;
		// Inserted under the server object's lock, so the insert does not interleave with code
		// that also synchronizes on the server.
		synchronized (server) {
			server.orders.put(number, o);
		}
		return o;
	}

	private View openAndFind(String number) {
		route = Robolectric.buildActivity(MyRouteActivity.class).setup().get();
		// The list loads asynchronously; row returns null until the order's row is shown.
		Screens.waitFor("the row of " + number, () -> row(number) != null);
		return row(number);
	}

	/** The shown row of the order. */
	private View row(String number) {
		ListView list = (ListView) route.findViewById(R.id.lv);
		// A ListView creates child views only during layout. A fixed 1080 by 4000 pass makes the
		// rows that fit exist as children; a row beyond that height is not found.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (number.equals(text(list.getChildAt(i), R.id.orderNoTv))) {
				return list.getChildAt(i);
			}
		}
		// Null while the order is not shown, which the wait in openAndFind relies on.
		return null;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
