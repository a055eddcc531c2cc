package com.branero.net;

public interface ConnectionCallback {
    /**
     * 0为连接成功，-1表示失败
     *
     * @param result
     */
    void onResult(int result);
}
