/*
 * Receives the string an HttpTask request produced, once the task completes.
 */
package com.branero.net;

public interface ResultCallback {
	
	/*
	 * 结果可能是成功返回的内容，也可能是请求失败时的 "failed" 或异常信息，由回调方解析结果自行处理
	 * */
	public void onResult(String result);
	
}
