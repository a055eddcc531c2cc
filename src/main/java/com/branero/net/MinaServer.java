/*
 * Keeps the server-side state shared by the start task, the IO handler and the service listener:
 * open sessions, an address field per session, client entries from keepalives and page records
 * from startpage messages. start3 binds the acceptor on a new thread through ServerStartTask.
 * checkReady answers check requests from the active client list. stop unbinds the acceptor, clears
 * the tables and disposes it.
 */
package com.branero.net;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class MinaServer {

    NioSocketAcceptor acceptor;
    ConnectionCallback callback;
    public static boolean running = false;
    private static MinaServer instance;
    public ServerIoHandler handler;
    /**
     * Client entries rebuilt from each ping by ClientListUpdateTask; pendingClients is the list
     * that task edits.
     */
    ArrayList<String> activeClients = new ArrayList<>();
    ArrayList<String> pendingClients = new ArrayList<>();
    public HashMap<String, PageInfo> pages = new HashMap<>();
    /**
     * Maps each session id, as text, to the last dot-separated field of that session's remote
     * host.
     */
    HashMap<String, String> sessionIps = new HashMap<>();
    ArrayList<IoSession> sessions = new ArrayList<>();
    IoServiceListener sessionListener = new ServerServiceListener(this);
    int readyCount = 0;
    int expectedCount = 0;

    public static MinaServer getInstance() {
        if (instance == null) {
            instance = new MinaServer();

        }
        return instance;
    }

    public void setCallback(ConnectionCallback callback) {
        this.callback = callback;
    }

    /**
     * Counts active entries that start with ip and returns true only when the count equals size.
     * For example, with two matching entries, size 2 gives true and size 3 gives false. An empty
     * ip counts nothing, so it gives true only for size 0. An empty list returns false before any
     * counting.
     */
    public boolean checkReady(String ip, int size) {
        if (activeClients == null || activeClients.size() == 0) {
            return false;
        }

        expectedCount = size;
        readyCount = 0;
        if (!TextUtils.isEmpty(ip)) {
            for (int i = 0; i < activeClients.size(); i++) {
                if (!TextUtils.isEmpty(activeClients.get(i))
                        && activeClients.get(i).startsWith(ip)) {
                    readyCount++;
                    Log.d("minaSer2", "==========> :" + activeClients.get(i));
                }
            }
        }
        Log.d("minaSer2", "dev count " + size + "ready count :" + readyCount + " link size :" + activeClients.size() + " check id : " + ip);
        if (readyCount == size) {
            return true;
        }
        return false;
    }

    public void start3() {
        new Thread(new ServerStartTask(this)).start();
    }

    public void stop() {
        running = false;
        if (acceptor != null) {
            try {
                acceptor.unbind();
            } catch (Exception e) {

            }
            // Tables are cleared only when an acceptor exists.
            activeClients.clear();
            pendingClients.clear();
            sessionIps.clear();
            pages.clear();
            try {
                acceptor.dispose();
            } catch (Exception e) {

            }
            acceptor = null;
        }
    }

}
