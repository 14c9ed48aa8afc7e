/*
 * Robolectric tests of how the owner's map picks an end and estimates a price, plus direct checks
 * of OrderBiz.dealPrice. The first test walks from HelpActivity to PoiActivity to CityActivity and
 * back. Each picked row finishes its screen, and the pick reaches the screen below even though the
 * result handed back is RESULT_CANCELED. The estimate then waits for a model. dealPrice is called
 * with hand-built PriceEntity rates and no server.
 */
package com.garteto.app.modules.help.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garteto.app.R;
import com.garteto.app.Screens;
import com.garteto.app.modules.help.biz.OrderBiz;
import com.garteto.app.modules.help.entity.PriceEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The owner's map, the end picked through PoiActivity and CityActivity, the estimate and dealPrice. */
@RunWith(RobolectricTestRunner.class)
public class MapEstimateTest {
	private BackendServer server;
	private ActivityController<HelpActivity> controller;

	@Before
	public void setUp() {
		server = BackendServer.start();
	}

	@After
	public void tearDown() {
		MapJobs.close(controller);
		server.stop();
	}

	@Test
	public void locatedStartModelsEndThroughPoiAndCityThenEstimate() {
		controller = MapJobs.openMap(server, MapJobs.OWNER, 39.910, 116.400); // 256 m from 天安门
		HelpActivity help = controller.get();
		// The start field is filled from the located position's address before any tap.
		assertEquals("北京市东城区东长安街", text(help, R.id.startEditText));
		help.findViewById(R.id.callCarBtn).performClick();
		// Calling a car without an end is refused with a toast.
		assertEquals("请填写终点", ShadowToast.getTextOfLatestToast());

		help.findViewById(R.id.endEditText).performClick();
		Intent toPoi = shadowOf(help).getNextStartedActivity();
		PoiActivity poi = Robolectric.buildActivity(PoiActivity.class, toPoi).setup().get();
		// The place search starts in the city of the start, 北京市.
		assertEquals("北京市", text(poi, R.id.headtitle));
		poi.findViewById(R.id.headtitle).performClick();
		Intent toCity = shadowOf(poi).getNextStartedActivity();
		CityActivity city = Robolectric.buildActivity(CityActivity.class, toCity).setup().get();
		((EditText) city.findViewById(R.id.cityEditText)).setText("上海");
		// Lets the city search triggered by the typed text finish before the list is read.
		Screens.waitForTasks();
		assertEquals(1, clickRow(city, 0));
		// CityActivity has already finished; the title changes below without any result data.
		shadowOf(poi).receiveResult(toCity, Activity.RESULT_CANCELED, null);
		assertEquals("上海市", text(poi, R.id.headtitle));
		((EditText) poi.findViewById(R.id.queryEditText)).setText("虹桥");
		Screens.waitFor("the places found", () -> ((ListView) poi.findViewById(R.id.lv)).getAdapter() != null);
		assertEquals(1, clickRow(poi, 0));
		shadowOf(help).receiveResult(toPoi, Activity.RESULT_CANCELED, null);
		assertEquals("上海虹桥站", text(help, R.id.endEditText));

		help.findViewById(R.id.callCarBtn).performClick();
		// The end is set, but a model is still required.
		assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
		help.findViewById(R.id.modelEditText).performClick();
		ShadowAlertDialog models = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new String[] { "小面包车", "中面包车", "小货车", "冷藏车" }, models.getItems());
		models.clickOnItem(0);
		// 1066029 m to 上海虹桥站 (a float field: whole km shown as "1066.0"); 30 + (1066 - 5) * 2.5
		Screens.waitFor("the estimate", () -> text(help, R.id.moneyText).equals("全程约1066.0公里   费用估计:2682.5元"));
		((EditText) help.findViewById(R.id.tonEditText)).setText("."); // no number yet: 1 ton, as when empty
		Screens.waitFor("the estimate again", () -> text(help, R.id.moneyText).equals("全程约1066.0公里   费用估计:2682.5元"));
	}

	@Test
	public void dealPriceRules() {
		PriceEntity[] prices = { price("小面包车", 30, 5, 2.5f, 0), price("冷藏车", 80, 5, 5, 1) };
		OrderBiz biz = new OrderBiz(RuntimeEnvironment.getApplication());
		// 3 km is within the 5 start km, so only the start price of 30 applies.
		assertEquals(30f, biz.dealPrice("小面包车", 1, prices, 3), 0.001);
		// Exactly 5 km still adds nothing per km.
		assertEquals(30f, biz.dealPrice("小面包车", 1, prices, 5), 0.001);
		// Not cold, so the tonnage is ignored: 30 + (12 - 5) * 2.5 = 47.5.
		assertEquals(47.5f, biz.dealPrice("小面包车", 3, prices, 12), 0.001);
		// cold van: 80 a ton (at least 1) plus 5 a km beyond 5 km (at least 5 km)
		assertEquals(80f, biz.dealPrice("冷藏车", 0.5f, prices, 2), 0.001);
		// 2 * 80 = 160, plus (12 - 5) * 5 = 35, gives 195.
		assertEquals(195f, biz.dealPrice("冷藏车", 2, prices, 12), 0.001);
	}

	/** Clicks a row of the screen's list as the user taps it; returns the rows shown. */
	private static int clickRow(Activity screen, int row) {
		ListView list = (ListView) screen.findViewById(R.id.lv);
		// The row is built fresh from the adapter, so it does not need the list to be laid out.
		list.getAdapter().getView(row, null, list).performClick();
		assertEquals(true, screen.isFinishing());
		// Returned after the tap, so the caller can check how many rows the search gave.
		return list.getAdapter().getCount();
	}

	private static PriceEntity price(String name, float start, int startKm, float perKm, int cold) {
		PriceEntity p = new PriceEntity();
		p.namef = name;
		p.startPricef = start;
		p.startKmf = startKm;
		p.kmPricef = perKm;
		p.isColdf = cold;
		return p;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
