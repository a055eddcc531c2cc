// Stand-in for the obfuscated embedded HTTP server org.a.a, over NanoHTTPD 2.3.1 (see f).
// The NanoHTTPD server behind h: hands each request to h's listener and sends its answer
// (text, UTF-8); a request the listener leaves unanswered gets 204 No Content.
package org.a.a;

import fi.iki.elonen.NanoHTTPD;

class RequestServer extends NanoHTTPD {

    private final h owner;

    RequestServer(String address, int port, h owner) {
        super(address, port);
        this.owner = owner;
    }

    @Override
    public Response serve(IHTTPSession session) {
        e request = new e(session);
        owner.listener.a(request);
        if (request.response == null) {
            return newFixedLengthResponse(Response.Status.NO_CONTENT, MIME_PLAINTEXT, "");
        }
        return newFixedLengthResponse(Response.Status.lookup(request.response.status), "text/plain; charset=utf-8", request.response.body);
    }
}
