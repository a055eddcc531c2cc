package com.branero.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Verifies host names with the platform's default verifier.
class PlatformHostnameVerifier
        implements HostnameVerifier {

    public boolean verify(String s, SSLSession sslsession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslsession);
    }

}
