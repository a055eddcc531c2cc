/*
 * Waits on the tertiary port for a UDP packet starting with "search_callback", the reply
 * UdpListenerTask sends, and reports the sender's IP address to UdpSearcher's handler as
 * LinkManager.MSG_RESPONSE. A match clears both the broadcast flag and this loop's flag, after
 * which the receive socket is closed and set back to null.
 */
package com.branero.net;

import android.os.Message;
import android.util.Log;

import com.branero.tv.anim.LinkManager;
import com.branero.tv.cache.PlaybackUtils;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

class SearchResponseTask  implements Runnable{
	final UdpSearcher owner;
	
	SearchResponseTask(UdpSearcher vx) {
		owner = vx;
	}
	
	
	void listenForResponse() {
		
		try {
			
			UdpSearcher.receiveSocket = new DatagramSocket(null);
			// Reuse must be enabled before bind, which is why the socket is created unbound.
			UdpSearcher.receiveSocket.setReuseAddress(true);
			int port = PlaybackUtils.getTertiaryPort();
			UdpSearcher.receiveSocket.bind(new InetSocketAddress(PlaybackUtils.bindAddress, port));

			UdpSearcher.receiveSocket.setBroadcast(true);

			String strPacket;
			
			owner.receiving = true;
			
			while (owner.receiving) { // receive 方法有阻塞功能， 后台一直侦听， 接收到一个， 停止
				
				UdpSearcher.receiveSocket.receive(UdpSearcher.receivePacket);
				// Only getLength() bytes are decoded, so leftover bytes from an earlier, longer
				// packet in the shared buffer are not included.
				strPacket = new String(UdpSearcher.receivePacket.getData(), 0, UdpSearcher.receivePacket.getLength());
				if (strPacket.length() == 0)
					continue;
				if (strPacket.startsWith("search_callback")) {
					// Clearing searching stops SearchBroadcastTask after its current sleep.
					owner.searching = false;
					
					owner.receiving = false;
					
					owner.handler.sendMessage(Message.obtain(null, LinkManager.MSG_RESPONSE, UdpSearcher.receivePacket.getAddress().getHostAddress()));
					
					Log.d("mina", "search server ip : "+UdpSearcher.receivePacket.getAddress().getHostAddress() + "  " + strPacket);
					break;
				}
			}
			
			// Reached only when the loop ends on a reply; if stopSearch closes the socket first,
			// receive throws a SocketException and the catch skips this step.
			if(UdpSearcher.receiveSocket != null) {
				UdpSearcher.receiveSocket.close();
				UdpSearcher.receiveSocket = null;
			}
			
			
		} catch (SocketException e) { 
			e.printStackTrace();
		} catch (IOException e) { 
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		 listenForResponse();
	}
}
