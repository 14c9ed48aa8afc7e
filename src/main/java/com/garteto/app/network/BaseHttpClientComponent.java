/*
 * Wraps an Apache HttpClient for Android. It offers GET, form POST, file upload and file download
 * calls that return an InvokeResult instead of throwing. Each instance builds one client and one
 * HttpContext in its constructor, and every call on that instance runs through this pair. The
 * three text-returning request methods map 200 to RESULT_OK with the body, 500 to a fixed
 * server-error message, other codes to a "code reason" string, and any exception to a generic
 * network message. Each call aborts its request in finally. downloadFile also shuts down the
 * client's connection manager when it ends.
 */
package com.garteto.app.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.CookiesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class BaseHttpClientComponent {
	private final String TAG = BaseHttpClientComponent.class.getSimpleName();
	/**
	 * Receives download progress from downloadFile, which calls it once per chunk written to disk.
	 */
	public interface DownloadProgressUpdateListener{
		public void downloadProgressUpdate(long totalSize,long downloadedSize) ;
	}
	/**
	 * Null means downloadFile writes the file without reporting progress.
	 */
	private DownloadProgressUpdateListener downloadProgressUpdateListener=null ;
	protected HttpClient httpClient = null;
	protected HttpContext httpContext=null;
	protected CookieStore cookieStore=null;
	protected Context context=null; 
	/**
	 * Static, so it is shared by all instances and set only by the first constructor that finds it
	 * null.
	 */
	protected static String userAgents=null;
	
	public BaseHttpClientComponent(Context context){
		if(userAgents==null){
			userAgents="Android "+Build.VERSION.RELEASE;
		}
		// Keeps the application context rather than the caller's context, so this object does not
		// hold on to a caller such as an Activity.
		this.context=context.getApplicationContext();
		this.httpClient=createHttpClient();
		// httpContext is still null here, so getCachedHttpContext always builds a fresh context
		// for each new instance.
		this.httpContext=getCachedHttpContext();
	}
	
	public void setDownloadProgressUpdateListener(DownloadProgressUpdateListener downloadProgressUpdateListener){
		this.downloadProgressUpdateListener=downloadProgressUpdateListener ;
	}
	/**
	 * 获取实例
	 * @param context
	 * @return
	 */
	public static BaseHttpClientComponent getInstance(Context context){
		// Builds a new instance on each call, exactly as newInstance does; no instance is shared.
		return new BaseHttpClientComponent(context);
	}
	/**
	 * 获取一个新的实例
	 * @param context
	 * @return
	 */
	public static BaseHttpClientComponent newInstance(Context context){
		return new BaseHttpClientComponent(context);
	}
	/**
	 * Holds the GET of the most recent downloadFile call so that its finally block can abort it.
	 */
	private HttpGet httpRequest=null;
	
	/**
	 * 调用Http地址方法
	 * @param strURL 请求地址
	 * @return
	 */
	public InvokeResult invokeNetMethod(String strURL){
		Log.d(TAG, strURL);
		return this.invokeNetMethodWithHeader(strURL, null);
	}
	
	public InvokeResult invokeNetMethod(String strURL,String requestParam){
		Log.d(TAG, strURL+requestParam);
		// The parameter is URL-encoded and appended to strURL with nothing in between, so strURL
		// must already end where the value belongs. For example, "a b&c" becomes "a+b%26c". A null
		// requestParam throws here, outside any catch.
		String strParam=URLEncoder.encode(requestParam);
		strURL=strURL+strParam;
		Log.d(TAG, strURL);
		return this.invokeNetMethodWithHeader(strURL, null);
	}
	
	/**
	 * Like invokeNetMethod(strURL, requestParam), with hsMapHeader sent as request headers of this
	 * call only.
	 */
	public InvokeResult invokeNetMethod(String strURL,String requestParam,HashMap<String, String> hsMapHeader){
		ArrayList<Header> headers = new ArrayList<Header>();
		if(hsMapHeader!=null){
			for (Map.Entry<String, String> header : hsMapHeader.entrySet()) {
				headers.add(new BasicHeader(header.getKey(), header.getValue()));
			}
		}
		// Headers go into the client-wide DEFAULT_HEADERS parameter, so they apply to every
		// request this client sends while the inner call runs.
		httpClient.getParams().setParameter(ClientPNames.DEFAULT_HEADERS, headers);
		try {
			return this.invokeNetMethod(strURL, requestParam);
		} finally {
			// Removing the parameter in finally keeps these headers from reaching later calls on
			// the same client, even if the inner call throws.
			httpClient.getParams().removeParameter(ClientPNames.DEFAULT_HEADERS);
		}
	}
	
	public InvokeResult invokeNetMethodWithHeader(String strURL,Map<String, String> paramsMap){
		InvokeResult invokeResult = new InvokeResult();
		HttpResponse httpSponse=null;
		HttpRequestBase httpMethod=null;
		try {
			// A non-null map turns the call into a form POST of its entries. Null means a plain
			// GET. An empty map still sends a POST, with an empty body.
			if(paramsMap!=null){
				//post
				HttpPost httpPost = new HttpPost(strURL);
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				Set<String> paramKeys = paramsMap.keySet();
				Iterator<String> keysIterator = paramKeys.iterator();
				while (keysIterator.hasNext()) {
					String key = keysIterator.next();
					params.add(new BasicNameValuePair(key,paramsMap.get(key)));
				}
				// Names and values are form-encoded as UTF-8 into an
				// application/x-www-form-urlencoded body.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,"utf-8");
				httpPost.setEntity(entity);
				httpMethod = httpPost;
				httpSponse = httpClient.execute(httpPost, httpContext);
			}else{
				//做Http Get访问
				HttpGet httpGet = new HttpGet(strURL);			
				httpMethod = httpGet;
				// 执行HTTP GET请求
				httpSponse = httpClient.execute(httpGet, httpContext);
			}
			//判断请求是否成功
			int nStatusCode = httpSponse.getStatusLine().getStatusCode();
			// Only 200 counts as success, and its body is read as UTF-8 text. A 500 puts the same
			// fixed message in both returnObject and extendMessage. Any other code leaves
			// extendMessage untouched.
			if (nStatusCode == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpSponse.getEntity(),"UTF-8");
				invokeResult.status=InvokeResult.RESULT_OK;
				invokeResult.returnObject=strResult;
				Log.d(TAG, "response:"+strURL+"\nbody="+strResult);
			} else if( nStatusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR ){
				// 服务器500错误
				String errMsg="远程服务器错误。";
				invokeResult.status=InvokeResult.RESULT_FAILED;
				invokeResult.extendMessage=errMsg;
				Log.e(TAG,"remote server error.URL="+strURL+" "+errMsg);
				invokeResult.returnObject=errMsg;
			}else {
				// For example, a 404 with reason "Not Found" gives "404 Not Found".
				String errMsg=""+httpSponse.getStatusLine().getStatusCode()+" "+httpSponse.getStatusLine().getReasonPhrase();
				invokeResult.status=InvokeResult.RESULT_FAILED;
				invokeResult.returnObject=errMsg;
				Log.e(TAG, "response:"+strURL+" error:"+errMsg);
			}

		} catch (Exception ex) {
			// Network, protocol and decoding errors all land here. The caller sees a generic "try
			// again later" text, and the exception message goes into extendMessage.
			invokeResult.status=InvokeResult.RESULT_FAILED;
			invokeResult.returnObject="网络不稳定，请稍后再试。";
			invokeResult.extendMessage=ex.getMessage();
			Log.e(TAG, "call remote server failed.URL="+strURL+" "+ex.getMessage());
			ex.printStackTrace();
		}finally{
			// Aborting in finally releases the connection on every path, including when the status
			// was not 200 and the body was never read.
			if(httpMethod!=null){
				httpMethod.abort();
			}

		}
		return invokeResult;
	}
	
	public InvokeResult invokeNetMethodByForm(String strURL,String jsonStr){
		Log.d(TAG, strURL);
		Log.d(TAG, "POST data="+jsonStr);
		// The JSON is URL-encoded here because the next method places its third argument into the
		// body as is.
		String strParam=URLEncoder.encode(jsonStr);
		Log.d(TAG, "POST data(Encode)="+strParam);
		return this.invokeNetMethodWithHeaderByForm(strURL, null,strParam);
	}
	
	/**
	 * hsMapHeader, when given, is sent as request headers. jsonStr must already be URL-encoded,
	 * because it is placed into the body as is.
	 */
	public InvokeResult invokeNetMethodWithHeaderByForm(String strURL,HashMap<String, String> hsMapHeader,String jsonStr){
		InvokeResult invokeResult = new InvokeResult();
		HttpPost httpPost=null ;
		String paramName="jsonStr";
		// The body carries a single field named jsonStr. For example, {"a":1} encoded gives
		// "jsonStr=%7B%22a%22%3A1%7D".
		String paramValue=paramName+"="+jsonStr;
		try {
			httpPost = new HttpPost(strURL);
			if(hsMapHeader!=null){
				for (Map.Entry<String, String> header : hsMapHeader.entrySet()) {
					// These headers are set on this request only, unlike the client-wide
					// DEFAULT_HEADERS used by invokeNetMethod.
					httpPost.addHeader(header.getKey(), header.getValue());
				}
			}
			StringEntity reqEntity = new StringEntity(paramValue);
			// The content type is set by hand because StringEntity would otherwise send plain
			// text.
			reqEntity.setContentType("application/x-www-form-urlencoded");
			httpPost.setEntity(reqEntity);
			// 执行HTTP POST请求
			HttpResponse httpSponse = httpClient.execute(httpPost, httpContext);
			//判断请求是否成功
			int nStatuCode = httpSponse.getStatusLine().getStatusCode();
			if (nStatuCode == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpSponse.getEntity(),"UTF-8");
				invokeResult.status=InvokeResult.RESULT_OK;
				invokeResult.returnObject=strResult;
				Log.d(TAG, "response:"+strURL+"\nbody="+strResult);
			} else if( nStatuCode == HttpStatus.SC_INTERNAL_SERVER_ERROR ){
				// 服务器500错误
				String errMsg="远程服务器错误。";
				invokeResult.status=InvokeResult.RESULT_FAILED;
				invokeResult.extendMessage=errMsg;
				Log.e(TAG,"remote server error.URL="+strURL+" "+errMsg);
				invokeResult.returnObject=errMsg;
			}else {
				String errMsg=""+httpSponse.getStatusLine().getStatusCode()+" "+httpSponse.getStatusLine().getReasonPhrase();
				invokeResult.status=InvokeResult.RESULT_FAILED;
				invokeResult.returnObject=errMsg;
				Log.e(TAG, "response:"+strURL+" error:"+errMsg);
			}
		} catch (Exception ex) {
			invokeResult.status=InvokeResult.RESULT_FAILED;
			invokeResult.returnObject="网络不稳定，请稍后再试。";
			invokeResult.extendMessage=ex.getMessage();
			Log.e(TAG, "call remote server failed.URL="+strURL+" "+ex.getMessage());
			ex.printStackTrace();
		}finally{
			if(httpPost!=null){
				httpPost.abort();
			}
		}
		return invokeResult;
	}
	
	public InvokeResult invokeNetMethodByFormWithProgress(String strURL, String filePath, WNHttpUploadProgressListener uploadProgressListener) {
		InvokeResult invokeResult = new InvokeResult();
		HttpPost httpPost = null;
		try {
			httpPost = new HttpPost(strURL);
			// Sends the whole file at filePath as the request body, labelled form-urlencoded,
			// through the entity that takes uploadProgressListener.
			WNFileEntityWithProgress fileEntity = new WNFileEntityWithProgress(new File(filePath), "application/x-www-form-urlencoded", uploadProgressListener);
			httpPost.setEntity(fileEntity);
			// 执行HTTP POST请求
			HttpResponse httpSponse = httpClient.execute(httpPost, httpContext);
			// 判断请求是否成功
			int nStatuCode = httpSponse.getStatusLine().getStatusCode();
			if (nStatuCode == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpSponse.getEntity(), "UTF-8");
				invokeResult.status = InvokeResult.RESULT_OK;
				invokeResult.returnObject = strResult;
				Log.d(TAG, "response:" + strURL + "\nbody=" + strResult);
			} else if (nStatuCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				// 服务器500错误
				String errMsg = "远程服务器错误。";
				invokeResult.status = InvokeResult.RESULT_FAILED;
				invokeResult.extendMessage = errMsg;
				Log.e(TAG, "remote server error.URL=" + strURL + " " + errMsg);
				invokeResult.returnObject = errMsg;
			} else {
				String errMsg = "" + httpSponse.getStatusLine().getStatusCode() + " " + httpSponse.getStatusLine().getReasonPhrase();
				invokeResult.status = InvokeResult.RESULT_FAILED;
				invokeResult.returnObject = errMsg;
				Log.e(TAG, "response:" + strURL + " error:" + errMsg);
			}
		} catch (Exception ex) {
			invokeResult.status = InvokeResult.RESULT_FAILED;
			invokeResult.returnObject = "网络不稳定，请稍后再试。";
			invokeResult.extendMessage = ex.getMessage();
			Log.e(TAG, "call remote server failed.URL=" + strURL + " " + ex.getMessage());
			ex.printStackTrace();
		} finally {
			if (httpPost != null) {
				httpPost.abort();
			}
		}
		return invokeResult;
	}
	
	public InvokeResult downloadFileWithParam(String strURL,String requestParam,String fileName){
		// Same appending rule as invokeNetMethod(strURL, requestParam). A null requestParam throws
		// here, before any catch or shutdown.
		String strParam=URLEncoder.encode(requestParam);
		strURL=strURL+strParam;
		return this.downloadFile(strURL, fileName);
	}
	
	
	
	public InvokeResult downloadFile(String strURL,String fileName){
		Log.d(TAG, "Download file :"+strURL);
		InvokeResult invokeResult = new InvokeResult();
		InputStream in=null;
		OutputStream out=null;
		try {
			this.httpRequest = new HttpGet(strURL);
			// 执行HTTP GET请求
			HttpResponse httpSponse = httpClient.execute(httpRequest, httpContext);
			//判断请求是否成功
			int nStatuCode = httpSponse.getStatusLine().getStatusCode();
			if (nStatuCode == HttpStatus.SC_OK) {
				HttpEntity entity=httpSponse.getEntity();
				in=entity.getContent();
				// getContentLength is negative when the server sends no length, so listeners must
				// not treat totalSize as a reliable bound.
				long totalSize=entity.getContentLength();
				long hadDownloadSize=0;
				out=new FileOutputStream(new File(fileName));
				// The file is copied in reads of up to 4096 bytes. For a 10000-byte body read in
				// full chunks, the listener sees 4096, 8192 and then 10000 as downloadedSize.
				byte buff[] = new byte[4096];
				int length=0;
				// Download and save file.
				while ((length = in.read(buff)) != -1) {
					out.write(buff, 0, length);
					hadDownloadSize+=length;
					if(downloadProgressUpdateListener!=null){
							downloadProgressUpdateListener.downloadProgressUpdate(totalSize, hadDownloadSize);
					}
				}
				out.flush();
				invokeResult.status=InvokeResult.RESULT_OK;
				// On success, returnObject is the path that was written, not the file's contents.
				invokeResult.returnObject=fileName;
			} else {
				String errMsg=""+httpSponse.getStatusLine().getStatusCode()+" "+httpSponse.getStatusLine().getReasonPhrase();
				// Unlike the other methods, a failed download includes the response body text
				// after the code and reason.
				String returnStr= EntityUtils.toString(httpSponse.getEntity(),"UTF-8");
				errMsg=errMsg+" "+returnStr ;
				long totalSize=errMsg.getBytes("ISO-8859-1").length;
				invokeResult.status=InvokeResult.RESULT_FAILED;
				invokeResult.returnObject=errMsg;
				Log.e(TAG, "Download file failed.URL="+strURL+" "+errMsg);
			}
		} catch (Exception ex) {
			invokeResult.status=InvokeResult.RESULT_FAILED;
			invokeResult.returnObject="网络不稳定，请稍后再试。";
			Log.e(TAG, "Download file failed.URL="+strURL+" "+ex.getMessage());
			ex.printStackTrace();
		}finally{
			if(out!=null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(httpRequest!=null){
				httpRequest.abort();
			}
			// Runs after every download, successful or not, and shuts down this instance's
			// connection manager.
			shoutdown();
		}		
		return invokeResult;
	}
	
	protected HttpClient createHttpClient() {
		// A new DefaultHttpClient is built on every call; the result is also stored in httpClient.
		HttpClient tmpHttpClient = new DefaultHttpClient();
		// Uses browser-compatible cookie parsing for responses received by this client.
		tmpHttpClient.getParams().setParameter("http.protocol.cookie-policy",CookiePolicy.BROWSER_COMPATIBILITY);
		// With expect-continue off, POST bodies are sent at once instead of waiting for a 100
		// Continue reply.
		tmpHttpClient.getParams().setBooleanParameter("http.protocol.expect-continue", false);
		httpClient = tmpHttpClient;
		return httpClient;
	}

	protected HttpContext getCachedHttpContext() {
		// Builds the context only once per instance; later calls return the same object.
		if (httpContext == null) {
			HttpContext tmpHttpContext = new BasicHttpContext();
			CookieStore tmpCookieStore = new BasicCookieStore();
			// Requests sent with this context read and store cookies in the store that
			// CookiesUtil.getCookieStoreCopy returns.
			tmpHttpContext.setAttribute(ClientContext.COOKIE_STORE, CookiesUtil.getCookieStoreCopy());
			httpContext = tmpHttpContext;
			cookieStore = tmpCookieStore;
		}
		return httpContext;
	}
	
	public void shoutdown(){
		if(this.httpClient!=null){
			try {
				// Closes the client's pooled connections. Exceptions are printed but not thrown,
				// so callers such as downloadFile's finally block still finish.
				this.httpClient.getConnectionManager().shutdown();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
