/*
 * Entry point for asynchronous HTTP calls: get and post each wrap their arguments in a new
 * HttpTask and start it on an executor, so the blocking HttpCore request runs off the caller's
 * thread and the result arrives through ResultCallback.
 */
package com.branero.net;

import java.util.Map;
import java.util.concurrent.Executors;

public class AsyncHttpRequester {
	
	private static AsyncHttpRequester instance;
    
	
	/**
	 * Synchronized, so two threads racing on the first call still end up sharing one instance.
	 */
	public synchronized static AsyncHttpRequester getInstance() {
		
		if(instance == null) {
			instance = new AsyncHttpRequester();
		}
		return instance;
	}
	
	public void get(String url, ResultCallback callback) {
		new HttpTask(this, false, url, callback).executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
	}
	
	public void post(String url, ResultCallback callback, Map<String, String> params) {
		new HttpTask(this, true, url, params, callback).executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
	}
}
