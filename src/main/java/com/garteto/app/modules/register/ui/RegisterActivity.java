/*
 * Runs a sign-up screen with a phone number, a password typed twice, and an SMS verification code.
 * The SMS button checks the form without the code, remembers the target number in smsMobile, and
 * starts SmsTask. SmsTask stores the code the server sends back in smsCode. The register button
 * checks the form again, this time also requiring the typed code and number to match smsCode and
 * smsMobile. It then starts RegisterAsyncTask, which posts the form through RegisterBiz behind a
 * loading dialog and closes the screen on success.
 */
package com.garteto.app.modules.register.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garteto.app.R;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.CommonLoadingDialog;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.help.biz.SmsBiz;
import com.garteto.app.modules.help.entity.SmsEntity;
import com.garteto.app.modules.register.biz.RegisterBiz;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends Activity{
    /**
     * Top Banner
     */
    private TextView mHeadTitleTv;
    
    /**
     *短信验证码
     */
    private EditText codeEt;
    
    /**
     * Code returned by the server after a successful SMS request. It stays null until then, so
     * registering before the reply arrives fails the code check.
     */
    private String smsCode;
    /**
     * 验证码发往的手机号
     */
    private String smsMobile;

    /**
     * 手机号
     */
    private EditText mNumberEt;
    /**
     * 密码
     */
    private EditText mSetPwdEt;
    /**
     * 确认密码
     */
    private EditText mComfirmPwdEt;
    /**
     * 注册
     */
    private Button mRegisterBtn;
    
    private Button smsBtn;
    
    /**
     * Set to this in initViews and used as the context by both tasks and the toasts.
     */
    private Context mContext;
   
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        // initViews must run before initControls, which sets text and listeners on the views it
        // looks up.
        initViews();
        initControls();
        ViewUtil.doReturn(this);
       
        
    }

    private void initViews() {
    	mContext = this;
        mHeadTitleTv = (TextView) findViewById(R.id.headtitle);
        
        codeEt = (EditText) findViewById(R.id.codeEt);
        mNumberEt = (EditText) findViewById(R.id.register_number_et);
        mSetPwdEt = (EditText) findViewById(R.id.register_password_et);
        mComfirmPwdEt = (EditText) findViewById(R.id.register_comfirm_et);
        mRegisterBtn = (Button) findViewById(R.id.registerBtn);
        smsBtn = (Button) findViewById(R.id.smsBtn);
    }

    private void initControls() {
        mHeadTitleTv.setText("免费注册");
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 adds the code checks on top of the common form checks.
                if (verifyInfo(0)) {
                    new RegisterAsyncTask().execute();
                }
            }
        });
        smsBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Type 1 skips the code checks, since no code exists yet when one is being
				// requested.
				if(verifyInfo(1)){
					ViewUtil.showShortToast(mContext, "正在发送短信，请稍后");
					smsMobile = mNumberEt.getText().toString();
					new SmsTask().execute();
				}
				
			}
		});
    }
    
  
    /**
     * @param type 0 注册，1 发送短信验证码
     */
    private boolean verifyInfo(int type) {
    	// The checks run in order and only the first failing one shows a toast. For example, a
    	// 10-digit number gets the length message even when the passwords are also empty.
    	boolean flag = false;
        if (TextUtils.isEmpty(mNumberEt.getText().toString())) {
            ViewUtil.showShortToast(this, "请输入手机号");
        } else if(mNumberEt.getText().length() != 11){
        	ViewUtil.showShortToast(this, "您输入的手机号长度不对，请验证");
        }else if(TextUtils.isEmpty(mSetPwdEt.getText().toString())){
        	ViewUtil.showShortToast(this, "请输入密码");
        }else if(TextUtils.isEmpty(mComfirmPwdEt.getText().toString())){
        	ViewUtil.showShortToast(this, "请确认密码");
        }else if(!mSetPwdEt.getText().toString().equals(mComfirmPwdEt.getText().toString())){
        	ViewUtil.showShortToast(mContext, "两次密码输入不一致");
        }else if(TextUtils.isEmpty(codeEt.getText().toString()) && type == 0){
        	ViewUtil.showShortToast(this, "请输入验证码");
        }else if(type == 0 && (!codeEt.getText().toString().equals(smsCode) || !mNumberEt.getText().toString().equals(smsMobile))){
        	ViewUtil.showShortToast(this, "验证码输入不正确");
        }else {  
            flag = true;
        }
        return flag;
    }
    
    /**
     * Runs the registration request off the main thread, with a loading dialog shown from
     * onPreExecute until onPostExecute.
     */
    class RegisterAsyncTask extends AsyncTask<Integer, Object, InvokeResult> {
        private CommonLoadingDialog mCommonDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created here on the main thread, because onPreExecute runs there
            // before doInBackground starts.
            mCommonDialog = new CommonLoadingDialog(mContext);
            mCommonDialog.show();
          
        }

        @Override
        protected InvokeResult doInBackground(Integer... params) {
            RegisterBiz registerBiz = new RegisterBiz(mContext);
            Map<String, String> map = new HashMap<String, String>();
        	// Field names follow the server's vo.* form keys. The confirmation password is sent as
        	// well as the password.
        	map.put("requestType", AppConstants.requestType);
        	map.put("vo.userNamef", mNumberEt.getText().toString());
        	map.put("vo.userPwdf", mSetPwdEt.getText().toString());
        	map.put("vo.userCheckPwdf", mComfirmPwdEt.getText().toString());
        	// The user type is always sent as 1 from this screen.
        	map.put("vo.userTypef", String.valueOf(1));
            return registerBiz.register(map);
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            super.onPostExecute(result);
            if (mCommonDialog != null) {
                mCommonDialog.dismiss();
            }
            // Any status other than RESULT_OK shows the same message, which covers both a failed
            // request and a number that is already registered.
            if (result.status.intValue() == InvokeResult.RESULT_OK) {
                ViewUtil.showLongToast(mContext, "注册成功");
                // The Handler is created in onPostExecute on the main thread, so finish() runs
                // there 1500 ms after the success toast is shown.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        
                        finish();
                    }
                }, 1500);

            }else{
            	ViewUtil.showShortToast(mContext, "注册失败，或该手机号可能已注册");
            }
        }
    }

    
    /**
     * Asks the server to send a code to the entered number. It keeps the code the server returns
     * so verifyInfo can check the user's input locally.
     */
    private class SmsTask extends AsyncTask<String, Object, InvokeResult>{
    	
    	@Override
		protected void onPreExecute() {
		}

    	@Override
    	protected InvokeResult doInBackground(String... params) {
    		SmsBiz biz = new SmsBiz(mContext);
    		// The second argument is always "1" for this screen.
    		InvokeResult result = biz.sendSms(mNumberEt.getText().toString(),"1");
    		return result;
    	}
    	
    	@Override
    	protected void onPostExecute(InvokeResult result) {
    		super.onPostExecute(result);
    		
    		if(result.status == InvokeResult.RESULT_OK){
    			Gson gson = new Gson();
    			// On success, returnObject is read as JSON text and its result field becomes the
    			// expected code. A failed request leaves any earlier smsCode in place.
    			SmsEntity smsEntity = gson.fromJson(result.returnObject.toString(), SmsEntity.class);
    			smsCode = smsEntity.result;
    		}
    	}
    	
    }
}
