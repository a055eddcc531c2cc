package com.branero.net;

import a.ak;
import a.ao;
import a.aq;
import a.aw;
import a.ay;
import a.az;
import a.bd;

import android.os.Build;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpCore {

	public static HttpCore instance;
	
	/**
	 * Used as the POST body type; the body is form-encoded key=value pairs, not JSON.
	 */
	private static final ak JSON_TYPE = ak.a("application/x-www-form-urlencoded; charset=utf-8");
	private static ao client;
	
	public static HttpCore getInstance() {
		
		if(instance == null) {
			instance = new HttpCore();
			// The shared client is built only once, with the first instance, using three 10-second
			// settings.
			aq builder = new aq();
	        client = builder.a(10L, TimeUnit.SECONDS).b(10L, TimeUnit.SECONDS).c(10L, TimeUnit.SECONDS).b();
		}
		return instance;
	}

	/**
	 * Every request carries these four headers; platform is always "2".
	 */
	private ay buildRequest() {
		return new ay()
			   .b("Connection", "keep-alive")
			   .b("platform", "2")
			   .b("phoneModel", Build.MODEL)
			   .b("systemVersion", Build.VERSION.RELEASE);
	}
	
	/**
	 * On any exception the exception's text is returned in place of a body.
	 */
	public String get(String vurl) {
		String str = null;
		try{
			aw request = buildRequest().a(vurl).b();
			str = client.a(request).b().f().f();
		} catch(Exception e) {
			Log.e("HttpCore", e.toString());
			str = e.toString();
		}
		return str;
	}
	
	public String post(String vurl, Map<String, String> params) {
		String result = null;
		try {
			String json = "";
			// With null params the body is empty.
			if(params != null) {
				StringBuilder record = new StringBuilder();
				Iterator iter = params.keySet().iterator();
				int index = 0;
				while (iter.hasNext()) {
					// Pairs are joined with & in the map's iteration order; only values are
					// URL-encoded, for example {a: "x y"} gives a=x+y.
					if(index > 0) {
						record.append("&");
					}
					Object key = iter.next();
					// A null value makes encode throw, and the exception text becomes the result.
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
			az body = az.create(JSON_TYPE, json);
			aw request = buildRequest().a(vurl).a(body).b();
			bd response = client.a(request).b();
			// When response.c() is false the literal "failed" is returned, the text ResultCallback
			// callers check for.
			if(response.c()) {
				result = response.f().f();
			} else {
				result = "failed";
			}
			
		} catch(Exception e) {
			Log.e("HttpCore", e.toString());
			result = e.toString();
		}

		return result;
	}
	
}
