/*
 * Starts the app the way the launcher would, against a local backend, and checks the splash flow.
 * The first test resolves the launcher activity from the launch intent, waits for the ad image and
 * then for the splash to finish into LoginActivity, and prints and saves both screens. The second
 * test shows that the countdown reaches login even when the backend is down. It also shows that a
 * splash destroyed before its countdown ends starts nothing. Each test gets a fresh server before
 * it runs, and the server is stopped after it.
 */
package com.garteto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.garteto.app.modules.WcarApplication;
import com.garteto.app.modules.home.ui.SplashActivity;
import com.garteto.app.modules.login.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * The start: the backend replacement serves, Robolectric creates the application and the launcher
 * activity from the manifest, the splash shows the ad and counts down into the login screen. Each
 * screen reached is printed and saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
	private BackendServer server;

	@Before
	public void startServer() {
		server = BackendServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void splashShowsTheAdAndCountsDownToLogin() throws Exception {
		WcarApplication application = (WcarApplication) RuntimeEnvironment.getApplication();
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		final Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

		final ImageView ad = (ImageView) splash.findViewById(R.id.splashImage);
		// The ad loads in the background, so the drawable appears only after polling has run the
		// main looper.
		Screens.waitFor("the ad", () -> ad.getDrawable() != null);
		show(splash, "splash");

		// isFinishing turns true once the countdown has started the next screen, and waitFor idles
		// the looper so the timer's posts run.
		Screens.waitFor("the countdown", splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		show(Robolectric.buildActivity(LoginActivity.class, next).setup().get(), "login");
	}

	@Test
	public void theCountdownRunsWithoutTheAdAndStopsWithTheScreen() throws Exception {
		server.stop(); // the ad request fails
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Screens.waitFor("the countdown", splash::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		// A fresh server lets the ad load, so this screen is torn down while its countdown is
		// still running.
		server = BackendServer.start();
		ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
		final ImageView ad = (ImageView) left.get().findViewById(R.id.splashImage);
		Screens.waitFor("the ad", () -> ad.getDrawable() != null);
		left.pause().stop().destroy();
		// Waits and then drains the looper, so any start still scheduled would have been recorded;
		// a null result means the countdown stopped with the screen.
		Thread.sleep(3500);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	/**
	 * Prints the visible texts and the path of the saved PNG for the screen.
	 */
	private static void show(Activity activity, String name) throws Exception {
		System.out.println(name + ": " + Screens.texts(activity.getWindow().getDecorView()) + " -> " + Screens.save(activity, name));
	}
}
