/*
 * Abstract base for business classes: holds a Context and the InvokeResult of the last call, and
 * requires cancel.
 */
package com.garteto.app.common.intf.biz;

import android.content.Context;

import com.garteto.app.common.entity.InvokeResult;

/**
 * 事务类的抽象基类
 * 
 *
 */
public abstract class AbstractBiz {

	/**
	 * 上下文
	 */
	protected Context mContext = null;

	/**
	 * 操作结果
	 */
	protected InvokeResult mInvokeResult = null;

	/**
	 * 取得调用该类的方法的返回结果
	 * 
	 * @return
	 */
	public InvokeResult getInvokeResult() {
		// Null until a subclass assigns mInvokeResult.
		return this.mInvokeResult;
	}

	/**
	 * 取消执行
	 */
	public abstract void cancel();

}
