/*
 * Handles server timeouts on the main looper. Code 109 broadcasts play for the page id carried in
 * the message. Code 110 writes end with that id to every session and ignores write failures.
 */
package com.branero.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.branero.tv.anim.LinkManager;
import com.branero.tv.log.Logger;

class TimeoutHandler extends Handler {

    TimeoutHandler(ServerIoHandler serverIoHandler, Looper looper) {
        super(looper);
        owner = serverIoHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 109) {
            // Stamped before broadcasting, so checkPlayTimeout measures responses from this
            // fallback play.
            owner.lastPlayTime = System.currentTimeMillis();
            Logger.debug("reset", "time out play");
            try {
                Log.d("reset", " time out ----------------------------------->");
               owner.server.acceptor.broadcast("play@" + msg.obj.toString());
            } catch (Exception e) {
                LinkManager.getInstance().checkLinkStatus(20);
            }
        } else if (msg.what == 110) {
            Logger.debug("server", "start send time out end msg");
            for(int i = owner.server.sessions.size() - 1; i >=0; i--){
                try{
                owner.server.sessions.get(i).write("end@" + msg.obj.toString());

                }catch (Exception e){

                }

            }
        }
    }

    final ServerIoHandler owner;
}
