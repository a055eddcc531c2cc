package com.branero.filedownloader.e;

import okhttp3.OkHttpClient;

/**
 * Hands the downloader the HTTP client it downloads with (the app's HttpClientProvider).
 */
public interface f {
    OkHttpClient a();
}
