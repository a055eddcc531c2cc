/*
 * Background loop behind UdpListener: binds UdpListener.socket to the primary port on
 * PlaybackUtils.bindAddress and receives into the shared static packet until running is cleared. A
 * packet whose whole text equals "search" is answered by replyToSearch, which sends
 * "search_callback" from a fresh socket to the sender's address on the tertiary port, where
 * SearchResponseTask listens. Receive errors are printed and the loop retries, so UdpListener.stop
 * ends it by clearing running before it closes the socket.
 */
package com.branero.net;

import android.os.Message;
import android.util.Log;

import com.branero.tv.cache.PlaybackUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

class UdpListenerTask implements Runnable {
	final UdpListener owner;
	
	UdpListenerTask(UdpListener vx) {
		owner = vx;
	}

	/**
	 * Reads the requester's address from the shared packet, so it has to run before the next
	 * receive overwrites it.
	 */
	public void replyToSearch() throws IOException {
		
		Log.d(owner.tag, "client addr : "+ UdpListener.packet.getAddress().getHostAddress() +",client port："+UdpListener.packet.getPort());
		DatagramSocket sendSocket = null;
		try {
			sendSocket = new DatagramSocket(null);
			sendSocket.bind(new InetSocketAddress(PlaybackUtils.bindAddress, 0));
			// The packet is built over UdpListener.buf only to set the address and port; its data
			// is replaced by the reply bytes just below.
			DatagramPacket sendPacket = new DatagramPacket(UdpListener.buf, UdpListener.buf.length, UdpListener.packet.getAddress(), PlaybackUtils.getTertiaryPort());
			byte[] buf = "search_callback".getBytes();
			sendPacket.setData(buf);
			sendPacket.setLength(buf.length);
			sendSocket.send(sendPacket);
			// The socket is closed in finally after this 100 ms pause, whether or not the send
			// threw.
			Thread.sleep(100);
			
		} catch (SocketException | InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (sendSocket != null) {
				sendSocket.close();
			}
		}
	}
	
	@Override
	public void run() {
		try {
			int port  = PlaybackUtils.getPrimaryPort();
			UdpListener.socket = new DatagramSocket(null);
			UdpListener.socket.setReuseAddress(true);
			UdpListener.socket.bind(new InetSocketAddress(PlaybackUtils.bindAddress, port));
			owner.running = true;
			String host;
			
			while(owner.running){
				try{
					Log.d("mina", "start listen udp bcast ==>"+port);
					UdpListener.socket.receive(UdpListener.packet);
				}catch(Exception e){
					System.out.println(e.toString());
					// Continuing rechecks running, which is how a socket closed by stop ends the
					// loop.
					continue;
				}
				
				if(UdpListener.packet.getLength() > 0)
				{
					host = new String(UdpListener.packet.getData(),0 , UdpListener.packet.getLength());
					
					Message msg = new Message();
					msg.obj = host + "  " + UdpListener.packet.getAddress();
					msg.what = 100;
					Log.d("mina", "==== "+UdpListener.packet.getAddress()+host) ;
					try{
						// Exact match only, so "search" followed by any extra characters gets no
						// reply.
						if(host.equals("search")) {
							try {
								replyToSearch();
							} catch (IOException e) {
								e.printStackTrace();
							}	
						}
						
					} catch(Exception e) {
						
					}
					
				} // End of if(packet.getLength() > 0)
			}
		} catch(SocketException vx) {
			System.out.println(vx.toString());
		} // end of try
	}
	
}
