package com.garteto.app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garteto.app.R;
import com.garteto.app.Screens;
import com.garteto.app.modules.help.ui.MapJobs;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

/** The owner pays a delivered order with the best coupon taken off. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
	private static final String ORDER = "20240301093000001";
	private BackendServer server;
	private PayActivity pay;

	@Before
	public void setUp() {
		server = BackendServer.start();
		Context app = RuntimeEnvironment.getApplication();
		MapJobs.login(server, MapJobs.OWNER);
		// the intent HelpActivity's poll and MyRouteActivity's delivered row give
		Intent intent = new Intent(app, PayActivity.class).putExtra("orderNo", ORDER).putExtra("price", "47.5")
				.putExtra("tradeType", "1");
		pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		// Because of this wait, the shared activity always has its coupon loaded; the third test
		// builds its own activity to avoid this.
		Screens.waitFor("the coupon", () -> text(R.id.replaceTv).length() > 0);
	}

	@After
	public void tearDown() {
		PayTask.setTestAnswer(null);
		WXAPIFactory.setTestAnswers(0, false);
		server.stop();
	}

	@Test
	public void showsCouponAndFailsUnpaidWithoutWeChat() {
		assertEquals("47.5", text(R.id.payPriceTv));
		assertEquals("10.0", text(R.id.replaceTv));
		// 37.5 is 47.5 minus the 10.0 coupon.
		assertEquals("37.5", text(R.id.realPriceTv));

		pay.findViewById(R.id.wxline).performClick(); // no WeChat: no request, so no answer toast
		pay.findViewById(R.id.aliline).performClick();
		Screens.waitFor("the Alipay answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(0, server.coupons.get("1").isUsef);
	}

	@Test
	public void paidMarksTheCouponUsed() {
		PayTask.setTestAnswer("resultStatus={9000};memo={};result={success=\"true\"}");
		pay.findViewById(R.id.aliline).performClick();
		BackendServer.Coupon coupon = server.coupons.get("1");
		// The coupon is marked used asynchronously, so the test polls instead of asserting at
		// once.
		Screens.waitFor("the coupon used", () -> coupon.isUsef == 1);
		assertEquals(ORDER, coupon.orderNof);
		assertEquals("恭喜您交易成功", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void alipayBeforeTheCouponAnswerSendsThePriceAndKeepsTheCoupon() throws InterruptedException {
		PayTask.setTestAnswer("resultStatus={9000};memo={};result={success=\"true\"}");
		CountDownLatch hold = new CountDownLatch(1), sent = new CountDownLatch(1);
		// This task blocks the AsyncTask serial executor until hold is released, so any task
		// queued on it meanwhile waits while the second activity is built and clicked.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		Robolectric.buildActivity(PayActivity.class, pay.getIntent()).setup().get().findViewById(R.id.aliline).performClick();
		// Queued after whatever the click queued, so once it runs, those earlier tasks have run
		// too.
		AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
		hold.countDown();
		sent.await(); // the request went out before the coupon's answer was shown
		Screens.waitFor("the Alipay answer", () -> ShadowToast.getTextOfLatestToast() != null);
		// The full 47.5, not 37.5, goes to Alipay because no coupon had been applied yet.
		assertTrue(PayTask.lastOrderInfo(), PayTask.lastOrderInfo().contains("total_fee=\"47.5\""));
		Screens.waitForTasks();
		// Once all tasks have finished the coupon is still unused, even though the payment answer
		// was set.
		assertEquals(0, server.coupons.get("1").isUsef);
	}

	private String text(int id) {
		return ((TextView) pay.findViewById(id)).getText().toString();
	}
}
