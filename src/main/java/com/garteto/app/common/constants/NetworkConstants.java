/*
 * Response codes for network calls; the same names carry different values than in AppConstants.
 */
package com.garteto.app.common.constants;

public class NetworkConstants {
	public static final int RCODE_FAILURE = -1;
	public static final int RCODE_SUCCESS = 0;
	public static final int RCODE_NODATA = 1;
	
	/**
	 * 服务器错误
	 */
	public static final int RCODE_SERVER_ERROR = -8;
}
