/*
 * Reply to a points sign-in: the frame number, the points awarded, when they were scored and the
 * score type, all held as strings.
 */
package com.garteto.app.modules.login.entity;

import com.garteto.app.common.entity.Entity;

/**
 * 积分签到返回参数
 */
public class SignInResponse extends Entity{

    private static final long serialVersionUID = -4293722228348101296L;

    /**车架号*/
    public String frameNumf;

    /**积分*/
    public String scoref;

    /**积分时间*/
    public String scoreDatef;

    /**积分类型（积分签到）*/
    public String scoreTypef;

}
