/*
 * Gson target for the login reply; LoginActivity treats status 1 as success and then reads result.
 */
package com.garteto.app.modules.login.entity;

import com.garteto.app.common.entity.Entity;

/**
 * 登录返回结果
 */
public class LoginResult extends Entity {

    public int status;

    public LoginUserEntity result;
}
