/*
 * Opens the client's connection on its own thread. It builds a fresh NIO connector on the client
 * object and installs an object-serialization codec, the shared PlayMessageHandler and the
 * client's service listener. It then connects to the stored host on the secondary port and blocks
 * until the attempt ends. The result goes to the client's callback: 0 for connected, -1 otherwise.
 */
package com.branero.net;

import android.os.Handler;
import android.util.Log;

import com.branero.tv.cache.PlaybackUtils;

import java.net.InetSocketAddress;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

class ClientConnectTask implements Runnable {

    final MinaClient client;
    private final Handler handler;

    ClientConnectTask(MinaClient minaclient, Handler handler1) {
        client = minaclient;
        handler = handler1;
    }

    public void run() {
        int port = PlaybackUtils.getSecondaryPort();
        Log.d("mina", "connect server port and ip " + port + " " + client.host);
        // Cleared before connecting so that a later session loss schedules the heartbeat timeout
        // instead of being treated as a requested close.
        client.closed = false;
        try {
            client.connector = new NioSocketConnector();
            client.connector.getFilterChain().addLast("mycode", new ProtocolCodecFilter(new ObjectSerializationCodecFactory()));
            client.connector.setHandler(PlayMessageHandler.getInstance());
            client.connector.setConnectTimeoutMillis(5000L);
            // Gives PlayMessageHandler the Android handler passed into MinaClient.connect, which
            // ClientServiceListener later uses for ping and heartbeat messages.
            PlayMessageHandler.getInstance().setHandler(handler);
            client.connector.addListener(client.listener);
        } catch (Exception e) {
        }
        try {
            client.connectFuture = client.connector.connect(new InetSocketAddress(client.host, port));
            try {
                // Waits until the attempt completes; the 5000 ms connect timeout set above bounds
                // the wait.
                client.connectFuture.awaitUninterruptibly();
            } catch (Exception e) {
            }
            boolean flag = false;
            try {
                flag = client.connectFuture.isConnected();
            } catch (Exception e) {
            }
            if (flag) {
                if (client.callback != null) {
                    client.callback.onResult(0);
                }
                System.out.println("mina connect success");
            } else {
                if (client.callback != null) {
                    client.callback.onResult(-1);
                }
            }
        } catch (Exception exception) {
            // Any exception while starting the connect is reported the same way as a connect that
            // did not succeed.
            if (client.callback != null) {
                client.callback.onResult(-1);
            }
        }
    }
}
