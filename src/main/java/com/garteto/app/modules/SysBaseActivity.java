/*
 * mExitTime starts at 0, so the first back press always shows the toast and records its time. The
 * back key is always consumed, so the Activity's default back handling never runs. Other keys go
 * to the superclass.
 */
package com.garteto.app.modules;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.garteto.app.common.SysApplication;

// 系统界面 Activity 基类：注册到 SysApplication，连按两次返回键退出程序
public abstract class SysBaseActivity extends Activity {
    private long mExitTime;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.createInstance().addActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at 10000 ms stores 10000. A second press at 11500 ms gives a
            // gap of 1500, which is not over 2000, so finishActivity runs. A press at 12500 ms
            // would show the toast again instead.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                SysApplication.createInstance().finishActivity();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
