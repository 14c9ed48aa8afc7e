/*
 * Sends the registration form to the server's user-insert endpoint. It goes through the shared
 * HttpClientComponent and hands the InvokeResult back to the caller unchanged.
 */
package com.garteto.app.modules.register.biz;

import android.content.Context;

import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.network.HttpClientComponent;

import java.util.Map;

/**
 * 注册Biz
 */
public class RegisterBiz extends BaseBiz {

    private Context mContext;

    public RegisterBiz(Context context) {
        mContext = context;
    }

    /**
     * The map is passed through as-is, so the caller supplies every form key, including
     * requestType. No status checking or parsing happens here.
     */
    public InvokeResult register(Map<String, String> map) {
    	HttpClientComponent httpClient = HttpClientComponent.getInstance_2(mContext);
        InvokeResult registerResult = httpClient.invokeNetMethod("http://www.app.example/userdoInsert.shtml",map);

        return registerResult;
    }
    
    @Override
    public void cancel() {
        
    }


}
