// Stand-in for the obfuscated embedded HTTP server org.a.a, over NanoHTTPD 2.3.1 (see f).
// g: a response, status and text body.
package org.a.a;

public class g {

    int status;
    String body;

    /** Starts the response: 200 with an empty body. */
    public void a() {
        status = 200;
        body = "";
    }

    public void c(int status) {
        this.status = status;
    }

    public void f(String body) {
        this.body = body;
    }

    /** Finishes the response; it goes out when the listener returns, so nothing is left to do. */
    public void C() {
    }
}
