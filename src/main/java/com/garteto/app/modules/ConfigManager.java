/*
 * A lazily created singleton that holds app settings, currently a debug flag that starts false.
 * The first getInstance call builds the instance from the application context and runs loadConfig
 * once. Later calls return the same object.
 */
package com.garteto.app.modules;

import android.content.Context;

/**
 * 应用配置管理类
 * 
 */
public class ConfigManager {
    private static ConfigManager configManager = null;
    private Context context = null;
    private boolean debugStatus = false;

    private ConfigManager(Context context){
        this.context = context.getApplicationContext();
    }

    /**
     * The context argument is used only on the first call. Later calls ignore it.
     */
    public static ConfigManager getInstance(Context context) {
        if (configManager == null) {
            configManager = new ConfigManager(context);
            configManager.loadConfig();
        }
        return configManager;
    }

    private void loadConfig() {

    }

    public void setDebugStatus(boolean status) {
        debugStatus = status;
    }

    public boolean getDebugStatus() {
        return debugStatus;
    }

}
