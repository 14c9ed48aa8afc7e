/*
 * Runs the login screen: it checks for an app update when created, refills saved credentials on
 * each resume, validates the form and posts the user name and password through LoginBiz on a
 * background task. When the parsed LoginResult has status 1, the credentials are remembered in
 * default shared preferences and the user is stored in AppConstants and LoginEntityUtil. The user
 * name is also written through FileService, and the screen then hands over to HelpActivity. Other
 * links open registration, password recovery and the agreement, and an image toggles agreement
 * consent, which validation requires.
 */
package com.garteto.app.modules.login.ui;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garteto.app.R;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.CommonLoadingDialog;
import com.garteto.app.common.utils.LoginEntityUtil;
import com.garteto.app.common.utils.UpdateManager;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.help.ui.AgreementActivity;
import com.garteto.app.modules.help.ui.HelpActivity;
import com.garteto.app.modules.home.biz.FileService;
import com.garteto.app.modules.login.biz.LoginBiz;
import com.garteto.app.modules.login.entity.LoginResult;
import com.garteto.app.modules.register.ui.RegisterActivity;
import com.garteto.app.modules.usercenter.entity.CommonEntity;
import com.garteto.app.modules.usercenter.ui.FindPasswordActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends ActivityGroup {

	private ImageView mBackIv;
	private EditText mUserNameEt, mPasswordEt;
	private Button mLoginBtn;
	private Context mContext;
	private TextView registerTv, forgetPwdTv, agreementTv;
	private ImageView loginCheckImage;
	/**
	 * Agreement consent state; it starts true, so login is allowed until the user taps the check
	 * image to withdraw consent.
	 */
	private boolean checked = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mContext = this;
		initViews();

		// The version check runs once per creation on a background task, and its result may lead
		// to an update prompt through UpdateManager.
		VersionTask versionTask = new VersionTask();
		versionTask.execute();
	}

	@Override
	protected void onResume() {
		// Credentials are refilled on every resume, not only on create, so the saved values
		// reappear after returning from registration or password recovery.
		super.onResume();
		// 如果记住了密码，填入保存的用户名和密码
		resumeUserInfo();
	}

	private void initViews() {
		mUserNameEt = (EditText) findViewById(R.id.mf_usersn_et);
		mPasswordEt = (EditText) findViewById(R.id.mf_password_et);
		mLoginBtn = (Button) findViewById(R.id.loginBtn);
		registerTv = (TextView) findViewById(R.id.registerTv);
		mBackIv = (ImageView) findViewById(R.id.gl_head_back_iv);
		forgetPwdTv = (TextView) findViewById(R.id.forgetPwdTv);
		agreementTv = (TextView) findViewById(R.id.agreementTv);
		loginCheckImage = (ImageView) findViewById(R.id.loginCheckImage);
		registerTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				LoginActivity.this.startActivity(intent);
			}
		});

		mLoginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Validation runs on the UI thread first, and a new task instance is made per
				// click because an AsyncTask can execute only once.
				if (checkLoginInfo()) {
					new LoginAsyncTask().execute();
				}
			}

		});

		mBackIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

		forgetPwdTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
				LoginActivity.this.startActivity(intent);
			}
		});

		agreementTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
				LoginActivity.this.startActivity(intent);
			}
		});

		loginCheckImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tap flips the flag and swaps the drawable to match: loginchecked when
				// consent is given, logincheck when it is not.
				checked=!checked;
				if (checked) {
					loginCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.loginchecked));
				}
				if (!checked) {
					loginCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.logincheck));
				}

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 登陆信息检验
	 *
	 */
	private boolean checkLoginInfo() {
		// This local shadows the consent field, which is read as this.checked. The checks run in
		// order, so an empty name is reported before an empty password, and only the first failure
		// shows a toast.
		boolean checked = false;
		if (TextUtils.isEmpty(mUserNameEt.getText().toString())) {
			ViewUtil.showShortToast(mContext, "请输入手机号");
		} else if (TextUtils.isEmpty(mPasswordEt.getText().toString())) {
			ViewUtil.showShortToast(mContext, "请输入密码");
		} else if (!this.checked){
			ViewUtil.showShortToast(mContext, "请您同意协议再登录");
		} else {
			checked = true;
		}
		return checked;
	}

	// 保存或清除用户名和密码，下次进入时读取出来
	private void saveLoginInfo(boolean is_save, String username, String userPwd) {
		// With is_save true, the flag, the user name and the password are written, each with its
		// own edit and commit. With false, the flag is cleared, so resumeUserInfo stops refilling
		// the fields.
		if (is_save) {
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_save", true).commit();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("save_user", username).commit();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("save_pwd", userPwd).commit();
		} else {
			// 进行清空
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_save", false).commit();
			PreferenceManager.getDefaultSharedPreferences(this).edit().remove("save_pwd").commit();
			PreferenceManager.getDefaultSharedPreferences(this).edit().remove("save_pwd").commit();
		}
	}

	// 如果记住了密码，填入保存的用户名和密码
	private void resumeUserInfo() {
		// The fields are overwritten only when is_save is true; a missing entry falls back to
		// "**".
		boolean is_save = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_save", false);
		if (is_save) {
			String user = PreferenceManager.getDefaultSharedPreferences(this).getString("save_user", "**");
			String pwd = PreferenceManager.getDefaultSharedPreferences(this).getString("save_pwd", "**");
			mUserNameEt.setText(user);
			mPasswordEt.setText(pwd);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back-key event (repeat count 0) sets RESULT_OK with an empty intent and
		// finishes; the method returns false in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent mIntent = new Intent();
			setResult(RESULT_OK, mIntent);
			finish();
		}
		return false;

	}

	/**
	 * 登录
	 */
	class LoginAsyncTask extends AsyncTask<Integer, Object, InvokeResult> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, so the dialog covers the network
		 * call.
		 */
		private CommonLoadingDialog mCommonLoadingDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mCommonLoadingDialog = new CommonLoadingDialog(mContext);
			mCommonLoadingDialog.show();
		}

		@Override
		protected InvokeResult doInBackground(Integer... arg0) {
			LoginBiz loginBiz = new LoginBiz(mContext);
			Map<String, String> map = new HashMap<String, String>();
			// Field values are read when the request is sent and posted under the vo.-prefixed
			// keys together with the shared requestType.
			map.put("vo.userNamef", mUserNameEt.getText().toString());
			map.put("vo.userPwdf", mPasswordEt.getText().toString());
			map.put("requestType", AppConstants.requestType);

			return loginBiz.login(map);
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if (mCommonLoadingDialog != null) {
				mCommonLoadingDialog.dismiss();
			}

			// Success needs two checks: the transport status must equal RESULT_OK, and then the
			// parsed LoginResult status must be 1. Either failure shows the same toast.
			if (result.status == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				LoginResult entity = gson.fromJson(result.returnObject.toString(), LoginResult.class);
				if (entity.status == 1 ) {
					//保存账号密码
					saveLoginInfo(true, mUserNameEt.getText().toString(), mPasswordEt.getText().toString());

					// The server's user object becomes the global login user. Its name and
					// password are then overwritten with what was typed, so later code sees the
					// entered credentials.
					AppConstants.loginUerEntity = entity.result;
					AppConstants.loginUerEntity.userNamef =mUserNameEt.getText().toString();
					AppConstants.loginUerEntity.password = mPasswordEt.getText().toString();

					//工具类保存个人信息
					LoginEntityUtil.setLoginEntity(mContext, entity.result);

					FileService fileService = new FileService(mContext);
					// The typed user name is saved under AppConstants.FILENAME with a third
					// argument of 1.
					fileService.save(AppConstants.FILENAME, mUserNameEt.getText().toString(), 1);

					//跳转至帮助引导页
					Intent intent = new Intent(LoginActivity.this,HelpActivity.class);
					LoginActivity.this.startActivity(intent);

					// Finishing removes the login screen, so pressing back from HelpActivity does
					// not come back here.
					LoginActivity.this.finish();
				}else {
					ViewUtil.showShortToast(mContext, "登陆失败");
				}

			} else {
				ViewUtil.showShortToast(mContext, "登陆失败");
			}

		}

	}

	/**
	 * 查询版本升级信息
	 */
	public class VersionTask extends AsyncTask<String, Object, InvokeResult> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			LoginBiz biz = new LoginBiz(mContext);
			Map<String, String> map = new HashMap<String, String>();
			map.put("requestType", AppConstants.requestType);
			InvokeResult versionResult = biz.loadVersion(map);
			return versionResult;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// The update check runs only when the request succeeded; on any other status it is
			// skipped without a message.
			if (result.status == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				CommonEntity entity = gson.fromJson(result.returnObject.toString(), CommonEntity.class);

				// Integer.parseInt requires entity.result to be an integer string; for example
				// "12" becomes 12, which is handed to UpdateManager before checkUpdate runs.
				UpdateManager updateManager = new UpdateManager(LoginActivity.this, Integer.parseInt(entity.result));
				updateManager.checkUpdate();
			}
		}
	}

}
