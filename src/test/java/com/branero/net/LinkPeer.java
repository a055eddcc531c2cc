package com.branero.net;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.service.IoService;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The test's end of a link session, on loopback: one more screen at a host's server, or the host
 * of a follower. It speaks the program's framing (serialised strings), records what it gets and
 * answers each ping with pong.
 */
public class LinkPeer extends IoHandlerAdapter {

    public final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();
    public volatile IoSession session;
    private IoService service;

    /** Connects to a server on 127.0.0.1. */
    public LinkPeer connect(int port) {
        NioSocketConnector connector = new NioSocketConnector();
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ObjectSerializationCodecFactory()));
        connector.setHandler(this);
        service = connector;
        session = connector.connect(new InetSocketAddress("127.0.0.1", port)).awaitUninterruptibly().getSession();
        return this;
    }

    /** Serves on 127.0.0.1; session is the last one opened. */
    public LinkPeer listen(int port) throws IOException {
        NioSocketAcceptor acceptor = new NioSocketAcceptor();
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ObjectSerializationCodecFactory()));
        acceptor.setHandler(this);
        acceptor.setReuseAddress(true);
        service = acceptor;
        acceptor.bind(new InetSocketAddress("127.0.0.1", port));
        return this;
    }

    public void send(String text) {
        session.write(text);
    }

    /** The next message starting with prefix within the given milliseconds (others are dropped), or null. */
    public String next(String prefix, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        String message;
        while ((message = received.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
            if (message.startsWith(prefix)) {
                return message;
            }
        }
        return null;
    }

    public void close() {
        service.dispose();
    }

    @Override
    public void sessionOpened(IoSession session) {
        this.session = session;
    }

    @Override
    public void messageReceived(IoSession session, Object message) {
        received.add(message.toString());
        if (message.toString().startsWith("ping")) {
            session.write("pong");
        }
    }

    /** A port_num whose three link ports (+3389 UDP, +4392 TCP, +5391 UDP) are free on loopback. */
    public static int freePortNum() {
        while (true) {
            int n = 20000 + (int) (Math.random() * 20000);
            try {
                ServerSocket tcp = new ServerSocket();
                DatagramSocket a = new DatagramSocket(null);
                DatagramSocket b = new DatagramSocket(null);
                try {
                    tcp.bind(new InetSocketAddress("127.0.0.1", n + 4392));
                    a.bind(new InetSocketAddress("127.0.0.1", n + 3389));
                    b.bind(new InetSocketAddress("127.0.0.1", n + 5391));
                    return n;
                } finally {
                    tcp.close();
                    a.close();
                    b.close();
                }
            } catch (IOException e) {
                // taken: try another
            }
        }
    }
}
