/*
 * Performs blocking HTTP GET and form-encoded POST requests through one shared OkHttpClient and
 * returns the response text as a string. getInstance has to run before get or post, because it is
 * what builds the static client with 10-second connect, read and write timeouts; HttpTask always
 * calls it first. Both request kinds carry the same fixed headers from buildRequest. Exceptions
 * are caught inside each method, and their toString() text is returned in place of a body, so
 * callers must tell results apart by content.
 */
package com.branero.net;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.os.Build;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpCore {

	public static HttpCore instance;
	
	private static final MediaType JSON_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
	private static OkHttpClient client;
	
	public static HttpCore getInstance() {
		
		// The client is built only together with the first instance, so later calls never replace
		// it or its timeouts.
		if(instance == null) {
			instance = new HttpCore();
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
	        client = builder.connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).build();
		}
		return instance;
	}

	/**
	 * phoneModel and systemVersion are read from android.os.Build, so every request carries the
	 * device model and OS release string.
	 */
	private Request.Builder buildRequest() {
		return new Request.Builder()
			   .addHeader("Connection", "keep-alive")
			   .addHeader("platform", "2")
			   .addHeader("phoneModel", Build.MODEL)
			   .addHeader("systemVersion", Build.VERSION.RELEASE);
	}
	
	public String get(String vurl) {
		String str = null;
		try{
			Request request = buildRequest().url(vurl).build();
			// GET returns the body whatever the status code, unlike post, which turns an
			// unsuccessful response into "failed".
			str = client.newCall(request).execute().body().string();
		} catch(Exception e) {
			Log.e("HttpCore", e.toString());
			str = e.toString();
		}
		return str;
	}
	
	public String post(String vurl, Map<String, String> params) {
		String result = null;
		try {
			// With null params the request is still sent, with an empty body.
			String json = "";
			if(params != null) {
				StringBuilder record = new StringBuilder();
				// Builds key=value pairs joined by '&' in the map's key order, URL-encoding only
				// the values; for example {a: "x y", b: "1"} gives "a=x+y&b=1". A null value makes
				// URLEncoder throw, and the exception text is returned.
				Iterator iter = params.keySet().iterator();
				int index = 0;
				while (iter.hasNext()) {
					if(index > 0) {
						record.append("&");
					}
					Object key = iter.next();
					String value = URLEncoder.encode((String)params.get(key), "utf-8"); //need encode
					record.append(String.format("%s=%s", key, value));
					index++;
				}
				json =  record.toString();
				if(vurl.endsWith("reportterminfo")) {
					Log.d("upload", "===>" + json);
				}
				if(vurl.endsWith("login")) {
					Log.d("login", "===>" + vurl);
				}
				
			}
			// The body is sent with the form-urlencoded media type held in JSON_TYPE.
			RequestBody body = RequestBody.create(JSON_TYPE, json);
			Request request = buildRequest().url(vurl).post(body).build();
			Response response = client.newCall(request).execute();
			// When response.isSuccessful() is false the literal "failed" is returned, the text ResultCallback
			// callers check for.
			if(response.isSuccessful()) {
				result = response.body().string();
			} else {
				// The body is closed even though it is discarded, as OkHttp requires every
				// response body to be closed.
				response.body().close();
				result = "failed";
			}
			
		} catch(Exception e) {
			Log.e("HttpCore", e.toString());
			result = e.toString();
		}

		return result;
	}
	
}
