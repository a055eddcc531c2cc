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
	public a.ao a() {
		a.aq builder = new a.aq();
		// 15000 ms is 15 seconds. Proxy.NO_PROXY requests a direct connection that ignores system
		// proxy settings.
		builder.a(15000L, TimeUnit.MILLISECONDS);
		builder.a(Proxy.NO_PROXY);
		return builder.b();
	}
}
