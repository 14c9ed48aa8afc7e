/*
 * Sends user profile updates and password changes as form maps through the shared
 * HttpClientComponent. Each InvokeResult is returned without checking its status.
 */
package com.garteto.app.modules.usercenter.biz;

import android.content.Context;

import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.network.HttpClientComponent;

import java.util.Map;

public class PersonalSettingBiz extends BaseBiz {


	public PersonalSettingBiz(Context context) {
		mContext = context;
	}
	
	/**
	 * The caller builds the whole form, including requestType and the user fields to change.
	 */
	public InvokeResult doUpdateUserInfo(Map<String, String> map) {

			HttpClientComponent httpClient = HttpClientComponent.getInstance_2(mContext);
			InvokeResult result = httpClient.invokeNetMethod("http://www.app.example/UsertoUpdateInfo.shtml",map);
		return result;
	}
	
	/**
	 * Uses the same endpoint as ModifyPasswordBiz.modifyPassword, but sends a form map instead of
	 * a JSON string.
	 */
	public InvokeResult doUpdatePassword(Map<String, String> map){

		HttpClientComponent httpClient = HttpClientComponent.getInstance_2(mContext);
		InvokeResult result = httpClient.invokeNetMethod("http://www.app.example/SmsdoUpdatePwd.shtml",map);
	return result;
		
	}

	@Override
	public void cancel() {

	}

}
