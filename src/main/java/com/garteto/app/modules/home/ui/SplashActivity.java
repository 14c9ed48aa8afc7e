/*
 * Runs the launch screen: it restores a saved login, shows an ad image and then counts down to the
 * login screen. The saved login is a comma-separated line read from a file, split into a
 * LoginUserEntity and stored both through LoginEntityUtil and in AppConstants. PicTask fetches the
 * ad file name, then LoadPicTask downloads the bitmap, and only then does the countdown start. A
 * Timer ticks every second on its own thread and posts to a Handler, which updates the skip label
 * on the main thread and opens LoginActivity at zero. Tapping the label or destroying the screen
 * cancels the timer.
 */
package com.garteto.app.modules.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garteto.app.R;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.LoginEntityUtil;
import com.garteto.app.common.utils.image.BitmapUtil;
import com.garteto.app.modules.home.biz.AdBiz;
import com.garteto.app.modules.home.biz.FileService;
import com.garteto.app.modules.home.entity.AdEntity;
import com.garteto.app.modules.login.entity.LoginUserEntity;
import com.garteto.app.modules.login.ui.LoginActivity;

import java.util.Timer;
import java.util.TimerTask;

/**启动页
 */
public class SplashActivity extends Activity{
	private ImageView splashImage;
	private TextView jumpTv;
	/**
	 * A cancelled Timer throws IllegalStateException if scheduled again, which is why both
	 * schedule calls first check that the screen is not finishing or destroyed.
	 */
	Timer timer = new Timer();
	/**
	 * Counts down per tick: 3 to 2 shows "跳过2秒", 2 to 1 shows "跳过1秒", and 1 to 0 navigates.
	 */
	int countdown = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		FileService fileService = new FileService(this);
		AppConstants.LOGININFO = fileService.read(AppConstants.LOGININFOFILENAME);
		splashImage = (ImageView) findViewById(R.id.splashImage);
		jumpTv = (TextView) findViewById(R.id.jumpTv);
		jumpTv.setOnClickListener(jumpClickListener);
		if(AppConstants.LOGININFO != null && !TextUtils.isEmpty(AppConstants.LOGININFO)){
			// The limit -1 keeps trailing empty fields, so "a,b,c,d,e," yields six items with an
			// empty email instead of five items that would be rejected.
			String[] infos = AppConstants.LOGININFO.split(",", -1);
			// With fewer than six fields no entity is set and AppConstants.loginUerEntity keeps
			// its earlier value; any extra fields are ignored.
			if(infos.length >= 6){
				LoginUserEntity entity = new LoginUserEntity();
				entity.memberIdf = infos[0];
				entity.userNamef = infos[1];
				entity.password = infos[2];
				entity.trueNamef = infos[3];
				entity.birthDayf = infos[4];
				entity.email = infos[5];
				LoginEntityUtil.setLoginEntity(SplashActivity.this, entity);
				AppConstants.loginUerEntity = entity;
			}
		}
		new PicTask().execute();
	}
	
	private View.OnClickListener jumpClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Cancelling first stops a pending tick from opening LoginActivity a second time.
			timer.cancel();
			Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
			startActivity(intent);
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		// 退出后不再倒计时跳转
		timer.cancel();
		super.onDestroy();
	}

	private class PicTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InvokeResult doInBackground(String... params) {
			AdBiz adBiz = new AdBiz(SplashActivity.this);
			InvokeResult invokeResult = adBiz.loadPic();
			return invokeResult;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if(result.status == InvokeResult.RESULT_OK){
				Gson gson = new Gson();
				AdEntity entity = gson.fromJson(result.returnObject.toString(),
						AdEntity.class);
				// The ad reply's result is used as the file name under the fixed image folder.
				String url = "http://www.adserver.example/upimages/"+entity.result;
				new LoadPicTask().execute(url);
			}else if(!isFinishing() && !isDestroyed()){
				// 广告加载失败也开始倒计时
				timer.schedule(task, 1000, 1000);
			}
		}
	}
	
	private class LoadPicTask extends AsyncTask<String, Object, Bitmap> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bm = BitmapUtil.loadBitMap(params[0]);
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			splashImage.setImageBitmap(result);
			// the timer is already cancelled once the user skipped or the screen is destroyed
			if(!isFinishing() && !isDestroyed()){
				// The first tick comes after 1000 ms and then every 1000 ms, so navigation happens
				// about three seconds after the image is set.
				timer.schedule(task, 1000, 1000);
			}
		}
	}
	
	/**
	 * The Handler is created on the main thread, so handleMessage runs there and can touch views
	 * even though the ticks come from the Timer thread.
	 */
	Handler handler = new Handler(){  
        @Override
        public void handleMessage(android.os.Message msg) {  
        	  countdown --;
              if(countdown == 0){
            	  // Stops further ticks so the countdown cannot go below zero and start the login
            	  // screen again.
            	  timer.cancel();
            	  Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
      			startActivity(intent);
      			finish();
              }else{
            	  jumpTv.setText("跳过"+countdown+"秒");
              }
              super.handleMessage(msg);  
        }  
    };  
    
  
   /**
    * A TimerTask can be scheduled only once; the success and failure paths of PicTask are
    * exclusive, so it is scheduled at most once per launch.
    */
   TimerTask task = new TimerTask(){  
         @Override
         public void run() {  
              // The message carries no data; the handler only counts arrivals.
              Message message = new Message();  
              handler.sendMessage(message);  
         }  
   };  
}
