/*
 * Serves one noise PNG from a local HTTP server, requests it from ImageLoader several times, and
 * records through its listener which tier answered. The first request shows the placeholder and
 * then the download. The second is answered at once from memory with the same Bitmap. After the
 * memory cache is cleared, the file cache yields a new Bitmap and reports how many descriptors are
 * still open on the cache file. CacheManager.cleanMemory then makes getInstance build a new
 * loader. The last part re-requests a view with another URL while its first result is still
 * queued, and the view ends up with the newer image.
 */
package com.garteto.app.common.utils.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.garteto.app.R;
import com.garteto.app.Screens;
import com.garteto.app.modules.CacheManager;
import com.garteto.app.network.HttpClientComponent;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/** The three tiers of ImageLoader: network, memory, file cache, against the test's own image handler. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	private HttpServer server;

	@After
	public void stopHandler() {
		server.stop(0);
	}

	@Test
	public void imageComesFromNetThenMemoryThenFileCacheAndCleanMemoryEmptiesIt() throws Exception {
		// A seeded Random gives the same PNG bytes on every run, so the size of the cached file
		// can be compared with an exact count.
		BufferedImage noise = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(2);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 150; y++) {
				noise.setRGB(x, y, random.nextInt());
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(noise, "png", png);
		// Port 0 lets the system choose a free port, which is read back to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only paths under /upimages/ answer, and both the base URL and its "?b" variant fall
		// under that path.
		server.createContext("/upimages/", ex -> {
			ex.sendResponseHeaders(200, png.size());
			ex.getResponseBody().write(png.toByteArray());
			ex.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upimages/ad.png";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoader loader = ImageLoader.getInstance(activity);
		List<String> tiers = Collections.synchronizedList(new ArrayList<String>());
		loader.setImageLoaderEventListener(new ImageLoader.ImageLoaderEventListener() {
			public void loadFromMemorySuccess(String u) { tiers.add("memory"); }
			// Appends the number of descriptors open on the cache file at callback time; the
			// expected "file0" means reading the cache left none open.
			public void loadFromFileCacheSuccess(String u, String filePath) { tiers.add("file" + openFds(filePath)); }
			public void loadFromNetSuccess(String u, HttpClientComponent httpClient) { tiers.add("net"); }
			public void loadError(String u, Object response) { tiers.add("error"); }
		});

		ImageView first = new ImageView(activity);
		loader.setImgToImageView(url, first, R.drawable.snow, ImageLoader.LOAD_TYPE_FROM_ALL);
		// The placeholder is set synchronously, before any loading.
		assertEquals(R.drawable.snow, shadowOf(first.getDrawable()).getCreatedFromResId());
		Screens.waitFor("the downloaded image", () -> first.getDrawable() instanceof BitmapDrawable
				&& shadowOf(first.getDrawable()).getCreatedFromResId() != R.drawable.snow);
		Bitmap shown = ((BitmapDrawable) first.getDrawable()).getBitmap();
		// The PNG is 200 pixels wide but the shown bitmap is 100, so the loader decodes it at half
		// width here.
		assertEquals(100, shown.getWidth());

		ImageView second = new ImageView(activity);
		loader.setImgToImageView(url, second, R.drawable.snow, ImageLoader.LOAD_TYPE_FROM_ALL);
		// Checked without waiting because the memory tier answers synchronously with the very
		// Bitmap shown before.
		assertSame(shown, ((BitmapDrawable) second.getDrawable()).getBitmap());

		loader.clearMemoryCache();
		ImageView third = new ImageView(new ContextWrapper(activity));
		loader.setImgToImageView(url, third, R.drawable.snow, ImageLoader.LOAD_TYPE_FROM_ALL);
		assertEquals(R.drawable.snow, shadowOf(third.getDrawable()).getCreatedFromResId());
		Screens.waitFor("the cached image", () -> third.getDrawable() instanceof BitmapDrawable
				&& shadowOf(third.getDrawable()).getCreatedFromResId() != R.drawable.snow);
		// A different Bitmap instance shows that the image was decoded again from the file, not
		// taken from memory.
		assertNotSame(shown, ((BitmapDrawable) third.getDrawable()).getBitmap());

		new CacheManager(activity).cleanMemory();
		ImageView fourth = new ImageView(activity);
		loader.setImgToImageView(url, fourth, R.drawable.snow, true);
		assertEquals(R.drawable.snow, shadowOf(fourth.getDrawable()).getCreatedFromResId());
		// After cleanMemory, getInstance returns a new loader, and the listener was set only on
		// the old one.
		assertNotSame(loader, ImageLoader.getInstance(activity));
		assertEquals(List.of("net", "memory", "file0"), tiers);
		// The cache file holds exactly the served byte count, so the download is stored as
		// received.
		assertEquals(png.size(), new ImgFileCache().getFile(url).length());

		// asked for another url while its first display waits on the main looper, the view gets the newer image
		ImageView fifth = new ImageView(activity);
		ImageLoader.getInstance(activity).setImgToImageView(url, fifth, R.drawable.snow, ImageLoader.LOAD_TYPE_FROM_ALL);
		// Loops while the main looper is idle, so the loop exits once the first result has been
		// posted but not yet run.
		for (long end = System.currentTimeMillis() + 15000; shadowOf(Looper.getMainLooper()).isIdle()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		// Asks for a different URL string on the same view while the earlier result is still
		// waiting to be delivered.
		ImageLoader.getInstance(activity).setImgToImageView(url + "?b", fifth, R.drawable.snow, ImageLoader.LOAD_TYPE_FROM_ALL);
		Screens.waitFor("the newer image", () -> fifth.getDrawable() instanceof BitmapDrawable
				&& shadowOf(fifth.getDrawable()).getCreatedFromResId() != R.drawable.snow);
	}

	/** Descriptors this process holds open on the file. */
	private static int openFds(String path) {
		// Counts the entries under /proc/self/fd that resolve to the given file and skips entries
		// that cannot be resolved.
		int n = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				n += Files.isSameFile(fd.toPath(), Paths.get(path)) ? 1 : 0;
			} catch (Exception e) {
			}
		}
		return n;
	}
}
