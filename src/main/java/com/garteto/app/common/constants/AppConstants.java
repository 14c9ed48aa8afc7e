/*
 * Gathers app-wide values: server endpoint addresses, each formed by appending a page name to
 * URL_SERVER at class load; preference key names; update choices and response codes; network-type
 * labels; file names; and non-final static fields that act as shared mutable state, such as the
 * logged-in user and the current location.
 */
package com.garteto.app.common.constants;

import com.garteto.app.modules.login.entity.LoginUserEntity;

public class AppConstants {
	
	/**
	 * 服务地址
	 */
	public static final String URL_SERVER = "http://www.freight-app.example/";
	
	public static final String URL_NUMBER = URL_SERVER + "RechargetoNumber.shtml";
	/**
	 * 车货源录入
	 */
	public static final String URL_ORDER_ADD = URL_SERVER + "OrderdoInsert.shtml";
	/**
	 * 版本检测
	 */
	public static final String URL_VERSION = URL_SERVER + "ApptoVersion.shtml";
	
	/**
	 * 微会员登录
	 */
	public static final String URL_LOGIN = URL_SERVER + "Login.shtml";
	/**
	 * 微会员注册
	 */
	public static final String URL_REGISTER = URL_SERVER + "userdoInsert.shtml";
	/**
	 * 修改密码
	 */
	public static final String URL_PWD_MODIFY = URL_SERVER + "SmsdoUpdatePwd.shtml";
	
	/**
	 * 车源&货价格列表
	 */
	public static final String URL_PRICE = URL_SERVER + "FreighttoPrice.shtml";
	
	/**
	 * 车源&货车型&货类列表
	 */
	public static final String URL_MODEL = URL_SERVER + "FreighttoModel.shtml";
	/**
	 *车类&货类所有路由列表
	 */
	public static final String URL_ROUTE = URL_SERVER + "OrdertoRoute.shtml";
	
	/**
	 * 发送找回密码短信
	 */
	public static final String URL_SMS = URL_SERVER + "SmstoSend.shtml";
	
	/**
	 * 背单总类型列表(车源/货)
	 */
	public static final String URL_BDTYPE = URL_SERVER + "ApptoPointType.shtml";
	
	
	/**
	 * 微会员广告列表
	 */
	public static final String URL_AD = URL_SERVER + "AdgetLatest.shtml";
	
	/**
	 * 言价
	 */
	public static final String URL_ORDERTOPAY = URL_SERVER + "OrdertoPay.shtml";
	
	
	/**
	 * 微会员资金账号
	 */
	public static final String URL_BALANCE = URL_SERVER + "RechargetoBalance.shtml";
	
	/**
	 * 微会员优惠券
	 */
	public static final String URL_COUPON = URL_SERVER + "DiscoupontoUser.shtml";
	/**
	 * 使用优惠券
	 */
	public static final String URL_COUPONUSE = URL_SERVER + "DiscoupontoUse.shtml";
	/**
	 * 待指派微货
	 */
	public static final String URL_TODONEORDER = URL_SERVER + "OrdertoDone.shtml";
	
	/**
	 * 确认微货
	 */
	public static final String URL_TOTAKEORDER = URL_SERVER + "OrderdoTake.shtml";
	
	
	/**
	 * 已指派微货
	 */
	public static final String URL_RELOAD = URL_SERVER + "OrdertoReLoad.shtml";
	/**
	 * 抢单
	 */
	public static final String URL_ORDERTOTIP = URL_SERVER + "OrdertoTip.shtml";
	
	/**
	 * 取消订单
	 */
	public static final String URL_ORDERCANCEL = URL_SERVER + "OrderdoCancel.shtml";
	
	
	/**
	 * 完成订单
	 */
	public static final String URL_ENDORDER = URL_SERVER + "OrderdoEnd.shtml";
	
	/**
	 * 司机信息
	 */
	public static final String URL_DRIVERINFO = URL_SERVER + "DriverinfobyMobile.shtml";
	
	/**
	 * 司机注册
	 */
	public static final String URL_DRIVERINSERT = URL_SERVER + "DriverinfodoInsert.shtml";
	
	/**
	 * 司机收入
	 */
	public static final String URL_INCOME = URL_SERVER + "OrdertoIncome.shtml";
	
	/**
	 * 更新用户信息
	 */
	public static final String URL_UPDATEINFO = URL_SERVER + "UsertoUpdateInfo.shtml";
	
	/**
	 * 评价
	 */
	public static final String URL_ASSESS = URL_SERVER + "AssessdoInsert.shtml";
	
	/**
	 * 好评统计
	 */
	public static final String URL_GOODPOINT = URL_SERVER + "GoodpointtoMarks.shtml";
	/**
	 * 信息中心
	 */
	public static final String URL_MESSAGE = URL_SERVER + "MessagetoCustom.shtml";
	
	

	
	/**
	 * 充值
	 */
	public static final String URL_RECHARGE = URL_SERVER + "RechargedoInsert.shtml";
	
	/**
	 * 支付宝支付
	 */
	public static final String URL_ORDERTOALIPAY = URL_SERVER + "OrdertoAliPay.shtml";
	
	public static final String URL_REPLACECOUPON = URL_SERVER + "DiscoupontoReplace.shtml";
	
	/**
	 * 更新微会员信息
	 */
	public static final String URL_USERINFO = URL_SERVER + "userdoUpdate.shtml";
	
	/**
	 * 充值记录
	 */
	public static final String URL_RECHARGELIST = URL_SERVER + "RechargetoCustom.shtml";
	
	/**
	 * 城市列表
	 */
	public static final String URL_CITY = URL_SERVER + "CitystoCustom.shtml";
	
	
	
	/**
	 * 保存密码
	 */
	public static final String SAVE_PWD = "save_pwd";
	/**
	 * 保存微会员
	 */
	public static final String SAVE_USER = "save_user";
	/**
	 *是否保存
	 */
	public static final String IS_SAVE = "is_save";
	
	/**
	 * Shared logged-in user for the whole process; it starts null, so every reader must cope with
	 * it being unset.
	 */
	public static LoginUserEntity loginUerEntity = null;
	
	/**
	 * 位置
	 */
	public static String CURRENTPROVINCE = "";
	/**
	 * Unlike the final constants, these location fields can be reassigned at runtime and start as
	 * empty strings.
	 */
	public static String CURRENTCITY = "";
	public static String CURRENTADDR = "";
	
	/**
	 *是否选择过城市
	 */
	public static final String HAD_SELECTED_CITY = "hadSelectedCity";
	
	/**
	 * A key name, not a value; CURRENTPROVINCE above holds the province text itself.
	 */
	public static final String CURRENT_PROVINCE = "currentProvince";
	
	/**
	 * 直接跳转到MainActivity中的某一页
	 */
	public static final String EXTRA_MAIN_TAB_TAG = "extra_main_tab_tab";
	
	
	/**
	 * Initially null and reassignable; code reading it must handle the case where no items were
	 * ever stored.
	 */
	public static CharSequence[] modelItems = null;
	
	/**
	 * Update decisions take the values 1, 2 and 3, so a result can be matched against exactly one
	 * of these.
	 */
	public static final int APP_UPDATE_OPTION = 1; //选择更新
	public static final int APP_UPDATE_FORCE = 2;  //强制更新
	public static final int APP_NOT_TO_UPDATE = 3; //不更新
	
	
	/**
	 * Named true and false values, so a debug setting can be passed by name.
	 */
	public static final boolean DEBUG_OPEN = true;
	public static final boolean DEBUG_CLOSE = false;
	
	
	/**
	 * 接口返回代码
	 */
	public static final int RCODE_SERVER_ERROR = -1;
	/**
	 * Codes run -1, 0, 1, then 3 to 6, with 2 unused; NetworkConstants reuses some of these names
	 * with different numbers, such as failure being 1 here and -1 there.
	 */
	public static final int RCODE_SUCCESS = 0;
	public static final int RCODE_FAILURE = 1;
	public static final int RCODE_DATA_NOT_EXISTS = 3;
	public static final int RCODE_UNAME_EXISTS = 4;
	public static final int RCODE_EMAIL_REGISTERED = 5;
	public static final int RCODE_EMAIL_NOTMATCH = 6;
	/**
	 * Negative like RCODE_SERVER_ERROR but a separate number, so the two failures can be told
	 * apart.
	 */
	public static final int RCODE_NET_ERROR = -9;
	/**
	 * 网络类型
	 */
	public static final String NET_TYPE_2G = "2g";
	/**
	 * Labels are lower-case strings, so comparisons against them are case-sensitive when made with
	 * equals.
	 */
	public static final String NET_TYPE_3G = "3g";
	public static final String NET_TYPE_4G = "4g";
	public static final String NET_TYPE_WIFI = "wifi";
	/**
	 * Shares -1 with RCODE_SERVER_ERROR, so a bare -1 does not show which of the two is meant.
	 */
	public static final int CANCEL = -1;
	/**
	 * 文件缓存总目录
	 */
	public static final String FILE_CACHE_PATH = "FreightFileCache";
	
	/**
	 * Charset name in the form Java's String and stream APIs accept.
	 */
	public static final String CHARSET_DEFAULT = "UTF-8";
	/**
	 * These file names are static but not final, so they can be changed at runtime.
	 */
	public static String LOGININFOFILENAME = "logininfo.txt";
	public static String UPDATEFILE = "updateinfo.txt";
	
	/**
	 * Starts as an empty string and can be reassigned.
	 */
	public static String LOGININFO = "";
	
	/**
	 * 请求分类
	 */
	public static String requestType = "app";
	
	/*******电话号移动功能***/
	public static String FindMobile = "";
	/**
	 * Mutable like FindMobile above; both are ordinary static fields with initial values.
	 */
	public static String FILENAME = "mobile.txt";
}
