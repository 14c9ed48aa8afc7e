/*
 * Reads and writes the logged-in user object on the Application instance, shared across the
 * process.
 */
package com.garteto.app.common.utils;

import android.content.Context;

import com.garteto.app.modules.WcarApplication;
import com.garteto.app.modules.login.entity.LoginUserEntity;

public class LoginEntityUtil {

	/**
	 * 获取存储在application中的loginuser，用来判断用户的登录状态。
	 * @return
	 */
     public static LoginUserEntity getLoginEntity(Context context) {  
         // Throws ClassCastException if the application context is not a WcarApplication.
         return  ((WcarApplication)(context.getApplicationContext())).getLoginInfoEntity();  
     }  
     /**
      * 登录时，将从服务器获得的最新用户对象存入application中。
      * @param info
      */
     public static void setLoginEntity(Context context,LoginUserEntity info) {  
    	 ((WcarApplication)context.getApplicationContext()).setLoginEntity(info);
     } 
}
