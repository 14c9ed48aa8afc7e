package com.garteto.app.modules.entity;

public class DriverInfoEntity{
	public int orderCountf;//接单数
	public String modelf;//车型
	/**
	 * Defaults to an empty string so the name is never null before it is assigned.
	 */
	public String driverNamef="";//姓名
	public float scoref;//评分
	public String routeCarImage;//车辆行驶证照
	public String driverCarImage;//车辆证照
	public String idNof;//身份证号
	public String idImage;//身份证照
	public String carNof;//车牌号
	public String carImage;//车辆照片信息
	public String linkPhonef;//电话
	public String checkReasonf;//审核不通过原因
}
