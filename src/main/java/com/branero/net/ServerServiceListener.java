/*
 * Watches the server acceptor's lifecycle and cleans up after a lost client; all other events are
 * only logged. When a session is destroyed, it removes that session from the server's session list
 * by id. It then looks up the address field stored for that session and removes every active
 * client entry ending with it from both client lists.
 */
package com.branero.net;

import com.branero.tv.log.Logger;

import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

class ServerServiceListener implements IoServiceListener
{

	final MinaServer server;

	ServerServiceListener(MinaServer minaserver)
	{
		server = minaserver;
	}

	public void serviceActivated(IoService ioservice)
			throws Exception
	{
	}

	public void serviceDeactivated(IoService ioservice)
			throws Exception
	{
		Logger.debug("minaServ", "serviceDeactivated=====>" + ioservice.getManagedSessionCount());
	}

	public void serviceIdle(IoService ioservice, IdleStatus idlestatus)
			throws Exception
	{
		Logger.debug("minaServ", "serviceIdle=====>" + ioservice.getManagedSessionCount());
	}

	public void sessionClosed(IoSession iosession)
			throws Exception
	{
		Logger.debug("minaServ", "sessionClosed=====>" + iosession.getId());
	}

	public void sessionCreated(IoSession iosession)
			throws Exception
	{
		Logger.debug("minaServ", "sessionCreated=====>" + iosession.getId());
	}

	public void sessionDestroyed(IoSession iosession)
			throws Exception
	{
		Logger.debug("minaServ", "sessionDestroyed=====>" + server.sessions.size());
		try {
			for(int i=0; i<server.sessions.size(); i++){
				if(server.sessions.get(i).getId() == iosession.getId()){
					Logger.debug("minaServ", "sessionDestroyed=====> id = id => " + iosession.getId());
					server.sessions.remove(i);
					break;
				}
			}

			// A session with no stored field gives null here, so the endsWith test throws and the
			// outer catch ends the cleanup.
			String id = String.valueOf(iosession.getId());
			String remoteIp = server.sessionIps.get(id);
			Logger.debug("minaServ", "删除 前个数=> "+server.activeClients.size());
			// Each match is also removed from pendingClients. i then becomes -1, so the scan
			// restarts from index 0.
			for(int i=0; i< server.activeClients.size(); i++){
				if(server.activeClients.get(i).endsWith(remoteIp)){
					try {
						server.pendingClients.remove(server.activeClients.remove(i));
					}catch (Exception e){

					}
					i=-1;
				}
			}

			Logger.debug("minaServ", "删除后前个数=> "+server.activeClients.size());
		}catch (Exception e){

		}

	}
}
