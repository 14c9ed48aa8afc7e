/*
 * Wraps the base HTTP component so that a request is made only when the device has an available
 * network; otherwise the call returns a failed InvokeResult with a disconnection message. String
 * parameters are URL-encoded and appended directly to the URL before the call goes to the base
 * class. Downloads are written to a temp path under the file cache, checked for size, and then
 * renamed to the requested name. getEntity sends a plain GET with fixed headers through the
 * inherited client and context.
 */
package com.garteto.app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.FileUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class HttpClientComponent extends BaseHttpClientComponent {
	private final String TAG = HttpClientComponent.class.getSimpleName();

	/**
	 * Both factory pairs build a new instance on every call and cache nothing, so getInstance does
	 * not return a shared object.
	 */
	public static BaseHttpClientComponent getInstance(Context context) {
		return getInstance_2(context);
	}

	public static BaseHttpClientComponent newInstance(Context context) {
		return newInstance_2(context);
	}
	/**
	 * 构造函数
	 */
	private HttpClientComponent(Context context) {
		// Keeps only the application context, so an instance that outlives the calling Activity
		// does not hold on to it.
		super(context.getApplicationContext());
	}


    public static HttpClientComponent getInstance_2(Context context) {
		return new HttpClientComponent(context);
	}

    public static HttpClientComponent newInstance_2(Context context) {
		return new HttpClientComponent(context);

	}
	
	/**
	 * 调用网络方法
	 */
	@Override
	public InvokeResult invokeNetMethod(String url) {
		Log.d(TAG, url);
		// A null parameter map still passes through the connectivity check in
		// invokeNetMethodWithHeader.
		return invokeNetMethodWithHeader(url, null);
	}

	@Override
	public InvokeResult invokeNetMethod(String url, String requestParam) {
		Log.d(TAG, url + requestParam);

		// Encodes with the platform default charset and appends with no separator, so the url must
		// already end where the value belongs; for example, "a b" is appended as "a+b".
		String strParam = URLEncoder.encode(requestParam);
		url += strParam;
		Log.d(TAG, url);
		return invokeNetMethodWithHeader(url, null);
	}

	 public InvokeResult invokeNetMethod(String url, Map<String, String> paramMap) {
	        Log.d(TAG, url + paramMap);
	        Log.d(TAG, url);
	        if (!isNetworkConnected(context)) {
	            InvokeResult result = new InvokeResult();
	            result.status = InvokeResult.RESULT_FAILED;
	            result.returnObject = "网络已断开，请检查您的手机网络。";
	            return result;
	        }
	        // Calls the base version directly rather than this class's invokeNetMethodWithHeader,
	        // so the check above is the only connectivity check.
	        return super.invokeNetMethodWithHeader(url, paramMap);
	  }


	@Override
	public InvokeResult invokeNetMethod(String url, String requestParam,
			HashMap<String, String> headers) {
		 return super.invokeNetMethod(url, requestParam, headers);
	}

	/**
	 * 带Header的调用网络方法
	 */
	public InvokeResult invokeNetMethodWithHeader(String url,
			HashMap<String, String> paramsMap) {
		if (!isNetworkConnected(context)) {
			InvokeResult result = new InvokeResult();
			result.status = InvokeResult.RESULT_FAILED;
			result.returnObject = "网络已断开，请检查您的手机网络。";
			return result;
		}
		return super.invokeNetMethodWithHeader(url, paramsMap);
	}
	
	public HttpEntity getEntity(String url) {

		HttpEntity entity = null;
		// Returns null on any exception or on any status other than 200; otherwise the caller
		// receives the entity and its content stream.
		try {
			HttpGet httpRequest = new HttpGet(url);
			Log.d(TAG, "url:" + url);
			// 添加请求头
			httpRequest.addHeader("Connection", "close");
			httpRequest.addHeader("Accept", "application/json");
			httpRequest.addHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			httpRequest.addHeader("Accept-Language", "zh-CN,zh");
			httpRequest.addHeader("X-Requested-With", "XMLHttpRequest");
			httpRequest.addHeader("User-Agent", userAgents);
			// 执行GET请求
			HttpResponse httpResponse = httpClient.execute(httpRequest,
					httpContext);
			// 判断是否请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取返回的数据
				entity = httpResponse.getEntity();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;
	}

	@Override
	public InvokeResult downloadFileWithParam(String url, String requestParam,
			String fileName) {
		String strParam = URLEncoder.encode(requestParam);
		url = url + strParam;
		return downloadFile(url,fileName);
	}

	@Override
	public InvokeResult downloadFile(String url, String filename) {

		Log.d(TAG, "Download file :" + url);
		InvokeResult result;
		if (!isNetworkConnected(context)) {
			result = new InvokeResult();
			result.status = InvokeResult.RESULT_FAILED;
			result.returnObject = "网络已断开，请检查您的手机网络。";
			return result;
		}

		// Replaces the cache path with the cache path plus "/temp", so cache "/c" turns "/c/a.pdf"
		// into "/c/temp/a.pdf"; a filename outside the cache path stays unchanged, and the temp
		// name then equals the final name.
		String tempFileName = filename.replace(FileUtil.getFileCachePath(), FileUtil
				.getFileCachePath()
				+ "/"
				+ "temp");

		result = super.downloadFile(url, tempFileName);
		// A failed base download returns at once, without checking or deleting any temp file.
		if (result.status.intValue() == InvokeResult.RESULT_FAILED) {
			return result;
		}

		long actualFileSizeByte = 0L;

		// 判断下载的文件是否正常
		File file = new File(tempFileName);

		if (!file.exists()) {
			result.status = InvokeResult.RESULT_FAILED;
			result.returnObject = "下载失败";

		} else {
			actualFileSizeByte = file.length();
			// Any file under 5 * 1024 = 5120 bytes, including an empty one, fails and is deleted;
			// a 5119-byte file fails and a 5120-byte file passes.
			if (actualFileSizeByte == 0) {
				result.status = InvokeResult.RESULT_FAILED;
				result.returnObject = "下载失败";
			} else if (actualFileSizeByte < 5 * 1024) {
				result.status = InvokeResult.RESULT_FAILED;
				result.returnObject = "下载失败";
			}
			if (result.status.intValue() == InvokeResult.RESULT_FAILED) {
				try {
					file.delete();
				} catch (Exception e) {
				}
			}
		}

		// 仅在下载成功时将临时文件移到目标位置
		if (result.status.intValue() != InvokeResult.RESULT_FAILED) {
			try {
				File realFile = new File(filename);
				// If the rename fails, the temp file is kept and the result is marked failed; an
				// exception here leaves whatever status the base returned.
				if (file.renameTo(realFile)) {
					result.status = InvokeResult.RESULT_OK;
					result.returnObject = filename;
				} else {
					result.status = InvokeResult.RESULT_FAILED;
					result.returnObject = "下载失败";
				}
			} catch (Exception e) {
			}
		}

		Log.d(TAG, "Download file result:" + filename + " size:"
				+ actualFileSizeByte + "Byte  " + url + "  "
				+ (String) result.returnObject);
		return result;
	}
	
	/**
	 * 检查是否已联网
	 */
	public boolean isNetworkConnected(Context ctx) {
		// A null context or no active network counts as disconnected; otherwise the result is the
		// active network's isAvailable.
		if (ctx != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	@Override
	public void shoutdown() {
		super.shoutdown();
	}
}
