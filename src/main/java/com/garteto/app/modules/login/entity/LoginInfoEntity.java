/*
 * Holds the user name and password that a login submits; both fields stay null until the caller
 * assigns them.
 */
package com.garteto.app.modules.login.entity;

import com.garteto.app.common.entity.Entity;

/**
 * @描述： <P> 登录参数 </p>
 */
public class LoginInfoEntity extends Entity {
    private static final long serialVersionUID = -6815797375965198127L;

    /**
     * 登录用户名
     */
    public String userNamef;

    /**
     * 用户密码
     */
    public String userPwdf;
}
