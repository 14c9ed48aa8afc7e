package com.garteto.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test support: waits for background work and the main looper, reads and saves screens. */
public final class Screens {
	private Screens() {
	}

	/** Idles the main looper, letting AsyncTask threads and timers run, until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Gives up after 15 s with an AssertionError naming what was awaited.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idles before each check, so results posted by background threads land before the
			// condition is read.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				// Sleeping lets the background threads and timers make progress between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the queued messages, waits until the AsyncTasks executed so far (serial executor) have done their background work, then runs their onPostExecute. */
	public static void waitForTasks() {
		ShadowLooper.idleMainLooper();
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		// The serial executor runs one task at a time in order. This countdown runs only after
		// every task queued before it has finished its background work.
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		waitFor("the queued background tasks", () -> done.getCount() == 0);
		ShadowLooper.idleMainLooper();
	}

	/** The texts of the shown text views, in tree order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// A hidden view contributes nothing, and neither do its children. Empty texts are left
		// out.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** Draws the activity's window into target/screens/NAME.png (needs GraphicsMode NATIVE). */
	public static File save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must be laid out. A zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
