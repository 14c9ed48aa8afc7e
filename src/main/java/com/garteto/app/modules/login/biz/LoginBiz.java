/*
 * Sends login and version-check requests through the shared HTTP client. Each method posts the
 * caller's form map to a fixed endpoint, logs the raw payload and returns the InvokeResult
 * unchanged. The result comes back synchronously, so callers run these methods off the UI thread,
 * as LoginActivity's background tasks do.
 */
package com.garteto.app.modules.login.biz;

import android.content.Context;
import android.util.Log;

import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.network.HttpClientComponent;

import java.util.Map;

public class LoginBiz {
    private Context mContext;
    public LoginBiz(Context context){
        mContext=context;
    }
    public InvokeResult login(Map<String, String> map){
        InvokeResult invokeResult=HttpClientComponent.
                getInstance_2(mContext).invokeNetMethod("http://www.cargo-app.example/Login.shtml",map);
        Log.e("@@@",invokeResult.returnObject.toString());
        return invokeResult;
    }
    public InvokeResult loadVersion(Map<String, String> map){
        InvokeResult invokeResult=HttpClientComponent.
                getInstance_2(mContext).invokeNetMethod("http://www.cargo-app.example/ApptoVersion.shtml",map);
        Log.e("@@@",invokeResult.returnObject.toString());
        return invokeResult;
    }
}
