/*
 * Robolectric tests of the driver's side of the map screen, each against a fresh BackendServer.
 * Orders are placed through the backend's insert endpoint (placeOrder) and sometimes edited
 * directly in server.orders, so that the client meets states such as an order already taken by
 * someone else. A driver takes an order in an OrderActivity built from the intent that the map
 * started, and its result is handed back to the map. takeOrder bundles those steps for the
 * navigate, end and cancel tests. tearDown closes whatever map the test left in the field, and
 * skips it when the field is null.
 */
package com.garteto.app.modules.help.ui;

import static com.garteto.app.modules.help.ui.MapJobs.DRIVER;
import static com.garteto.app.modules.help.ui.MapJobs.close;
import static com.garteto.app.modules.help.ui.MapJobs.moveTo;
import static com.garteto.app.modules.help.ui.MapJobs.openMap;
import static com.garteto.app.modules.help.ui.MapJobs.placeOrder;
import static com.garteto.app.modules.help.ui.MapJobs.poll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.garteto.app.R;
import com.garteto.app.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.TimerTask;

import backend.BackendServer;

/** The driver's map: the waiting-order count and sound, taking, navigating, ending and cancelling an order. */
@RunWith(RobolectricTestRunner.class)
public class DriverMapJobsTest {
	private BackendServer server;
	/**
	 * Stays null until a test opens the map; a test that destroys the screen itself resets it to
	 * null so tearDown does not close it twice.
	 */
	private ActivityController<HelpActivity> map;

	@Before
	public void setUp() {
		server = BackendServer.start();
	}

	@After
	public void tearDown() {
		close(map);
		server.stop();
	}

	@Test
	public void mapCountsWaitingOrdersAndSoundsWhenOneComes() throws Exception {
		// The transform keys each data source by its start offset, so the assertion compares where
		// the sound lies in the package instead of comparing descriptor objects.
		DataSource.setFileDescriptorTransform((fd, offset) -> "from " + offset);
		map = openMap(server, DRIVER);
		HelpActivity help = map.get();
		// the sound's own bytes inside the package, not the package from its start
		assertEquals(DataSource.toDataSource("from " + help.getAssets().openFd("order.mp3").getStartOffset()),
				shadowOf(help.orderPlayer).getDataSource());
		// With no waiting orders the count reads 0 and the player has not started.
		poll(help, "查看订单(0)");
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(help.orderPlayer).getState());

		// One new waiting order; the next poll must count it and start the sound.
		placeOrder("天安门", "39.908722,116.397499", "中关村", "39.983424,116.307785", 30);
		poll(help, "查看订单(1)");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(help.orderPlayer).getState());
		// The screen is destroyed here so that its timer can be tested afterwards.
		map.pause().stop().destroy();
		map = null;
		// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
		// this proves destroying the screen cancelled help.timer.
		assertThrows("the poll ends with the screen", IllegalStateException.class,
				() -> help.timer.schedule(new TimerTask() {
					public void run() {
					}
				}, 0));
	}

	@Test
	public void takeLosesAnOrderTakenFirstThenTakesOneAndShowsItOnPanel3() {
		map = openMap(server, DRIVER);
		HelpActivity help = map.get();
		String lost = placeOrder("北京西站", "39.89492,116.32152", "中关村", "39.983424,116.307785", 40);
		String won = placeOrder("天安门", "39.908722,116.397499", "中关村", "39.983424,116.307785", 30);
		// The 5 tip shows in the list row as 35.0, that is 30 + 5, next to the 12.0 km that
		// placeOrder always sends.
		server.orders.get(won).tipPricef = 5;

		help.findViewById(R.id.orderTv).performClick();
		Intent open = shadowOf(help).getNextStartedActivity();
		final OrderActivity list = Robolectric.buildActivity(OrderActivity.class, open).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.lv);
		// Row 0 is the order placed second (天安门), and row 1 is the one placed first.
		Screens.waitFor("the list", () -> rows.getChildCount() == 2);
		assertEquals(Arrays.asList("天安门", "中关村", "小面包车", "12.0", "35.0", "接单"), Screens.texts(rows.getChildAt(0)));
		// The order is marked as taken by another driver only on the server, after the list has
		// loaded, so the client still offers it and the take is refused.
		server.orders.get(lost).statusf = 1;
		server.orders.get(lost).driverIdf = "13900000009";
		rows.getChildAt(1).findViewById(R.id.takeOrderBtn).performClick();
		// The refusal reloads the list, which then drops the lost order.
		Screens.waitFor("the reload", () -> rows.getChildCount() == 1);
		assertEquals("该订单已被他人抢单或已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("天安门", Screens.texts(rows.getChildAt(0)).get(0));

		rows.getChildAt(0).findViewById(R.id.takeOrderBtn).performClick();
		Screens.waitFor("the take", list::isFinishing);
		assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1 " + DRIVER, server.orders.get(won).statusf + " " + server.orders.get(won).driverIdf);
		// The map is given a cancelled result; it still shows the taken order on panel 3.
		shadowOf(help).receiveResult(open, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("天安门", "中关村", "电话", "导航", "全程约12.0公里    费用估计:35.0元", "结束订单", "取消订单"),
				Screens.texts(help.findViewById(R.id.endline)));
	}

	@Test
	public void navigateOffersTheStoreWithoutBaiduMapsAndNavigatesWithIt() {
		map = openMap(server, DRIVER);
		HelpActivity help = map.get();
		takeOrder(help);
		help.findViewById(R.id.orderNav).performClick();
		// No Baidu Maps package is installed yet, so navigating asks to install it instead.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the button run before the started intent is read.
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=com.baidu.BaiduMap", shadowOf(help).getNextStartedActivity().getDataString());

		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		// A package record with this name is enough for the screen to treat Baidu Maps as present.
		shadowOf(help.getPackageManager()).installPackage(baidu);
		help.findViewById(R.id.orderNav).performClick();
		Intent navi = shadowOf(help).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", navi.getPackage());
		// The origin is the device position that openMap sets by default, and the destination is
		// the order's end, 北京西站.
		assertTrue(navi.getDataString(), navi.getDataString().matches(
				"baidumap://map/direction\\?origin=latlng:39.908722,116.397499.*destination=latlng:39.89492,116.32152.*"));
	}

	@Test
	public void endPricesTheRouteToTheDropOffAndDeliversTheOrder() {
		map = openMap(server, DRIVER);
		final HelpActivity help = map.get();
		String no = takeOrder(help);
		// The device moves to the drop-off before ending. The order's end is then taken from this
		// position, not from its stored end at 北京西站.
		moveTo(39.983424, 116.307785);
		help.findViewById(R.id.endBtn).performClick();
		// Ending returns the map to panel 0 once the server has answered.
		Screens.waitFor("panel 0", () -> help.lines.get(0).getVisibility() == View.VISIBLE);
		BackendServer.Order order = server.orders.get(no);
		// the drop-off's place, 11.29 km of route from 天安门 -> 11 km, 小面包车: 30 + (11 - 5) * 2.5
		assertEquals("2 北京市海淀区中关村大街 39.983424,116.307785 11.0 45.0", order.statusf + " " + order.endAddrNamef
				+ " " + order.endLocationf + " " + order.kmCountf + " " + order.pricef);
	}

	@Test
	public void cancelAsDriverCancelsTheOrder() {
		map = openMap(server, DRIVER);
		final HelpActivity help = map.get();
		String no = takeOrder(help);
		help.findViewById(R.id.endCancelBtn).performClick();
		// Confirms the cancel dialog; nothing reaches the server without it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// -4 is the status the server holds for this cancelled order.
		Screens.waitFor("the cancel", () -> server.orders.get(no).statusf == -4);
		assertEquals(View.VISIBLE, help.lines.get(0).getVisibility());
	}

	/** Takes a new order 天安门 to 北京西站 (12 km, 30) through the order list; back on the map, panel 3 shows it. */
	static String takeOrder(HelpActivity help) {
		// Only this one waiting order exists at this point, which the wait for exactly one row
		// below relies on.
		String no = placeOrder("天安门", "39.908722,116.397499", "北京西站", "39.89492,116.32152", 30);
		help.findViewById(R.id.orderTv).performClick();
		Intent open = shadowOf(help).getNextStartedActivity();
		final OrderActivity list = Robolectric.buildActivity(OrderActivity.class, open).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.lv);
		Screens.waitFor("the list", () -> rows.getChildCount() == 1);
		// Row 0 is the new order; a successful take finishes the list screen.
		rows.getChildAt(0).findViewById(R.id.takeOrderBtn).performClick();
		Screens.waitFor("the take", list::isFinishing);
		// A cancelled result is enough for the map to show the taken order on panel 3.
		shadowOf(help).receiveResult(open, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, help.lines.get(3).getVisibility());
		return no;
	}
}
