package com.mellalor.pager;

/**
 * Callback through which a caller receives a single integer result code.
 */
public interface xinShouCallback {

	/**
	 * 返回结果码
	 */
	void getResult(int ret);
}
