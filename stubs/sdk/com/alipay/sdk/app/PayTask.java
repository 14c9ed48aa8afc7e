// Stand-in for the Alipay SDK (billing): pay() answers "user cancelled" (resultStatus 6001),
// i.e. unpaid, unless a test set another answer with setTestAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
	private static volatile String testAnswer;
	private static volatile String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		String answer = testAnswer;
		return answer != null ? answer : UNPAID;
	}

	/** For tests only: the answer of pay(); null restores the unpaid answer. */
	public static void setTestAnswer(String answer) {
		testAnswer = answer;
	}

	/** For tests only: the order info that the last pay() was given. */
	public static String lastOrderInfo() {
		return lastOrderInfo;
	}
}
