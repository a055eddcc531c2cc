/*
 * Coordinates synchronized playback on the server. It dispatches each incoming string by prefix
 * and relays startpage and end messages to every session. It counts ready replies per page and
 * broadcasts play@page once all of that page's devices are ready, or after 5 seconds. After play,
 * checkPlayTimeout counts response messages and broadcasts play again if any response came later
 * than a threshold that grows with the device count. IO threads, ResponseTask threads and the
 * main-thread TimeoutHandler all share these counters; the ready branch and checkPlayTimeout lock
 * on this object.
 */
package com.branero.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.branero.tv.MyApplication;
import com.branero.tv.anim.LinkManager;
import com.branero.tv.log.Logger;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

class ServerIoHandler extends IoHandlerAdapter {

    final MinaServer server;
    private final int MSG_PLAY_TIMEOUT = 109;
    private final int MSG_END_TIMEOUT = 110;
    private IoSession responseSession;
    private int expectedCount = 0;
    private boolean timedOut;
    /**
     * Allowed delay in milliseconds between a play broadcast and a response; checkPlayTimeout
     * replaces it according to expectedCount.
     */
    private int timeoutMillis = 38;
    /**
     * Time of the last play broadcast, or 0 when no response round is being timed.
     */
    long lastPlayTime = 0;
    private int responseCount = 0;
    private int readyCount = 0;
    Handler timeoutHandler = new TimeoutHandler(ServerIoHandler.this, MyApplication.instance.getMainLooper());

    ServerIoHandler(MinaServer minaserver) {
        server = minaserver;
    }

    /**
     * Counts one response; while lastPlayTime is 0 the count only grows. Otherwise the threshold
     * comes from expectedCount. 2 gives 10 ms, 3 or 4 give 11, 5 or 6 give 13, 7 or 8 give 15, 9
     * or 10 give 20, 11 to 14 give 25, and above 20 gives 37. Any other count keeps the previous
     * value, which starts at 38.
     */
    final synchronized void checkPlayTimeout(final String page) {
        responseCount++;
        if (lastPlayTime == 0) {
            Log.d("reset", "----temp count : " + responseCount + " --->  "  + lastPlayTime);
        } else {
            if(expectedCount ==2){
                timeoutMillis = 10;
            }else if(expectedCount ==3|| expectedCount ==4){
                timeoutMillis = 11;
            } else if(expectedCount >4 && expectedCount <7){
                timeoutMillis = 13;
            }else if(expectedCount >6 && expectedCount <9){
                timeoutMillis = 15;
            }else if(expectedCount >8 && expectedCount <11){
                timeoutMillis = 20;
            }else if(expectedCount >10 && expectedCount <15){
                timeoutMillis = 25;
            }else if(expectedCount >20){
                timeoutMillis = 37;
            }
            int timePassed = (int) (System.currentTimeMillis() - lastPlayTime);
            // Once set, timedOut stays true until the round completes, so one late response marks
            // the whole round. For example, with 3 devices, a response 15 ms after play exceeds 11
            // ms.
            if (timePassed > timeoutMillis) {
                timedOut = true;
            }
            Log.d("reset", "playTimeOut1--->  : " + timedOut + ">>responseTime>>>>>>" + timePassed + "=devcount===> " + expectedCount + "==========responseCount==========>" + responseCount +  "  ==timeout==>" + timeoutMillis );
            if (timedOut) {
                // Play is sent again only after every expected device has answered, with a new
                // timestamp so the next round is timed the same way.
                if (expectedCount == responseCount) {
                    timedOut = false;
                    responseCount = 0;
                    lastPlayTime = System.currentTimeMillis();
                    // 再做开播广播
                    try {
                        server.acceptor.broadcast("play@" + page);
                    }catch (Exception e){
                        // An acceptor set to null by MinaServer.stop makes the broadcast throw,
                        // which lands here.
                        LinkManager.getInstance().checkLinkStatus(20);
                    }
                    Log.d("reset", "================================================");
                }
            } else {
                // An on-time round clears lastPlayTime, so responses are not timed again until the
                // next play.
                if (expectedCount == responseCount) {
                    timedOut = false;
                    lastPlayTime = 0;
                    responseCount = 0;
                }
            }
        }
    }

    private synchronized void updateClientList(String s) {
        new Thread(new ClientListUpdateTask(ServerIoHandler.this, s)).start();
    }

    // 有数据接收时
    public void messageReceived(IoSession iosession, Object obj) {
        if (obj instanceof String) {
            String s = (String) obj;
            String str = s;
            Log.d("minaSer", "msg " + str);
            if (str.startsWith("response")) {
                new Thread(new ResponseTask(ServerIoHandler.this, str)).start();
            } else if (str.startsWith("startpage")) { // 主机发来的播放自动页
                Log.d("minaSer", "start page :"+str);
                // A startpage resets all counters. The first startpage for a page fixes its device
                // count from the third field, so startpage@p@3 makes page p expect 3 devices;
                // repeats leave the count unchanged.
                responseCount = 0;
                timedOut = false;
                readyCount = 0;
                if (server.pages.get(str.split("@")[1]) == null) {
                    PageInfo page = new PageInfo();
                    page.setDeviceCount(Integer.valueOf(str.split("@")[2]));
                    page.setName(str.split("@")[1]);
                    server.pages.put(str.split("@")[1], page);
                }
                // Forwards to every open session, including the sender.
                for (int i = server.sessions.size() - 1; i >= 0; i--) {
                    server.sessions.get(i).write(str);
                }
            } else if (str.startsWith("ready")) { // 客机准备就绪
                synchronized (ServerIoHandler.this) {
                responseCount = 0;
                readyCount++;
                // pages must already hold this id from an earlier startpage, because its device
                // count is read without a null check.
                String id = str.split("@")[1];
                Logger.debug("mina", "准备好终端数   :" + readyCount + "  === 实际终端数" + server.pages.get(id).getDeviceCount());
                // With a page expecting 3 devices, the third ready broadcasts play at once. The
                // first two only rearm the 5 second fallback, each replacing the previous one.
                if (readyCount == server.pages.get(id).getDeviceCount()) {
                    timedOut = false;
                    expectedCount = readyCount;
                    timeoutHandler.removeMessages(MSG_PLAY_TIMEOUT);
                    lastPlayTime = System.currentTimeMillis();
                    Logger.debug("reset", "======START BRAODPLAY ");
                    try {
                        server.acceptor.broadcast("play@" + id);
                    }catch (Exception e){
                        LinkManager.getInstance().checkLinkStatus(20);
                    }
                } else {
                    // expectedCount follows the number of ready devices, so a fallback play
                    // expects responses only from those.
                    expectedCount = readyCount;
                    timeoutHandler.removeMessages(MSG_PLAY_TIMEOUT);
                    // 5秒内未全部就绪则直接广播播放
                    timeoutHandler.sendMessageDelayed(Message.obtain(null, MSG_PLAY_TIMEOUT, id), 5000L);
                }
                }
            } else if (str.startsWith("ping")) {
                Logger.debug("keepAlive", "keepalive =>" + str);
                iosession.write("pong");
                updateClientList(str);
            } else if (str.startsWith("check")) {
                // For check@ip@count, the reply is check@1 when count active clients start with
                // ip, otherwise check@0.
                responseSession = iosession;
                String page = str.split("@")[1];
                int count = Integer.valueOf(str.split("@")[2]);
                boolean ready = server.checkReady(page, count);
                Log.d("minaServ", "========>" + s + " isc " + ready  + lastPlayTime);
                if (ready) {
                    responseSession.write("check@1");
                } else {
                    responseSession.write("check@0");
                }
            } else if (str.startsWith("end")) {
                Logger.debug("server", " end ==>  " + str );
                for(int i = server.sessions.size() - 1; i >=0; i--){
                 server.sessions.get(i).write(str);
                }
            }
        }
    }

    public void sessionClosed(IoSession iosession)
            throws Exception {
        Logger.debug("minaServ", "sessionClosed 1=====>" + iosession.getId());
        super.sessionClosed(iosession);
    }

    // 创建连接
    public void sessionCreated(IoSession iosession) throws Exception {
        super.sessionCreated(iosession);
        if (!server.sessions.contains(iosession)) {
            server.sessions.add(iosession);
            Log.d("minaSev",
                    "clinct start connect size is :" + server.sessions.size() + "ip : " + iosession.getRemoteAddress().toString() + "  id " + iosession.getId());
            // Keeps only the last dot-separated field of the remote host, keyed by session id
            // text; ServerServiceListener uses it to remove that client's entries.
            server.sessionIps.put(iosession.getId() + "", iosession.getRemoteAddress().toString().split("\\:")[0].split("\\.")[3]);
        }

    }

    // 超时空闲
    public void sessionIdle(IoSession iosession, IdleStatus idlestatus) throws Exception {
        Logger.debug("minaServ", "sessionIdle=====>" + iosession.getRemoteAddress().toString() + " " + idlestatus.toString());
        // Any idle status whose text ends with idle closes the session at once; ServerStartTask
        // sets the both-idle time to 6 seconds.
        if (idlestatus.toString().endsWith("idle")) {
            iosession.close(true);
        }
        super.sessionIdle(iosession, idlestatus);
    }
}
