package com.garteto.app.modules.login.entity;

import com.garteto.app.common.entity.Entity;

/**
 * Filled from the login response. LoginActivity then overwrites userNamef and password with the
 * typed input.
 */
public class LoginUserEntity extends Entity {

    /** 登录用户id */
    public String idf;

    /**用户名*/
    public String userNamef = "";

    /**真实名称*/
    public String trueNamef = "";

    /**会员主键*/
    public String memberIdf = "";

    /**用户类型 0:司机 1:个人本地商户 2公司企业商户*/
    public int userTypef;

    /**用户标识*/
    public int status;

    /**积分是否签到*/
    public String signInNumf;

    /**积分*/
    public String scoref;

    /**个人钱包账户*/
    public float balancef;

    /**
     * 邮箱*/
    public String email = "";

    /**出生年月日*/
    public String birthDayf = "";

    /**存放用户输入的密码*/
    public String password = "";

}
