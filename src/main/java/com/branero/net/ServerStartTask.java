/*
 * Starts the server on a worker thread. It creates an NIO acceptor with the object-serialization
 * codec, a new ServerIoHandler and the server's service listener. It sets a 6 second both-idle
 * time and address reuse, then binds to the configured bind address on the secondary port. The
 * callback gets 0 after a successful bind, and -1 if the codec cannot be added or binding throws
 * an IOException.
 */
package com.branero.net;

import android.util.Log;

import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

class ServerStartTask implements Runnable {

    final MinaServer server;

    ServerStartTask(MinaServer minaserver) {
        server = minaserver;
    }

    @Override
    public void run() {
        int portt = PlaybackUtils.getSecondaryPort();
        Log.d("mina", "===> this  server port and ip " + portt);
        server.acceptor = new NioSocketAcceptor();
        try {
            server.acceptor.getFilterChain().addLast("mycode", new ProtocolCodecFilter(new ObjectSerializationCodecFactory()));
        } catch (Exception x) {
            server.acceptor = null;
        }
        try {
            if (server.acceptor == null) {
                if (server.callback != null) {
                    server.callback.onResult(-1);
                }
            } else {
                // Each start creates a new handler, which also brings new counters and a new
                // TimeoutHandler.
                server.handler = new ServerIoHandler(server);
                server.acceptor.setHandler(server.handler);
                server.acceptor.addListener(server.sessionListener);
                server.acceptor.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 6);
                server.acceptor.setReuseAddress(true);
                server.acceptor.bind(new InetSocketAddress(PlaybackUtils.bindAddress, portt));
                if (server.callback != null) {
                    // The callback runs before running is set to true, so it still reads false.
                    server.callback.onResult(0);
                }
                MinaServer.running = true;
                System.out.println("server start success");
            }
        } catch (IOException exc) {
            exc.printStackTrace();
            MinaServer.running = false;
            Logger.debug("mina", "===> 主机启动失败 ");
            if (server.callback != null) {
                server.callback.onResult(-1);
            }
        }
    }
}
