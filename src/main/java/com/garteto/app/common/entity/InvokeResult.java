/*
 * Result of a business call: a status code, a returned object and an optional extra message.
 */
package com.garteto.app.common.entity;

public class InvokeResult extends Entity {
	
	public static final int RESULT_OK = 0;
	public static final int RESULT_FAILED = -1;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts as RESULT_OK (0) for a bare new instance.
	 */
	public Integer status = RESULT_OK;

	public Object returnObject = null;
	
	public Object extendMessage = null;
	
	/**
	 * Starts as RESULT_FAILED (-1), so callers must set status to RESULT_OK on success.
	 */
	public static InvokeResult defaultInvokeResult(){
		InvokeResult ivr = new InvokeResult();
		ivr.status = InvokeResult.RESULT_FAILED;
		return ivr;
	}
}
