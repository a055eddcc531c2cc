// Stand-in for the obfuscated embedded HTTP server org.a.a, over NanoHTTPD 2.3.1 (see f).
// e: one request, and the response it is answered with.
package org.a.a;

import fi.iki.elonen.NanoHTTPD;

public class e {

    private final NanoHTTPD.IHTTPSession session;
    g response;

    e(NanoHTTPD.IHTTPSession session) {
        this.session = session;
    }

    /** A query parameter as sent, not decoded (the caller decodes what it needs); null when absent. */
    public String j(String name) {
        String query = session.getQueryParameterString();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0 && pair.substring(0, i).equals(name)) {
                    return pair.substring(i + 1);
                }
            }
        }
        return null;
    }

    /** The method, e.g. "GET". */
    public String z() {
        return session.getMethod().name();
    }

    /** The path asked for, e.g. "/". */
    public String B() {
        return session.getUri();
    }

    /** Answers the request with response; it goes out when the listener returns. */
    public void a(g response) {
        this.response = response;
    }
}
