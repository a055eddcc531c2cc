/*
 * Runs an HTTP GET or POST away from the UI thread and hands the response string to a callback.
 * sendGetTask and sendPostTask each build an HttpTask and start it, and doInBackground calls
 * HttpCore's get or post depending on isPost. onPostExecute then passes the result to the listener
 * on the UI thread. getInstance creates one shared instance on its first call and returns it
 * afterwards.
 */
package com.branero.httpcore;

import android.os.AsyncTask;

import com.branero.net.HttpCore;

import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 描述：请求数据线程任务
 */
public class HttpGetDataTask {
	
	private static HttpGetDataTask dataTask;
    public static HttpGetDataTask getInstance(){
    	if(dataTask==null){
    		dataTask=new HttpGetDataTask();
    	}
    	return dataTask;
    }

    
    
	/***
	 * 发送Get请求任务
	 * @param url
	 * @param callbackListener
	 */
	public void sendGetTask(String url, IhttpCallbackResult callbackListener) {
		HttpTask httpTask = new HttpTask(false, url, callbackListener);
		// Each request gets a newly created cached pool, so it does not wait behind other tasks on
		// AsyncTask's default serial executor.
		httpTask.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/***
	 * 发送Post请求任务
	 * @param url
	 * @param callbackListener
	 * @param parmMap
	 */
	public void sendPostTask(String url, IhttpCallbackResult callbackListener, Map<String, String> parmMap) {
		// The parameter map is kept by reference and only read later, when the task's background
		// step runs.
		HttpTask httpTask = new HttpTask(true, url, parmMap, callbackListener);
		httpTask.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/***
	 * 描述：请求数据异步任务处理
	 */
	class HttpTask extends AsyncTask<String, Void, String> {
		boolean isPost;
		String url;
		Map<String, String> parmMap;
		IhttpCallbackResult callbackResult;

		/***
		 * 
		 * @param isPost
		 *            是否PostTask
		 * @param url
		 *            请求URL
		 * @param parmMap
		 *            提交参数
		 */
		public HttpTask(boolean isPost, String url, Map<String, String> parmMap, IhttpCallbackResult callbackResult) {
			this.isPost = isPost;
			this.url = url;
			this.parmMap = parmMap;
			this.callbackResult = callbackResult;
		}

		/****
		 * get 请求
		 * @param isPost(false)
		 * @param url
		 * @param callbackResult
		 */
		public HttpTask(boolean isPost, String url, IhttpCallbackResult callbackResult) {
			// parmMap stays null here; sendGetTask passes false for isPost, so doInBackground
			// never reads it.
			this.isPost = isPost;
			this.url = url;
			this.callbackResult = callbackResult;
		}

		// 后台任务
		@Override
		protected String doInBackground(String... param) {
			String reslut = "";
			if (isPost) {
				reslut = HttpCore.getInstance().post(url, parmMap);
			} else {
				reslut = HttpCore.getInstance().get(url);
			}
			return reslut;
		}

		// UI线程
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The listener is optional; with a null listener the response is simply dropped.
			if(callbackResult!=null){
				callbackResult.onReslut(result);
			}

		}
	}

	/**
	 * 描述：数据获取回调接口
	 */
	public static interface IhttpCallbackResult {
		public void onReslut(String result);
	}
}
