/*
 * Checks the owner's coupon list, notice list, profile save and about screen. Each is built with
 * the seeded owner logged in on an in-process backend. The two list tests wait for an adapter,
 * then flatten chosen text views of every row through rows for one comparison. The profile test
 * checks a saved name in three places: the backend, the stored login entity and the login info
 * file.
 */
package com.garteto.app.modules.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garteto.app.R;
import com.garteto.app.Screens;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.utils.LoginEntityUtil;
import com.garteto.app.modules.help.ui.MapJobs;
import com.garteto.app.modules.home.biz.FileService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The owner's coupons, notices, profile and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {
	private BackendServer server;
	private Application app;

	@Before
	public void ownerLoggedIn() {
		server = BackendServer.start();
		app = RuntimeEnvironment.getApplication();
		MapJobs.login(server, MapJobs.OWNER);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void couponsListsTheUnusedOnes() {
		CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
		ListView list = (ListView) coupons.findViewById(R.id.calist);
		// The list has an adapter only once the coupons have arrived.
		Screens.waitFor("the coupons", () -> list.getAdapter() != null);
		// coupon 3 (8.0) is used
		assertEquals(List.of("新用户优惠券", "10.0", "运费抵用券", "5.0"), rows(list, R.id.titleTv, R.id.couponCountTv));
	}

	@Test
	public void noticesListsTheMessagesNewestFirst() {
		MessageActivity notices = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.calist);
		Screens.waitFor("the notices", () -> list.getAdapter() != null);
		// The February notice comes before the January one.
		assertEquals(List.of("春节期间正常接单，部分城市运费略有上调。", "2024-02-01 09:00:00", "六六微货上线啦，新用户注册即送10元优惠券。",
				"2024-01-15 10:00:00"), rows(list, R.id.ItemTitle, R.id.createTime));
	}

	@Test
	public void profileSavesANewTrueNameToTheBackendAndTheLoginFile() {
		PersonalSettingActivity profile = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
		assertEquals("13800000001", ((TextView) profile.findViewById(R.id.dataUserNameTv)).getText().toString());
		EditText trueName = (EditText) profile.findViewById(R.id.trueNameTv);
		assertEquals("张伟", trueName.getText().toString());
		trueName.setText("张伟明");
		profile.findViewById(R.id.submitBtn).performClick();
		Screens.waitFor("the save", profile::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("张伟明", server.users.get("13800000001").trueNamef);
		assertEquals("张伟明", LoginEntityUtil.getLoginEntity(app).trueNamef);
		// The file keeps one comma-separated line: member id, user name, password, true name,
		// birthday, email.
		assertEquals("M1,13800000001,123456,张伟明,1988-05-20,zhangwei@example.com",
				new FileService(app).read(AppConstants.LOGININFOFILENAME));
	}

	@Test
	public void aboutShowsTheVersionName() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// "1.0" is the version name as the screen shows it.
		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
	}

	/** The given views' texts of each row the list shows. */
	private static List<String> rows(ListView list, int... ids) {
		// Works row by row, one text per id in the order given: two rows with ids a and b give
		// [row0 a, row0 b, row1 a, row1 b]. A fresh view is built for each id. There is no null
		// check, so the adapter must be set first.
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			for (int id : ids) {
				texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
			}
		}
		return texts;
	}
}
