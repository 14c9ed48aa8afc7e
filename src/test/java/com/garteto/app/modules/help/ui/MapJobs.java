package com.garteto.app.modules.help.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Message;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** Test support, not a test class: the shared setup of the job tests (seed user logged in, device position, map screen). */
public final class MapJobs {
	public static final String OWNER = "13800000001";
	public static final String DRIVER = "13900000002";

	private MapJobs() {
	}

	/** Logs MOBILE in as LoginActivity leaves it: the backend's user entity, the application's copy, mobile.txt. */
	public static void login(BackendServer server, String mobile) {
		Context app = RuntimeEnvironment.getApplication();
		// A Gson round trip copies the backend's user into the app's LoginUserEntity by matching
		// field names.
		LoginUserEntity user = new Gson().fromJson(new Gson().toJson(server.users.get(mobile)), LoginUserEntity.class);
		AppConstants.loginUerEntity = user;
		LoginEntityUtil.setLoginEntity(app, user);
		new FileService(app).save(AppConstants.FILENAME, mobile, 1);
	}

	/** Logs MOBILE in, puts the device at 天安门 and opens the map; returns once the fix and the city's models are in. */
	public static ActivityController<HelpActivity> openMap(BackendServer server, String mobile) {
		return openMap(server, mobile, 39.908722, 116.397499);
	}

	/** As openMap(server, mobile), with the device at LAT, LNG. */
	public static ActivityController<HelpActivity> openMap(BackendServer server, String mobile, double lat, double lng) {
		login(server, mobile);
		// These statics outlive a test. Without this reset, a previous test's models, end or order
		// would show on the new map.
		AppConstants.modelItems = null;
		LocationConstants.startLocation = new LocationEntity();
		LocationConstants.endLocation = new LocationEntity();
		LocationConstants.order = null;
		// Set before the screen is built, so its first fix is this position.
		moveTo(lat, lng);
		// Every data source gets a 60 s clip with no preparation delay, so the order sound can be
		// prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<HelpActivity> map = Robolectric.buildActivity(HelpActivity.class).setup();
		final HelpActivity help = map.get();
		// The price list arrives only after the fix and the city's models, so it marks both.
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
		// null when a test never opened the map or has already destroyed it.
		if (map != null) {
			// The timer is cancelled first so no new poll starts. Running the tasks then lets
			// requests in flight finish before the screen is destroyed.
			map.get().timer.cancel();
			Screens.waitForTasks();
			map.pause().stop().destroy();
		}
	}

	/** Opens the drawer and taps its row reading TEXT; returns the intent it starts. */
	public static Intent menu(HelpActivity help, String text) {
		help.findViewById(R.id.userCenterImage).performClick();
		final ListView menu = (ListView) help.findViewById(R.id.left_listview);
		// Rows are read as laid-out children, so the wait is until the list has built them. If no
		// row reads TEXT, nothing is clicked and no intent is returned.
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
		// Any message counts as a timer tick for the handler.
		help.handler.sendMessage(new Message());
		Screens.waitFor(text, () -> text.contentEquals(entry.getText()));
	}

	/** An owner's order in Beijing placed through the backend's insert endpoint; its number. */
	static String placeOrder(String fromName, String from, String toName, String to, float price) {
		// Every order has kmCount 12, model 小面包车 and owner OWNER; each key gets the "vo." prefix
		// below.
		String[] kv = { "startAddrNamef", fromName, "endAddrNamef", toName, "ownerIdf", OWNER, "startLocationf", from,
				"endLocationf", to, "kmCountf", "12", "pricef", String.valueOf(price), "modelNamef", "小面包车",
				"provincef", "北京市", "cityf", "北京市" };
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put("vo." + kv[i], kv[i + 1]);
		}
		Object answer = HttpClientComponent.getInstance_2(RuntimeEnvironment.getApplication())
				.invokeNetMethod("http://www.freight-app.example/OrderdoInsert.shtml", p).returnObject;
		// The result field holds the new order's number.
		return new Gson().fromJson(answer.toString(), OrderResultEntity.class).result;
	}
}
