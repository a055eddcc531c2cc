/*
 * Watches the client connector's lifecycle, and every event except one is only logged. When a
 * session is destroyed, it broadcasts a link status change and drops queued ping and
 * heartbeat-timeout messages from the Android handler held by PlayMessageHandler. Unless the
 * client was closed on request, it then posts a heartbeat timeout 5 seconds later.
 */
package com.branero.net;

import android.content.Intent;

import com.branero.tv.MyApplication;
import com.branero.tv.anim.LinkManager;
import com.branero.tv.log.Logger;

import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

class ClientServiceListener implements IoServiceListener {

    final MinaClient client;

    ClientServiceListener(MinaClient minaclient) {
        client = minaclient;
    }

    @Override
    public void serviceActivated(IoService ioservice)
            throws Exception {
        Logger.debug("minaClent", "serviceActivated=====>");
    }

    @Override
    public void serviceDeactivated(IoService ioservice)
            throws Exception {
        Logger.debug("minaClent", "serviceDeactivated=====>");
    }

    @Override
    public void serviceIdle(IoService ioservice, IdleStatus idlestatus)
            throws Exception {
        Logger.debug("minaClent", "serviceIdle=====>" + ioservice.getManagedSessionCount());
    }

    @Override
    public void sessionClosed(IoSession iosession)
            throws Exception {
        Logger.debug("minaClent", "sessionClosed=====>" + iosession.getId());
    }

    @Override
    public void sessionCreated(IoSession iosession)
            throws Exception {
        Logger.debug("minaClent", "sessionCreated=====>" + iosession.getId());
    }

    @Override
    public void sessionDestroyed(IoSession iosession)
            throws Exception {
        Logger.debug("mina", "sessionDestroyed=====>" + iosession.getId());
        MyApplication.instance.sendBroadcast(new Intent("com.branero.link.status.change.ACTION"));
        // Skipped when no Android handler has been registered with PlayMessageHandler.
        if (PlayMessageHandler.getInstance().getHandler() != null) {
            PlayMessageHandler.getInstance().getHandler().removeMessages(LinkManager.MSG_PING);
            PlayMessageHandler.getInstance().getHandler().removeMessages(LinkManager.MSG_HEARTBEAT_TIMEOUT);
            // MinaClient.close sets closed before disposing the connector, so a requested shutdown
            // posts no timeout; an unexpected loss does.
            if (!client.closed) {
                PlayMessageHandler.getInstance().getHandler().sendEmptyMessageDelayed(LinkManager.MSG_HEARTBEAT_TIMEOUT, RECHhECK_INTERVAL);
            }
        }
    }

    /**
     * Delay in milliseconds before MSG_HEARTBEAT_TIMEOUT is delivered after a lost session.
     */
    private static final long RECHhECK_INTERVAL = 5000L;
}
