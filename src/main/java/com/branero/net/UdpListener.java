/*
 * Holds the state of the UDP search responder: start2 launches a UdpListenerTask thread that binds
 * the static socket and answers "search" broadcasts, and stop clears running and closes the
 * socket, which unblocks the pending receive so that loop can exit.
 */
package com.branero.net;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UdpListener {
	
	static DatagramSocket socket;
	static byte [] buf = new byte[256];
	static DatagramPacket packet = new DatagramPacket(buf, buf.length);
	boolean running;
	
	String tag = "SearchDevicesServer";
	public static UdpListener instance;
	
	public static UdpListener getInstance() {
		
		if(instance == null) {
			instance = new UdpListener();
		}
		return instance;
		
	}

	public void stop() {
		running = false;
		if(socket != null) {
			socket.close();
			socket = null;
		}
	}

	public void start2() {
		
		new Thread(new UdpListenerTask(this)).start(); //开启一个线程专门进行广播接收
		
	}
	
}
