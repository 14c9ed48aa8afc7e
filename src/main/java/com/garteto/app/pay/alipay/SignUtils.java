/*
 * Signs a string with an RSA private key using SHA1withRSA and returns the signature as Base64
 * text. This is used to sign payment order strings.
 */
package com.garteto.app.pay.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * 支付宝订单签名
 */
public class SignUtils {

	/**
	 * RSA(SHA1)签名
	 * 
	 * @param content
	 *            待签名内容
	 * @param privateKey
	 *            BASE64编码的PKCS#8私钥
	 * @return BASE64编码的签名，私钥无法读取时为null
	 */
	public static String sign(String content, String privateKey) {
		try {
			// The key text is Base64-decoded into a PKCS#8 spec, and the content is signed as its
			// UTF-8 bytes.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decodeBase64(privateKey.getBytes()));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return new String(Base64.encodeBase64(signature.sign()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
