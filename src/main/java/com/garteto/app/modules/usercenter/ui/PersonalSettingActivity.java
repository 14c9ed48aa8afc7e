/*
 * Shows the logged-in user's profile from the shared login entity and lets the user edit the real
 * name and email. On submit, a background task posts the whole profile: id, user name and birthday
 * are resent unchanged next to the two edited values. Only when both the call status and the
 * status inside the returned JSON report success does the task copy the new values into the shared
 * entity, persist it, rewrite the login-info file and close the screen. Any other outcome shows a
 * failure toast and leaves the screen open.
 */
package com.garteto.app.modules.usercenter.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garteto.app.R;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.LoginEntityUtil;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.home.biz.FileService;
import com.garteto.app.modules.login.entity.LoginUserEntity;
import com.garteto.app.modules.usercenter.biz.PersonalSettingBiz;
import com.garteto.app.modules.usercenter.entity.SettingResultEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料
 */
public class PersonalSettingActivity extends Activity {
	/**
	 * Editable fields, filled from the login entity, whose current text is read when the user
	 * submits.
	 */
	private EditText trueNameTv, emailTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalsetting);
		((TextView) findViewById(R.id.headtitle)).setText("个人资料");
		ViewUtil.doReturn(this);
		// The profile comes from AppConstants.loginUerEntity, so a user must be logged in before
		// this screen opens.
		LoginUserEntity user = AppConstants.loginUerEntity;
		((TextView) findViewById(R.id.dataUserNameTv)).setText(user.userNamef);
		trueNameTv = (EditText) findViewById(R.id.trueNameTv);
		trueNameTv.setText(user.trueNamef);
		emailTv = (EditText) findViewById(R.id.emailTv);
		emailTv.setText(user.email);
		((Button) findViewById(R.id.submitBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands over the texts as they are at click time, and each click starts its own
				// task.
				new SettingTask().execute(trueNameTv.getText().toString(), emailTv.getText().toString());
			}
		});
	}

	/**
	 * Keeps the submitted values in fields so onPostExecute, which runs on the main thread, can
	 * copy them into the login entity.
	 */
	private class SettingTask extends AsyncTask<String, Object, InvokeResult> {
		private String trueName, email;

		@Override
		protected InvokeResult doInBackground(String... params) {
			trueName = params[0];
			email = params[1];
			LoginUserEntity user = AppConstants.loginUerEntity;
			Map<String, String> map = new HashMap<String, String>();
			// The vo.* keys are the form parameters of the update call; the unchanged fields are
			// taken from the login entity so the request carries the full profile.
			map.put("vo.idf", user.idf);
			map.put("vo.userNamef", user.userNamef);
			map.put("vo.trueNamef", trueName);
			map.put("vo.emailf", email);
			map.put("vo.birthDayf", user.birthDayf);
			map.put("requestType", AppConstants.requestType);
			return new PersonalSettingBiz(PersonalSettingActivity.this).doUpdateUserInfo(map);
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// Both checks must pass. For example, RESULT_OK with a JSON status of 0 still ends in
			// the failure toast.
			if (result.status.intValue() == InvokeResult.RESULT_OK
					&& new Gson().fromJson(result.returnObject.toString(), SettingResultEntity.class).status == 1) {
				LoginUserEntity user = AppConstants.loginUerEntity;
				// The shared entity changes only after the server accepted the update, so a failed
				// save leaves the in-memory profile untouched.
				user.trueNamef = trueName;
				user.email = email;
				LoginEntityUtil.setLoginEntity(PersonalSettingActivity.this, user);
				// 启动页按此格式读回登录信息
				new FileService(PersonalSettingActivity.this).save(AppConstants.LOGININFOFILENAME, user.memberIdf + ","
						+ user.userNamef + "," + user.password + "," + user.trueNamef + "," + user.birthDayf + ","
						+ user.email, Context.MODE_PRIVATE);
				ViewUtil.showShortToast(PersonalSettingActivity.this, "保存成功");
				finish();
			} else {
				ViewUtil.showShortToast(PersonalSettingActivity.this, "保存失败");
			}
		}
	}
}
