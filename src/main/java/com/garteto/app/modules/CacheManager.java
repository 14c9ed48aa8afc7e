/*
 * Frees memory on request: cleanMemory calls clean on the shared ImageLoader, then asks the VM for
 * a garbage collection.
 */
package com.garteto.app.modules;

import android.content.Context;

import com.garteto.app.common.utils.image.ImageLoader;

/**
 * 
 * 管理缓存，当前主要是内存的管理
 * 
 */
public class CacheManager {
    private Context mContext = null;

    public CacheManager(Context context){
        // Keeps the application context, so a manager built from an Activity does not hold that
        // Activity.
        mContext = context.getApplicationContext();
    }

    public void cleanMemory() {
        ImageLoader.getInstance(mContext).clean();
        System.gc();
    }
}
