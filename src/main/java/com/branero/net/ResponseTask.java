/*
 * Runs on its own thread, taking the page name from the second @-separated field of a response
 * message and passing it to the handler's timeout check.
 */
package com.branero.net;

class ResponseTask implements Runnable {

    final ServerIoHandler owner;

    String msg;

    public ResponseTask(ServerIoHandler serverIoHandler, String s) {
        owner = serverIoHandler;
        msg = s;
    }

    @Override
    public void run() {
        String page = msg.split("@")[1];
        owner.checkPlayTimeout(page);
    }
}
