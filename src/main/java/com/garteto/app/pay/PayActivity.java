/*
 * Shows an order's price, looks up a replacement coupon in the background to compute a reduced
 * price, and lets the user pay through Alipay or WeChat. The intent extras orderNo, price and
 * tradeType fill fields that every task reads. DiscouponTask writes couponEntity and realPriceTv,
 * and both payment tasks read them later, so paying before the lookup returns sends the full
 * price. On the Alipay path, AlipayTask fetches a signed order string, a worker thread runs the
 * SDK pay call, and mHandler handles the result on the main thread, recording a recharge or a
 * coupon use on success. The WeChat path sends the server's prepay fields to the WeChat API.
 */
package com.garteto.app.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garteto.app.R;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.usercenter.biz.CouponBiz;
import com.garteto.app.modules.usercenter.entity.CouponEntity;
import com.garteto.app.modules.usercenter.entity.ReCouponEntity;
import com.garteto.app.pay.alipay.PayResult;
import com.garteto.app.pay.alipay.SignUtils;
import com.garteto.app.pay.biz.PayBiz;
import com.garteto.app.pay.biz.RechargeBiz;
import com.garteto.app.pay.weixin.model.AliPayRequestEntity;
import com.garteto.app.pay.weixin.model.PayRequestEntiy;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付页面
 */
public class PayActivity extends Activity {
	/** 返回按钮 */
	private Button returnBtn;
	/**
	 * The coupon row and the real-price row are hidden when tradeType is "0".
	 */
	private LinearLayout replaceline;
	private LinearLayout realline;
	private LinearLayout aliline;
	private LinearLayout wxline;
	private TextView titleTv;
	private TextView payPriceTv;
	private TextView replaceTv;
	private TextView realPriceTv;
	private String orderNo;
	private String price;
	private CouponEntity couponEntity;
	// 支付宝实付价里已减去的兑换券
	private CouponEntity paidCouponEntity;
	private IWXAPI api;
	/**
	 * Overwritten in onCreate by getStringExtra, which gives null when the extra is missing; null
	 * never equals "0", so the rows stay visible and WeiXinTask takes the freight branch.
	 */
	private String tradeType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		api = WXAPIFactory.createWXAPI(PayActivity.this, null);
		// Registers the app id with the WeChat API before WeiXinTask sends any PayReq.
		api.registerApp("YOUR_WEIXIN_APP_ID");
		returnBtn = (Button) findViewById(R.id.returnBtn);
		aliline = (LinearLayout) findViewById(R.id.aliline);
		wxline = (LinearLayout) findViewById(R.id.wxline);
		titleTv = (TextView) findViewById(R.id.headtitle);
		titleTv.setText("支付方式");
		payPriceTv = (TextView) findViewById(R.id.payPriceTv);
		replaceTv = (TextView) findViewById(R.id.replaceTv);
		realPriceTv = (TextView) findViewById(R.id.realPriceTv);
		Intent intent = this.getIntent();
		orderNo = intent.getStringExtra("orderNo");
		price = intent.getStringExtra("price");

		tradeType = intent.getStringExtra("tradeType");
		payPriceTv.setText(price);
		// 兑换券查询返回前（或失败时）实付即原价
		realPriceTv.setText(price);
		ViewUtil.doReturn(this);

		replaceline = (LinearLayout) findViewById(R.id.replaceline);
		realline = (LinearLayout) findViewById(R.id.realline);

		// With tradeType "0", WeiXinTask treats the order as a recharge and uses the full price,
		// so the coupon rows have no use.
		if ("0".equals(tradeType)) {
			replaceline.setVisibility(View.GONE);
			realline.setVisibility(View.GONE);
		}

		new DiscouponTask().execute();
		aliline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AlipayTask().execute();
			}
		});

		wxline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 微信客户端是否支持支付
				boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
				// When pay is unsupported, the tap does nothing and shows no message.
				if (isPaySupported)
					new WeiXinTask().execute();
			}
		});

		returnBtn = (Button) findViewById(R.id.returnBtn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/** 可代替兑换券查询 */
	private class DiscouponTask extends AsyncTask<String, Object, InvokeResult> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			// Runs off the main thread; only onPostExecute touches views.
			CouponBiz biz = new CouponBiz(PayActivity.this);
			InvokeResult result = biz.loadReplaceCoupon();
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if (result.status == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				ReCouponEntity reCouponEntity = gson.fromJson(result.returnObject.toString(), ReCouponEntity.class);
				couponEntity = reCouponEntity.result;
				if (couponEntity != null) {
					replaceTv.setText(String.valueOf(couponEntity.couponCountf));
					// Computes the real price from the displayed texts, not the fields; for
					// example, "30" minus a 5.5 coupon gives 24.5, rounded half up to two places
					// and shown as "24.5".
					float realPrice = Float.parseFloat(payPriceTv.getText().toString())
							- Float.parseFloat(replaceTv.getText().toString());
					BigDecimal decimal = new BigDecimal(realPrice);
					realPrice = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
					realPriceTv.setText(String.valueOf(realPrice));
				} else {
					// With no coupon, shows 0 and the original price; a non-OK status leaves the
					// texts set in onCreate.
					replaceTv.setText(String.valueOf(0));
					realPriceTv.setText(price);
				}

			}
		}
	}

	/** 充值 */
	private class RechargeTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("vo.idf", orderNo);
			// Requires a logged-in user in AppConstants.loginUerEntity.
			map.put("vo.mobilef", AppConstants.loginUerEntity.userNamef);
			map.put("vo.amountf", String.valueOf(price));
			map.put("requestType", AppConstants.requestType);
			RechargeBiz biz = new RechargeBiz(PayActivity.this);
			InvokeResult result = biz.doInsertRecharge(map);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if (result.status == InvokeResult.RESULT_OK) {
				TextUtils.isEmpty(result.returnObject.toString());
			}
		}
	}

	/** 使用兑换券 */
	private class CouponUseTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			// Uses couponEntity's id; this task starts only when paidCouponEntity is set, and
			// AlipayTask copies that value from couponEntity.
			map.put("vo.idf", couponEntity.idf);
			map.put("vo.isUsef", String.valueOf(1));
			map.put("vo.orderNof", orderNo);
			map.put("requestType", AppConstants.requestType);
			CouponBiz biz = new CouponBiz(PayActivity.this);
			InvokeResult result = biz.doUseCoupon(map);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if (result.status == InvokeResult.RESULT_OK) {
				TextUtils.isEmpty(result.returnObject.toString());
			}
		}
	}

	private class WeiXinTask extends AsyncTask<String, Object, InvokeResult> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			PayBiz biz = new PayBiz(PayActivity.this);
			Map<String, String> map = new HashMap<String, String>();
			// Later puts on "vo.orderNof" replace this value, because a map keeps one value per
			// key.
			map.put("vo.orderNof", orderNo);

			if ("0".equals(tradeType)) {

				map.put("vo.pricef", price);
				map.put("vo.titlef", "充值");
				// A recharge sends the full price and appends "_" plus the user name to the order
				// number.
				map.put("vo.orderNof", orderNo + "_" + AppConstants.loginUerEntity.userNamef);

			} else {
				map.put("vo.orderNof", orderNo);
				if (couponEntity != null) {
					// With a loaded coupon, order "A1" and coupon id "7" become "A1-7", and the
					// price is the discounted one from realPriceTv.
					map.put("vo.orderNof", orderNo + "-" + couponEntity.idf);
				}
				map.put("vo.pricef", realPriceTv.getText().toString());
				map.put("vo.titlef", "运费");
			}

			map.put("requestType", AppConstants.requestType);
			InvokeResult result = biz.loadWeiXinPay(map);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if (result.status == InvokeResult.RESULT_OK) {

				Gson gson = new Gson();
				PayRequestEntiy requestEntiy = gson.fromJson(result.returnObject.toString(), PayRequestEntiy.class);
				PayReq req = new PayReq();
				req.appId = requestEntiy.appid;
				req.partnerId = requestEntiy.partnerid;
				req.prepayId = requestEntiy.prepayid;
				req.nonceStr = requestEntiy.noncestr;
				req.timeStamp = requestEntiy.timestamp;
				req.packageValue = requestEntiy.packageValue;
				req.sign = requestEntiy.sign;
				boolean pay = api.sendReq(req);
				// Shows "true" or "false" for whether sendReq handed the request to WeChat, not
				// whether payment succeeded.
				ViewUtil.showLongToast(PayActivity.this, String.valueOf(pay));
			}
		}
	}

	private class AlipayTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			PayBiz biz = new PayBiz(PayActivity.this);
			Map<String, String> map = new HashMap<String, String>();
			map.put("vo.orderNof", orderNo);
			// Recognises a recharge by a 36-character order number rather than by tradeType.
			if (orderNo.length() == 36) {
				map.put("vo.pricef", price);
				map.put("vo.titlef", "充值");
			} else {
				map.put("vo.pricef", realPriceTv.getText().toString());
				// A coupon counts as paid only when the sent price differs from the original price
				// string, so no coupon-use call follows if the lookup had not changed realPriceTv;
				// the field is written here on the background thread and read later in mHandler.
				paidCouponEntity = price.equals(map.get("vo.pricef")) ? null : couponEntity;
				map.put("vo.titlef", "运费");
			}
			map.put("requestType", AppConstants.requestType);
			InvokeResult result = biz.loadAliPay(map);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if (result.status == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				AliPayRequestEntity aliPayRequestEntity = gson.fromJson(result.returnObject.toString(),
						AliPayRequestEntity.class);
				// The server's sign field holds the whole signed order string and is passed to
				// PayTask.pay unchanged.
				final String payInfo = aliPayRequestEntity.sign;

				Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						PayTask alipay = new PayTask(PayActivity.this);
						String result = alipay.pay(payInfo);

						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};
				// PayTask.pay blocks until the user finishes, so it runs on its own thread and
				// posts its result to mHandler with what = 1.
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);

				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// Status "9000" shows success, records a recharge for a 36-character order or a
				// coupon use when a coupon was paid, then closes the page; finish() does not
				// cancel the tasks just started.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PayActivity.this, "恭喜您交易成功", Toast.LENGTH_SHORT).show();
					if (orderNo.length() == 36) {
						new RechargeTask().execute();
					} else {
						if (paidCouponEntity != null)
							new CouponUseTask().execute();
					}
					finish();
				} else {

					// Status "8000" shows that the result is being confirmed; any other status
					// shows payment failed, and in both cases the page stays open.
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}

				}
				break;
			}

			case 2:
				// Shows msg.obj as a check result.
				Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	public String getSignType() {
		// Returns a fixed RSA sign-type fragment.
		return "sign_type=\"RSA\"";
	}

	public String sign(String content) {
		// Passes the signing of content to SignUtils together with the key string held here.
		return SignUtils.sign(content, "YOUR_RSA_PRIVATE_KEY");
	}
}
