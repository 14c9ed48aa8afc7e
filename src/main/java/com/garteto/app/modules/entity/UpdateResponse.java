/*
 * hasUpdate is a string, not a boolean, so callers must compare its text. newVersion names the
 * server's latest version.
 */
package com.garteto.app.modules.entity;

import com.garteto.app.common.entity.Entity;

/**
 * 
 * 获取最新的版本信息返回值类
 * 
 */
public class UpdateResponse extends Entity {
    private static final long serialVersionUID = -4467766930129946932L;
    //是否有版本更新
    public String hasUpdate;
    // 当前服务器上最新的版本
    public String newVersion;

}
