// Stand-in for the obfuscated embedded HTTP server org.a.a, over NanoHTTPD 2.3.1 (see f).
// h: the server.
package org.a.a;

import java.io.IOException;

public class h {

    private RequestServer server;
    f listener;

    /** Where it will listen: an address of this machine ("0.0.0.0" for all) and a port. */
    public void a(String address, int port) {
        server = new RequestServer(address, port, this);
    }

    public void a(f listener) {
        this.listener = listener;
    }

    /** Starts listening; each request is handed to the listener on a thread of its own. */
    public void f() throws IOException {
        server.start();
    }

    /** Whether it is listening. */
    public boolean e() {
        return server != null && server.isAlive();
    }

    /** Stops listening. */
    public void c() {
        server.stop();
    }
}
