/*
 * Drives the map screen as a cargo owner against the local backend. The owner picks an end point
 * and a van model and places a call. The test then adds a tip and cancels, or follows the order
 * through pickup, completion, payment and rating. setUp stops the activity's timer and queued
 * messages, so a status poll runs only when the test sends message 0 to the handler. The test
 * plays the driver side by editing the backend's Order objects inside synchronized(server), and
 * waits for each change with Screens.waitFor, which runs the main looper.
 */
package com.garteto.app.modules.help.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.garteto.app.R;
import com.garteto.app.Screens;
import com.garteto.app.modules.help.entity.LocationConstants;
import com.garteto.app.pay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/** The owner calls a van, tips, cancels, and follows the order to payment. */
@RunWith(RobolectricTestRunner.class)
public class CallVanTest {
	private BackendServer server;
	private ActivityController<HelpActivity> controller;
	private HelpActivity help;

	@Before
	public void setUp() {
		server = BackendServer.start();
		controller = MapJobs.openMap(server, MapJobs.OWNER);
		help = controller.get();
		help.timer.cancel(); // the test polls through the handler itself
		// Also removes messages already queued, so no poll runs before the test asks for one.
		help.handler.removeCallbacksAndMessages(null);
	}

	@After
	public void tearDown() {
		MapJobs.close(controller);
		server.stop();
	}

	@Test
	public void callTipAndCancel() {
		BackendServer.Order order = callVan();
		assertEquals("正在预约", help.homeTitle.getText().toString());
		assertEquals(View.VISIBLE, help.findViewById(R.id.totakeline).getVisibility());
		assertEquals(View.GONE, help.findViewById(R.id.callline).getVisibility());
		assertEquals("13800000001", order.ownerIdf);
		assertEquals("小面包车", order.modelNamef);
		assertEquals("中关村", order.endAddrNamef);

		help.findViewById(R.id.tipTv).performClick();
		// Item 1 of the tip list should raise the tip to 10, and the wait checks the backend's
		// order rather than the screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Screens.waitFor("the tip", () -> order.tipPricef == 10);

		help.findViewById(R.id.cancelBtn).performClick();
		// Cancelling needs a confirmation; the panels switch back at once, while status -4 reaches
		// the backend later.
		confirm();
		assertEquals(View.VISIBLE, help.findViewById(R.id.callline).getVisibility());
		assertEquals(View.GONE, help.findViewById(R.id.totakeline).getVisibility());
		Screens.waitFor("the cancel", () -> order.statusf == -4);
	}

	@Test
	public void followTheDriverToPaymentAndCallHim() {
		BackendServer.Order order = callVan();
		synchronized (server) { // the driver's app takes it
			order.statusf = 1;
			order.driverIdf = "13900000002";
		}
		// Message 0 triggers a single status poll, which finds the taken order and shows the
		// driver panel.
		help.handler.sendEmptyMessage(0);
		Screens.waitFor("panel 1", () -> help.findViewById(R.id.orderline).getVisibility() == View.VISIBLE);
		// The first six visible texts of the driver panel, in tree order, as the backend supplies
		// them for this driver.
		assertEquals("[王强师傅, 13900000002, 电话, 车牌号:京A12345, 订单数:12, 评分:4.5]",
				Screens.texts(help.findViewById(R.id.orderline)).subList(0, 6).toString());

		help.findViewById(R.id.telcall).performClick();
		// The phone call is confirmed in a dialog before the ACTION_CALL intent with the driver's
		// number starts.
		confirm();
		Intent call = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getDataString());

		synchronized (server) { // he ends it
			order.statusf = 2;
			// 52.5 checks that the price reaches PayActivity as the string "52.5".
			order.pricef = 52.5f;
		}
		help.handler.sendEmptyMessage(0);
		Screens.waitFor("PayActivity", () -> shadowOf(help).peekNextStartedActivity() != null);
		Intent pay = shadowOf(help).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(order.orderNof, pay.getStringExtra("orderNo"));
		assertEquals("52.5", pay.getStringExtra("price"));
		help.handler.sendEmptyMessage(0); // still unpaid while the payment screen is open: no second one
		// Lets the poll's background task and its onPostExecute finish, so a null result means no
		// activity was started, not that one was still pending.
		Screens.waitForTasks();
		assertNull(shadowOf(help).getNextStartedActivity());
		synchronized (server) { // paid while the payment screen is open: the rating opens once
			order.statusf = 3;
		}
		help.handler.sendEmptyMessage(0);
		Screens.waitFor("AssessActivity", () -> shadowOf(help).peekNextStartedActivity() != null);
		Intent assess = shadowOf(help).getNextStartedActivity();
		assertEquals(AssessActivity.class.getName(), assess.getComponent().getClassName());
		assertEquals(order.orderNof, assess.getStringExtra("orderNo"));
		assertEquals("1", assess.getStringExtra("assessType"));
		help.handler.sendEmptyMessage(0);
		Screens.waitForTasks();
		assertNull(shadowOf(help).getNextStartedActivity());

		help.findViewById(R.id.orderBtn).performClick(); // a new request: the estimate line hides until the next one
		assertEquals(View.GONE, help.findViewById(R.id.moneyline).getVisibility());
		pickEnd();
		// isShown needs the view and every ancestor to be visible, so the estimate line must
		// appear again for the new end point.
		Screens.waitFor("the new estimate shown", () -> help.findViewById(R.id.moneyText).isShown());
	}

	/** End 中关村, the first model, confirm: the order the backend holds. */
	private BackendServer.Order callVan() {
		pickEnd();
		help.findViewById(R.id.modelEditText).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		help.findViewById(R.id.callCarBtn).performClick();
		confirm();
		// orderNum stays empty until the call's response arrives; it is the key into the backend's
		// order map.
		Screens.waitFor("the order", () -> !help.orderNum.isEmpty());
		BackendServer.Order order = server.orders.get(help.orderNum);
		// A freshly created order is still at status 0.
		assertEquals(0, order.statusf);
		return order;
	}

	/**
	 * Opening the end field starts a place picker. The test fills LocationConstants.endLocation
	 * itself and returns RESULT_OK with no data, so the screen reads the end point from that
	 * static.
	 */
	private void pickEnd() {
		help.findViewById(R.id.endEditText).performClick();
		Intent poi = shadowOf(help).getNextStartedActivity();
		LocationConstants.endLocation.addr = "中关村";
		LocationConstants.endLocation.latitude = 39.983424;
		LocationConstants.endLocation.longitude = 116.307785;
		shadowOf(help).receiveResult(poi, Activity.RESULT_OK, null);
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A condition that is already true makes waitFor idle the main looper exactly once, which
		// runs what the click posted.
		Screens.waitFor("the dialog", () -> true);
	}
}
