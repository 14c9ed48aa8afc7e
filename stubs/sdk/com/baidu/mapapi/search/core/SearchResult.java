// Stand-in for the Baidu search SDK: base of the search results, with the error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		/**
		 * Only two codes in this stub; Baidu's ERRORNO also has others, such as NETWORK_ERROR.
		 */
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
