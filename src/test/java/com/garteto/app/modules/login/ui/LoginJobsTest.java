/*
 * Covers the login screens against an in-process backend. setUp clears both the in-memory login
 * entity and the stored one, so each test starts logged out. One test saves an edited profile,
 * wipes memory again and lets the splash screen restore the profile from storage. The others log
 * the seeded owner in and check three things: the saved and refilled number, the order of the
 * login error toasts, and the update path when the backend reports a higher version code. That
 * path covers the update dialog, the APK download and the install intent. logIn and text fill and
 * read the two login fields.
 */
package com.garteto.app.modules.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garteto.app.R;
import com.garteto.app.Screens;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.utils.LoginEntityUtil;
import com.garteto.app.modules.help.ui.HelpActivity;
import com.garteto.app.modules.home.biz.FileService;
import com.garteto.app.modules.home.ui.SplashActivity;
import com.garteto.app.modules.login.entity.LoginUserEntity;
import com.garteto.app.modules.usercenter.ui.PersonalSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;

/** Start with a saved profile, log in, the version check. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	private BackendServer server;

	@Before
	public void setUp() {
		server = BackendServer.start();
		// Both copies are cleared, AppConstants in memory and LoginEntityUtil's stored one, so a
		// login left by an earlier test cannot leak in.
		AppConstants.loginUerEntity = null;
		LoginEntityUtil.setLoginEntity(RuntimeEnvironment.getApplication(), null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void splashRestoresTheProfileSavedInPersonalSetting() {
		LoginUserEntity owner = new LoginUserEntity();
		owner.idf = "1";
		owner.memberIdf = "M1";
		owner.userNamef = "13800000001";
		owner.password = "123456";
		owner.trueNamef = "张伟";
		owner.email = "zhangwei@example.com";
		owner.birthDayf = "1988-05-20";
		// Put in memory before the profile screen is built, so that screen starts from this owner.
		AppConstants.loginUerEntity = owner;
		PersonalSettingActivity setting = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
		((EditText) setting.findViewById(R.id.trueNameTv)).setText("张伟明");
		setting.findViewById(R.id.submitBtn).performClick();
		Screens.waitFor("the profile saved", setting::isFinishing);

		// a new start of the app: nothing in memory, the profile in logininfo.txt
		AppConstants.loginUerEntity = null;
		LoginEntityUtil.setLoginEntity(RuntimeEnvironment.getApplication(), null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The jump is only clicked once the ad image has loaded.
		Screens.waitFor("the ad", () -> ((ImageView) splash.findViewById(R.id.splashImage)).getDrawable() != null);
		splash.findViewById(R.id.jumpTv).performClick();

		// Read after the jump: the restored entity carries the name saved through the profile
		// screen, not the "张伟" set above.
		LoginUserEntity restored = AppConstants.loginUerEntity;
		assertEquals("13800000001", restored.userNamef);
		assertEquals("123456", restored.password);
		assertEquals("张伟明", restored.trueNamef);
		assertEquals("M1", restored.memberIdf);
		assertEquals("zhangwei@example.com", restored.email);
		// The stored entity and AppConstants now hold one and the same object.
		assertSame(restored, LoginEntityUtil.getLoginEntity(splash));
	}

	@Test
	public void ownerLogsInAndTheNumberIsSavedAndRefilled() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, "13800000001", "123456");
		Screens.waitFor("HelpActivity", login::isFinishing);

		assertEquals(HelpActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("张伟", AppConstants.loginUerEntity.trueNamef);
		// The FILENAME file keeps the logged-in mobile number, which the next login screen fills
		// back in.
		assertEquals("13800000001", new FileService(login).read(AppConstants.FILENAME));
		// the server's version equals the manifest's: no update dialog
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A fresh login screen fills in both number and password.
		assertEquals("13800000001", text(again, R.id.mf_usersn_et));
		assertEquals("123456", text(again, R.id.mf_password_et));
		// Waits on the second screen's tasks before tearDown stops the server.
		Screens.waitForTasks();
	}

	@Test
	public void loginErrorsAreToasted() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.loginBtn).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		logIn(login, "13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		// The agreement box starts checked. This first tap clears it, so the next login is refused
		// for the agreement, and the second tap checks it again.
		login.findViewById(R.id.loginCheckImage).performClick();
		logIn(login, "13800000001", "654321");
		assertEquals("请您同意协议再登录", ShadowToast.getTextOfLatestToast());

		login.findViewById(R.id.loginCheckImage).performClick();
		logIn(login, "13800000001", "654321");
		// With the box checked the request reaches the backend. The wrong password gets the
		// failure toast, and the screen stays open.
		Screens.waitFor("the failure toast", () -> "登陆失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void newerServerVersionDownloadsAndStartsTheInstall() {
		// A server version above the manifest's, so the login screen offers an update.
		server.versionCode = 2;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Screens.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(update).getTitle());

		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting opens a second dialog; the wait ends once the latest dialog is another one
		// than the update dialog.
		Screens.waitFor("the download dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != update);
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		ProgressBar progress = (ProgressBar) download.findViewById(R.id.update_progress);
		Screens.waitFor("the install intent", () -> shadowOf(login).peekNextStartedActivity() != null);

		// The bar reads 100 by the time the install intent has been started.
		assertEquals(100, progress.getProgress());
		Intent install = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file's size equals the APK bytes the server holds, so the whole file was
		// written.
		assertEquals(server.files.get(BackendServer.APK).length, new File(install.getData().getPath()).length());
		assertFalse(download.isShowing());
	}

	/**
	 * Sets both fields and then taps login. Empty strings are passed as they are, which is how the
	 * error toasts are reached.
	 */
	private static void logIn(LoginActivity login, String mobile, String password) {
		((EditText) login.findViewById(R.id.mf_usersn_et)).setText(mobile);
		((EditText) login.findViewById(R.id.mf_password_et)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
	}

	private static String text(LoginActivity login, int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}
}
