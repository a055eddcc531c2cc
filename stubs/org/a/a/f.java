// Stand-in for the obfuscated embedded HTTP server org.a.a (no real package of that name exists);
// it hands the work on to NanoHTTPD 2.3.1. Only the members PlayControllService calls.
// f: the listener that answers each request.
package org.a.a;

public interface f {

    void a(e request);
}
