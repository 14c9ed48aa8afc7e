/*
 * Lets a driver fill in name, plate number, ID number and vehicle model for review, then moves on
 * to the document photo screen. On start DriverLoadTask fetches any saved driver info for the
 * logged-in user, pre-fills the fields and keeps it in driverInfoEntity. The submit listener
 * checks the four fields in order and only then runs SubmitTask, which posts them together with
 * the login name, user id and the start location's province and city. A reply with status 1 opens
 * DriverImageActivity, forwarding any stored image names, and closes this screen.
 */
package com.garteto.app.modules.usercenter.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garteto.app.R;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.entity.DriverInfoEntity;
import com.garteto.app.modules.help.entity.LocationConstants;
import com.garteto.app.modules.usercenter.biz.DriverBiz;
import com.garteto.app.modules.usercenter.entity.CommonEntity;
import com.garteto.app.modules.usercenter.entity.DriverResultEntity;

import java.util.HashMap;
import java.util.Map;

/** 
 * 司机信息填写页面
 */
public class DriverActivity extends Activity {

	private Button submitBtn;// 提交
	private EditText modelTv, carNoTv, driverNameTv, idNoTv;
	private TextView checkReasonTv;// 审核原因
	/**
	 * Set by DriverLoadTask; stays null if loading has not finished or no record came back, and
	 * then SubmitTask forwards no image names.
	 */
	private DriverInfoEntity driverInfoEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver);
		// 审核原因
		checkReasonTv = (TextView) findViewById(R.id.checkReasonTv);
		// 选择车型
		modelTv = (EditText) findViewById(R.id.modelTv);
		// Tapping the model field opens the fixed model list, and with the null input type below
		// no keyboard text can be typed into it.
		modelTv.setOnClickListener(selectModelClick);
		// 禁止输入
		modelTv.setInputType(InputType.TYPE_NULL);
		// 提交
		submitBtn = (Button) findViewById(R.id.submitBtn);
		// 司机姓名
		driverNameTv = (EditText) findViewById(R.id.driverNameTv);
		carNoTv = (EditText) findViewById(R.id.carNoTv);
		idNoTv = (EditText) findViewById(R.id.idNoTv);
		// 提交
		submitBtn.setOnClickListener(submitClick);
		// 头部
		TextView title = (TextView) findViewById(R.id.headtitle);
		title.setText("司机审核");
		// 返回
		ViewUtil.doReturn(this);
		// 加载信息
		new DriverLoadTask().execute();
	}

	/**
	 *数据加载
	 */
	private class DriverLoadTask extends AsyncTask<String, Object, InvokeResult> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			DriverBiz biz = new DriverBiz(DriverActivity.this);
			Map<String, String> map = new HashMap<String, String>();
			map.put("vo.linkPhonef", AppConstants.loginUerEntity.userNamef);
			// The lookup is keyed by the login user name, the same value SubmitTask sends as the
			// link phone.
			InvokeResult result = biz.loadDriverInfo(AppConstants.loginUerEntity.userNamef);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// Fields are filled only when the call succeeded with a non-empty body; the parsed
			// result inside can still be null, which the next check guards.
			if (result.status == InvokeResult.RESULT_OK && !TextUtils.isEmpty(result.returnObject.toString())) {
				Gson gson = new Gson();
				DriverResultEntity entity = gson.fromJson(result.returnObject.toString(), DriverResultEntity.class);
				driverInfoEntity = entity.result;
				if (entity.result != null) {
					driverNameTv.setText(driverInfoEntity.driverNamef);
					carNoTv.setText(driverInfoEntity.carNof);
					idNoTv.setText(driverInfoEntity.idNof);
					modelTv.setText(driverInfoEntity.modelf);
					// The review reason line is shown only when the server supplied one, prefixed
					// with a label.
					if (driverInfoEntity != null && !TextUtils.isEmpty(driverInfoEntity.checkReasonf)) {
						checkReasonTv.setText("原因:" + driverInfoEntity.checkReasonf);
					}
				}
			}
		}
	}

	/**
	 * 提交请求
	 */
	private class SubmitTask extends AsyncTask<String, Object, InvokeResult> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			DriverBiz biz = new DriverBiz(DriverActivity.this);
			// Keys follow the server's vo. prefixed form names; province and city come from the
			// shared start location and the record id from the login entity.
			Map<String, String> map = new HashMap<String, String>();
			map.put("requestType", AppConstants.requestType);
			map.put("vo.driverNamef", driverNameTv.getText().toString());
			map.put("vo.carNof", carNoTv.getText().toString());
			map.put("vo.idNof", idNoTv.getText().toString());
			map.put("vo.provincef", LocationConstants.startLocation.province);
			map.put("vo.cityf", LocationConstants.startLocation.city);
			map.put("vo.modelf", modelTv.getText().toString());
			map.put("vo.linkPhonef", AppConstants.loginUerEntity.userNamef);
			map.put("vo.idf", AppConstants.loginUerEntity.idf);
			InvokeResult result = biz.submit(map);
			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// A non-OK invoke result shows nothing; only a parsed status of 1 counts as accepted.
			if (result.status == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				CommonEntity commonEntity = gson.fromJson(result.returnObject.toString(), CommonEntity.class);
				if (commonEntity.status == 1) {
					Intent intent = new Intent(DriverActivity.this, DriverImageActivity.class);
					// 首次提交时尚无已有的证件图片
					if (driverInfoEntity != null) {
						intent.putExtra("routeCarImage", driverInfoEntity.routeCarImage);
						intent.putExtra("driverCarImage", driverInfoEntity.driverCarImage);
						intent.putExtra("idImage", driverInfoEntity.idImage);
						intent.putExtra("carImage", driverInfoEntity.carImage);
					}
					DriverActivity.this.startActivity(intent);
					// Finishing removes the form from the back stack, so leaving the photo screen
					// does not reopen it.
					DriverActivity.this.finish();
				} else {
					ViewUtil.showShortToast(DriverActivity.this, "提交失败");
				}
			}
		}
	}

	/**
	 * 选择车型
	 */
	private View.OnClickListener selectModelClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AlertDialog dlg = new AlertDialog.Builder(DriverActivity.this).setTitle("选择车型")
					.setItems(AppConstants.modelItems, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The tapped index maps straight into modelItems, so a picked value is
							// always one of the listed models.
							modelTv.setText(AppConstants.modelItems[which]);
						}
					}).create();
			dlg.show();
		}
	};

	/**
	 * 提交
	 */
	private View.OnClickListener submitClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checks run in display order and stop at the first empty field, so one prompt appears
			// per tap; the network call starts only when all four fields are filled.
			if (TextUtils.isEmpty(driverNameTv.getText())) {
				Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(carNoTv.getText())) {
				Toast.makeText(getApplicationContext(), "请输入车牌号", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(idNoTv.getText())) {
				Toast.makeText(getApplicationContext(), "请输入身份证号", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(modelTv.getText())) {
				Toast.makeText(getApplicationContext(), "请选择车型", Toast.LENGTH_SHORT).show();
			} else {
				new SubmitTask().execute();
			}
		}
	};

}
