/*
 * Changes a user's password. The request entity is serialized to a JSON string with Gson and sent
 * to the password-update endpoint through HttpClientComponent. PersonalSettingBiz.doUpdatePassword
 * posts to the same endpoint with a form map instead of JSON.
 */
package com.garteto.app.modules.usercenter.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.modules.usercenter.entity.ModifyRequestEntity;
import com.garteto.app.network.HttpClientComponent;

/**
 * 修改密码业务
 */
public class ModifyPasswordBiz extends BaseBiz {

	public ModifyPasswordBiz(Context context){
		mContext = context;
	}
	
    public InvokeResult modifyPassword(ModifyRequestEntity entity) {
    	// The null start is always overwritten by the network call's result.
    	InvokeResult result = null;
    	Gson gson = new Gson();
    	String params = gson.toJson(entity);
    	HttpClientComponent httpClient = HttpClientComponent.getInstance_2(mContext);
    	result = httpClient.invokeNetMethod("http://www.app.example/SmsdoUpdatePwd.shtml", params);
    	
        return result;
    }
	
	@Override
	public void cancel() {
		
	}

}
