/*
 * Backend replacement: a stand-in for the app's server, which can't be had. It answers every endpoint the app
 * calls, over HTTP on 127.0.0.1:80 whatever the Host header (stubs/hosts maps the app's six host names to
 * 127.0.0.1), routing by the path's last segment ("OrderdoInsert.shtml"), and serves stored files under
 * /upimages/. Its state lives in memory, read at each start from stubs/server/backend/seed.json (a path relative
 * to the working directory, the project root); every answer is computed from that state and the request.
 *
 * Start it in-process: BackendServer server = BackendServer.start(); ... server.stop();
 * start() begins from the seed each time (stopping a server still running in this JVM first). Tests read and
 * change the public state directly (users, drivers, orders, coupons, versionCode, smsCodes, files ...).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackendServer implements HttpHandler {
	public static final String SEED = "stubs/server/backend/seed.json";
	public static final String APK = "freight.apk";
	/** JVM-wide slot of the running HttpServer (a system property), so a start from any class loader stops it. */
	private static final String RUNNING = "backend.BackendServer.running";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public static class User {
		public String idf, userNamef, password, trueNamef, memberIdf, email, birthDayf;
		public int userTypef;
		public float balancef;
	}

	public static class Driver {
		public String linkPhonef, idf, driverNamef, carNof, idNof, modelf, provincef, cityf, checkReasonf;
		public String routeCarImage, driverCarImage, idImage, carImage;
		public float scoref;
		public int orderCountf;
		public List<Integer> scores = new ArrayList<>();
	}

	public static class Order {
		public String orderNof, ownerIdf, driverIdf, startAddrNamef, endAddrNamef, startLocationf, endLocationf;
		public String modelNamef, provincef, cityf, statusTextf, createTimef;
		public int statusf, tipPricef, assessDriverf, assessOwerf;
		public float kmCountf, pricef, tonf;
	}

	public static class Coupon {
		public String idf, titlef, expiryDatef, phonef, orderNof;
		public float couponCountf;
		public int isUsef;
	}

	public static class Recharge {
		public String idf, mobilef, amountf, createTimef;
	}

	public static class Model {
		public String cityf, namef;
		public float startPricef, kmPricef;
		public int startKmf, isColdf;
	}

	public static class City {
		public String namef, provincialNamef;
	}

	public static class PointType {
		public String idf, bdValuef;
	}

	/** pointCoordinatef is "lng,lat", as HelpActivity reads it. */
	public static class Point {
		public String pointNamef, pontAddrf, pointCoordinatef, typef, provincef, cityf;
	}

	public static class Message {
		public String idf, contentf, createTimef;
	}

	public static class Ad {
		public String idf, imagef, createTimef;
	}

	// The state, by key: users and drivers by mobile, orders by number, coupons by id, recharges by number.
	public int versionCode;
	public Map<String, User> users = new LinkedHashMap<>();
	public Map<String, Driver> drivers = new LinkedHashMap<>();
	public Map<String, Order> orders = new LinkedHashMap<>();
	public Map<String, Coupon> coupons = new LinkedHashMap<>();
	public Map<String, Recharge> recharges = new LinkedHashMap<>();
	public List<City> cities = new ArrayList<>();
	public List<Model> models = new ArrayList<>();
	public List<PointType> pointTypes = new ArrayList<>();
	public List<Point> points = new ArrayList<>();
	public List<Message> messages = new ArrayList<>();
	public List<Ad> ads = new ArrayList<>();
	/** The last SMS code sent, by mobile. */
	public Map<String, String> smsCodes = new LinkedHashMap<>();
	/** Files served under /upimages/, by name. */
	public Map<String, byte[]> files = new LinkedHashMap<>();

	private transient HttpServer server;
	private transient Random random = new Random();
	private transient int seq;

	public static BackendServer start() {
		synchronized (BackendServer.class) {
			Object old = System.getProperties().get(RUNNING);
			if (old instanceof HttpServer) {
				((HttpServer) old).stop(0);
			}
			try (Reader in = new InputStreamReader(new FileInputStream(SEED), StandardCharsets.UTF_8)) {
				BackendServer s = GSON.fromJson(in, BackendServer.class);
				for (Ad ad : s.ads) {
					s.files.put(ad.imagef, adImage());
				}
				s.files.put(APK, apk(s.versionCode));
				s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				s.server.createContext("/", s);
				s.server.start();
				System.getProperties().put(RUNNING, s.server);
				return s;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public void stop() {
		synchronized (BackendServer.class) {
			if (server != null) {
				server.stop(0);
				System.getProperties().remove(RUNNING, server);
				server = null;
			}
		}
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			String name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
			if (path.contains("/upimages/")) {
				if (APK.equals(name)) {
					files.put(APK, apk(versionCode));
				}
				byte[] file = files.get(name);
				if (file == null) {
					send(ex, 404, "text/plain", "Not Found");
				} else {
					send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
							: "application/octet-stream", file);
				}
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Object answer = "DriverinfotoUpload.shtml".equals(name) && type.startsWith("multipart/")
					? upload(multipart(body, type)) : answer(name, form(ex.getRequestURI().getRawQuery(), body));
			if (answer == null) {
				send(ex, 404, "text/plain", "Not Found");
			} else {
				send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer));
			}
		} catch (IllegalArgumentException e) {
			send(ex, 400, "text/plain", String.valueOf(e.getMessage()));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	private Object answer(String name, Map<String, String> p) {
		switch (name) {
		case "AdgetLatest.shtml": return adLatest();
		case "Login.shtml": return login(p);
		case "ApptoVersion.shtml": return result(1, String.valueOf(versionCode));
		case "userdoInsert.shtml": return register(p);
		case "SmstoSend.shtml": return sendSms(p);
		case "SmsdoUpdatePwd.shtml": return updatePassword(p);
		case "UsertoUpdateInfo.shtml": return updateInfo(p);
		case "FreighttoModel.shtml": return rows(filter(models, m -> m.cityf.equals(v(p, "vo.cityf"))), "totalCount");
		case "ApptoPointType.shtml": return rows(pointTypes, "totalCount");
		case "GoodpointtoMarks.shtml": return marks(p);
		case "CitystoCustom.shtml": return citys(p);
		case "OrderdoInsert.shtml": return insertOrder(p);
		case "OrdertoTip.shtml": return tip(p);
		case "OrderdoCancel.shtml": return cancel(p);
		case "OrdertoDone.shtml": return waiting(p);
		case "OrderdoTake.shtml": return take(p);
		case "OrderdoEnd.shtml": return end(p);
		case "OrdertoReLoad.shtml": return reload(p);
		case "OrdertoRoute.shtml": return orderRows(o -> o.ownerIdf.equals(v(p, "queryMap.ownerIdf")));
		case "OrdertoIncome.shtml": return income(p);
		case "AssessdoInsert.shtml": return assess(p);
		case "DiscoupontoUser.shtml": return userCoupons(p);
		case "DiscoupontoReplace.shtml": return replaceCoupon(p);
		case "DiscoupontoUse.shtml": return useCoupon(p);
		case "RechargetoBalance.shtml": return balance(p);
		case "RechargetoCustom.shtml": return rechargeRows(p);
		case "RechargetoNumber.shtml": return result(1, UUID.randomUUID().toString());
		case "RechargedoInsert.shtml": return recharge(p);
		case "OrdertoAliPay.shtml": return aliPay(p);
		case "OrdertoPay.shtml": return weiXinPay(p);
		case "MessagetoCustom.shtml": return messageRows();
		case "DriverinfobyMobile.shtml": return driverInfo(p);
		case "DriverinfodoInsert.shtml": return saveDriver(p);
		default: return null;
		}
	}

	// ---- users, SMS, ads, places

	private Object adLatest() {
		Ad ad = ads.stream().max(Comparator.comparing((Ad a) -> a.createTimef)).orElse(null);
		return result(ad == null ? 0 : 1, ad == null ? null : ad.imagef);
	}

	private Object login(Map<String, String> p) {
		User u = users.get(v(p, "vo.userNamef"));
		if (u == null || u.password == null || !u.password.equals(v(p, "vo.userPwdf"))) {
			return result(0, null);
		}
		JsonObject user = GSON.toJsonTree(u).getAsJsonObject();
		user.remove("password");
		return result(1, user);
	}

	private Object register(Map<String, String> p) {
		String mobile = v(p, "vo.userNamef"), pwd = v(p, "vo.userPwdf");
		if (mobile.isEmpty() || users.containsKey(mobile)) {
			throw new IllegalArgumentException("mobile empty or taken");
		}
		if (pwd.isEmpty() || !pwd.equals(v(p, "vo.userCheckPwdf"))) {
			throw new IllegalArgumentException("passwords empty or unequal");
		}
		User u = new User();
		u.idf = String.valueOf(users.size() + 1);
		u.memberIdf = "M" + u.idf;
		u.userNamef = mobile;
		u.password = pwd;
		u.trueNamef = u.email = u.birthDayf = "";
		u.userTypef = v(p, "vo.userTypef").isEmpty() ? 1 : Integer.parseInt(v(p, "vo.userTypef"));
		users.put(mobile, u);
		return result(1, u.idf);
	}

	private Object sendSms(Map<String, String> p) {
		String mobile = v(p, "vo.mobilef"), type = v(p, "vo.smsTypef");
		if (mobile.isEmpty() || "2".equals(type) && !users.containsKey(mobile)) {
			return result(0, null);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": 【六六微货】您" + ("2".equals(type) ? "找回密码" : "注册")
				+ "的验证码是" + code + "，请勿告诉他人。");
		return result(1, code);
	}

	private Object updatePassword(Map<String, String> p) {
		User u = users.get(v(p, "vo.mobilef"));
		if (u == null || v(p, "vo.userPwdf").isEmpty()) {
			return result(0, null);
		}
		u.password = v(p, "vo.userPwdf");
		return result(1, null);
	}

	private Object updateInfo(Map<String, String> p) {
		User u = users.get(v(p, "vo.userNamef"));
		if (u == null) {
			u = users.values().stream().filter(x -> x.idf.equals(v(p, "vo.idf"))).findFirst().orElse(null);
		}
		if (u == null) {
			return result(0, null);
		}
		u.trueNamef = p.getOrDefault("vo.trueNamef", u.trueNamef);
		u.email = p.getOrDefault("vo.emailf", u.email);
		u.birthDayf = p.getOrDefault("vo.birthDayf", u.birthDayf);
		return result(1, null);
	}

	private Object marks(Map<String, String> p) {
		String type = v(p, "vo.typef");
		List<Point> found = filter(points, x -> x.cityf.equals(v(p, "vo.cityf"))
				&& (type.isEmpty() || type.equals(x.typef)));
		found.sort(Comparator.comparingDouble(x -> distance(v(p, "vo.pointCoordinatef"),
				x.pointCoordinatef.replaceAll("^(.*),(.*)$", "$2,$1"))));
		return rows(found, "totalCount");
	}

	private Object citys(Map<String, String> p) {
		String name = v(p, "vo.namef").isEmpty() ? v(p, "queryMap.namef") : v(p, "vo.namef");
		return rows(filter(cities, c -> c.namef.contains(name) || c.provincialNamef.contains(name)), "totalCount");
	}

	// ---- orders: 0 waiting for a driver, 1 taken, 2 delivered (to pay), 3 paid (to rate), -4 cancelled

	public static String statusText(int status) {
		switch (status) {
		case 0: return "等待接单";
		case 1: return "已接单";
		case 2: return "已送达，待支付";
		case 3: return "已支付";
		case -4: return "已取消";
		default: return "";
		}
	}

	private Object insertOrder(Map<String, String> p) {
		for (String k : new String[] { "startAddrNamef", "endAddrNamef", "ownerIdf", "startLocationf", "endLocationf",
				"modelNamef", "cityf" }) {
			if (v(p, "vo." + k).isEmpty() || "null".equals(v(p, "vo." + k))) {
				return message(0, "订单信息不完整，请填写" + k);
			}
		}
		if (!users.containsKey(v(p, "vo.ownerIdf"))) {
			return message(0, "用户不存在");
		}
		Order o = new Order();
		o.orderNof = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", ++seq);
		o.ownerIdf = v(p, "vo.ownerIdf");
		o.startAddrNamef = v(p, "vo.startAddrNamef");
		o.endAddrNamef = v(p, "vo.endAddrNamef");
		o.startLocationf = v(p, "vo.startLocationf");
		o.endLocationf = v(p, "vo.endLocationf");
		o.modelNamef = v(p, "vo.modelNamef");
		o.provincef = v(p, "vo.provincef");
		o.cityf = v(p, "vo.cityf");
		o.kmCountf = number(v(p, "vo.kmCountf"));
		o.pricef = number(v(p, "vo.pricef"));
		o.tonf = number(v(p, "vo.tonf"));
		o.createTimef = now();
		orders.put(o.orderNof, o);
		return message(1, null, o.orderNof);
	}

	private Object tip(Map<String, String> p) {
		Order o = orders.get(v(p, "vo.orderNof"));
		if (o == null || o.statusf != 0) {
			return result(0, "0");
		}
		o.tipPricef = Math.round(number(v(p, "vo.tipPricef")));
		return result(1, "1");
	}

	private Object cancel(Map<String, String> p) {
		Order o = orders.get(v(p, "vo.orderNof"));
		boolean driver = "1".equals(v(p, "vo.cancelManf"));
		if (o == null || o.statusf != (driver ? 1 : 0)) {
			return result(0, "0");
		}
		o.statusf = -4;
		return result(1, "1");
	}

	private Object waiting(Map<String, String> p) {
		List<Order> found = filter(orders.values(), o -> o.statusf == 0 && inCity(o, p));
		found.sort(Comparator.comparingDouble(o -> distance(v(p, "vo.startLocationf"), o.startLocationf)));
		return orderList(found, 0);
	}

	private Object take(Map<String, String> p) {
		Order o = orders.get(v(p, "vo.orderNof"));
		if (o == null || o.statusf != 0 || v(p, "vo.driverIdf").isEmpty()) {
			return result(0, "0");
		}
		o.statusf = 1;
		o.driverIdf = v(p, "vo.driverIdf");
		return result(1, "1");
	}

	private Object end(Map<String, String> p) {
		Order o = orders.get(v(p, "vo.orderNof"));
		String driverId = v(p, "vo.driverIdf");
		if (o == null || o.statusf != 1 || !driverId.isEmpty() && !driverId.equals(o.driverIdf)) {
			return result(0, "0");
		}
		o.endAddrNamef = v(p, "vo.endAddrNamef").isEmpty() ? o.endAddrNamef : v(p, "vo.endAddrNamef");
		o.endLocationf = v(p, "vo.endLocationf").isEmpty() ? o.endLocationf : v(p, "vo.endLocationf");
		o.kmCountf = number(v(p, "vo.kmCountf"));
		o.pricef = number(v(p, "vo.pricef"));
		o.statusf = 2;
		Driver d = drivers.get(o.driverIdf);
		if (d != null) {
			d.orderCountf++;
		}
		return result(1, "1");
	}

	private Object reload(Map<String, String> p) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("count", filter(orders.values(), o -> o.statusf == 0 && inCity(o, p)).size());
		Order o = orders.get(v(p, "vo.orderNof"));
		if (o != null) {
			o.statusTextf = statusText(o.statusf);
			answer.put("order", o);
			if (o.statusf >= 1 && o.driverIdf != null) {
				answer.put("driverinfoVo", drivers.get(o.driverIdf));
			}
		}
		return answer;
	}

	private Object income(Map<String, String> p) {
		List<Order> found = newestFirst(filter(orders.values(), o -> v(p, "queryMap.driverIdf").equals(o.driverIdf)));
		float income = 0;
		for (Order o : found) {
			income += o.statusf >= 2 ? o.pricef : 0;
		}
		return orderList(found, income);
	}

	private Object orderRows(Predicate<Order> which) {
		return orderList(newestFirst(filter(orders.values(), which)), 0);
	}

	private Map<String, Object> orderList(List<Order> found, float income) {
		for (Order o : found) {
			o.statusTextf = statusText(o.statusf);
		}
		Map<String, Object> answer = rows(found, "totalCount");
		answer.put("income", income);
		return answer;
	}

	private Object assess(Map<String, String> p) {
		Order o = orders.get(v(p, "vo.orderIdf"));
		boolean rateDriver = "1".equals(v(p, "vo.objTypef"));
		int score = (int) number(v(p, "vo.scoref"));
		if (o == null || o.statusf != 3 || (rateDriver ? o.assessDriverf : o.assessOwerf) == 1 || score < 1 || score > 5) {
			return result(0, "0");
		}
		if (rateDriver) {
			o.assessDriverf = 1;
			Driver d = drivers.get(o.driverIdf);
			if (d != null) {
				d.scores.add(score);
				d.scoref = Math.round(10f * d.scores.stream().mapToInt(Integer::intValue).sum() / d.scores.size()) / 10f;
			}
		} else {
			o.assessOwerf = 1;
		}
		return result(1, "1");
	}

	// ---- coupons, wallet, pay, notices

	private Object userCoupons(Map<String, String> p) {
		String isUse = v(p, "queryMap.isUsef");
		return rows(filter(coupons.values(), c -> c.phonef.equals(v(p, "queryMap.phonef"))
				&& (isUse.isEmpty() || isUse.equals(String.valueOf(c.isUsef)))), "totalCont");
	}

	private Object replaceCoupon(Map<String, String> p) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return result(1, coupons.values().stream().filter(c -> c.phonef.equals(v(p, "vo.phonef")) && c.isUsef == 0
				&& (c.expiryDatef == null || c.expiryDatef.compareTo(today) >= 0))
				.max(Comparator.comparingDouble((Coupon c) -> c.couponCountf)).orElse(null));
	}

	private Object useCoupon(Map<String, String> p) {
		Coupon c = coupons.get(v(p, "vo.idf"));
		if (c == null) {
			return result(0, null);
		}
		c.isUsef = v(p, "vo.isUsef").isEmpty() ? 1 : Integer.parseInt(v(p, "vo.isUsef"));
		c.orderNof = v(p, "vo.orderNof");
		return result(1, c.idf);
	}

	private Object balance(Map<String, String> p) {
		User u = users.get(v(p, "vo.mobilef"));
		return result(u == null ? 0 : 1, u == null ? "0" : String.valueOf(u.balancef));
	}

	private Object rechargeRows(Map<String, String> p) {
		return rows(newestFirst(filter(recharges.values(), r -> r.mobilef.equals(v(p, "queryMap.mobilef")))), "totalCount");
	}

	private Object recharge(Map<String, String> p) {
		User u = users.get(v(p, "vo.mobilef"));
		String number = v(p, "vo.idf");
		float amount = number(v(p, "vo.amountf"));
		if (u == null || number.isEmpty() || recharges.containsKey(number) || amount <= 0) {
			return result(0, u == null ? "0" : String.valueOf(u.balancef));
		}
		Recharge r = new Recharge();
		r.idf = number;
		r.mobilef = u.userNamef;
		r.amountf = v(p, "vo.amountf");
		r.createTimef = now();
		recharges.put(number, r);
		u.balancef += amount;
		return result(1, String.valueOf(u.balancef));
	}

	private Object aliPay(Map<String, String> p) {
		String order = "out_trade_no=\"" + v(p, "vo.orderNof") + "\"&subject=\"" + v(p, "vo.titlef") + "\"&body=\""
				+ v(p, "vo.titlef") + "\"&total_fee=\"" + number(v(p, "vo.pricef"))
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("sign", order);
		return answer;
	}

	private Object weiXinPay(Map<String, String> p) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("appid", "YOUR_WEIXIN_APP_ID");
		answer.put("partnerid", "0000000000");
		answer.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq));
		answer.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
		answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		answer.put("packageValue", "Sign=WXPay");
		answer.put("sign", sha1(answer + v(p, "vo.orderNof") + number(v(p, "vo.pricef")) + v(p, "vo.titlef")));
		return answer;
	}

	private Object messageRows() {
		return rows(newestFirst(new ArrayList<>(messages)), "totalCont");
	}

	// ---- drivers

	private Object driverInfo(Map<String, String> p) {
		Driver d = drivers.get(v(p, "vo.linkPhonef"));
		return result(d == null ? 0 : 1, d);
	}

	private Object saveDriver(Map<String, String> p) {
		String mobile = v(p, "vo.linkPhonef");
		if (mobile.isEmpty()) {
			return result(0, null);
		}
		Driver d = drivers.computeIfAbsent(mobile, k -> new Driver());
		d.linkPhonef = mobile;
		d.idf = v(p, "vo.idf");
		d.driverNamef = v(p, "vo.driverNamef");
		d.carNof = v(p, "vo.carNof");
		d.idNof = v(p, "vo.idNof");
		d.modelf = v(p, "vo.modelf");
		d.provincef = v(p, "vo.provincef");
		d.cityf = v(p, "vo.cityf");
		return result(1, mobile);
	}

	/** Multipart: mobile, type (1 route / 2 driver / 3 id / 4 car), tempFile. */
	private Object upload(Map<String, Object> parts) {
		Object mobile = parts.get("mobile"), type = parts.get("type"), file = parts.get("tempFile");
		if (!(mobile instanceof String) || ((String) mobile).isEmpty() || !(file instanceof byte[])) {
			throw new IllegalArgumentException("mobile and tempFile needed");
		}
		String ext = String.valueOf(parts.get("tempFile.filename")).toLowerCase().endsWith(".jpg") ? ".jpg" : ".png";
		String name = "driver_" + mobile + "_" + type + "_" + (++seq) + ext;
		Driver d = drivers.computeIfAbsent((String) mobile, k -> new Driver());
		d.linkPhonef = (String) mobile;
		switch (String.valueOf(type)) {
		case "1": d.routeCarImage = name; break;
		case "2": d.driverCarImage = name; break;
		case "3": d.idImage = name; break;
		case "4": d.carImage = name; break;
		default: throw new IllegalArgumentException("type must be 1..4");
		}
		files.put(name, (byte[]) file);
		return result(1, name);
	}

	// ---- helpers

	private static String v(Map<String, String> p, String key) {
		String s = p.get(key);
		return s == null ? "" : s.trim();
	}

	private static float number(String s) {
		return s.isEmpty() ? 0 : Float.parseFloat(s);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static boolean inCity(Order o, Map<String, String> p) {
		return (v(p, "vo.cityf").isEmpty() || v(p, "vo.cityf").equals(o.cityf))
				&& (v(p, "vo.provincef").isEmpty() || v(p, "vo.provincef").equals(o.provincef));
	}

	/** Great-circle distance in metres of two "lat,lng" texts; unreadable ones sort last. */
	private static double distance(String a, String b) {
		try {
			String[] x = a.split(","), y = b.split(",");
			double la1 = Math.toRadians(Double.parseDouble(x[0])), la2 = Math.toRadians(Double.parseDouble(y[0]));
			double dLng = Math.toRadians(Double.parseDouble(y[1]) - Double.parseDouble(x[1]));
			double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(h));
		} catch (RuntimeException e) {
			return Double.MAX_VALUE;
		}
	}

	private static <T> List<T> filter(Collection<T> all, Predicate<T> which) {
		return all.stream().filter(which).collect(Collectors.toCollection(ArrayList::new));
	}

	/** The state keeps records in the order they came, so the newest is the last added. */
	private static <T> List<T> newestFirst(List<T> list) {
		Collections.reverse(list);
		return list;
	}

	private static Map<String, Object> rows(List<?> rows, String countName) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("rows", rows);
		answer.put(countName, rows.size());
		return answer;
	}

	private static Map<String, Object> result(int status, Object result) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("status", status);
		answer.put("result", result);
		return answer;
	}

	private static Map<String, Object> message(int status, String message, String... result) {
		Map<String, Object> answer = result(status, result.length > 0 ? result[0] : null);
		answer.put("message", message);
		return answer;
	}

	private static String sha1(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Query and url-encoded form body (UTF-8), later keys winning. */
	private static Map<String, String> form(String query, byte[] body) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		for (String text : new String[] { query, new String(body, StandardCharsets.UTF_8) }) {
			if (text == null || text.isEmpty()) {
				continue;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				p.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	/** Multipart body: text parts as String, file parts as byte[] (their file name under "<name>.filename"). */
	private static Map<String, Object> multipart(byte[] body, String contentType) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
		if (!m.find()) {
			throw new IllegalArgumentException("no boundary");
		}
		byte[] sep = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		Map<String, Object> parts = new LinkedHashMap<>();
		int at = indexOf(body, sep, 0);
		while (at >= 0) {
			int start = at + sep.length + 2, next = indexOf(body, sep, start);
			int data = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || data < 0 || data > next) {
				break;
			}
			String head = new String(body, start, data - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, data + 4, next - 2);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				if (fileName.find()) {
					parts.put(name.group(1), content);
					parts.put(name.group(1) + ".filename", fileName.group(1));
				} else {
					parts.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		ex.getResponseBody().write(data);
	}

	/** The ad's image: a small valid PNG drawn in memory. */
	private static byte[] adImage() throws IOException {
		BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x1E88E5));
		g.fillRect(0, 0, 320, 160);
		g.setColor(Color.WHITE);
		g.fillRoundRect(60, 50, 200, 60, 20, 20);
		g.setColor(new Color(0xFF9800));
		g.fillOval(140, 60, 40, 40);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The release's apk: a zip holding the version code, padded well over 5 KB. */
	private static byte[] apk(int versionCode) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				zip.putNextEntry(new ZipEntry("version.txt"));
				zip.write(("versionCode=" + versionCode + "\n").getBytes(StandardCharsets.UTF_8));
				zip.putNextEntry(new ZipEntry("assets/padding.bin"));
				byte[] padding = new byte[8192];
				new Random(versionCode).nextBytes(padding);
				zip.write(padding);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
