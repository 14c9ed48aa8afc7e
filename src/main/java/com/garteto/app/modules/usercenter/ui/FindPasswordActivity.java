/*
 * Resets a forgotten password in two stages within one activity. Stage one checks the typed
 * mobile, asks SmsBiz to send a code and keeps the code string from the response in smsCode. The
 * next button compares the typed code with that stored value. A match calls showSetPassword, which
 * swaps the layout, and PasswordTask then sends the mobile with the new password. mobile is
 * captured when the SMS is requested, so later edits to the field do not change which account is
 * updated.
 */
package com.garteto.app.modules.usercenter.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garteto.app.R;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.help.biz.SmsBiz;
import com.garteto.app.modules.help.entity.SmsEntity;
import com.garteto.app.modules.usercenter.biz.PersonalSettingBiz;
import com.garteto.app.modules.usercenter.entity.CommonEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码：先短信验证手机号，再设置新密码
 */
public class FindPasswordActivity extends Activity {
	private EditText mobileEt, codeEt, passwordEt;
	private String smsCode, mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword);
		((TextView) findViewById(R.id.headtitle)).setText("找回密码");
		ViewUtil.doReturn(this);
		mobileEt = (EditText) findViewById(R.id.findPwdMobile);
		codeEt = (EditText) findViewById(R.id.codeEt);
		((Button) findViewById(R.id.smsBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks for an empty field first, then the length: the number must be exactly 11
				// characters, and its content is not checked for digits.
				if (TextUtils.isEmpty(mobileEt.getText().toString())) {
					ViewUtil.showShortToast(FindPasswordActivity.this, "请输入手机号");
				} else if (mobileEt.getText().length() != 11) {
					ViewUtil.showShortToast(FindPasswordActivity.this, "您输入的手机号长度不对，请验证");
				} else {
					ViewUtil.showShortToast(FindPasswordActivity.this, "正在发送短信，请稍后");
					// Captured here so PasswordTask updates the number the code was sent to.
					mobile = mobileEt.getText().toString();
					// Cleared so an earlier code cannot pass while the new request is pending, or
					// if it fails.
					smsCode = null;
					new SmsTask().execute();
				}
			}
		});
		((Button) findViewById(R.id.nextBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(codeEt.getText().toString())) {
					ViewUtil.showShortToast(FindPasswordActivity.this, "请输入验证码");
				} else if (smsCode == null || !codeEt.getText().toString().equals(smsCode)) {
					ViewUtil.showShortToast(FindPasswordActivity.this, "验证码输入不正确");
				} else {
					showSetPassword();
				}
			}
		});
	}

	/**
	 * 设置新密码
	 */
	private void showSetPassword() {
		// Replaces the whole view tree: mobileEt and codeEt are gone, and the title and back
		// handler must be set up again on the new layout.
		setContentView(R.layout.setpassword);
		((TextView) findViewById(R.id.headtitle)).setText("设置新密码");
		ViewUtil.doReturn(this);
		passwordEt = (EditText) findViewById(R.id.passwordEt);
		((Button) findViewById(R.id.setPwdBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(passwordEt.getText().toString())) {
					ViewUtil.showShortToast(FindPasswordActivity.this, "请输入密码");
				} else {
					new PasswordTask().execute();
				}
			}
		});
	}

	private class SmsTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected InvokeResult doInBackground(String... params) {
			// The "2" is passed to SmsBiz unchanged.
			return new SmsBiz(FindPasswordActivity.this).sendSms(mobile, "2");
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// A failed request shows nothing and leaves smsCode null, so the next button keeps
			// rejecting input.
			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				SmsEntity smsEntity = new Gson().fromJson(result.returnObject.toString(), SmsEntity.class);
				// 未注册的手机号返回状态0
				if (smsEntity.status == 0) {
					ViewUtil.showShortToast(FindPasswordActivity.this, "该手机号未注册");
				} else {
					// Any status other than 0 stores the code taken from result.
					smsCode = smsEntity.result;
				}
			}
		}
	}

	private class PasswordTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected InvokeResult doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			// The form keys read by the password update. The mobile is the one captured when the
			// SMS was requested.
			map.put("vo.mobilef", mobile);
			map.put("vo.userPwdf", passwordEt.getText().toString());
			map.put("requestType", AppConstants.requestType);
			return new PersonalSettingBiz(FindPasswordActivity.this).doUpdatePassword(map);
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// Needs both a transport OK and a body status of 1; otherwise the user stays on the
			// password form and can try again.
			if (result.status.intValue() == InvokeResult.RESULT_OK
					&& new Gson().fromJson(result.returnObject.toString(), CommonEntity.class).status == 1) {
				ViewUtil.showShortToast(FindPasswordActivity.this, "密码修改成功");
				finish();
			} else {
				ViewUtil.showShortToast(FindPasswordActivity.this, "密码修改失败");
			}
		}
	}
}
