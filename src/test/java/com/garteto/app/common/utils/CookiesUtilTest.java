/*
 * Saves a store holding one session cookie, takes a copy and adds to it, then passes the saved
 * cookies to the WebView CookieManager. The counts show that the copy is independent of the saved
 * store and of copies taken later. The WebView then holds the cookie for that domain and accepts
 * cookies.
 */
package com.garteto.app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved login cookies: copied for each HTTP component, handed to the WebView. */
@RunWith(RobolectricTestRunner.class)
public class CookiesUtilTest {

	@After
	public void forgetCookies() {
		// Clears the saved store after each test so it does not carry over to other tests in the
		// same process.
		CookiesUtil.saveCookieStore(null);
	}

	@Test
	public void savedCookiesAreCopiedAndHandedToTheWebView() {
		BasicCookieStore saved = new BasicCookieStore();
		BasicClientCookie cookie = new BasicClientCookie("sid", "abc");
		// Domain and path are set so that CookieManager can match the cookie to the URL queried
		// below.
		cookie.setDomain("www.freight-app.example");
		cookie.setPath("/");
		saved.addCookie(cookie);
		CookiesUtil.saveCookieStore(saved);

		CookieStore copy = CookiesUtil.getCookieStoreCopy();
		copy.addCookie(new BasicClientCookie("other", "1"));
		CookiesUtil.setWebViewCookies(RuntimeEnvironment.getApplication());

		// The counts 1, 2 and 1 show that the added cookie exists only in the copy it was added
		// to.
		assertEquals(1, saved.getCookies().size());
		assertEquals(2, copy.getCookies().size());
		assertEquals(1, CookiesUtil.getCookieStoreCopy().getCookies().size());
		String webCookies = CookieManager.getInstance().getCookie("https://www.freight-app.example/");
		assertTrue(webCookies, webCookies.contains("sid=abc"));
		assertTrue(CookieManager.getInstance().acceptCookie());
	}
}
