/*
 * Downloads an image over HttpURLConnection and decodes it into a Bitmap, returning null on any
 * failure.
 */
package com.garteto.app.common.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片工具类
 */
public class BitmapUtil {

	private static final String TAG = BitmapUtil.class.getSimpleName();

	/**
	 * 下载网络图片
	 * 
	 * @param url
	 *            图片地址
	 * @return 图片，失败时为null
	 */
	public static Bitmap loadBitMap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds for connecting and ten for each read, so a stalled server ends the call
			// instead of blocking it.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 skips decoding and leaves the result null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			// Errors are only logged; the caller gets null, the same as for a non-200 response.
			Log.e(TAG, "load bitmap failed.URL=" + url + " " + e.getMessage());
		} finally {
			// Close errors are ignored so they cannot replace the result.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}
}
