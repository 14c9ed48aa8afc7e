/*
 * Request parameters for a points sign-in, carrying only the vehicle frame number.
 */
package com.garteto.app.modules.login.entity;

import com.garteto.app.common.entity.Entity;

/**
 * 积分签到请求参数
 */
public class SignInQueryEntity extends Entity{

    private static final long serialVersionUID = 9039224438900272695L;

    /**车架号*/
    public String frameNumf;

}
