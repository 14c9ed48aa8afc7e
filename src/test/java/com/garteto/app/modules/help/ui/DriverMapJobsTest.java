package com.garteto.app.modules.help.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garteto.app.R;
import com.garteto.app.Screens;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.utils.LoginEntityUtil;
import com.garteto.app.modules.help.entity.LocationConstants;
import com.garteto.app.modules.help.entity.LocationEntity;
import com.garteto.app.modules.help.entity.OrderResultEntity;
import com.garteto.app.modules.home.biz.FileService;
import com.garteto.app.modules.login.entity.LoginUserEntity;
import com.garteto.app.network.HttpClientComponent;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** The driver's map: the waiting-order count and sound, taking, navigating, ending and cancelling an order. */
@RunWith(RobolectricTestRunner.class)
public class DriverMapJobsTest {
	public static final String DRIVER = "13900000002";
	private BackendServer server;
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
	public void mapCountsWaitingOrdersAndSoundsWhenOneComes() {
		map = openMap(server, DRIVER);
		HelpActivity help = map.get();
		poll(help, "查看订单(0)");
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(help.orderPlayer).getState());

		placeOrder("天安门", "39.908722,116.397499", "中关村", "39.983424,116.307785", 30);
		poll(help, "查看订单(1)");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(help.orderPlayer).getState());
	}

	@Test
	public void takeLosesAnOrderTakenFirstThenTakesOneAndShowsItOnPanel3() {
		map = openMap(server, DRIVER);
		HelpActivity help = map.get();
		String lost = placeOrder("北京西站", "39.89492,116.32152", "中关村", "39.983424,116.307785", 40);
		String won = placeOrder("天安门", "39.908722,116.397499", "中关村", "39.983424,116.307785", 30);
		server.orders.get(won).tipPricef = 5;

		help.findViewById(R.id.orderTv).performClick();
		Intent open = shadowOf(help).getNextStartedActivity();
		final OrderActivity list = Robolectric.buildActivity(OrderActivity.class, open).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.lv);
		Screens.waitFor("the list", () -> rows.getChildCount() == 2);
		assertEquals(Arrays.asList("天安门", "中关村", "小面包车", "12.0", "35.0", "接单"), Screens.texts(rows.getChildAt(0)));
		server.orders.get(lost).statusf = 1;
		server.orders.get(lost).driverIdf = "13900000009";
		rows.getChildAt(1).findViewById(R.id.takeOrderBtn).performClick();
		Screens.waitFor("the reload", () -> rows.getChildCount() == 1);
		assertEquals("该订单已被他人抢单或已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("天安门", Screens.texts(rows.getChildAt(0)).get(0));

		rows.getChildAt(0).findViewById(R.id.takeOrderBtn).performClick();
		Screens.waitFor("the take", list::isFinishing);
		assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1 " + DRIVER, server.orders.get(won).statusf + " " + server.orders.get(won).driverIdf);
		shadowOf(help).receiveResult(open, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("天安门", "中关村", "全程约12.0公里    费用估计:35.0元", "结束订单", "取消订单"),
				Screens.texts(help.findViewById(R.id.endline)));
	}

	@Test
	public void navigateOffersTheStoreWithoutBaiduMapsAndNavigatesWithIt() {
		map = openMap(server, DRIVER);
		HelpActivity help = map.get();
		takeOrder(help);
		help.findViewById(R.id.orderNav).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=com.baidu.BaiduMap", shadowOf(help).getNextStartedActivity().getDataString());

		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		shadowOf(help.getPackageManager()).installPackage(baidu);
		help.findViewById(R.id.orderNav).performClick();
		Intent navi = shadowOf(help).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", navi.getPackage());
		assertTrue(navi.getDataString(), navi.getDataString().matches(
				"baidumap://map/direction\\?origin=latlng:39.908722,116.397499.*destination=latlng:39.89492,116.32152.*"));
	}

	@Test
	public void endPricesTheRouteToTheDropOffAndDeliversTheOrder() {
		map = openMap(server, DRIVER);
		final HelpActivity help = map.get();
		String no = takeOrder(help);
		moveTo(39.983424, 116.307785);
		help.findViewById(R.id.endBtn).performClick();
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
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitFor("the cancel", () -> server.orders.get(no).statusf == -4);
		assertEquals(View.VISIBLE, help.lines.get(0).getVisibility());
	}

	/** Takes a new order 天安门 to 北京西站 (12 km, 30) through the order list; back on the map, panel 3 shows it. */
	static String takeOrder(HelpActivity help) {
		String no = placeOrder("天安门", "39.908722,116.397499", "北京西站", "39.89492,116.32152", 30);
		help.findViewById(R.id.orderTv).performClick();
		Intent open = shadowOf(help).getNextStartedActivity();
		final OrderActivity list = Robolectric.buildActivity(OrderActivity.class, open).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.lv);
		Screens.waitFor("the list", () -> rows.getChildCount() == 1);
		rows.getChildAt(0).findViewById(R.id.takeOrderBtn).performClick();
		Screens.waitFor("the take", list::isFinishing);
		shadowOf(help).receiveResult(open, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, help.lines.get(3).getVisibility());
		return no;
	}

	/** Opens the drawer and taps its row reading TEXT; returns the intent it starts. */
	public static Intent menu(HelpActivity help, String text) {
		help.findViewById(R.id.userCenterImage).performClick();
		final ListView menu = (ListView) help.findViewById(R.id.left_listview);
		Screens.waitFor("the menu", () -> menu.getChildCount() > 0);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (Screens.texts(menu.getChildAt(i)).contains(text)) {
				menu.getChildAt(i).performClick();
			}
		}
		return shadowOf(help).getNextStartedActivity();
	}

	/** Triggers the poll the way the timer does and waits for the order entry to read TEXT. */
	static void poll(final HelpActivity help, final String text) {
		final TextView entry = (TextView) help.findViewById(R.id.orderTv);
		help.handler.sendMessage(new Message());
		Screens.waitFor(text, () -> text.contentEquals(entry.getText()));
	}

	/** An owner's order in Beijing placed through the backend's insert endpoint; its number. */
	static String placeOrder(String fromName, String from, String toName, String to, float price) {
		String[] kv = { "startAddrNamef", fromName, "endAddrNamef", toName, "ownerIdf", "13800000001", "startLocationf", from,
				"endLocationf", to, "kmCountf", "12", "pricef", String.valueOf(price), "modelNamef", "小面包车",
				"provincef", "北京市", "cityf", "北京市" };
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put("vo." + kv[i], kv[i + 1]);
		}
		Object answer = HttpClientComponent.getInstance_2(RuntimeEnvironment.getApplication())
				.invokeNetMethod("http://www.freight-app.example/OrderdoInsert.shtml", p).returnObject;
		return new Gson().fromJson(answer.toString(), OrderResultEntity.class).result;
	}

	/** Logs MOBILE in as LoginActivity leaves it: the backend's user entity, the application's copy, mobile.txt. */
	public static void login(BackendServer server, String mobile) {
		Context app = RuntimeEnvironment.getApplication();
		LoginUserEntity user = new Gson().fromJson(new Gson().toJson(server.users.get(mobile)), LoginUserEntity.class);
		AppConstants.loginUerEntity = user;
		LoginEntityUtil.setLoginEntity(app, user);
		new FileService(app).save(AppConstants.FILENAME, mobile, 1);
	}

	/** Logs MOBILE in, puts the device at 天安门 and opens the map; returns once the fix and the city's models are in. */
	public static ActivityController<HelpActivity> openMap(BackendServer server, String mobile) {
		login(server, mobile);
		AppConstants.modelItems = null;
		LocationConstants.startLocation = new LocationEntity();
		LocationConstants.endLocation = new LocationEntity();
		LocationConstants.order = null;
		moveTo(39.908722, 116.397499);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<HelpActivity> map = Robolectric.buildActivity(HelpActivity.class).setup();
		final HelpActivity help = map.get();
		Screens.waitFor("the fix and the models", () -> help.priceEntityList != null);
		return map;
	}

	public static void moveTo(double lat, double lng) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
	}

	public static void close(ActivityController<HelpActivity> map) {
		if (map != null) {
			map.get().timer.cancel();
			Screens.waitForTasks();
			map.pause().stop().destroy();
		}
	}
}
