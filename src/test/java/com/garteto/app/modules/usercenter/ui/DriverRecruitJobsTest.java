/*
 * Drives the driver record screen and the document photo screen against an in-process backend. The
 * first test moves the seeded driver record under the owner's number and opens it from the map's
 * drawer. It checks each required field's toast, changes the model and plate, and checks the saved
 * record and the photo screen opened next. The second test serves a picked gallery image through a
 * registered media provider. It checks that the upload reaches the backend and reloads on
 * reopening, then stops the server to see a failed upload. map holds the map screen so tearDown
 * can close it.
 */
package com.garteto.app.modules.usercenter.ui;

import static com.garteto.app.modules.help.ui.MapJobs.OWNER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.garteto.app.R;
import com.garteto.app.Screens;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.modules.help.ui.HelpActivity;
import com.garteto.app.modules.help.ui.MapJobs;
import com.garteto.app.modules.usercenter.biz.DriverBiz;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import backend.BackendServer;

/** Driver recruitment of an owner (type 1) from the drawer menu, and the document photo upload. */
@RunWith(RobolectricTestRunner.class)
public class DriverRecruitJobsTest {
	private BackendServer server;
	private ActivityController<HelpActivity> map;

	@Before
	public void setUp() {
		server = BackendServer.start();
	}

	@After
	public void tearDown() {
		MapJobs.close(map);
		server.stop();
	}

	@Test
	public void recruitmentShowsTheRecordChecksEachFieldAndSubmits() {
		// Takes the seeded record out from under 13900000002 and files it under OWNER, with the
		// owner's phone and an image name, so the owner's screen finds a record.
		BackendServer.Driver record = server.drivers.remove("13900000002"); // the seed record, as the owner's
		record.linkPhonef = OWNER;
		record.idImage = "driver_13800000001_3_1.png";
		server.drivers.put(OWNER, record);
		map = MapJobs.openMap(server, OWNER);
		Intent open = MapJobs.menu(map.get(), "车主招募");
		// Built from the intent that the drawer's "车主招募" entry started.
		final DriverActivity driver = Robolectric.buildActivity(DriverActivity.class, open).setup().get();
		final EditText[] fields = { (EditText) driver.findViewById(R.id.driverNameTv), (EditText) driver.findViewById(R.id.carNoTv),
				(EditText) driver.findViewById(R.id.idNoTv), (EditText) driver.findViewById(R.id.modelTv) };
		// The model field is the last of the four; once it has text, the record has loaded.
		Screens.waitFor("the record", () -> fields[3].getText().length() > 0);
		assertEquals("王强 京A12345 110101198211020017 小面包车", fields[0].getText() + " " + fields[1].getText() + " "
				+ fields[2].getText() + " " + fields[3].getText());

		String[] toasts = { "请输入姓名", "请输入车牌号", "请输入身份证号", "请选择车型" };
		// Each field in turn is emptied, submitted and put back, so only that one is missing. The
		// toasts follow the field order: name, plate, ID number, model.
		for (int i = 0; i < 4; i++) {
			CharSequence was = fields[i].getText().toString();
			fields[i].setText("");
			driver.findViewById(R.id.submitBtn).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			fields[i].setText(was);
		}
		fields[3].performClick();
		// Item 2 of the model dialog is 小货车, as the record shows after the submit.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		fields[1].setText("京B99999");
		driver.findViewById(R.id.submitBtn).performClick();
		Screens.waitFor("the submit", driver::isFinishing);
		// record is the same object placed in server.drivers, so it shows what the submit stored.
		assertEquals("京B99999 小货车 北京市", record.carNof + " " + record.modelf + " " + record.cityf);
		Intent images = shadowOf(driver).getNextStartedActivity();
		assertEquals(DriverImageActivity.class.getName(), images.getComponent().getClassName());
		// The photo screen gets the record's image name as idImage.
		assertEquals("driver_13800000001_3_1.png", images.getStringExtra("idImage"));
	}

	@Test
	public void aGalleryPhotoIsUploadedShownAndLoadedAgainOnReopening() throws Exception {
		MapJobs.login(server, OWNER);
		final File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0042.png");
		Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF3366CC);
		photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
		// Answers queries on the "media" authority with one DATA column. It holds the PNG's path
		// only when the first selection argument is "42"; otherwise the cursor is empty.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				if ("42".equals(args[0])) {
					cursor.addRow(new Object[] { picked.getPath() });
				}
				return cursor;
			}

			public boolean onCreate() { return true; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});

		DriverImageActivity screen = Robolectric.buildActivity(DriverImageActivity.class).setup().get();
		final ImageView idImage = (ImageView) screen.findViewById(R.id.idImage);
		idImage.performClick();
		// Item 0 of the source dialog leads to an ACTION_GET_CONTENT pick, as the next lines
		// check.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A42")));
		Screens.waitFor("the upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		String name = server.drivers.get(OWNER).idImage;
		// Decoding the stored bytes shows the backend received a readable image.
		Bitmap stored = BitmapFactory.decodeByteArray(server.files.get(name), 0, server.files.get(name).length);
		assertNotNull(stored);
		assertNotNull(idImage.getDrawable());

		// Reopening with the stored name as idImage makes the screen fetch that image.
		Intent again = new Intent(RuntimeEnvironment.getApplication(), DriverImageActivity.class).putExtra("idImage", name);
		final ImageView reloaded = (ImageView) Robolectric.buildActivity(DriverImageActivity.class, again).setup().get()
				.findViewById(R.id.idImage);
		Screens.waitFor("the stored image", () -> reloaded.getDrawable() != null);
		Bitmap shown = ((BitmapDrawable) reloaded.getDrawable()).getBitmap();
		// Sizes are compared as "WIDTHxHEIGHT" strings, so a mismatch shows both.
		assertEquals(stored.getWidth() + "x" + stored.getHeight(), shown.getWidth() + "x" + shown.getHeight());

		server.stop(); // the next upload fails
		// Clears the earlier "上传成功" toast so only this attempt's answer counts.
		ShadowToast.reset();
		screen.findViewById(R.id.carImage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A42")));
		Screens.waitFor("the failed upload", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		// The failed upload leaves the car image empty.
		assertNull(((ImageView) screen.findViewById(R.id.carImage)).getDrawable());
		// With the server stopped, a direct DriverBiz post also reports RESULT_FAILED.
		assertEquals(InvokeResult.RESULT_FAILED, new DriverBiz(screen).post("http://www.app-host.example/DriverinfotoUpload.shtml",
				new HashMap<String, String>(), new HashMap<String, File>()).status.intValue());
	}
}
