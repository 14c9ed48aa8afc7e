/*
 * The process-wide Application. onCreate calls init, which creates the ConfigManager singleton,
 * sets the file cache directory name and gets the ImageLoader instance. The rest is shared state
 * that other code reads and sets through getters and setters: the network type, a flag for whether
 * a business activity is running, the current Activity and the logged-in user.
 */
package com.garteto.app.modules;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.garteto.app.common.utils.FileUtil;
import com.garteto.app.common.utils.image.ImageLoader;
import com.garteto.app.modules.login.entity.LoginUserEntity;

public class WcarApplication extends Application {
    private final String TAG = WcarApplication.class.getSimpleName();
    /**
     * Static, so every reference to the application sees the same login entity until
     * setLoginEntity replaces it or passes null.
     */
    private static LoginUserEntity mLoginInfoEntity = null;
    /**
     * Stays "2g" until setNetType is called.
     */
    private String mNetType = "2g";

    private boolean activityRunning = false;
    private Activity mCurrentActivity = null;

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    public void onLowMemory() {
        super.onLowMemory();
        Log.i(TAG, "onLowMemory");
    }

    public void onTerminate() {
        super.onTerminate();
    }

    private void init() {
        // The first call creates the ConfigManager singleton and runs its loadConfig. Later
        // getInstance calls anywhere reuse it.
        ConfigManager.getInstance(this);
        FileUtil.initFileCachePath(this, "ShunweiFileCache");
        ImageLoader.getInstance(this);
    }

    public String getNetType() {
        return mNetType;
    }

    public void setNetType(String netType) {
        mNetType = netType;
    }

    public void setBusinessActivityRunning(boolean running) {
        if (running != this.activityRunning) this.activityRunning = running;
    }

    public boolean isBusinessActivityRunning() {
        return this.activityRunning;
    }

    /**
     * Stores the Activity reference itself, so it stays reachable until it is replaced or set to
     * null.
     */
    public synchronized void setCurrentActivity(Activity current) {
        if (mCurrentActivity != current) mCurrentActivity = current;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setLoginEntity(LoginUserEntity entity) {
        mLoginInfoEntity = entity;
    }

    public LoginUserEntity getLoginInfoEntity() {
        return mLoginInfoEntity;
    }

}
