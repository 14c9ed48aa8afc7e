/*
 * Handles a user's application to become a driver. submit posts a caller-built form, and
 * loadDriverInfo looks up a driver record by contact phone, both through HttpClientComponent. post
 * performs its own multipart upload of text fields and files with a new Apache DefaultHttpClient
 * on each call. It turns the HTTP outcome into an InvokeResult and shuts the client's connection
 * manager down before returning.
 */
package com.garteto.app.modules.usercenter.biz;

import android.content.Context;
import android.util.Log;

import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.network.HttpClientComponent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 申请成为司机业务
 * 
 */
public class DriverBiz extends BaseBiz {
	private final String TAG = DriverBiz.class.getSimpleName();
	public DriverBiz(Context context) {
		mContext = context;
	}

	/**
	 * The map is sent as-is, so it must already hold requestType and the driver fields.
	 */
	public InvokeResult submit(Map<String, String> map) {

		HttpClientComponent httpClient = HttpClientComponent
				.getInstance_2(mContext);
		InvokeResult result = httpClient.invokeNetMethod("http://www.app.example/DriverinfodoInsert.shtml", map);
		return result;
	}
	
	/**
	 * @return 已注册的司机
	 */
	public InvokeResult loadDriverInfo(String mobile) {

		HttpClientComponent httpClient = HttpClientComponent
				.getInstance_2(mContext);
		Map<String, String> map = new HashMap<String, String>();
		// The lookup key is the mobile number passed in, sent as vo.linkPhonef.
		map.put("vo.linkPhonef", mobile);
		map.put("requestType", AppConstants.requestType);
		InvokeResult result = httpClient.invokeNetMethod("http://www.app.example/DriverinfobyMobile.shtml", map);
		return result;
	}
	
	/**
	 * 以 multipart 表单提交文字参数和文件
	 */
	public InvokeResult post(String url,Map<String, String> paramsMap,Map<String, File> fileMap) {
		 // Starts empty and is filled in by exactly one of the status branches or the IOException
		 // handler.
		 InvokeResult result = new InvokeResult();
	        // A fresh client per call keeps uploads independent. It is released by the shutdown
	        // after the try block.
	        HttpClient httpClient = new DefaultHttpClient();
	        HttpContext localContext = new BasicHttpContext();
	        HttpPost httpPost = new HttpPost(url);
	        try {
		        Log.d(TAG, "response:" + url + "\nbody=" + url);
		        // BROWSER_COMPATIBLE writes part headers the way a browser form upload does.
		        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		        // Both maps must be non-null. Callers should pass an empty map when there are no
		        // text fields or no files.
		        Set<Entry<String, String>> paramEntries = paramsMap.entrySet();
                for (Entry<String, String> entry:paramEntries) {
                    // Each text field becomes its own StringBody part under its map key.
                    entity.addPart(entry.getKey(),
                            new StringBody(entry.getValue()));
                }
                
                Set<Entry<String, File>> fileEntries = fileMap.entrySet();
                for (Entry<String, File> entry:fileEntries) {
                    // Each file is attached as a FileBody part under its map key. The file is read
                    // when the request is written out.
                    entity.addPart(entry.getKey(),
                            new FileBody(entry.getValue()));
                }
                
                httpPost.setEntity(entity);
		        HttpResponse httpResponse = httpClient.execute(httpPost, localContext);
		        StatusLine statusLine = httpResponse.getStatusLine();
		        int statusCode = statusLine.getStatusCode();
		        if (statusCode == HttpStatus.SC_OK) {
		        	// The body is decoded as UTF-8 and becomes returnObject as a plain String,
		        	// which the caller parses.
		        	String str = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
		        	result.status = InvokeResult.RESULT_OK;
		        	result.returnObject = str;
		          	Log.d(TAG, "response:" + url + "\nbody=" + str);
		        } else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
		        	// A 500 response sets the same fixed message in both extendMessage and
		        	// returnObject.
		        	String str = "远程服务器错误。";
		        	result.status = InvokeResult.RESULT_FAILED;
		        	result.extendMessage = str;
		        	Log.e(TAG, "remote server error.URL=" + url + " " + str);
		        	result.returnObject = str;
		        } else {
		        	// Any other status is reported as the code plus reason phrase, for example
		        	// "404 Not Found".
		        	String str = statusCode + " " + statusLine.getReasonPhrase();
		        	result.status = InvokeResult.RESULT_FAILED;
		        	result.returnObject = str;
		        	Log.e(TAG, "response:" + url + " error:" + str);
		        }
			} catch (IOException e) {
				// On a network or read failure, only the status is set. returnObject and
				// extendMessage keep whatever a new InvokeResult holds.
				result.status = InvokeResult.RESULT_FAILED;
				e.printStackTrace();
			}
		// This runs after both success and IOException, so the connections are released either
		// way.
		httpClient.getConnectionManager().shutdown();
		return result;
	}

	@Override
	public void cancel() {
		
	}

}
