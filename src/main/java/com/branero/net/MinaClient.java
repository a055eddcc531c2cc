/*
 * Holds the single client-side connection to a host. connect hands the work to a ClientConnectTask
 * thread, which fills in connector and connectFuture; send, isConnected and close then read these
 * fields. The closed flag, shared with ClientServiceListener, separates a requested shutdown from
 * a dropped session. setHost should come before connect, because the task reads host when it runs.
 */
package com.branero.net;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.branero.tv.MyApplication;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoServiceListener;

public class MinaClient {

    IoConnector connector;
    ConnectFuture connectFuture;
    ConnectionCallback callback;
    private static MinaClient instance;
    String host;
    boolean closed = false;
    IoServiceListener listener = new ClientServiceListener(this);

    public static MinaClient getInstance() {
        // Created on the first call, with no locking.
        if (instance == null) {
            instance = new MinaClient();
        }
        return instance;
    }

    public void connect(Handler handler) {
        // A second connect while a session is up only logs. Otherwise a new thread builds a new
        // connector, even if an earlier attempt has not finished.
        if (connectFuture != null && connectFuture.isConnected()) {
            Log.d("mina", "connect alert");
        } else {
            new Thread(new ClientConnectTask(this, handler)).start();
        }
    }

    public void setCallback(ConnectionCallback callback) {
        this.callback = callback;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void send(String message) {
        Log.d("minas", " send data : " + message);
        try {
            if (connectFuture != null && connectFuture.getSession() != null) {
                // The string is handed to the session, where the serialization codec encodes it;
                // write failures are dropped.
                connectFuture.getSession().write(message);
            } else {
                Log.d("minas", " send data failed");
            }
        } catch (Exception e) {

        }

    }

    public boolean isConnected() {
        try {
            if (connectFuture != null) {
                return connectFuture.isConnected();
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public void close() {
        // Set first so that the session destroyed by dispose below does not schedule a heartbeat
        // timeout.
        closed = true;
        if (PlayMessageHandler.getInstance().getHandler() != null) {
            // Passing null removes every pending callback and message on that handler.
            PlayMessageHandler.getInstance().getHandler().removeCallbacksAndMessages(null);
        }
        if (connector != null) {
            connector.dispose();
            connectFuture = null;
            connector = null;
        }
        MyApplication.instance.sendBroadcast(new Intent("com.branero.link.status.change.ACTION"));
    }

}
