/*
 * Supplies a new OkHttp client on each call to a(), with a 15-second connect timeout and any
 * system proxy bypassed; other timeouts keep OkHttp defaults.
 */
package com.branero.tv;

import com.branero.filedownloader.e.f;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

class HttpClientProvider implements f {
	final MyApplication myApplication;

	HttpClientProvider(MyApplication application) {
		super();
		this.myApplication = application;
	}

	@Override
	public okhttp3.OkHttpClient a() {
		okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
		builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
		builder.proxy(Proxy.NO_PROXY);
		return builder.build();
	}
}
