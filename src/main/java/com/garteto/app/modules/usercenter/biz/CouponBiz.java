/*
 * Wraps three coupon requests to the server. Each request goes through the shared
 * HttpClientComponent, and its result is logged under the tag "@@" before being returned. The two
 * loading calls read the user's phone number from the file named by AppConstants.FILENAME through
 * FileService and send it under different form keys. doUseCoupon sends whatever map the caller
 * builds.
 */
package com.garteto.app.modules.usercenter.biz;

import android.content.Context;
import android.util.Log;

import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.modules.home.biz.FileService;
import com.garteto.app.network.HttpClientComponent;

import java.util.HashMap;
import java.util.Map;

public class CouponBiz extends BaseBiz {

	public CouponBiz(Context context) {
		mContext = context;
	}
	
	public InvokeResult loadCoupon() {

			HttpClientComponent httpClient = HttpClientComponent.getInstance_2(mContext);
			Map<String, String> map = new HashMap<String, String>();
			FileService service = new FileService(mContext);
			// Whatever FileService returns for the stored file is sent as the phone value, with no
			// check for empty content.
			String phoneCode = service.read(AppConstants.FILENAME);
			map.put("queryMap.phonef", phoneCode);
			// isUsef "0" limits the query to unused coupons.
			map.put("queryMap.isUsef","0");//未使用
			map.put("requestType", AppConstants.requestType);
			InvokeResult result = httpClient.invokeNetMethod("http://www.app.example/DiscoupontoUser.shtml",map);
			Log.i("@@",result.returnObject.toString());
		return result;
	}
	
	public InvokeResult loadReplaceCoupon(){
		
		HttpClientComponent httpClient = HttpClientComponent.getInstance_2(mContext);
		Map<String, String> map = new HashMap<String, String>();
		FileService service = new FileService(mContext);
		String phoneCode = service.read(AppConstants.FILENAME);
		// Unlike loadCoupon, this call sends the phone as vo.phonef and applies no usage filter.
		map.put("vo.phonef", phoneCode);
		map.put("requestType", AppConstants.requestType);
		InvokeResult result = httpClient.invokeNetMethod("http://www.app.example/DiscoupontoReplace.shtml",map);
		Log.i("@@",result.returnObject.toString());
	return result;
		
	}
	
	/**
	 * The caller supplies the full form, including requestType.
	 */
	public InvokeResult doUseCoupon(Map<String, String> map){

		HttpClientComponent httpClient = HttpClientComponent.getInstance_2(mContext);
		InvokeResult result = httpClient.invokeNetMethod("http://www.app.example/DiscoupontoUse.shtml",map);
		Log.i("@@",result.returnObject.toString());
		return result;
		
	}
	
	@Override
	public void cancel() {

	}

}
