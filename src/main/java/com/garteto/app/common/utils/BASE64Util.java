package com.garteto.app.common.utils;

import org.apache.commons.codec.binary.Base64;

public class BASE64Util {

	public static String decodeBASE64(String key) throws Exception {
		 // Both methods use the platform default charset for the String and byte conversions.
		 byte[] b1 = Base64.decodeBase64(key.getBytes());
		 return new String(b1);
	}

	/**
	 * BASE64加密
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static String encodeBASE64(String key) throws Exception {
		byte[] b = Base64.encodeBase64(key.getBytes());
		return new String(b);
	}

	public static void main(String[] args) throws Exception {
		 String test = "redrose";
		 System.out.println(BASE64Util.encodeBASE64(test));
		 System.out.println(BASE64Util.decodeBASE64(BASE64Util
				.encodeBASE64(test)));
	}
}
