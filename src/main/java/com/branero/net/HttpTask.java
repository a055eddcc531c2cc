/*
 * AsyncTask that runs one HttpCore request on a background thread and passes the resulting string
 * to the callback once it completes. doInBackground picks GET or POST from isPost and returns the
 * text, and onPostExecute casts it back to String and hands it on.
 */
package com.branero.net;

import android.os.AsyncTask;

import java.util.Map;

class HttpTask  extends AsyncTask {

	final AsyncHttpRequester owner;
	
	boolean isPost;
	String url;
	ResultCallback callback;
	Map<String, String> params;
	
	/**
	 * params stays null here; if isPost is true, HttpCore.post then sends an empty body.
	 */
	public HttpTask(AsyncHttpRequester vowner, boolean visPost, String vurl, ResultCallback vcallback) {
		owner = vowner;
		isPost = visPost;
		url = vurl;
		callback = vcallback;
	}
	
	public HttpTask(AsyncHttpRequester vowner, boolean visPost, String vurl, Map vparams, ResultCallback vcallback) {
		owner = vowner;
		isPost = visPost;
		url = vurl;
		params = vparams;
		callback = vcallback;
	}
	
	/**
	 * proofs is ignored; the request depends only on the fields set by the constructor.
	 */
	protected String doRequest(String ... proofs) {
		
		String result = isPost 
				? HttpCore.getInstance().post(url, params)
				: HttpCore.getInstance().get(url);
		
		return result;
	}

	protected void deliverResult(String result) {
		super.onPostExecute(result);
		
		if(callback != null) {
			callback.onResult(result);
		}
 	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because AsyncHttpRequester passes a String[] as the whole varargs array.
		return doRequest((String[])params);
	}
 
	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String)result);
	}
	
	
}
