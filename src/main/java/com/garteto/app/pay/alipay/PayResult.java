/*
 * Parses the raw payment result string and keeps the resultStatus and result values. It ignores
 * memo and any piece without a braced value. A getter returns null when the input was empty or
 * lacked that key.
 */
package com.garteto.app.pay.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，格式：resultStatus={...};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;

	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// 只在下一个键之前的分号处切分，值里可以有分号和括号
		String[] items = rawResult.split(";(?=(resultStatus|memo|result)=\\{)");
		for (String item : items) {
			int start = item.indexOf("={");
			// lastIndexOf keeps inner braces: "result={a{b}}" gives start 6 and end 12, so the
			// value is "a{b}".
			int end = item.lastIndexOf("}");
			// Skips a piece with no "={" or with no closing brace after it, while "key={}" still
			// yields an empty value.
			if (start < 0 || end < start + 2) {
				continue;
			}
			String key = item.substring(0, start).trim();
			String value = item.substring(start + 2, end);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
