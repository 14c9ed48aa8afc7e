package com.garteto.app.common.utils.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import java.net.InetSocketAddress;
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
		BufferedImage noise = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(2);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 150; y++) {
				noise.setRGB(x, y, random.nextInt());
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(noise, "png", png);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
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
			public void loadFromFileCacheSuccess(String u, String filePath) { tiers.add("file"); }
			public void loadFromNetSuccess(String u, HttpClientComponent httpClient) { tiers.add("net"); }
			public void loadError(String u, Object response) { tiers.add("error"); }
		});

		ImageView first = new ImageView(activity);
		loader.setImgToImageView(url, first, R.drawable.snow, ImageLoader.LOAD_TYPE_FROM_ALL);
		assertEquals(R.drawable.snow, shadowOf(first.getDrawable()).getCreatedFromResId());
		Screens.waitFor("the downloaded image", () -> first.getDrawable() instanceof BitmapDrawable
				&& shadowOf(first.getDrawable()).getCreatedFromResId() != R.drawable.snow);
		Bitmap shown = ((BitmapDrawable) first.getDrawable()).getBitmap();
		assertEquals(100, shown.getWidth());

		ImageView second = new ImageView(activity);
		loader.setImgToImageView(url, second, R.drawable.snow, ImageLoader.LOAD_TYPE_FROM_ALL);
		assertSame(shown, ((BitmapDrawable) second.getDrawable()).getBitmap());

		loader.clearMemoryCache();
		ImageView third = new ImageView(activity);
		loader.setImgToImageView(url, third, R.drawable.snow, ImageLoader.LOAD_TYPE_FROM_ALL);
		assertEquals(R.drawable.snow, shadowOf(third.getDrawable()).getCreatedFromResId());
		Screens.waitFor("the cached image", () -> third.getDrawable() instanceof BitmapDrawable
				&& shadowOf(third.getDrawable()).getCreatedFromResId() != R.drawable.snow);
		assertNotSame(shown, ((BitmapDrawable) third.getDrawable()).getBitmap());

		new CacheManager(activity).cleanMemory();
		ImageView fourth = new ImageView(activity);
		loader.setImgToImageView(url, fourth, R.drawable.snow, true);
		assertEquals(R.drawable.snow, shadowOf(fourth.getDrawable()).getCreatedFromResId());
		assertNotSame(loader, ImageLoader.getInstance(activity));
		assertEquals(List.of("net", "memory", "file"), tiers);
		assertEquals(png.size(), new ImgFileCache().getFile(url).length());
	}
}
