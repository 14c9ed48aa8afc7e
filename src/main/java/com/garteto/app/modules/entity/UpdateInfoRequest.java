/*
 * Request body for an update check: a platform code plus the caller's version string.
 */
package com.garteto.app.modules.entity;

import com.garteto.app.common.entity.Entity;

/**
 * 
 * 获取最新的版本信息接口
 * 
 */
public class UpdateInfoRequest extends Entity {
    private static final long serialVersionUID = 4407517875502666671L;
    // 0：安卓 1：WP 2:iPhone
    public int type;
    // 请求的当前版本号
    public String nowVersion;
}
