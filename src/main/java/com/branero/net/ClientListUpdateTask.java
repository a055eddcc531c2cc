/*
 * Rebuilds the server's list of live clients from one keepalive message of the form
 * ping@entry@entry on a worker thread. Pending entries ending with the text after the first colon
 * of the first entry are dropped. Entries not yet active are then appended, and the pending list
 * becomes the active list.
 */
package com.branero.net;

import com.branero.tv.log.Logger;

class ClientListUpdateTask implements Runnable {

    final ServerIoHandler owner;

    String msg;

    public ClientListUpdateTask(ServerIoHandler serverIoHandler, String s) {
        owner = serverIoHandler;
        msg = s;
    }

    @Override
    public void run() {
        String s2;
        int j;
        String as[] = msg.split("@");
        if (as.length > 1) {
            String s1;
            int i;
            try {
                s1 = as[1].split("\\:")[1];
                i = 0;
            } catch (Exception e) {
                return;
            }
            for (; i < owner.server.pendingClients.size(); i++) {
                try {
                    if (((String) owner.server.pendingClients.get(i)).endsWith(s1)) {
                        owner.server.pendingClients.remove(i);
                        // Setting i to -1 restarts the scan at index 0 after a removal, so
                        // elements shifted left are not skipped.
                        i = -1;
                    }
                } catch (Exception e) {

                }
            }
        }
        for (j = 0; j < as.length; j++) {
            if (j > 0) {
                try {
                    s2 = as[j];
                    // Entries starting with unknow or ending with null are never recorded.
                    if (!owner.server.activeClients.contains(s2) && !s2.startsWith("unknow") && !s2.endsWith("null")) {
                        owner.server.pendingClients.add(s2);
                    }
                } catch (Exception e) {

                }
            }
        }

        // From here both fields refer to the same list object.
        owner.server.activeClients = owner.server.pendingClients;
        Logger.debug("keepAlive", "size ======>" + owner.server.activeClients.size());
        for (int i = 0; i < owner.server.activeClients.size(); i++) {
            try {
                Logger.debug("keepAlive", " ======>" + owner.server.activeClients.get(i));
            } catch (Exception e) {
            }
        }
    }
}
