/*
 * Coordinates a server search: startSearch stores the handler and starts a SearchResponseTask
 * listener thread and a SearchBroadcastTask sender thread, which share this object's flags and
 * packets and the class's static sockets. stopSearch clears both flags, closes both sockets and
 * clears sender.
 */
package com.branero.net;

import android.os.Handler;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UdpSearcher {

	private static UdpSearcher instance;
	private final String tag = "mina";
	private static byte[] buffer = new byte[256];
	static DatagramSocket sendSocket;
	static DatagramSocket receiveSocket;
	DatagramPacket sendPacket;
	/**
	 * sendPacket and receivePacket wrap the same 256-byte buffer; the sender replaces its data
	 * with its own array before each send.
	 */
	static DatagramPacket receivePacket = new DatagramPacket(buffer, buffer.length);
	SearchBroadcastTask sender;
	Handler handler;
	
	boolean searching = true;
	boolean receiving = true;
	
	public static UdpSearcher getInstance() {
		
		if(instance == null) {
			instance = new UdpSearcher();
		}
		return instance;
		
	}
	
	public UdpSearcher() {
		sendPacket = new DatagramPacket(buffer, buffer.length);
	}
	
	/*
	 * 使用扩展线程的方式发出wifi 广播， 同时开始持续搜索服务器回复，返回获得IP
	 * */
	public void startSearch(Handler vhandler) {
		// sender is cleared when the broadcast loop ends or by stopSearch, and only then does
		// another call start new threads.
		if(sender == null) { //防止重复创建
			handler = vhandler;
			sender = new SearchBroadcastTask(this);
			SearchResponseTask responser = new SearchResponseTask(this);
			
			new Thread(responser).start();
			new Thread(sender).start();
		}
	}

	public void stopSearch() {
		
		searching = false;
		receiving = false;
		
		if(sendSocket != null) {
			sendSocket.close();
			sendSocket = null;
		}
		
		if(receiveSocket != null) {
			receiveSocket.close();
			receiveSocket = null;
		}
		
		sender = null;
	}
	
}
