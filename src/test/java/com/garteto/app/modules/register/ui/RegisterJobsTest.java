/*
 * Opens the register, find-password and agreement screens through the login screen's links and
 * drives them against an in-process backend. After each send, the SMS code is read from the
 * backend's smsCodes map. Results are checked through toasts, the backend's users map and fresh
 * logins. The helpers open, logsIn, fill and type are the shared steps. open asserts that the link
 * started the expected screen and builds that screen from the same intent.
 */
package com.garteto.app.modules.register.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garteto.app.R;
import com.garteto.app.Screens;
import com.garteto.app.modules.help.ui.AgreementActivity;
import com.garteto.app.modules.login.ui.LoginActivity;
import com.garteto.app.modules.usercenter.ui.FindPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

/** Register, find password, the agreement screen; each opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
	private BackendServer server;

	@Before
	public void setUp() {
		server = BackendServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() {
		RegisterActivity register = open(R.id.registerTv, RegisterActivity.class);
		fill(register, "13700000003", "abc123", "abc123");
		register.findViewById(R.id.smsBtn).performClick();
		Screens.waitForTasks();
		// The code is read from the backend only after the send tasks have run.
		type(register, R.id.codeEt, server.smsCodes.get("13700000003"));
		register.findViewById(R.id.registerBtn).performClick();

		Screens.waitForTasks();
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Advances the main looper by 1.5 seconds, after which the screen has finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(register.isFinishing());
		assertTrue(logsIn("13700000003", "abc123"));
	}

	@Test
	public void registerRules() {
		RegisterActivity register = open(R.id.registerTv, RegisterActivity.class);
		// Ten digits: refused for length, before any code is sent.
		fill(register, "1370000000", "abc123", "abc123");
		register.findViewById(R.id.smsBtn).performClick();
		assertEquals("您输入的手机号长度不对，请验证", ShadowToast.getTextOfLatestToast());
		fill(register, "13700000003", "abc123", "abc124");
		register.findViewById(R.id.smsBtn).performClick();
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

		fill(register, "13800000001", "abc123", "abc123");
		register.findViewById(R.id.smsBtn).performClick();
		Screens.waitForTasks();
		String code = server.smsCodes.get("13800000001");
		// Picks a code sure to differ from the sent one: if "000000" was sent, "000001" is typed,
		// otherwise "000000". This mismatch is toasted at once, with no wait.
		type(register, R.id.codeEt, code.equals("000000") ? "000001" : "000000");
		register.findViewById(R.id.registerBtn).performClick();
		assertEquals("验证码输入不正确", ShadowToast.getTextOfLatestToast());

		// the seed owner's number is taken
		type(register, R.id.codeEt, code);
		register.findViewById(R.id.registerBtn).performClick();
		Screens.waitForTasks();
		assertEquals("注册失败，或该手机号可能已注册", ShadowToast.getTextOfLatestToast());
		// The refused registration leaves the seeded owner's password as it was.
		assertEquals("123456", server.users.get("13800000001").password);

		// the code was sent to another number
		fill(register, "13700000004", "abc123", "abc123");
		register.findViewById(R.id.registerBtn).performClick();
		Screens.waitForTasks();
		assertEquals("验证码输入不正确", ShadowToast.getTextOfLatestToast());
		// No user is created for the number that never got a code.
		assertFalse(server.users.containsKey("13700000004"));
	}

	@Test
	public void findPasswordSetsANewOne() {
		FindPasswordActivity find = open(R.id.forgetPwdTv, FindPasswordActivity.class);
		type(find, R.id.findPwdMobile, "13800000001");
		find.findViewById(R.id.smsBtn).performClick();
		Screens.waitForTasks();
		type(find, R.id.codeEt, server.smsCodes.get("13800000001"));
		find.findViewById(R.id.nextBtn).performClick();
		type(find, R.id.passwordEt, "654321");
		find.findViewById(R.id.setPwdBtn).performClick();
		Screens.waitFor("the screen to close", find::isFinishing);

		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The old password no longer logs in.
		assertFalse(logsIn("13800000001", "123456"));
		assertTrue(logsIn("13800000001", "654321"));
	}

	@Test
	public void agreementScreenShowsTheAgreement() throws Exception {
		AgreementActivity agreement = open(R.id.agreementTv, AgreementActivity.class);
		assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.headtitle)).getText().toString());
		String url = shadowOf((WebView) agreement.findViewById(R.id.agreementWV)).getLastLoadedUrl();
		// The WebView loaded the bundled asset file.
		assertEquals("file:///android_asset/agreement.html", url);
		try (InputStream in = agreement.getAssets().open("agreement.html")) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("六六微货用户协议"));
		}
	}

	/** Clicks the login screen's link and starts the screen it opens. */
	private static <T extends Activity> T open(int link, Class<T> screen) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Waits for the new login screen's tasks before the click.
		Screens.waitForTasks();
		login.findViewById(link).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Built from the very intent the link started, so its extras reach the screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Logs in on a new login screen: true when it opens the map, false when it toasts the failure. */
	private static boolean logsIn(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.mf_usersn_et, mobile);
		type(login, R.id.mf_password_et, password);
		// Clears earlier toasts so a "登陆失败" left by a previous call cannot end the wait early and
		// make a good login look failed.
		ShadowToast.reset();
		login.findViewById(R.id.loginBtn).performClick();
		// Either outcome ends the wait, and the return value tells which one it was.
		Screens.waitFor("the login answer", () -> login.isFinishing() || "登陆失败".equals(ShadowToast.getTextOfLatestToast()));
		return login.isFinishing();
	}

	private static void fill(Activity register, String mobile, String password, String confirm) {
		// Sets the number and both passwords only; the code field keeps its text.
		type(register, R.id.register_number_et, mobile);
		type(register, R.id.register_password_et, password);
		type(register, R.id.register_comfirm_et, confirm);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
