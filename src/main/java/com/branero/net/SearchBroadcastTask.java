/*
 * Broadcasts the text "search" over UDP to PlaybackUtils.searchAddress on the primary port every 3
 * seconds until UdpSearcher.searching is cleared. It uses UdpSearcher's static sendSocket and the
 * owner's sendPacket, and on a normal exit closes the socket and clears owner.sender so that
 * startSearch can begin a new search.
 */
package com.branero.net;

import android.util.Log;

import com.branero.tv.cache.PlaybackUtils;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

class SearchBroadcastTask implements Runnable {
	
	final UdpSearcher owner;
	
	SearchBroadcastTask(UdpSearcher vx) {
		owner = vx;
	}

	
	void createSendSocket() {
		try {
			  UdpSearcher.sendSocket = new DatagramSocket(null);
			  UdpSearcher.sendSocket.setBroadcast(true);
			  // Port 0 lets the system choose the local port; only the destination port matters to
			  // the listener.
			  UdpSearcher.sendSocket.bind(new InetSocketAddress(PlaybackUtils.bindAddress, 0));
			
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
	}
	

	@Override
	public void run() {

		int PORT;
	
		try{
		
			if(UdpSearcher.sendSocket == null) {
				createSendSocket();
			}
			
			byte[] buf = "search".getBytes();
	
			PORT  = PlaybackUtils.getPrimaryPort();
			
			owner.searching = true;
			// searching is cleared by SearchResponseTask on a reply or by stopSearch; the loop
			// sees it after at most one 3-second sleep.
			while(owner.searching) {
				owner.sendPacket.setPort(PORT);
				owner.sendPacket.setData(buf);
				owner.sendPacket.setLength(buf.length);
				owner.sendPacket.setAddress(InetAddress.getByName(PlaybackUtils.searchAddress));


				UdpSearcher.sendSocket.send(owner.sendPacket);
				Log.d("mina", "search server   : "+PORT);
				
				Thread.sleep(3000);
			}
			
			if(UdpSearcher.sendSocket != null) {
				UdpSearcher.sendSocket.close();
				UdpSearcher.sendSocket = null;
			}
			owner.sender = null;
			
		} catch (IOException e) {
			e.printStackTrace();
		}catch(InterruptedException e) {
			e.printStackTrace();
		}	
	}

}
