/*
 * Exercises the HttpClientComponent instance from getInstance_2 against a JDK HttpServer that is
 * started on a free local port before each test and stopped after it. The handler records each
 * request as one line in requests and keeps the last body and X-Token header. It picks the status
 * and body from the path, so tests can check both what the client sent and how answers become an
 * InvokeResult status and returnObject. The cookie store saved through CookiesUtil is shared
 * state: one test sets it, and it is reset after each test.
 */
package com.garteto.app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.CookiesUtil;
import com.garteto.app.common.utils.FileUtil;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The network layer against a small HTTP handler of the test's own on 127.0.0.1 (ephemeral port). */
@RunWith(RobolectricTestRunner.class)
public class HttpClientComponentTest {
	private HttpServer server;
	private String base;
	/** One line a request: "METHOD path content-type cookie body". */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Written on the server's handler thread and read by the test thread, hence volatile; these
	 * hold only the latest request's values.
	 */
	private volatile byte[] lastBody;
	private volatile String lastToken;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void startHandler() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into base after start;
		// backlog 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// The body is read first so it can be both logged and kept in lastBody for
			// byte-for-byte checks.
			lastBody = ex.getRequestBody().readAllBytes();
			lastToken = ex.getRequestHeaders().getFirst("X-Token");
			String path = ex.getRequestURI().getRawPath();
			// The URI includes the query string, a missing header prints as null, and an empty
			// body leaves a trailing space, as the GET expectation shows.
			requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " "
					+ ex.getRequestHeaders().getFirst("Content-Type") + " " + ex.getRequestHeaders().getFirst("Cookie") + " "
					+ new String(lastBody, StandardCharsets.UTF_8));
			// The path prefix picks the status: /500.shtml gives 500, /404.shtml gives 404, and
			// any other path gives 200.
			int code = path.startsWith("/500") ? 500 : path.startsWith("/404") ? 404 : 200;
			// For /file/N the body is N zero bytes because substring(6) drops "/file/", so
			// /file/6000 yields 6000 bytes; other paths answer "answer " plus the method.
			byte[] out = path.startsWith("/file") ? new byte[Integer.parseInt(path.substring(6))]
					: ("answer " + ex.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(code, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopHandler() {
		server.stop(0);
		// Clears the cookie store saved through CookiesUtil so the sid cookie set in one test is
		// not sent by the next.
		CookiesUtil.saveCookieStore(null);
	}

	@Test
	public void formPostJsonFormAndGetReturnTheBodyWithTheSavedCookie() {
		BasicCookieStore saved = new BasicCookieStore();
		BasicClientCookie cookie = new BasicClientCookie("sid", "abc");
		cookie.setDomain("127.0.0.1");
		saved.addCookie(cookie);
		CookiesUtil.saveCookieStore(saved);
		Map<String, String> form = new HashMap<String, String>();
		// A non-ASCII value checks that form bodies are UTF-8 percent-encoded.
		form.put("name", "张伟");

		InvokeResult post = HttpClientComponent.getInstance_2(app).invokeNetMethod(base + "/a.shtml", form);
		// The two-string overload appends the encoded value to the URL and sends a GET; the space
		// in the value becomes + in the query.
		InvokeResult get = HttpClientComponent.getInstance_2(app).invokeNetMethod(base + "/b.shtml?q=", "上海 市");
		// invokeNetMethodByForm sends the string as a jsonStr form field, percent-encoded, with no
		// charset in Content-Type, unlike the map form POST.
		InvokeResult json = HttpClientComponent.getInstance_2(app).invokeNetMethodByForm(base + "/j.shtml", "{\"a\":1}");

		assertEquals(InvokeResult.RESULT_OK, post.status.intValue());
		assertEquals("answer POST", post.returnObject);
		assertEquals(InvokeResult.RESULT_OK, get.status.intValue());
		assertEquals("answer GET", get.returnObject);
		assertEquals("POST /a.shtml application/x-www-form-urlencoded; charset=UTF-8 sid=abc name=%E5%BC%A0%E4%BC%9F",
				requests.get(0));
		assertEquals("GET /b.shtml?q=%E4%B8%8A%E6%B5%B7+%E5%B8%82 null sid=abc ", requests.get(1));
		assertEquals("answer POST", json.returnObject);
		assertEquals("POST /j.shtml application/x-www-form-urlencoded sid=abc jsonStr=%7B%22a%22%3A1%7D", requests.get(2));

		// Extra headers must reach the server both on the GET overload and on the header form
		// POST; lastToken holds the X-Token of the latest request.
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("X-Token", "t1");
		assertEquals("answer GET", HttpClientComponent.getInstance_2(app).invokeNetMethod(base + "/h.shtml?q=", "x", headers).returnObject);
		assertEquals("t1", lastToken);
		HttpClientComponent.getInstance_2(app).invokeNetMethodWithHeaderByForm(base + "/j.shtml", headers, "x");
		assertEquals("t1", lastToken);
	}

	@Test
	public void serverErrorsGiveTheirMessages() {
		// A 500 answer becomes a fixed failure message, while the 404 answer's message is its
		// status code and reason text.
		InvokeResult error = HttpClientComponent.getInstance_2(app).invokeNetMethod(base + "/500.shtml");
		InvokeResult notFound = HttpClientComponent.getInstance_2(app).invokeNetMethod(base + "/404.shtml");

		assertEquals(InvokeResult.RESULT_FAILED, error.status.intValue());
		assertEquals("远程服务器错误。", error.returnObject);
		assertEquals(InvokeResult.RESULT_FAILED, notFound.status.intValue());
		assertEquals("404 Not Found", notFound.returnObject);
	}

	@Test
	public void noNetworkAnswersWithoutARequest() {
		// The Robolectric shadow reports a disconnected mobile network, so the component has to
		// refuse before opening any connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
						false, NetworkInfo.State.DISCONNECTED));

		InvokeResult get = HttpClientComponent.getInstance_2(app).invokeNetMethod(base + "/b.shtml");
		InvokeResult post = HttpClientComponent.getInstance_2(app).invokeNetMethod(base + "/a.shtml",
				new HashMap<String, String>());
		InvokeResult download = HttpClientComponent.getInstance_2(app).downloadFile(base + "/file/9000",
				FileUtil.getFileCachePath() + "/f.bin");

		for (InvokeResult result : new InvokeResult[] { get, post, download }) {
			assertEquals(InvokeResult.RESULT_FAILED, result.status.intValue());
			assertEquals("网络已断开，请检查您的手机网络。", result.returnObject);
		}
		// An empty request list shows the connectivity check came before every network call, the
		// download included.
		assertTrue(requests.isEmpty());
	}

	@Test
	public void fileUploadSendsTheFileAndReportsTheBytes() throws Exception {
		// Random seeded with 1 gives the same 10000 bytes on every run, compared byte-for-byte
		// with what the server received.
		byte[] content = new byte[10000];
		new java.util.Random(1).nextBytes(content);
		File file = new File(app.getCacheDir(), "photo.jpg");
		Files.write(file.toPath(), content);
		List<Long> reported = new ArrayList<Long>();

		InvokeResult result = HttpClientComponent.getInstance_2(app).invokeNetMethodByFormWithProgress(base + "/up.shtml",
				file.getPath(), (transferred, total) -> {
					// Every progress callback must report the file size as total; the list keeps
					// each transferred count.
					assertEquals(10000L, total);
					reported.add(transferred);
				});

		assertEquals("answer POST", result.returnObject);
		assertArrayEquals(content, lastBody);
		assertEquals(Long.valueOf(10000), reported.get(reported.size() - 1));
		// More than one callback shows progress is reported in steps, ending at the full 10000
		// bytes.
		assertTrue(reported.size() > 1);
	}

	@Test
	public void downloadGoesThroughTheTempFolderAndRejectsASmallBody() {
		String target = FileUtil.getFileCachePath() + "/big.bin";
		File temp = new File(FileUtil.getFileCachePath() + "/temp/big.bin");
		List<Boolean> writingToTemp = new ArrayList<Boolean>();
		BaseHttpClientComponent http = HttpClientComponent.getInstance_2(app);
		// Each progress callback records whether temp/big.bin exists while the target does not
		// yet, showing the file is moved into place only after writing.
		http.setDownloadProgressUpdateListener((total, done) -> writingToTemp.add(temp.exists() && !new File(target).exists()));

		InvokeResult big = http.downloadFile(base + "/file/6000", target);
		// The 6000-byte body is accepted and the 5000-byte one rejected; the test fixes these two
		// outcomes, not a threshold between them.
		InvokeResult small = HttpClientComponent.getInstance_2(app).downloadFile(base + "/file/5000",
				FileUtil.getFileCachePath() + "/small.bin");

		assertEquals(InvokeResult.RESULT_OK, big.status.intValue());
		assertEquals(target, big.returnObject);
		assertEquals(6000, new File(target).length());
		assertFalse(temp.exists());
		assertFalse(writingToTemp.isEmpty());
		assertFalse(writingToTemp.contains(false));
		assertEquals(InvokeResult.RESULT_FAILED, small.status.intValue());
		assertEquals("下载失败", small.returnObject);
		// A rejected download leaves neither a temp file nor a target file.
		assertFalse(new File(FileUtil.getFileCachePath() + "/temp/small.bin").exists());
		assertFalse(new File(FileUtil.getFileCachePath() + "/small.bin").exists());
	}
}
