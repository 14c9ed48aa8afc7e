/*
 * Lets a user rate an order from one to five stars and posts the rating at once. The order number,
 * mobile, rating type and price come from intent extras. For type "1" a DriverTask fills the
 * driver card from the server; for any other type the card is hidden. Each star click repaints the
 * stars and starts an AssessTask, which on success returns RESULT_OK and finishes.
 */
package com.garteto.app.modules.help.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garteto.app.R;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.entity.DriverInfoEntity;
import com.garteto.app.modules.help.biz.AssessBiz;
import com.garteto.app.modules.usercenter.biz.DriverBiz;
import com.garteto.app.modules.usercenter.entity.CommonEntity;
import com.garteto.app.modules.usercenter.entity.DriverResultEntity;

/**
 * 评价：assessType 1 货主评价司机，0 司机评价货主
 */
public class AssessActivity extends Activity {
	/**
	 * Order matters: the star at index i means score i + 1.
	 */
	private int[] starIds = { R.id.scoreImage1, R.id.scoreImage2, R.id.scoreImage3, R.id.scoreImage4, R.id.scoreImage5 };
	private String orderNo, mobile, assessType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assess_layout);
		((TextView) findViewById(R.id.headtitle)).setText("评价");
		ViewUtil.doReturn(this);
		// 调用方以CharSequence或String传值
		orderNo = getExtra("orderNo");
		mobile = getExtra("mobile");
		// Kept in fields because both background tasks read them later.
		assessType = getExtra("assessType");
		String price = getExtra("price");
		// A missing or empty price leaves the label as the layout set it.
		if (!TextUtils.isEmpty(price)) {
			((TextView) findViewById(R.id.assessPriceTv)).setText(price + "元");
		}
		// Any other value, including a missing extra, hides the driver card.
		if ("1".equals(assessType)) {
			new DriverTask().execute();
		} else {
			findViewById(R.id.driverinfo).setVisibility(View.GONE);
		}
		for (int i = 0; i < starIds.length; i++) {
			// A fresh final copy on each iteration, so each listener keeps its own score.
			final int score = i + 1;
			findViewById(starIds[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking the third star (score 3) paints indexes 0–2 blue and 3–4 gray.
					for (int j = 0; j < starIds.length; j++) {
						((ImageView) findViewById(starIds[j])).setImageResource(j < score ? R.drawable.startblue : R.drawable.startgray);
					}
					// Every click starts a new submission, so two clicks send two requests.
					new AssessTask().execute(score);
				}
			});
		}
	}

	/**
	 * A missing extra becomes "", so callers never get null.
	 */
	private String getExtra(String name) {
		CharSequence value = getIntent().getCharSequenceExtra(name);
		return value == null ? "" : value.toString();
	}

	private class DriverTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected InvokeResult doInBackground(String... params) {
			return new DriverBiz(AssessActivity.this).loadDriverInfo(mobile);
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// If the request fails, the card keeps its layout defaults.
			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				// The driver is held in the result field of the parsed wrapper.
				DriverInfoEntity driver = gson.fromJson(result.returnObject.toString(), DriverResultEntity.class).result;
				if (driver != null) {
					((TextView) findViewById(R.id.driverNameTv)).setText(driver.driverNamef + "师傅");
					((TextView) findViewById(R.id.carNoTv)).setText("车牌号:" + driver.carNof);
					((TextView) findViewById(R.id.scoreTv)).setText("评分:" + driver.scoref);
					((TextView) findViewById(R.id.orderCountTv)).setText("订单数:" + driver.orderCountf);
					((TextView) findViewById(R.id.telcall)).setText(driver.linkPhonef);
				}
			}
		}
	}

	private class AssessTask extends AsyncTask<Integer, Object, InvokeResult> {
		@Override
		protected InvokeResult doInBackground(Integer... params) {
			return new AssessBiz(AssessActivity.this).doInsertAssess(orderNo, assessType, params[0], mobile);
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// Success needs both a transport OK and a body status of 1; short-circuiting skips
			// parsing the body when the request failed.
			if (result.status.intValue() == InvokeResult.RESULT_OK
					&& new Gson().fromJson(result.returnObject.toString(), CommonEntity.class).status == 1) {
				ViewUtil.showShortToast(AssessActivity.this, "评价成功");
				// Lets the calling screen refresh in its onActivityResult.
				setResult(RESULT_OK);
				finish();
			} else {
				ViewUtil.showShortToast(AssessActivity.this, "评价失败");
			}
		}
	}
}
