/*
 * Drives the wallet screen against an in-process backend that each test starts and stops, with the
 * owner logged in. The test first reads the seeded balance and record and checks the empty-amount
 * toast. It then follows the recharge into PayActivity for a result, and pays there twice: once
 * with no canned Alipay answer and once with a success status. Finally it hands the result back so
 * the wallet reloads. amounts turns the record list into the amounts it shows for those checks.
 */
package com.garteto.app.modules.help.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garteto.app.R;
import com.garteto.app.Screens;
import com.garteto.app.pay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The owner's wallet: balance, recharge through PayActivity, the record list. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
	private BackendServer server;

	@Before
	public void ownerLoggedIn() {
		server = BackendServer.start();
		MapJobs.login(server, MapJobs.OWNER);
	}

	@After
	public void stop() {
		// PayTask's canned answer is set statically during the test, so it is put back to null
		// here.
		PayTask.setTestAnswer(null);
		server.stop();
	}

	@Test
	public void aPaidRechargeIsRecordedAndRaisesTheBalance() {
		RechargeActivity wallet = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		TextView balance = (TextView) wallet.findViewById(R.id.incometx);
		Screens.waitFor("the balance and one record", () -> "100.0".equals(balance.getText().toString())
				&& amounts(wallet).equals(List.of("100")));

		wallet.findViewById(R.id.rechargebtn).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		((EditText) wallet.findViewById(R.id.moneyAmountTv)).setText("50");
		wallet.findViewById(R.id.rechargebtn).performClick();
		Screens.waitFor("PayActivity", () -> shadowOf(wallet).peekNextStartedActivityForResult() != null);
		Intent payIntent = shadowOf(wallet).getNextStartedActivityForResult().intent;
		assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());

		PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
		assertEquals("50", ((TextView) pay.findViewById(R.id.payPriceTv)).getText().toString());
		assertEquals(View.GONE, pay.findViewById(R.id.replaceline).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.realline).getVisibility());
		pay.findViewById(R.id.aliline).performClick();
		// No test answer has been set yet, so this first payment fails.
		Screens.waitFor("the unpaid answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// Still only the seeded record: the failed payment adds none on the backend.
		assertEquals(1, server.recharges.size());

		PayTask.setTestAnswer("resultStatus={9000};memo={};result={}");
		pay.findViewById(R.id.aliline).performClick();
		Screens.waitFor("the recharge on the backend", () -> server.recharges.size() == 2);
		assertTrue(pay.isFinishing());
		// The seeded 100 plus the paid 50 gives 150.
		assertEquals(150f, server.users.get("13800000001").balancef, 0f);

		// Even when handed RESULT_CANCELED, the wallet reloads its balance and records and empties
		// the amount field, as the checks below show.
		shadowOf(wallet).receiveResult(payIntent, Activity.RESULT_CANCELED, null);
		Screens.waitFor("the new balance and both records", () -> "150.0".equals(balance.getText().toString())
				&& amounts(wallet).equals(List.of("50", "100")));
		assertEquals("", ((EditText) wallet.findViewById(R.id.moneyAmountTv)).getText().toString());
	}

	/** The amounts the record list shows, newest first. */
	private static List<String> amounts(RechargeActivity wallet) {
		ListView list = (ListView) wallet.findViewById(R.id.ds_content_lv);
		List<String> amounts = new ArrayList<String>();
		// The adapter is checked on each pass, so a list without one yet gives an empty result
		// instead of throwing. Each row view is built fresh by getView with no view to reuse.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			TextView amount = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.amountTv);
			amounts.add(amount.getText().toString());
		}
		return amounts;
	}
}
