/*
 * Builds a parameter map for each order action (placing, cancelling, listing, taking, delivering,
 * reloading and tipping) and posts it to that action's endpoint through the HttpClientComponent
 * from getInstance_2, returning the InvokeResult it gives back. Most values come from static
 * shared state: the start and end locations, distance, ton, price and current order in
 * LocationConstants, and the logged-in user in AppConstants. Screens must fill those in before
 * calling. Some methods read the owner id from a stored file and others from the logged-in user.
 * Every request carries AppConstants.requestType, and dealPrice is the one method that computes
 * locally without a request.
 */
package com.garteto.app.modules.help.biz;

import android.content.Context;

import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.intf.biz.BaseBiz;
import com.garteto.app.modules.help.entity.LocationConstants;
import com.garteto.app.modules.help.entity.PriceEntity;
import com.garteto.app.modules.home.biz.FileService;
import com.garteto.app.network.HttpClientComponent;

import java.util.HashMap;
import java.util.Map;

public class OrderBiz extends BaseBiz {

	/**
	 * Used to get the HTTP component and to build FileService; when it is null, loadOrder sends
	 * nothing and returns null.
	 */
	private Context mContext;

	public OrderBiz(Context context) {
		mContext = context;
	}

	@Override
	public void cancel() {

	}

	/**
	 * 拉取货源
	 * 
	 * @param model
	 *            车型
	 * 
	 * @return
	 */
	public InvokeResult doInsertOrder(String model) {
		InvokeResult invokeResult = null;
		// LocationConstants.startLocation and endLocation must already be set, or reading their
		// fields throws a NullPointerException; distance, ton and pricef are sent as whatever was
		// last stored.
		Map<String, String> params = new HashMap<String, String>();
		// 起点名字
		params.put("vo.startAddrNamef", LocationConstants.startLocation.addr);
		// 终点名字
		params.put("vo.endAddrNamef", LocationConstants.endLocation.addr);
		// 货主人ID
		FileService fileService = new FileService(mContext);
		// The owner id comes from the file named by AppConstants.FILENAME, not from
		// AppConstants.loginUerEntity as in getToDoneOrder and loadRoute.
		String ownerId = fileService.read(AppConstants.FILENAME);
		params.put("vo.ownerIdf", ownerId);
		// 起点位置
		params.put("vo.startLocationf", "" + LocationConstants.startLocation.latitude + "," + LocationConstants.startLocation.longitude);
		// 终点位置
		params.put("vo.endLocationf", "" + LocationConstants.endLocation.latitude + "," + LocationConstants.endLocation.longitude);
		// 公里数
		params.put("vo.kmCountf", String.valueOf(LocationConstants.distance));
		// 价格
		params.put("vo.pricef", "" + LocationConstants.pricef);
		// 状态(拉取货源)
		params.put("vo.statusf", String.valueOf(0));
		// 支付状态
		params.put("vo.payStatusf", String.valueOf(0));
		// 车型
		params.put("vo.modelNamef", model);
		// 省份
		params.put("vo.provincef", LocationConstants.startLocation.province);
		// 城市
		params.put("vo.cityf", LocationConstants.startLocation.city);
		// 重量
		params.put("vo.tonf", "" + LocationConstants.ton);
		// requestType
		params.put("requestType", AppConstants.requestType);
		HttpClientComponent component = HttpClientComponent.getInstance_2(mContext);
		invokeResult = component.invokeNetMethod("http://www.freight-app.example/OrderdoInsert.shtml", params);
		return invokeResult;
	}

	/**
	 * 货主取消订单
	 * 
	 * @param orderNum
	 *            订单号
	 * 
	 * @return
	 */
	public InvokeResult doCancel(String cancelMen, String orderNum) {
		InvokeResult invokeResult = null;
		Map<String, String> params = new HashMap<String, String>();
		// 订单ID
		params.put("vo.orderNof", orderNum);
		// Only the order number and the cancelling party are sent; no shared location or order
		// state is read.
		params.put("vo.cancelManf", cancelMen);

		// requestType
		params.put("requestType", AppConstants.requestType);
		HttpClientComponent component = HttpClientComponent.getInstance_2(mContext);
		invokeResult = component.invokeNetMethod("http://www.freight-app.example/OrderdoCancel.shtml", params);
		return invokeResult;
	}

	/**
	 * 已完成订单,已取消
	 * 
	 * @return
	 */
	public InvokeResult getToDoneOrder() {
		InvokeResult invokeResult = null;
		Map<String, String> params = new HashMap<String, String>();
		// 货主ID
		params.put("vo.ownerIdf", AppConstants.loginUerEntity.userNamef);
		// 省份
		params.put("vo.provincef", LocationConstants.startLocation.province);
		// 城市
		params.put("vo.cityf", LocationConstants.startLocation.city);
		// 坐标
		params.put("vo.startLocationf", LocationConstants.startLocation.latitude + "," + LocationConstants.startLocation.longitude);
		// requestType
		params.put("requestType", AppConstants.requestType);
		HttpClientComponent component = HttpClientComponent.getInstance_2(mContext);
		invokeResult = component.invokeNetMethod("http://www.freight-app.example/OrdertoDone.shtml", params);
		return invokeResult;
	}

	/**
	 * 接单
	 * 
	 * @return
	 */
	public InvokeResult doTakeOrder() {
		InvokeResult invokeResult = null;
		// The order taken is the one held in LocationConstants.order, with the logged-in user sent
		// as driver, so that order must be chosen first.
		Map<String, String> params = new HashMap<String, String>();
		// 司机ID
		params.put("vo.driverIdf", AppConstants.loginUerEntity.userNamef);
		// 订单ID
		params.put("vo.orderNof", LocationConstants.order.orderNof);
		// requestType
		params.put("requestType", AppConstants.requestType);
		HttpClientComponent component = HttpClientComponent.getInstance_2(mContext);
		invokeResult = component.invokeNetMethod("http://www.freight-app.example/OrderdoTake.shtml", params);
		return invokeResult;
	}

	/**
	 * 送达
	 * 
	 * @return
	 */
	public InvokeResult doEndOrder() {
		InvokeResult invokeResult = null;
		// Resends the stored order's end point, distance, price and owner from
		// LocationConstants.order, while the driver id comes from the logged-in user rather than
		// the order's driverIdf.
		Map<String, String> params = new HashMap<String, String>();
		// 终点名字
		params.put("vo.endAddrNamef", LocationConstants.order.endAddrNamef);
		// 终点坐标
		params.put("vo.endLocationf", LocationConstants.order.endLocationf);
		// 公里数
		params.put("vo.kmCountf", String.valueOf(LocationConstants.order.kmCountf));
		// 价格
		params.put("vo.pricef", "" + LocationConstants.order.pricef);
		// 订单ID
		params.put("vo.orderNof", LocationConstants.order.orderNof);
		// 司机ID
		params.put("vo.driverIdf", AppConstants.loginUerEntity.userNamef);
		// 货主
		params.put("vo.ownerIdf", LocationConstants.order.ownerIdf);
		// requestType
		params.put("requestType", AppConstants.requestType);
		HttpClientComponent component = HttpClientComponent.getInstance_2(mContext);
		invokeResult = component.invokeNetMethod("http://www.freight-app.example/OrderdoEnd.shtml", params);
		return invokeResult;
	}

	/**
	 * 选择司机领域-选择待领取订单
	 * 
	 * @return
	 */
	public InvokeResult loadRoute() {
		InvokeResult invokeResult = null;
		// Unlike the other requests, the owner id goes under the queryMap. prefix instead of vo.
		Map<String, String> params = new HashMap<String, String>();
		// 货主ID
		params.put("queryMap.ownerIdf", AppConstants.loginUerEntity.userNamef);
		// requestType
		params.put("requestType", AppConstants.requestType);
		HttpClientComponent component = HttpClientComponent.getInstance_2(mContext);
		invokeResult = component.invokeNetMethod("http://www.freight-app.example/OrdertoRoute.shtml", params);
		return invokeResult;
	}

	/**
	 * 需要产生新的订单
	 * 
	 * @return
	 */
	public InvokeResult loadAddr(String orderNum, String ownerId) {
		InvokeResult invokeResult = null;
		// Same OrdertoReLoad endpoint as loadOrder, but the owner id comes from the caller and no
		// province or city is sent.
		Map<String, String> params = new HashMap<String, String>();
		// 货主ID
		params.put("vo.ownerIdf", ownerId);
		// orderNo
		params.put("vo.orderNof", orderNum);
		// requestType
		params.put("requestType", AppConstants.requestType);
		HttpClientComponent component = HttpClientComponent.getInstance_2(mContext);
		invokeResult = component.invokeNetMethod("http://www.freight-app.example/OrdertoReLoad.shtml", params);
		return invokeResult;
	}

	/**
	 * 需要产生新的订单
	 * 
	 * @return
	 */
	public InvokeResult loadOrder(String orderNum) {
		InvokeResult invokeResult = null;
		// With a null context no request is made and null is returned, so callers must check the
		// result.
		if (mContext != null) {
			Map<String, String> params = new HashMap<String, String>();
			// 省份
			params.put("vo.provincef", LocationConstants.startLocation.province);
			// 城市
			params.put("vo.cityf", LocationConstants.startLocation.city);
			// 货主ID
			FileService fileService = new FileService(mContext);
			String ownerId = fileService.read(AppConstants.FILENAME);
			params.put("vo.ownerIdf", ownerId);
			// orderNo
			params.put("vo.orderNof", orderNum);
			// requestType
			params.put("requestType", AppConstants.requestType);
			HttpClientComponent component = HttpClientComponent.getInstance_2(mContext);
			invokeResult = component.invokeNetMethod("http://www.freight-app.example/OrdertoReLoad.shtml", params);
		}
		return invokeResult;
	}

	/**
	 * 计算货物-价格
	 * 
	 * @param modelName
	 *            车型
	 * @param ton
	 *            吨数
	 * @param priceEntityList
	 *            价格表列表
	 * @param distance
	 *            公里数
	 * @return
	 */
	public float dealPrice(String modelName, float ton, PriceEntity[] priceEntityList, float distance) {
		// Scans the price table for entries whose namef equals modelName; with no match the price
		// stays 0. For a cold entry (isColdf 1), ton is raised to at least 1 and distance to at
		// least 5, then price = 80 × ton + (distance − 5) × 5: ton 0.5 and 3 km give 80, ton 2 and
		// 12 km give 195. Clamping changes only the local copies, and a null modelName or table
		// throws.
		float price = 0f;
		for (int i = 0; i < priceEntityList.length; i++) {
			if (modelName.equals(priceEntityList[i].namef)) {
				// 冷藏车(1/冷藏 0/非冷藏)
				if (priceEntityList[i].isColdf == 1) {
					if (ton < 1) {
						ton = 1;
					}
					if (distance < 5) {
						distance = 5;
					}
					// 吨数 * 80元 + (公里 - 5公里) * 5元
					price = 80 * ton + (distance - 5) * 5;
				} else {
					// Strictly greater: with startKmf 5, startPricef 30 and kmPricef 2, 8 km
					// returns 30 + 3 × 2 = 36 at once, while 5 km keeps 30 and the scan goes on,
					// so a later matching entry can overwrite it.
					if (distance > priceEntityList[i].startKmf) {
						// 起步价
						price = priceEntityList[i].startPricef;
						// (公里数 - 基础里程) * 每公里的加价
						price = price + (distance - priceEntityList[i].startKmf) * priceEntityList[i].kmPricef;
						return price;
					} else {
						price = priceEntityList[i].startPricef;
					}
				}
			}
		}
		return price;
	}

	/**
	 * 小费
	 * 
	 * @return
	 */
	public InvokeResult addTip(String orderNum, String price) {
		InvokeResult invokeResult = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("vo.orderNof", orderNum);
		// The tip goes out as the caller's string unchanged; nothing here checks that it is a
		// number.
		params.put("vo.tipPricef", price);
		// requestType
		params.put("requestType", AppConstants.requestType);
		HttpClientComponent component = HttpClientComponent.getInstance_2(mContext);
		invokeResult = component.invokeNetMethod("http://www.freight-app.example/OrdertoTip.shtml", params);
		return invokeResult;
	}

}
