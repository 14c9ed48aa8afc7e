/*
 * Keeps one CookieStore in a static field so that later requests in the same process reuse it.
 * saveCookieStore replaces the cached store. getCookieStoreCopy gives a new store with the same
 * cookies, so callers can't change the cache's contents. setWebViewCookies writes those cookies
 * into WebKit's CookieManager for WebView requests.
 */
package com.garteto.app.common.utils;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * 保持登陆过程中的Cookies重用的工具方法.
 * 这里通过静态变量做了Cookie的缓存,以使同一个Session期间可以重用Cookies,
 * 并可同步给WebKit做为webView请求的共用Cookie.
 * 
 *
 */
public class CookiesUtil {
	
	private static String		TAG				= CookiesUtil.class
														.getSimpleName();
	private static CookieStore cookieStore = null;
	private static Object		lockObject		= new Object();
	
	public static CookieStore getCookieStoreCopy(){
		
		// Always returns a new BasicCookieStore holding the cached Cookie objects; it is empty
		// when nothing was saved.
		CookieStore copy = new BasicCookieStore();

		if (cookieStore != null){
			
			List<Cookie> cookiesList = cookieStore.getCookies();
			
			for(int i=0; i< cookiesList.size(); i++){
				copy.addCookie(cookiesList.get(i));
			}
			
			return copy;
			
		} else {
			
			return copy;
			
		}
	}
	
	/**
	 * @param _cookieStore 要缓存的CookieStore
	 */
	public static void saveCookieStore( CookieStore _cookieStore){

		// Only the reference swap is locked; readers take the current reference without this lock.
		synchronized(lockObject){
			cookieStore = _cookieStore;
		}
	}
	
	/**
	 *  设置默认的Cookie到WebKit中去,以做为WebView请求的配置,Note:请在WebView.loadUrl之前调用此方法
	 */
	public static void setWebViewCookies(Context context){
	
		// createInstance must run before CookieManager is used with CookieSyncManager; the sync
		// calls flush cookie changes.
		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
		cookieSyncManager.sync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		
		//读取上次缓存的Cookie,同步到WebKit中
		String domainName = "";
		CookieStore cookieStore = getCookieStoreCopy();
		List<Cookie> cookiesList = cookieStore.getCookies();
		for(int i=0; i< cookiesList.size(); i++){
			Cookie cookie = cookiesList.get(i);
			String cookieValue = cookie.getName() + "=" + cookie.getValue() + "; path=/";
			domainName = cookie.getDomain();
			cookieManager.setCookie(cookie.getDomain(), cookieValue);
			domainName = "https://" + domainName;
			cookieManager.setCookie(domainName, cookieValue);
		}
		
		// domainName holds the https form of the last cookie's domain, or "" when there are no
		// cookies. The check below reads only that one URL.
		Log.d("HttpCookies","WebKit Cookies domain:" + domainName);
		String checkCookie = cookieManager.getCookie(domainName);
		Log.d("HttpCookies","WebKit Cookies:" + checkCookie);
		CookieSyncManager.getInstance().sync();
		
	}
}
